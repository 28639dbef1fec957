package com.dalvelor.whisper.splash

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.QuerySnapshot
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.model.KcpAuth
import com.dalvelor.whisper.model.UserPrivate
import com.dalvelor.whisper.model.UserPublic
import com.dalvelor.whisper.ui.base.BaseBindingFragment
import com.dalvelor.whisper.util.WhisperUtils
import com.dalvelor.whisper.util.location.bannedExitPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class SplashFragment : BaseBindingFragment() {

    override fun initLoad(view: View) {

        // An empty UID is replaced before the prefix check below, which needs at least three
        // characters.
        if(App.UID == ""){
            App.UID = updateUID(App.APP_ENVIRONMENT.ident)
        }

        // The first three characters of the UID pick the environment; a UID shorter than three
        // throws here.
        App.APP_ENVIRONMENT = if(App.UID.substring(0, 3) == AppEnvironment.IDENT_LENT) AppEnvironment.DEVELOP else AppEnvironment.PRODUCTION
        // ROOT prefixes Firestore collection names, so "d" and "p" keep develop and production
        // data apart.
        AppEnvironment.ROOT = if(App.APP_ENVIRONMENT == AppEnvironment.DEVELOP) "d" else "p"

        loadUserPublic(true)

    }

    /**
     * With withLocalUUID true, a missing profile is read once more with false; a second miss goes
     * to the withdraw check.
     */
    fun loadUserPublic(withLocalUUID: Boolean = false){

        DBManager.userPublicInit().addListenerForSingleValueEvent(object : ValueEventListener {

            override fun onCancelled(p0: DatabaseError) {

                // The retry dialog needs an attached fragment; when detached, loading stops here.
                context?.let { context ->
                    WhisperUtils.retryDialog(context){
                        loadUserPublic(withLocalUUID)
                    }
                }
            }

            override fun onDataChange(p0: DataSnapshot) {

                val userPublic = p0.getValue(UserPublic::class.java)

                if(userPublic != null) {
                    App.userPublic = userPublic
                    loadUserPrivate(withLocalUUID)
                }
                else if(withLocalUUID) {
                    loadUserPublic()
                }
                else {
                    checkWithdraw()
                }
            }
        })
    }

    fun loadUserPrivate(withLocalUUID: Boolean = false){

        DBManager.userPrivateInit().addListenerForSingleValueEvent(object : ValueEventListener {

            override fun onCancelled(p0: DatabaseError) {

                context?.let { context ->
                    WhisperUtils.retryDialog(context){
                        loadUserPrivate(withLocalUUID)
                    }
                }
            }

            override fun onDataChange(p0: DataSnapshot) {

                val value = p0.value

                // Only map the snapshot when every nested node is missing or a map
                if(value is HashMap<*, *>
                    && (value["block"] == null || value["block"] is HashMap<*, *>)
                    && (value["blocked"] == null || value["blocked"] is HashMap<*, *>)
                    && (value["chatting"] == null || value["chatting"] is HashMap<*, *>)
                    && (value["timeline"] == null || value["timeline"] is HashMap<*, *>)
                    && (value["storylist"] == null || value["storylist"] is HashMap<*, *>)
                    && (value["phototl"] == null || value["phototl"] is HashMap<*, *>)
                    && (value["photoauth"] == null || value["photoauth"] is HashMap<*, *>)) {

                    // A null result after the shape check takes the same fallback as an empty
                    // node.
                    val userPrivate = p0.getValue(UserPrivate::class.java)

                    if(userPrivate != null) {
                        App.userPrivate = userPrivate
                        validateUserDate()
                        return
                    }

                    if(withLocalUUID) {
                        loadUserPrivate()
                        return
                    }
                }

                // Reached when the node has an unexpected shape or is still missing after the
                // second read.
                checkWithdraw()
            }
        })
    }

    fun checkWithdraw(){

        // Waits until the fragment is started, so the dialogs and navigation below run on a
        // visible fragment.
        lifecycleScope.launchWhenStarted {

            val withdraw = withdrawViewModel.getWithdraw()

            if(withdraw != null){
                // A stored withdraw record sends the user into account deletion instead of normal
                // startup.
                deleteAccount(withdraw.use)
            }
            else{
                checkBasicData()
            }

        }
    }

    private fun checkBasicData(){

        lifecycleScope.launch {

            val kcpAuth = loadKcpAuth()

            if(kcpAuth != null){
                // Launched separately so migrationBlock does not wait for the profile update.
                lifecycleScope.launch { profileViewModel.updateProfile(kcpAuth, true) }
                migrationBlock()
            }
            else{

                // Declining profile creation still continues startup through migrationBlock.
                PopupUtils.dialogNoDestroy(context!!, getString(R.string.dialog_create_profile_title), getString(R.string.yes), getString(R.string.no), tag = "POPUP_CREATE_PROFILE",
                    positiveClickAction = {

                        Navigation.findNavController(container!!).navigate(R.id.splashFragment_to_profileCreate2Fragment)

                },
                    negativeClickAction = {
                        migrationBlock()
                    }
                )


            }
        }
    }

    fun validateUserDate(){

        // Seeds the user's own timeline entry with the server's time, not the device clock.
        if(!App.userPrivate.timeline.containsKey(App.UID)) {
            val data = hashMapOf<String, Any>(
                App.UID to ServerValue.TIMESTAMP
            )

            DBManager.timeline(App.UID).updateChildren(data)
        }

        if(!App.userPublic.lastExit.containsKey("0")) {
            val data = hashMapOf<String, Any>("0" to ServerValue.TIMESTAMP)
            DBManager.lastExit().updateChildren(data)
        }

        // Aligns the stored token reference with the token saved in the private profile.
        if(App.userPrivate.fcmToken != WhisperUtils.getTokenRef()) WhisperUtils.setTokenRef(App.userPrivate.fcmToken)

        checkFaceAuth()
    }

    private fun checkFaceAuth(){

        // Only MAN or WOMAN displays load the face list.
        if(App.userPublic.display == UserInfo.MAN || App.userPublic.display == UserInfo.WOMAN){
            loadFaceList()
        }
        else{
            migrationFirstVersion()
        }
    }

    private fun loadFaceList(){

        DBManager.faceReview().get(FaceListListener()){

            context?.let { context ->
                WhisperUtils.retryDialog(context){
                    loadFaceList()
                }
            }
        }
    }

    private fun migrationFirstVersion(){

        if(App.userPublic.interest.containsKey("없음")){

            val data = hashMapOf<String, Any>().apply {
                remove(App.UID)
            }

            DBManager.users().update(data)
            DBManager.deviceID().update(data)


        }
        else{
            migrationBlock()
        }
    }

    fun migrationBlock(){

        // Marks this UID as migrated before the private profile is read again.
        DBManager.blockMigration().update(hashMapOf<String, Any>(App.UID to true))
        migrationUserPrivate()
    }

    private fun migrationUserPrivate(){

        // Found or not, startup ends in main; a failed read offers a dialog whose button also goes
        // to main.
        DBManager.userPrivateInit().get(UserPrivate::class.java){

            if(it != null){
                App.userPrivate = it
                moveToMain()
            }
            else{
                moveToMain()
            }

        }.act {

            context?.let { context ->
                WhisperUtils.retryDialog(context, positive = getString(R.string.dialog_main_move)) {
                    moveToMain()
                }
            }
        }
    }

    private fun moveToMain(){

        context?.let {

            val map = mutableMapOf<String, Any>()

            val database = FirebaseDatabase.getInstance().reference

            // All paths go in one updateChildren call, which the Realtime Database applies
            // atomically.
            with(map){
                put("blockMigration/${App.UID}", true)
                put("users/${App.UID}", App.userPublic)
                put("timeline/${App.UID}", App.userPrivate)
                put("supportNotice/${App.UID}", false)
                putAll(App.userPrivate.timeline)
            }

            database.updateChildren(map)
        }
        Navigation.findNavController(container!!).navigate(R.id.action_splashFragment_to_mainFragment)
    }

    /**
     * Any migration failure restarts from migrationBlock.
     */
    inner class MigrationFailureListener : OnFailureListener {

        override fun onFailure(it: Exception) {

            context?.let { context ->
                WhisperUtils.retryDialog(context){
                    migrationBlock()
                }
            }
        }
    }

    inner class ProfileDataListener : OnCompleteListener<Boolean> {

        override fun onComplete(task: Task<Boolean>) {

            // Success continues to migration; failure logs and restarts the profile check.
            if(task.isSuccessful){
                migrationBlock()
            }
            else{
                task.exception.printErrorLog()
                context?.let { context ->
                    WhisperUtils.retryDialog(context){
                        checkBasicData()
                    }
                }
            }
        }
    }

    /**
     * Resumes the continuation once on every branch; empty results and failed queries both give
     * null.
     */
    inner class FirstDocumentListener(private val ret: Continuation<KcpAuth?>): OnCompleteListener<QuerySnapshot> {
        override fun onComplete(task: Task<QuerySnapshot>) {

            if (task.isSuccessful) {

                val result = task.result

                if (!result.isEmpty) {

                    // The document id is copied into the object because it is not one of the
                    // document's fields.
                    val kcpAuth = result.first().toObject(KcpAuth::class.java).copy(id = result.first().id)
                    ret.resume(kcpAuth)
                }
                else{
                    ret.resume(null)
                }
            }
            else{
                ret.resume(null)
            }
        }
    }

    inner class FaceListListener : ValueEventListener {

        override fun onCancelled(error: DatabaseError) {
        }

        override fun onDataChange(snapshot: DataSnapshot) {

            // Only children whose value is true are added; a value that cannot be read as Boolean
            // is logged and skipped.
            for(data in snapshot.children){
                try {
                    if(data.getValue(Boolean::class.java) == true) {
                        data.key?.let { key ->
                            App.faceList.add(key)
                        }
                    }
                }
                catch (e: Exception){
                    e.printStackTrace()
                }
            }
        }
    }


    private suspend fun deleteAccount(kcpAuth: KcpAuth){

        if(withdrawViewModel.deleteAccount(kcpAuth)){
            deleteBannedFirestore()
        }
        else{
            context?.let { context ->
                WhisperUtils.retryDialog(context){
                    // The dialog callback cannot suspend, so the retry starts a new coroutine on
                    // the main thread.
                    GlobalScope.launch(Dispatchers.Main) {  deleteAccount(kcpAuth)}
                }
            }
        }
    }

    fun executeDeleteAccount(){

        lifecycleScope.launch {

            if(withdrawViewModel.deleteAllFirestore()){
                withdrawRealtime()
            }
            else{
                // Hidden before the retry dialog is shown.
                hide()
                context?.let { context ->
                    WhisperUtils.retryDialog(context){
                        executeDeleteAccount()
                    }
                }
            }
        }
    }

    private fun deleteBannedFirestore(){

        GlobalScope.launch(Dispatchers.IO) {

            val complete = withdrawViewModel.deleteAllFirestore()

            // The outcome is handled on the main thread because it may show a dialog.
            GlobalScope.launch(Dispatchers.Main) {
                if(complete){
                    deleteBannedRealtime()
                }
                else{
                    context?.let { context ->
                        WhisperUtils.retryDialog(context){
                            deleteBannedFirestore()
                        }
                    }
                }
            }
        }
    }

    private fun deleteBannedRealtime(){

        GlobalScope.launch(Dispatchers.IO) {

            // The banned popup follows whatever this call returns.
            withdrawViewModel.deleteAllRealtime(true)

            GlobalScope.launch(Dispatchers.Main) {
                activity?.let { activity -> bannedExitPopup(activity) }
            }
        }
    }

}

/*
 * Runs the app's startup sequence behind the splash screen. It caches the advertising id in the
 * background, then gates on runtime permissions and a non-blank device id stored in App.UID. Next
 * it makes sure there is a Firebase user, signing in anonymously if needed, and waits for
 * AppConfigManager's version check before reading the user's records. From there a chain of
 * Firebase reads and writes handles bans, moves block lists into the local database and checks the
 * KCP record, and each step's callback starts the next. That chain ends in StartPassedEvent, the
 * SMS auth screen, the login screen or account deletion, whose progress is kept in four boolean
 * fields so that a retry resumes at the first unfinished step.
 */
package com.dalvelor.whisper.splash

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.Settings
import android.text.InputType
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.binding.FragmentSplashBinding
import com.dalvelor.whisper.event.StartPassedEvent
import com.dalvelor.whisper.manager.AppConfigManager
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.manager.PassCallback
import com.dalvelor.whisper.model.KcpAuth
import com.dalvelor.whisper.room.entity.LocalBlockUser
import com.dalvelor.whisper.room.entity.LocalBlockedUser
import com.dalvelor.whisper.auth.phone.FirebaseSmsFragment
import com.dalvelor.whisper.ui.base.BaseBindingFragment
import com.dalvelor.whisper.ui.base.WithdrawViewModel
import com.dalvelor.whisper.changeprofile.LoginFragment
import com.dalvelor.whisper.util.containsEmpty
import com.dalvelor.whisper.util.getDeviceId
import com.dalvelor.whisper.util.isAdult
import com.dalvelor.whisper.util.location.bannedExitPopup
import com.dalvelor.whisper.util.pastDays
import com.dalvelor.whisper.util.retryDialog
import com.dalvelor.whisper.util.showFragmentInManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.alert
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.customView
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.editText
import org.jetbrains.anko.noButton
import org.jetbrains.anko.okButton
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.yesButton
import org.koin.androidx.viewmodel.ext.android.viewModel
import splitties.alertdialog.appcompat.alertDialog
import splitties.alertdialog.appcompat.negativeButton
import splitties.alertdialog.appcompat.positiveButton
import splitties.alertdialog.appcompat.titleResource
import java.util.Calendar
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Several internal methods, such as loadUserPrivate, migrationChatting, validateUserDate and
 * goMain, are never called from inside this class, so the sequence continues from outside it after
 * the userpublic, userprivate, blocked and chatting reads.
 */
class SplashFragment : BaseBindingFragment<FragmentSplashBinding>(R.layout.fragment_splash) {

    /**
     * Injected by Koin and bound to the layout in onViewCreated.
     */
    private val viewModel: SplashViewModel by viewModel()

    /**
     * Supplies deleteAllFirestore, which suspends and returns whether the Firestore data was
     * deleted, and deleteAllDatabase, which updateWithdraw uses to clear local data.
     */
    private val withdrawViewModel: WithdrawViewModel by viewModel()

    /**
     * Assigned in onViewCreated, so checkAuth must not run before it or the lateinit access
     * throws.
     */
    lateinit var mAuth: FirebaseAuth

    // the account deletion's steps: a KCP record found (value), then Firestore, the Realtime Database and the
    // image storage, each done once; executeDeleteAccount and checkWithdraw go on from the first not done
    private var value = false
    private var withdrawFirestore = false
    private var withdrawRealtimeDB = false
    private var withdrawImageStorage = false
    // permissions already asked for: denied again without a rationale, they are denied for good
    private val asked = mutableSetOf<String>()

    /**
     * checkAdId only fills a preference cache in the background and does not block anything.
     * Whether the rest of the flow runs is decided by checkPermission alone.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 데이터 바인딩
        binding.vm = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        mAuth = FirebaseAuth.getInstance()

        checkAdId()
        checkPermission()
    }

    /**
     * Looks in the default SharedPreferences first and fetches only when nothing is saved. A null
     * activity leaves adId as "", which also leads to a fetch, though that fetch is not saved
     * unless an activity exists by the time it finishes.
     */
    private fun checkAdId() {
        var adId: String? = ""
        activity?.let { act ->
            val config = PreferenceManager.getDefaultSharedPreferences(act)
            adId = config.getString(KEY_SAVED_ADID, "")
        }

        if(adId.isNullOrEmpty()) {
            // getAdvertisingIdInfo blocks and must not run on the main thread, so it runs inside
            // doAsync.
            doAsync {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(requireContext())
                val adID = adInfo.id ?: ""
                // An empty id is not saved, so the next launch tries again.
                if (adID.isNotEmpty()) {
                    activity?.let { act ->
                        val config = PreferenceManager.getDefaultSharedPreferences(act)
                        with(config.edit()) {
                            putString(KEY_SAVED_ADID, adID)
                            apply()
                        }
                    }
                }
            }
        }
    }

    /**
     * When checkPermissions returns false, a request or a settings dialog is already on screen and
     * nothing else happens here. The flow goes on only when this is called again and every check
     * passes.
     */
    override fun checkPermission() {
        if(checkPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA
                )) {
            val deviceId = getDeviceId(context)
            // Each database path, storage path and KCP query below is keyed on this trimmed id.
            App.UID = deviceId.trim()

            // A blank id stops the app: the alert cannot be cancelled, and its only button
            // finishes the activity.
            if(App.UID.isBlank()) {
                context?.let {
                    // Without a device id the app cannot continue
                    it.alert {
                        isCancelable = false
                        okButton { activity?.finish() }
                    }.show()
                }
            } else {
                checkAuth()
            }
        }
    }

    /**
     * Returns true only if nothing was requested and no settings dialog was shown. For example,
     * CAMERA denied after an earlier request is neither necessary nor added to the list, so the
     * result is true and the flow continues without it. READ_PHONE_STATE that was never requested
     * is added to the list and returns false. If it is denied again, the next call shows the
     * settings dialog and still returns false.
     */
    private fun checkPermissions(vararg permissions: String): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var hasPermission = true
            var isExplain = false
            val permissionList = mutableListOf<String>()

            for(permission in permissions) {
                val permissionCheck = ContextCompat.checkSelfPermission(requireContext(), permission)
                // Only these four permissions block startup once they have been refused. Location
                // and camera, once refused, are skipped silently.
                val necessary = permission == Manifest.permission.WRITE_EXTERNAL_STORAGE || permission == Manifest.permission.READ_EXTERNAL_STORAGE ||
                        permission == Manifest.permission.READ_PHONE_STATE || permission == Manifest.permission.GET_ACCOUNTS
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {

                } else {
                    // A refused permission reaches this branch when the system would show a
                    // rationale, or when this fragment has already requested it. It is not
                    // requested again.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission) || permission in asked) {
                        if(necessary) {
                            isExplain = true
                            var dialog: DialogInterface? = null
                            dialog = context?.let {
                                it.alert(getString(R.string.alert_message_permission), getString(R.string.alert_title_pemission)) {
                                    // Sends the user to the app settings to grant the permission
                                    okButton {
                                        dialog?.dismiss()
                                        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.parse("package:" + requireContext().packageName)))
                                    }
                                }.show()
                            }
                        }
                    } else {
                        // The permission has not been refused yet in a way that needs explaining,
                        // so it is requested below along with the others in one batch.
                        permissionList.add(permission)
                    }
                }
            }

            if(permissionList.size > 0) {
                hasPermission = false
                asked.addAll(permissionList)
                // The result arrives with request code 11. Nothing in this method waits for it.
                ActivityCompat.requestPermissions(requireActivity(), permissionList.toTypedArray(), 11)
            }

            return hasPermission && isExplain == false
        } else {
            // Before API 23, permissions are granted at install time, so nothing needs checking.
            return true
        }
    }

    /**
     * Both branches end up in checkAppVersion. A failed anonymous sign-in goes to FailureListener,
     * which holds this fragment.
     */
    internal fun checkAuth() {
        val user = mAuth.currentUser
        if (user == null) {
            mAuth.signInAnonymously()
                    .addOnSuccessListener { checkAppVersion() }
                    .addOnFailureListener(FailureListener(this))
        } else {
            checkAppVersion()
        }
    }

    /**
     * The callback is set before startVersion so that a pass reported right away is not missed. It
     * clears itself on the first pass so that a later version pass does not start loadUserPublic
     * again.
     */
    private fun checkAppVersion() {
        AppConfigManager.instance.versionListener = object: PassCallback {
            override fun passed() {
                AppConfigManager.instance.versionListener = null
                loadUserPublic()
            }
        }
        AppConfigManager.instance.startVersion()
    }

    /**
     * The updated flag only travels to UserPublicListener. If containsEmpty reports true for the
     * path, the chain stops here and no step follows.
     */
    internal fun loadUserPublic(updated: Boolean = false) {
        val userPublicRef = "${AppEnvironment.ROOT}/userpublic/${App.UID}"
        if(userPublicRef.containsEmpty(activity)) {
            return
        }

        FirebaseDatabase.getInstance().reference.child(userPublicRef).addListenerForSingleValueEvent(UserPublicListener(this, updated))
    }

    internal fun loadUserPrivate(updated: Boolean = false) {
        val userPrivateRef = "${AppEnvironment.ROOT}/userprivate/${App.UID}"
        if(userPrivateRef.containsEmpty(activity)) {
            return
        }

        FirebaseDatabase.getInstance().reference.child(userPrivateRef).addListenerForSingleValueEvent(UserPrivateListener(this, updated))
    }

    /**
     * Counts of 9999 and above start the banned-account deletion. Counts from 999 to 9998 show the
     * exit popup. Lower counts are clamped to the range 0 to 3 and lowered by one once
     * now.pastDays(release) holds. For example, a count of 5 is clamped to 3 and written back as
     * 2, and banneddt is reset to now, so each later decrease needs pastDays to hold again.
     */
    internal fun checkBannedCnt() {
        var bannedcnt = App.userPrivate?.bannedcnt ?: 0

        if(bannedcnt >= 999) {
            if(bannedcnt >= 9999) {
                deleteBannedFirestore()
            } else {
                activity?.bannedExitPopup()
            }
        } else {
            val uid = App.UID
            val banneddt = App.userPrivate?.banneddt ?: 0L
            val now = Calendar.getInstance()
            val release = Calendar.getInstance()
            release.timeInMillis = banneddt

            if(bannedcnt > 3) {
                bannedcnt = 3
            }

            if(bannedcnt < 0) {
                bannedcnt = 0
            }

            if(bannedcnt > 0 ) {
                if(now.pastDays(release)) {
                    val childUpdates = HashMap<String, Any>()
                    childUpdates["${AppEnvironment.ROOT}/userprivate/$uid/bannedcnt"] = bannedcnt - 1
                    childUpdates["${AppEnvironment.ROOT}/userprivate/$uid/banneddt"] = now.timeInMillis

                    if(childUpdates.containsEmpty(activity)) {
                        return
                    }

                    // The ban update is not awaited, and migrationBlock runs straight after it is
                    // sent.
                    FirebaseDatabase.getInstance().reference.updateChildren(childUpdates)
                }
            }

            migrationBlock()
        }
    }

    /**
     * Runs on the IO dispatcher in GlobalScope, so it is not cancelled with the fragment. It
     * records the uid in the bannedData collection before deleting the Realtime Database data. If
     * that record fails, the flow goes to checkWithdraw instead of deleting.
     */
    private fun deleteBannedFirestore() {
        GlobalScope.launch(Dispatchers.IO) {
            val firestore = FirebaseFirestore.getInstance()
            val uid = App.UID

            val param = hashMapOf("uid" to uid)
            firestore.collection("${AppEnvironment.ROOT}-bannedData")
                    .add(param)
                    .addOnSuccessListener {
                        deleteBannedRealtime()
                    }
                    .addOnFailureListener {
                        checkWithdraw()
                    }
        }
    }

    /**
     * Setting these nodes to null in one updateChildren call removes all three together, or none
     * if the call fails. On success the local data and the KCP record are handled in
     * updateWithdraw.
     */
    internal fun deleteBannedRealtime() {
        GlobalScope.launch(Dispatchers.IO) {
            val childUpdates = HashMap<String, Any?>()
            childUpdates["${AppEnvironment.ROOT}/chatting/${App.UID}"] = null
            childUpdates["${AppEnvironment.ROOT}/userprivate/${App.UID}"] = null
            childUpdates["${AppEnvironment.ROOT}/userpublic/${App.UID}"] = null

            if(childUpdates.containsEmpty(activity)) {
                return@launch
            }

            FirebaseDatabase.getInstance().reference.updateChildren(childUpdates)
                    .addOnSuccessListener {
                        updateWithdraw()
                    }
                    .addOnFailureListener {
                        checkWithdraw()
                    }
        }
    }

    /**
     * Copies the remote block and blocked maps into the local Room tables, deletes them remotely,
     * then goes on to checkBlocked. The early skip needs both maps present and empty. If either
     * map is absent, the remote delete still runs, and an entry with an empty key or a false value
     * is never copied.
     */
    internal fun migrationBlock() {
        val uid = App.UID
        val block = App.userPrivate?.block
        val blocked = App.userPrivate?.blocked

        if(block?.isEmpty() == true && blocked?.isEmpty() == true) {
            checkBlocked()
            return
        } else {
            // The lambda's uid is the blocked user's key and hides the outer uid. The paths below
            // use the outer App.UID.
            block?.forEach { (uid, value) ->
                if (uid.isNotEmpty() && value) {
                    database.localBlockUserDao().insertBlockUser(LocalBlockUser(uid))
                }
            }

            blocked?.forEach { (uid, value) ->
                if (uid.isNotEmpty() && value) {
                    database.localBlockedUserDao().insertBlockedUser(LocalBlockedUser(uid))
                }
            }
        }

        val childUpdates = HashMap<String, Any?>()
        childUpdates["${AppEnvironment.ROOT}/userprivate/${uid}/block"] =  null
        childUpdates["${AppEnvironment.ROOT}/userprivate/${uid}/blocked"] =  null

        if(childUpdates.containsEmpty(activity)) {
            return
        }

        // If the delete fails, MigrationFailureListener takes over instead of checkBlocked.
        FirebaseDatabase.getInstance().reference.updateChildren(childUpdates)
                .addOnSuccessListener {
                    checkBlocked()
                }
                .addOnFailureListener(MigrationFailureListener(this))
    }

    /**
     * The path is handed to BlockedUsersListener together with this fragment.
     */
    internal fun checkBlocked() {
        val blockeds = "${AppEnvironment.ROOT}/blocked/${App.UID}"
        if (blockeds.containsEmpty(activity)) {
            return
        }

        FirebaseDatabase.getInstance().reference.child(blockeds).addListenerForSingleValueEvent(BlockedUsersListener(this, blockeds))
    }

    /**
     * Unlike the other steps, this check passes no activity to containsEmpty, and when it reports
     * true it offers a retry dialog that calls this method again.
     */
    internal fun migrationChatting() {
        val uid = App.UID
        val chattingRef = "${AppEnvironment.ROOT}/userprivate/$uid/chatting"
        if (chattingRef.containsEmpty()) {
            context?.let {
                retryDialog(it) { migrationChatting() }
            }
            return
        }

        FirebaseDatabase.getInstance().reference.child(chattingRef).addListenerForSingleValueEvent(ChattingListener(this, uid))
    }

    /**
     * Each penalty point counts as half a ban, rounded down by integer division. A penalty of 5
     * adds 2 and a penalty of 1 adds 0, yet both reset the penalty to 0. An area outside 0 to
     * areaList.size - 1 is reset to 0. For example, with 3 areas an area of 3 becomes 0. With an
     * empty list the upper bound is -1, so the reset is written on every run.
     */
    internal fun validateUserDate() {
        val uid = App.UID
        val childUpdates = HashMap<String, Any?>()
        val panelty = App.userPrivate?.panelty ?: 0
        val bannedcnt = App.userPrivate?.bannedcnt ?: 0

        if(panelty > 0) {
            childUpdates["${AppEnvironment.ROOT}/userprivate/$uid/bannedcnt"] = bannedcnt + (panelty / 2)
            childUpdates["${AppEnvironment.ROOT}/userprivate/$uid/panelty"] = 0
        }

        val area = App.userPublic?.area ?: 0
        if(area < 0 || area > AppConfigManager.instance.areaList.size - 1) {
            childUpdates["${AppEnvironment.ROOT}/userpublic/$uid/area"] = 0
        }

        // After a write, loadUserPublic starts the chain again, so the corrected values are read
        // back before checkBannedCnt runs. If nothing needed fixing, checkBannedCnt runs at once.
        if(childUpdates.size > 0) {
            if(childUpdates.containsEmpty(activity)) {
                return
            }

            FirebaseDatabase.getInstance().reference
                    .updateChildren(childUpdates)
                    .addOnSuccessListener { loadUserPublic() }
                    .addOnFailureListener { checkWithdraw() }
        } else {
            checkBannedCnt()
        }
    }

    /**
     * With no KCP record, or a record that is not withdrawn, the flow always goes to goAuth. A
     * withdrawn record with value set resumes the deletion at the first unfinished step, and
     * unlike executeDeleteAccount it does not look at withdrawImageStorage. A withdrawn record
     * without value goes to SMS auth if smsEnabled is true, and otherwise to the birth date
     * dialog.
     */
    internal fun checkWithdraw() {
        lifecycleScope.launch {
            val number = getKcpAuth()
            hide()
            if(number != null) {
                if(number.withdrawed) {
                    if (value) {
                        if (withdrawFirestore) {
                            if (withdrawRealtimeDB) {
                                updateWithdraw()
                            } else {
                                withdrawRealtime()
                            }
                        } else {
                            withdrawFirebase()
                        }
                    } else {
                        if(number.smsEnabled == true) {
                            goAuth()
                        } else {
                            selectGenderAndBirth()
                        }
                    }
                } else {
                    if(number.smsEnabled == true) {
                        goAuth()
                    } else {
                        goAuth()
                    }
                }
            } else {
                goAuth()
            }
        }
    }

    /**
     * Only warns with a toast. The user is still sent to SMS auth.
     */
    private fun adultNotChecked() {
        context?.let {
            Toast.makeText(it, R.string.check_if_over_19, Toast.LENGTH_SHORT).show()
        }
        goAuth()
    }

    /**
     * The dialog fields are built inside Anko's DSL, so they are captured in the nullable vars for
     * the OK handler. The checkbox is checked first: if it is unchecked the user gets a toast and
     * SMS auth. A number that isAdult rejects closes the app, and anything else goes to SMS auth.
     */
    private fun selectGenderAndBirth() {
        var birthInput: EditText? = null
        var adultCheck: CheckBox? = null
        context?.let {
            it.alert {
                customView {
                    verticalLayout {
                        birthInput = editText {
                            inputType = InputType.TYPE_CLASS_NUMBER
                        }
                        adultCheck = checkBox(R.string.check_if_over_19)
                    }
                }
                okButton {
                    when {
                        adultCheck?.isChecked != true -> adultNotChecked()
                        !birthInput?.text.toString().isAdult() -> less19NotAllowed()
                        else -> goAuth()
                    }
                }
            }.show()
        }
    }

    /**
     * The three calls at the start are fire-and-forget and are not awaited. An authorized user
     * passes straight away. Otherwise a KCP record with an adult birth_day or smsEnabled set is
     * enough to authorize the user now. Without one, the adult-only dialog appears.
     */
    internal fun goMain() {
        loadFaceList()
        migrationPhototl()
        migrationUserPublicCreated()

        val authorized = App.userPublic?.authorized ?:false
        if (authorized == true) {
            EventBus.publish(StartPassedEvent())
        } else {
            lifecycleScope.launch {
                val kcpAuth = getKcpAuth()
                if (kcpAuth != null && (kcpAuth.birth_day.isAdult() || kcpAuth.smsEnabled == true)) {
                    updateUserPublic(kcpAuth)
                } else {
                    goAuth(true)
                }
            }
        }
    }

    /**
     * Deletes the old phototl fields, and the result is not awaited.
     */
    private fun migrationPhototl() {
        val uid = App.UID
        val childUpdates = HashMap<String, Any?>()
        childUpdates["${AppEnvironment.ROOT}/userprivate/${uid}/phototl"] =  null
        childUpdates["${AppEnvironment.ROOT}/userprivate/${uid}/phototlauth"] =  null

        if(childUpdates.containsEmpty()) {
            return
        }

        FirebaseDatabase.getInstance().reference.updateChildren(childUpdates)
    }

    /**
     * Runs only when the public created value is exactly 0L, so a null userPublic is skipped. The
     * in-memory value is also updated, so later reads in this session see the date without
     * reloading.
     */
    private fun migrationUserPublicCreated() {
        if(App.userPublic?.created == 0L) {
            var createdDate = App.userPrivate?.created ?: 0L
            val uid = App.UID
            val created = "${AppEnvironment.ROOT}/userpublic/$uid/created"
            if(created.containsEmpty() == false && createdDate != 0L) {
                FirebaseDatabase.getInstance().reference.child(created).setValue(createdDate)
                App.userPublic?.created = createdDate
            }
        }
    }

    /**
     * FaceListListener is built without a reference to this fragment.
     */
    private fun loadFaceList() {
        val faceRef = "${AppEnvironment.ROOT}/face/${App.UID}"
        if (!faceRef.containsEmpty()) {
            FirebaseDatabase.getInstance().reference.child(faceRef).addListenerForSingleValueEvent(FaceListListener())
        }
    }

    /**
     * Writes the authorized flag and the KCP di together in one update. StartPassedEvent is
     * published only after the write succeeds, and a failure offers a retry with the same record.
     */
    internal fun updateUserPublic(kcpAuth: KcpAuth) {
        val uid = App.UID
        if (uid.isBlank()) {
            context?.let {
                Toast.makeText(it, "데이터가 잘못되었습니다. 앱을 재실행해주세요.", Toast.LENGTH_SHORT).show()
            }
            return
        }

        val childUpdates = HashMap<String, Any?>()
        childUpdates["${AppEnvironment.ROOT}/userpublic/$uid/authorized"] = true
        childUpdates["${AppEnvironment.ROOT}/userprivate/$uid/di"] = kcpAuth.di

        FirebaseDatabase.getInstance().reference.updateChildren(childUpdates)
                .addOnSuccessListener { EventBus.publish(StartPassedEvent()) }
                .addOnFailureListener {
                    context?.let { ctx ->
                        retryDialog(ctx) { updateUserPublic(kcpAuth) }
                    }
                }
    }

    /**
     * Suspends until the Firestore query on the KCPAuth collection for this uid completes, and
     * FirstDocumentListener resumes the coroutine. A blank uid resumes with null immediately.
     * suspendCoroutine throws if resumed twice, so each path must resume exactly once.
     */
    internal suspend fun getKcpAuth(): KcpAuth? = suspendCoroutine(fun (cont) {
        val uid = App.UID
        if(uid.isBlank()) {
            cont.resume(null)
        } else {
            val kcpdocument = "${AppEnvironment.ROOT}-KCPAuth"
            FirebaseFirestore.getInstance().collection(kcpdocument)
                    .whereEqualTo("uid", uid)
                    .get()
                    .addOnCompleteListener(FirstDocumentListener(cont))
        }
    })

    /**
     * An adult birth_day or smsEnabled opens LoginFragment with the record's di, which replaces
     * the current screen without a back stack entry. Every other outcome, including a missing
     * activity, falls back to SMS auth.
     */
    internal fun goLogin() {
        show()
        lifecycleScope.launch {
            val kcpAuth = getKcpAuth()
            hide()
            if(kcpAuth != null) {
                if (kcpAuth.birth_day.isAdult() || kcpAuth.smsEnabled == true) {
                    activity?.supportFragmentManager?.let {
                        it.showFragmentInManager(LoginFragment.instance(kcpAuth.di), addToBackStack = false)
                    } ?: goAuth()
                } else {
                    goAuth()
                }
            } else {
                goAuth()
            }
        }
    }

    /**
     * With birthcheck, the adult-only dialog offers SMS auth or account deletion, and cancelling
     * it closes the app. Without it, SMS auth replaces this screen directly.
     */
    private fun goAuth(birthcheck: Boolean = false) {
        if (birthcheck) {
            context?.let {
                it.alertDialog {
                    titleResource = R.string.service_only_adult
                    positiveButton(R.string.btn_auth) {
                        activity?.let { act ->
                            act.supportFragmentManager.showFragmentInManager(FirebaseSmsFragment(), addToBackStack = false)
                        }
                    }
                    negativeButton(R.string.btn_delete_account) { askDeleteAccount() }
                    setOnCancelListener { activity?.finish() }
                }.show()
            }
        } else {
            activity?.let {
                it.supportFragmentManager.showFragmentInManager(FirebaseSmsFragment(), addToBackStack = false)
            }
        }
    }

    /**
     * Only the yes button starts the deletion, and the no button just closes the dialog.
     */
    private fun askDeleteAccount() {
        context?.let {
            it.alert {
                titleResource = R.string.btn_delete_account
                yesButton { executeDeleteAccount() }
                noButton { }
                show()
            }
        }
    }

    private fun less19NotAllowed() {
        context?.let {
            Toast.makeText(it, R.string.under_19_not_available, Toast.LENGTH_SHORT).show()
        }
        activity?.finish()
    }

    /**
     * value records whether a KCP record exists, and checkWithdraw also reads it. Without a
     * record, nothing happens after hide. With one, the steps run in this order: Firestore, then
     * Realtime Database, then image storage, then updateWithdraw, starting at the first step whose
     * flag is still false. For example, with Firestore and Realtime done but the image not, only
     * withdrawImageStorage runs.
     */
    internal fun executeDeleteAccount() {
        show()
        lifecycleScope.launch {
            val number = getKcpAuth()
            if(number != null) {
                value = true
            } else {
                value = false
            }
            hide()
            if(value) {
                if(withdrawFirestore) {
                    if(withdrawRealtimeDB && withdrawImageStorage) {
                        updateWithdraw()
                    } else if(withdrawRealtimeDB) {
                        withdrawImageStorage()
                    } else {
                        withdrawRealtime()
                    }
                } else {
                    withdrawFirebase()
                }
            }
        }
    }

    /**
     * Removes five of the user's nodes in one multi-path update. Success goes back through
     * withdrawFirebase, which now marks the Realtime step done. Failure goes to checkWithdraw,
     * which resumes from the flags.
     */
    internal fun withdrawRealtime() {
        show()
        GlobalScope.launch(Dispatchers.IO) {
            val childUpdates = HashMap<String, Any?>()
            childUpdates["${AppEnvironment.ROOT}/chatting/${App.UID}"] = null
            childUpdates["${AppEnvironment.ROOT}/userprivate/${App.UID}"] = null
            childUpdates["${AppEnvironment.ROOT}/userpublic/${App.UID}"] = null
            childUpdates["${AppEnvironment.ROOT}/blocked/${App.UID}"] = null
            childUpdates["${AppEnvironment.ROOT}/banner/${App.UID}"] = null

            if (childUpdates.containsEmpty(activity) == false) {
                FirebaseDatabase.getInstance().reference.updateChildren(childUpdates)
                        .addOnSuccessListener {
                            withdrawFirebase()
                        }
                        .addOnFailureListener {
                            checkWithdraw()
                        }
            }
        }
    }

    /**
     * The same method does two jobs, chosen by withdrawFirestore. When the flag is false it
     * deletes Firestore data and moves on to withdrawRealtime. When it is true it is being called
     * after withdrawRealtime succeeded.
     */
    internal fun withdrawFirebase() {
        show()
        lifecycleScope.launch {
            if (!withdrawFirestore) {
                withdrawFirestore = withdrawViewModel.deleteAllFirestore()
                if (withdrawFirestore) {
                    withdrawRealtime()
                } else {
                    hide()
                    context?.let { retryDialog(it) { withdrawFirebase() } }
                }
            } else {
                // back from withdrawRealtime's success
                withdrawRealtimeDB = true
                withdrawImageStorage()
            }
        }
    }

    /**
     * Uses a completion listener, so the step counts as done whether the delete succeeds or fails,
     * for example when no thumbnail exists.
     */
    internal fun withdrawImageStorage() {
        FirebaseStorage.getInstance().reference.child("${AppEnvironment.ROOT}/thumbnail/${App.UID}.jpg").delete()
                .addOnCompleteListener {
                    withdrawImageStorage = true
                    updateWithdraw()
                }
    }

    /**
     * Clears local data first, then marks the KCP document as withdrawed by its document id. Each
     * outcome, success, failure, a missing id or a missing record, ends in goAuth, so the user
     * always returns to SMS auth.
     */
    internal fun updateWithdraw() {
        show()
        withdrawViewModel.deleteAllDatabase()
        GlobalScope.launch(Dispatchers.IO) {
            val number = getKcpAuth()
            if (number != null) {
                val kcpdocument = "${AppEnvironment.ROOT}-KCPAuth"
                val documentId = number.id
                if (documentId.isNullOrEmpty() == false) {
                    FirebaseFirestore.getInstance().collection(kcpdocument).document(documentId)
                            .update("withdrawed", true)
                            .addOnSuccessListener {
                                goAuth()
                            }
                            .addOnFailureListener {
                                goAuth()
                            }
                } else {
                    goAuth()
                }
            } else {
                goAuth()
            }
        }
    }

    /**
     * SharedPreferences keys and defaults, with _DEV variants next to their plain counterparts. Of
     * these, only KEY_SAVED_ADID is read or written in this class.
     */
    companion object {
        const val DEFAULT_SAVED_FILTERING_VERSION = -1
        const val DEFAULT_SAVED_VERSION = 0
        const val FILE_NAME_FILTERING = "filtering.txt"
        const val KEY_SAVED_ADID = "KEY_SAVED_ADID"
        const val SAVED_AD = "SAVED_AD"
        const val SAVED_AD_DEV = "SAVED_AD_DEV"
        const val SAVED_AREA = "SAVED_AREA"
        const val SAVED_AREA_DEV = "SAVED_AREA_DEV"
        const val SAVED_CURRENT = "SAVED_CURRENT"
        const val SAVED_CURRENT_DEV = "SAVED_CURRENT_DEV"
        const val SAVED_FILTERING_VERSION = "SAVED_FILTERING_VERSION"
        const val SAVED_FILTERING_VERSION_DEV = "SAVED_FILTERING_VERSION_DEV"
        const val SAVED_NOTICE = "SAVED_NOTICE"
        const val SAVED_NOTICE_DEV = "SAVED_NOTICE_DEV"
        const val SAVED_PRIVATE_POLICY = "SAVED_PRIVATE_POLICY"
        const val SAVED_PRIVATE_POLICY_DEV = "SAVED_PRIVATE_POLICY_DEV"
        const val SAVED_SERVICE_INFO = "SAVED_SERVICE_INFO"
        const val SAVED_SERVICE_INFO_DEV = "SAVED_SERVICE_INFO_DEV"
    }
}

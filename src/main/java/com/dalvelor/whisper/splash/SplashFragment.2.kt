package com.dalvelor.whisper.splash

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.dalvelor.whisper.BuildConfig
import com.dalvelor.whisper.R
import com.dalvelor.whisper.room.entity.LocalBlockedUser
import com.dalvelor.whisper.ui.base.WithdrawViewModel
import com.dalvelor.whisper.util.WhisperUtils
import com.dalvelor.whisper.util.location.bannedExitPopup
import dagger.hilt.android.AndroidEntryPoint
import g.e.b.b.g.g_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import m.b.a.c

@AndroidEntryPoint
class SplashFragment :
    BaseBindingFragment<SplashViewModel, FragmentSplashBinding>(R.layout.fragment_splash) {
    override val viewModel: SplashViewModel by viewModels()
    override val logTag: String by lazy { SplashFragment::class.java.simpleName }

    private var apiLevelCheck = false

    private val rxPermissions by lazy { RxPermissions(this) }

    @Inject
    lateinit var database: AppDatabase

    private val withdrawViewModel: WithdrawViewModel by viewModels()

    private val failureListener by lazy { FailureListener() }


    /**
     * checkWithdraw and the permission/ban path each start their own coroutine, so their dialogs
     * and navigation are not ordered relative to each other.
     */
    override fun initView() {
        checkWithdraw()

        initOnClick()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (apiLevelCheck) {
                banned()
            } else {
                permission()
            }
        } else {
            initializeApp()
        }
    }

    @SuppressLint("CheckResult")
    private fun permission() {
        // Storage permissions are requested only below Android N. Startup continues whether they
        // are granted or denied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            rxPermissions.request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).subscribe { granted ->
                if (granted) {
                    initializeApp()
                } else {
                    initializeApp()
                }
            }
        } else {
            initializeApp()
        }
    }

    private fun initializeApp() {
        banned()
    }

    private fun banned() {
        viewLifecycleOwner.lifecycleScope.launch {
            // With no network the ban list is not fetched and the user is treated as not banned.
            if (WhisperUtils.isNetworkConnected(activity)) {
                val bannedNickname = withContext(Dispatchers.IO) { firebaseViewModel.getAllBannedNickname() }
                if (bannedNickname.isEmpty()) {
                    bannedDeleteJob(false)
                } else {
                    // Only a nickname found in the banned list leads to realtime deletion. Every
                    // other path shows the bannedExitPopup instead.
                    if (bannedNickname.contains(preference.nickname)) {
                        bannedDeleteJob(true)
                    } else {
                        bannedDeleteJob(false)
                    }
                }
            } else {
                bannedDeleteJob(false)
            }
        }
    }

    private fun bannedDeleteJob(deleteFirestore: Boolean) {
        if (deleteFirestore) { deleteBannedRealtime() }
        else { activity?.let { bannedExitPopup(it) } }
    }

    private fun deleteBannedRealtime() {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // If the bulk realtime delete fails, the fallback deletes the user by uData. Success
            // is reported only when both deleteUser and bannedQuery return true.
            val delete  = withdrawViewModel.deleteAllRealtime()
            GlobalScope.launch(Dispatchers.Main) {

                fun deleteBannedRealAlert() {
                    WhisperUtils.bannedAlert(requireActivity(), getString(R.string.text_rip_out_deleted2))
                }


                if (delete) {
                    deleteBannedRealAlert()
                } else {
                    val uData = preference.uData
                    withdrawViewModel.deleteUser(uData) { bool ->
                        GlobalScope.launch(Dispatchers.IO) {
                            val bannedRealtime = FirebaseViewModel.bannedQuery(uData)
                            withContext(Dispatchers.Main) {
                                if (bool && bannedRealtime) { deleteBannedRealAlert() }
                                else { WhisperUtils.bannedAlert(requireActivity(), getString(R.string.text_ban_delete_error)) }
                            }
                        }
                    }
                }
            }
        }
    }

    // 3일 지난 후 회원가입 가능하도록 한다.
    private fun checkWithdraw() {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            val withdraw = viewModel.getWithdraw()
            launch(Dispatchers.Main) {
                if (withdraw != null) {
                    // Sign-up reopens three calendar days after withdraw.updated, in local time.
                    // For example, a withdrawal at day 1 10:00 allows it from day 4 10:00.
                    val afterDate = Calendar.getInstance()
                    afterDate.time = withdraw.updated.toDate()
                    afterDate.add(Calendar.DATE, 3)
                    if (System.currentTimeMillis() >= afterDate.time.time) {
                        goLogin()
                    } else {
                        // This is the same date as afterDate. It is shown to the user as the time
                        // sign-up becomes possible.
                        val beforeDate = Calendar.getInstance()
                        beforeDate.time = withdraw.updated.toDate()
                        beforeDate.add(Calendar.DATE, 3)
                        context?.let {
                            m.b.a.g_2.b(it) { builder ->
                                builder.k("\ud68c\uc6d0\ud0c8\ud1f4\ud55c \ud6c4 3\uc77c\ud6c4\uc5d0 \uc7ac\uac00\uc785 \uac00\ub2a5\ud569\ub2c8\ub2e4.\n\uac00\uc785 \uac00\ub2a5 : " + WhisperUtils.toyyyyddhhmm(beforeDate))
                                builder.l(false)
                                builder.m("\uc885\ub8cc") { activity?.finish() }
                            }
                        }?.z()
                    }
                } else {
                    goLogin()
                }
            }
        }
    }

    /**
     * The only action offered here finishes the activity.
     */
    inner class ExitAlert : kotlin.Function1<c<DialogInterface>, Unit> {
        override fun invoke(dialog: c<DialogInterface>) {
            dialog.k("\uc11c\ube44\uc2a4\ub97c \uc774\uc6a9\ud560 \uc218 \uc5c6\ub294 \ub2e8\ub9d0\uc785\ub2c8\ub2e4.")
            dialog.m("\uc885\ub8cc") { activity?.finish() }
            dialog.l(false)
        }
    }

    // Offers the app settings screen (or exit) when a required permission is denied.
    inner class SettingAlert(private val dialog: Ref.ObjectRef<DialogInterface?>) : kotlin.Function1<c<DialogInterface>, Unit> {
        override fun invoke(builder: c<DialogInterface>) {
            builder.m(getString(R.string.btn_go_setting)) {
                dialog.element?.dismiss()
                try {
                    val intent = Intent()
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    intent.data = Uri.fromParts("package", activity?.packageName, null)
                    startActivityForResult(intent, 11)
                } catch (e: Exception) {
                    e.printStackTrace()
                    context?.run {
                        Toast.makeText(
                            this,
                            "\uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4. \uc18d\uc0ad\uc784 \uc124\uc815\uc5d0\uc11c \uad8c\ud55c\uc744 \ud5c8\uc6a9\ud574\uc8fc\uc138\uc694.",
                            Toast.LENGTH_SHORT
                        ).apply { show() }
                    }
                }
                // The activity finishes whether or not the settings screen could be opened.
                activity?.finish()
            }
            builder.h(getString(R.string.btn_exit_service)) {
                dialog.element?.dismiss()
                activity?.finish()
            }
            builder.l(false)
        }
    }

    private fun goLogin() {
        // Below Android M the app exits through privacyExit instead of logging in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                val uid: String? = viewModel.getUid()
                if (uid.isNullOrBlank()) {
                    goLoginMainActivity()
                } else {
                    val getUser: Users? = viewModel.getUser()
                    if (getUser == null) {
                        goLoginMainActivity()
                    } else {
                        launch(Dispatchers.IO) {
                            val getAllBlockedUser = database.localBlockedUserDao().getUserAllList()
                            logE("유저 - 차단 DB ${getAllBlockedUser.size}")
                            // Server-side block entries are pulled only for a logged-in user whose
                            // local block table is empty, so existing local data is never
                            // overwritten here.
                            if (preference.isLogin && getAllBlockedUser.isEmpty()) {
                                val itemRef = Firebase.database.reference.child(BLOCKED_USER)
                                // This matches BLOCKED_USER entries whose value equals uid. Each
                                // matching key is stored locally as a blocked user.
                                itemRef.orderByValue().equalTo(uid).addListenerForSingleValueEvent(object :
                                    BaseValueEventListener() {
                                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                                        if (dataSnapshot.exists() && dataSnapshot.childrenCount > 0) {
                                            for (output in dataSnapshot.children) {
                                                val string = output.key.toString()
                                                database.localBlockedUserDao().insertBlockedUser(LocalBlockedUser(string))
                                            }
                                            // If uid is reported empty, the flow stops here. No
                                            // removal is done and checkAuth is not called.
                                            if (WhisperUtils.containsEmpty(uid, requireActivity())) return
                                            Firebase.database.reference.child(BLOCKED_USER).child(uid).removeValue()
                                            // Both outcomes continue to anonymous sign-in.
                                            checkAuth()
                                        } else {
                                            Firebase.database.reference.child(BLOCKED_USER).child(uid).removeListener(this)
                                            checkAuth()
                                        }
                                    }

                                    override fun onCancelled(databaseError: DatabaseError) {
                                        WhisperUtils.retryDialog(context) {
                                            goLoginMainActivity()
                                        }
                                    }
                                })
                            } else {
                                checkAuth()
                            }
                        }
                    }
                }
            }
        } else {
            privacyExit()
        }
    }

    private fun checkAuth() {
        // Passing the activity scopes both listeners to it. On failure, the retry dialog calls
        // checkAuth again, so sign-in repeats until it succeeds or the user leaves.
        auth.signInAnonymously().addOnSuccessListener(requireActivity()) { checkBlocked() }.addOnFailureListener(requireActivity(), failureListener)
    }

    private fun checkBlocked() {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val getAllBlockedUser = database.localBlockedUserDao().getUserAllList()
            if (preference.isLogin && getAllBlockedUser.isEmpty()) {
                val uid = viewModel.getUid() ?: ""
                if (WhisperUtils.containsEmpty(uid, requireActivity())) return@launch
                // The path key depends on the build. When BASE_URL matches R.string.base_url, the
                // user is keyed by uData, otherwise by uid.
                when (BuildConfig.BASE_URL) {
                    requireContext().getString(R.string.base_url) -> {
                        var data = preference.uData
                        if (data!!.contains(".")) data = data.replace(".", "*")
                        val userBlocked = Firebase.database.getReference(USERS).child(data).child(BLOCKED)
                        userBlocked.addListenerForSingleValueEvent(BlockedUsersListener("$USERS/$data/$BLOCKED"))
                    }
                    else -> {
                        val userBlocked = Firebase.database.getReference(USERS).child(uid).child(BLOCKED)
                        userBlocked.addListenerForSingleValueEvent(BlockedUsersListener("$USERS/$uid/$BLOCKED"))
                    }
                }
            } else {
                // A non-empty local table or a logged-out user skips the server sync and goes
                // straight to chat migration.
                migrationChatting()
            }
        }
    }

    fun goLoginMainActivity() {
        val navOptions = NavOptions.Builder()
            .setPopUpTo(R.id.splashFragment, true)
            .build()
        // Popping splashFragment inclusively keeps Back from returning to the splash screen.
        findNavController().navigate(R.id.action_splashFragment_to_loginFragment, null, navOptions)
    }

    inner class FailureListener : g_2 {
        override fun onFailure(exception: Exception) {
            context?.run { WhisperUtils.retryDialog(this) { checkAuth() } }
        }
    }

    /**
     * child is the full path of the user's blocked node. That node is deleted once its entries
     * have been copied locally.
     */
    inner class BlockedUsersListener(private val child: String) : ValueEventListener {
        override fun onCancelled(ref: DatabaseError) {
            WhisperUtils.retryDialog(context) { checkBlocked() }
        }

        override fun onDataChange(snapshot: DataSnapshot) {
            if (!snapshot.exists() || snapshot.childrenCount <= 0) {
                migrationChatting()
            } else {
                for (blocked in snapshot.children) {
                    val blockedUid = blocked.key ?: ""
                    var dataValue = blocked.value ?: true
                    if (blockedUid.isNotEmpty()) {
                        // Only Boolean values are applied: true inserts a local block and false
                        // removes it. Entries with other values or empty keys are ignored.
                        if (blocked.value is Boolean) {
                            if (dataValue == true) database.localBlockedUserDao().insertBlockedUser(LocalBlockedUser(blockedUid))
                            else database.localBlockedUserDao().deleteBlockedUser(blockedUid)
                        }
                    }
                }
                // An empty path stops the flow before deletion and migration.
                if (WhisperUtils.containsEmpty(child, activity)) return
                FirebaseDatabase.getInstance().reference.child(child).removeValue()
                migrationChatting()
            }
        }
    }

    private inner class RetryWithdrawRealtimeAction : kotlin.jvm.functions.Function0<Unit> {
        override fun invoke() { withdrawRealtime() }
    }

    private fun withdrawRealtime() {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val deleteRealtime = withdrawViewModel.deleteAllRealtime()
            // On failure the view is hidden and a retry dialog re-runs withdrawRealtime.
            // updateWithdraw runs only after a successful delete.
            GlobalScope.launch(Dispatchers.Main) { withdrawRealtimeResult(deleteRealtime) }
        }
    }

    private fun withdrawRealtimeResult(it: Boolean) {
        if (it) {
            updateWithdraw()
        } else {
            hide()
            context?.run { WhisperUtils.retryDialog(this, RetryWithdrawRealtimeAction()) }
        }
    }

}

package com.dalvelor.whisper.splash

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Spinner
import androidx.navigation.fragment.findNavController
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.dalvelor.whisper.R
import com.dalvelor.whisper.changeprofile.LoginFragment
import com.dalvelor.whisper.event.EmptyModelV
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.model.Chatting
import com.dalvelor.whisper.model.KcpAuth
import com.dalvelor.whisper.room.entity.ChatMessage
import com.dalvelor.whisper.ui.base.WithdrawViewModel
import com.dalvelor.whisper.util.WhisperUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashFragment : UserBasedFragment(), IdentityCallback {

  companion object {
    const val REQUEST_PRIVATE_INFO = 100
    const val REQUEST_PHONE_AUTH = 1
    const val DIALOG_RETRY = 1
  }

  private val viewModel : SplashViewModel by viewModel()
  private lateinit var  bridge : IntroBridge

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Fails fast if the host activity does not implement IntroBridge, so bridge is always set
    // after attach.
    if (context is IntroBridge)
      bridge = context
    else
      throw RuntimeException("${context.javaClass.name} must implement IntroBridge")
  }

  override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.fragment_ask_phone_authing, parent, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // New User
    if (arguments?.containsKey(SplashActivity.EXTRA_NEW_USER) == true) {
      // Returns here so a new user never reaches phone verification or checkAuth.
      if (arguments?.getBoolean(SplashActivity.EXTRA_NEW_USER) == true) {
        showEditProfileDialog()
        return
      }
    }

    // Prefer Phone Auth
    if (arguments?.containsKey(SplashActivity.EXTRA_VERIFY_PHONE) == true) {
      verifyPhone()
      return
    }

    // Retry or Error
    if (getPref(AppPref.ERROR_WITHDRAW_TIME) == true) {
      timberPref(true, AppPref.ERROR_WITHDRAW_TIME)
      return alertDialog(R.string.retry, CheckAuthAction(), R.string.finish, {activity?.finish()}, false)?.show()
    }

    // Check Auth
    checkAuth()
  }

  override fun onPostResume() {
    super.onPostResume()

    // 회원 탈퇴
    if (checkPref(AppPref.WITHDRAW_TIME)) {
      updateWithdraw()
    } // 회원 불일치
    else if (getPref(AppPref.MISMATCH_USER) == true) {
      showMismatchUser()
    } // 회원 이전
    else if (getPref(AppPref.MIGRATION_USER) == true) {
      showAutoLogin()
      migrationChatting()
    } // 회원 정보 업데이트
    else if (getPref(AppPref.UPDATE_PROFILE) == true) {
      updateUserPublic()
    }
  }

  /**
   * 회원 탈퇴
   */
  private val withdrawViewModel : WithdrawViewModel by viewModel()
  private fun updateWithdraw() {
    // The withdrawal request runs off the main thread, and the result is handled on Main because
    // it touches preferences and dialogs.
    GlobalScope.launch {

      val ret = withdrawViewModel.updateWithdrawTime()

      GlobalScope.launch(Dispatchers.Main) {
        if (ret) {
          activity?.let {
            // Clears all default shared preferences only after the server accepts the withdrawal.
            PreferenceManager.getDefaultSharedPreferences(it).edit().clear().apply()
          }

          context?.let { ctx ->
            ctx.alert {
              messageResource = R.string.account_deleted
              positiveButton(android.R.string.ok) {
                activity?.finish()
              }
              isCancelable = false

            }?.show()
          }

        } else {
          hide()
          context?.let {
            WhisperUtils.retryDialog(it) { updateWithdraw() }
          }
        }
      }
    }
  }


  private fun showEditProfileDialog() {
  }

  /**
   * 메신저 회원 정보 변경
   */
  private fun updateUserPublic(kcpAuth: KcpAuth? = null) {

    Auth.run {
      val item = mutableMapOf<String, Any>(
          "/userpublic/$uid/name" to userinfo.name
          , "/userpublic/$uid/image" to userinfo.image
      )
      // Age and gender are sent only when a certification result is given. Otherwise only name and
      // image are updated.
      if (kcpAuth != null) {
        item["/userpublic/$uid/age"] = kcpAuth.age
        item["/userpublic/$uid/gender"] = kcpAuth.gender
      }

      WhisperService.database.run {
        // The local profile is written before the remote update and is not rolled back if that
        // update fails.
        insertProfile(uid, userinfo.toProfile())
        reference.updateChildren(item)
            .addOnSuccessListener(PublishWithdrawEvent)
            .addOnFailureListener(UpdateUserFailureHandler(kcpAuth))
      }
    }
  }

  private object PublishWithdrawEvent : OnSuccessListener<Void> {
    override fun onSuccess(p0: Void?) {
      EventBus.publish(EmptyModelV())
    }
  }

  /**
   * Keeps the same kcpAuth so a retry sends the same fields as the failed attempt.
   */
  private inner class UpdateUserFailureHandler(private val kcpAuth: KcpAuth?) : OnFailureListener {
    override fun onFailure(p0: Exception) {
      context?.let {
        WhisperUtils.retryDialog(it) { updateUserPublic(kcpAuth) }
      }
    }
  }

  /**
   * 회원 탈퇴나 로그아웃으로 인해 불일치하는 계정 처리
   */
  private fun showMismatchUser() {
    Auth.preference.edit()
        .clear()
        .apply()
  }

  /**
   * 회원 이전
   */
  private fun showAutoLogin(){

  }

  private fun migrationChatting() {
    val intent = Intent(context, FriendActivity::class.java)
        .putExtra(EXTRA_USER, Auth.uid)
    startActivityForResult(intent, REQUEST_PRIVATE_INFO)
  }

  inner class ChatMigrationListener(private val uid: String) : ValueEventListener {
    override fun onCancelled(error: DatabaseError) {
      context?.let {
        WhisperUtils.retryDialog(it) { migrationChatting() }
      }
    }

    override fun onDataChange(p0: DataSnapshot) {
      val map = HashMap<String, Chatting?>()
      if (p0.exists() && p0.hasChildren()) {

        p0.children.forEach {
          // An entry that fails to map to Chatting is logged and skipped, so one bad child does
          // not stop the migration.
          val item = try { it.getValue(Chatting::class.java) } catch (e: Exception) {
            e.printStackTrace(); null
          }

          if (item != null) {
            // 종료된 채팅정보는 로컬로 저장
            if (item.isFinished) {
              database.finishedChatDao().insert(ChatMessage(item.key, item.message, item.updated, item.user, item.userinfo))
            } // 채팅 정보 업데이트
            else {
              val path = "${AppEnvironment.ROOT}/chattingList/$uid/${item.key}"
              map[path] = item
            }
          }
        }
      }

      // Nothing active to move, either because the snapshot is empty or because every entry was
      // finished or unreadable, so go straight on.
      if (map.isEmpty()) {
        goMain()
      }
      else {
        // A null value in updateChildren deletes that path, so the old chatting node is removed in
        // the same multi-path update that writes the moved entries.
        map["${AppEnvironment.ROOT}/userprivate/$uid/chatting"] = null
        // Checked before writing, so a bad path or value stops the update and offers a retry
        // instead.
        if (WhisperUtils.containsEmpty(map, activity)) return context?.let {
          WhisperUtils.retryDialog(it) { migrationChatting() }
        } ?: Unit

        val database = FirebaseDatabase.getInstance()
        database.reference
            .updateChildren(map)
            .addOnSuccessListener { goMain() }
            .addOnFailureListener {
              context?.let {
                WhisperUtils.retryDialog(it) { migrationChatting() }
              }
            }
      }

    }
  }

  override fun onIdentified() {
    isIdentified = true
    arguments?.putBoolean(EXTRA_NEW_USER, false)

    launch(Dispatchers.Main) {
      showMain()
    }
  }

  override fun onNewUser(uid: String, private: Users.Private, public: Users.Public) {

    arguments?.putBoolean(EXTRA_NEW_USER, true)

    // 웰컴 다이얼로그 보여주기
    fragmentManagerOrNull?.let {
      WelcomeDialog(uid).show(it, WelcomeDialog.TAG)
    }
  }

  private val startDestination : Int
    get() = when {
      Auth.isIdentified ->          when {
        Auth.hasUserInfo ->         men_entry
        else ->                     create_userinfo
      }
      Auth.hasDevice ->             intro
      activity?.hasPermissions(
          android.Manifest.permission.READ_PHONE_STATE,
          android.Manifest.permission.READ_PHONE_NUMBERS
      ) == true ->                  ask_permission
      else ->                       check_permission
    }

  /**
   * 휴대전화 본인 인증
   */
  var isIdentified : Boolean
    get() = arguments?.getBoolean(EXTRA_IS_IDENTIFIED) == true
    set(value) {
      arguments?.putBoolean(EXTRA_IS_IDENTIFIED, value)
    }

  private fun verifyPhone() {
    val intent = Intent(context, KcpCertActivity::class.java)
    startActivityForResult(intent, REQUEST_PHONE_AUTH)
  }

  /**
   * 계정당 한 개의 연락처 확인
   */
  private fun checkAuth() {
    // Without both phone permissions nothing else runs, and the retry dialog calls checkAuth
    // again.
    if (!context.hasPermissions(
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.READ_PHONE_NUMBERS
        ))
      return context?.let {
        WhisperUtils.retryDialog(it, activity, EXTRA_ASK_PERMISSION, true) { checkAuth() }
      } ?: Unit

    GlobalScope.launch(Dispatchers.Main) {
      val start = startDestination
      if (start == create_userinfo) {
        showNewUser()
      }
    }

    if (viewModel.checkAuth()) return onIdentified()

    alertDialog(R.string.check_auth_failed, CheckAuthAction(), R.string.finish, {activity?.finish()}, false)
        ?.show()
  }

  private inner class CheckAuthAction : () -> Unit {
    override fun invoke() = checkAuth()
  }

  private inner class DeleteAccountDialog : (AlertBuilder<out DialogInterface>) -> Unit {
    override fun invoke(p1: AlertBuilder<out DialogInterface>) {

      p1.message = getString(R.string.delete_account_info)
      p1.isCancelable = false
      p1.positiveButton(R.string.btn_delete_account) { executeDeleteAccount() }
      p1.negativeButton(R.string.btn_finish) { activity?.finish() }

    }
  }

  private fun executeDeleteAccount() {
    launch {
      val auth = viewModel.getAuth()
      auth?.let {
        // 수신자 번호를 탈퇴 목록에 추가
        viewModel.addBlockedList(it.tel)
        // 계정 삭제
        Auth.withdraw(false)
      }
          ?: context?.let { WhisperUtils.retryDialog(it) { executeDeleteAccount() } }
    }

  }

  /**
   * 계정 갱신 시간 검사
   */
  private fun checkPref(key: String): Boolean {
    // A missing or non-Long value counts as not set.
    val period = getPref(key) as? Long ?: return false
    val diff = (System.currentTimeMillis() - period)
    // Requiring diff > 0 rejects a stored time ahead of the device clock. True only inside the
    // window, e.g. 1 000 ms after the stored time with a checkPeriod of 5 000 ms.
    return (diff < Auth.checkPeriod && diff > 0)
  }

  /**
   * 계정 생성자 본인 인증
   */
  private fun showNewUser() {

    context?.alert(R.string.new_user, R.string.alert) {
      positiveButton(R.string.phone_authentication, { verifyPhone() })
      negativeButton(android.R.string.cancel, { goMain() })
      isCancelable = false
    }?.show()

  }

  private fun goMain() {
    findNavController().navigate(NavGraphMapDirections.actionSplashToAutoLogin())
  }

  /**
   * INTENT RESULT
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // 계정(연락처) 본인 인증
    if (requestCode == REQUEST_PHONE_AUTH) {
      // A cancelled certification only shows an alert. There is no automatic retry.
      if (resultCode == Activity.RESULT_CANCELED) {
        context?.alert(R.string.phone_authentication_failed, R.string.phone_authentication) {
          positiveButton(android.R.string.ok) {}
        }?.show()
        return
      }

      val certKey = data?.getStringExtra(EXTRA_CERT_KEY)
      launch {
        val certUser = viewModel.getCertAuth(certKey)
        if (certUser == null) {
          context?.alert(R.string.phone_authentication_failed, R.string.phone_authentication) {
            positiveButton(android.R.string.ok) {}
          }?.show()
          return@launch
        }

        val auth = Auth.userInfo

        // A certified phone that differs from the stored account number leads to account deletion,
        // not login.
        if (auth?.tel != certUser.phone) {
          executeDeleteAccount()
          return@launch
        }

        // The existing uid is used if present. Otherwise the uid is derived from the certified
        // phone and ci.
        kcpAuthEvent(Auth.uid ?: Auth.getHashUid(certUser.phone, certUser.ci), certUser)
      }
      return
    }
  }

  /**
   * 프로필 작성 다이얼로그
   */
  inner class ProfileDialogBuilder(private val birthSpinner: Ref.ObjectRef<Spinner>,
                                   private val genderRadio: Ref.ObjectRef<RadioButton>) :
      (AlertBuilder<out DialogInterface>) -> Unit {

    override fun invoke(p1: AlertBuilder<out DialogInterface>) {
      p1.customView {
        verticalLayout {

          orientation = LinearLayout.VERTICAL

          birthSpinner.element = spinner {
            // Offers ages 20 to 100 inclusive, which is 81 entries.
            val list = (20..100).toList()
            adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, list)
          }

          radioGroup {
            genderRadio.element = radioButton {
              // Giving the first button id 0 is what lets check(0) select it by default.
              id = 0
              text = "남자"
            }
            radioButton {
              text = "여자"
            }
          }.check(0)
        }
      }
      p1.positiveButton("생성") {
        WhisperUtils.t(parentFragmentManager, LoginFragment.instance())
      }
    }
  }

}

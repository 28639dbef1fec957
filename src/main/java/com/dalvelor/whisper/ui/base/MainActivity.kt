package com.dalvelor.whisper.ui.base

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.agreement.AgreementFragment
import com.dalvelor.whisper.agreement.PermissionNoticeFragment
import com.dalvelor.whisper.billing.ChargeKeyFragment
import com.dalvelor.whisper.blocklist.BlockListFragment
import com.dalvelor.whisper.browser.BrowserFragment
import com.dalvelor.whisper.event.BrowserEvent
import com.dalvelor.whisper.event.CustomerEvent
import com.dalvelor.whisper.event.FinishPolicy
import com.dalvelor.whisper.event.KeyChargeEvent
import com.dalvelor.whisper.event.ManageBlockEvent
import com.dalvelor.whisper.event.LoadingDialogEvent
import com.dalvelor.whisper.event.LoginCompleteEvent
import com.dalvelor.whisper.event.PlusTransactionEvent
import com.dalvelor.whisper.event.PushLinkEvent
import com.dalvelor.whisper.event.SendMessageFcm
import com.dalvelor.whisper.event.SendToAdminEvent
import com.dalvelor.whisper.event.SendTopicEvent
import com.dalvelor.whisper.event.StartPassedEvent
import com.dalvelor.whisper.event.UnBlockUserEvent
import com.dalvelor.whisper.event.ViewTypeHolder
import com.dalvelor.whisper.manager.AppConfigManager
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.messaging.FcmApi
import com.dalvelor.whisper.messaging.FcmMessage
import com.dalvelor.whisper.messaging.Notification
import com.dalvelor.whisper.main.MainFragment
import com.dalvelor.whisper.room.AppDatabase
import com.dalvelor.whisper.splash.SplashFragment
import com.dalvelor.whisper.ui.info.remote.CustomerFragment
import com.dalvelor.whisper.util.showFragmentInManager
import com.dalvelor.whisper.util2.AppUtils
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.Timestamp
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import rx.subscriptions.CompositeSubscription
import kotlin.coroutines.suspendCoroutine

class MainActivity : AppCompatActivity() {

    val database: AppDatabase by lazy(DatabaseInjector(this, null, null))
    val withdrawViewModel: WithdrawViewModel by lazy(ViewModelInjector(this, null, null))

    var consentInfomation: ConsentInformation? = null

    private var loadingDialog: Dialog? = null
    private val subscriptions = CompositeSubscription()

    // listeners attached by afterLogin, removed in onDestroy
    private val valueListeners = ArrayList<Pair<DatabaseReference, ValueEventListener>>()
    private val childListeners = ArrayList<Pair<DatabaseReference, ChildEventListener>>()
    private var bannedMacroRegistration: ListenerRegistration? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        AppConfigManager.instance.init(this)

        subscriptions.add(EventBus.listen(LoadingDialogEvent::class.java).subscribe { event ->
            runOnUiThread { if (event.show) show() else hide() }
        })
        subscriptions.add(EventBus.listen(PlusTransactionEvent::class.java).subscribe { event ->
            event.path?.let { path ->
                FirebaseDatabase.getInstance().reference.child(path).runTransaction(CounterTransactionHandler(event.value))
            }
        })
        subscriptions.add(EventBus.listen(UnBlockUserEvent::class.java).subscribe(BlockUserListener(this)))
        subscriptions.add(EventBus.listen(SendTopicEvent::class.java).subscribe { event -> sendTopic(event.type) })
        subscriptions.add(EventBus.listen(SendToAdminEvent::class.java).subscribe { event -> sendToAdmin(event.data) })
        subscriptions.add(EventBus.listen(SendMessageFcm::class.java).subscribe(EmptyCallback))
        subscriptions.add(EventBus.listen(StartPassedEvent::class.java).subscribe { showMainOrAgreement() })
        subscriptions.add(EventBus.listen(LoginCompleteEvent::class.java).subscribe { showMainOrAgreement() })
        subscriptions.add(EventBus.listen(BrowserEvent::class.java).subscribe { event ->
            if (event.outlink) startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(event.url)))
            else supportFragmentManager.showFragmentInManager(BrowserFragment.instance(event.url))
        })
        subscriptions.add(EventBus.listen(CustomerEvent::class.java).subscribe { supportFragmentManager.showFragmentInManager(CustomerFragment()) })
        subscriptions.add(EventBus.listen(ManageBlockEvent::class.java).subscribe { supportFragmentManager.showFragmentInManager(BlockListFragment()) })
        subscriptions.add(EventBus.listen(KeyChargeEvent::class.java).subscribe { ChargeKeyFragment.moveToCharge(this) })
        subscriptions.add(EventBus.listen(FinishPolicy::class.java).subscribe { AppUtils.update(this, it.forceFinish) })
        subscriptions.add(EventBus.listen(ViewTypeHolder::class.java).subscribe { sendMail(it.type) })

        consentInfomation = UserMessagingPlatform.getConsentInformation(this)
        consentInfomation?.requestConsentInfoUpdate(
            this,
            ConsentRequestParameters.Builder().build(),
            { loadForm() },
            ConsentFailureListener
        )
        checkPushLink(intent)
    }

    // A notification's intent (WhisperMessagingService) carries the push's data: its link (type,
    // value) is kept in App.pushLink for the main screen, which PushLinkEvent tells
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        checkPushLink(intent)
    }

    private fun checkPushLink(intent: Intent?) {
        val type = intent?.getStringExtra("type") ?: return
        App.pushLink = type to (intent.getStringExtra("value") ?: "")
        EventBus.publish(PushLinkEvent())
    }

    override fun onResume() {
        super.onResume()
        running = true
    }

    override fun onPause() {
        running = false
        super.onPause()
    }

    override fun onDestroy() {
        subscriptions.unsubscribe()
        valueListeners.forEach { (ref, listener) -> ref.removeEventListener(listener) }
        childListeners.forEach { (ref, listener) -> ref.removeEventListener(listener) }
        bannedMacroRegistration?.remove()
        loadingDialog?.dismiss()
        super.onDestroy()
    }

    fun loadForm() {
        UserMessagingPlatform.loadConsentForm(this, ConsentLoadListener(this), EmptyConsentFailureListener)
    }

    fun afterForm() {
        showFirstScreen()
    }

    /**
     * After login: the live listeners on the service state, the app version, the gift flag, the
     * banned numbers, the replace words, the user's public data, the key count and the banned macros, then the
     * ban clean-up and the offerwall keys still queued on the device.
     */
    fun afterLogin() {
        if (valueListeners.isNotEmpty()) return
        val root = FirebaseDatabase.getInstance().reference
        val uid = App.UID

        addValueListener(root.child("${AppEnvironment.ROOT}/appversion/android/service"), ServiceBanListener(this))
        addValueListener(root.child("${AppEnvironment.ROOT}/appversion/android"), VersionCheckListener(this))
        addValueListener(root.child("${AppEnvironment.ROOT}/appinfo/giftAvailable"), GiftAvailableListener())
        addChildListener(root.child("${AppEnvironment.ROOT}/appinfo/bannedNumber"), BannedNumberListener())
        addChildListener(root.child("${AppEnvironment.ROOT}/appinfo/replaceWord"), ReplaceWordListener())
        if (uid.isNotBlank()) {
            addChildListener(root.child("${AppEnvironment.ROOT}/userpublic/$uid"), UserPublicChildListener())
            addValueListener(root.child("${AppEnvironment.ROOT}/userprivate/$uid/keycnt"), KeyCountListener())
        }
        bannedMacroRegistration = FirebaseFirestore.getInstance()
            .collection("${AppEnvironment.ROOT}-bannedMacro")
            .addSnapshotListener(DocumentChangeListener(this))

        if ((App.userPrivate?.bannedcnt ?: 0) >= 9999) {
            deleteBannedFirestore()
        }

        lifecycleScope.launch {
            if (database.ironSourceKeyDao().allKey.isNotEmpty()) {
                show()
                updateIronSourceKey(0)
            }
        }
    }

    private fun addValueListener(ref: DatabaseReference, listener: ValueEventListener) {
        ref.addValueEventListener(listener)
        valueListeners.add(ref to listener)
    }

    private fun addChildListener(ref: DatabaseReference, listener: ChildEventListener) {
        ref.addChildEventListener(listener)
        childListeners.add(ref to listener)
    }

    fun show() {
        if (isFinishing) return
        val dialog = loadingDialog ?: Dialog(this).apply {
            setContentView(ProgressBar(this@MainActivity))
            setCancelable(false)
        }
        loadingDialog = dialog
        if (!dialog.isShowing) dialog.show()
    }

    fun hide() {
        loadingDialog?.dismiss()
    }

    fun deleteBannedFirestore() {
        GlobalScope.launch(Dispatchers.IO) { deleteBannedFirestoreCoroutine() }
    }

    fun deleteBannedRealtime() {
        GlobalScope.launch(Dispatchers.IO) { deleteBannedRealtimeCoroutine() }
    }

    /** Adds the offerwall credits to the user's key count; true when the transaction committed. */
    suspend fun addIronSourceKey(credits: Int): Boolean = suspendCoroutine { cont ->
        FirebaseDatabase.getInstance().reference
            .child("${AppEnvironment.ROOT}/userprivate/${App.UID}/keycnt")
            .runTransaction(CreditTransactionHandler(cont, credits))
    }

    /** Records the reward and the user's notice of it in one batch. */
    suspend fun updateIronSourceInfo(credits: Int): Boolean = suspendCoroutine { cont ->
        val firestore = FirebaseFirestore.getInstance()
        val now = Timestamp.now()
        val rewardMap = hashMapOf<String, Any>("user" to App.UID, "credits" to credits, "created" to now)
        val userNotiMap = hashMapOf<String, Any>(
            "user" to App.UID,
            "created" to now,
            "resultString" to "오퍼월 보상으로 열쇠 ${credits}개가 지급되었습니다."
        )
        firestore.runBatch(RewardWriteTransaction(firestore, rewardMap, userNotiMap))
            .addOnCompleteListener(TaskResultContinuation<Void>(cont))
    }

    fun noOfferToast() = showNoOfferToast(this)

    fun errorToast() = showErrorToast(this)

    fun creditsRewardToast(credits: Int) = showCreditsRewardToast(this, credits)

    private fun sendTopic(type: String) {
        val topic = when (type) {
            "NewStory" -> "${AppEnvironment.ROOT}-story"
            "NewDay" -> "${AppEnvironment.ROOT}-day"
            else -> return
        }
        val body = if (type == "NewDay") "새 일상사진이 등록되었습니다." else "새 스토리가 등록되었습니다."
        val message = FcmMessage("/topics/$topic", Notification("속삭임", body), hashMapOf<String, Any>("type" to type))
        FcmApi.Companion.retrofit?.create(FcmApi::class.java)?.sendNotification(message)?.enqueue(ApiLogCallback())
    }

    /** The customer centre's mail buttons: the mail app, with the subject of the category asked about. */
    private fun sendMail(type: ReportCategory?) {
        val subject = when (type) {
            ReportCategory.BUG -> "버그 신고"
            ReportCategory.AD -> "광고 문의"
            ReportCategory.PAYMENT -> "결제 문의"
            else -> "기타 문의"
        }
        val mail = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_SUBJECT, "[속삭임] $subject")
        startActivity(Intent.createChooser(mail, subject))
    }

    private fun sendToAdmin(data: Map<String, Any>) {
        val message = FcmMessage(
            "/topics/${AppEnvironment.ROOT}-admin",
            Notification("속삭임 관리자", "검수 요청: ${data["type"] ?: ""}"),
            HashMap(data)
        )
        FcmApi.Companion.retrofit?.create(FcmApi::class.java)?.sendNotification(message)?.enqueue(LogResponseCallback())
    }

    companion object {
        var consentForm: ConsentForm? = null

        private var running = false

        fun isRunning(): Boolean = running
    }

    /** The first screen: the permission notice until it is applied, then the splash. */
    private fun showFirstScreen() {
        val applied = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("KEY_PERMISSION_APPLIED", false)
        supportFragmentManager.showFragmentInManager(if (applied) SplashFragment() else PermissionNoticeFragment(), addToBackStack = false)
    }

    /** After the splash or the sign-up (StartPassedEvent, LoginCompleteEvent): the agreement until all three are agreed, else the main screen. */
    private fun showMainOrAgreement() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val agreed = prefs.getBoolean("SERVICE_INFO_AGREED", false) && prefs.getBoolean("PRIVATE_POLICY_AGREED", false) &&
                prefs.getBoolean("LOCATION_INFO_AGREED", false)
        if (agreed) afterLogin()
        supportFragmentManager.showFragmentInManager(if (agreed) MainFragment() else AgreementFragment(), addToBackStack = false)
    }

    /** The splash asks through the activity (code 11): its fragments get the answer. */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        supportFragmentManager.fragments.forEach { it.onRequestPermissionsResult(requestCode, permissions, grantResults) }
    }
}

/*
 * Base fragment that inflates a data-binding layout and gives subclasses shared chat-app actions:
 * sending a chat message, moving keys between users, filing reports, checking camera permission,
 * showing banner ads and sending push notifications. onCreateView builds the binding and ad
 * request, then onViewCreated calls the initView and initEvent hooks, so both can rely on the
 * binding. Most actions write straight to Firebase Realtime Database or Firestore and mirror
 * results into the Room database. Loading state is shown and hidden by publishing
 * LoadingDialogEvent on the EventBus rather than by touching a dialog directly. Subclasses react
 * to results through the open hooks successSendMessage, failSendMessage and checkPermission.
 */
package com.dalvelor.whisper.ui.base

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.firebase.Timestamp
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.MutableData
import com.google.firebase.database.ServerValue
import com.google.firebase.database.Transaction
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.storage.FirebaseStorage
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.callback.KeyResultCallback
import com.dalvelor.whisper.event.ContainedBannedMacroEvent
import com.dalvelor.whisper.event.EmptyModelL
import com.dalvelor.whisper.event.UserSession
import com.dalvelor.whisper.event.LoadingDialogEvent
import com.dalvelor.whisper.event.PlusTransactionEvent
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.manager.Screen
import com.dalvelor.whisper.messaging.FcmApi
import com.dalvelor.whisper.messaging.FcmMessage
import com.dalvelor.whisper.messaging.Notification
import com.dalvelor.whisper.model.AnalyticsLogger
import com.dalvelor.whisper.model.Chatting
import com.dalvelor.whisper.model.ChattingMessage
import com.dalvelor.whisper.model.UserPublic
import com.dalvelor.whisper.model.UserReport
import com.dalvelor.whisper.room.AppDatabase
import com.dalvelor.whisper.room.entity.LocalMessage
import com.dalvelor.whisper.ui.base.BaseFragment.Companion.PushType
import com.dalvelor.whisper.util.containBannedMacro
import com.dalvelor.whisper.util.containsEmpty
import com.dalvelor.whisper.util.getDeviceId
import com.dalvelor.whisper.util.haveKeyEnough
import com.dalvelor.whisper.util.isDayChanged
import com.dalvelor.whisper.util.keyCnt
import com.dalvelor.whisper.util.location.getDistance
import com.dalvelor.whisper.util.replaceBannedMacro
import com.dalvelor.whisper.util.toAreaString
import com.dalvelor.whisper.util.toBirthString
import com.dalvelor.whisper.util.toGenderString
import com.dalvelor.whisper.util2.AppUtils
import com.dalvelor.whisper.util2.kmFormat
import com.dalvelor.whisper.util2.mToKm
import io.reactivex.disposables.CompositeDisposable
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import org.jetbrains.anko.alert
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class BaseBindingFragment<B: ViewDataBinding> constructor(
    private val resId: Int) : Fragment(), KoinComponent {
    /**
     * Built in onCreateView and reused by every banner that admobView loads, so ads can only be
     * added after the view is created.
     */
    lateinit var mAdRequest : AdRequest

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var binding : B
    /**
     * Cleared and disposed in onDestroy. Once disposed, any disposable added afterwards is
     * disposed at once.
     */
    protected val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Room database injected through Koin; used for reports, messages, banned-word checks and the
     * block lists.
     */
    val database: AppDatabase by inject()

    /**
     * Only publishes an event; some other listener of LoadingDialogEvent must actually show the
     * dialog.
     */
    open fun show() {
        EventBus.publish(LoadingDialogEvent(true))
    }

    open fun hide() {
        EventBus.publish(LoadingDialogEvent(false))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mAdRequest = AdRequest.Builder().build()
        // Inflates with no parent and attachToRoot false, so the fragment container attaches the
        // returned root view itself.
        binding = DataBindingUtil.inflate(layoutInflater, resId, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before initEvent, and both run only after the binding exists.
        initView()
        initEvent()
    }

    open fun initView() {

    }

    /**
     * Call only once the view exists (from initView or later): viewLifecycleOwner throws before
     * onCreateView, and the observers stop when the view is destroyed.
     */
    fun initViewModel(viewModel: BaseViewModel) {
        viewModel.alertMessage.observe(viewLifecycleOwner, Observer { message ->

            context?.let {
                it.alert(MessageDialogBuilder(message)).show()
            }
        })
        viewModel.toastMessage.observe(viewLifecycleOwner, Observer {
            context?.let { ctx -> Toast.makeText(ctx, it, Toast.LENGTH_SHORT).show() }
        })
        viewModel.loadingDialog.observe(viewLifecycleOwner, Observer { state ->
            if(state) show()
            else hide()
        })
    }

    open fun initEvent() {

    }

    /**
     * Looks up at most one existing report that matches this item, then hands the query result and
     * all the report fields to ReportStartSuccessListener. Which field is matched depends on type:
     * realPath for timeline reports, storePath for face-day replies, stories and story replies,
     * and target for everything else. Example: REPORT_STORY with a null storePath falls through to
     * the target match.
     */
    open fun report(
        type: Int = 0,
        reason: String = "",
        content: String = "",
        realPath: String = "",
        storePath: DocumentReference? = null,
        bytes: ByteArray? = null,
        target: String = "",
        targetNick: String = "",
        targetRef: DocumentReference? = null
    ) {
        var ref : Query? = null
        when {
            type == BaseFragment.REPORT_TIMELINE && realPath.isNotBlank() -> {
                ref = FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-report")
                    .whereEqualTo("realPath", realPath)
            }
            (type == BaseFragment.REPORT_FACE_DAY_REPLY || type == BaseFragment.REPORT_STORY || type == BaseFragment.REPORT_STORY_REPLY) && storePath != null -> {
                ref = FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-report")
                    .whereEqualTo("storePath", storePath)
            }
            else -> {
                ref = FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-report")
                    .whereEqualTo("target", target)
            }
        }

        ref?.let {
            // Only one document is fetched, since the listener only needs to know whether a
            // matching report exists.
            it.limit(1)
                .get()
                .addOnSuccessListener(ReportStartSuccessListener(this@BaseBindingFragment, type, storePath, realPath, target, bytes, reason, content, targetNick, targetRef))
                .addOnFailureListener {
                    // Shows a fixed error toast; requireActivity throws if the fragment has
                    // already been detached when the failure arrives.
                    Toast.makeText(requireActivity(), "오류가 발생했습니다.", Toast.LENGTH_SHORT).show()
                }
        }
    }

    /**
     * Writes one report. It uploads the optional image to Firebase Storage, stores a UserReport in
     * Firestore under a new document ID, and keeps a copy in Room keyed by that ID.
     */
    internal fun executeReport(
        bytes: ByteArray?, type: Int, reason: String, content: String,
        realPath: String, storePath: DocumentReference?,
        target: String, targetNick: String,
        targetRef: DocumentReference? = null
    ) {
        // Stops when the fragment is detached, because the toast at the end calls requireActivity.
        if(!isAdded || activity == null) return
        val timeStamp = System.currentTimeMillis()
        // Stays empty when no image bytes are given, so the report then has an empty photoPath.
        var path = ""
        bytes?.let {
            // The current millis are the file name, e.g. 1700000000000 gives
            // <ROOT>/report/1700000000000.jpg.
            path = "${AppEnvironment.ROOT}/report/${timeStamp}.jpg"
            val ref = FirebaseStorage.getInstance()
                .reference
                .child(path)
            // The upload result is not awaited; the report is written right away with the path it
            // will have.
            ref.putBytes(it)
        }
        val uuid : String = App.userPrivate?.uuid ?: ""
        // Stored with the report so the reporter's count of wrong reports travels along with it.
        val wrongCnt = App.userPrivate?.wrongReportCnt ?: 0
        val report =
            UserReport(
                content = content, created = Timestamp.now(), photoPath = path,
                storePath = storePath, realPath = realPath, reason = reason,
                reporter = uuid, target = target, targetNick = targetNick, type = type,
                wrongReportCnt = wrongCnt, originalPath = targetRef
            )
        // document() makes the auto ID on the client, so ref.id can be read right away for the
        // Room copy below.
        val ref =  FirebaseFirestore
            .getInstance().collection("${AppEnvironment.ROOT}-report").document()

        ref.set(report)

        // Room does not allow queries on the main thread by default, so the insert runs on the IO
        // dispatcher.
        GlobalScope.launch(Dispatchers.IO) {
            database.userReportDao().insert(
                report.copy(uid = ref.id)
            )
        }

        Toast.makeText(requireActivity(), "신고 접수되었습니다.",
            Toast.LENGTH_SHORT).show()

    }

    /**
     * Returns true only if the camera permission is already granted, or the device runs below API
     * 23 where permissions are granted at install. Otherwise it returns false and either shows a
     * dialog that leads to settings, when a rationale is due, or asks for the permission with
     * request code 11. The answer later comes back through onRequestPermissionsResult.
     */
    fun checkCamera() : Boolean {
        if((Build.VERSION.SDK_INT < Build.VERSION_CODES.M)) return true

        val permission = ArrayList<String>()

        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    Manifest.permission.CAMERA
                )
            ) {
                activity?.let {
                    val dialog = it.alert(
                        "카메라 이용을 위해서는 권한을 허용해야됩니다.",
                        getString(R.string.alert_title_pemission),
                        GoSettingDialogBuilder(this@BaseBindingFragment)
                    )
                    dialog.show()
                }

                // The rationale case returns before any request is made, so the user must grant
                // the permission in settings.
                return false
            }else{
                permission.add(Manifest.permission.CAMERA)
            }
        }
        if(permission.size > 0)
            // Request code 11 must match the check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(requireActivity(), permission.toTypedArray(), 11)

        // After a request is started this is false; the caller should wait for checkPermission
        // instead.
        return permission.isEmpty()
    }



    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only code 11, the camera request from checkCamera, triggers the checkPermission hook; it
        // is called whether or not the permission was granted.
        if(requestCode == 11) {
            checkPermission()
        }
    }

    open fun checkPermission() {

    }

    /**
     * First step of sending a message: it checks that the user has enough keys, then reads the
     * target's public profile once and passes it, with contents and listener, to
     * UserInfoValueCallback. A null or empty uuid shows an error toast instead.
     */
    fun refreshUserForSendMessage(uuid: String?, contents : Map<String, Any>? = null, listener: (() -> Unit)? = null, action:String? = null) {
        if(!haveKeyEnough(App.userPrivate?.keycnt ?: 0, activity)) {
            return
        }
        if(!uuid.isNullOrEmpty()) {
            val path = "${AppEnvironment.ROOT}/userpublic/$uuid"
            if(path.containsEmpty(activity)) return

            // The loading state is turned on here and is not turned off in this method.
            show()
            FirebaseDatabase.getInstance().reference.child(path).addListenerForSingleValueEvent(
                UserInfoValueCallback(this@BaseBindingFragment, contents, listener, uuid)
            )
        } else {
            activity?.let {
                Toast.makeText(it, "유저 정보가 잘못되었습니다. 다시 시도하세요", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Sends a first chat message to sendTo as one multi-path updateChildren. It writes the
     * message, a chat list entry for each side, resets the sender's messagecnt and increments the
     * receiver's on the server. The checks run in order: target present, own UID, target UID, then
     * non-empty text. Each failing check shows a toast and returns before any write.
     */
    fun sendMessage(sendTo: UserPublic?, messageString: String = "", contents : Map<String, Any>? = null, listener: (() -> Unit)? = null, action : String? = null) {
        val targetUid = sendTo?.uuid ?: ""
        if(sendTo == null) {
            activity?.let {
                Toast.makeText(
                    it,
                    "유저 정보가 잘못되었습니다. 다시 시도해주세요.",
                    Toast.LENGTH_SHORT
                ).show()
            }

            return
        }

        if(App.UID.isBlank()) {
            activity?.let {
                Toast.makeText(
                    it,
                    "유저 정보가 잘못되었습니다. 다시 시도해주세요.",
                    Toast.LENGTH_SHORT
                ).show()
            }
            return
        }

        if(targetUid.isBlank()) {
            activity?.let {
                Toast.makeText(
                    it,
                    "유저 정보가 잘못되었습니다. 다시 시도해주세요.",
                    Toast.LENGTH_SHORT
                ).show()
            }
            return
        }

        if(messageString.isEmpty()) {
            activity?.let {
                Toast.makeText(it, "내용이 없습니다.", Toast.LENGTH_SHORT).show()
            }
            return
        }

        val updates : MutableMap<String, Any> = HashMap()
        var content = messageString
        // A message with banned words is still sent, with those words replaced, after an event
        // reports the match.
        if(content.containBannedMacro(database)) {
            EventBus.publish(ContainedBannedMacroEvent("전송한 메세지에"))
        }
        content = content.replaceBannedMacro(database)
        val timeStamp = System.currentTimeMillis()

        if("${AppEnvironment.ROOT}/chattingmessage".containsEmpty(
                activity,
                "push"
            )
        ) return

        // push().key makes a time-ordered unique key on the client without writing anything; the
        // chat and message keys are both made this way before the single write.
        val chattingKey: String = FirebaseDatabase.getInstance().reference.child("${AppEnvironment.ROOT}/chattingmessage")
            .push().key ?: return

        if("${AppEnvironment.ROOT}/chattingmessage/$chattingKey".containsEmpty(
                activity,
                "push"
            )
        ) return

        val messageKey: String = FirebaseDatabase.getInstance()
            .reference.child("${AppEnvironment.ROOT}/chattingmessage/$chattingKey")
            .push().key ?: ""
        if(messageKey.isEmpty()) {
            activity?.let { Toast.makeText(it, "메세지가 잘못되었습니다.", Toast.LENGTH_SHORT).show() }
            return
        }
        val message = ChattingMessage(chattingKey, content, "MESSAGE", App.UID, targetUid, timeStamp)

        val distance = sendTo.getDistance()?.run { mToKm().kmFormat() }


        // Users whose nickname is blocked are shown by a fixed replacement text instead of their
        // nickname.
        val nick = if(sendTo.nickNameBlocked) "바르고 고운말 깨끗한 채팅" else sendTo.nickname
        // Builds the dot-separated summary nick.birth.gender.area. Each part goes through its
        // helper with the matching hidden flag, which decides how a hidden value is shown.
        val sendToInfo = "$nick.${sendTo.birth.toBirthString(sendTo.birthhidden)}" +
                ".${sendTo.gender.toGenderString(sendTo.genderhidden)}" +
                ".${sendTo.area.toAreaString(sendTo.areahidden)}"

        // The sender's own list entry describes the target. chattingForOther below is the target's
        // entry, describes the sender and is created with read = 1.
        val chatting = Chatting(content, timeStamp, chattingKey, targetUid, sendToInfo, distance = distance)

        val myNick = if(App.userPublic?.nickNameBlocked == true) "바르고 고운말 깨끗한 채팅" else App.userPublic?.nickname
        val myInfo =
                    "${myNick}.${App.userPublic?.let { it.birth.toBirthString(App.userPublic?.birthhidden ?: false
                    ) }}" +
                    ".${App.userPublic?.let { it.gender.toGenderString(App.userPublic?.genderhidden ?: false
                    ) }}" +
                    ".${App.userPublic?.let { it.area.toAreaString(App.userPublic?.areahidden ?: false
                    ) }}"
        val chattingForOther = Chatting(content, timeStamp, chattingKey, App.UID, myInfo, read = 1, distance = distance)

        updates["${AppEnvironment.ROOT}/chattingmessage/$chattingKey/$messageKey"] = message
        val usersMap = mutableMapOf<String, Boolean>()
        // usersMap is filled but is not added to updates.
        usersMap.put(targetUid, true)
        updates["${AppEnvironment.ROOT}/chattingList/${App.UID}/$chattingKey"] = chatting
        updates["${AppEnvironment.ROOT}/chattingList/$targetUid/$chattingKey"] = chattingForOther
        // The sender's unread count is reset to 0, while the target's is raised by
        // ServerValue.increment, which is applied on the server and so avoids a lost update when
        // two clients write at once.
        updates["${AppEnvironment.ROOT}/userpublic/${App.UID}/messagecnt"] =
            0
        updates["${AppEnvironment.ROOT}/userpublic/$targetUid/messagecnt"] =
            ServerValue.increment(1)

        contents?.let {
            // Extra paths are merged last, so a key that is already in updates is overwritten by
            // the caller's value.
            updates.putAll(it)
        }

        if(updates.containsEmpty(activity)) return

        // updateChildren applies all paths at once: either every entry is written or none is.
        FirebaseDatabase.getInstance().reference.updateChildren(updates)
            .addOnSuccessListener {
                action?.let {
                    AnalyticsLogger.logSpendKey(
                        it,
                        sendTo.birth,
                        sendTo.gender
                    )
                }
                activity?.let{ Toast.makeText(it, "메세지를 전송하였습니다.", Toast.LENGTH_SHORT).show() }
                listener?.invoke()
                AppUtils.hideKeyboard(activity)
                // Push delivery is started in the background and does not affect the success steps
                // that follow.
                sendPush(targetUid, content, PushType.MESSAGE, mutableMapOf("type" to "message", "value" to chattingKey))

                val localMessage =
                    LocalMessage(
                        chattingkey = chattingKey, content = message.content, type = message.type,
                        updated = message.updated, sender = message.sender, receiver = targetUid,
                        uuid = messageKey)

                // Records the message locally, with a date separator when one is needed, under the
                // new chat key.
                insertMessage(chattingKey, message.updated, localMessage)
                database.localUserDao().deleteUserByUUID(targetUid)

                successSendMessage(targetUid)

                EventBus.publish(UserSession(targetUid))
                val path = "${AppEnvironment.ROOT}/userprivate/${App.UID}/keycnt"
                // The key cost is keyCnt() of the ban record's created value when there is one,
                // otherwise 1. Publishing -cnt asks the listener of PlusTransactionEvent to take
                // that many keys from the sender's keycnt.
                val cnt = App.banUser?.created?.run { keyCnt() } ?: 1
                EventBus.publish(PlusTransactionEvent(path, -cnt))
            }
            .addOnFailureListener { activity?.let{ Toast.makeText(it, "메세지 전송 실패", Toast.LENGTH_SHORT).show() } }
    }

    /**
     * Despite its name, it returns false when a device ID could be read. As a side effect it sets
     * App.UID to that ID, trimmed, when the storage permission is granted, and returns true
     * otherwise.
     */
    fun unableUid() : Boolean {
        if(ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED) {
            App.UID = getDeviceId(requireContext()).trim()
            if(App.UID.isNotBlank())
                return false
        }

        return true
    }

    open fun successSendMessage(uuid: String) {

    }

    open fun failSendMessage(errorMessage: String?) {

    }

    // A date separator is stored before the first message of a new day.
    fun insertMessage(
        key: String,
        updated: Long,
        localMessage: LocalMessage
    ): ArrayList<LocalMessage> = ArrayList<LocalMessage>().apply {
        // The let gives null when the chat has no stored message yet, and null != false, so the
        // first message of a chat also gets a separator.
        if (database.messageDao().getLastMessage(key)?.let {
                isDayChanged(updated, it.updated)
            } != false) {
            // Placed one millisecond before the message so that ordering by updated puts it first,
            // e.g. a message at 5000 gets a separator at 4999.
            val separator = LocalMessage(chattingkey = key, type = "SEPERATOR", updated = updated - 1)
            database.messageDao().insertLocalMessage(separator)
            add(separator)
        }
        database.messageDao().insertLocalMessage(localMessage)
        add(localMessage)
    }

    /**
     * Uses the first entry of App.admobList whose unit matches the screen. With no match no banner
     * is added.
     */
    fun commonAdView(layout: ViewGroup?, ad: Screen) {
        App.admobList.firstOrNull { it.unit == ad }?.run {
            admobView(layout, key)
        }
    }

    /**
     * True only if the user is not the current user, is in neither local block list, and no entry
     * in App.chattingList has them as its user. If a DAO returns null, the == true checks fail and
     * the result is false.
     */
    fun userFilter(user: UserPublic?): Boolean {
        val localBlockUser = database.localBlockUserDao().getAllBlockUserList()
        val localBlockedUser = database.localBlockedUserDao().getAllBlockedUserList()
        return user?.uuid != App.UID &&
                localBlockedUser?.none { it.uuid == user?.uuid } == true &&
                localBlockUser?.none { it.uuid == user?.uuid } == true &&
                App.chattingList.values.none {
                    it.user == user?.uuid
                }

    }

    /**
     * Quietly does nothing when the fragment has no context, the layout is null or the ad unit ID
     * is null or empty.
     */
    private fun admobView(layout: ViewGroup?, adID: String?) {
        val context = context ?: return
        val layoutValue = layout ?: return
        if(adID.isNullOrEmpty())
            return
        val bannerAdView = AdView(context)
        bannerAdView.setAdSize(AdSize.BANNER)
        bannerAdView.setAdUnitId(adID)
        bannerAdView.loadAd(mAdRequest)
        layoutValue.addView(bannerAdView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun onPause() {
        super.onPause()
        AppUtils.hideKeyboard(activity)
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear drops the current disposables, and dispose also makes the container dispose
        // anything added later.
        if (!disposables.isDisposed) {
            disposables.clear()
            disposables.dispose()
        }
    }


    /**
     * Moves cnt keys from sender to receiver through two database transactions. If either keycnt
     * path contains an empty segment, it reports failure at once without touching the database.
     */
    fun sendKey(sender: String, receiver: String, cnt: Int, listener: KeyResultCallback) {
        val senderPath = "${AppEnvironment.ROOT}/userprivate/$sender/keycnt"
        val receiverPath = "${AppEnvironment.ROOT}/userprivate/$receiver/keycnt"
        if(!senderPath.containsEmpty() && !receiverPath.containsEmpty()) {
            keySend(senderPath, receiverPath, count = cnt, listener = listener)
        } else {
            listener.sendKeyResult(false)
        }
    }

    /**
     * First leg: takes the keys from the sender in a transaction. Only if that commits does it
     * credit the receiver in keyReceiver. A failed or aborted transaction reports false.
     */
    private fun keySend(senderPath: String, receiverPath: String, count: Int, listener: KeyResultCallback) {
        show()
        val ref = FirebaseDatabase.getInstance().reference
        ref.child(senderPath).runTransaction(object : Transaction.Handler {
            override fun onComplete(
                error: DatabaseError?,
                committed: Boolean,
                currentData: DataSnapshot?
            ) {
                if(committed) {
                    keyReceiver(senderPath, receiverPath, count, listener)
                } else {
                    listener.sendKeyResult(false)
                }
            }

            // The sender keeps at least 11 keys and pays one extra key per transfer.
            override fun doTransaction(currentData: MutableData): Transaction.Result {
                var current = 0
                try {
                    // A missing value commits unchanged; if the server holds a different value,
                    // Firebase runs doTransaction again with it.
                    current = currentData.getValue(Int::class.java) ?: return Transaction.success(currentData)
                } catch (exc: Exception) {
                }
                return when {
                    // Example with count 5: a balance of 16 gives 16 - 5 = 11, which is allowed
                    // and leaves 10. A balance of 15 gives 10, which aborts with nothing taken.
                    current - count < 11 -> Transaction.abort()
                    else -> {
                        currentData.value = current - count - 1
                        Transaction.success(currentData)
                    }
                }
            }
        })
    }

    /**
     * Second leg: adds count to the receiver's keycnt. If this transaction fails, the sender is
     * refunded through rollbackKeySend.
     */
    private fun keyReceiver(senderPath: String, receiverPath: String, count: Int, listener: KeyResultCallback) {
        val ref = FirebaseDatabase.getInstance().reference
        ref.child(receiverPath).runTransaction(object : Transaction.Handler {
            override fun onComplete(
                error: DatabaseError?,
                committed: Boolean,
                currentData: DataSnapshot?
            ) {
                if(committed) {
                    listener.sendKeyResult(true)
                } else {
                    // Refunds count + 1 because the sender paid the transfer plus the extra key,
                    // e.g. 6 for a transfer of 5.
                    rollbackKeySend(senderPath, receiverPath, count + 1, listener)
                }
            }

            override fun doTransaction(currentData: MutableData): Transaction.Result {
                var current = 0
                try {
                    current = currentData.getValue(Int::class.java)
                        ?: return Transaction.success(currentData)
                } catch (exc: Exception) {
                }
                return when {
                    // A negative receiver balance aborts the credit, which leads to the refund
                    // above.
                    current < 0 -> Transaction.abort()
                    else -> {
                        currentData.value = current + count
                        Transaction.success(currentData)
                    }
                }
            }
        })
    }

    /**
     * Runs the refund transaction on the sender's keycnt through KeySendTransaction, passing this
     * fragment, the listener, both paths and the amount.
     */
    internal fun rollbackKeySend(senderPath: String, receiverPath: String, cnt: Int, listener: KeyResultCallback) {
        show()
        FirebaseDatabase.getInstance().reference.child(senderPath).runTransaction(KeySendTransaction(this@BaseBindingFragment, listener, senderPath, receiverPath, cnt))
    }

    /**
     * Sends the push only if the receiver has allowed it: STORY reads the isPushStory flag, every
     * other type reads isPushMessage. A missing or unreadable flag counts as allowed.
     */
    internal fun sendCheckPushEnable(token: String, uuid: String, messageString: String, type: PushType = PushType.MESSAGE, data : MutableMap<String, Any>? = null) {
        val path = "${AppEnvironment.ROOT}/userprivate/$uuid/${if(type == PushType.STORY) "isPushStory" else "isPushMessage"}"

        if(path.containsEmpty(activity)) return

        FirebaseDatabase.getInstance().reference.child(path).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                var isPush = true

                try {
                    snapshot.getValue(Boolean::class.java)?.let {
                        isPush = it
                    }
                } catch (exc: Exception) {
                    exc.printStackTrace()
                }

                // A read that is cancelled never reaches this line, so no push is sent then.
                if(isPush) sendPushFinal(token, messageString, type, data)
            }

            override fun onCancelled(databaseError: DatabaseError) {

            }
        })
    }

    /**
     * Reads the receiver's FCM token once and passes it on to sendCheckPushEnable. With no token
     * stored nothing is sent.
     */
    private fun sendPush(uuid: String, message: String, type: PushType = PushType.MESSAGE, data: MutableMap<String, Any>? = null) {
        GlobalScope.launch(Dispatchers.IO) {
            FirebaseDatabase.getInstance().reference.child("${AppEnvironment.ROOT}/userprivate/$uuid/token")
                .addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(snapshot: DataSnapshot) {
                        val token = snapshot.getValue(String::class.java) ?: return
                        sendCheckPushEnable(token, uuid, message, type, data)
                    }

                    override fun onCancelled(databaseError: DatabaseError) {

                    }
                })
        }
    }

    /**
     * Builds the title from the push type and sends token, notification and data through the
     * Retrofit FcmApi. Nothing is sent if the token is empty or FcmApi.retrofit is null, and the
     * response is ignored.
     */
    private fun sendPushFinal(token: String, message: String, type: PushType = PushType.MESSAGE, data: MutableMap<String, Any>? = null) {
        if(token.isNotEmpty()) {
            val title = when(type) {
                PushType.STORY -> "스토리에 댓글이 등록되었습니다."
                else -> "속삭임 메세지가 도착했습니다."
            }
            val notification = Notification(title, message)
            val fcmMessage = FcmMessage(token, notification, data)
            FcmApi.Companion.retrofit?.create(FcmApi::class.java)
                ?.sendNotification(fcmMessage)
                ?.enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {

                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {

                    }
                })
        }
    }

    /**
     * Suspends until it knows whether uuid has the authorized flag. A blank uuid gives false. A
     * cached entry in App.authorizedMap is returned at once; otherwise the flag is read once,
     * cached and returned.
     */
    internal suspend fun getUserAuthorized(uuid: String): Boolean = suspendCoroutine { continuation ->
        var authorized = false
        if(!uuid.isBlank()) {
            if(!App.authorizedMap.containsKey(uuid)) {
                FirebaseDatabase.getInstance().reference
                    .child("${AppEnvironment.ROOT}/userpublic/$uuid/authorized")
                    .addListenerForSingleValueEvent(object : ValueEventListener {
                        override fun onDataChange(snapshot: DataSnapshot) {
                            val value = try {
                                snapshot.getValue(Boolean::class.java) ?: false
                            } catch (exc: Exception) {
                                // A value that is not a Boolean is treated as not authorized and
                                // is cached as false.
                                false
                            }
                            App.authorizedMap[uuid] = value
                            continuation.resume(value)
                        }

                        override fun onCancelled(databaseError: DatabaseError) {
                            // A cancelled read gives false but is not cached, so the next call
                            // reads again.
                            continuation.resume(false)
                        }
                    })
                // Returns from the builder without resuming, so that only the listener resumes the
                // continuation; resuming twice would throw.
                return@suspendCoroutine
            }
            authorized = App.authorizedMap[uuid] ?: false
        }
        continuation.resume(authorized)
    }
}

/*
 * A base Fragment that inflates the layout passed to its constructor, then calls initView and
 * initEventBus from onViewCreated for subclasses to fill in, and gives them shared helpers.
 * Reporting runs in two stages: report asks Firestore whether an earlier report exists, then
 * checks a per-type reported or blocked flag, and only then does executeReport write the report to
 * Firestore and Room and upload any photo to Firebase Storage. Push sending chains
 * getUserAuthorized, a token lookup cached in App.tokenMap, sendCheckPushEnable reading the
 * recipient's push flag, and sendPushFinal posting through FcmApi. Other helpers cover banner ads,
 * root detection, camera permission, loading-dialog events and chat messages with day separators.
 */
package com.dalvelor.whisper.ui.base

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.firebase.Timestamp
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.event.AlreadyReportedUserEvent
import com.dalvelor.whisper.event.LoadingDialogEvent
import com.dalvelor.whisper.event.ReportAlreadyExecuted
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.manager.Screen
import com.dalvelor.whisper.messaging.FcmApi
import com.dalvelor.whisper.messaging.FcmMessage
import com.dalvelor.whisper.messaging.Notification
import com.dalvelor.whisper.model.UserReport
import com.dalvelor.whisper.room.AppDatabase
import com.dalvelor.whisper.room.entity.LocalMessage
import com.dalvelor.whisper.ui.base.BaseFragment.Companion.PushType
import com.dalvelor.whisper.util.containsEmpty
import com.dalvelor.whisper.util.getDeviceId
import com.dalvelor.whisper.util.isDayChanged
import com.dalvelor.whisper.util2.AppUtils
import com.squareup.okhttp.MediaType
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.alert
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * resId is the layout inflated in onCreateView. KoinComponent is what lets the injected database
 * below resolve.
 */
@Suppress("DEPRECATION")
open class BaseFragment(private val resId: Int) : Fragment(), KoinComponent {

    /**
     * Koin resolves this on first access. executeReport and insertMessage are its only users here.
     */
    val database: AppDatabase by inject()

    /**
     * Lazy, so the container exists only once something touches it. onDestroy disposes it, and
     * RxJava disposes any disposable added to a disposed CompositeDisposable straight away, so
     * subclasses must add work before onDestroy.
     */
    protected val disposables by lazy { CompositeDisposable() }

    /**
     * Built with the older com.squareup.okhttp MediaType and handed out through getJSON for
     * callers that build JSON request bodies.
     */
    private val JSON = MediaType.parse("application/json; charset=utf-8")

    fun getJSON() = JSON

    /**
     * Set in onViewCreated. Any ad call made before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdRequest: AdRequest

    /**
     * Returns without doing anything when the fragment has no context, there is no container, or
     * the unit id is null or empty. Otherwise it builds a standard banner, starts loading it with
     * mAdRequest and appends it to target at wrap_content size.
     */
    private fun admobView(target: ViewGroup?, unit: String?) {
        if (context == null || target == null || unit.isNullOrEmpty()) return
        val adView = AdView(requireContext())
        adView.adSize = AdSize.BANNER
        adView.adUnitId = unit
        adView.loadAd(mAdRequest)
        target.addView(
            adView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
    }

    /**
     * Treats the device as rooted as soon as spawning "su" succeeds, whatever the process would
     * later do. When exec throws, for example because no su binary can be found, the flag stays
     * false and the file checks decide.
     */
    fun checkRoot(): Boolean {
        var isRoot = false
        try {
            val process = Runtime.getRuntime().exec("su")
            isRoot = true
            // The child's streams are closed and the process destroyed so that nothing is left
            // running after the probe.
            process.outputStream.close()
            process.inputStream.close()
            process.errorStream.close()
            process.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (!isRoot) {
            isRoot = checkRootingFiles(createFiles())
        }
        return isRoot
    }

    /**
     * Returns true when at least one listed path exists as a regular file. Example: only
     * /system/xbin/su present gives true, while a directory at one of the paths fails isFile and
     * does not count.
     */
    private fun checkRootingFiles(liFiles: List<File>): Boolean {
        var rooted = false
        for (f in liFiles) {
            if (f.exists() && f.isFile) {
                rooted = true
            }
        }
        return rooted
    }

    /**
     * Turns each string in ROOT_FILE_PATH into a File, in the same order.
     */
    private fun createFiles(): List<File> {
        val result = ArrayList<File>()
        for (path in ROOT_FILE_PATH) {
            result.add(File(path))
        }
        return result
    }

    /**
     * Writes one report with no duplicate check of its own. Callers go through report first, which
     * calls this only after its checks pass.
     */
    fun executeReport(
        photo: ByteArray?,
        type: Int,
        reason: String,
        content: String,
        realPath: String,
        storePath: DocumentReference?,
        target: String,
        targetNick: String,
        originalPath: DocumentReference? = null,
    ) {
        // Returns early while the fragment is detached, because the toast at the end calls
        // requireActivity.
        if (!isAdded || activity == null) return
        // The millisecond timestamp becomes the photo's file name. Example: date 1234 gives ROOT +
        // "/report/1234.jpg".
        val date = System.currentTimeMillis()
        var photoUri = ""
        if (photo != null) {
            photoUri = AppEnvironment.ROOT + "/report/" + date + ".jpg"
            val storage = FirebaseStorage.getInstance()
            val storageRef: StorageReference = storage.reference
            val mountainRef = storageRef.child(photoUri)
            // The upload runs in the background. The report below is written without waiting for
            // it, with photoUri already filled in.
            mountainRef.putBytes(photo)
        }
        // This empty string is the fallback both for the photo field when there is no photo and
        // for the reporter uuid when App.userPrivate is null.
        val users = ""
        // The constructor arguments are positional. The first one, uid, starts empty, and only the
        // Room copy later receives the Firestore id. wrongReportCnt falls back to 0 when there is
        // no signed-in private profile.
        val userReport = UserReport(
            "",
            content,
            Timestamp.now(),
            if (photo != null) photoUri else users,
            storePath,
            realPath,
            reason,
            App.userPrivate?.uuid ?: users,
            target,
            targetNick,
            type,
            App.userPrivate?.wrongReportCnt ?: 0,
            null,
            originalPath
        )
        val reportRef = FirebaseFirestore.getInstance().collection(AppEnvironment.ROOT + "-report").document()
        reportRef.set(userReport)
        // kept on the device too, so the local checks (storeReported, realtimeReported) refuse a second report
        GlobalScope.launch(Dispatchers.IO) { database.userReportDao().insert(userReport.copy(uid = reportRef.id)) }
        // The toast appears as soon as the writes are started, not when they complete.
        Toast.makeText(requireActivity(), "신고 접수되었습니다.", Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * Reads the recipient's own push switch before sending. STORY checks isPushStory, while
     * MESSAGE and ALL both check isPushMessage, under ROOT/userprivate/uuid.
     */
    fun sendCheckPushEnable(
        token: String,
        uuid: String,
        messageString: String,
        type: PushType = PushType.MESSAGE,
        data: Map<String, Any>? = null
    ) {
        val isPushStr =
            if (type == PushType.STORY) "isPushStory" else "isPushMessage"
        val e =
            AppEnvironment.ROOT + "/userprivate/" + uuid + "/" + isPushStr
        // Nothing is read or sent when containsEmpty(activity) returns true for the built path.
        if (e.containsEmpty(activity)) return

        val database: FirebaseDatabase = FirebaseDatabase.getInstance()
        database.getReference(e).addListenerForSingleValueEvent(object :
            ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // Push stays on unless the stored value is exactly false. A missing node reads as
                // null and still sends, and a value that cannot be read as Boolean is caught and
                // also sends.
                var isPush = true
                try {
                    isPush =
                        snapshot.getValue(Boolean::class.java)
                            ?: true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (isPush) {
                    sendPushFinal(token, messageString, type, data)
                }
            }

            // A cancelled read sends nothing.
            override fun onCancelled(error: DatabaseError) {

            }

        })

    }

    /**
     * The authorization lookup runs on IO and may suspend on a database read. The rest hops to
     * Main, where the token cache and the listener callbacks are used. Recipients that are not
     * authorized get nothing.
     */
    fun sendPush(uuid: String, messageString: String, type: PushType = PushType.MESSAGE, data: Map<String, Any>? = null) {
        GlobalScope.launch(Dispatchers.IO) {
            val authorized = getUserAuthorized(uuid)
            launch(Dispatchers.Main) {
                if (authorized) {
                    // A cached token goes straight on. A cached empty or null token is passed as
                    // "" and then dropped by sendPushFinal.
                    if (App.tokenMap.containsKey(uuid)) {
                        val token = App.tokenMap[uuid]
                        sendCheckPushEnable(
                            token ?: "",
                            uuid,
                            messageString,
                            type,
                            data
                        )
                    } else {
                        val e =
                            "${AppEnvironment.ROOT}/userprivate/$uuid/token"
                        // Leaves only the inner Main coroutine, so no push is attempted for this
                        // call.
                        if (e.containsEmpty(activity)) return@launch
                        val database: FirebaseDatabase = FirebaseDatabase.getInstance()
                        database.getReference(e)
                            .addListenerForSingleValueEvent(object :
                                ValueEventListener {
                                override fun onDataChange(snapshot: DataSnapshot) {
                                    try {
                                        val token =
                                            snapshot.getValue(String::class.java)
                                                ?: ""
                                        // A missing or empty token is not cached, so the next
                                        // sendPush for this uuid reads the database again.
                                        if (token.isNotEmpty()) {
                                            App.tokenMap[uuid] = token
                                            sendCheckPushEnable(
                                                token,
                                                uuid,
                                                messageString,
                                                type,
                                                data
                                            )
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }

                                override fun onCancelled(error: DatabaseError) {

                                }

                            })
                    }
                }
            }
        }
    }

    /**
     * The title depends on type: STORY gets the story-comment title, and MESSAGE and ALL share the
     * message title. The FcmMessage bundles the token, that notification and the optional data
     * map.
     */
    private fun sendPushFinal(
        token: String,
        messageString: String,
        type: PushType = PushType.MESSAGE,
        data: Map<String, Any>? = null
    ) {
        if (token.isNotEmpty()) {
            val messageTitle = if (type == PushType.STORY) "스토리에 댓글이 등록되었습니다." else "속삭임 메세지가 도착했습니다."
            val notification =
                Notification(messageTitle, messageString)
            val message = FcmMessage(token, notification, data)
            // When FcmApi.Companion.retrofit is null, the safe calls leave api and call null and
            // nothing is sent.
            val api = FcmApi.Companion.retrofit?.create(FcmApi::class.java)
            val call = api?.sendNotification(message)
            // Sending is asynchronous, and both success and failure are ignored, so the caller
            // never learns the outcome.
            call?.enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    //Do nothing
                }

                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>) {
                    //Do nothing
                }
            })
        }
    }

    /**
     * Stage one looks for any earlier report matching this item in the report collection. Only
     * when none exists does stage two check a per-type flag, and only that path reaches
     * executeReport. Every failure shows an error toast.
     */
    open fun report(
        type: Int = 0,
        reason: String = "",
        content: String = "",
        realPath: String = "",
        storePath: DocumentReference? = null,
        photo: ByteArray? = null,
        target: String = "",
        targetNick: String = "",
        originalPath: DocumentReference? = null
    ) {

        val firestore = FirebaseFirestore.getInstance()
        val reportRef = firestore.collection(AppEnvironment.ROOT + "-report")

        // Picks the field that identifies the item. TIMELINE with a non-blank realPath matches on
        // realPath, and the story types with a storePath match on storePath. Everything else
        // matches on target, for example REPORT_STORY with a null storePath, or REPORT_DAY.
        val path = when {
            type == REPORT_TIMELINE && realPath.isNotBlank() ->
                reportRef.whereEqualTo("realPath", realPath)
            (type == REPORT_FACE_DAY_REPLY || type == REPORT_STORY || type == REPORT_STORY_REPLY) && storePath != null ->
                reportRef.whereEqualTo("storePath", storePath)
            else ->
                reportRef.whereEqualTo("target", target)
        }

        // limit(1) keeps the query small, since only whether a match exists matters.
        path
            .limit(1)
            .get()
            .addOnSuccessListener { snapshotT ->
                if (snapshotT.isEmpty) {
                    // A type that matches none of these branches writes nothing and shows no
                    // toast. That covers REPORT_DAY and a story type with a null storePath.
                    when {
                        (type == REPORT_FACE_DAY_REPLY || type == REPORT_STORY || type == REPORT_STORY_REPLY) && storePath != null -> {
                            // For story types, the stored document's own "reported" field decides.
                            // Only a Boolean true blocks the report, and this is the one branch
                            // that forwards originalPath.
                            storePath.get().addOnSuccessListener {
                                if (it?.get("reported") == true) {
                                    context?.let { ctx -> Toast.makeText(
                                        ctx,
                                        "이미 신고처리된 내용입니다.",
                                        Toast.LENGTH_SHORT
                                    ).show() }
                                    EventBus.publish(ReportAlreadyExecuted(type, realPath, storePath, target))
                                } else
                                    executeReport(photo, type, reason, content, realPath, storePath, target, targetNick, originalPath)
                            }.addOnFailureListener {
                                context?.let { ctx -> Toast.makeText(
                                    ctx,
                                    "오류가 발생했습니다.",
                                    Toast.LENGTH_SHORT
                                ).show() }
                            }
                        }
                        // User, chat and image reports check the target's nickNameBlocked flag
                        // under userpublic. A blank target ends the flow with no write and no
                        // toast.
                        type == REPORT_USER || type == REPORT_CHAT || type == REPORT_IMG -> {
                            if (target.isNotBlank()) {
                                val e = AppEnvironment.ROOT + "/userpublic/" + target + "/nickNameBlocked"
                                val database: FirebaseDatabase = FirebaseDatabase.getInstance()
                                database.getReference(e)
                                    .addListenerForSingleValueEvent(object :
                                        ValueEventListener {
                                        override fun onDataChange(snapshot: DataSnapshot) {
                                            var b = false
                                            try {
                                                // A missing node or one that is not a Boolean counts
                                                // as not blocked, so the report goes ahead.
                                                b =
                                                    snapshot.getValue(Boolean::class.java) ?: false
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                            if (b) {
                                                // The event goes out before the toast and is
                                                // published even when the fragment has no context.
                                                EventBus.publish(AlreadyReportedUserEvent(target))
                                                context?.let { ctx -> Toast.makeText(
                                                    ctx,
                                                    "이미 신고처리된 사용자입니다.",
                                                    Toast.LENGTH_SHORT
                                                ).show() }
                                            } else {
                                                // originalPath is not passed here, so executeReport
                                                // receives its default of null.
                                                executeReport(photo, type, reason, content, realPath, storePath, target, targetNick)
                                            }

                                        }

                                        override fun onCancelled(error: DatabaseError) {
                                            context?.let { ctx -> Toast.makeText(
                                                ctx,
                                                "오류가 발생했습니다.",
                                                Toast.LENGTH_SHORT
                                            ).show() }
                                        }

                                    })
                            }
                        }
                        // realPath is used directly as a Realtime Database path. Example: realPath
                        // "a/b" reads "a/b/reported". A blank realPath ends the flow silently.
                        type == REPORT_TIMELINE -> {
                            if (realPath.isNotBlank()) {
                                val database: FirebaseDatabase = FirebaseDatabase.getInstance()
                                database.getReference("$realPath/reported")
                                    .addListenerForSingleValueEvent(object : ValueEventListener {
                                        override fun onDataChange(snapshot: DataSnapshot) {
                                            var isReported: Boolean? = null
                                            try {
                                                isReported =
                                                    snapshot.getValue(Boolean::class.java)
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                            // Only true blocks. Null, false or an unreadable value
                                            // lets executeReport run.
                                            if (isReported == true) {
                                                context?.let { ctx -> Toast.makeText(
                                                    ctx,
                                                    "이미 신고처리된 내용입니다.",
                                                    Toast.LENGTH_SHORT
                                                ).show() }
                                                EventBus.publish(ReportAlreadyExecuted(type, realPath, storePath, target))
                                            } else
                                                executeReport(photo, type, reason, content, realPath, storePath, target, targetNick)

                                        }

                                        override fun onCancelled(error: DatabaseError) {
                                            context?.let { ctx -> Toast.makeText(
                                                ctx,
                                                "오류가 발생했습니다.",
                                                Toast.LENGTH_SHORT
                                            ).show() }
                                        }

                                    })
                            }
                        }
                    }
                } else { // 해당 target 또는 path 으로 신고 접수된적이 있음
                    // The wording says "user" for REPORT_USER and REPORT_CHAT and "content" for
                    // every other type, including REPORT_IMG.
                    val message = "이미 신고 접수된 ${if (type == REPORT_USER || type == REPORT_CHAT) "사용자" else "내용"} 입니다."
                    context?.let { ctx -> Toast.makeText(ctx, message, Toast.LENGTH_SHORT)
                        .show() }
                }
            }.addOnFailureListener {
                // Shown when the duplicate-check query itself fails.
                context?.let { ctx -> Toast.makeText(
                    ctx,
                    "오류가 발생했습니다.",
                    Toast.LENGTH_SHORT
                ).show() }
            }
    }

    /**
     * The REPORT_* ints are stored as UserReport.type and drive the branch choice in report. Types
     * 8 and 9 match no branch there, so they only get the target query and never reach
     * executeReport.
     */
    companion object {
        const val REPORT_USER = 0
        const val REPORT_TIMELINE = 1
        const val REPORT_STORY = 2
        const val REPORT_STORY_REPLY = 3
        const val REPORT_DAY = 4
        const val REPORT_FACE_DAY_REPLY = 5
        const val REPORT_IMG = 6
        const val REPORT_CHAT = 7
        const val REPORT_NICKNAME_CHANGED = 8
        const val REPORT_REQUEST_BAN_USER = 9

        /**
         * Ready-made reason strings that callers can pass as the reason argument of report.
         */
        const val REPORT_REASON1 = "욕설 및 비방"
        const val REPORT_REASON2 = "음란성 및 성적표현"
        const val REPORT_REASON3 = "특정인물 비하 및 정치"
        const val REPORT_REASON4 = "기타사유"

        /**
         * A mutable list held in a val, so entries added at runtime are also checked by
         * createFiles.
         */
        val ROOT_FILE_PATH: ArrayList<String> =
            arrayListOf("/system/bin/su", "/system/xbin/su", "/system/app/SuperUser.apk", "/data/data/com.noshufou.android.su")

        /**
         * Chooses the push flag and the title. ALL takes the same path as MESSAGE in both
         * sendCheckPushEnable and sendPushFinal.
         */
        enum class PushType {
            ALL, MESSAGE, STORY
        }
    }

    /**
     * Uses the key of the first App.admobList entry whose unit equals the given Screen as the ad
     * unit id. When no entry matches, nothing is shown.
     */
    fun commonAdView(target: ViewGroup?, ad: Screen) {
        App.admobList.firstOrNull { it.unit == ad }?.let {
            admobView(target, it.key)
        }
    }

    /**
     * Only publishes a LoadingDialogEvent, so whatever listens on the EventBus draws the dialog.
     * initViewModel routes loadingDialog changes here.
     */
    open fun show() {
        EventBus.publish(LoadingDialogEvent(true))
    }

    open fun hide() {
        EventBus.publish(LoadingDialogEvent(false))
    }

    /**
     * attachToRoot is false because the Fragment framework attaches the returned view itself.
     * container only supplies layout params.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return inflater.inflate(resId, container, false)
    }

    /**
     * Touching the lazy disposables here creates an empty container if none was made yet. The
     * isDisposed check stops a second teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!disposables.isDisposed) {
            disposables.clear()
            disposables.dispose()
        }
    }

    /**
     * mAdRequest is built before initView, so subclasses may call commonAdView from initView.
     * initEventBus runs after the views exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAdRequest = AdRequest.Builder().build()
        initView()
        initEventBus()
    }

    open fun initView() {}

    open fun initEventBus() {}

    open fun checkLink(argument: Bundle) {}

    /**
     * Called from onRequestPermissionsResult for request code 11 whether or not the permission was
     * granted, so overrides must check the grant state themselves.
     */
    open fun checkPermission() {}

    /**
     * Returns true when no usable device id is available: either WRITE_EXTERNAL_STORAGE is not
     * granted or the trimmed id is blank. When the permission is granted, it overwrites App.UID
     * even with a blank value. Example: an id of " abc " stores "abc" and returns false.
     */
    fun unableUid(): Boolean {
        if (ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            App.UID =
                getDeviceId(requireContext()).trim()
            if (App.UID.isNotBlank()) return false
        }
        return true
    }

    /**
     * Every branch resumes exactly once. A blank uid gives false, and a cached answer is returned
     * without a read. A missing node or an unreadable value is cached as false. A cancelled read
     * also returns false but is not cached, so a later call tries again.
     */
    suspend fun getUserAuthorized(uid: String) = suspendCoroutine<Boolean> {
        if (uid.isNotBlank()) {
            if (App.authorizedMap.containsKey(uid))
                it.resume(App.authorizedMap[uid] ?: false)
            else {
                val e = AppEnvironment.ROOT + "/userpublic/" + uid + "/authorized"
                val database: FirebaseDatabase = FirebaseDatabase.getInstance()
                database.getReference(e)
                    .addListenerForSingleValueEvent(object : ValueEventListener {
                        override fun onDataChange(snapshot: DataSnapshot) {
                            var b: Boolean? = false
                            if (snapshot.exists()) {
                                try {
                                    b = snapshot.getValue(Boolean::class.java)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            App.authorizedMap[uid] = b ?: false
                            it.resume(b ?: false)
                        }

                        override fun onCancelled(error: DatabaseError) {
                            it.resume(false)
                        }

                    })
            }
        } else it.resume(false)
    }

    /**
     * Observers are tied to the fragment's own lifecycle rather than the view lifecycle. Calling
     * this again on the same view model adds more observers, and each message is then shown more
     * than once.
     */
    open fun initViewModel(viewModel: BaseViewModel) {
        viewModel.alertMessage.observe(this) {
            context?.alert {
                message = it
                positiveButton(android.R.string.ok) {}
            }?.show()
        }
        viewModel.toastMessage.observe(this) {
            context?.let { nonNullContext ->
                Toast.makeText(nonNullContext, it, Toast.LENGTH_SHORT).show()
            }
        }
        viewModel.loadingDialog.observe(this) {
            if (it) show() else hide()
        }
    }

    /**
     * Below API 23, permissions are granted at install time, so the method returns true. It
     * returns true otherwise only when CAMERA is already granted, since 0 is
     * PackageManager.PERMISSION_GRANTED. Every other path returns false and the caller must wait.
     */
    fun checkCamera(): Boolean {
        if (Build.VERSION.SDK_INT < 23) {
            return true
        } else {
            val arrayList = ArrayList<String>()
            val checkCamera =
                ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA)
            if (checkCamera != 0) {
                // When Android says to show a rationale, an alert offers the app settings screen
                // instead of a new request, and the method returns false without asking.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        requireActivity(),
                        Manifest.permission.CAMERA
                    )
                ) {
                    activity?.let {
                        val goSetting = getString(R.string.btn_go_setting)
                        it.alert(
                            message = "카메라 이용을 위해서는 권한을 허용해야됩니다.",
                            title = getString(R.string.alert_title_pemission)
                        ) {
                            positiveButton(goSetting) {
                                val localIntent =
                                    Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                                localIntent.data = Uri.fromParts("package", this@BaseFragment.activity?.packageName, null)
                                // The settings screen is opened with code 11, but its result goes
                                // to onActivityResult, which this class does not override.
                                startActivityForResult(localIntent, 11)
                            }
                            negativeButton("취소") {}
                        }.show()
                    }
                    return false
                }
                arrayList.add(Manifest.permission.CAMERA)
            }
            // The grant result arrives later in onRequestPermissionsResult under the same code 11.
            if (arrayList.size > 0) {
                ActivityCompat.requestPermissions(
                    requireActivity(), arrayList.toTypedArray(), 11
                )
            }
            return arrayList.size == 0
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 11) {
            checkPermission()
        }
    }

    override fun onPause() {
        super.onPause()
        // Closes the soft keyboard whenever the fragment leaves the foreground.
        AppUtils.hideKeyboard(activity)
    }

    /**
     * Runs the Room reads and writes synchronously on the calling thread. It returns what it
     * inserted in order: a separator plus the message, or the message alone.
     */
    fun insertMessage(key: String, newCreated: Long, localMessage: LocalMessage): ArrayList<LocalMessage> {
        val messageList = ArrayList<LocalMessage>()
        val lastMessage = database.messageDao().getLastMessage(key)
        // A separator is added for the first message of a chat or when isDayChanged reports that
        // newCreated falls on a different day than the last stored message.
        if (lastMessage == null
            || isDayChanged(
                newCreated,
                lastMessage.updated
            )) {
            // The separator's timestamp is one millisecond earlier so it sorts just before the
            // message. Example: newCreated 5000 gives a separator at 4999.
            val dateMsg = LocalMessage(
                chattingkey = key,
                type = "SEPERATOR",
                updated = newCreated - 1)
            database.messageDao().insertLocalMessage(dateMsg)
            messageList.add(dateMsg)
        }
        database.messageDao().insertLocalMessage(localMessage)
        messageList.add(localMessage)
        return messageList
    }

}

/*
 * Runs one chat room: it loads the locally stored messages for the chat passed in its arguments,
 * then keeps Firebase Realtime Database listeners on the room's message node and on the partner's
 * pushEnabled flag, detaching them in onPause and reattaching them in onResume. A text message
 * passes the duplicate and speed checks and has banned macros replaced. It is then added to the
 * local store and the adapter, and written with one multi-path update; a push goes out only if
 * that write succeeds and pushEnabled is set. Photos go from the picker through EXIF rotation to
 * Firebase Storage. Finishing a chat marks it finished, deletes its messages and can block the
 * partner. State shared across these paths lives in fields: chatting, pushEnabled,
 * previousMessage, previousSentTime and duplicationCount.
 */
package com.dalvelor.whisper.chatting.room

import android.app.Activity
import android.graphics.Bitmap
import android.media.ExifInterface
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.storage.FirebaseStorage
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.event.BlockEvent
import com.dalvelor.whisper.event.ChatFinishedEvent
import com.dalvelor.whisper.event.ChatImageClickEvent
import com.dalvelor.whisper.event.ContainedBannedMacroEvent
import com.dalvelor.whisper.event.PlusTransactionEvent
import com.dalvelor.whisper.event.ReportMessageEvent
import com.dalvelor.whisper.event.ReportPhotoEvent
import com.dalvelor.whisper.model.Chatting
import com.dalvelor.whisper.model.ChattingMessage
import com.dalvelor.whisper.room.entity.LocalBlockUser
import com.dalvelor.whisper.room.entity.LocalMessage
import com.dalvelor.whisper.ui.base.BaseFragment
import com.dalvelor.whisper.ui.base.MessageSender
import com.dalvelor.whisper.util.containBannedMacro
import com.dalvelor.whisper.util.containsEmpty
import com.dalvelor.whisper.util.location.getPhotoPathFromDate
import com.dalvelor.whisper.util.replaceBannedMacro
import com.dalvelor.whisper.util2.AppUtils
import com.dalvelor.whisper.util2.ImageFileHelper
import com.dalvelor.whisper.util2.clicks
import com.dalvelor.whisper.bottomsheet.BottomSheetFragment
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.model.AnalyticsLogger
import kotlinx.android.synthetic.main.fragment_chatting_room.*
import kotlinx.coroutines.launch
import org.jetbrains.anko.alert
import org.jetbrains.anko.noButton
import org.jetbrains.anko.support.v4.toast
import org.jetbrains.anko.toast
import org.jetbrains.anko.yesButton
import rx.Subscription
import java.io.ByteArrayOutputStream

/**
 * The two database listeners are created once, in initChatting. The four event bus subscriptions
 * made in initEventBus are released in onDestroy.
 */
class ChattingRoomFragment : MessageSender (R.layout.fragment_chatting_room) {

    companion object {
        const val APP_CODE = "YOUR_APP_CODE"
        var KEY_CHATTING_ID = "KEY_CHATTING_ID"
        const val TYPE_MESSAGE = "MESSAGE"
        const val TYPE_FACE = "FACE"
        const val TYPE_PHOTO = "PHOTO"
        const val TYPE_SEPARATOR = "SEPERATOR"

        /**
         * checkDuplication refuses a message once the count exceeds this. After "hi" is sent, each
         * further successful "hi" raises the count to 1, 2, then 3, so the fifth identical attempt
         * is refused with a count of 4. Any different text resets the count to 0.
         */
        const val MAX_DUPLICATION_COUNT = 3

        /**
         * The Chatting travels as a Serializable argument under KEY_CHATTING_ID; onViewCreated
         * reads it back and leaves the screen if it is null or has an empty key.
         */
        fun getInstance(chatting: Chatting) : ChattingRoomFragment{
            val chattingRoomFragment = ChattingRoomFragment()
            val bdl = Bundle()
            bdl.putSerializable(KEY_CHATTING_ID, chatting)
            chattingRoomFragment.apply {
                arguments = bdl
            }
            return chattingRoomFragment
        }
    }

    internal val viewModel : ChattingRoomViewModel by viewModels()

    lateinit var chatRoomAdapter: ChatAdapter

    /**
     * Replaced when a ChatFinishedEvent with the same key arrives, so isFinished can change while
     * the screen is open.
     */
    internal var chatting : Chatting? = null // 전달 받은 Bundle에서 파싱

    private var mChattingEvent = ChatChildListener(this)

    private var messageRef : DatabaseReference? = null
    private var pushEnableRef : DatabaseReference? = null

    private var chatFinishedEvent : Subscription? = null
    private var reportMessageEvent : Subscription? = null
    private var reportPhotoEvent : Subscription? = null
    private var chatImageClickEvent : Subscription? = null

    /**
     * Starts false, so no push is sent until the first onDataChange has delivered the flag.
     */
    private var pushEnabled : Boolean = false

    private var duplicationCount = 0
    private var previousMessage: String? = null
    private var previousSentTime: Long = 0

    private var mPushEnableEvent = object : ValueEventListener{
        override fun onCancelled(error: DatabaseError) {
        }

        override fun onDataChange(snapshot: DataSnapshot) {
            try{
                // A missing or null value counts as enabled; a value that cannot be read as
                // Boolean is caught and leaves the previous setting in place.
                pushEnabled = snapshot.getValue(Boolean::class.java)?: true
            }catch(e: Exception){
                e.printStackTrace()
            }
        }
    }



    override fun onPause() {
        super.onPause()
        messageRef?.removeEventListener(mChattingEvent)
        pushEnableRef?.removeEventListener(mPushEnableEvent)
    }

    override fun onResume() {
        super.onResume()
        // On the first resume both refs can still be null, because they are assigned by
        // initChatting inside the coroutine started in onViewCreated; the safe calls make that a
        // no-op, and initChatting attaches the listeners itself.
        messageRef?.addChildEventListener(mChattingEvent)
        pushEnableRef?.addValueEventListener(mPushEnableEvent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val chattingObject = arguments?.getSerializable(KEY_CHATTING_ID) as Chatting?
        if (chattingObject == null || chattingObject.key.isEmpty()){
            activity?.toast(R.string.toast_wrong_chat_info)
            fragmentManager?.popBackStack()
            return
        }

        // 대화방 객체 기억
        this.chatting = chattingObject

        chattingList?.layoutManager = LinearLayoutManager(context)
        this.chatRoomAdapter = ChatAdapter(context)
        chattingList?.adapter = chatRoomAdapter

        editLayout.visibility = if(chatting == null || chatting!!.isFinished) View.GONE else View.VISIBLE

        val key = chatting?.key ?: run{
            toast("잘못된 정보입니다.")
            return
        }
        title.text = chattingObject.userinfo

        // Runs in order: the partner's public data, then the local messages, then the live
        // listeners. Local history is in the adapter before any remote child event can add rows.
        lifecycleScope.launch {
            // Update UserPublic
            val userPublic = viewModel.updateUserPublic(chattingObject.user)

            // 로컬 메세지 읽음 표시
            val messages = database.messageDao().getAllLocalMessage(key).toMutableList()
            messages.forEach {
                it.read = true
            }
            // Sorting only happens when there are at least two messages, using
            // ComparatorByUpdated.
            if (messages.size > 1) messages.sortWith(ComparatorByUpdated())

            // Each stored message is copied with the freshly fetched userPublic, so every row
            // shows the same partner data.
            chatRoomAdapter.contentList.addAll(messages.map {
                it.copy(userPublic = userPublic)
            })
            chatRoomAdapter.notifyDataSetChanged()
            chattingList?.scrollToPosition(chatRoomAdapter.contentList.lastIndex)

            // 채팅시작
            initChatting()

            // 읽음처리
            updateMessageRead()
        }

        AnalyticsLogger.logScreen("대화상세")
    }

    override fun onDestroy() {
        super.onDestroy()
        chatFinishedEvent?.unsubscribe()
        reportMessageEvent?.unsubscribe()
        reportPhotoEvent?.unsubscribe()
        chatImageClickEvent?.unsubscribe()
    }

    override fun initEventBus() {
        super.initEventBus()
        // Only events for this room's key replace chatting and refresh which input or finished
        // notice is visible.
        chatFinishedEvent = EventBus.listen(ChatFinishedEvent::class.java).subscribe{
            if (it.chatting.key == chatting?.key) {
                chatting = it.chatting
                // ui 업데이트
                updateUI()
            }
        }
        reportMessageEvent = EventBus.listen(ReportMessageEvent::class.java).subscribe(ReportRequestHandler(this))
        reportPhotoEvent = EventBus.listen(ReportPhotoEvent::class.java).subscribe(ImageReportRequestHandler(this))
        chatImageClickEvent = EventBus.listen(ChatImageClickEvent::class.java).subscribe(PhotoMessageCallback(this))
    }

    override fun initView() {
        super.initView()
        btnBack?.clicks(disposables = disposables) {
            fragmentManager?.popBackStack()
        }
        btnMore?.clicks(disposables = disposables) {
            showExtraSheet()
        }
        btnPhoto?.clicks(disposables = disposables, onClick = KeyDialogClickListener(this))
        btnSend?.clicks(disposables = disposables) {
            // The message goes out only when chatting exists and isFinished is false; a null
            // chatting also gets the finished-chat toast.
            if (chatting?.isFinished == false) sendMessage() else {
                activity?.toast(R.string.toast_finished_chat)
            }
        }
    }

    internal fun alertReport(){
        context?.alert {
            title = getString(R.string.alert_report_title)
            // Choosing yes turns on report mode in the adapter and redraws every row.
            yesButton { enableReportMode() }
            noButton {}
        }?.show()
    }

    internal fun enableReportMode(){
        chatRoomAdapter.reportMode = true
        chatRoomAdapter.notifyDataSetChanged()
    }

    internal fun disableReportMode(){
        chatRoomAdapter.reportMode = false
        chatRoomAdapter.notifyDataSetChanged()
    }

    private fun showExtraSheet() {
        activity?.let {
            // The current reportMode is handed to the sheet together with a listener that calls
            // back into this fragment.
            BottomSheetFragment.chattingRoom(it, chatRoomAdapter.reportMode, BottomSheetActionListener(this))
        }
    }

    /**
     * Each ref is built only while still null, so repeated calls reuse the existing listeners
     * instead of creating new ones.
     */
    private fun initChatting(){
        val uid = App.UID
        val key = chatting?.key ?: ""
        if (uid.isBlank() || key.isBlank()){
            activity?.toast("잘못된 상대입니다. 다시 시도하세요")
            fragmentManager?.popBackStack()
            return
        }

        if (messageRef == null) {
            val url = AppEnvironment.ROOT + "/chattingmessage/" + key
            // Returns without attaching anything when containsEmpty reports a problem with the
            // path.
            if (url.containsEmpty(activity, "addChild")) return
            messageRef = FirebaseDatabase.getInstance().reference.child(url)
            messageRef?.removeEventListener(mChattingEvent)
            messageRef?.addChildEventListener(mChattingEvent)
        }
        if (pushEnableRef == null) {
            // Reads the partner's (chatting.user) entry for this chat, so pushEnabled reflects
            // whether the receiver accepts pushes for this room.
            val url  = AppEnvironment.ROOT + "/chattingList/" + chatting?.user + "/" + chatting?.key + "/pushEnabled"
            if (url.containsEmpty()) return
            pushEnableRef = FirebaseDatabase.getInstance().reference.child(url)
            pushEnableRef?.removeEventListener(mPushEnableEvent)
            pushEnableRef?.addValueEventListener(mPushEnableEvent)
        }

    }


    /**
     * With str null the text comes from the edit box; the box is cleared only after the server
     * accepts the write.
     */
    private fun sendMessage(str: String? = null) {
        val key = chatting?.key ?: ""
        val uid = App.UID
        val user = chatting?.user?: ""

        if (key.isBlank() || user.isBlank()){
            activity?.toast("데이터가 잘못되었습니다.")
            return
        }

        val message = str ?: editMessage?.editableText?.toString() ?: ""

        if (message.isBlank()) {
            activity?.toast("내용을 입력하세요")
            return
        }

        // 1. 메세지 도배
        if (checkDuplication(message)) return

        // 2. 최근 보낸 메세지 10개와 현재 메세지를 이어붙임
        val chatMessages = database.messageDao().getMyLast10Messages(key, uid).toMutableList().reversed()
        val chatBuilder = StringBuilder()
        chatMessages.forEach {
            chatBuilder.append(it.content)
        }
        chatBuilder.append(message)

        // Runs after the duplicate check, so an attempt refused for speed has still advanced
        // duplicationCount.
        if (checkChatSpeeding(message)) return

        var url = AppEnvironment.ROOT + "/chattingmessage/" + key

        if (url.containsEmpty(activity, "push")) return

        var mChat = FirebaseDatabase.getInstance().reference.child(url)
        // The generated push key names the message node in the update below and is also the
        // LocalMessage uuid. A null key becomes empty, and the send stops there.
        var pid = mChat.push().key
        if (pid == null) pid = ""
        if (pid.isEmpty()) return

        var fMessage = message
        // The event only reports that banned text was found; the replacement on the next line runs
        // in every case, and it is the replaced text that is stored and pushed.
        if (message.containBannedMacro(database)) EventBus.publish(ContainedBannedMacroEvent("전송한 메세지에"))
        fMessage = message.replaceBannedMacro(database)

        val timestamp = System.currentTimeMillis()

        val values = HashMap<String, Any?>()

        val chatMessage = ChattingMessage(
                key,
                fMessage,
                TYPE_MESSAGE,
                uid,
                user,
                timestamp)

        // All six paths go in one updateChildren call, so the message, both users' list entries
        // (latest text and time) and the sender's messagecnt reset are applied together or not at
        // all.
        values.put(AppEnvironment.ROOT + "/chattingmessage/" + key +"/"+pid, chatMessage)
        values.put(AppEnvironment.ROOT + "/chattingList/" + user + "/" + key + "/message", fMessage)
        values.put(AppEnvironment.ROOT + "/chattingList/" + user + "/" + key + "/updated", timestamp)
        values.put(AppEnvironment.ROOT + "/chattingList/" + uid + "/" + key + "/message", fMessage)
        values.put(AppEnvironment.ROOT + "/chattingList/" + uid + "/" + key + "/updated", timestamp)
        values.put(AppEnvironment.ROOT + "/userpublic/" + uid + "/messagecnt", 0)

        if (values.containsEmpty(activity)) return

        val lMessage = LocalMessage(
                uuid = pid,
                chattingkey = key,
                content = chatMessage.content,
                type = chatMessage.type,
                updated = chatMessage.updated,
                sender = chatMessage.sender,
                receiver = user)

        // The message is shown before the server answers; insertMessage returns the rows to
        // append. With 20 rows and two returned, the list grows to 22 and the insertion is
        // announced from position 20 with count 2.
        val afterList = insertMessage(key, chatMessage.updated, lMessage)
        chatRoomAdapter.contentList?.addAll(afterList)
        chatRoomAdapter.notifyItemRangeInserted(chatRoomAdapter.contentList.size - afterList.size, afterList.size)
        chattingList?.scrollToPosition(chatRoomAdapter.contentList.lastIndex)

        // 상대의 read 카운트 증가
        EventBus.publish(PlusTransactionEvent(AppEnvironment.ROOT + "/chattingList/" + user + "/" + key + "/read", 1))

        FirebaseDatabase.getInstance().reference
                .updateChildren(values)
                .addOnSuccessListener {
                    if (pushEnabled){
                        val pushMap = HashMap<String, Any>()
                        pushMap.put("type", "message")
                        pushMap.put("value", key)
                        sendPush(user, fMessage, BaseFragment.Companion.PushType.MESSAGE, pushMap)
                    }
                    // Stores the raw input, as checkDuplication compares it, and only once the
                    // server accepted the write.
                    previousMessage = message
                    previousSentTime = System.currentTimeMillis()
                    editMessage?.setText("")
                }.addOnFailureListener{
                    activity?.toast("메세지가 전송되지 않았습니다.")
                }

    }

    /**
     * 1초 내의 도배에 대해 메세지 제한
     */
    private fun checkChatSpeeding(message: String) : Boolean {
        // Measured from the last successful send. If it was at 5000 ms and the new attempt comes
        // at 5600 ms, the gap of 600 is under 1000 and the send is refused; the initial value 0
        // lets the first message through.
        val isSpeeding = (System.currentTimeMillis() - previousSentTime) < 1000
        if (isSpeeding) activity?.toast("너무 짧은 시간에 메세지를 전송을 시도했습니다. 잠시후 다시 시도하세요.")
        return isSpeeding
    }

    /**
     * 3번을 초과한 중복 메세지에 대해 메세지 제한
     */
    private fun checkDuplication(message: String): Boolean {
        if (message == previousMessage){
            duplicationCount++
        } else {
            duplicationCount = 0
        }
        if (duplicationCount > MAX_DUPLICATION_COUNT) {
            activity?.toast("중복 및 도배 채팅은 입력이 제한됩니다.")
            return true
        }
        return false
    }

    /**
     * Sets this user's unread counter for the room to 0 at the stored path.
     */
    internal fun updateMessageRead(){
        // 읽은 메세지 개수 업데이트
        val uid = App.UID
        val key = chatting?.key ?: ""
        var url = AppEnvironment.ROOT + "/chattingList/" + uid + "/" + key+ "/read"
        if (url.containsEmpty()) return
        FirebaseDatabase.getInstance().reference.child(url).setValue(0)
    }

    internal fun checkIfFinished(){
        // 종료된 채팅이면 상대 정보 확인
        if (chatting?.isFinished == true){
            val blockUser = chatting?.user
            val url = AppEnvironment.ROOT + "/userpublic/" + blockUser
            if (url.containsEmpty(activity)) return
            val ref = FirebaseDatabase.getInstance().reference.child(url)
            ref.addListenerForSingleValueEvent(ChattingExistenceListener(this))
        } else {
            finishChatting(true)
        }


    }



    /**
     * Needs a uid, partner, key and non-empty last message, otherwise it only shows a toast. With
     * block set, the local block row is inserted before the server write is attempted.
     */
    internal fun  finishChatting(block : Boolean = false){
        val values = HashMap<String, Any?>()

        val uid = App.UID
        val user = chatting?.user ?: ""
        val key = chatting?.key
        val nickname = App.userPublic?.nickname
        val isFinished = chatting?.isFinished
        val message = chatting?.message
        val userInfo = chatting?.userinfo
        val updated = chatting?.updated

        if (uid.isBlank() || user.isBlank() || key.isNullOrEmpty() || message.isNullOrEmpty()){
            activity?.toast("데이터가 잘못되었습니다.")
            return
        }

        if (block){
            database.localBlockUserDao().insertBlockUser(LocalBlockUser(user))
            values.put(AppEnvironment.ROOT + "/blocked/" + user + "/" + uid, true) // 상대입장에서 blocked
        }


        values.put(AppEnvironment.ROOT + "/chattingList/" + uid  + "/" + key +"/isFinished", true) // 나의 채팅방 종료 처리
        // The partner's flag is written only when the chat is known to be open; a chat already
        // finished keeps only this user's flag change.
        if (isFinished == false){
            // 종료되지 않았으면 상대의 채팅방도 종료 처리
            values.put(AppEnvironment.ROOT + "/chattingList/" + user + "/" + key +"/isFinished", true)
        }
        // A null value in updateChildren deletes the node, so the room's whole message history is
        // removed in the same atomic update.
        values.put(AppEnvironment.ROOT + "/chattingmessage/" + key, null) // 채팅 내용 제거

        executeFinishChatting(values, block, user)
    }

    private fun executeFinishChatting(map: HashMap<String, Any?>, block: Boolean, yourUid: String){

        if (map.containsEmpty(activity)) return

        FirebaseDatabase.getInstance().reference
            .updateChildren(map)
            .addOnSuccessListener {
                // The input group is hidden and the finished notice shown before the screen is
                // popped.
                groupChatLayout?.visibility = View.GONE
                textFinishedChat?.visibility = View.VISIBLE

                AppUtils.hideKeyboard(activity)

                // 채팅방 목록으로 돌아가기
                backToList()

                // BlockEvent is published only after the server accepted the map, carrying the
                // partner's uid.
                if (block) EventBus.publish(BlockEvent(yourUid))
            }.addOnFailureListener {
                activity?.toast("대화방 종료 실패")
            }
    }

    private fun backToList(){
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun updateUI(){
        // The input shows only for a present, unfinished chat; the finished notice only for a finished one.
        groupChatLayout?.visibility = if (chatting != null && chatting?.isFinished != true) View.VISIBLE else View.GONE
        textFinishedChat?.visibility = if (chatting?.isFinished == true) View.VISIBLE else View.GONE
    }

    internal fun logSendKey(key: String){
        var url = ""
        // The lookup runs only for a non-blank partner; otherwise the url stays empty and nothing
        // is read.
        if (chatting?.user != null && chatting!!.user.isBlank() == false ) url = AppEnvironment.ROOT + "/userpublic/" + chatting?.user
        if (url.isEmpty()) return
        val ref = FirebaseDatabase.getInstance().reference.child(url)
        ref.addListenerForSingleValueEvent(SpendKeyListener(key))
    }

    internal fun requestImage(){
        // The picker is limited to the gallery, crops, and gets 200 as its compress size limit;
        // the result arrives in the lambda below.
        ImagePicker.with(this)
                .galleryOnly()
                .crop()
                .compress(200)
                .start { resultCode, data ->
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        val uri = data.data
                        if (uri != null) {
                            val filePath = ImagePicker.getFilePath(data) ?: ""
                            val exif = ExifInterface(filePath)
                            val originalBitmap = MediaStore.Images.Media.getBitmap(requireActivity().contentResolver, uri)
                            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                            // EXIF orientation becomes degrees: ROTATE_90 gives 90, which goes
                            // through ImageFileHelper.getDegree before rotating. Orientations not
                            // listed here, such as flips, give 0.
                            val degree = when (orientation) {
                                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                                else -> 0
                            }
                            val rotatedBitmap = ImageFileHelper.rotateBitmap(originalBitmap, ImageFileHelper.getDegree(degree))
                            // The rotated bitmap is saved to a file; that path is later passed to
                            // ImageRemoveListener once the upload completes.
                            val savedPath = ImageFileHelper.saveBitmapToFile(requireContext(), rotatedBitmap)
                            show()
                            uploadImage(savedPath, rotatedBitmap)
                        }
                    }
                }
    }

    /**
     * Uploads to ROOT/<date folder>/<uid>_<ts>.jpg, where ts is the same timestamp handed to
     * PhotoSendListener. Returns true when key or user is blank, before anything is uploaded, and
     * false once the upload has started.
     */
    private fun uploadImage(path: String, bitmap: Bitmap) : Boolean{

        val uid = App.UID
        val key = chatting?.key ?: ""
        val user = chatting?.user ?: ""

        val storage = FirebaseStorage.getInstance()
        val storageRef = storage.reference
        val ts = System.currentTimeMillis()
        val folderName = ts.getPhotoPathFromDate()
        val fileName = uid +"_" + ts
        val imagesRef = storageRef.child(AppEnvironment.ROOT + "/" + folderName + "/" + fileName + ".jpg")
        val baos = ByteArrayOutputStream()
        if (key.isBlank() || user.isBlank()) return true

        // The bitmap is re-encoded as JPEG at quality 100 into memory and sent with putBytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val data = baos.toByteArray()

        show()
        val uploadTask = imagesRef.putBytes(data)
        uploadTask.addOnSuccessListener(PhotoSendListener(this, key, fileName, ts, uid, user))
                .addOnFailureListener{
                    hide()
                    activity?.toast("업로드를 실패했습니다.")
                }
                .addOnCompleteListener(ImageRemoveListener(path))

        return false
    }
}

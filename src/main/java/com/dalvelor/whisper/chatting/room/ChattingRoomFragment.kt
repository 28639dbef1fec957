package com.dalvelor.whisper.chatting.room

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.dalvelor.whisper.R
import com.dalvelor.whisper.event.ChatImageClickEvent
import com.dalvelor.whisper.event.KeyChargeEvent
import com.dalvelor.whisper.event.ReportMessageEvent
import com.dalvelor.whisper.event.ReportPhotoEvent
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.model.Chatting
import com.dalvelor.whisper.ui.base.BaseFragment
import com.dalvelor.whisper.imagedetail.ImageDetailFragment
import com.dalvelor.whisper.util.WhisperUtils
import com.dalvelor.whisper.util.showFragment
import kotlinx.coroutines.launch
import org.jetbrains.anko.alert
import org.jetbrains.anko.customView
import org.jetbrains.anko.noButton
import org.jetbrains.anko.radioButton
import org.jetbrains.anko.radioGroup
import org.jetbrains.anko.toast
import org.jetbrains.anko.yesButton
import rx.functions.Action1

class ChattingRoomFragment : BaseFragment<FragmentChattingRoomBinding, ChattingRoomEvent, ChattingRoomViewModel>() {
    private var chatting: Chatting? = null
    /**
     * Set only by enableReportMode and cleared only by the report close button; while true,
     * toolbar close requests are ignored so the user cannot leave mid-report.
     */
    private var reportInputLocked: Boolean = false

    companion object {
        fun instance(chatting: Chatting): ChattingRoomFragment {
            return ChattingRoomFragment().also {
                it.chatting = chatting
            }
        }
    }

    override val viewModel: ChattingRoomViewModel by viewModels()

    private val adapterListener by lazy {
        object : ChattingRoomListAdapter.ChattingRoomListAdapterListener {
            override fun onClick(event: ChattingRoomClickEvent) {
                when (event) {
                    is ChattingRoomClickEvent.PhotoMessageClick -> goImagePage(event.content)
                    is ChattingRoomClickEvent.OpenImageForReport -> {
                        viewModel.onReportPhotoEvent(event.url)
                    }
                    is ChattingRoomClickEvent.ReportMessage -> {
                        viewModel.onReportMessageEvent(event.message)
                    }
                }
            }
        }
    }
    private val chattingListAdapter by lazy {
        ChattingRoomListAdapter(adapterListener)
    }

    private val messageChangeListener = object : ValueEventListener {
        override fun onCancelled(error: DatabaseError) {
        }

        override fun onDataChange(snapshot: DataSnapshot) {
            lifecycleScope.launch {
                binding.rv.scrollToPosition(chattingListAdapter.getChatList().size - 1)
                if (snapshot.exists()) {
                    val data = MessageBox.fromSnapShot(snapshot)
                    // HELLO messages raise no new-message alarm and are never added to the list,
                    // but they still update the last-message key below.
                    if (data.type != MessageType.HELLO) {
                        manager.alarmManager.newMessage()
                    }
                    // The same listener is registered for both new messages and a one-off read, so
                    // the latest message can arrive twice; a repeat of the last key is dropped. An
                    // empty key is never treated as a repeat.
                    if (viewModel.getLastMessage()?.key == data.key && data.key.isNotEmpty()) {
                        return@launch
                    }
                    // Recorded before the HELLO check so a later duplicate HELLO is also filtered
                    // out.
                    viewModel.setLastMessageKey(data.key)
                    if (data.type != MessageType.HELLO) {
                        chattingListAdapter.addChatting(data)
                    }
                }
            }
        }
    }
    private val profilePhotoSelectListener = object : ValueEventListener {
        override fun onCancelled(error: DatabaseError) {

        }

        override fun onDataChange(snapshot: DataSnapshot) {
            setImageList(snapshot)
        }
    }
    private val profilePhotoListener = object : Action1<Event> {
        override fun call(event: Event?) {
            if (event is ProfilePhotoMessageReceiveEvent) {
                sendImage(event.content)
            } else if (event is KeyChargeEvent) {
                // After a key charge, the photo-request score is reset to 1.
                manager.pref.setRequestPhotoScore(1)
            } else if (event is ChatImagePickEvent) {
                sendImage(event.content.uri)
            }
        }
    }
    val chattingExistenceChecker: ValueEventListener = object : ValueEventListener {
        override fun onCancelled(p0: DatabaseError) {
        }

        // If the snapshot exists, the chat is closed with the "ended" toast. Otherwise the user is
        // asked to confirm, and the chat stays open if they decline.
        override fun onDataChange(p0: DataSnapshot) {
            if (p0.exists()) {
                finishChatting(true)
            } else {
                activity?.alert {
                    message = "존재하지 않는 사용자입니다. 대화를 종료하시겠습니까?"
                    yesButton {
                        finishChatting(true)
                    }
                }?.show()
            }
        }
    }
    private val notifier by lazy {
        object : SendNotification {
            override fun onSendMessage(data: MessageBox) {
                viewModel.sendNotification(chatting, data)
            }
        }
    }

    override fun onFlowEvent() {
        launchAndRepeatWithViewLifecycle {
            viewModel.viewModelFlow.collect { event ->
                if (event is ChattingRoomEvent.UpdateImageList) {
                    setImageList(event.snapshot)
                }
            }
        }
    }

    private fun setImageList(snapshot: DataSnapshot) {
        // Throws if the snapshot value is null or not a HashMap.
        var map = snapshot.value as HashMap<*, *>
        // A "true" key marks that selectable photos exist; every other entry is one photo. Without
        // the marker, an image is requested instead, which may cost a key.
        if (map.containsKey("true")) {
            loadImages(map).let {
                (activity as MainActivity).openImageSelectPage(it)
            }
        } else {
            requestImage()
        }
    }

    override fun beforeOnCreateView() {
        drawerLayout = binding.drawerLayout
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        initActionBar(binding.toolbar, true)
        setChatInfo(chatting)
        setting.checkAndSetBlockEnough()
        setupBottomMenuUi(binding.bottomMenuPhoto, binding.bottomMenuBlock, binding.bottomMenuMute)
        setupBottomMenuActions(binding.bottomMenuPhoto, binding.bottomMenuBlock, binding.bottomMenuMute)
        setupReportUi(binding.reportModeContainer, binding.btnReportClose, binding.tvReportTitle, binding.btnReportComplete)
        binding.tvMessage.requestFocus()

        binding.rv.adapter = chattingListAdapter
        // With no item animator, each message appended by onDataChange appears without a change
        // animation.
        binding.rv.itemAnimator = null
        // The view model is initialized only when a Chatting was passed through instance().
        chatting?.let { viewModel.initialize(it) }
        viewModel.setOnMessageDeleteListener(null)
        // The same listener serves both the live add subscription and the one-off read below; the
        // key check in onDataChange absorbs the overlap.
        viewModel.setOnMessageAddListener(messageChangeListener, lifecycleScope)
        viewModel.onMessageValueReadOnce(messageChangeListener)
        viewModel.addProfilePhotoSelectListener(profilePhotoSelectListener)
        viewModel.onExistenceChanged(chattingExistenceChecker)
        setNotifyResetListener()
    }

    private fun setupBottomMenuUi(vararg views: View) {
        setting.setupBottomMenuButtonUi(R.color.chatting_bottom_menu_text, *views)
    }

    private fun setupBottomMenuActions(
        photoButton: ImageView,
        blockButton: ImageView,
        muteButton: ImageView
    ) {
        photoButton.setOnClickListener { setting.addImage(chattingListAdapter.getChatList(), true) }
        blockButton.setOnClickListener {
            chatting?.let { currentChatting ->
                setting.toggleBlock(currentChatting) { notifier.onSendMessage(it) }
            }
        }
        muteButton.setOnClickListener {
            chatting?.let { currentChatting ->
                setting.toggleNotification(currentChatting)
            }
        }
    }

    private fun setupReportUi(
        containerView: View,
        closeButton: ImageView,
        reportTitleText: TextView,
        reportCompleteButton: TextView
    ) {
        // A saturation of 1 is the identity matrix, so colours stay unchanged; only the filter
        // object is attached.
        containerView.background.colorFilter = ColorMatrixColorFilter(ColorMatrix().also { it.setSaturation(1f) })
        closeButton.setOnClickListener {
            reportInputLocked = false
            containerView.visibility = View.GONE
        }
        reportCompleteButton.setOnClickListener {
            reportTitleText.text?.let {
                activity?.let { activity ->
                    finishChatting(false)
                    toast("신고가 완료되었습니다.")
                }
            }
        }
    }

    fun showReportModeDialog() {
        requireActivity().alert {
            message = "신고가 음란,욕설,광고,도배등의 사유에 적합하지 않는 경우 패널티를 받으실 수 있습니다."
            positiveButton("확인") {
                enableReportMode()
            }
            noButton { }
        }.show()
    }

    override fun onDestroy() {
        // Undoes the registrations from onInitView so the database callbacks stop touching this
        // fragment's binding.
        viewModel.removeMessageAddListener(messageChangeListener)
        viewModel.removeProfilePhotoListener(profilePhotoSelectListener)
        activity?.let {
            WhisperUtils.clearEvent(it, profilePhotoListener)
            WhisperUtils.clearEvent(it, reportMessageListener)
            WhisperUtils.clearEvent(it, chatImageClickListener)
            WhisperUtils.clearEvent(it, reportPhotoListener)
        }
        // Passing null detaches the existence listener set in onInitView.
        viewModel.onExistenceChanged(null)
        setting?.removeNotifyResetListener(notifierResetListener)
        super.onDestroy()
    }

    /**
     * Click
     */
    override fun onClick(v: View) {
        when (v.id) {
        }
    }

    private val notifierResetListener by lazy {
        // The incoming event is ignored. Any reset restores the mute button to its "off" look,
        // matching the unmuted branch of setChatInfo.
        Action1<Event> { event ->
            getSetting().initNotifyRemain().also {
                binding.bottomMenuMute.setBackgroundResource(R.drawable.bg_oval_0699ff)
                binding.bottomMenuMute.setImageResource(R.drawable.ic_chatting_mute_off)
            }
        }
    }

    /**
     * Method
     */
    private fun setNotifyResetListener() {
        setting.addNotifyResetListener(notifierResetListener)
    }

    private fun setChatInfo(chatting: Chatting?) {
        chatting?.let {
            // Red background with the "on" icon means the state is active; blue with "off" means
            // inactive. The same pair is used for block and mute.
            if (setting.isBlock(it)) {
                binding.bottomMenuBlock.setBackgroundResource(R.drawable.bg_oval_ff503c)
                binding.bottomMenuBlock.setImageResource(R.drawable.ic_chatting_block_on)
            } else {
                binding.bottomMenuBlock.setBackgroundResource(R.drawable.bg_oval_0699ff)
                binding.bottomMenuBlock.setImageResource(R.drawable.ic_chatting_block_off)
            }
            if (setting.isMute(it)) {
                binding.bottomMenuMute.setBackgroundResource(R.drawable.bg_oval_ff503c)
                binding.bottomMenuMute.setImageResource(R.drawable.ic_chatting_mute_on)
            } else {
                binding.bottomMenuMute.setBackgroundResource(R.drawable.bg_oval_0699ff)
                binding.bottomMenuMute.setImageResource(R.drawable.ic_chatting_mute_off)
            }
        }

    }

    private fun loadImages(data: HashMap<*, *>): Collection<PhotoBox> {
        val photoList = ArrayList<PhotoBox>()
        data.forEach {
            // Skips the "true" marker entry so only photo maps are parsed.
            if (it.key != "true") {
                val photo = PhotoBox.fromMap(it.value as HashMap<String, Any?>?)
                photoList.add(photo)
            }
        }
        return photoList
    }

    private val reportMessageListener = Action1<ReportMessageEvent> { event ->
        var btn1: RadioButton? = null
        var btn2: RadioButton? = null
        var btn3: RadioButton? = null
        var btn4: RadioButton? = null
        requireActivity().alert {
            message = "'" + event.message.content + "' 내용을 신고하시겠습니까?\n(특별한 사유없이 신고 시 패널티가 적용됩니다.)"
            customView {
                radioGroup {
                    btn1 = radioButton { text = "욕설 및 비방" }
                    btn2 = radioButton { text = "음란성 및 성적표현" }
                    btn3 = radioButton { text = "특정인물 비하 및 정치" }
                    btn4 = radioButton { text = "기타사유" }
                }
            }
            positiveButton("신고하기") {
                // A reason has to be selected before the report is sent
                if (btn1?.isChecked == false && btn2?.isChecked == false
                    && btn3?.isChecked == false && btn4?.isChecked == false
                ) {
                    requireActivity().toast("신고사유를 선택해주세요")
                    return@positiveButton
                }
                // One button is known to be checked here, so the else branch means the fourth one.
                val reason = when {
                    btn1?.isChecked == true -> btn1?.text.toString()
                    btn2?.isChecked == true -> btn2?.text.toString()
                    btn3?.isChecked == true -> btn3?.text.toString()
                    else -> btn4?.text.toString()
                }
                // Message reports use type 7 and photo reports use type 6. When chatting is null,
                // user and userinfo fall back to empty strings.
                report(
                    7,
                    reason,
                    event.message.content,
                    "${AppEnvironment.ROOT}/chattingList/${chatting?.key}",
                    data = event.message.data,
                    user = chatting?.user ?: "",
                    userinfo = chatting?.userinfo ?: ""
                )
            }
        }.show()
    }

    private val reportPhotoListener = Action1<ReportPhotoEvent> { event ->
        requireActivity().alert {
            message = "이미지를 신고하시겠습니까?\n(특별한 사유없이 신고 시 패널티가 적용됩니다.)"
            positiveButton("신고하기") {
                report(
                    6,
                    "음란성 및 성적표현",
                    "이미지 신고",
                    "${AppEnvironment.ROOT}/chattingList/${chatting?.key}",
                    data = event.message.data,
                    user = chatting?.user ?: "",
                    userinfo = chatting?.userinfo ?: ""
                )
            }
        }.show()
    }

    private val chatImageClickListener = Action1<ChatImageClickEvent> { event ->
        lifecycleScope.launch {
            val pagerResponse = viewModel.getAllPhotoMessage(event.content)
            // instance() takes the photo list and then the start index, as in goImagePage, so the
            // pair is read second-then-first.
            showFragment(
                parentFragmentManager,
                ImageDetailFragment.instance(pagerResponse.second, pagerResponse.first)
            )
        }
    }

    private val imageRequestDialog = { hasKey: Boolean ->
        requireActivity().alert {
            // One dialog covers both cases: with a key, confirming requests an image; without one,
            // confirming publishes a KeyChargeEvent.
            message = if (hasKey) "열쇠 1개가 소모됩니다. 이미지를 전송하시겠습니까?" else "열쇠가 없습니다. 충전하시겠습니까?"
            yesButton {
                if (hasKey) {
                    requestImage()
                } else {
                    EventBus.publish(KeyChargeEvent())
                }
            }
        }.show()
    }

    fun requestHasKey() = viewModel.hasPhotoSelectKey(chatting)

    fun requestImage() {
        if (requestHasKey()) {
            setting.addImage(chattingListAdapter.getChatList(), false)
        } else {
            // Only the no-key branch of the dialog is reached from here; with a key the picker
            // opens directly.
            imageRequestDialog(false)
        }
    }

    private fun goImagePage(arr: ArrayList<PhotoBox>) {
        activity?.let {
            // Always opens at the first photo of the tapped message.
            showFragment(parentFragmentManager, ImageDetailFragment.instance(arr, 0))
        }
    }

    private fun sendImage(uri: Uri) {
        chatting?.let {
            // The view model and room key are read before launching, so the upload targets the
            // room that was current when the image was picked.
            val chattingRoomViewModel = viewModel
            val chattingRoomKey = it.key
            lifecycleScope.launch {
                chattingRoomViewModel.uploadChatPhoto(uri, chattingRoomKey)
            }
        }
    }

    private fun initActionBar(barRoot: View,battonsActivate: Boolean){
        // The barRoot parameter is used only for the double-click guard; buttons are looked up on
        // binding.toolbar.
        binding.toolbar.also { root ->
            if (battonsActivate) {
                root.findViewById<View>(R.id.ibt_right_top).run {
                    setOnClickListener {
                        (manager.currentActivity as HdActivity).run {
                            getSetting()?.checkAndBlockSetting().also { chatting?.let { showMenu(it) } }
                        }
                    }
                }
            }
            root.findViewById<TextView>(R.id.tv_title).run {
                text = "고해소"
            }
        }
        binding.toolbar.closeRequested.observe(viewLifecycleOwner, Observer {
            activity?.apply {
                if (reportInputLocked) {
                    return@Observer
                }
                Log.e("ChattingBack", "btn work ok")
                avoidDoubleClick(barRoot)
                finish()
            }
        })
    }

    fun finishChatting(showToast: Boolean) {
        // The work is held until the fragment is resumed, so a call made from a dialog callback or
        // while paused runs later, not immediately.
        lifecycleScope.launchWhenResumed {
            viewModel.removeChattingRoomListener()
            // The room is removed from recent chats before finishing, so it does not reappear in
            // the list.
            manager.databaseManager.removeRecentChatting(chatting)
            if (showToast) {
                toast("대화가 종료되었습니다.")
            }
            finish()
        }
    }

    fun enableReportMode() {
        reportInputLocked = true
        binding.reportModeContainer.let {
            it.foreground = ColorDrawable(WhisperUtils.getColor(context, R.color.blackGray80))
            it.visibility = View.VISIBLE
        }
    }

}

/*
 * Shows one story and its replies, and lets the user reply, react, report and delete, backed by a
 * StoryDetailViewModel keyed by the story uid from the fragment arguments. onCreate must assign
 * that uid before anything reads the lazy viewModel; onViewCreated then connects the story, and
 * onDestroy disconnects it and drops the nickname-block subscription. Observers of the added,
 * modified and removed reply LiveData edit the adapter's contentList in place, keeping the first
 * item at the top, then each main reply followed by its sub replies. Dialog and click-handler
 * objects are built with this fragment as an argument, and async work runs in lifecycleScope
 * between show() and hide().
 */
package com.dalvelor.whisper.story.detail

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.event.ContainedBannedMacroEvent
import com.dalvelor.whisper.event.NickNameBlockedChangedEvent
import com.dalvelor.whisper.event.StoryReplyCntChangedEvent
import com.dalvelor.whisper.model.AnalyticsLogger
import com.dalvelor.whisper.model.WhisperReply
import com.dalvelor.whisper.room.entity.StoryFeel
import com.dalvelor.whisper.setting.SettingFragment
import com.dalvelor.whisper.ui.base.MessageSender
import com.dalvelor.whisper.util.containBannedMacro
import com.dalvelor.whisper.util.isTimePast
import com.dalvelor.whisper.util.replaceBannedMacro
import com.dalvelor.whisper.util.showFragment
import com.dalvelor.whisper.story.detail.checkReportStory as checkReportStoryCoroutine
import com.dalvelor.whisper.story.detail.checkReportStoryReply as checkReportStoryReplyCoroutine
import com.dalvelor.whisper.story.detail.deleteReply as deleteReplyCoroutine
import com.dalvelor.whisper.util2.AppUtils
import com.dalvelor.whisper.util2.clicks
import com.dalvelor.whisper.manager.EventBus
import kotlinx.android.synthetic.main.fragment_story_detail.*
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import kotlin.properties.Delegates
import org.jetbrains.anko.alert
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import rx.Subscription

class StoryDetailFragment : MessageSender(R.layout.fragment_story_detail) {

    companion object {

        private const val KEY_STORY_UID = "KEY_STORY_UID"

        /**
         * Stores the uid in the arguments under KEY_STORY_UID for onCreate to read back. A
         * fragment built any other way leaves storyUid unassigned, and the first read of viewModel
         * then throws, because Delegates.notNull throws when read before assignment.
         */
        fun instance(storyUid: String): Fragment {
            val fragment = StoryDetailFragment()

            val bundle = Bundle()
            bundle.putString(KEY_STORY_UID, storyUid)

            fragment.arguments = bundle

            return fragment
        }

        /**
         * Values of StoryFeel.myFeel. updateGoodBad treats picking the value already stored as a
         * return to MY_FEEL_NOT_YET.
         */
        const val MY_FEEL_NOT_YET = 0
        const val MY_FEEL_GOOD = 1
        const val MY_FEEL_BAD = 2
    }

    /**
     * Held so onDestroy can unsubscribe the EventBus listener that initEventBus creates.
     */
    private var nickNameBlockedChanged: Subscription? = null

    lateinit var mStoryDetailAdapter: StoryDetailAdapter

    private var storyUid: String by Delegates.notNull()

    /**
     * Resolved on first read with storyUid as its parameter, so that read must come after
     * onCreate. LazyThreadSafetyMode.NONE means it is meant to be read from a single thread only.
     */
    val viewModel: StoryDetailViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<StoryDetailViewModel> {
            parametersOf(storyUid)
        }
    }

    private val detailListener = StoryDetailListenerImpl(this)

    /**
     * Sets the input row from the story's cleanReplyEnabled. With the flag false, input is
     * enabled. With it true, input is enabled only if App.userPublic is present and
     * nickNameBlocked is false, because a null user makes the comparison false. With the flag
     * null, input is disabled. Until a story is loaded it returns early, so the all-disabled state
     * from initView stays.
     */
    fun updateReply() {
        val whisperStory = viewModel.storyLive.value ?: return

        val show = when {
            whisperStory.cleanReplyEnabled == false -> true
            whisperStory.cleanReplyEnabled == true -> App.userPublic?.nickNameBlocked == false
            else -> false
        }


        editMessage?.isEnabled = show
        btnSend?.isEnabled = show
        checkSecret?.isEnabled = show

        editMessage?.setHint(
            if(show) R.string.write_comment else R.string.cannot_write_comment_nickname_disabled
        )

    }

    override fun initEventBus() {
        super.initEventBus()

        // Recomputes the input state whenever the nickname block changes elsewhere in the app.
        nickNameBlockedChanged = EventBus.listen(NickNameBlockedChangedEvent::class.java).subscribe {
            updateReply()
        }

        viewModel.storyLive.observe(viewLifecycleOwner, StoryLiveObserver(this))

        viewModel.replyAddedLive.observe(viewLifecycleOwner, Observer { list ->
            val oneReplyAdded = list.size == 1

            var needMoveToEnd = false

            // Only a single added main reply scrolls to the end. A single sub reply instead
            // scrolls to wherever it lands under its parent.
            if(oneReplyAdded) {
                val addedSubReply = list.last().fromReplyUid.isNullOrBlank().not()

                if(addedSubReply.not()) {
                    needMoveToEnd = true
                }
            }

            mStoryDetailAdapter.contentList.addAll(list)

            // The first element is held aside and put back at index 0. Everything after it is
            // rebuilt from WhisperReply items only, so any other kind of element past position 0
            // leaves the list.
            val firstItem = mStoryDetailAdapter.contentList.first()

            val mainReplyList = mStoryDetailAdapter.contentList.filter { it is WhisperReply && it.fromReplyUid.isNullOrBlank() }.toMutableList()
            // groupBy keeps parents in the order first seen, and each group's replies in list
            // order.
            val subReplyList = mStoryDetailAdapter.contentList.filter { it is WhisperReply && !it.fromReplyUid.isNullOrBlank() }.groupBy { (it as WhisperReply).fromReplyUid }

            // place each group of sub replies right after its parent reply
            for(item in subReplyList) {

                // Insertion searches by uid, so earlier insertions that shift indices do not
                // matter. Groups whose parent is absent are dropped. For example, mains [A, B]
                // with subs {A: [a1, a2]} become [A, a1, a2, B].
                val parentIndex = mainReplyList.indexOfFirst { (it as WhisperReply).uid == item.key }
                if(parentIndex > -1) {
                    mainReplyList.addAll(parentIndex + 1, item.value)
                }
            }


            // Positions can shift anywhere after reordering, which is why the whole adapter is
            // refreshed rather than single items.
            mStoryDetailAdapter.contentList = mutableListOf(firstItem)
            mStoryDetailAdapter.contentList.addAll(mainReplyList)

            mStoryDetailAdapter.notifyDataSetChanged()

            // Scrolls only when exactly one reply arrived and the current user wrote it. Bulk
            // loads and other users' replies leave the scroll position alone.
            if(oneReplyAdded && (list.last().writerUid == App.UID)) {

                if(needMoveToEnd) {

                    storyDetailList?.scrollToPosition(mStoryDetailAdapter.contentList.size-1)
                } else {

                    val newItemIndex = mStoryDetailAdapter.contentList.indexOfFirst {
                        it is WhisperReply && it.uid == list.last().uid
                    }

                    if(newItemIndex > -1) {

                        storyDetailList?.scrollToPosition(newItemIndex)
                    }
                }
            }

            // The published count includes both main and sub replies.
            EventBus.publish(StoryReplyCntChangedEvent(viewModel.storyUid, mStoryDetailAdapter.contentList.filterIsInstance<WhisperReply>().count()))
        })

        // Swaps each changed reply in at the same position, matched by uid. Replies not present in
        // the list are ignored.
        viewModel.replyModifiedLive.observe(viewLifecycleOwner, Observer { list ->
            list.forEach { reply ->
                val index = mStoryDetailAdapter.contentList.indexOfFirst { it is WhisperReply && it.uid == reply.uid }

                if(index > -1) {
                    mStoryDetailAdapter.contentList[index] = reply
                    mStoryDetailAdapter.notifyItemChanged(index)
                }
            }
        })

        // Searches again for each reply, so indices shifted by an earlier removal stay correct.
        // Sub replies of a removed parent are not removed here.
        viewModel.replyRemovedLive.observe(viewLifecycleOwner, Observer { list ->
            list.forEach { reply ->
                val index = mStoryDetailAdapter.contentList.indexOfFirst { it is WhisperReply && it.uid == reply.uid }

                if(index > -1) {

                    mStoryDetailAdapter.contentList.removeAt(index)
                    mStoryDetailAdapter.notifyItemRemoved(index)
                }
            }
        })
    }

    override fun initView() {
        super.initView()

        // Input stays disabled until updateReply decides it may be enabled.
        editMessage?.isEnabled = false
        btnSend?.isEnabled = false
        checkSecret?.isEnabled = false

        storyDetailList?.layoutManager = LinearLayoutManager(context)

        mStoryDetailAdapter = StoryDetailAdapter(context, detailListener)

        storyDetailList?.adapter = mStoryDetailAdapter

        btnBack?.clicks(disposables = disposables) {
            activity?.supportFragmentManager?.popBackStack()
        }
        btnDelete?.clicks(disposables = disposables, onClick = DeleteStoryClickHandler(this))
        btnSend?.clicks(disposables = disposables, onClick = SendReplyClickHandler(this))

        // Shows the current text length against 1000, and onTextChanged keeps the count current.
        txtMessageCount?.text = "0 / 1000"

        editMessage?.addTextChangedListener(object: TextWatcher {

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                txtMessageCount?.text = "${s?.length ?: 0} / 1000"
            }

        })
    }

    fun askDeleteReply(reply: WhisperReply) {
        val dialog = Ref.ObjectRef<DialogInterface?>()
        context?.let {

            // The ref is read when the button is pressed, so the dialog sees the DialogInterface
            // once show() has returned and assigned it; before that it holds null.
            dialog.element = it.alert(DeleteReplyDialog(this, dialog, reply)).show()
        }
    }

    /**
     * Checks run in this order. An active ban, meaning the ban's created time is not past per
     * isTimePast, shows the penalty dialog. A nickname-blocked user on a clean-reply story gets a
     * toast. A detached or finishing activity returns silently. Only after these does the reply
     * dialog open.
     */
    fun askReplyComment(reply: WhisperReply) {

        App.banUser?.let {
            val created = it.created
            if(created != null && created.isTimePast().not()) {
                showBanUser()
                return
            }
        }
        if(viewModel.storyLive.value?.cleanReplyEnabled == true) {
            App.userPublic?.let {
                if(it.nickNameBlocked) {
                    context?.let {
                        Toast.makeText(it, "닉네임/코멘트 비활성화 되어 댓글이 불가능합니다", Toast.LENGTH_SHORT).show()
                    }
                    return
                }
            }
        }
        if(activity == null
            || activity?.isFinishing == true
            || isAdded.not()) {

            return
        }

        context?.let {
            it.alert(ReplyDialog(this, Ref.ObjectRef(), Ref.ObjectRef(), reply)).show()
        }
    }

    fun askReportStory() {
        // Does nothing until the story has loaded. requireActivity throws if the fragment is not
        // attached.
        val story = viewModel.storyLive.value ?: return

        val dialog = ReportStoryDialog(this, Ref.ObjectRef(), Ref.ObjectRef(), Ref.ObjectRef(), Ref.ObjectRef(), story)
        requireActivity().alert(dialog).show()
    }

    fun askReportStoryReply(reply: WhisperReply) {

        val reportConfirm = ReportConfirmDialog(this, Ref.ObjectRef(), Ref.ObjectRef(), Ref.ObjectRef(), Ref.ObjectRef(), reply)
        requireActivity().alert(reportConfirm).show()
    }

    /**
     * A report already pending locally and one already checked each end with a toast. Only
     * otherwise does the request start, and lifecycleScope cancels it if the fragment is
     * destroyed.
     */
    fun checkReportStory() {

        if(viewModel.checkLocalReport()) {

            context?.let {
                Toast.makeText(it, "이미 신고 처리중입니다.", Toast.LENGTH_SHORT).show()
            }
            return
        }

        if(viewModel.isReportChecked()) {
            context?.let {
                Toast.makeText(it, "신고 처리되었습니다.", Toast.LENGTH_SHORT).show()
            }
            return
        } else {

            show()

            lifecycleScope.launch {
                checkReportStoryCoroutine()
            }
        }
    }

    fun checkReportStoryReply(reply: WhisperReply) {

        if(viewModel.checkLocalReportReply(reply)) {

            context?.let {
                Toast.makeText(it, "이미 신고 처리중입니다.", Toast.LENGTH_SHORT).show()
            }
            return
        }

        // Here the checked flag comes from the reply itself, and a null value counts as not
        // checked.
        if(reply.reportChecked == true) {
            context?.let {
                Toast.makeText(it, "신고 처리되었습니다.", Toast.LENGTH_SHORT).show()
            }
            return
        } else {

            show()

            lifecycleScope.launch {

                checkReportStoryReplyCoroutine(reply)
            }
        }
    }

    fun deleteReply(reply: WhisperReply) {

        show()

        lifecycleScope.launch {

            deleteReplyCoroutine(reply)
        }

    }

    /**
     * hide() runs only after viewModel.deleteStory returns normally.
     */
    fun deleteStory() {

        lifecycleScope.launch {

            show()

            viewModel.deleteStory()

            hide()
        }
    }

    /**
     * Reads the EditText and CheckBox passed in, not the fragment's own input row. Text that is
     * blank after trimming shows a toast and uploads nothing.
     */
    fun replyComment(editMessage: EditText?, reply: WhisperReply, checkSecret: CheckBox?) {

        var message = editMessage?.editableText?.toString()?.trim() ?: ""

        if(message.isBlank()) {
            if(isAdded && activity != null) {

                context?.let {
                    Toast.makeText(it, "내용을 입력하세요.", Toast.LENGTH_SHORT).show()
                }
            }
            return
        }

        // A banned macro only triggers the event; the message is still sent, with the macros
        // replaced.
        if(message.containBannedMacro(database)) {

            EventBus.publish(ContainedBannedMacroEvent("댓글에 "))
        }

        message = message.replaceBannedMacro(database)

        lifecycleScope.launch {
            // With no checkbox the reply is not secret.
            val secret = checkSecret?.let { it.isChecked } ?: false
            val success = viewModel.uploadReplyComment(reply, message, secret)

            if(isAdded && activity != null) {
                activity?.let {
                    Toast.makeText(it, if(success) {
                        "등록되었습니다."
                    } else {
                        "오류가 발생했습니다"
                    }, Toast.LENGTH_SHORT).show()
                }
            }
        }

    }

    fun showBanUser() {
        context?.let {
            it.alert(PenaltyDialogBuilder(this)).show()
        }
    }

    /**
     * The local record is written first and restored to the previous value if the server call
     * fails. For example, current GOOD with tobe GOOD stores NOT_YET, and current GOOD with tobe
     * BAD stores BAD. The view model receives current and tobe, not the toggled result.
     */
    fun updateGoodBad(tobe: Int) {

        val storyFeel = database.storyFeelDao().getStoryFeel(viewModel.storyUid)
        val current = storyFeel?.myFeel ?: MY_FEEL_NOT_YET

        show()

        lifecycleScope.launch {

            database.storyFeelDao().insert(StoryFeel(viewModel.storyUid, if((current == MY_FEEL_GOOD && tobe == MY_FEEL_GOOD)
                || (current == MY_FEEL_BAD && tobe == MY_FEEL_BAD)) { MY_FEEL_NOT_YET } else {tobe }))

            val success = viewModel.updateGoodOrBad(current, tobe)

            if(success.not()) {
                database.storyFeelDao().insert(StoryFeel(viewModel.storyUid, current))
            }

            hide()

            if(isAdded && activity != null) {

                context?.let {
                    Toast.makeText(it, if(success) "변경되었습니다." else "오류가 발생했습니다.", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
    
    fun moveToSetting() {

        AppUtils.hideKeyboard(activity)
        activity?.let {
            it.supportFragmentManager.showFragment(SettingFragment(), addToBackStack = true)
        }
    }

    /**
     * Returns true only when the viewer is not the story's writer and the last two list entries
     * are both replies written by the viewer. For example, [header, r1 by me] gives false, because
     * the second-to-last entry is not a WhisperReply.
     */
    fun isLastReplyMine(): Boolean {
        val story = viewModel.storyLive.value ?: return false

        if(App.UID == story.writerUid) {

            return false
        }
        if(mStoryDetailAdapter.contentList.size > 1) {
            val reply1 = mStoryDetailAdapter.contentList.last()
            val reply2 = mStoryDetailAdapter.contentList[mStoryDetailAdapter.contentList.size-2]

            return reply1 is WhisperReply && reply2 is WhisperReply && (App.UID == (reply1 as WhisperReply).writerUid) && (App.UID == (reply2 as WhisperReply).writerUid)
        }

        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing argument leaves storyUid unassigned.
        arguments?.getString(KEY_STORY_UID)?.let { storyUid = it }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on each view creation and is paired with disConnectStory in onDestroy.
        viewModel.connectStory()

        AnalyticsLogger.logScreen("스토리상세")
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.disConnectStory()
        nickNameBlockedChanged?.unsubscribe()
    }
}

package com.dalvelor.whisper.story.detail

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.data.Story
import com.dalvelor.whisper.data.StoryReply
import com.dalvelor.whisper.event.ContainedBannedMacroEvent
import com.dalvelor.whisper.event.StoryLikeCntChangedEvent
import com.dalvelor.whisper.event.StoryRemovedEvent
import com.dalvelor.whisper.event.StoryReportedEvent
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.ui.base.BaseFragment
import com.dalvelor.whisper.util.WhisperUtils
import com.dalvelor.whisper.util2.AppUtils
import kotlinx.coroutines.launch
import m.b.a.c
import m.b.a.g_2

class StoryDetailFragment : BaseFragment() {

    private lateinit var mStoryDetailAdapter: StoryDetailAdapter

    val viewModel: StoryDetailViewModel by stateViewModels()

    var isLastReplyMine = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_story_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        viewModel.storyLive.observe(viewLifecycleOwner, StoryLiveObserver())
    }

    private fun initView() {
        mStoryDetailAdapter = StoryDetailAdapter(this@StoryDetailFragment, StoryDetailListenerImpl(this))
        requireView().findViewById<RecyclerView>(R.id.storyDetailList).apply {
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
            adapter = mStoryDetailAdapter
        }
    }

    private inner class SendReplyClickHandler(private val fragment: StoryDetailFragment) : (View) -> Unit {
        override fun invoke(view: View) {
            // A ban whose created time has not yet passed stops the send before the message is
            // read or validated.
            val created = App.banUser?.created
            if (created != null && !WhisperUtils.isTimePast(created)) {
                fragment.showBanUser()
                return
            }

            val message = requireView().findViewById<EditText>(R.id.editMessage)
                    ?.editableText.toString().trim()
            // The message is trimmed first, so input made only of whitespace counts as empty.
            if (message.isEmpty()) {
                context?.let {
                    Toast.makeText(it, "내용을 입력하세요.", Toast.LENGTH_SHORT).show()
                }
                requireView().findViewById<EditText>(R.id.editMessage)?.requestFocus()
                return
            }
            // The 1000 limit applies to the trimmed length in UTF-16 chars.
            if (message.length > 1000) {
                context?.let {
                    Toast.makeText(it, "댓글은 최대 1000자까지만 가능합니다.", Toast.LENGTH_SHORT).show()
                }
                return
            }

            AppUtils.hideKeyboard(requireActivity())
            // The keyboard is already hidden at this point, even when the consecutive-reply rule
            // refuses the send.
            if (fragment.isLastReplyMine) {
                activity?.let {
                    Toast.makeText(it, "연속해서 댓글을 달 수 없습니다.", Toast.LENGTH_SHORT).show()
                }
            } else {
                if (WhisperUtils.containBannedMacro(message, fragment.database)) {
                    EventBus.publish(ContainedBannedMacroEvent("댓글에 "))
                }
                // The banned-macro check runs on the original text, but the replaced text is what
                // gets uploaded. Finding a macro only publishes a notice and does not stop the
                // upload.
                val replaceMessage = WhisperUtils.replaceBannedMacro(message, fragment.database)

                fragment.lifecycleScope.launch {
                    viewModel.uploadReply(message = replaceMessage)
                    // uploadReply suspends, so the fragment may be detached by the time it
                    // returns. The input is cleared only while the fragment is still added to an
                    // activity.
                    if (fragment.isAdded && fragment.activity != null) {
                        fragment.requireActivity().runOnUiThread {
                            val editMessage = requireView().findViewById<EditText>(R.id.editMessage)
                            if (editMessage == null) {
                                activity?.let {
                                    Toast.makeText(it, "오류가 발생했습니다.", Toast.LENGTH_SHORT).show()
                                }
                            } else {
                                editMessage.setText("")
                            }
                        }
                    }
                }
            }
        }
    }

    private inner class DeleteStoryClickHandler(private val fragment: StoryDetailFragment) : (View) -> Unit {
        override fun invoke(view: View) {
            context?.let { ctx ->
                // confirmation dialog: message, "yes" deletes, "no" does nothing
                g_2.b(ctx) {
                    k("스토리를 삭제하시겠습니까?")
                    i(android.R.string.yes) {
                        fragment.deleteStory()
                    }
                    j(android.R.string.no) { }
                }?.z()
            }
        }
    }

    private inner class StoryLiveObserver : Observer<Story> {
        override fun onChanged(t: Story?) {
            // A null story means it was removed. The event uses viewModel.storyUid because there
            // is no story object to read a uid from.
            if (t == null) {
                EventBus.publish(StoryRemovedEvent(viewModel.storyUid))
                activity?.let {
                    Toast.makeText(it, "삭제된 게시물입니다.", Toast.LENGTH_SHORT).show()
                }
                // leave this screen
                activity?.supportFragmentManager?.G0()
                return
            }
            // A reported story closes the screen and returns early, so the list and buttons are
            // never filled with its content.
            if (t.reported) {
                requireActivity().runOnUiThread {
                    EventBus.publish(StoryReportedEvent(t.uid))
                    activity?.let {
                        Toast.makeText(it, "신고처리된 게시물입니다.", Toast.LENGTH_SHORT).show()
                    }
                    activity?.supportFragmentManager?.G0()
                }
                return
            }

            updateReply()
            // The group is shown only when noReply is exactly false.
            requireView().findViewById<Group>(R.id.groupNoReply)?.isVisible = t.noReply == false

            // The delete button is shown only to the story's writer.
            requireView().findViewById<TextView>(R.id.btnDelete)?.visibility = if (t.writerUid == App.UID) View.VISIBLE else View.GONE

            // The list keeps the story as its single header at index 0. A story already in the
            // list is removed first, so each new emission replaces the header instead of adding
            // another copy.
            val idx = mStoryDetailAdapter.contentList.indexOfFirst { storyDetailModel ->
                if (storyDetailModel is Story) true
                else false
            }
            if (idx > -1) {
                mStoryDetailAdapter.contentList.removeAt(idx)
            }
            mStoryDetailAdapter.contentList.add(0, t)
            mStoryDetailAdapter.notifyDataSetChanged()
        }
    }

    private inner class PenaltyDialogBuilder(private val fragment: StoryDetailFragment) : (c<out DialogInterface>) -> Unit {
        override fun invoke(dialog: c<out DialogInterface>) {
            dialog.apply {
                // message, then "go to settings" and "cancel" buttons
                k("현재 패널티 적용중이라 댓글을 달 수 없습니다. 설정에서 해제요청 가능합니다.")
                m("설정이동") {
                    fragment.moveToSetting()
                }
                h("취소") {
                }
            }
        }
    }

    private inner class StoryDetailListenerImpl(private val fragment: StoryDetailFragment) : StoryDetailListener {
        override fun onGoodBadClicked(position: Int) {
            fragment.updateGoodBad(position)
        }

        override fun onReplyComment(reply: StoryReply) {
            fragment.askReplyComment(reply)
        }

        override fun onReportStory() {
            fragment.checkReportStory()
        }

        override fun onDeleteReply(reply: StoryReply) {
            fragment.askDeleteReply(reply)
        }

        override fun onReportReply(reply: StoryReply) {
            fragment.checkReportStoryReply(reply)
        }

        override fun onTalkUser(uid: String) {
            // Talking is allowed only when secret is exactly false. A story that has not loaded
            // yet is refused as well.
            if (viewModel.storyLive.value?.secret == false) {
                fragment.refreshUserForSendMessage(uid, afterExecCommand = "스토리상세대화")
            } else {
                context?.let {
                    Toast.makeText(it, "대화신청을 할 수 없도록 설정되었습니다.", Toast.LENGTH_SHORT).show()
                }
            }
        }

        override fun onTalkReplyUser(reply: StoryReply) {
            if (reply.secret) {
                context?.let {
                    Toast.makeText(it, "대화신청을 할 수 없도록 설정되었습니다.", Toast.LENGTH_SHORT).show()
                }
            } else {
                fragment.refreshUserForSendMessage(reply.writerUid, afterExecCommand = "스토리상세댓글대화")
            }
        }

        /**
         * This finds the reply whose uid equals reply.fromReplyUid. When that reply is not in the
         * list, nothing scrolls.
         */
        fun onMoveToFromReply(reply: StoryReply) {
            val idx = mStoryDetailAdapter.contentList.indexOfFirst { storyDetailModel ->
                if (storyDetailModel is StoryReply) {
                    storyDetailModel.uid == reply.fromReplyUid
                } else {
                    false
                }
            }

            if (idx > -1) {
                // scroll the list to the reply that was answered
                requireView().findViewById<RecyclerView?>(R.id.storyDetailList)?.q1(idx)
            }
        }

        override fun onToggleLike() {
            fragment.lifecycleScope.launch {
                fragment.show()
                val storyLike = viewModel.toggleLike()
                // The progress indicator is hidden before the result is checked, so it clears on
                // both success and failure.
                fragment.hide()

                if (storyLike != null) {
                    mStoryDetailAdapter.apply {
                        val idx = contentList.indexOfFirst { storyDetailModel -> storyDetailModel is Story }
                        if (idx > -1) {
                            val story = contentList[idx] as Story
                            // Only the liked flag is copied into the header item. The count sent
                            // with the event comes from storyLive, or 0 when no story is loaded.
                            story.liked = storyLike.liked

                            mStoryDetailAdapter.notifyItemChanged(idx)
                        }
                    }
                    EventBus.publish(StoryLikeCntChangedEvent(viewModel.storyUid, viewModel.storyLive.value?.likeCnt ?: 0))
                } else {
                    context?.let {
                        Toast.makeText(it, "오류가 발생했습니다.", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}

/*
 * Supplies the click handlers, story observer, penalty dialog builder and list callbacks for the
 * story detail screen, each holding the fragment and calling back into its view model, adapter and
 * helper methods. Sending a reply passes a chain of guards (active ban, empty text, length cap,
 * consecutive reply), then masks banned words and uploads inside the fragment's lifecycle scope.
 * The observer keeps the story as the first entry of the adapter's content list and pops the back
 * stack when the story is gone or reported. Liking toggles through the view model, patches the
 * story entry in place and broadcasts the count on the event bus.
 */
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
import com.dalvelor.whisper.model.Story
import com.dalvelor.whisper.model.WhisperReply
import com.dalvelor.whisper.event.ContainedBannedMacroEvent
import com.dalvelor.whisper.event.StoryLikeCntChangedEvent
import com.dalvelor.whisper.event.StoryRemovedEvent
import com.dalvelor.whisper.event.StoryReportedEvent
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.util.containBannedMacro
import com.dalvelor.whisper.util.isTimePast
import com.dalvelor.whisper.util.replaceBannedMacro
import com.dalvelor.whisper.util2.AppUtils
import kotlinx.android.synthetic.main.fragment_story_detail.*
import kotlinx.coroutines.launch
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.alert

    /**
     * Each failed guard returns before anything is uploaded, and the ban guard runs before the
     * text is even read.
     */
    class SendReplyClickHandler(private val fragment: StoryDetailFragment) : (View) -> Unit {
        override fun invoke(view: View) {
            // Replying is blocked while created is not past as judged by isTimePast; a null
            // banUser or null created skips this guard.
            val created = App.banUser?.created
            if (created != null && !created.isTimePast()) {
                fragment.showBanUser()
                return
            }

            // The text is trimmed first, so input made only of spaces counts as empty and the
            // length below excludes outer whitespace.
            val message = fragment.requireView().findViewById<EditText>(R.id.editMessage)
                    ?.editableText.toString().trim()
            if (message.isEmpty()) {
                fragment.context?.let {
                    Toast.makeText(it, "내용을 입력하세요.", Toast.LENGTH_SHORT).show()
                }
                fragment.requireView().findViewById<EditText>(R.id.editMessage)?.requestFocus()
                return
            }
            // 1000 characters pass; 1001 are refused with a toast and the text is left in the box
            // for editing.
            if (message.length > 1000) {
                fragment.context?.let {
                    Toast.makeText(it, "댓글은 최대 1000자까지만 가능합니다.", Toast.LENGTH_SHORT).show()
                }
                return
            }

            // The keyboard is hidden before the consecutive-reply check, so it closes even when
            // that check refuses the reply.
            AppUtils.hideKeyboard(fragment.requireActivity())
            if (fragment.isLastReplyMine()) {
                fragment.activity?.let {
                    Toast.makeText(it, "연속해서 댓글을 달 수 없습니다.", Toast.LENGTH_SHORT).show()
                }
            } else {
                // The event only announces the match; the reply is still sent, with the banned
                // words swapped out by replaceBannedMacro.
                if (message.containBannedMacro(fragment.database)) {
                    EventBus.publish(ContainedBannedMacroEvent("댓글에 "))
                }
                val replaceMessage = message.replaceBannedMacro(fragment.database)

                fragment.lifecycleScope.launch {
                    // A missing checkSecret view sends the reply as not secret, and the input is
                    // cleared only after the suspending upload returns.
                    fragment.viewModel.uploadReply(replaceMessage, fragment.checkSecret?.isChecked ?: false)
                    // The fragment may have been detached while the upload was suspended, so the
                    // box is cleared only if it is still added and has an activity.
                    if (fragment.isAdded && fragment.activity != null) {
                        fragment.requireActivity().runOnUiThread {
                            val editMessage = fragment.requireView().findViewById<EditText>(R.id.editMessage)
                            if (editMessage == null) {
                                fragment.activity?.let {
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

    /**
     * Shows nothing when the fragment has no context; deletion happens only through the positive
     * button.
     */
    class DeleteStoryClickHandler(private val fragment: StoryDetailFragment) : (View) -> Unit {
        override fun invoke(view: View) {
            fragment.context?.let { ctx ->
                // confirmation dialog: message, "yes" deletes, "no" does nothing
                ctx.alert {
                    message = "스토리를 삭제하시겠습니까?"
                    positiveButton(android.R.string.yes) {
                        fragment.deleteStory()
                    }
                    negativeButton(android.R.string.no) { }
                }.show()
            }
        }
    }

    /**
     * A null story is handled as deleted, a reported story as removed by report, and any other
     * value refreshes the list.
     */
    class StoryLiveObserver(private val fragment: StoryDetailFragment) : Observer<Story?> {
        override fun onChanged(t: Story?) {
            if (t == null) {
                // t is null here, so the removed event carries the view model's storyUid instead.
                EventBus.publish(StoryRemovedEvent(fragment.viewModel.storyUid))
                fragment.activity?.let {
                    Toast.makeText(it, "삭제된 게시물입니다.", Toast.LENGTH_SHORT).show()
                }
                // leave this screen
                fragment.activity?.supportFragmentManager?.popBackStack()
                return
            }
            if (t.reported) {
                // The event, toast and back-stack pop all run on the UI thread; requireActivity
                // throws if the fragment is already detached.
                fragment.requireActivity().runOnUiThread {
                    EventBus.publish(StoryReportedEvent(t.uid))
                    fragment.activity?.let {
                        Toast.makeText(it, "신고처리된 게시물입니다.", Toast.LENGTH_SHORT).show()
                    }
                    fragment.activity?.supportFragmentManager?.popBackStack()
                }
                return
            }

            fragment.updateReply()
            // The group is visible only when noReply equals false.
            fragment.requireView().findViewById<Group>(R.id.groupNoReply)?.isVisible = t.noReply == false

            // The delete button is shown only when the story's writerUid matches App.UID.
            fragment.requireView().findViewById<TextView>(R.id.btnDelete)?.visibility = if (t.writerUid == App.UID) View.VISIBLE else View.GONE

            // Removing any earlier story entry before inserting at 0 means a repeated emission
            // replaces the entry instead of adding a second one.
            val idx = fragment.mStoryDetailAdapter.contentList.indexOfFirst { storyDetailModel ->
                if (storyDetailModel is Story) true
                else false
            }
            if (idx > -1) {
                fragment.mStoryDetailAdapter.contentList.removeAt(idx)
            }
            fragment.mStoryDetailAdapter.contentList.add(0, t)
            // A full refresh is used because the list had both a removal and an insertion.
            fragment.mStoryDetailAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Meant as the init block of an Anko alert: it sets the message and a positive button that
     * calls moveToSetting, while the negative button only closes.
     */
    class PenaltyDialogBuilder(private val fragment: StoryDetailFragment) : (AlertBuilder<out DialogInterface>) -> Unit {
        override fun invoke(dialog: AlertBuilder<out DialogInterface>) {
            dialog.apply {
                // message, then "go to settings" and "cancel" buttons
                message = "현재 패널티 적용중이라 댓글을 달 수 없습니다. 설정에서 해제요청 가능합니다."
                positiveButton("설정이동") {
                    fragment.moveToSetting()
                }
                negativeButton("취소") {
                }
            }
        }
    }

    /**
     * Forwards the adapter's row callbacks to fragment methods; only the talk callbacks add their
     * own checks.
     */
    class StoryDetailListenerImpl(private val fragment: StoryDetailFragment) : StoryDetailListener {
        override fun onGoodBadClicked(position: Int) {
            fragment.updateGoodBad(position)
        }

        override fun onReplyComment(reply: WhisperReply) {
            fragment.askReplyComment(reply)
        }

        override fun onReportStory() {
            fragment.checkReportStory()
        }

        override fun onDeleteReply(reply: WhisperReply) {
            fragment.askDeleteReply(reply)
        }

        override fun onReportReply(reply: WhisperReply) {
            fragment.checkReportStoryReply(reply)
        }

        override fun onTalkUser(uid: String) {
            // Talk is allowed only when the loaded story is not secret; a null storyLive value
            // also ends in the refusal toast.
            if (fragment.viewModel.storyLive.value?.secret == false) {
                fragment.refreshUserForSendMessage(uid, action = "스토리상세대화")
            } else {
                fragment.context?.let {
                    Toast.makeText(it, "대화신청을 할 수 없도록 설정되었습니다.", Toast.LENGTH_SHORT).show()
                }
            }
        }

        override fun onTalkReplyUser(reply: WhisperReply) {
            // A secret reply refuses talk; otherwise its writerUid is used with a distinct action
            // label.
            if (reply.secret) {
                fragment.context?.let {
                    Toast.makeText(it, "대화신청을 할 수 없도록 설정되었습니다.", Toast.LENGTH_SHORT).show()
                }
            } else {
                fragment.refreshUserForSendMessage(reply.writerUid, action = "스토리상세댓글대화")
            }
        }

        /**
         * Not part of the interface; the index found in contentList is used directly as the scroll
         * position, so with the story at 0 and the answered reply at index 3 the list scrolls to
         * 3, and no match does nothing.
         */
        fun onMoveToFromReply(reply: WhisperReply) {
            val idx = fragment.mStoryDetailAdapter.contentList.indexOfFirst { storyDetailModel ->
                if (storyDetailModel is WhisperReply) {
                    storyDetailModel.uid == reply.fromReplyUid
                } else {
                    false
                }
            }

            if (idx > -1) {
                // scroll the list to the reply that was answered
                fragment.requireView().findViewById<RecyclerView?>(R.id.storyDetailList)?.smoothScrollToPosition(idx)
            }
        }

        override fun onToggleLike() {
            // show and hide bracket the suspending toggleLike call.
            fragment.lifecycleScope.launch {
                fragment.show()
                val storyLike = fragment.viewModel.toggleLike()
                fragment.hide()

                // A null result from toggleLike is treated as failure and only a toast is shown.
                if (storyLike != null) {
                    fragment.mStoryDetailAdapter.apply {
                        val idx = contentList.indexOfFirst { storyDetailModel -> storyDetailModel is Story }
                        if (idx > -1) {
                            val story = contentList[idx] as Story
                            // Only the liked flag is copied and only that row is redrawn; the
                            // published count comes from storyLive and is 0 when it holds no
                            // story.
                            story.liked = storyLike.liked

                            fragment.mStoryDetailAdapter.notifyItemChanged(idx)
                        }
                    }
                    EventBus.publish(StoryLikeCntChangedEvent(fragment.viewModel.storyUid, fragment.viewModel.storyLive.value?.likeCnt ?: 0))
                } else {
                    fragment.context?.let {
                        Toast.makeText(it, "오류가 발생했습니다.", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

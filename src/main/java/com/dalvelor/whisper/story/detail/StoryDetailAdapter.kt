/*
 * Binds a story detail list in which one Story entry and its WhisperReply entries share a single
 * adapter built on BaseListAdapter. getItemViewType sorts each contentList entry into a story,
 * top-level reply or reply-comment type. getLayoutId turns that type into a layout, and
 * onBindViewHolder sends the entry to the matching private binder. Each binder shows or hides
 * controls by comparing the writer uid with App.UID and reading the secret, reported and deleted
 * flags. It then routes clicks to the optional listener, so with a null listener every click does
 * nothing.
 */
package com.dalvelor.whisper.story.detail

import android.content.Context
import android.view.View
import androidx.core.view.isVisible
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.model.Story
import com.dalvelor.whisper.model.WhisperReply
import com.dalvelor.whisper.ui.base.BaseListAdapter
import com.dalvelor.whisper.util.hide
import com.dalvelor.whisper.util.timePast
import kotlinx.android.synthetic.main.item_story2_detail_content.view.*
import kotlinx.android.synthetic.main.item_story2_detail_reply.view.*
import kotlinx.android.synthetic.main.item_story2_detail_reply_comment.view.*
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource

class StoryDetailAdapter(override var context: Context?, val listener: StoryDetailListener? = null): BaseListAdapter(context) {
    /**
     * View-type codes produced by getItemViewType and matched again in getLayoutId and
     * onBindViewHolder.
     */
    companion object {
        const val TYPE_CONTENT = 0
        const val TYPE_REPLY = 1
        const val TYPE_REPLY_COMMENT = 2
    }

    private fun setContent(view: View, story: Story) {
        val isSecret = story.secret
        val isMine = story.writerUid == App.UID
        val isFeel = story.isFeel ?: false

        // A secret story ignores the click here even though the button is also hidden further
        // down.
        view.btnTalk.setOnClickListener {
            if (!isSecret) listener?.onTalkUser(story.writerUid)
        }

        // noReply true gives true, and so does noReply false with replyCnt 3; noReply false with
        // replyCnt 0, or a null noReply, gives false, which shows txtNoStoryReply.
        val hasReply =
            story.noReply == true || (story.noReply == false && story.replyCnt > 0)
        view.txtStoryReplyHeader?.let { it.isVisible = story.noReply == false }
        view.txtNoStoryReply?.let { it.isVisible = !hasReply }
        view.txtNoReplyEnabled?.let { it.isVisible = story.noReply == true }
        view.groupThumb?.let { it.isVisible = story.isFeel == true }


        // Counts and backgrounds are only set for feel stories; myFeel 1 fills thumb-up, 2 fills
        // thumb-down, and any other value leaves both outlined.
        if (isFeel) {
            view.txtGood.text = "공감 : ${story.goodcnt}"
            view.txtGood.backgroundResource =
                if (story.myFeel == 1) R.drawable.shape_story_thumb_up_filled_bg
                else R.drawable.shape_story_thumb_up_bg
            view.txtBad.txtBad.text = "비공감 : ${story.badcnt}"
            view.txtBad.backgroundResource =
                if (story.myFeel == 2) R.drawable.shape_story_thumb_down_filled_bg
                else R.drawable.shape_story_thumb_down_bg
        }
        // These pass the same 1 and 2 codes that myFeel uses above.
        view.txtGood.setOnClickListener { listener?.onGoodBadClicked(1) }
        view.txtBad.setOnClickListener { listener?.onGoodBadClicked(2) }

        view.groupLike.isVisible = !isMine
        view.btnLike.backgroundColorResource = if (story.liked) R.color.thumb_up else R.color.thumb_down_bg
        view.btnLike.setOnClickListener { listener?.onToggleLike() }

        // `and` evaluates both sides, which gives the same result as && for these two booleans.
        view.btnTalk.isVisible = !isSecret and !isMine
        view.lineTalk.isVisible = !isSecret and !isMine

        view.btnReport.isVisible = !isMine
        view.lineReport.isVisible = !isMine

        view.titleUpdated.text = story.created.timePast()
        view.btnReport.setOnClickListener { listener?.onReportStory() }
        view.txtStoryTitle.text = story.title
        view.txtStoryContent.text = story.content
    }

    /**
     * Derives enable flags once and uses them for visibility. Because deleted is compared with
     * false, a null deleted acts like a deleted reply for every flag, and it also hides both
     * replyContent and txtDeleted.
     */
    private fun setReply(view: View, reply: WhisperReply) {
        val isSecret = reply.secret
        val isReported = reply.reported
        val isMine = reply.writerUid == App.UID
        // Example: a reported reply from another user that is not deleted gives talk, report and
        // comment all false, and delete false.
        val enabledTalk = !isMine && !isSecret && !isReported && reply.deleted == false
        val enabledReport = !isMine && !isReported && reply.deleted == false
        val enableComment = !isReported && reply.deleted == false
        val enableDelete = isMine && reply.deleted == false
        view.replyContent.isVisible = reply.deleted == false
        view.txtDeleted.isVisible = reply.deleted == true

        // Reported replies keep their row but show the content passed through hide(), alongside
        // txtReported.
        view.replyContent.text = if (isReported) reply.content.hide() else reply.content

        view.txtReported.isVisible = isReported
        view.groupReplyComment.isVisible = enableComment
        view.groupReplyTalk.isVisible = enabledTalk
        view.groupDeleteReply.isVisible = enableDelete

        // The handler rechecks only ownership and secrecy, not the reported or deleted flags used
        // for visibility.
        view.btnReplyTalk.setOnClickListener {
            if (!isMine and !isSecret) {
                listener?.onTalkReplyUser(reply)
            }
        }
        // The handler forwards when the reply is the user's or is not deleted, a wider condition
        // than the enableDelete used for visibility.
        view.btnDeleteReply.setOnClickListener {
            if (isMine || reply.deleted == false){
                listener?.onDeleteReply(reply)
            }
        }
        view.groupReplyReport.isVisible = enabledReport
        view.btnReplyReport.setOnClickListener {
            listener?.onReportReply(reply)
        }
        view.txtUpdated.text = reply.created.timePast()

        // Marks replies written by the story's owner.
        view.iconWriter.visibility = if (reply.writerUid == (reply.storyOwnerUid)) View.VISIBLE else View.GONE

        view.btnReplyComment.setOnClickListener {
            listener?.onReplyComment(reply)
        }
    }

    /**
     * Works like setReply but has no comment action, and each click handler rechecks the same flag
     * that controls its group's visibility.
     */
    private fun setReplyComment(view: View, replyComment: WhisperReply) {
        val isSecret = replyComment.secret
        val isReported = replyComment.reported
        val isMine = replyComment.writerUid == App.UID
        val enabledTalk = !isMine && !isSecret && !isReported && replyComment.deleted == false
        val enabledReport = !isMine && !isReported && replyComment.deleted == false
        val enableDelete = isMine && replyComment.deleted == false

        view.replyCommentContent.isVisible = replyComment.deleted == false
        view.txtCommentDeleted.isVisible = replyComment.deleted == true
        view.groupReplyCommentReport.isVisible = enabledReport
        view.groupReplyCommentTalk.isVisible = enabledTalk
        view.groupDeleteReplyComment.isVisible = enableDelete

        view.replyCommentContent.text = if (isReported) replyComment.content.hide() else replyComment.content
        view.txtReplyCommentReported.isVisible = isReported
        view.btnReplyCommentTalk.setOnClickListener {
            if (enabledTalk) {
                listener?.onTalkReplyUser(replyComment)
            }
        }
        view.btnReplyCommentReport.setOnClickListener {
            if (enabledReport) {
                listener?.onReportReply(replyComment)
            }
        }
        view.btnDeleteReplyComment.setOnClickListener {
            if (enableDelete) {
                listener?.onDeleteReply(replyComment)
            }
        }
        view.txtReplyCommentUpdated.text = replyComment.created.timePast()
        view.iconReplyCommentWriter.visibility = if (replyComment.writerUid == (replyComment.storyOwnerUid)) View.VISIBLE else View.GONE
    }

    /**
     * Story entries become TYPE_CONTENT, and WhisperReply entries become TYPE_REPLY or
     * TYPE_REPLY_COMMENT by fromReplyUid; any other entry falls back to the base class.
     */
    override fun getItemViewType(position: Int): Int {
        val item = contentList[position]
        if (item is Story) return TYPE_CONTENT
        if (item is WhisperReply) {
            // A reply without a parent reply uid is a top-level reply
            return if (item.fromReplyUid.isBlank()) TYPE_REPLY else TYPE_REPLY_COMMENT
        }
        return super.getItemViewType(position)
    }

    /**
     * The value is matched against the view-type constants, and anything else falls back to the
     * base layout.
     */
    override fun getLayoutId(position: Int): Int {
        return when (position) {
            TYPE_CONTENT -> R.layout.item_story2_detail_content
            TYPE_REPLY -> R.layout.item_story2_detail_reply
            TYPE_REPLY_COMMENT -> R.layout.item_story2_detail_reply_comment
            else -> super.getLayoutId(position)
        }
    }

    /**
     * The base binding runs first; the casts rely on getItemViewType having matched the entry's
     * class, and unmatched types get no extra binding.
     */
    override fun onBindViewHolder(holder: BaseListAdapter.ItemViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val item = contentList[position]

        when (getItemViewType(position)) {
            TYPE_CONTENT -> setContent(holder.itemView, item as Story)
            TYPE_REPLY -> setReply(holder.itemView, item as WhisperReply)
            TYPE_REPLY_COMMENT -> setReplyComment(holder.itemView, item as WhisperReply)
        }
    }
}

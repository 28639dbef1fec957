/*
 * Binding adapters for the reply list under a story. replyItem decides which controls a single
 * reply row shows by comparing the reply's flags and uids with App.UID. whisperReplyAdapter
 * creates a ReplyAdapter on first use and submits the list reordered, so that each child reply
 * appears directly after its parent.
 */
package com.dalvelor.whisper.ui.reply

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.model.WhisperReply
import com.dalvelor.whisper.util.timePast

object ReplyBindings {
    @JvmStatic
    @BindingAdapter(value = ["item"])
    fun replyItem(view: ConstraintLayout, e: WhisperReply?) {
        e?.let {
            // Comparing with == true turns a null flag into false. deleted == false, on the other
            // hand, treats a null deleted as deleted and hides delete, talk, report and comment.
            val secret = (it.secret == true)
            val reported = (it.reported == true)
            val writer = it.writerUid == App.UID
            val showDelete = writer && (it.deleted == false)
            var showCommentTalk = !writer && !secret && !reported && (it.deleted == false)
            // Unlike talk, a report is still allowed on a secret reply, but never on the user's
            // own reply.
            var showCommentReport = !writer && !reported && (it.deleted == false)

            val isMine = it.storyOwnerUid == App.UID
            //크라운은 작성자
            view.findViewById<AppCompatTextView>(R.id.iconWriter)!!.apply {
                // The crown marks a reply written by the story's owner, not by the current user.
                visibility = if (it.storyOwnerUid == it.writerUid) View.VISIBLE else View.GONE
            }

            //작성일
            view.findViewById<AppCompatTextView>(R.id.txtUpdated)!!.apply {
                text = it.created.timePast()
            }

            //신고된 글이면 댓글, 귓속말, 신고 버튼을 감춘다.
            view.findViewById<Group>(R.id.groupReplyComment)!!.apply { //댓글
                visibility = if (!reported && (it.deleted == false)) View.VISIBLE else View.GONE
            }
            view.findViewById<Group>(R.id.groupReplyTalk)!!.apply { //귓속말
                visibility = if (showCommentTalk) View.VISIBLE else View.GONE
            }

            view.findViewById<Group>(R.id.groupReplyReport)!!.apply { //신고
                visibility = if (showCommentReport) View.VISIBLE else View.GONE
            }

            view.findViewById<AppCompatTextView>(R.id.txtReported)!!.apply {
                visibility = if (reported) View.VISIBLE else View.GONE
            }


            view.findViewById<AppCompatTextView>(R.id.replyContent)!!.apply {
                visibility = if (reported) View.GONE else View.VISIBLE
            }

            view.findViewById<Guideline>(R.id.guideStart)!!.apply {
                // Child replies, which have a non-blank fromReplyUid, start at 15% of the width.
                // Top-level replies start at 2%.
                setGuidelinePercent(if (it.fromReplyUid.isBlank()) 0.02f else 0.15f)
            }

            view.findViewById<Group>(R.id.groupDeleteReply)!!.apply {
                visibility = if (showDelete) View.VISIBLE else View.GONE
            }
        }
    }

    @JvmStatic
    @BindingAdapter(value = ["reply", "listener"], requireAll = true)
    fun whisperReplyAdapter(recyclerView: RecyclerView, list: List<WhisperReply?>?, listener: ReplyActionListener) {
        // The adapter is created only once, so the listener passed in the first binding is the one
        // it keeps.
        if (recyclerView.adapter == null) {
            recyclerView.adapter = ReplyAdapter(listener)
        }

        if (list != null) {
            // Null entries fail the is check and are dropped. Top-level replies keep their
            // incoming order.
            var copy = list.filter { it is WhisperReply && it.fromReplyUid.isBlank() }.toMutableList()
            var copyChild = list.filter { it is WhisperReply && !it.fromReplyUid.isBlank() }
            val childGroup = copyChild.groupBy {
                (it as WhisperReply).fromReplyUid
            }

            //답글은 원 댓글 바로 뒤에 붙인다.
            childGroup.forEach {
                val index = copy.indexOfFirst { e ->
                    (e as WhisperReply).uid == it.key
                }

                if (index > -1) copy.addAll(index + 1, it.value)
            }

            (recyclerView.adapter as ReplyAdapter).submitList(copy)
        }
    }
}

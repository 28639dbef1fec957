/*
 * Holds the data binding for one reply row. bind sets the item and listener binding variables,
 * which feed ReplyBindings.replyItem. It then fixes the row's start guideline from whether the
 * reply answers another reply.
 */
package com.dalvelor.whisper.ui.reply

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.dalvelor.whisper.binding.ItemStoryDetailReplyBinding
import com.dalvelor.whisper.model.WhisperReply

class ReplyViewHolder(private  val binding: ViewDataBinding,
                      private val replyListener: ReplyActionListener
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(reply: WhisperReply) {
        // This cast works only if the holder was built from ItemStoryDetailReplyBinding. Any other
        // binding throws here.
        val view = binding as ItemStoryDetailReplyBinding
        view.item = reply
        view.listener = replyListener
        // setGuidelineBegin takes pixels: 10 for a top-level reply and 370 for a child.
        when(reply.fromReplyUid.isBlank()) {
            true -> view.guideStart.setGuidelineBegin(10)
            false -> view.guideStart.setGuidelineBegin(370)
        }
    }
}

/*
 * Binds each finished chat to the item_finished_chat layout, showing its message and user info
 * with a fixed thumbnail. The isDeleteMode flag switches the row background and rebinds every row
 * when it changes. Each row's click listener publishes its chat, which the fragment's selection
 * handler receives.
 */
package com.dalvelor.whisper.finishedchat.list

import android.content.Context

import com.dalvelor.whisper.R
import com.dalvelor.whisper.ui.base.BaseListAdapter
import com.dalvelor.whisper.room.entity.ChatMessage as FinishedChat

import kotlinx.android.synthetic.main.item_finished_chat.view.*

class FinishedChatListAdapter (override var context: Context?) : BaseListAdapter(context) {

    override fun getLayoutId(position: Int) = R.layout.item_finished_chat

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    var isDeleteMode : Boolean = false
        set(value) {
            field = value
            this@FinishedChatListAdapter.notifyDataSetChanged()
        }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        with(holder) {
            with(itemView) {
                chattingContainer.setBackgroundResource(if(isDeleteMode) R.drawable.talk_list_02 else R.drawable.talk_list_01)

                // Assumes every entry in contentList is a chat; the cast fails for any other type.
                val chatting = contentList?.get(position) as FinishedChat

                thumbnail.setImageResource(R.drawable.icon_talk_02)
                setOnClickListener(FinishedChatClickListener(chatting))
                lastMessage.text = chatting.message
                userName.text = chatting.userinfo
            }
        }
    }
}

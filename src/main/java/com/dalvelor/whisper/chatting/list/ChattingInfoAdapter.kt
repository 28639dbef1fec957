package com.dalvelor.whisper.chatting.list

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.model.Chatting
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.ui.base.BaseListAdapter
import com.dalvelor.whisper.util.location.isLocated
import com.dalvelor.whisper.util.toChatTime

class ChattingInfoAdapter(
    override var context: Context?,
    val listener: ChattingListener? = null
) : BaseListAdapter(context) {

    var isDeleteMode: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    override fun getLayoutId(position: Int): Int {
        return R.layout.item_chatting_info
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        holder.itemView.findViewById<ConstraintLayout>(R.id.chattingContainer)!!.setBackgroundResource(
            if (isDeleteMode) R.drawable.talk_list_02 else R.drawable.talk_list_01
        )

        val chatting = contentList?.get(position) as Chatting

        holder.itemView.findViewById<TextView>(R.id.time)!!.text =
            toChatTime(chatting.updated)

        holder.itemView.findViewById<TextView>(R.id.messageUnreadCnt)!!.apply {
            visibility = if (chatting.read > 0) View.VISIBLE else View.GONE
        }

        if (chatting.read > 0) {
            holder.itemView.findViewById<TextView>(R.id.messageUnreadCnt)!!.text =
                chatting.read.coerceAtMost(99).toString()
        }

        holder.itemView.findViewById<ImageView>(R.id.thumbnail)!!.let {
            it.setImageResource(
                if (chatting.read > 0) R.drawable.icon_talk_01 else R.drawable.icon_talk_02
            )
        }

        holder.itemView.setOnClickListener {
            EventBus.publish(chatting)
        }

        holder.itemView.findViewById<Switch>(R.id.switchPush)!!.isChecked =
            chatting.pushEnabled == true
        holder.itemView.findViewById<Switch>(R.id.switchPush)!!
            .setOnCheckedChangeListener { compoundButton, isChecked ->
                if (compoundButton.isPressed) listener?.onSwitchPush(
                    chatting,
                    isChecked
                )
            }

        holder.itemView.findViewById<TextView>(R.id.lastMessage)!!.text = chatting.message

        holder.itemView.findViewById<TextView>(R.id.userName)!!.text = chatting.userinfo

        val isLocated = App.userPublic?.isLocated() ?: false
        val distance = chatting.distance
        val hasDistance = !distance.isNullOrBlank() && isLocated
        holder.itemView.findViewById<TextView>(R.id.distance)!!.let {
            it.visibility = if (hasDistance) View.VISIBLE else View.GONE

            if (hasDistance) it.text = chatting.distance
        }
    }

}

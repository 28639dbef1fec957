/*
 * Lists blocked users, one row per UserPublic held in contentList. Each row shows the nickname,
 * the comment, a dot-joined birth/gender/area summary that honours the per-field hidden flags, and
 * how long ago the profile was updated. Tapping a row opens a confirmation dialog. Confirming
 * publishes an UnBlockUserEvent with the user's uuid on EventBus. The row itself is removed only
 * when BlockListFragment later receives an UnBlockedUserEvent for that uuid.
 */
package com.dalvelor.whisper.blocklist

import android.content.Context
import android.widget.TextView
import com.dalvelor.whisper.R
import com.dalvelor.whisper.model.UserPublic
import com.dalvelor.whisper.event.UnBlockUserEvent
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.ui.base.BaseListAdapter
import com.dalvelor.whisper.util.timePast
import com.dalvelor.whisper.util.toAreaString
import com.dalvelor.whisper.util.toBirthString
import com.dalvelor.whisper.util.toGenderString
import org.jetbrains.anko.alert
import java.util.Calendar

class BlockListAdapter(context: Context?) : BaseListAdapter(context) {
    override fun getLayoutId(position: Int): Int {
        return R.layout.list_item_block
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // Every entry in contentList must be a UserPublic, since any other type makes this cast
        // throw.
        val user = contentList[position] as UserPublic

        holder.itemView.findViewById<TextView>(R.id.nickName)?.text = user.nickname
        holder.itemView.findViewById<TextView>(R.id.comment)?.text = user.comment

        // The three parts are joined by periods, as in "birth.gender.area". Each helper is given
        // its hidden flag, so a hidden field is rendered however that helper chooses.
        val temp = StringBuilder()
        temp.append(user.birth.toBirthString(user.birthhidden))
        temp.append(".")
        temp.append(user.gender.toGenderString(user.genderhidden))
        temp.append(".")
        temp.append(user.area.toAreaString(user.areahidden))
        holder.itemView.findViewById<TextView>(R.id.extraInfo)?.text = temp.toString()

        val c = Calendar.getInstance()
        c.timeInMillis = user.updated
        // timePast receives the millisecond value of user.updated.
        holder.itemView.findViewById<TextView>(R.id.updated)?.text = timePast(c.timeInMillis)

        holder.itemView.setOnClickListener {
            EventBus.publish(user)
        }

        // Replaces the listener above: asks before unblocking the user
        holder.itemView.setOnClickListener {
            // When context is null no dialog is built, so the tap does nothing.
            context?.alert {
                message = user.nickname + "님을 차단 해제 하시겠습니까?"
                positiveButton("해제") { EventBus.publish(UnBlockUserEvent(user.uuid)) }
                negativeButton("취소") { }
            }?.show()
        }
    }

    /**
     * Exposes the constructor's context as the base adapter's overridable context property, and
     * the click handler's dialog uses it.
     */
    override var context: Context? = context
}

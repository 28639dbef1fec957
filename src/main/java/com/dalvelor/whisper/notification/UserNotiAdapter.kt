/*
 * Binds UserNoti entries from BaseListAdapter's contentList into item_user_noti rows, filling in
 * the message text, a relative time from timePast and a new badge that is shown only for unread
 * entries.
 */
package com.dalvelor.whisper.notification

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dalvelor.whisper.R
import com.dalvelor.whisper.room.entity.UserNoti
import com.dalvelor.whisper.ui.base.BaseListAdapter
import com.dalvelor.whisper.util.timePast

class UserNotiAdapter(context: Context) : BaseListAdapter(context) {

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // The cast expects every entry to be a UserNoti; any other type throws ClassCastException.
        val d = this.contentList[position] as UserNoti
        with(holder.itemView) { findViewById<TextView>(R.id.resultString)?.text = d.resultString }
        with(holder.itemView) { findViewById<TextView>(R.id.txtCreated)?.text = timePast(d.createdAt) }
        // GONE removes the badge from the layout rather than just hiding it.
        with(holder.itemView) { findViewById<View>(R.id.imgNewBadge)?.visibility = if (d.read) View.GONE else View.VISIBLE }
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_user_noti
    }
}

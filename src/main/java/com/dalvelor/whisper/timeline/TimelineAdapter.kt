/*
 * Fills each list_item_timeline row from the Timeline at its position in contentList, masking
 * nickname and contents through hide() and showing "-" as the comment count when the entry is
 * reported. A tap on a row publishes that row's Timeline on EventBus.
 */
package com.dalvelor.whisper.timeline

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.dalvelor.whisper.R
import com.dalvelor.whisper.model.Timeline
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.ui.base.BaseListAdapter
import com.dalvelor.whisper.util.hide
import com.dalvelor.whisper.util.timePast
import org.jetbrains.anko.textColor

class TimelineAdapter(override var context: Context?) : BaseListAdapter(context) {

    override fun getLayoutId(position: Int): Int {
        return R.layout.list_item_timeline
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {

        super.onBindViewHolder(holder, position)
        val timeline = contentList[position] as Timeline
        // A null reported flag counts as not reported.
        val isReported = timeline.reported ?: false

        // reported checking
        holder.itemView.findViewById<AppCompatTextView>(R.id.txtReported)!!.visibility = if (isReported) View.VISIBLE else View.GONE

        // nickname
        holder.itemView.findViewById<TextView>(R.id.nickName)!!.text = if (isReported) timeline.nickname.hide() else timeline.nickname
        // Only a nickname exactly equal to this fixed string is drawn red; every other nickname is
        // green, whether reported or not.
        holder.itemView.findViewById<TextView>(R.id.nickName)!!.textColor = Color.parseColor(if (timeline.nickname == "바르고 고운말 깨끗한 채팅") "#ff0000" else "#237823")

        // contents
        holder.itemView.findViewById<TextView>(R.id.message)!!.text = if (isReported) timeline.contents.hide() else timeline.contents

        // 댓글수
        holder.itemView.findViewById<TextView>(R.id.textTalkCnt)!!.text = if (isReported) "-" else timeline.talkcnt.toString()

        // 업데이트 시간
        holder.itemView.findViewById<TextView>(R.id.updateTime)!!.text = timePast(timeline.updated)

        // A new listener is set on each bind, replacing the old one, so a recycled row publishes
        // its current Timeline.
        holder.itemView.setOnClickListener(TimelineClickListener(timeline))
    }

    private class TimelineClickListener(private val timeline: Timeline) : View.OnClickListener {
        override fun onClick(v: View?) {
            EventBus.publish(timeline)
        }
    }
}

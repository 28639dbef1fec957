/*
 * Binds FaceRep items into one fixed card layout, showing the nickname and the time since
 * creation, and tints the user card by the item's gender fields. Tapping a row publishes that
 * FaceRep on EventBus, so the reaction belongs to whichever subscriber handles it.
 */
package com.dalvelor.whisper.face

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.dalvelor.whisper.R
import com.dalvelor.whisper.model.FaceRep
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.ui.base.BaseListAdapter
import com.dalvelor.whisper.util.timePast
import org.jetbrains.anko.backgroundColor

class FaceRepAdapter(override var context: Context?) : BaseListAdapter(context) {

    override fun getLayoutId(position: Int): Int {
        return R.layout.list_item_new_face_rep
    }

    override fun onBindViewHolder(holder: BaseListAdapter.ItemViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Every entry in contentList must be a FaceRep, or this cast throws.
        val face = contentList[position] as FaceRep
        // genderHidden takes precedence over gender. Otherwise gender 1 gets the third colour and
        // every other value, including 0, gets the second.
        holder.itemView.findViewById<CardView>(R.id.userContainer)!!.backgroundColor = Color.parseColor("#${if (face.genderHidden) "484848" else if (face.gender != 1) "C8E8FF" else "FFC8C8"}")

        holder.itemView.findViewById<TextView>(R.id.nickName)!!.text = face.nickName
        holder.itemView.findViewById<TextView>(R.id.created)!!.text = face.created.timePast()
        holder.itemView.setOnClickListener(FaceRepClickListener(face))
    }

    class FaceRepClickListener(private val faceRep: FaceRep) : View.OnClickListener {
        override fun onClick(view: View?) {
            EventBus.publish(faceRep)
        }
    }

}

/*
 * Binds a list that mixes two row kinds, both built from FaceRating items. getItemViewType picks a
 * day row or a face row from each item's type field, and getLayoutId maps that choice to a layout.
 * onBindViewHolder runs the base binding, then hands the row to setFace or setDay. Both binders
 * load a thumbnail from Firebase Storage through Glide, and their click handlers publish events on
 * EventBus rather than acting directly.
 */
package com.dalvelor.whisper.face

import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.google.firebase.storage.FirebaseStorage
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.event.FaceActionEvent
import com.dalvelor.whisper.event.FaceDetailEvent
import com.dalvelor.whisper.facedetail.FaceDetailFragment
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.model.FaceRating
import com.dalvelor.whisper.model.ReviewStatus
import com.dalvelor.whisper.ui.base.BaseListAdapter
import com.dalvelor.whisper.util.timePast
import kotlinx.android.synthetic.main.list_item_day.view.*
import kotlinx.android.synthetic.main.list_item_face.view.*
import org.jetbrains.anko.textColorResource

class FaceDayAdapter(context: Context?) : BaseListAdapter(context)
{
    override var context: Context? = context

    companion object
    {
        // These values must stay in step with the branches in getLayoutId, getItemViewType and
        // onBindViewHolder.
        const val TYPE_FACE: Int = 0
        const val TYPE_DAY: Int = 1
    }

    override fun getLayoutId(viewType: Int): Int
    {
        // Any other view type falls back to the base adapter's layout.
        val id: Int = when (viewType)
        {
            TYPE_DAY -> R.layout.list_item_day
            TYPE_FACE -> R.layout.list_item_face

            else -> super.getLayoutId(viewType)
        }

        return id
    }

    override fun getItemViewType(position: Int): Int
    {
        var data = contentList[position]
        val type = when (data)
        {
            is FaceRating ->
            {
                // Only the value "d" gives a day row; every other value, including an empty one,
                // gives a face row.
                when(data.type)
                {
                    "d" -> TYPE_DAY
                    else -> TYPE_FACE
                }
            }
            else -> super.getItemViewType(position)
        }

        return type
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int)
    {
        // Base binding runs first, so the per-type fields below are set on top of it.
        super.onBindViewHolder(holder, position)

        // A view type returned by the base class for a non-FaceRating item gets no extra binding
        // here.
        when (getItemViewType(position))
        {
            TYPE_FACE ->
            {
                setFace(holder.itemView, contentList[position] as FaceRating)
            }

            TYPE_DAY ->
            {
                setDay(holder.itemView, contentList[position] as FaceRating)
            }
        }
    }


    private fun setFace(view: View, face: FaceRating)
    {
        var storage = FirebaseStorage.getInstance()
        var rootRef = storage.reference
        // The thumbnail is named after the item's uuid under the environment root, and setDay uses
        // the same path.
        var thumRef = rootRef.child("/${AppEnvironment.ROOT}/facethumbnail/${face.uuid}.jpg")

        var isWriter = (face.writerUUID == App.UID)
        context?.let { Glide.with(it).load(thumRef).into(view.imgFace) }

        // The label shows when the viewer is the writer or has already marked this face; otherwise
        // it is hidden.
        view.markResult.visibility = if (isWriter || face.marked > 0 )
            View.VISIBLE else View.GONE
        when {
            isWriter -> {
                // The writer sees the review status, and a failed review shows failMessage when it
                // is non-empty.
                view.markResult.text =  when(face.authStatus) {

                    ReviewStatus.WAITING.value -> "검증 중"
                    ReviewStatus.PASSED.value -> "검증 완료"
                    else -> if(face.failMessage.isEmpty()) "검증 실패" else face.failMessage
                }
            }
            // The value of marked is used as an index into MARK_STRING, so it must fall within
            // that array.
            face.marked > 0 -> view.markResult.text = FaceDetailFragment.MARK_STRING[face.marked] + " 평가 하였습니다."
        }

        view.nickName.text = face.nickName
        view.talkCnt.text = face.talkCnt.toString()
        view.markTotalCnt.text = face.markCnt.toString()
        // For example, an average of 3.456 is shown as "3.46", formatted in the default locale.
        view.faceAve.text = String.format("%.2f", face.markAve)

        // The checks are strict, so 4.5 maps to mark2 and 1.5 maps to mark5.
        val colorId: Int = when {
            face.markAve > 4.5 -> R.color.mark1
            face.markAve > 3.5 -> R.color.mark2
            face.markAve > 2.5 -> R.color.mark3
            face.markAve > 1.5 -> R.color.mark4
            else  -> R.color.mark5
        }

        view.faceAve.textColorResource = colorId
        // Unlike the Glide load above, this line needs context to be non-null.
        view.iconFaceAve.setColorFilter(ContextCompat.getColor(context!!, colorId), PorterDuff.Mode.MULTIPLY)

        view.updated.text = face.updated.timePast()

        // Tapping the image publishes a detail event, while tapping anywhere else on the row
        // publishes an action event.
        view.imgFace.setOnClickListener {EventBus.publish(FaceDetailEvent(face))}

        view.setOnClickListener {EventBus.publish(FaceActionEvent(face))}
    }

    private fun setDay(view: View, face: FaceRating) {

        var storage = FirebaseStorage.getInstance()
        var rootRef = storage.reference
        var thumRef = rootRef.child("/${AppEnvironment.ROOT}/facethumbnail/${face.uuid}.jpg")

        var isWriter = (face.writerUUID == App.UID)

        context?.let { Glide.with(it).load(thumRef).into(view.imgDay) }
        view.txtDayTalkCnt.text = face.talkCnt.toString()
        view.txtDayCreated.text = face.created.timePast()
        view.txtDayContent.text = face.content
        view.replyCnt.text = "댓글(${face.replyCnt})"

        // In a day row, the whole row publishes the detail event.
        view.setOnClickListener {
            EventBus.publish(FaceDetailEvent(face))
        }
    }
}

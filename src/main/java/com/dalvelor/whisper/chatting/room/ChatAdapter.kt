/*
 * Binds chat room rows, choosing one of five row kinds from each LocalMessage's type string and
 * whether its sender equals App.UID. getItemViewType picks the kind, getLayoutId maps it to a
 * layout, and onBindViewHolder hands the row to the matching binder. Photos and profile thumbnails
 * are loaded from Firebase Storage with Glide. Taps on thumbnails, photos and report buttons
 * publish events on EventBus. reportMode is read during binding, so a change shows or hides report
 * buttons only on rows bound after it.
 */
package com.dalvelor.whisper.chatting.room

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.firebase.storage.FirebaseStorage
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.event.ChatImageClickEvent
import com.dalvelor.whisper.event.ClickUserThumbnailEvent
import com.dalvelor.whisper.event.ReportMessageEvent
import com.dalvelor.whisper.event.ReportPhotoEvent
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.model.ReviewStatus
import com.dalvelor.whisper.model.UserPublic
import com.dalvelor.whisper.room.entity.LocalMessage
import com.dalvelor.whisper.ui.base.BaseListAdapter
import com.dalvelor.whisper.util.location.getPhotoPathFromDate
import com.dalvelor.whisper.util.toChatTime
import com.dalvelor.whisper.util.toSeperatorFormat

import androidx.core.view.isVisible

class ChatAdapter(override var context: Context?) : BaseListAdapter(context) {
    /**
     * When true, received message and photo rows show their report buttons.
     */
    var reportMode = false

    companion object {
        const val TYPE_MESSAGE_YOU = 1
        const val TYPE_MESSAGE_ME = 2
        const val TYPE_SEPARATOR = 3
        const val TYPE_PHOTO_ME = 4
        const val TYPE_PHOTO_YOU = 5
    }

    override fun getItemViewType(position: Int): Int {
        // Items that are not LocalMessage fall through to the base adapter's view type.
        val item = contentList?.get(position)
        if (item is LocalMessage) {
            val type = item.type
            val mine = item.sender == App.UID

            // Type strings must match exactly, including the "SEPERATOR" spelling used for date
            // rows. For example, a "PHOTO" message whose sender equals App.UID gives TYPE_PHOTO_ME
            // (4), and any other sender gives TYPE_PHOTO_YOU (5).
            return when (type) {
                "MESSAGE" -> {
                    if (mine) {
                        TYPE_MESSAGE_ME
                    } else TYPE_MESSAGE_YOU
                }
                "SEPERATOR" -> {
                    TYPE_SEPARATOR
                }
                "PHOTO" -> {
                    if (mine) {
                        TYPE_PHOTO_ME
                    } else TYPE_PHOTO_YOU
                }
                else -> {
                    // Unknown type strings get the base view type, which getLayoutId then passes
                    // back to the base adapter.
                    super.getItemViewType(position)
                }
            }

        }

        return super.getItemViewType(position)
    }

    override fun getLayoutId(viewType: Int): Int {
        // Each of the five codes has its own layout, so any new code must be added here and in
        // getItemViewType.
        return when (viewType) {
            TYPE_MESSAGE_ME -> R.layout.item_chat_message_me
            TYPE_MESSAGE_YOU -> R.layout.item_chat_message_you
            TYPE_SEPARATOR -> R.layout.item_chatt_date_seperator
            TYPE_PHOTO_ME -> R.layout.item_chat_photo_me
            TYPE_PHOTO_YOU -> R.layout.item_chat_photo_you
            else -> super.getLayoutId(viewType)
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The base binding runs first, and the binder for the row kind runs after it.
        super.onBindViewHolder(holder, position)

        // The casts hold because these codes are returned only for LocalMessage items. Base view
        // types match no branch here and get no extra binding.
        when (getItemViewType(position)) {
            TYPE_MESSAGE_YOU -> messageYou(
                holder.itemView,
                contentList[position] as LocalMessage
            )
            TYPE_MESSAGE_ME -> messageMe(
                holder.itemView,
                contentList[position] as LocalMessage
            )
            TYPE_SEPARATOR -> separator(
                holder.itemView,
                contentList[position] as LocalMessage
            )
            TYPE_PHOTO_ME -> photoMe(
                holder.itemView,
                contentList[position] as LocalMessage
            )
            TYPE_PHOTO_YOU -> photoYou(
                holder.itemView,
                contentList[position] as LocalMessage
            )
        }
    }

    private fun messageMe(itemView: View, message: LocalMessage) {
        itemView.findViewById<TextView>(R.id.meMessage)!!.text = message.content
        itemView.findViewById<TextView>(R.id.meMessageTime)!!.text =
            toChatTime(message.updated)

        // The unread marker is shown while read is false and removed once it is true.
        itemView.findViewById<TextView>(R.id.meMessageRead)!!.visibility =
            if (!message.read) View.VISIBLE else View.GONE
    }

    private fun messageYou(itemView: View, message: LocalMessage) {
        itemView.findViewById<TextView>(R.id.youMessage)!!.text = message.content
        // Visibility is set on every bind because a recycled row may keep the state from its
        // previous message.
        itemView.findViewById<Button>(R.id.btnReport)!!.visibility =
            if (reportMode) View.VISIBLE else View.GONE
        itemView.findViewById<TextView>(R.id.youMessageTime)!!.text =
            toChatTime(message.updated)
        val user = message.userPublic
        profileThumbnail(user, itemView.findViewById(R.id.ivMessageThumbnail)!!)

        // A listener is set on every bind, so a recycled row reports the message it currently
        // shows.
        itemView.findViewById<Button>(R.id.btnReport)?.setOnClickListener {
            EventBus.publish(ReportMessageEvent(message))
        }
    }

    private fun photoMe(itemView: View, message: LocalMessage) {
        setPhoto(itemView.findViewById(R.id.mePhoto)!!, message)
        itemView.findViewById<TextView>(R.id.mePhotoTime)!!.text =
            toChatTime(message.updated)

        itemView.findViewById<TextView>(R.id.mePhotoRead)!!.visibility =
            if (!message.read) View.VISIBLE else View.GONE
    }

    private fun photoYou(itemView: View, message: LocalMessage) {
        setPhoto(itemView.findViewById(R.id.youPhoto)!!, message)
        itemView.findViewById<TextView>(R.id.youtPhotoTime)!!.text =
            toChatTime(message.updated)
        // Uses a safe call, so a layout without this button skips both its visibility and its
        // listener.
        itemView.findViewById<Button>(R.id.btnPhotoReport)?.let { it.isVisible = reportMode }

        val user = message.userPublic
        profileThumbnail(user, itemView.findViewById(R.id.ivPhotoThumbnail)!!)

        itemView.findViewById<Button>(R.id.btnPhotoReport)?.setOnClickListener {
            EventBus.publish(ReportPhotoEvent(message))
        }
    }

    private fun profileThumbnail(user: UserPublic?, img: ImageView) {
        // A null user becomes a blank thumbnail and NOT_REGISTERED status, which leads to the
        // cleared image below.
        val userThumbnail = user?.thumbnail ?: ""
        val userThumbnailStatus = user?.thumbnailStatus ?: ReviewStatus.NOT_REGISTERED.value

        // Loads only a non-blank thumbnail whose status is PASSED. For example, thumbnail "abc"
        // loads "/<ROOT>/thumbnail/abc_s.jpg", cropped to a circle.
        if (userThumbnail.isNotBlank() && userThumbnailStatus == ReviewStatus.PASSED.value) {
            val ref = FirebaseStorage.getInstance().reference.child(
                "/${AppEnvironment.ROOT}" +
                        "/thumbnail/${userThumbnail}_s.jpg"
            )
            // With no context, nothing is loaded and the ImageView keeps whatever it last showed.
            if (context != null) {
                Glide.with(context!!).load(ref).circleCrop().into(img)
            }
        } else {
            // The image is cleared so a recycled row does not show the previous user's picture.
            img.setImageBitmap(null)
        }
        // When user is null, a tap does nothing.
        img.setOnClickListener { user?.let { EventBus.publish(ClickUserThumbnailEvent(it)) } }
    }

    private fun separator(itemView: View, message: LocalMessage) {
        itemView.findViewById<TextView>(R.id.textDate)!!.text =
            toSeperatorFormat(message.updated)
    }

    private fun setPhoto(img: ImageView, message: LocalMessage) {
        // The storage folder is derived from the message's updated value, and content is the file
        // name without ".jpg".
        val dir = message.updated.getPhotoPathFromDate()
        val ref = FirebaseStorage.getInstance().reference
            .child("/${AppEnvironment.ROOT}/$dir/${message.content}.jpg")
        if (context != null) {
            Glide.with(context!!).load(ref).into(img)
        }
        img.setOnClickListener {
            // The event carries only content, the photo's name inside its dated folder.
            EventBus.publish(ChatImageClickEvent(message.content))
        }
    }
}

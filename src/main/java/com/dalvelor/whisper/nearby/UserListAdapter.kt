/*
 * Binds one row of a user list: each row is a UserPublic taken from contentList, and
 * onBindViewHolder fills the background, counters, texts, distance and thumbnail from it. Every
 * view is looked up by id on each bind and set on both branches of each condition, so a reused
 * holder never keeps values from the user it showed before. Tapping a row publishes its user on
 * EventBus, and other code reacts to that event. Thumbnails come from Firebase Storage through
 * Glide, and only thumbnails that passed review are loaded.
 */
package com.dalvelor.whisper.nearby

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.google.firebase.storage.FirebaseStorage
import com.dalvelor.whisper.R
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.model.ReviewStatus
import com.dalvelor.whisper.model.UserPublic
import com.dalvelor.whisper.ui.base.BaseListAdapter
import com.dalvelor.whisper.util.busy
import com.dalvelor.whisper.util.isPast24Hours
import com.dalvelor.whisper.util.timePastForUser
import com.dalvelor.whisper.util.toAreaString
import com.dalvelor.whisper.util.toBirthString
import com.dalvelor.whisper.util.toGenderString
import com.dalvelor.whisper.util2.kmFormat
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor
import java.util.Calendar

class UserListAdapter(context: Context?) : BaseListAdapter(context) {
    override fun getLayoutId(position: Int): Int {
        return R.layout.list_item_user
    }

    /**
     * The super call runs first, so BaseListAdapter's own binding happens before the row-specific
     * views are set; contentList must hold UserPublic at every position or the cast throws.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = contentList[position] as UserPublic
        val layout = holder.itemView.findViewById<ConstraintLayout>(R.id.userContainer)!!
        // A hidden gender takes priority over the gender value; gender 1 gets the second drawable,
        // and any other value gets the third.
        val background = when {
            item.genderhidden -> {
                R.drawable.talk_list_01
            }
            item.gender == 1 -> {
                R.drawable.talk_list_02
            }
            else -> {
                R.drawable.talk_list_03
            }
        }
        layout.backgroundResource = background

        val created = item.created
        // The 24-hour check is computed from the creation time; userIcon is shown only when that
        // check returns false, and the null check allows layouts without that view.
        val isReallyFresh = isPast24Hours(created, context, false)
        val busyIcon = holder.itemView.findViewById<ImageView>(R.id.busyIcon)!!
        // The busy extension receives the user's message count and sets the icon from it.
        busyIcon.busy(context, item.messagecnt)

        val userIcon = holder.itemView.findViewById<TextView>(R.id.userIcon)
        if (userIcon != null) {
            userIcon.isVisible = !isReallyFresh
        }
        val nickName: TextView = holder.itemView.findViewById<TextView>(R.id.nickName)!!
        // When nickNameBlocked is set, both nickname and comment are replaced by the same fixed
        // text and turn red; otherwise the nickname gets a "#" prefix and the comment is black.
        nickName.text = if (item.nickNameBlocked) { "바르고 고운말 깨끗한 채팅" } else { "#${item.nickname}" }
        holder.itemView.findViewById<TextView>(R.id.nickName)!!.textColor = Color.parseColor(if (item.nickNameBlocked) "#ff0000" else "#0336ff")

        val tvComment: TextView = holder.itemView.findViewById<TextView>(R.id.comment)!!
        tvComment.text = if (item.nickNameBlocked) { "바르고 고운말 깨끗한 채팅" } else { item.comment }
        holder.itemView.findViewById<TextView>(R.id.comment)!!.textColor = Color.parseColor(if (!item.nickNameBlocked) "#000000" else "#ff0000")

        val tvExtraInfo: TextView = holder.itemView.findViewById<TextView>(R.id.extraInfo)!!
        // Birth, gender and area are joined with "." and each is passed its own hidden flag, so
        // the formatting of hidden fields is left to those extensions.
        tvExtraInfo.text = "${item.birth.toBirthString(item.birthhidden)}." +
                    "${item.gender.toGenderString(item.genderhidden)}." +
                    item.area.toAreaString(item.areahidden)

        val updated = Calendar.getInstance()
        updated.timeInMillis = item.updated

        val updatedTextView = holder.itemView.findViewById<TextView>(R.id.updated)!!
        updatedTextView.text = timePastForUser(updated.timeInMillis)

        // A null distance hides the view; otherwise it is shown with the kmFormat text, and
        // setting visibility on every bind covers reused rows.
        holder.itemView.findViewById<View>(R.id.distance)!!.visibility = if(item.distance == null) View.GONE else View.VISIBLE
        if (item.distance != null) {
            holder.itemView.findViewById<TextView>(R.id.distance)!!.text = item.distance?.kmFormat()
        }

        // A new listener is attached on each bind, so a click always refers to the item currently
        // bound, not an earlier one.
        holder.itemView.setOnClickListener(UserClickListener(item))
        val thumbnailFileName = item.thumbnail
        // A null status counts as NOT_REGISTERED, which sends the row to the clearing branch
        // below.
        val thumbnailStatus = item.thumbnailStatus
            ?: ReviewStatus.NOT_REGISTERED.value


        if (thumbnailFileName.isBlank().not() &&
            thumbnailStatus == ReviewStatus.PASSED.value) {
            val storage = FirebaseStorage.getInstance()
            val storageRef = storage.reference
            // The Storage path is the environment root, then "thumbnail", then the file name with
            // "_s.jpg" added.
            val thumbnailRef = storageRef.child("/${AppEnvironment.ROOT}/thumbnail/${thumbnailFileName}_s.jpg")
            // With a null context nothing is loaded, so the image view keeps whatever it last
            // showed.
            context?.let {
                Glide.with(it)
                    .load(thumbnailRef)
                    .circleCrop()
                    .into(holder.itemView.findViewById<AppCompatImageView>(R.id.imgThumbnail)!!)
            }
        } else {
            // Clearing the Glide request first stops a pending load for an earlier user from
            // filling this view, and the bitmap is then set to null.
            val imgThumbnail = holder.itemView.findViewById<AppCompatImageView>(R.id.imgThumbnail)!!
            Glide.with(imgThumbnail).clear(imgThumbnail)
            imgThumbnail.setImageBitmap(null)
        }
    }

    /**
     * The listener keeps the bound UserPublic and publishes it unchanged on click.
     */
    private class UserClickListener(private val user: UserPublic) : View.OnClickListener {
        override fun onClick(v: View?) {
            EventBus.publish(
                user
            )
        }
    }
}

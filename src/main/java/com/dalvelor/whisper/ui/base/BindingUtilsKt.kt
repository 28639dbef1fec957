/*
 * Top-level Data Binding helpers that load Firebase Storage images through Glide, turn a
 * ReviewStatus code into a label and a colour, toggle visibility, submit lists to a
 * BindingListAdapter and attach debounced click listeners. JvmName fixes the generated class name
 * to BindingUtilsKt, so Java and generated binding code can call these functions.
 */
@file:JvmName("BindingUtilsKt")

package com.dalvelor.whisper.ui.base

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import com.github.chrisbanes.photoview.PhotoView
import com.google.firebase.Timestamp
import com.google.firebase.storage.FirebaseStorage
import com.dalvelor.whisper.R
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.model.ReviewStatus
import com.dalvelor.whisper.model.UserPhoto
import com.dalvelor.whisper.util.timePast
import org.jetbrains.anko.textColorResource

/**
 * Replaces the text with the relative-time string made from the timestamp.
 */
fun TextView.bindTimePast(time: Timestamp) {
    text = time.timePast()
}


/**
 * The url is used as a child path under the Storage root reference.
 */
fun bindUserPhoto(photoView: PhotoView, url : String) {

    val storage = FirebaseStorage.getInstance()
    val storageRef =storage.reference
    val spaceRef = storageRef.child(url)

    // Posting defers the load to the view's message queue so it runs after the PhotoView has been
    // laid out and fitCenter has a size.
    photoView.post {
        Glide.with(photoView)
            .load(spaceRef)
            .fitCenter()
            .transition(withCrossFade())
            .into(photoView)
    }

}

fun bindUserPhotoThumbnail(view: ImageView, photo: UserPhoto) {

    val storage = FirebaseStorage.getInstance()
    val storageRef =storage.reference
    // With ROOT "dev" and uid "abc", the path is "/dev/userPhoto/abc_s.jpg".
    val spaceRef = storageRef.child("/${AppEnvironment.ROOT}/userPhoto/${photo.uid}_s.jpg")

    // With no context, no load is started and the view keeps its current image.
    view.context?.let {
        Glide.with(it)
            .load(spaceRef)
            .centerCrop()
            .transition(withCrossFade())
            .placeholder(R.drawable.image_placeholder)
            .into(view)
    }

}


fun bindUserThumbnail(view: ImageView, userThumbnail : String){

    val storage = FirebaseStorage.getInstance()
    val storageRef =storage.reference
    // Same pattern, but the file is taken from the thumbnail folder under ROOT.
    val spaceRef = storageRef.child("/${AppEnvironment.ROOT}/thumbnail/${userThumbnail}_s.jpg")

    view.context?.let {
        Glide.with(it)
            .load(spaceRef)
            .centerCrop()
            .transition(withCrossFade())
            .placeholder(R.drawable.image_placeholder)
            .into(view)
    }

}


@BindingAdapter("imgAuthStatus")
fun imageAuthStatus(view: TextView, integer: Int? = ReviewStatus.NOT_REGISTERED.value) {
    // A null code is treated as NOT_REGISTERED, and any status other than the three listed gets
    // the last label.
    view.text = when (ReviewStatus.Companion.creator(integer ?: ReviewStatus.NOT_REGISTERED.value)) {
        ReviewStatus.WAITING -> "인증 중입니다."
        ReviewStatus.FAILED -> "인증 실패했습니다."
        ReviewStatus.PASSED -> "인증되었습니다."
        else -> "등록된 이미지가 없습니다."
    }
    // The status is mapped a second time so the colour matches the label chosen above.
    view.textColorResource =
        when(ReviewStatus.Companion.creator(integer ?: ReviewStatus.NOT_REGISTERED.value)){
            ReviewStatus.WAITING -> R.color.auth_wait
            ReviewStatus.FAILED -> R.color.auth_fail
            ReviewStatus.PASSED -> R.color.auth_pass
            else -> R.color.auth_not_register
        }
}

@BindingAdapter("userAuthStatus")
fun userPhotoStatus(view: TextView, integer: Int? = ReviewStatus.NOT_REGISTERED.value) {
    view.text = when (ReviewStatus.Companion.creator(integer ?: ReviewStatus.NOT_REGISTERED.value)) {
        ReviewStatus.WAITING -> "인증중"
        ReviewStatus.FAILED -> "인증실패"
        ReviewStatus.PASSED -> "인증완료"
        else -> "이미지없음"
    }
    view.textColorResource =
        when(ReviewStatus.Companion.creator(integer ?: ReviewStatus.NOT_REGISTERED.value)){
            ReviewStatus.WAITING -> R.color.auth_wait
            ReviewStatus.FAILED -> R.color.auth_fail
            ReviewStatus.PASSED -> R.color.auth_pass
            else -> R.color.auth_not_register
        }
}

@BindingAdapter("setVisiblity")
fun isVisible(view: View, isShow: Boolean){
    // GONE also removes the view from layout, unlike INVISIBLE.
    view.visibility = if (isShow) View.VISIBLE else View.GONE
}

@BindingAdapter("replaceWith")
fun replaceItemList(recyclerView: RecyclerView, list: List<Any>?) {

    // A null list leaves the current contents unchanged, and nothing is submitted unless the
    // adapter is a BindingListAdapter.
    list?.run {
        (recyclerView.adapter as? BindingListAdapter<Any>)?.submitList(this)
    }
    
}


@BindingAdapter("singleClick")
fun View.bindSingleClick(listener: View.OnClickListener?) {
    if (listener != null) {
        // Wraps the listener with a 1000 ms window for DebouncedClickListener.
        setOnClickListener(DebouncedClickListener(listener, 1000L))
    } else {
        // A null listener clears any listener set earlier.
        setOnClickListener(null)
    }
}

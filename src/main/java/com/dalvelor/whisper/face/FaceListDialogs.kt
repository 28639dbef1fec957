/*
 * Builds the alert dialogs that FaceListFragment uses in its photo flow, using Anko's alert
 * builder. PhotoDialogObserver receives a bitmap paired with a tag string and branches on the tag.
 * One tag opens a confirmation dialog whose positive button uploads the photo through the
 * fragment's viewModel, passing two checkbox flags. The other tag hands the photo to
 * AuthPhotoDialog. AvailableTimeDialog and ReviewNoticeDialog are builder functions passed to
 * alert(...), and each only sets a message and an OK button.
 */
package com.dalvelor.whisper.face

import android.content.DialogInterface
import android.graphics.Bitmap
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.dalvelor.whisper.util.toddhhmm
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.alert
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.customView
import org.jetbrains.anko.imageBitmap
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import java.util.Calendar

// Parts of FaceListFragment (FaceListFragment.kt), each taking the fragment when it needs it.

class PhotoDialogObserver(private val fragment: FaceListFragment) : Observer<Pair<Bitmap, String>> {
    override fun onChanged(pair: Pair<Bitmap, String>) {
        val photo = pair.first
        // Any tag other than the two handled here is ignored. The auth branch returns from
        // onChanged if the fragment has no context.
        when (pair.second) {
            "TAG_FACE" -> {
                // These are captured by the positive-button lambda and assigned when customView
                // builds the layout, so the flags are read when the button is clicked, not when
                // the dialog is created.
                var checkNoReply: CheckBox? = null
                var checkCleanReply: CheckBox? = null
                // context is null once the fragment is detached, and then ?.show() skips the
                // dialog entirely.
                fragment.context?.alert {
                    title = "이미지 등록"
                    message = "이미지를 등록하시겠습니까?"
                    customView {
                        linearLayout {
                            orientation = LinearLayout.VERTICAL
                            imageView {
                                imageBitmap = photo
                            }
                            checkNoReply = checkBox {
                                text = "댓글금지"
                            }
                            checkCleanReply = checkBox {
                                text = "클린댓글"
                            }
                        }
                    }
                    positiveButton("이미지 등록") {
                        // The ?: false fallback applies only if a checkbox was never created.
                        fragment.viewModel.uploadFaceFile(photo, checkNoReply?.isChecked ?: false,
                            checkCleanReply?.isChecked ?: false)
                    }
                    negativeButton("취소") {}
                }?.show()
            }
            "TAG_AUTH" -> {
                (fragment.context ?: return).alert(AuthPhotoDialog(fragment, photo)).show()
            }
        }
    }
}

/**
 * Implements the builder-function type, so an instance can be passed straight to alert(...); the
 * time is formatted with toddhhmm.
 */
class AvailableTimeDialog(private val availableTime: Calendar) : (AlertBuilder<out DialogInterface>) -> Unit {
    override fun invoke(builder: AlertBuilder<out DialogInterface>) {
        builder.message = "아직 사진을 올릴 수 없습니다.\n가능 시간 : ${availableTime.toddhhmm()}"
        builder.positiveButton(android.R.string.ok) {}
    }
}

/**
 * A stateless object, so the single instance can be reused for every alert that needs this notice.
 */
object ReviewNoticeDialog : (AlertBuilder<out DialogInterface>) -> Unit {
    override fun invoke(builder: AlertBuilder<out DialogInterface>) {
        builder.message = "먼저 등록한 사진이 아직 심사중입니다."
        builder.positiveButton(android.R.string.ok) {}
    }
}

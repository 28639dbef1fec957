/*
 * Turns ThumbnailUpdate states into UI feedback on the settings fragment. Every branch first hides
 * the fragment's loading dialog, then reports the outcome with a toast or a retry dialog. After
 * the two outcomes that change the picture, success and cancel, the fragment redraws its
 * thumbnail.
 */
package com.dalvelor.whisper.setting

import android.widget.Toast
import androidx.lifecycle.Observer
import com.dalvelor.whisper.profile.ThumbnailUpdate
import com.dalvelor.whisper.util.retryDialog

// Shows the result of a thumbnail change and refreshes the thumbnail when it succeeded
class ThumbnailStateObserver<T>(
    private val settingFragment: SettingFragment
) : Observer<T> {
    override fun onChanged(t: T) {
        // The unchecked cast assumes every value is a ThumbnailUpdate, and any other type throws
        // ClassCastException.
        when (t as ThumbnailUpdate) {
            ThumbnailUpdate.Idle -> {
                settingFragment.hide()
                // When the fragment has no context the branch returns early, but the loading
                // dialog has already been hidden.
                val context = settingFragment.context ?: return
                Toast.makeText(context, "고유 아이디(UUID) 정보가 올바르지 않습니다. 앱을 재실행 시켜주세요.", Toast.LENGTH_SHORT).show()
            }

            is ThumbnailUpdate.Reset -> {
                settingFragment.hide()
                val context = settingFragment.context ?: return
                Toast.makeText(context, "오류가 발생했습니다.", Toast.LENGTH_SHORT).show()
            }

            ThumbnailUpdate.Failure -> {
                // Hide the loading dialog, then offer a retry
                settingFragment.hide()
                val context = settingFragment.context ?: return
                // The retry shows the loading dialog again before re-running the delete on the
                // thumbnail view model.
                retryDialog(context) {
                    settingFragment.show()
                    settingFragment.thumbnailViewModel.deleteExistThumbnailAndInfo()
                }
            }

            is ThumbnailUpdate.SuccessUpdateThumbnail -> {
                settingFragment.hide()
                settingFragment.context?.let { context ->
                    val toast = Toast.makeText(
                        context,
                        "등록되었습니다. 관리자가 확인 후 노출됩니다.",
                        Toast.LENGTH_SHORT
                    )
                    toast.show()
                }
                // The thumbnail is refreshed even when the toast was skipped for lack of a
                // context.
                settingFragment.updateThumbnail()
            }

            ThumbnailUpdate.Cancel -> {
                settingFragment.hide()
                settingFragment.context?.let { context ->
                    val toast = Toast.makeText(context, "사진이 삭제되었습니다.", Toast.LENGTH_SHORT)
                    toast.show()
                }
                // Cancel follows the same path as success: hide, toast if attached, then redraw
                // the thumbnail.
                settingFragment.updateThumbnail()
            }
        }
    }
}

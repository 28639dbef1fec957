package com.dalvelor.whisper.nearby

import android.content.DialogInterface
import android.widget.Toast
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.dalvelor.whisper.data.UserPublic
import com.dalvelor.whisper.ui.base.BaseBindingFragment
import com.dalvelor.whisper.util.WhisperUtils
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.alert
import org.jetbrains.anko.okButton

class UserListFragment : BaseBindingFragment() {

    /**
     * Each element is cast to UserPublic, so comparing any other type throws ClassCastException.
     * compareValues puts users with a null distance before those with any distance.
     */
    internal class DistanceComparator<T> : Comparator<T> {
        override fun compare(p0: T, p1: T): Int {
            return compareValues((p0 as UserPublic).distance, (p1 as UserPublic).distance)
        }
    }

    inner class LocationPermissionDialog : (AlertBuilder<out DialogInterface>) -> Unit {
        override fun invoke(handle: AlertBuilder<out DialogInterface>) {
            with(handle) {
                message("거리순으로 사용자를 불러오기 위해서는 위치권한을 허용해야됩니다.")
                positiveButton("설정으로 이동", GoAppSettingListener(this@UserListFragment))
                negativeButton("취소", NoOpDialogListener)
            }
        }
    }

    inner class UserDataListener : ValueEventListener {
        override fun onCancelled(p0: DatabaseError) {
            // hide() runs first on both callbacks, so the loading state ends whatever the outcome.
            hide()
            activity?.apply {
                Toast.makeText(this, "error" + p0.message, Toast.LENGTH_SHORT).show()
            }
        }

        override fun onDataChange(p0: DataSnapshot) {
            hide()
            if (p0.exists() && p0.childrenCount > 0) {
                // Any exception thrown while parsing or building the dialog is swallowed, and then
                // no dialog appears.
                try {
                    // Only the first child is read, even when the snapshot holds several.
                    val json = p0.children.first().getValue(UserPublic::class.java)
                    val uuid = json?.uuid

                    // A record that fails to parse or has an empty uuid shows the same message as
                    // an empty result.
                    if (uuid == null || uuid.isNullOrEmpty() || json == null) {
                        val ctx = context
                        // The fragment may already be detached when the callback arrives; no alert
                        // is shown then.
                        if (ctx == null) {
                            return
                        }
                        ctx.alert {
                            message("없는 사용자입니다.")
                            okButton { }
                        }.show()
                    } else {
                        val ctx = context
                        if (ctx == null) {
                            return
                        }
                        ctx.alert {
                            message("${json.nickname}(${WhisperUtils.toBirthString(json.birth, json.birthhidden)}" +
                                    ".${WhisperUtils.toGenderString(json.gender, json.genderhidden)}" +
                                    ".${WhisperUtils.toAreaString(json.area, json.areahidden)})")
                            positiveButton("대화신청") {
                                // json.uuid was checked above to be non-empty, so the request
                                // always names a user.
                                refreshUserForSendMessage(json.uuid, null, null, "광장대화")
                            }
                        }.show()
                    }
                } catch (e: Exception) {
                }
            } else {
                val ctx = context
                if (ctx == null) {
                    return
                }
                ctx.alert {
                    message("없는 사용자입니다.")
                    okButton { }
                }.show()
            }
        }
    }

}

/*
 * Helpers for UserListFragment: a comparator that orders users by distance, a builder body for the
 * location-permission dialog, and a listener that turns a one-shot user lookup into an alert. The
 * listener always calls fragment.hide() first. It then either reports an error in a short toast or
 * shows an alert whose positive button calls refreshUserForSendMessage.
 */
package com.dalvelor.whisper.nearby

import android.content.DialogInterface
import android.widget.Toast
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.dalvelor.whisper.model.UserPublic
import com.dalvelor.whisper.util.toAreaString
import com.dalvelor.whisper.util.toBirthString
import com.dalvelor.whisper.util.toGenderString
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.alert
import org.jetbrains.anko.okButton

    /**
     * Casts both items to UserPublic and compares their distances; compareValues puts null before
     * any value, so users without a distance sort first, and an item that is not a UserPublic
     * throws ClassCastException.
     */
    internal class DistanceComparator<T> : Comparator<T> {
        override fun compare(first: T, second: T): Int {
            return compareValues((first as UserPublic).distance, (second as UserPublic).distance)
        }
    }

    /**
     * Implements Anko's AlertBuilder init-block function type, so an instance can be passed where
     * alert expects its builder lambda; the two buttons delegate to GoAppSettingListener and
     * NoOpDialogListener.
     */
    class LocationPermissionDialog(private val fragment: UserListFragment) : (AlertBuilder<out DialogInterface>) -> Unit {
        override fun invoke(handle: AlertBuilder<out DialogInterface>) {
            with(handle) {
                message = "거리순으로 사용자를 불러오기 위해서는 위치권한을 허용해야됩니다."
                positiveButton("설정으로 이동", GoAppSettingListener(fragment))
                negativeButton("취소", NoOpDialogListener)
            }
        }
    }

    class UserDataListener(private val fragment: UserListFragment) : ValueEventListener {
        /**
         * A cancelled read still calls fragment.hide() and shows the database error message in a
         * short toast.
         */
        override fun onCancelled(error: DatabaseError) {
            fragment.hide()
            fragment.activity?.apply {
                Toast.makeText(this, "error" + error.message, Toast.LENGTH_SHORT).show()
            }
        }

        override fun onDataChange(snapshot: DataSnapshot) {
            fragment.hide()
            // A missing or empty result shows the same unknown-user alert as a record without a
            // uuid.
            if (snapshot.exists() && snapshot.childrenCount > 0) {
                // Any exception thrown while parsing or building the dialog is reported in a short
                // message, and then no dialog appears.
                try {
                    // Only the first child is read, so when there are several matches the rest are
                    // ignored.
                    val json = snapshot.children.first().getValue(UserPublic::class.java)
                    val uuid = json?.uuid

                    // A null or empty uuid, or a record that fails to deserialise, counts as no
                    // user.
                    if (uuid == null || uuid.isNullOrEmpty() || json == null) {
                        val ctx = fragment.context
                        // When the fragment has no context, the result is dropped without any
                        // message.
                        if (ctx == null) {
                            return
                        }
                        ctx.alert {
                            message = "없는 사용자입니다."
                            okButton { }
                        }.show()
                    } else {
                        val ctx = fragment.context
                        if (ctx == null) {
                            return
                        }
                        ctx.alert {
                            // Birth, gender and area are each formatted by a helper that also
                            // receives that field's hidden flag.
                            message = "${json.nickname}(${json.birth.toBirthString(json.birthhidden)}" +
                                    ".${json.gender.toGenderString(json.genderhidden)}" +
                                    ".${json.area.toAreaString(json.areahidden)})"
                            positiveButton("대화신청") {
                                // Passes the uuid, two nulls and a fixed label to the fragment.
                                fragment.refreshUserForSendMessage(json.uuid, null, null, "광장대화")
                            }
                        }.show()
                    }
                } catch (e: Exception) {
                    // This uses activity rather than context, and when there is no activity no
                    // toast is shown.
                    fragment.activity?.apply {
                        Toast.makeText(this, "error" + e.message, Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                val ctx = fragment.context
                if (ctx == null) {
                    return
                }
                ctx.alert {
                    message = "없는 사용자입니다."
                    okButton { }
                }.show()
            }
        }
    }

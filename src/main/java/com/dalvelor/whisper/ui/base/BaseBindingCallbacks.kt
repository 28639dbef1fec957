/*
 * Callbacks that BaseBindingFragment hands to Firebase and Anko: two dialog builders, a bridge
 * that resumes a coroutine with an authorization flag read from the Realtime Database, a report
 * gate, and a loader that opens the message dialog. The report gate runs after a query for earlier
 * reports. If none exist, it checks, per report type, whether the target was already handled, and
 * only then calls executeReport. The message loader reads the recipient's UserPublic, passes it
 * through userFilter and shows a dialog stating the key cost before sendMessage runs.
 */
package com.dalvelor.whisper.ui.base

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.QuerySnapshot
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.event.AlreadyReportedUserEvent
import com.dalvelor.whisper.event.ReportAlreadyExecuted
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.model.UserPublic
import com.dalvelor.whisper.util.isTimePast
import com.dalvelor.whisper.util.keyCnt
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.alert
import org.jetbrains.anko.customView
import org.jetbrains.anko.editText
import org.jetbrains.anko.toast

    /**
     * Offers to open this app's system details page; cancel only closes the dialog.
     */
    internal class GoSettingDialogBuilder(private val fragment: BaseBindingFragment<*>) : (AlertBuilder<DialogInterface>) -> Unit {

        override fun invoke(dialog: AlertBuilder<DialogInterface>): Unit = with(fragment) {
            dialog.positiveButton(
                getString(R.string.btn_go_setting)
            ) {
                val intent = Intent().apply {
                    action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    // The details screen needs a package URI built from the activity's
                    // packageName.
                    data = Uri.fromParts("package", activity?.packageName, null)
                }
                // onActivityResult receives request code 11 when the user returns from the
                // settings screen.
                startActivityForResult(intent, 11)
            }
            dialog.negativeButton(
                "취소"
            ) {}

        }
    }

    /**
     * Plain notice: the given text with an OK button that only closes it.
     */
    internal class MessageDialogBuilder(private val msg: String) :
        (AlertBuilder<DialogInterface>) -> Unit {

        override fun invoke(dialog: AlertBuilder<DialogInterface>) {
            dialog.message = msg

            dialog.positiveButton(android.R.string.ok) {}
        }
    }

    /**
     * Resumes the waiting coroutine with whether uid is authorized and caches the answer in
     * App.authorizedMap.
     */
    internal class AuthorizedValueCallback(
        private val continuation: Continuation<Boolean>,
        private val uid: String
    ) : ValueEventListener {

        /**
         * A cancelled read resumes with false and leaves the cache untouched, so a later check can
         * read the flag again.
         */
        override fun onCancelled(error: DatabaseError) {
            continuation.resume(false)
        }

        override fun onDataChange(snapshot: DataSnapshot) {
            // A missing node, a null value, or a non-Boolean value that makes getValue throw all
            // end as null here, which counts as not authorized. For example, a stored string "yes"
            // throws, gives null and caches false.
            val authorized = if (snapshot.exists()) {
                try {
                    snapshot.getValue(Boolean::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            } else null

            // Only a literal true is cached as authorized.
            App.authorizedMap[uid] = authorized == true

            continuation.resume(authorized == true)
        }
    }

    // 아직 접수된 신고가 없으면 대상별로 이미 처리되었는지 확인한 뒤 신고를 실행
    class ReportStartSuccessListener(
        private val fragment: BaseBindingFragment<*>,
        private val type: Int,
        private val storePath: DocumentReference?,
        private val realPath: String,
        // type 0, 7 에서는 사용자 uid
        private val target: String,
        private val photo: ByteArray?,
        private val reason: String,
        private val content: String,
        private val targetNick: String,
        private val originalPath: DocumentReference?
    ) : OnSuccessListener<QuerySnapshot> {

        /**
         * snapshot holds earlier reports matched by the caller's query. An empty result means no
         * report is on file yet, so the checks for the specific target run.
         */
        override fun onSuccess(snapshot: QuerySnapshot): Unit = with(fragment) {
            // These async callbacks show no toast once the fragment is detached.
            if (snapshot.isEmpty) {
                // Types 5, 2 and 3 keep their reported flag in the Firestore document at
                // storePath; without a storePath this branch is skipped.
                if ((type == 5 || type == 2 || type == 3) && storePath != null) {
                    storePath.get().addOnSuccessListener {
                        // Comparing with true means a missing or non-Boolean field counts as not
                        // yet reported, and the report goes ahead.
                        if (it?.get("reported") == true) {
                            activity?.toast("이미 신고처리된 내용입니다.")
                            EventBus.publish(
                                ReportAlreadyExecuted(
                                    type,
                                    realPath,
                                    storePath,
                                    target
                                )
                            )
                        } else {
                            // Only this branch forwards originalPath to executeReport.
                            executeReport(
                                photo,
                                type,
                                reason,
                                content,
                                realPath,
                                storePath,
                                target,
                                targetNick,
                                originalPath
                            )
                        }
                    }
                        .addOnFailureListener {
                            activity?.toast("오류가 발생했습니다.")
                        }
                } else if ((type == 0 || type == 7) && target.isNotBlank()) {
                    FirebaseDatabase.getInstance().reference
                        .child("${AppEnvironment.ROOT}/userpublic/$target/nickNameBlocked")
                        .addListenerForSingleValueEvent(object : ValueEventListener {
                            override fun onCancelled(error: DatabaseError) {
                                activity?.toast("오류가 발생했습니다.")
                            }

                            override fun onDataChange(snapshot: DataSnapshot) {
                                // A non-Boolean value throws and is treated as false, so the
                                // report goes ahead.
                                val reported = try {
                                    snapshot.getValue(Boolean::class.java)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    false
                                }

                                if (reported == true) {
                                    // A user already flagged publishes AlreadyReportedUserEvent
                                    // instead of being reported again.
                                    EventBus.publish(AlreadyReportedUserEvent(target))
                                    activity?.toast("이미 신고처리된 사용자입니다.")

                                } else {
                                    executeReport(
                                        photo,
                                        type,
                                        reason,
                                        content,
                                        realPath,
                                        storePath,
                                        target,
                                        targetNick
                                    )
                                }
                            }

                        })
                } else if (type == 1 && realPath.isNotBlank()) {
                    // Type 1 reads the reported child of realPath itself. Any other type, or one
                    // of these types with a missing path or target, matches no branch, and nothing
                    // happens.
                    FirebaseDatabase.getInstance().reference.child("$realPath/reported")
                        .addListenerForSingleValueEvent(object : ValueEventListener {
                            override fun onCancelled(error: DatabaseError) {
                                activity?.toast("오류가 발생했습니다.")
                            }

                            override fun onDataChange(snapshot: DataSnapshot) {
                                val reported = try {
                                    snapshot.getValue(Boolean::class.java)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    null
                                }
                                // Null, from a missing node or a failed conversion, counts as not
                                // reported.
                                if (reported == true) {
                                    activity?.toast("이미 신고처리된 내용입니다.")
                                    EventBus.publish(
                                        ReportAlreadyExecuted(
                                            type,
                                            realPath,
                                            storePath,
                                            target
                                        )
                                    )
                                } else {
                                    executeReport(
                                        photo,
                                        type,
                                        reason,
                                        content,
                                        realPath,
                                        storePath,
                                        target,
                                        targetNick
                                    )
                                }
                            }

                        })
                }


            } else {

                // A report is already on file: for types 0 and 7 the toast speaks of a user, for
                // every other type of content.
                val ment = if (type == 0 || type == 7) {
                    "사용자"
                } else {
                    "내용"
                }

                activity?.toast("이미 신고 접수된 ${ment} 입니다.")
            }

        }
    }

    /**
     * Loads the recipient's UserPublic for a direct message; sendTo is what failSendMessage
     * receives when userFilter rejects the data.
     */
    internal class UserInfoValueCallback(
        private val fragment: BaseBindingFragment<*>,
        private val extraData: Map<String, Any>?,
        private val listener: (() -> Unit)?,
        private val sendTo: String
    ) : ValueEventListener {

        override fun onCancelled(error: DatabaseError): Unit = with(fragment) {
            // The progress indicator is hidden first in both outcomes.
            hide()
            activity?.toast("유저 정보가 잘못되었습니다. 다시 시도하세요")
        }

        override fun onDataChange(snapshot: DataSnapshot): Unit = with(fragment) {
            hide()
            val userPublic = snapshot.getValue(UserPublic::class.java)
            // userFilter decides whether the loaded data is usable; a missing node gives it a null
            // userPublic to judge.
            if (userFilter(userPublic)) {
                // The editText builder captures the field in edit, so the send button can read the
                // typed text later.
                var edit: EditText? = null

                context?.alert {
                    title = "메세지 전송"
                    // The key cost comes from keyCnt() on the ban's created time, or is 1 when
                    // there is no ban or no created time. The penalty prefix appears only while
                    // that time has not passed.
                    message =
                        "${if (App.banUser?.created?.isTimePast() == false) "패널티 적용으로 " else ""}열쇠 ${App.banUser?.created?.keyCnt()
                            ?: 1}개가 소모됩니다. 보유 열쇠 : ${App.userPrivate?.keycnt}개"
                    customView {
                        editText {
                            hint = "전달할 메세지를 입력하세요."
                            edit = this
                        }
                    }
                    positiveButton("전송") {
                        val text = edit?.editableText?.toString()

                        // Empty or missing text only shows a toast, and sendMessage is not called.
                        if (text?.isNotEmpty() == true) {
                            sendMessage(
                                userPublic,
                                text,
                                extraData,
                                listener
                            )
                        } else {
                            activity?.toast("내용을 입력하세요.")
                        }
                    }
                }?.show()
            } else {
                activity?.toast("유저 정보가 잘못되었습니다. 다시 시도하세요")
                failSendMessage(sendTo)
            }
        }
    }

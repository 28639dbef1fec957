/*
 * Dialog and event handlers for the chat room, each holding the ChattingRoomFragment and calling
 * back into it. A Firebase read result either ends the chat or asks the user first. Message and
 * photo report events open confirm dialogs that pass a reason and the chat's path to
 * fragment.report. A photo click loads the chat's photo list and opens the image viewer. The
 * send-image confirmation either requests an image or publishes a KeyChargeEvent. Every handler
 * reads fragment.chatting when it runs, not when it is constructed, so the key, user and nickname
 * are whatever the room holds at click time.
 */
package com.dalvelor.whisper.chatting.room

import android.content.DialogInterface
import android.widget.RadioButton
import androidx.lifecycle.lifecycleScope
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.dalvelor.whisper.event.ChatImageClickEvent
import com.dalvelor.whisper.event.KeyChargeEvent
import com.dalvelor.whisper.event.ReportMessageEvent
import com.dalvelor.whisper.event.ReportPhotoEvent
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.imagedetail.ImageDetailFragment
import com.dalvelor.whisper.ui.base.BaseFragment
import com.dalvelor.whisper.util.showFragment
import kotlinx.coroutines.launch
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.alert
import org.jetbrains.anko.customView
import org.jetbrains.anko.radioButton
import org.jetbrains.anko.radioGroup
import org.jetbrains.anko.toast
import org.jetbrains.anko.yesButton
import rx.functions.Action1

// The dialog bodies of the chat room (ChattingRoomFragment.kt is the room's class): each takes
// the room as its first argument.

class ChattingExistenceListener(private val fragment: ChattingRoomFragment) : ValueEventListener {
    /**
     * A cancelled or denied read is ignored, so no dialog appears and the chat stays as it is.
     */
    override fun onCancelled(error: DatabaseError) {
    }

    // If the snapshot exists, the chat is finished with blocking. Otherwise the user is asked to
    // confirm, and the chat stays open if they decline.
    override fun onDataChange(snapshot: DataSnapshot) {
        if (snapshot.exists()) {
            fragment.finishChatting(true)
        } else {
            // When the fragment has no activity, alert yields null and the safe call skips show(),
            // so nothing happens.
            fragment.activity?.alert {
                message = "존재하지 않는 사용자입니다. 대화를 종료하시겠습니까?"
                yesButton {
                    fragment.finishChatting(true)
                }
            }?.show()
        }
    }
}

/**
 * Builds a report dialog for one chat message, with four reason choices whose labels become the
 * reported reason text.
 */
class ReportRequestHandler(private val fragment: ChattingRoomFragment) : Action1<ReportMessageEvent> {
    override fun call(event: ReportMessageEvent) {
        // The buttons are captured from the customView builder so the positive click can read
        // which one is checked; they are assigned when the dialog is built, before any click.
        var btn1: RadioButton? = null
        var btn2: RadioButton? = null
        var btn3: RadioButton? = null
        var btn4: RadioButton? = null
        fragment.requireActivity().alert {
            message = "'" + event.message.content + "' 내용을 신고하시겠습니까?\n(특별한 사유없이 신고 시 패널티가 적용됩니다.)"
            customView {
                radioGroup {
                    btn1 = radioButton { text = "욕설 및 비방" }
                    btn2 = radioButton { text = "음란성 및 성적표현" }
                    btn3 = radioButton { text = "특정인물 비하 및 정치" }
                    btn4 = radioButton { text = "기타사유" }
                }
            }
            positiveButton("신고하기") {
                // A reason has to be selected before the report is sent
                if (btn1?.isChecked == false && btn2?.isChecked == false
                    && btn3?.isChecked == false && btn4?.isChecked == false
                ) {
                    fragment.requireActivity().toast("신고사유를 선택해주세요")
                    return@positiveButton
                }
                // The first checked button's own label is the reason string; if the first three
                // are unchecked, the guard above means the fourth is checked and its label is
                // used.
                val reason = when {
                    btn1?.isChecked == true -> btn1?.text.toString()
                    btn2?.isChecked == true -> btn2?.text.toString()
                    btn3?.isChecked == true -> btn3?.text.toString()
                    else -> btn4?.text.toString()
                }
                // Message reports use type 7 and photo reports use type 6. When chatting is null,
                // the target and its nickname fall back to empty strings.
                fragment.report(
                    BaseFragment.REPORT_CHAT,
                    reason,
                    event.message.content,
                    "${AppEnvironment.ROOT}/chattingList/${fragment.chatting?.key}",
                    photo = event.message.data,
                    target = fragment.chatting?.user ?: "",
                    targetNick = fragment.chatting?.userinfo ?: ""
                )
            }
        }.show()
    }
}

/**
 * An image report has no reason picker: the reason and content are fixed, and it goes to the same
 * chat path as a message report.
 */
class ImageReportRequestHandler(private val fragment: ChattingRoomFragment) : Action1<ReportPhotoEvent> {
    override fun call(event: ReportPhotoEvent) {
        fragment.requireActivity().alert {
            message = "이미지를 신고하시겠습니까?\n(특별한 사유없이 신고 시 패널티가 적용됩니다.)"
            positiveButton("신고하기") {
                fragment.report(
                    BaseFragment.REPORT_IMG,
                    "음란성 및 성적표현",
                    "이미지 신고",
                    "${AppEnvironment.ROOT}/chattingList/${fragment.chatting?.key}",
                    photo = event.message.data,
                    target = fragment.chatting?.user ?: "",
                    targetNick = fragment.chatting?.userinfo ?: ""
                )
            }
        }.show()
    }
}

class PhotoMessageCallback(private val fragment: ChattingRoomFragment) : Action1<ChatImageClickEvent> {
    override fun call(event: ChatImageClickEvent) {
        // Runs in the fragment's lifecycleScope, so the photo lookup is cancelled if the fragment
        // is destroyed before it returns.
        fragment.lifecycleScope.launch {
            // Suspends until the chat's photo messages are gathered for the clicked content and
            // chat key, and only then opens the viewer.
            val pagerResponse = fragment.viewModel.getAllPhotoMessage(event.content, fragment.chatting?.key)
            // instance() takes the photo list and then the start index, so the pair is read
            // second-then-first.
            fragment.parentFragmentManager.showFragment(
                ImageDetailFragment.instance(pagerResponse.second, pagerResponse.first)
            )
        }
    }
}

/**
 * hasKey is fixed by the caller when the builder is made; both the message and the yes action
 * follow it.
 */
class ImageRequestDialogBuilder(
    private val fragment: ChattingRoomFragment,
    private val hasKey: Boolean
) : (AlertBuilder<DialogInterface>) -> Unit {
    override fun invoke(dialog: AlertBuilder<DialogInterface>) {
        dialog.message = if (hasKey) "열쇠 1개가 소모됩니다. 이미지를 전송하시겠습니까?" else "열쇠가 없습니다. 충전하시겠습니까?"
        dialog.yesButton {
            if (hasKey) {
                // With a key, the fragment's image request runs.
                fragment.requestImage()
            } else {
                // Without a key, a KeyChargeEvent is published on the EventBus for whichever
                // subscriber handles charging.
                EventBus.publish(KeyChargeEvent())
            }
        }
    }
}

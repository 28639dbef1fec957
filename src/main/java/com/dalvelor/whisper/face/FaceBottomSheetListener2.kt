/*
 * Handles the action a user picks from the bottom sheet shown for one face rating in the face
 * list. An action opens the detail screen, starts a chat, hides the face, or blocks or reports its
 * writer, and the server-side work is delegated to the fragment's view model. Hiding, blocking and
 * reporting first ask for confirmation through an Anko alert and act only in its positive button,
 * so cancelling changes nothing.
 */
package com.dalvelor.whisper.face

import android.widget.Toast
import com.dalvelor.whisper.App
import com.dalvelor.whisper.bottomsheet.BottomSheetAction
import com.dalvelor.whisper.bottomsheet.BottomSheetListener
import com.dalvelor.whisper.model.FaceRating
import com.dalvelor.whisper.facedetail.FaceDetailFragment
import com.dalvelor.whisper.util.showFragmentInManager
import org.jetbrains.anko.alert

class FaceBottomSheetListener2(private val fragment: FaceListFragment, private val face: FaceRating) : BottomSheetListener {
    override fun onBottomSheetClicked(type: BottomSheetAction) {
        // MARK opens the detail screen for this face.
        if (type == BottomSheetAction.MARK) {
            fragment.activity?.supportFragmentManager?.let {
                it.showFragmentInManager(FaceDetailFragment.getInstance(face))
            }
        } else if (type == BottomSheetAction.SEND) {
            val userList = App.chattingList.values
            // An existing chat with the writer stops the request with a toast; chattingList is
            // searched by value, so the lookup walks every chat.
            val filtered = userList.find{it -> it.user == face.writerUUID}
            if (filtered != null) {
                fragment.activity?.let { Toast.makeText(it, "이미 대화중인 상대입니다.", Toast.LENGTH_SHORT).show() }
                return
            } else {
                // A marked value of 0 blocks the chat request and instead offers the detail
                // screen, since the prompt says rating is needed before a one-to-one chat.
                if (face.marked == 0) {
                    fragment.context?.let {
                        it.alert { val builder = this
                            builder.message = ("평가하시면 1:1 대화를 신청하실 수 있습니다.")
                            builder.positiveButton("평가하기") {
                                fragment.activity?.supportFragmentManager?.let {
                                    it.showFragmentInManager(FaceDetailFragment.getInstance(face))
                                }
                            }
                            builder.negativeButton("취소") { }
                        }
                    }?.show()
                    return
                }
                // The talk count update is passed as the listener to the refresh of the writer's
                // user data.
                fragment.refreshUserForSendMessage(uuid = face.writerUUID, listener = {
                    fragment.viewModel.updateTalkCnt(face)
                }, action = "얼평리스트대화")
                return
            }
        } else if (type == BottomSheetAction.NOT_VISIBLE_THIS_FACE) {
            fragment.context?.let {
                it.alert { val builder = this
                    builder.message = ("더이상 이 얼평을 보지 않도록 처리하시겠습니까?")
                    builder.positiveButton(android.R.string.yes) { fragment.viewModel.disableFace(face) }
                    builder.negativeButton(android.R.string.cancel, AuthNoOpAction)
                }
            }?.show()
        } else if (type == BottomSheetAction.BLOCK || type == BottomSheetAction.REPORT) {
            // BLOCK and REPORT share one dialog; the report flag switches the wording, adds a
            // penalty warning and is forwarded to blockUser.
            val report = type == BottomSheetAction.REPORT
            fragment.context?.let {
                it.alert { val builder = this
                    builder.message = ("(" + face.nickName + ")님을 " + (if (report) "신고 " else "차단 ") + "하시겠습니까?" + (if (report) "\n(신고가 음란,욕설,광고,도배등의 사유에 적합하지 않는 경우 패널티를 받으실 수 있습니다.)" else ""))
                    builder.positiveButton(android.R.string.yes) {
                        val blockUserList = fragment.database.localBlockUserDao().allBlockUserList
                        val blockedUserList = fragment.database.localBlockedUserDao().allBlockedUserList
                        // The writer is blocked only when absent from both local lists; being
                        // already blocked by me, or having blocked me, each shows its own toast
                        // and sends nothing, and a null list counts as absent.
                        if (blockUserList?.find { user -> user.uuid == face.writerUUID } == null) {
                            if (blockedUserList?.find { user -> user.uuid == face.writerUUID } == null) {
                                fragment.viewModel.blockUser(face, report)
                            } else {
                                fragment.activity?.let { Toast.makeText(it, "나를 차단한 사용자입니다.", Toast.LENGTH_SHORT).show() }
                            }
                        } else {
                            fragment.activity?.let { Toast.makeText(it, "이미 차단중인 사용자입니다.", Toast.LENGTH_SHORT).show() }
                        }
                    }
                }
            }?.show()
        }
    }

}

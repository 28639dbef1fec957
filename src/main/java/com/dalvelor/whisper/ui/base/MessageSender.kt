/*
 * Sends chat messages and transfers keys between users through Firebase Realtime Database on
 * behalf of a fragment. A message send runs in order: refreshUserForSendMessage checks the key
 * balance, reads the receiver's public profile once, screens it with userFilter and asks for text
 * in a dialog; sendMessage then writes the message, both chat-list entries and both message
 * counters in one multi-path update, and on success sends a push, stores a local copy and
 * publishes events. A key transfer chains three transactions: sendKey debits the sender in
 * keySend, keyReceiver credits the receiver, and rollbackKeySend refunds the sender if the credit
 * does not commit. Results go back through KeyResultCallback, and subclasses react through the
 * successSendMessage and failSendMessage hooks.
 */
package com.dalvelor.whisper.ui.base

import android.widget.EditText
import android.widget.Toast
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.MutableData
import com.google.firebase.database.ServerValue
import com.google.firebase.database.Transaction
import com.google.firebase.database.ValueEventListener
import com.dalvelor.whisper.App
import com.dalvelor.whisper.callback.KeyResultCallback
import com.dalvelor.whisper.event.ContainedBannedMacroEvent
import com.dalvelor.whisper.event.EmptyModelL
import com.dalvelor.whisper.event.UserSession
import com.dalvelor.whisper.event.PlusTransactionEvent
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.model.AnalyticsLogger
import com.dalvelor.whisper.model.Chatting
import com.dalvelor.whisper.model.ChattingMessage
import com.dalvelor.whisper.model.UserPublic
import com.dalvelor.whisper.room.entity.LocalMessage
import com.dalvelor.whisper.ui.base.BaseFragment.Companion.PushType
import com.dalvelor.whisper.util.containBannedMacro
import com.dalvelor.whisper.util.containsEmpty
import com.dalvelor.whisper.util.haveKeyEnough
import com.dalvelor.whisper.util.isTimePast
import com.dalvelor.whisper.util.keyCnt
import com.dalvelor.whisper.util.location.getDistance
import com.dalvelor.whisper.util.replaceBannedMacro
import com.dalvelor.whisper.util.retryDialog
import com.dalvelor.whisper.util.toAreaString
import com.dalvelor.whisper.util.toBirthString
import com.dalvelor.whisper.util.toGenderString
import com.dalvelor.whisper.util2.AppUtils
import com.dalvelor.whisper.util2.kmFormat
import com.dalvelor.whisper.util2.mToKm
import org.jetbrains.anko.alert
import org.jetbrains.anko.customView
import org.jetbrains.anko.editText

/**
 * Open so that fragments can extend it and override the two no-op hooks; the layout id is passed
 * straight through to BaseFragment.
 */
open class MessageSender(layout: Int) : BaseFragment(layout) {
    /**
     * Second step of a transfer, run only after keySend has committed the sender's debit. It adds
     * count to the receiver's keycnt node inside a transaction, so concurrent writes are retried
     * rather than overwritten.
     */
    private fun keyReceiver(senderPath: String, receiverPath: String, count : Int, listener: KeyResultCallback) {
        FirebaseDatabase.getInstance().reference.child(receiverPath).runTransaction(object : Transaction.Handler {
            override fun doTransaction(currentData: MutableData): Transaction.Result {
                val keycount = try {
                    // A null node is committed unchanged, and onComplete then reports success
                    // without adding any keys.
                    currentData.getValue(Int::class.java) ?: return Transaction.success(currentData)
                } catch (e : Exception) {
                    // A value that cannot be read as Int is treated as 0, so it is overwritten
                    // with count.
                    0
                }

                // 음수 값이면 트랜잭션 중단
                return if (keycount < 0) {
                    // Aborting makes onComplete see committed == false, which triggers the refund
                    // to the sender.
                    Transaction.abort()
                } else {
                    // Example: a receiver holding 5 keys and a count of 3 is written as 8.
                    currentData.value = (keycount + count)
                    Transaction.success(currentData)
                }
            }

            // An abort and a database error both land in the else branch, so any failed credit
            // refunds the sender.
            override fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?) {
                if (committed) {
                    listener.sendKeyResult(true)
                } else {
                    rollbackKeySend(senderPath, receiverPath, count, listener)
                }
            }
        })
    }

    /**
     * First step of a transfer. It removes count plus one extra key from the sender, and only a
     * committed debit moves on to crediting the receiver.
     */
    private fun keySend(senderPath: String, receiverPath: String, count : Int, listener: KeyResultCallback) {
        show()
        FirebaseDatabase.getInstance().reference.child(senderPath).runTransaction(object : Transaction.Handler {
            override fun doTransaction(currentData: MutableData): Transaction.Result {
                val keycount = try {
                    currentData.getValue(Int::class.java) ?: return Transaction.success(currentData)
                } catch (e : Exception) {
                    0
                }

                // 보내고 남는 열쇠가 11개 미만이면 중단, 아니면 1개를 추가로 차감
                return if ((keycount - count) < 11) {
                    Transaction.abort()
                } else {
                    currentData.value = (keycount - count - 1)
                    Transaction.success(currentData)
                }
            }

            override fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?) {
                // On abort the receiver is never touched, so failing here reports false and needs
                // no rollback.
                if (committed) {
                    keyReceiver(senderPath, receiverPath, count, listener)
                } else {
                    listener.sendKeyResult(false)
                }
            }
        })
    }

    /**
     * Undoes keySend after the receiver credit has failed, returning the same count + 1 that was
     * deducted.
     */
    private fun rollbackKeySend(senderPath: String, receiverPath: String, count : Int, listener: KeyResultCallback) {
        show()
        FirebaseDatabase.getInstance().reference.child(senderPath).runTransaction(object : Transaction.Handler {
            override fun doTransaction(currentData: MutableData): Transaction.Result {
                val keycount = try {
                    currentData.getValue(Int::class.java) ?: return Transaction.success(currentData)
                } catch (e : Exception) {
                    0
                }

                // No guard here, because the refund must always be applied. Example: after 20 − 5
                // − 1 = 14, the refund writes 14 + 5 + 1 = 20.
                currentData.value = (keycount + count + 1)
                return Transaction.success(currentData)
            }

            // A committed refund still reports false, because the transfer itself did not happen.
            override fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?) {
                if (committed) {
                    listener.sendKeyResult(false)
                } else {
                    hide()
                    // An uncommitted refund is offered again through a retry dialog, so the
                    // sender's deducted keys are not silently lost.
                    retryDialog(context) {
                        rollbackKeySend(senderPath, receiverPath, count, listener)
                    }
                }
            }
        })
    }

    /**
     * Called with the receiver's uuid only after the multi-path update has succeeded. Does nothing
     * by default.
     */
    open fun successSendMessage(userId : String?) { }

    /*
    ** 사용자에게 실제 메시지 보내는 함수.
    ** extraData - 추가적인 데이터를 전송해야하는 경우, 각 키의 이름과 Value값을 함께 전송
    */
    fun sendMessage(sendTo : UserPublic?, messageString: String = "", extraData: Map<String, Any>? = null, listener: (() -> Unit)? = null, action: String? = null) {
        // Each of the guards below shows a toast and returns before any key is generated or any
        // data is written.
        val uid = App.UID
        val uuid = sendTo?.uuid ?: ""

        if (sendTo == null) {
            activity?.let {
                Toast.makeText(it, "유저 정보가 잘못되었습니다. 다시 시도해주세요.", Toast.LENGTH_SHORT).show()
            }
            return
        }
        if (uid.isBlank()) {
            activity?.let {
                Toast.makeText(it, "유저 정보가 잘못되었습니다. 다시 시도해주세요.", Toast.LENGTH_SHORT).show()
            }
            return
        }
        if (uuid.isBlank()) {
            activity?.let {
                Toast.makeText(it, "유저 정보가 잘못되었습니다. 다시 시도해주세요.", Toast.LENGTH_SHORT).show()
            }
            return
        }
        // Kept as a var because banned macros are replaced below. The emptiness check reads the
        // original string.
        var content = messageString
        if (messageString.isEmpty()) {
            activity?.let {
                Toast.makeText(it, "내용이 없습니다.", Toast.LENGTH_SHORT).show()
            }
            return
        }

        val childUpdates = hashMapOf<String, Any>()

        // A banned macro does not stop the send; it raises an event, and the text is sent with the
        // macros replaced.
        if (content.containBannedMacro(database)) {
            EventBus.publish(ContainedBannedMacroEvent("전송한 메세지에"))
        }
        content = content.replaceBannedMacro(database)

        val time = System.currentTimeMillis()
        val publicPath = AppEnvironment.ROOT + "/chattingmessage"
        if (publicPath.containsEmpty(activity, "push")) {
            return
        }

        // push().key only creates a unique key on the client and writes nothing. This key
        // identifies the chat room and is shared by both users' list entries.
        val publicKey = FirebaseDatabase.getInstance().reference.child(publicPath).push().key
                ?: return

        val isSendMessage = hashMapOf<String, Boolean>()
        val messageChild = AppEnvironment.ROOT + "/chattingmessage/" + publicKey
        if (messageChild.containsEmpty(activity, "push")) {
            return
        }
        // A second generated key, under the room, that identifies this single message. The local
        // copy reuses it as its uuid.
        val messageKey = FirebaseDatabase.getInstance().reference.child(messageChild).push().key ?: ""
        if (messageKey.isEmpty()) {
            activity?.let {
                Toast.makeText(it, "메세지가 잘못되었습니다.", Toast.LENGTH_SHORT).show()
            }
            return
        }

        // The fields passed in are the room key, the filtered text, type "MESSAGE", the sender
        // uid, the receiver uuid and the send time.
        val message = ChattingMessage(publicKey, content, "MESSAGE", uid, uuid, time)

        // 채팅 목록 항목 생성 (내 목록 / 상대 목록)
        val nickname = if (sendTo.nickNameBlocked) "바르고 고운말 깨끗한 채팅" else sendTo.nickname
        val distance = sendTo.getDistance()?.mToKm()?.kmFormat()
        // The entry for the sender's own list describes the receiver with a label of nickname,
        // birth, gender and area joined by dots. Each part is passed its own hidden flag.
        val chatting = Chatting(content, time, publicKey, uuid,
                nickname + "." + sendTo.birth.toBirthString(sendTo.birthhidden) + "." +
                        sendTo.gender.toGenderString(sendTo.genderhidden) + "." + sendTo.area.toAreaString(sendTo.areahidden),
                distance = distance)

        val myNickname = if (App.userPublic?.nickNameBlocked == true) "바르고 고운말 깨끗한 채팅" else App.userPublic?.nickname
        // The mirror entry for the receiver's list describes the sender from App.userPublic and is
        // created with read = 1. Both entries share the same distance value.
        val userChatting = Chatting(content, time, publicKey, uid,
                "$myNickname.${App.userPublic?.birth?.toBirthString(App.userPublic?.birthhidden ?: false)}" +
                        ".${App.userPublic?.gender?.toGenderString(App.userPublic?.genderhidden ?: false)}" +
                        ".${App.userPublic?.area?.toAreaString(App.userPublic?.areahidden ?: false)}",
                read = 1, distance = distance)

        // Every write goes into one map, so updateChildren applies all paths together or none of
        // them.
        childUpdates[AppEnvironment.ROOT + "/chattingmessage/" + publicKey + "/" + messageKey] = message
        isSendMessage[uuid] = true

        childUpdates["${AppEnvironment.ROOT}/chattingList/$uid/$publicKey"] = chatting
        childUpdates["${AppEnvironment.ROOT}/chattingList/$uuid/$publicKey"] = userChatting
        // The sender's counter is reset to 0. The receiver's counter is raised on the server with
        // increment, so concurrent sends are all counted.
        childUpdates["${AppEnvironment.ROOT}/userpublic/" + uid + "/messagecnt"] = 0
        childUpdates["${AppEnvironment.ROOT}/userpublic/" + uuid + "/messagecnt"] = ServerValue.increment(1)

        // 추가 데이터가 있을 경우 전송 과정에 추가
        extraData?.let {
            // Keys in extraData must be full paths from the root. A key that matches one set above
            // replaces that entry.
            childUpdates.putAll(it)
        }

        // If any key or value is found empty, the send is abandoned before anything is written.
        if (childUpdates.containsEmpty(activity)) {
            return
        }
        FirebaseDatabase.getInstance().reference.updateChildren(childUpdates)
                .addOnSuccessListener {
                    action?.let {
                        AnalyticsLogger.logSpendKey(it, sendTo.birth, sendTo.gender)
                    }

                    activity?.let {
                        Toast.makeText(it, "메세지를 전송하였습니다.", Toast.LENGTH_SHORT).show()
                    }

                    listener?.invoke()

                    // Everything in this listener runs only after the server has accepted all
                    // paths.
                    AppUtils.hideKeyboard(activity)

                    // The push payload carries the room key, so the receiver can open this room.
                    sendPush(uuid, content, PushType.MESSAGE, hashMapOf("type" to "message", "value" to publicKey))

                    val localMessage = LocalMessage(chattingkey = publicKey,
                            content = message.content, type = message.type,
                            updated = message.updated, sender = message.sender,
                            receiver = uuid, uuid = messageKey)

                    // Stores a local copy of the message under the room key and the message key.
                    insertMessage(publicKey, message.updated, localMessage)

                    database.localUserDao().deleteUserByUUID(uuid)

                    successSendMessage(uuid)
                    EventBus.publish(UserSession(uuid))

                    // No transaction deducts keys here; an event is published with the negative
                    // amount. Example: with no ban record, keyCnt is not called and 1 key is
                    // deducted.
                    val key = AppEnvironment.ROOT + "/userprivate/" + uid + "/keycnt"
                    val sendKeyCnt: Int = App.banUser?.created?.keyCnt() ?: 1
                    EventBus.publish(PlusTransactionEvent(key, -sendKeyCnt))
                }
                .addOnFailureListener {
                    // On failure nothing is written locally, no push is sent and no keys are
                    // deducted.
                    activity?.let {
                        Toast.makeText(it, "메세지 전송 실패", Toast.LENGTH_SHORT).show()
                    }
                }
    }

    /*
    * 사용자에게 메시지를 보낼 수 없는 경우
    */
    open fun failSendMessage(userId: String?) { }

    /*
    ** 메시지 전송을 보내기 위해 사용자 정보를 다시 갱신하는 함수.
    */
    fun refreshUserForSendMessage(userId: String?, extraData: Map<String, Any>? = null, listener: (() -> Unit)? = null, action: String? = null) {
        // Checks the balance first, before any network read, using 0 when the private profile is
        // missing.
        if (!haveKeyEnough(App.userPrivate?.keycnt ?: 0, activity)) {
            return
        }

        userId?.let {
            if (it.isNotEmpty()) {
                val path = AppEnvironment.ROOT + "/userpublic/" + it

                if (path.containsEmpty(activity)) {
                    return
                }

                show()
                // Reads the receiver's profile once, so the message is built from current data
                // rather than from a cached copy.
                FirebaseDatabase.getInstance().reference.child(path)
                        .addListenerForSingleValueEvent(object : ValueEventListener {
                            override fun onDataChange(snapshot: DataSnapshot) {
                                hide()
                                val user = snapshot.getValue(UserPublic::class.java)
                                // The dialog is shown only for a user who passes every check in
                                // userFilter.
                                if (userFilter(user)) {
                                    var text : EditText? = null
                                    context?.alert {
                                        title = "메세지 전송"
                                        // The "penalty" prefix appears only while the ban's
                                        // created time has not passed. The number shown uses the
                                        // same keyCnt rule as the deduction made after a send.
                                        val keyString = (if (App.banUser?.created?.isTimePast() == false) {
                                            "패널티 적용으로 "
                                        } else {
                                            ""
                                        }) + " 열쇠 ${App.banUser?.created?.keyCnt() ?: 1}개가 소모됩니다. 보유 열쇠 : ${App.userPrivate?.keycnt}개"
                                        message = keyString
                                        customView {
                                            text = editText {
                                                hint = "전달할 메세지를 입력하세요."
                                            }
                                        }
                                        positiveButton("전송") {
                                            val input = text?.editableText?.toString()
                                            // A null or empty input only shows a toast, and
                                            // nothing is sent.
                                            if (input != null && input.isNotEmpty()) {
                                                sendMessage(user, input, extraData, listener, action)
                                            } else {
                                                activity?.let {
                                                    Toast.makeText(it, "내용을 입력하세요.", Toast.LENGTH_SHORT).show()
                                                }
                                            }
                                        }
                                    }?.show()
                                } else {
                                    activity?.let {
                                        Toast.makeText(it, "유저 정보가 잘못되었습니다. 다시 시도하세요", Toast.LENGTH_SHORT).show()
                                    }
                                    failSendMessage(userId)
                                }
                            }

                            // A cancelled read shows a toast but does not call failSendMessage.
                            override fun onCancelled(error: DatabaseError) {
                                hide()
                                activity?.let {
                                    Toast.makeText(it, "유저 정보가 잘못되었습니다. 다시 시도하세요", Toast.LENGTH_SHORT).show()
                                }
                            }
                        })
            } else {
                activity?.let {
                    Toast.makeText(it, "유저 정보가 잘못되었습니다. 다시 시도하세요", Toast.LENGTH_SHORT).show()
                }
            }
        } ?: kotlin.run {
            activity?.let {
                Toast.makeText(it, "유저 정보가 잘못되었습니다. 다시 시도하세요", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Returns true only for a user who is not the current user, is in neither local block list and
     * has no existing chat room with the current user.
     */
    fun userFilter(user : UserPublic?): Boolean {
        val uid = App.UID
        val blockUserList = database.localBlockUserDao().getAllBlockUserList()
        val blockedUserList = database.localBlockedUserDao().getAllBlockedUserList()

        if (user?.uuid == uid) {
            return false
        }

        // find returns the matching entry or null, and contains is true only when a match exists.
        // A null list counts as a rejection.
        if (blockedUserList == null || blockedUserList.contains(blockedUserList.find { it.uuid == user?.uuid })) {
            return false
        }
        if (blockUserList == null || blockUserList.contains(blockUserList.find { it.uuid == user?.uuid })) {
            return false
        }

        // Looks up the receiver's uuid in the user field of every cached chat, so no second room
        // is started with someone already in the chat list.
        return !App.chattingList.values.map { it.user }.contains(user?.uuid)
    }

    /*
    ** 열쇠 전달 처리.
    */
    fun sendKey(sender : String, receiver : String, count : Int, listener : KeyResultCallback) {
        // Both paths point at the keycnt field in the userprivate node.
        val senderPath = AppEnvironment.ROOT + "/userprivate/" + sender + "/keycnt"
        val receiverPath = AppEnvironment.ROOT + "/userprivate/" + receiver + "/keycnt"

        // If either path contains an empty part, the listener gets false at once and no
        // transaction starts.
        if (!senderPath.containsEmpty() && !receiverPath.containsEmpty()) {
            keySend(senderPath, receiverPath, count, listener)
        } else {
            listener.sendKeyResult(false)
        }
    }
}

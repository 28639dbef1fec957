/*
 * Records a photo as a chat message once its upload has succeeded. It reserves a new push key
 * under the chat's message node. It then gathers the message, both users' chat-list previews and a
 * message-count reset into one map. The message is added to the local store and the on-screen list
 * before that map is written remotely. An increment event for the other user's read path is
 * published, and the write's outcome goes to the success and failure listeners.
 */
package com.dalvelor.whisper.chatting.room

import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.storage.UploadTask
import com.dalvelor.whisper.R
import com.dalvelor.whisper.event.PlusTransactionEvent
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.model.ChattingMessage
import com.dalvelor.whisper.room.entity.LocalMessage
import com.dalvelor.whisper.util.containsEmpty

internal class PhotoSendListener(
    private val fragment: ChattingRoomFragment,
    private val chatUid: String,
    private val content: String,
    private val current: Long,
    private val uid: String,
    private val targetUid: String
): OnSuccessListener<UploadTask.TaskSnapshot> {
    /// 이미지 업로드가 성공했을 경우
    /// 1. 메시지 추가
    /// 2. chattingList 업데이트.
    /// 3. 이미지 메시지 db 추가 후 맨 아래로 가기
    /// 4. 상대 채팅방 read 갱신 이벤트 발행
    override fun onSuccess(snapshot: UploadTask.TaskSnapshot?) {
        val path = AppEnvironment.ROOT + "/chattingmessage/$chatUid"
        // When containsEmpty reports true for the path, the fragment is hidden and nothing is
        // stored or written.
        if (path.containsEmpty(fragment.activity, action = "push", isMsg = false)){
            fragment.hide()
            return
        }

        val database = FirebaseDatabase.getInstance()
        // push() builds a unique key on the client without a network call. That key names both the
        // remote message node and the local message's uuid, so an empty key ends the handler here.
        val mdr = database.reference.child(path).push()
        val key = mdr.key ?: ""
        if (key.isEmpty()) return

        ///한번에 db업데이트
        val postMap = HashMap<String, Any>()

        /// 메시지 정보
        val msg = ChattingMessage(
            chattingkey = chatUid, content = content, type = "PHOTO",
            sender = uid, receiver = targetUid, updated = current
        )
        postMap["${AppEnvironment.ROOT}/chattingmessage/$chatUid/$key"] = msg

        /// 내와 상대의 채팅 리스트는 업데이트 해줘야 함.
        postMap["${AppEnvironment.ROOT}/chattingList/$targetUid/$chatUid/message"] = "사진을 보냈습니다."
        postMap["${AppEnvironment.ROOT}/chattingList/$targetUid/$chatUid/updated"] = current
        postMap["${AppEnvironment.ROOT}/chattingList/$uid/$chatUid/message"] = "사진을 보냈습니다."
        postMap["${AppEnvironment.ROOT}/chattingList/$uid/$chatUid/updated"] = current
        postMap["${AppEnvironment.ROOT}/userpublic/$uid/messagecnt"] = 0

        if (postMap.containsEmpty(fragment.activity)) {
            fragment.hide()
            return
        }

        val localMessage = LocalMessage(
            id = 0, chattingkey = chatUid, content = content, data = null,
            type = msg.type, updated = msg.updated, sender = msg.sender, receiver = targetUid,
            uuid = key
        )

        val insertData = fragment.insertMessage(chatUid, msg.updated, localMessage)
        fragment.chatRoomAdapter.contentList?.addAll(insertData)
        // The inserted range starts at the new list size minus the inserted count. With 10 items
        // after adding 2, positions 8 and 9 are notified.
        fragment.chatRoomAdapter.notifyItemRangeInserted(fragment.chatRoomAdapter.contentList.size - insertData.size, insertData.size)

        fragment.view?.findViewById<RecyclerView>(R.id.chattingList)?.let { recyclerView ->
            recyclerView.scrollToPosition(fragment.chatRoomAdapter.contentList?.lastIndex!!)
        }

        val readPath = "${AppEnvironment.ROOT}/chattingList/$targetUid/$chatUid/read"
        // The read increment is published before the remote write starts, so it does not wait for
        // that write's result.
        EventBus.publish(PlusTransactionEvent(readPath, 1))

        // A single updateChildren call applies every path in the map together, so the message and
        // both chat-list entries are either all set or none are.
        database.reference.updateChildren(postMap)
            .addOnSuccessListener(
                PhotoUploadSuccessListener(fragment, uid)
            ).addOnFailureListener(
                PhotoUploadFailureListener(fragment)
            )
        return
    }

}

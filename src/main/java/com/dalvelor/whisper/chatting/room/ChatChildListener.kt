/*
 * Keeps the room's message list in step with one conversation's message node in the Firebase
 * Realtime Database. A message addressed to the current user is stored through insertMessage,
 * merged into the adapter, sorted by updated time and scrolled to, and then deleted from the
 * server, so the server keeps only messages not yet delivered. For messages the current user sent,
 * an added child marks the local row unread and a removed child marks it read. Change, move and
 * cancel events are ignored.
 */
package com.dalvelor.whisper.chatting.room

import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.model.ChattingMessage
import com.dalvelor.whisper.room.entity.LocalMessage
import com.dalvelor.whisper.util.containsEmpty
import timber.log.Timber

class ChatChildListener(
    private val fragment: ChattingRoomFragment
) : ChildEventListener {

    override fun onCancelled(databaseError: DatabaseError) {}

    /**
     * Firebase calls this for each child already present and again for each new one; the
     * previous-sibling name s is not used.
     */
    override fun onChildAdded(dataSnapshot: DataSnapshot, s: String?) {
        val uid = App.UID
        val sender = fragment.chatting?.user ?: ""
        val chatKey = fragment.chatting?.key ?: ""
        // Without the user id, the peer or the room key no message can be filed, so the user is
        // told and the room is popped off the back stack; this check runs on every added child.
        if (uid.isBlank() || sender.isBlank() || chatKey.isBlank()) {
            fragment.activity?.let {
                Toast.makeText(it, "잘못 정보입니다.", Toast.LENGTH_SHORT).show()
            }
            fragment.activity?.supportFragmentManager?.popBackStack()
            return
        }

        var key = ""

        if (dataSnapshot.exists()) {
            key = dataSnapshot.key ?: ""
            val message = dataSnapshot.getValue(ChattingMessage::class.java)
            message?.let {
                // Only messages from someone else to this user are stored; a message that this
                // user both sent and received skips this branch and reaches the sender branch.
                if (uid == it.receiver && uid != it.sender) {

                    when (it.type) {
                        "MESSAGE", "FACE" -> {
                            val localMessage = LocalMessage(
                                chattingkey = chatKey,
                                content = it.content,
                                type = it.type,
                                updated = it.updated,
                                sender = it.sender,
                                receiver = it.receiver,
                                uuid = key,
                                userPublic = fragment.viewModel.userPublic.value
                            )
                            // The entries insertMessage returns are appended, and order is
                            // restored by the sort below rather than by inserting in place.
                            val messageList =
                                fragment.insertMessage(chatKey, it.updated, localMessage)
                            fragment.chatRoomAdapter.contentList.addAll(messageList)

                            // Sorting by updated restores time order; for example, a message
                            // updated at 100 that arrives after one at 200 moves ahead of it. Both
                            // casts require every entry to be a LocalMessage.
                            if (fragment.chatRoomAdapter.contentList.size > 1) {
                                fragment.chatRoomAdapter.contentList.sortWith(Comparator { a, b ->
                                    compareValues(
                                        (a as LocalMessage).updated,
                                        (b as LocalMessage).updated
                                    )
                                })
                            }
                            val position = fragment.chatRoomAdapter.contentList.lastIndex
                            if (position > -1) {
                                // The whole list is redrawn because the sort may have moved any
                                // row.
                                fragment.chatRoomAdapter.notifyDataSetChanged()

                                // The scroll waits 500 ms so the redraw can finish, and it looks
                                // the list up again in case the view is gone by then.
                                fragment.requireView().findViewById<RecyclerView>(R.id.chattingList)
                                    ?.let { list ->
                                        list.postDelayed({
                                            fragment.view?.findViewById<RecyclerView>(R.id.chattingList)
                                                ?.smoothScrollToPosition(position)
                                        }, 500)

                                    }
                            }
                            // the delivered message is deleted from the server
                            val childUpdates = HashMap<String, Any?>()
                            childUpdates[AppEnvironment.ROOT + "/chattingmessage/${chatKey}/${dataSnapshot.key}"] =
                                null
                            // When containsEmpty reports true, the method returns, so the delete
                            // is skipped and updateMessageRead is not reached.
                            if (childUpdates.containsEmpty(fragment.activity)) {
                                return
                            }
                            // Writing null to the path removes the message node, which raises
                            // onChildRemoved for listeners on this room.
                            FirebaseDatabase.getInstance().reference.updateChildren(childUpdates)
                        }
                        "PHOTO" -> {
                            val localMessage = LocalMessage(
                                chattingkey = chatKey,
                                content = it.content,
                                type = it.type,
                                updated = it.updated,
                                sender = it.sender,
                                receiver = it.receiver,
                                uuid = key,
                                userPublic = fragment.viewModel.userPublic.value
                            )
                            val messageList =
                                fragment.insertMessage(chatKey, it.updated, localMessage)
                            fragment.chatRoomAdapter.contentList.addAll(messageList)

                            if (fragment.chatRoomAdapter.contentList.size > 1) {
                                fragment.chatRoomAdapter.contentList.sortWith(Comparator { a, b ->
                                    compareValues(
                                        (a as LocalMessage).updated,
                                        (b as LocalMessage).updated
                                    )
                                })
                            }
                            fragment.chatRoomAdapter.notifyDataSetChanged()

                            // Photos scroll straight to the last row, with no delay.
                            fragment.requireView().findViewById<RecyclerView>(R.id.chattingList)
                                ?.let { list ->
                                    list.scrollToPosition(fragment.chatRoomAdapter.contentList.lastIndex)
                                }

                            val photoKey =
                                AppEnvironment.ROOT + "/chattingmessage/${chatKey}/${dataSnapshot.key}"

                            // On true the method returns before updateMessageRead, as in the text
                            // branch.
                            if (photoKey.containsEmpty(fragment.activity, "removeValue")) {
                                return
                            }

                            FirebaseDatabase.getInstance().reference.child(photoKey).removeValue()
                                .addOnSuccessListener { Timber.d("chattingmessage removed") }
                                .addOnFailureListener { Timber.d("chattingmessage not removed") }
                        }
                    }

                    // This runs after either stored type and also after any other type, which is
                    // neither stored nor deleted.
                    fragment.updateMessageRead()
                } else if (uid == it.sender) {
                    // Own messages are matched to local rows by the Firebase child key kept in
                    // uuid; a key not found in the list is ignored.
                    val messageKeyIndex = fragment.chatRoomAdapter.contentList.indexOfFirst {
                        it is LocalMessage && it.uuid == key
                    }

                    if (messageKeyIndex <= -1) return
                    val referencedMessage =
                        fragment.chatRoomAdapter.contentList[messageKeyIndex] as LocalMessage// to update unread count

                    // While the child is still on the server, the receiver has not taken it, so
                    // the row shows as unread.
                    referencedMessage.read = false

                    fragment.chatRoomAdapter.notifyItemChanged(messageKeyIndex)
                }
            }
        }
    }

    override fun onChildChanged(dataSnapshot: DataSnapshot, s: String?) {}

    /**
     * The receiver deletes a message once it is delivered, so for its sender a removal means the
     * message was read.
     */
    override fun onChildRemoved(dataSnapshot: DataSnapshot) {
        val uid = App.UID

        if (dataSnapshot.exists()) {
            val key = dataSnapshot.key ?: ""
            val message = dataSnapshot.getValue(ChattingMessage::class.java)
            message?.let {
                if (uid == it.sender) {
                    val messageKeyIndex = fragment.chatRoomAdapter.contentList.indexOfFirst {
                        it is LocalMessage && it.uuid == key
                    }

                    if (messageKeyIndex <= -1) return
                    val referencedMessage =
                        fragment.chatRoomAdapter.contentList[messageKeyIndex] as LocalMessage// to update unread count

                    referencedMessage.read = true

                    fragment.chatRoomAdapter.notifyItemChanged(messageKeyIndex)
                }
            }
        }
    }

    override fun onChildMoved(dataSnapshot: DataSnapshot, s: String?) {}
}

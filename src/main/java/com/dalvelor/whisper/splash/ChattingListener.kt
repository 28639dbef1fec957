package com.dalvelor.whisper.splash

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.model.Chatting
import com.dalvelor.whisper.room.entity.ChatMessage
import com.dalvelor.whisper.util.containsEmpty
import com.dalvelor.whisper.util.retryDialog

/**
 * SplashFragment calls this as ChattingListener(this, uid).
 */
class ChattingListener(private val fragment: SplashFragment, private val uid: String) : ValueEventListener {
    override fun onCancelled(error: DatabaseError): Unit = with(fragment) {
      context?.let {
        retryDialog(it) { migrationChatting() }
      }
    }

    override fun onDataChange(snapshot: DataSnapshot): Unit = with(fragment) {
      val map = HashMap<String, Any?>()
      var skipped = false
      val moved = ArrayList<String>()
      if (snapshot.exists() && snapshot.childrenCount > 0) {

        snapshot.children.forEach {
          // An entry that fails to map to Chatting is logged and skipped, so one bad child does
          // not stop the migration.
          val item = try { it.getValue(Chatting::class.java) } catch (e: Exception) {
            e.printStackTrace(); skipped = true; null
          }

          if (item != null) {
            it.key?.let { key -> moved.add(key) }
            // 종료된 채팅정보는 로컬로 저장
            if (item.isFinished) {
              database.finishedChatDao().insert(ChatMessage(item.key, item.message, item.updated, item.user, item.userinfo))
            } // 채팅 정보 업데이트
            else {
              val path = "${AppEnvironment.ROOT}/chattingList/$uid/${item.key}"
              map[path] = item
            }
          }
        }
      }

      // Nothing active to move, either because the snapshot is empty or because every entry was
      // finished or unreadable, so go straight on.
      if (map.isEmpty()) {
        goMain()
      }
      else {
        // A null value in updateChildren deletes that path, so the old chatting node is removed in
        // the same multi-path update that writes the moved entries; when an entry was skipped, only
        // the moved entries are removed and the skipped one stays.
        if (skipped) moved.forEach { key -> map["${AppEnvironment.ROOT}/userprivate/$uid/chatting/$key"] = null }
        else map["${AppEnvironment.ROOT}/userprivate/$uid/chatting"] = null
        // Checked before writing, so a bad path or value stops the update and offers a retry
        // instead.
        if (map.containsEmpty(activity)) return context?.let {
          retryDialog(it) { migrationChatting() }
        } ?: Unit

        val database = FirebaseDatabase.getInstance()
        database.reference
            .updateChildren(map)
            .addOnSuccessListener { goMain() }
            .addOnFailureListener {
              context?.let {
                retryDialog(it) { migrationChatting() }
              }
            }
      }

    }
  }

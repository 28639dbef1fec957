/*
 * Handles UnBlockUserEvent by deleting the user's local block row and writing false to their
 * remote blocked entry, with the loading dialog shown until a listener hides it.
 */
package com.dalvelor.whisper.ui.base

import android.widget.Toast
import com.google.firebase.database.FirebaseDatabase
import com.dalvelor.whisper.App
import com.dalvelor.whisper.event.UnBlockUserEvent
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.util.containsEmpty
import rx.functions.Action1
import java.util.HashMap

class BlockUserListener(private val activity: MainActivity) : Action1<UnBlockUserEvent> {
    override fun call(event: UnBlockUserEvent) {
        val uid: String = App.UID
        val uuid = event.uuid ?: "" // null 인 경우 빈 문자열로 처리
        // Both the target uid and the current uid must be non-blank; otherwise an invalid-info
        // toast appears and nothing changes.
        if (uuid.isBlank() || uid.isBlank()) {
            Toast.makeText(activity, "잘못된 정보입니다.", Toast.LENGTH_SHORT).show()
            return
        }

        // local Database (block/unblock user)
        activity.database.localBlockUserDao().deleteBlockUser(uuid)

        val updates = HashMap<String, Any>()
        updates["/${AppEnvironment.ROOT}/blocked/$uuid/$uid"] = false
        if (updates.containsEmpty(activity)) return

        // The dialog is shown only after both early returns, so a failed check never leaves it
        // open; either listener hides it.
        activity.show()
        val database = FirebaseDatabase.getInstance()
        database.reference.updateChildren(updates)
                .addOnSuccessListener(BlockSuccessListener(activity, uuid))
                .addOnFailureListener(BlockFailureListener(activity))
    }
}

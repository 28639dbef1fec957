/*
 * Publishes the tapped chat on the event bus, so the fragment's subscribed selection handler
 * decides whether to open or delete it.
 */
package com.dalvelor.whisper.finishedchat.list

import android.view.View

import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.room.entity.ChatMessage as FinishedChat

class FinishedChatClickListener(private val chatting: FinishedChat) : View.OnClickListener {
    override fun onClick(v: View?) {
        EventBus.publish(chatting)
    }
}

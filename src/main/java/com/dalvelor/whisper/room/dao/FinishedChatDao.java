/*
 * Declares listing, inserting and uuid-based removal of finished chats stored as ChatMessage
 * values.
 */
package com.dalvelor.whisper.room.dao;

import com.dalvelor.whisper.room.entity.ChatMessage;

import java.util.List;

public interface FinishedChatDao {

    List<ChatMessage> getFinishedChatList();

    void insert(ChatMessage chat);

    void removeFinishedChat(String uuid);
}

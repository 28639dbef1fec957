/*
 * Declares the LocalMessage operations: four reads, three of them filtered by a chattingkey string
 * and one of those also by sender, plus an insert and a removal by key.
 */
package com.dalvelor.whisper.room.dao;

import com.dalvelor.whisper.room.entity.LocalMessage;

import java.util.List;

public interface MessageDao {
    List<LocalMessage> getAllLocalMessage(String chattingkey);

    List<LocalMessage> getAllPhotoMessage();

    LocalMessage getLastMessage(String chattingkey);

    List<LocalMessage> getMyLast10Messages(String chattingkey, String sender);

    void insertLocalMessage(LocalMessage localMessage);

    void removeChatting(String key);
}

/*
 * Declares three operations on LocalBlockedUser rows: list all, insert one and delete by uid;
 * BlockedUserDaoImpl implements them over Room.
 */
package com.dalvelor.whisper.room.dao;

import com.dalvelor.whisper.room.entity.LocalBlockedUser;

import java.util.List;

/** The users who blocked this user. */
public interface BlockedUserDao {
    List<LocalBlockedUser> getAllBlockedUserList();

    void insertBlockedUser(LocalBlockedUser blockedUser);

    void deleteBlockedUser(String uid);
}

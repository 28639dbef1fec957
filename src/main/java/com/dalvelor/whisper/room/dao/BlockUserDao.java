/*
 * Declares reading, adding and removing entries of the stored block list, each keyed by a uid
 * string.
 */
package com.dalvelor.whisper.room.dao;

import com.dalvelor.whisper.room.entity.LocalBlockUser;

import java.util.List;

public interface BlockUserDao {
    List<LocalBlockUser> getAllBlockUserList();

    void insertBlockUser(LocalBlockUser blockUser);

    void deleteBlockUser(String uid);
}

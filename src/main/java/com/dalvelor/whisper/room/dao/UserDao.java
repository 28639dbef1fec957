/*
 * Declares two void operations: delete by a UUID string, and remove all.
 */
package com.dalvelor.whisper.room.dao;

public interface UserDao {
    void deleteUserByUUID(String UUID);

    void removeAll();
}

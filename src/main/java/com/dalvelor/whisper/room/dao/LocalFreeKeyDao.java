/*
 * Declares storing a LocalFreeKey and looking one up by its key string.
 */
package com.dalvelor.whisper.room.dao;

import com.dalvelor.whisper.room.entity.LocalFreeKey;

public interface LocalFreeKeyDao {
    void insertLocalFreeKey(LocalFreeKey freeKey);

    LocalFreeKey localFreeKeyExist(String key);
}

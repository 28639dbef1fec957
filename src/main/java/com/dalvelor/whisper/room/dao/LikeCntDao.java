/*
 * Declares storing a LikeCnt and looking one up by its uid and name.
 */
package com.dalvelor.whisper.room.dao;

import com.dalvelor.whisper.room.entity.LikeCnt;

public interface LikeCntDao {
    void insert(LikeCnt feel);

    LikeCnt getLikeCnt(String uid, String name);
}

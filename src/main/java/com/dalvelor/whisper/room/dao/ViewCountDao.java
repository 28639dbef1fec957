/*
 * Declares storage access for ViewCnt records: inserting one, and fetching one by uuid and name.
 */
package com.dalvelor.whisper.room.dao;

import com.dalvelor.whisper.room.entity.ViewCnt;

public interface ViewCountDao {
    void insert(ViewCnt viewCnt);

    ViewCnt getViewCnt(String uuid, String name);
}

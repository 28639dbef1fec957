/*
 * Declares abstract DAO operations over IronSourceKey rows: deleting every row and listing the
 * stored integer keys.
 */
package com.dalvelor.whisper.room.dao;

import com.dalvelor.whisper.room.entity.IronSourceKey;

import java.util.List;

public abstract class AbstractKeyDao extends BaseDao<IronSourceKey>{
    public abstract void deleteAll();

    public abstract List<Integer> getAllKey();
}

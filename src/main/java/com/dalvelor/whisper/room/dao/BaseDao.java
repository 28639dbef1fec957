/*
 * Declares the generic write contract: insert and update for one entity or a list, plus delete for
 * one. Entity DAOs such as ThumbnailDao extend it.
 */
package com.dalvelor.whisper.room.dao;

import java.util.List;

public abstract class BaseDao<T> {
    public abstract void insert(T user);

    public abstract void insertAll(List<? extends T> list);

    public abstract void update(T user);

    public abstract void updateAll(List<? extends T> list);

    public abstract void delete(T user);
}

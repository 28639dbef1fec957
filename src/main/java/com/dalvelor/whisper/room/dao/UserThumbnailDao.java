/*
 * Declares reading every stored UserThumbnail and clearing them, on top of what BaseDao provides.
 */
package com.dalvelor.whisper.room.dao;

import com.dalvelor.whisper.model.UserThumbnail;

import java.util.List;

public abstract class UserThumbnailDao extends BaseDao<UserThumbnail> {
    public abstract List<UserThumbnail> getAllUserThumbnail();

    public abstract void clear();
}

/*
 * Extends the generic write contract for RandomThumbnail with a listing of all stored thumbnails
 * and a clear method.
 */
package com.dalvelor.whisper.room.dao;

import com.dalvelor.whisper.model.RandomThumbnail;

import java.util.List;

public abstract class ThumbnailDao extends BaseDao<RandomThumbnail> {
    public abstract List<RandomThumbnail> getAllRandomThumbnail();

    public abstract void clear();
}

/*
 * Declares two UserPhoto reads, one for all photos and one for the latest, on top of BaseDao.
 */
package com.dalvelor.whisper.room.dao;

import com.dalvelor.whisper.model.UserPhoto;

import java.util.List;

public abstract class UserPhotoDao extends BaseDao<UserPhoto> {

    public abstract List<UserPhoto> getAllUserPhoto();

    public abstract UserPhoto getLatestUserPhoto();
}

/*
 * Extends BaseDao for UserPublic with a lookup by uuid and a location update taking nullable
 * latitude and longitude.
 */
package com.dalvelor.whisper.room.dao;

import com.dalvelor.whisper.model.UserPublic;

public abstract class UserPublicDao extends BaseDao<UserPublic> {
    public abstract UserPublic getUserPublic(String uuid);

    public abstract void updateLocation(String uuid, Double latitude, Double longitude);
}

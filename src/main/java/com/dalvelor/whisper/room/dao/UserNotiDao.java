/*
 * Declares bulk storing, listing, newest-first lookup, unread counting and mark-all-read for
 * UserNoti records.
 */
package com.dalvelor.whisper.room.dao;

import com.dalvelor.whisper.room.entity.UserNoti;

import java.util.List;

public interface UserNotiDao {
    void insertAll(List<UserNoti> notis);

    List<UserNoti> getAllNoti();

    UserNoti getLatestNoti();

    int getUnreadNotiCount();

    void updateAllRead();
}

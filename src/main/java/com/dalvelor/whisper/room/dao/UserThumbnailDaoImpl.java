/*
 * Implements UserThumbnailDao for the UserThumbnail table, whose rows are matched by uid. The
 * constructor builds insertion, update and deletion adapters and a shared statement that empties
 * the table, and each public write wraps one of these in its own transaction, so a failure rolls
 * back. Writes bind a missing uid, updated or thumbnail as SQL NULL and bind status as a plain
 * integer. getAllUserThumbnail reverses this: it checks each nullable column before reading it and
 * turns the stored milliseconds back into a Timestamp through Converters.
 */
package com.dalvelor.whisper.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.firebase.Timestamp;
import com.dalvelor.whisper.model.UserThumbnail;
import com.dalvelor.whisper.room.Converters;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserThumbnailDaoImpl extends UserThumbnailDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUserThumbnail;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUserThumbnail;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUserThumbnail;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  private final Converters __converters = new Converters();

  public UserThumbnailDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserThumbnail = new EntityInsertionAdapter<UserThumbnail>(__db) {
      @Override
      public String createQuery() {
        // When a row conflicts on a uniqueness constraint, the stored row is replaced instead of
        // the insert failing.
        return "INSERT OR REPLACE INTO `UserThumbnail`(`uid`,`updated`,`thumbnail`,`status`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserThumbnail value) {
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
        final Long _tmp;
        // updated is stored as epoch milliseconds through Converters, and a null Timestamp is
        // stored as NULL.
        _tmp = __converters.dateToTimestamp(value.getUpdated());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getThumbnail());
        }
        // status is a primitive int, so it is always bound and never stored as NULL.
        stmt.bindLong(4, value.getStatus());
      }
    };
    this.__deletionAdapterOfUserThumbnail = new EntityDeletionOrUpdateAdapter<UserThumbnail>(__db) {
      @Override
      public String createQuery() {
        // With = a null uid never matches, because NULL = NULL is not true in SQL. Deleting a
        // thumbnail whose uid is null therefore removes nothing, unlike the is test in
        // BlockedUserDaoImpl.
        return "DELETE FROM `UserThumbnail` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserThumbnail value) {
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
      }
    };
    this.__updateAdapterOfUserThumbnail = new EntityDeletionOrUpdateAdapter<UserThumbnail>(__db) {
      @Override
      public String createQuery() {
        // The same = test on uid applies, so an entity with a null uid updates no row. Under OR
        // ABORT a constraint conflict throws and rolls back update or updateAll.
        return "UPDATE OR ABORT `UserThumbnail` SET `uid` = ?,`updated` = ?,`thumbnail` = ?,`status` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserThumbnail value) {
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
        final Long _tmp;
        _tmp = __converters.dateToTimestamp(value.getUpdated());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getThumbnail());
        }
        stmt.bindLong(4, value.getStatus());
        // Parameter 5 is the WHERE key; it repeats parameter 1, so the row is located by the
        // entity's own uid.
        if (value.getUid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUid());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row is removed; on an empty table nothing changes.
        final String _query = "DELETE FROM UserThumbnail";
        return _query;
      }
    };
  }

  @Override
  public void clear() {
    // The pooled statement is acquired before the transaction and released in finally after the
    // transaction ends, so it is returned even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public void delete(UserThumbnail userThumbnail) {
    __db.beginTransaction();
    try {
      // Only the entity's uid is used; its other fields do not affect which row is deleted.
      __deletionAdapterOfUserThumbnail.handle(userThumbnail);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UserThumbnail> getAllUserThumbnail() {
    final String _sql = "SELECT * FROM UserThumbnail";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indices are looked up once; if a column is missing, IllegalArgumentException is thrown
      // before any row is read.
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
      final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final List<UserThumbnail> _result = new ArrayList<UserThumbnail>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserThumbnail _item;
        final String _tmpUuid;
        // Each nullable column is checked with isNull first, so NULL maps to null and not to a
        // default value.
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        final Timestamp _tmpUpdated;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfUpdated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfUpdated);
        }
        // fromTimestamp passes null through, so a row without updated yields a null Timestamp. A
        // stored 2500, for example, becomes 2 s plus 500,000,000 ns.
        _tmpUpdated = __converters.fromTimestamp(_tmp);
        final String _tmpThumbnail;
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _tmpThumbnail = null;
        } else {
          _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        }
        final int _tmpStatus;
        // status is read without an isNull check, which matches its non-null int field.
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item = new UserThumbnail(_tmpUuid,_tmpUpdated,_tmpThumbnail,_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the query are released even if a row fails to map.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(UserThumbnail userThumbnail) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserThumbnail.insert(userThumbnail);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<? extends UserThumbnail> userThumbnails) {
    __db.beginTransaction();
    try {
      // The whole list shares one transaction, so a failing row undoes every row inserted before
      // it.
      __insertionAdapterOfUserThumbnail.insert(userThumbnails);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(UserThumbnail userThumbnail) {
    __db.beginTransaction();
    try {
      __updateAdapterOfUserThumbnail.handle(userThumbnail);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(List<? extends UserThumbnail> userThumbnails) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per thumbnail inside this single transaction, so one
      // failure rolls back all of them.
      __updateAdapterOfUserThumbnail.handleMultiple(userThumbnails);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}

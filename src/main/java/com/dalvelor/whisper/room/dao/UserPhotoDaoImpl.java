/*
 * Implements UserPhotoDao for the UserPhoto table. The insert and update adapters share
 * bindUserPhoto, which fills six columns in the order both statements list them; the update
 * adapter also binds uid as its WHERE key, and the delete adapter binds only uid. Each write runs
 * in one transaction per call, so a list is applied in full or not at all. Both reads go through
 * query, which maps each cursor row back into a UserPhoto and turns the stored created
 * milliseconds into a Timestamp through Converters.
 */
package com.dalvelor.whisper.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.firebase.Timestamp;
import com.dalvelor.whisper.model.UserPhoto;
import com.dalvelor.whisper.room.Converters;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserPhotoDaoImpl extends UserPhotoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUserPhoto;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUserPhoto;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUserPhoto;

  // Converts created between Timestamp and epoch milliseconds. Storage keeps millisecond
  // precision, so any sub-millisecond part of a Timestamp is lost.
  private final Converters __converters = new Converters();

  public UserPhotoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserPhoto = new EntityInsertionAdapter<UserPhoto>(__db) {
      @Override
      public String createQuery() {
        // When the new row conflicts on a uniqueness constraint, the stored row is replaced
        // instead of the insert failing.
        return "INSERT OR REPLACE INTO `UserPhoto`(`created`,`latitude`,`longitude`,`status`,`userUid`,`uid`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserPhoto value) {
        bindUserPhoto(stmt, value);
      }
    };
    this.__deletionAdapterOfUserPhoto = new EntityDeletionOrUpdateAdapter<UserPhoto>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `UserPhoto` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserPhoto value) {
        stmt.bindString(1, value.getUid());
      }
    };
    this.__updateAdapterOfUserPhoto = new EntityDeletionOrUpdateAdapter<UserPhoto>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten, uid included. Under OR ABORT a constraint conflict throws,
        // setTransactionSuccessful is then skipped, and the transaction rolls back.
        return "UPDATE OR ABORT `UserPhoto` SET `created` = ?,`latitude` = ?,`longitude` = ?,`status` = ?,`userUid` = ?,`uid` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserPhoto value) {
        bindUserPhoto(stmt, value);
        // Parameter 7 is the WHERE uid. It is the same uid as column 6, so the row is updated in
        // place, and a photo whose uid is not stored changes nothing.
        stmt.bindString(7, value.getUid());
      }
    };
  }

  // Positions 1 to 6 must match the column lists of both the INSERT and the UPDATE statement;
  // reordering either one breaks both adapters.
  private void bindUserPhoto(SupportSQLiteStatement stmt, UserPhoto value) {
    // A null created is stored as SQL NULL, and anything else as epoch milliseconds. For example,
    // a Timestamp of 2 s and 500,000,000 ns is stored as 2500.
    final Long _tmp = __converters.dateToTimestamp(value.getCreated());
    if (_tmp == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, _tmp);
    }
    stmt.bindDouble(2, value.getLatitude());
    stmt.bindDouble(3, value.getLongitude());
    // A null status is kept as NULL; latitude and longitude are bound as plain doubles.
    if (value.getStatus() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindLong(4, value.getStatus());
    }
    // userUid and uid have no null branch, so both must be non-null before an insert or an update.
    stmt.bindString(5, value.getUserUid());
    stmt.bindString(6, value.getUid());
  }

  @Override
  public void insert(UserPhoto userPhoto) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserPhoto.insert(userPhoto);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<? extends UserPhoto> userPhotos) {
    __db.beginTransaction();
    try {
      // All photos share one transaction: if any insert throws, none of the rows remain.
      __insertionAdapterOfUserPhoto.insert(userPhotos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(UserPhoto userPhoto) {
    __db.beginTransaction();
    try {
      __updateAdapterOfUserPhoto.handle(userPhoto);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(List<? extends UserPhoto> userPhotos) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per photo inside this single transaction, so one
      // failing photo also rolls back the ones before it.
      __updateAdapterOfUserPhoto.handleMultiple(userPhotos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(UserPhoto userPhoto) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfUserPhoto.handle(userPhoto);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UserPhoto> getAllUserPhoto() {
    return query("SELECT * FROM UserPhoto");
  }

  @Override
  public UserPhoto getLatestUserPhoto() {
    // Returns the row with the largest created value. SQLite ranks NULL below every value, so
    // descending order puts NULL rows last, and an empty table returns null.
    final List<UserPhoto> _result = query("SELECT * FROM UserPhoto ORDER BY created DESC LIMIT 1");
    return _result.isEmpty() ? null : _result.get(0);
  }

  // Shared by both reads: it takes SQL with no bind arguments and maps each row's columns by name.
  private List<UserPhoto> query(String _sql) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The column indices are resolved once, before the loop; getColumnIndexOrThrow throws
      // IllegalArgumentException if the query lacks a column.
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfUserUid = _cursor.getColumnIndexOrThrow("userUid");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final List<UserPhoto> _result = new ArrayList<UserPhoto>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Timestamp _tmpCreated = __converters.fromTimestamp(_cursor.getLong(_cursorIndexOfCreated));
        // An SQL NULL status becomes a null Integer, not 0.
        final Integer _tmpStatus = _cursor.isNull(_cursorIndexOfStatus) ? null : _cursor.getInt(_cursorIndexOfStatus);
        _result.add(new UserPhoto(_tmpCreated, _cursor.getDouble(_cursorIndexOfLatitude),
            _cursor.getDouble(_cursorIndexOfLongitude), _tmpStatus,
            _cursor.getString(_cursorIndexOfUserUid), _cursor.getString(_cursorIndexOfUid)));
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}

/*
 * Persists UserReport rows in an SQLite table through Room and answers whether a report already
 * exists for a given path. Three prepared-statement adapters are built once in the constructor.
 * They hold the insert, delete and update SQL and bind a report's fields into it. Each write
 * method wraps one adapter call in a transaction on the shared database. The two lookups run
 * EXISTS queries directly and turn the single result column into a boolean. The one Converters
 * instance serves every adapter and query, so dates and document references are written and
 * searched in the same form.
 */
package com.dalvelor.whisper.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.firebase.firestore.DocumentReference;
import com.dalvelor.whisper.model.UserReport;
import com.dalvelor.whisper.room.Converters;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserReportDaoImpl extends ReportedDao {
  // Database that every adapter and query runs against; the write methods open and close their
  // transactions on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserReport> __insertionAdapterOfUserReport;

  private final EntityDeletionOrUpdateAdapter<UserReport> __deletionAdapterOfUserReport;

  private final EntityDeletionOrUpdateAdapter<UserReport> __updateAdapterOfUserReport;

  // Turns the created date into a Long and DocumentReference values into Strings. It is used both
  // when writing and in the storePath lookup, so a lookup compares against exactly what was
  // stored.
  private final Converters __converters = new Converters();

  public UserReportDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Writes all fourteen columns; OR REPLACE means a row breaking a unique constraint is replaced
    // instead of the insert failing.
    this.__insertionAdapterOfUserReport = new EntityInsertionAdapter<UserReport>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `UserReport`(`uid`,`content`,`created`,`photoPath`,`storePath`,`realPath`,`reason`,`reporter`,`target`,`targetNick`,`type`,`wrongReportCnt`,`reportCnt`,`originalPath`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserReport value) {
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
        if (value.getContent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContent());
        }
        // created is stored as the Long the converter returns; when that result is null, the
        // column gets NULL.
        final Long _tmp;
        _tmp = __converters.dateToTimestamp(value.getCreated());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getPhotoPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPhotoPath());
        }
        final String _tmp_1;
        // storePath and originalPath are DocumentReference values, stored as the converter's
        // String form.
        _tmp_1 = __converters.fromDatabaseReference(value.getStorePath());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        if (value.getRealPath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRealPath());
        }
        if (value.getReason() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getReason());
        }
        if (value.getReporter() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getReporter());
        }
        if (value.getTarget() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTarget());
        }
        if (value.getTargetNick() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTargetNick());
        }
        // type is bound with no null check, so this column always receives a number.
        stmt.bindLong(11, value.getType());
        if (value.getWrongReportCnt() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getWrongReportCnt());
        }
        if (value.getReportCnt() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getReportCnt());
        }
        final String _tmp_2;
        _tmp_2 = __converters.fromDatabaseReference(value.getOriginalPath());
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_2);
        }
      }
    };
    // Deletes by uid alone; the report's other fields play no part.
    this.__deletionAdapterOfUserReport = new EntityDeletionOrUpdateAdapter<UserReport>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `UserReport` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserReport value) {
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
      }
    };
    // Rewrites every column of the row whose uid matches; OR ABORT stops the statement on a
    // constraint violation.
    this.__updateAdapterOfUserReport = new EntityDeletionOrUpdateAdapter<UserReport>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `UserReport` SET `uid` = ?,`content` = ?,`created` = ?,`photoPath` = ?,`storePath` = ?,`realPath` = ?,`reason` = ?,`reporter` = ?,`target` = ?,`targetNick` = ?,`type` = ?,`wrongReportCnt` = ?,`reportCnt` = ?,`originalPath` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserReport value) {
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
        if (value.getContent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContent());
        }
        final Long _tmp;
        _tmp = __converters.dateToTimestamp(value.getCreated());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getPhotoPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPhotoPath());
        }
        final String _tmp_1;
        _tmp_1 = __converters.fromDatabaseReference(value.getStorePath());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        if (value.getRealPath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRealPath());
        }
        if (value.getReason() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getReason());
        }
        if (value.getReporter() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getReporter());
        }
        if (value.getTarget() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTarget());
        }
        if (value.getTargetNick() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTargetNick());
        }
        stmt.bindLong(11, value.getType());
        if (value.getWrongReportCnt() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getWrongReportCnt());
        }
        if (value.getReportCnt() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getReportCnt());
        }
        final String _tmp_2;
        _tmp_2 = __converters.fromDatabaseReference(value.getOriginalPath());
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_2);
        }
        // The fifteenth placeholder is the WHERE uid, bound from the same uid as the first. The
        // update therefore finds the row by the report's own uid and cannot move it to a different
        // uid.
        if (value.getUid() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getUid());
        }
      }
    };
  }

  @Override
  public void insert(final UserReport report) {
    // The transaction makes the write all-or-nothing: if the adapter throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserReport.insert(report);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public boolean realtimeReported(final String realPath) {
    // EXISTS yields one row holding 1 or 0, read back below as true or false.
    final String _sql = "SELECT EXISTS(SELECT * FROM UserReport WHERE realPath = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null path binds NULL, and realPath = NULL is never true in SQL, so the result is then
    // false.
    if (realPath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, realPath);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final boolean _result;
      // An empty cursor is treated as not reported.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement in finally frees both even when
      // reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean storeReported(final DocumentReference storePath) {
    final String _sql = "SELECT EXISTS(SELECT * FROM UserReport WHERE storePath = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    // The reference is converted exactly as the adapters store storePath, so equal references
    // match as equal strings. A null conversion binds NULL and yields false.
    _tmp = __converters.fromDatabaseReference(storePath);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(0);
        _result = _tmp_1 != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(final UserReport value) {
    __db.beginTransaction();
    try {
      // Deletes this one report by uid; a uid with no row deletes nothing.
      __deletionAdapterOfUserReport.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final UserReport store) {
    __db.beginTransaction();
    try {
      __updateAdapterOfUserReport.handle(store);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<? extends UserReport> list) {
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure part way leaves none of it
      // inserted.
      __insertionAdapterOfUserReport.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(List<? extends UserReport> list) {
    __db.beginTransaction();
    try {
      // Each report is updated by its uid inside one transaction; a failure rolls back the whole
      // batch.
      __updateAdapterOfUserReport.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}

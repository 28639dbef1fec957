/*
 * Implements ThumbnailDao for RandomThumbnail rows keyed by uid, using the RoomDatabase given to
 * the constructor. The constructor builds an insertion adapter, a deletion adapter, an update
 * adapter and a shared clear statement. Every write method wraps one of these in its own
 * transaction. Timestamp values pass through a Converters instance: they become a Long when bound
 * and are turned back into a Timestamp when rows are read.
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
import com.dalvelor.whisper.model.RandomThumbnail;
import com.dalvelor.whisper.room.Converters;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RandomThumbnailDaoImpl extends ThumbnailDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfRandomThumbnail;

  // Deletes by matching each entity's uid, not by comparing whole rows.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfRandomThumbnail;

  // Rewrites all four columns of the row whose uid equals the entity's uid.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfRandomThumbnail;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  // One Converters instance is shared by the insert and update binders and by the list query.
  private final Converters __converters = new Converters();

  public RandomThumbnailDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRandomThumbnail = new EntityInsertionAdapter<RandomThumbnail>(__db) {
      @Override
      public String createQuery() {
        // On a constraint conflict the old row is replaced, so the insert does not fail.
        return "INSERT OR REPLACE INTO `RandomThumbnail`(`uid`,`updated`,`thumbnail`,`status`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RandomThumbnail value) {
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
        final Long _tmp;
        // The converted Long is checked for null so that a missing time is stored as SQL NULL.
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
        // status is bound directly as a number, with no null check.
        stmt.bindLong(4, value.getStatus());
      }
    };
    this.__deletionAdapterOfRandomThumbnail = new EntityDeletionOrUpdateAdapter<RandomThumbnail>(__db) {
      @Override
      public String createQuery() {
        // Uses =, so an entity with a null uid matches no row and deletes nothing.
        return "DELETE FROM `RandomThumbnail` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RandomThumbnail value) {
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
      }
    };
    this.__updateAdapterOfRandomThumbnail = new EntityDeletionOrUpdateAdapter<RandomThumbnail>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation abort the statement with an exception, which skips
        // marking the transaction successful.
        return "UPDATE OR ABORT `RandomThumbnail` SET `uid` = ?,`updated` = ?,`thumbnail` = ?,`status` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RandomThumbnail value) {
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
        // Parameter 5 repeats the uid for the WHERE clause, so the key written in parameter 1 is
        // always the one being matched, and an update never moves a row to another uid.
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
        // Removes every row, with no condition.
        final String _query = "DELETE FROM RandomThumbnail";
        return _query;
      }
    };
  }

  @Override
  public void clear() {
    // The shared statement is acquired before the transaction and released after it ends, even if
    // the delete throws.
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
  public void delete(RandomThumbnail randomThumbnail) {
    __db.beginTransaction();
    try {
      // handle binds the entity's uid and runs the delete; an unmatched uid deletes nothing.
      __deletionAdapterOfRandomThumbnail.handle(randomThumbnail);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RandomThumbnail> getAllRandomThumbnail() {
    final String _sql = "SELECT * FROM RandomThumbnail";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once; a missing column throws before any row is mapped.
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
      final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final List<RandomThumbnail> _result = new ArrayList<RandomThumbnail>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RandomThumbnail _item;
        final String _tmpUuid;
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
        // A NULL updated column reaches fromTimestamp as null rather than 0, so the converter
        // decides what an absent time becomes.
        _tmpUpdated = __converters.fromTimestamp(_tmp);
        final String _tmpThumbnail;
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _tmpThumbnail = null;
        } else {
          _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        // Constructor arguments follow the column order uid, updated, thumbnail, status.
        _item = new RandomThumbnail(_tmpUuid,_tmpUpdated,_tmpThumbnail,_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(RandomThumbnail randomThumbnail) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfRandomThumbnail.insert(randomThumbnail);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<? extends RandomThumbnail> randomThumbnails) {
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so a failure partway through rolls back the
      // rows already written.
      __insertionAdapterOfRandomThumbnail.insert(randomThumbnails);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(RandomThumbnail randomThumbnail) {
    __db.beginTransaction();
    try {
      // handle runs the update for one entity; if no row has its uid, nothing changes.
      __updateAdapterOfRandomThumbnail.handle(randomThumbnail);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(List<? extends RandomThumbnail> randomThumbnails) {
    __db.beginTransaction();
    try {
      // Every entity in the list is updated within one transaction, so either all updates commit
      // or none do.
      __updateAdapterOfRandomThumbnail.handleMultiple(randomThumbnails);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}

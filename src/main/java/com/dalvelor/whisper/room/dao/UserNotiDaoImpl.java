/*
 * Caches UserNoti records in the userNoti table, each holding text fields, a createdAt long and a
 * read flag stored as 0 or 1. Writes go through the INSERT OR IGNORE adapter, so a row already
 * present keeps its stored read flag. updateAllRead later sets every row to read with one shared
 * statement. Reads sort by createdAt descending: getAllNoti returns all rows, getLatestNoti
 * returns the newest, and getUnreadNotiCount counts rows still at read = 0.
 */
package com.dalvelor.whisper.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvelor.whisper.room.entity.UserNoti;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserNotiDaoImpl implements UserNotiDao {
  private final RoomDatabase __db;

  // Ignores a conflicting insert and leaves the existing row untouched.
  private final EntityInsertionAdapter __insertionAdapterOfUserNoti;

  // Binds the same columns as the field above, but its INSERT OR REPLACE overwrites a conflicting
  // row.
  private final EntityInsertionAdapter __insertionAdapterOfUserNoti_1;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAllRead;

  public UserNotiDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserNoti = new EntityInsertionAdapter<UserNoti>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `userNoti`(`resultString`,`user`,`createdAt`,`uid`,`read`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserNoti value) {
        if (value.getResultString() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getResultString());
        }
        if (value.getUser() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUser());
        }
        // createdAt is bound as a long and is the ordering key for the read methods.
        stmt.bindLong(3, value.getCreatedAt());
        if (value.getUid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUid());
        }
        final int _tmp;
        // read becomes 1 or 0 here, which matches the read = 0 test in getUnreadNotiCount.
        _tmp = value.getRead() ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.__insertionAdapterOfUserNoti_1 = new EntityInsertionAdapter<UserNoti>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `userNoti`(`resultString`,`user`,`createdAt`,`uid`,`read`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserNoti value) {
        if (value.getResultString() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getResultString());
        }
        if (value.getUser() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUser());
        }
        stmt.bindLong(3, value.getCreatedAt());
        if (value.getUid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUid());
        }
        final int _tmp;
        _tmp = value.getRead() ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.__preparedStmtOfUpdateAllRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, every row is marked read, including rows that are already read. An
        // empty table is left unchanged.
        final String _query = "UPDATE userNoti SET read = 1";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<UserNoti> notis) {
    __db.beginTransaction();
    try {
      // Bulk inserts keep a stored row and its read flag, since the server delivers known
      // notifications again. The whole list commits or rolls back together.
      __insertionAdapterOfUserNoti.insert(notis);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Single-item form of insertAll, run in its own transaction.
  public void insert(final UserNoti userNoti) {
    __db.beginTransaction();
    try {
      // An existing row wins.
      __insertionAdapterOfUserNoti.insert(userNoti);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAllRead() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllRead.acquire();
    __db.beginTransaction();
    try {
      // The returned count of changed rows is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release follows endTransaction, so the shared statement is free for the next call only
      // after the update has committed or rolled back.
      __preparedStmtOfUpdateAllRead.release(_stmt);
    }
  }

  @Override
  public List<UserNoti> getAllNoti() {
    // Results come newest first. Rows with equal createdAt come back in an order SQLite does not
    // fix.
    final String _sql = "SELECT * FROM userNoti ORDER BY createdAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfResultString = _cursor.getColumnIndexOrThrow("resultString");
      final int _cursorIndexOfUser = _cursor.getColumnIndexOrThrow("user");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("read");
      // The list is sized from the cursor count and is empty, not null, when the table has no
      // rows.
      final List<UserNoti> _result = new ArrayList<UserNoti>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserNoti _item;
        // UserNoti is built with its no-argument constructor and filled through setters, one
        // column at a time.
        _item = new UserNoti();
        final String _tmpResultString;
        _tmpResultString = _cursor.getString(_cursorIndexOfResultString);
        _item.setResultString(_tmpResultString);
        final String _tmpUser;
        _tmpUser = _cursor.getString(_cursorIndexOfUser);
        _item.setUser(_tmpUser);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final boolean _tmpRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRead);
        // Any nonzero read value counts as read.
        _tmpRead = _tmp != 0;
        _item.setRead(_tmpRead);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UserNoti getLatestNoti() {
    // LIMIT 1 after the descending sort keeps only the row with the largest createdAt. For
    // createdAt values 100, 300 and 200, it returns the 300 row.
    final String _sql = "SELECT * FROM userNoti ORDER BY createdAt DESC  LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfResultString = _cursor.getColumnIndexOrThrow("resultString");
      final int _cursorIndexOfUser = _cursor.getColumnIndexOrThrow("user");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfRead = _cursor.getColumnIndexOrThrow("read");
      final UserNoti _result;
      if (_cursor.moveToFirst()) {
        _result = new UserNoti();
        final String _tmpResultString;
        _tmpResultString = _cursor.getString(_cursorIndexOfResultString);
        _result.setResultString(_tmpResultString);
        final String _tmpUser;
        _tmpUser = _cursor.getString(_cursorIndexOfUser);
        _result.setUser(_tmpUser);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.setCreatedAt(_tmpCreatedAt);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final boolean _tmpRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRead);
        _tmpRead = _tmp != 0;
        _result.setRead(_tmpRead);
      } else {
        // An empty table yields null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getUnreadNotiCount() {
    // COUNT(*) always returns one row. With 3 of 5 rows unread the result is 3, and with an empty
    // table it is 0.
    final String _sql = "SELECT COUNT(*) FROM userNoti where read = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // Fallback used only if the cursor has no row.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

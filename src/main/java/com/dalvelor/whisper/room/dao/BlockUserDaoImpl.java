/*
 * Keeps the block list as single-column LocalBlockUser rows in a Room database, keyed by the uuid
 * text. Inserts go through a reusable insertion adapter and deletes through a shared delete
 * statement. Each write runs in its own transaction. The two reads build a fresh query, walk the
 * cursor and map each row back to a LocalBlockUser. Every query and statement obtained here is
 * released in a finally block, so pooled objects return to Room even when the query throws.
 */
package com.dalvelor.whisper.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvelor.whisper.room.entity.LocalBlockUser;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BlockUserDaoImpl implements BlockUserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfLocalBlockUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBlockUser;

  public BlockUserDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // With INSERT OR REPLACE, an insert that hits a conflicting row replaces that row instead of
    // raising an error.
    this.__insertionAdapterOfLocalBlockUser = new EntityInsertionAdapter<LocalBlockUser>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `LocalBlockUser`(`uuid`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalBlockUser value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
      }
    };
    this.__preparedStmtOfDeleteBlockUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // IS rather than = lets a null uid match rows whose uuid is null. With =, a null argument
        // would match nothing.
        final String _query = "DELETE FROM LocalBlockUser WHERE uuid is ?";
        return _query;
      }
    };
  }

  @Override
  public void insertBlockUser(final LocalBlockUser blockUser) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalBlockUser.insert(blockUser);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBlockUser(final String uid) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBlockUser.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (uid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, uid);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement goes back to its shared holder only after the transaction ends, so the next
      // deleteBlockUser call can reuse it.
      __preparedStmtOfDeleteBlockUser.release(_stmt);
    }
  }

  @Override
  public List<LocalBlockUser> getAllBlockUserList() {
    final String _sql = "SELECT * FROM LocalBlockUser";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      // The cursor count sizes the list up front, and an empty table yields an empty list, never
      // null.
      final List<LocalBlockUser> _result = new ArrayList<LocalBlockUser>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalBlockUser _item;
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item = new LocalBlockUser(_tmpUuid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the matching row, or null when uid is not in the table. Only the first row is read if
  // several match.
  public LocalBlockUser isBlockUser(final String uid) {
    final String _sql = "SELECT * FROM LocalBlockUser WHERE uuid is ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final LocalBlockUser _result;
      if (_cursor.moveToFirst()) {
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _result = new LocalBlockUser(_tmpUuid);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

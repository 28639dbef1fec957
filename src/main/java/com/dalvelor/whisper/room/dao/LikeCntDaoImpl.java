/*
 * Saves and reads LikeCnt rows, which pair a uid and a name with a boolean liked flag stored as an
 * integer. insert writes through a reusable INSERT OR REPLACE adapter inside a transaction.
 * getLikeCnt looks up the row for a uid and name pair and converts it back into a LikeCnt.
 */
package com.dalvelor.whisper.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvelor.whisper.room.entity.LikeCnt;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LikeCntDaoImpl implements LikeCntDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfLikeCnt;

  public LikeCntDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLikeCnt = new EntityInsertionAdapter<LikeCnt>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `LikeCnt`(`uid`,`name`,`liked`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LikeCnt value) {
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        final int _tmp;
        // SQLite has no boolean type, so liked is written as 1 for true and 0 for false, and
        // getLikeCnt reverses this.
        _tmp = value.getLiked() ? 1 : 0;
        stmt.bindLong(3, _tmp);
      }
    };
  }

  @Override
  public void insert(final LikeCnt feel) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfLikeCnt.insert(feel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LikeCnt getLikeCnt(final String uid, final String name) {
    // IS lets a null uid or name match rows holding null in that column. For example, uid null and
    // name "a" finds the row whose uid is null and whose name is "a".
    final String _sql = "SELECT * FROM LikeCnt WHERE uid is ? AND name is ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfLiked = _cursor.getColumnIndexOrThrow("liked");
      final LikeCnt _result;
      if (_cursor.moveToFirst()) {
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final boolean _tmpLiked;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLiked);
        // Any nonzero stored value reads as true, not only 1.
        _tmpLiked = _tmp != 0;
        _result = new LikeCnt(_tmpUid,_tmpName,_tmpLiked);
      } else {
        // When no row matches the pair the result is null, so callers must handle a missing row.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

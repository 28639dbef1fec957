/*
 * Stores ViewCnt pairs of uuid and name in a Room database and looks up whether a given pair is
 * present. insert writes one pair through an insert-or-replace in its own transaction, and
 * getViewCnt reads it back, returning null when no row matches.
 */
package com.dalvelor.whisper.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvelor.whisper.room.entity.ViewCnt;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ViewCntDaoImpl implements ViewCountDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfViewCnt;

  public ViewCntDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Both columns are nullable strings, so a missing uuid or name is bound as SQL NULL. A row
    // that clashes on a key replaces the stored one rather than being rejected.
    this.__insertionAdapterOfViewCnt = new EntityInsertionAdapter<ViewCnt>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ViewCnt`(`uuid`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ViewCnt value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
      }
    };
  }

  @Override
  public void insert(ViewCnt viewCnt) {
    // If the insert throws, endTransaction rolls it back because the transaction was never marked
    // successful.
    __db.beginTransaction();
    try {
      __insertionAdapterOfViewCnt.insert(viewCnt);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ViewCnt getViewCnt(String uuid, String name) {
    // IS treats NULL as equal to NULL, so a null uuid or name finds rows stored with NULL in that
    // column. Without ORDER BY, any one of several matching rows may be returned.
    final String _sql = "SELECT * FROM ViewCnt WHERE uuid is ? AND name is ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    _argIndex = 2;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final ViewCnt _result;
      // An empty cursor gives null, so a null result means the pair is not stored.
      if(_cursor.moveToFirst()) {
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result = new ViewCnt(_tmpUuid,_tmpName);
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

/*
 * Stores and reads DisableFace rows, each holding a single uuid, through the RoomDatabase passed
 * to the constructor. Inserts go through a prebuilt insertion adapter inside a transaction. Reads
 * acquire a pooled query, map each cursor row to a DisableFace, and release the cursor and the
 * query in a finally block.
 */
package com.dalvelor.whisper.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvelor.whisper.room.entity.DisableFace;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DisableFaceDaoImpl implements DisableFaceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDisableFace;

  public DisableFaceDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Built once per DAO so the compiled INSERT statement is reused on every insert call.
    this.__insertionAdapterOfDisableFace = new EntityInsertionAdapter<DisableFace>(__db) {
      @Override
      public String createQuery() {
        // On a constraint conflict the existing row is replaced, so the insert does not fail.
        return "INSERT OR REPLACE INTO `DisableFace`(`uuid`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DisableFace value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
      }
    };
  }

  @Override
  public List<DisableFace> getAllDisableFace() {
    final String _sql = "SELECT * FROM DisableFace";
    // Acquires a pooled query object with no arguments; it must go back to the pool through
    // release once the cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final List<DisableFace> _result = new ArrayList<DisableFace>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DisableFace _item;
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item = new DisableFace(_tmpUuid);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping throws, closing the cursor before the query object returns to the
      // pool.
      _cursor.close();
      _statement.release();
    }
  }

  public DisableFace getDisableFace(String uuid) {
    // IS rather than = lets a null argument match rows whose uuid is NULL.
    final String _sql = "SELECT * FROM DisableFace WHERE uuid is ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (uuid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, uuid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final DisableFace _result;
      // Only the first matching row is read; with no match the method returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _result = new DisableFace(_tmpUuid);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(DisableFace disableFace) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDisableFace.insert(disableFace);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}

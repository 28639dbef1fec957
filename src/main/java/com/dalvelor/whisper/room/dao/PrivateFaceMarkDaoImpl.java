/*
 * Keeps LocalPrivateFaceMark rows, each a uuid, a created long and an int mark, in a Room
 * database. mark writes one row with insert-or-replace inside a transaction,
 * getAllLocalPrivateFaceMark returns every row, and getLocalPrivateMark looks up a single row by
 * uuid. The queries build each object through its constructor, then close the cursor and release
 * the pooled query in finally blocks.
 */
package com.dalvelor.whisper.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvelor.whisper.room.entity.LocalPrivateFaceMark;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PrivateFaceMarkDaoImpl implements PrivateFaceMarkDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfLocalPrivateFaceMark;

  public PrivateFaceMarkDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // With OR REPLACE, a mark that clashes with a stored row on a unique or primary key overwrites
    // that row instead of failing, so mark can be called again to change a stored value.
    this.__insertionAdapterOfLocalPrivateFaceMark = new EntityInsertionAdapter<LocalPrivateFaceMark>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `LocalPrivateFaceMark`(`uuid`,`created`,`mark`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalPrivateFaceMark value) {
        // A null uuid is bound as SQL NULL, while created and mark are primitives bound as they
        // are.
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        stmt.bindLong(2, value.getCreated());
        stmt.bindLong(3, value.getMark());
      }
    };
  }

  public void mark(LocalPrivateFaceMark mark) {
    // A failed insert skips setTransactionSuccessful, so endTransaction rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalPrivateFaceMark.insert(mark);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public List<LocalPrivateFaceMark> getAllLocalPrivateFaceMark() {
    final String _sql = "SELECT * FROM LocalPrivateFaceMark";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      final int _cursorIndexOfMark = _cursor.getColumnIndexOrThrow("mark");
      // With no WHERE or ORDER BY, the list holds every stored mark in no fixed order. It is
      // empty, not null, when the table has no rows.
      final List<LocalPrivateFaceMark> _result = new ArrayList<LocalPrivateFaceMark>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalPrivateFaceMark _item;
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final long _tmpCreated;
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        final int _tmpMark;
        // A NULL mark or created column reads back as 0 rather than failing.
        _tmpMark = _cursor.getInt(_cursorIndexOfMark);
        _item = new LocalPrivateFaceMark(_tmpUuid,_tmpCreated,_tmpMark);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public LocalPrivateFaceMark getLocalPrivateMark(String uuid) {
    // IS instead of = lets a null uuid match rows whose uuid is NULL, where = would match nothing.
    // The first matching row is returned, or null when none matches.
    final String _sql = "SELECT * FROM LocalPrivateFaceMark WHERE uuid is ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      final int _cursorIndexOfMark = _cursor.getColumnIndexOrThrow("mark");
      final LocalPrivateFaceMark _result;
      if(_cursor.moveToFirst()) {
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final long _tmpCreated;
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        final int _tmpMark;
        _tmpMark = _cursor.getInt(_cursorIndexOfMark);
        _result = new LocalPrivateFaceMark(_tmpUuid,_tmpCreated,_tmpMark);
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

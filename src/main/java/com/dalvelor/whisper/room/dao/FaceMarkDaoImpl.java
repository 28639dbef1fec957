/*
 * Implements FaceMarkDao on a RoomDatabase with raw SQL over the LocalFaceMark table. Writes go
 * through one insertion adapter built in the constructor. Reads run SELECT queries and map each
 * cursor row to a LocalFaceMark of uuid and mark. Each write runs in its own transaction, and each
 * read closes its cursor and releases its pooled query in a finally block, even when mapping
 * throws.
 */
package com.dalvelor.whisper.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvelor.whisper.room.entity.LocalFaceMark;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FaceMarkDaoImpl implements FaceMarkDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocalFaceMark> __insertionAdapterOfLocalFaceMark;

  public FaceMarkDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalFaceMark = new EntityInsertionAdapter<LocalFaceMark>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a second mark that collides on the table's key overwrite the stored row
        // instead of failing.
        return "INSERT OR REPLACE INTO `LocalFaceMark`(`uuid`,`mark`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalFaceMark value) {
        // A null uuid is stored as SQL NULL, not as an empty string.
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        stmt.bindLong(2, value.getMark());
      }
    };
  }

  @Override
  public void mark(final LocalFaceMark user) {
    // The single insert runs in its own transaction, which rolls back if insert throws because
    // setTransactionSuccessful is then skipped.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalFaceMark.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<LocalFaceMark> getAllLocalFreeKey() {
    final String _sql = "SELECT * FROM LocalFaceMark";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfMark = _cursor.getColumnIndexOrThrow("mark");
      // Presized to the row count, so adding each mapped row never regrows the list; an empty
      // table yields an empty list, not null.
      final List<LocalFaceMark> _result = new ArrayList<LocalFaceMark>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalFaceMark _item;
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final int _tmpMark;
        _tmpMark = _cursor.getInt(_cursorIndexOfMark);
        _item = new LocalFaceMark(_tmpUuid,_tmpMark);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if a column lookup throws, so the cursor is never left open and the query goes
      // back to its pool.
      _cursor.close();
      _statement.release();
    }
  }

  public LocalFaceMark getMark(String uuid) {
    // IS rather than = lets a null uuid find a row whose uuid is NULL; with a non-null argument it
    // behaves like =.
    final String _sql = "SELECT * FROM LocalFaceMark WHERE uuid is ?";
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
      final int _cursorIndexOfMark = _cursor.getColumnIndexOrThrow("mark");
      final LocalFaceMark _result;
      // Only the first matching row is mapped; no match returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final int _tmpMark;
        _tmpMark = _cursor.getInt(_cursorIndexOfMark);
        _result = new LocalFaceMark(_tmpUuid,_tmpMark);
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

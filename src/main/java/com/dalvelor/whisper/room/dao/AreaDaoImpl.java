/*
 * Stores Area rows in a Room database: insertArea writes one row through a prepared
 * insert-or-replace, getAreaList reads every row back into Area objects, and removeAll clears the
 * table. All three share the RoomDatabase passed to the constructor. Each write runs inside its
 * own transaction, and every statement or query taken from Room is handed back in a finally block
 * so it can be reused.
 */
package com.dalvelor.whisper.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvelor.whisper.room.entity.Area;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AreaDaoImpl implements Marker {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfArea;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAll;

  public AreaDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Binds index to parameter 1 and name to parameter 2, and binds a null name as SQL NULL. Under
    // OR REPLACE, a row that clashes with an existing one on a unique or primary key replaces it
    // instead of failing.
    this.__insertionAdapterOfArea = new EntityInsertionAdapter<Area>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Area`(`index`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Area value) {
        stmt.bindLong(1, value.getIndex());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
      }
    };
    // Compiled once and shared, so the acquire and release calls in removeAll must stay paired for
    // later calls to reuse the statement.
    this.__preparedStmtOfRemoveAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM area";
        return _query;
      }
    };
  }

  public List<Area> getAreaList() {
    final String _sql = "SELECT * FROM area";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfIndex = _cursor.getColumnIndexOrThrow("index");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final List<Area> _result = new ArrayList<Area>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Area _item;
        final int _tmpIndex;
        // A NULL index column reads back as 0 through getInt, and a NULL name reads back as null.
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item = new Area(_tmpIndex,_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public void insertArea(Area area) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfArea.insert(area);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public void removeAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAll.release(_stmt);
    }
  }
}

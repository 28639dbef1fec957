/*
 * Implements LocalFreeKeyDao: it stores LocalFreeKey rows (uuid, keycnt, endDate) through a
 * reusable insertion adapter and looks one row up by uuid. The insert runs in a transaction that
 * rolls back on any exception. The lookup closes its cursor and releases its query in finally,
 * whether or not a row is found.
 */
package com.dalvelor.whisper.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvelor.whisper.room.entity.LocalFreeKey;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalFreeKeyDaoImpl implements LocalFreeKeyDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfLocalFreeKey;

  public LocalFreeKeyDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalFreeKey = new EntityInsertionAdapter<LocalFreeKey>(__db) {
      @Override
      public String createQuery() {
        // When the new row conflicts with a stored one, the earlier keycnt and endDate are
        // overwritten instead of the insert failing.
        return "INSERT OR REPLACE INTO `LocalFreeKey`(`uuid`,`keycnt`,`endDate`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalFreeKey value) {
        // The uuid is bound with no null branch, so a LocalFreeKey passed here must carry a
        // non-null uuid.
        stmt.bindString(1, value.getUuid());
        stmt.bindLong(2, value.getKeycnt());
        stmt.bindLong(3, value.getEndDate());
      }
    };
  }

  @Override
  public void insertLocalFreeKey(final LocalFreeKey freeKey) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalFreeKey.insert(freeKey);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LocalFreeKey localFreeKeyExist(final String key) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM LocalFreeKey WHERE uuid = ?", 1);
    _statement.bindString(1, key);
    final Cursor _cursor = __db.query(_statement);
    try {
      // With no matching row the method returns null; with several matches only the first row is
      // read.
      if (!_cursor.moveToFirst()) {
        return null;
      }
      return new LocalFreeKey(_cursor.getString(_cursor.getColumnIndexOrThrow("uuid")),
          _cursor.getInt(_cursor.getColumnIndexOrThrow("keycnt")),
          _cursor.getLong(_cursor.getColumnIndexOrThrow("endDate")));
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

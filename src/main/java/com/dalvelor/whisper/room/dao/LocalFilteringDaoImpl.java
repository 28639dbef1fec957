/*
 * Writes and reads LocalFiltering rows, each pairing an integer version with a word string,
 * through the RoomDatabase passed to the constructor. addFiltering inserts through a reusable
 * adapter inside a transaction. getFilteringList maps every row back to a LocalFiltering.
 */
package com.dalvelor.whisper.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvelor.whisper.room.entity.LocalFiltering;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalFilteringDaoImpl implements LocalFilteringDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfLocalFiltering;

  public LocalFilteringDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalFiltering = new EntityInsertionAdapter<LocalFiltering>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a row that breaks a constraint without raising an error.
        return "INSERT OR IGNORE INTO `LocalFiltering`(`version`,`word`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalFiltering value) {
        stmt.bindLong(1, value.getVersion());
        if (value.getWords() == null) {
          stmt.bindNull(2);
        } else {
          // The getWords value is stored in the column named word.
          stmt.bindString(2, value.getWords());
        }
      }
    };
  }

  public void addFiltering(LocalFiltering filtering) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalFiltering.insert(filtering);
      // The transaction is marked successful only after the insert returns, so a thrown insert is
      // rolled back by endTransaction.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public List<LocalFiltering> getFilteringList() {
    // SQLite table names are case-insensitive, so the lowercase name reads the LocalFiltering
    // table.
    final String _sql = "SELECT * FROM localfiltering";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final int _cursorIndexOfWords = _cursor.getColumnIndexOrThrow("word");
      final List<LocalFiltering> _result = new ArrayList<LocalFiltering>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalFiltering _item;
        final int _tmpVersion;
        // version is read without a null check because it is passed on as a primitive int.
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final String _tmpWords;
        if (_cursor.isNull(_cursorIndexOfWords)) {
          _tmpWords = null;
        } else {
          _tmpWords = _cursor.getString(_cursorIndexOfWords);
        }
        // Version and words go to the constructor in that order.
        _item = new LocalFiltering(_tmpVersion,_tmpWords);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

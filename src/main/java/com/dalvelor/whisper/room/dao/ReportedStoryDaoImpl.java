/*
 * Records ReportedStory entries, each just a uuid, in the RoomDatabase handed to the constructor.
 * insertAd writes one through a reusable adapter inside a transaction. getAllReportedStory and
 * reportExist read through pooled queries and always close the cursor and release the query in a
 * finally block.
 */
package com.dalvelor.whisper.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvelor.whisper.room.entity.ReportedStory;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReportedStoryDaoImpl implements ReportedStoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfReportedStory;

  public ReportedStoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReportedStory = new EntityInsertionAdapter<ReportedStory>(__db) {
      @Override
      public String createQuery() {
        // A constraint conflict replaces the old row instead of failing the insert.
        return "INSERT OR REPLACE INTO `ReportedStory`(`uuid`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReportedStory value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
      }
    };
  }

  public void insertAd(ReportedStory story) {
    __db.beginTransaction();
    try {
      // A throw here skips setTransactionSuccessful, so endTransaction rolls back the insert.
      __insertionAdapterOfReportedStory.insert(story);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public List<ReportedStory> getAllReportedStory() {
    final String _sql = "SELECT * FROM ReportedStory";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      // Sized to the row count; with no rows the result is an empty list, not null.
      final List<ReportedStory> _result = new ArrayList<ReportedStory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReportedStory _item;
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item = new ReportedStory(_tmpUuid);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping throws, freeing the cursor before the pooled query is released.
      _cursor.close();
      _statement.release();
    }
  }

  public ReportedStory reportExist(String uuid) {
    // IS is used so that passing null matches a row whose uuid is NULL, which = would not.
    final String _sql = "SELECT * FROM ReportedStory WHERE uuid is ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (uuid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, uuid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final ReportedStory _result;
      // Only the first match is mapped; with no match the result is null, which is how an absent
      // report shows up.
      if(_cursor.moveToFirst()) {
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _result = new ReportedStory(_tmpUuid);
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

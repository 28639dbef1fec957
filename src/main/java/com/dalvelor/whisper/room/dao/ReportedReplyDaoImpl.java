/*
 * Records ReportedReply entries, each just a uuid, in the RoomDatabase passed to the constructor,
 * and lets callers list them all or look one up. Inserts run through a reusable adapter inside a
 * transaction. Both reads use a pooled query whose cursor and query object are released in a
 * finally block.
 */
package com.dalvelor.whisper.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvelor.whisper.room.entity.ReportedReply;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ReportedReplyDaoImpl implements ReportedReplyDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfReportedReply;

  public ReportedReplyDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReportedReply = new EntityInsertionAdapter<ReportedReply>(__db) {
      @Override
      public String createQuery() {
        // On a constraint conflict the old row is replaced, so the insert does not fail.
        return "INSERT OR REPLACE INTO `ReportedReply`(`uuid`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReportedReply value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
      }
    };
  }

  public void insertReply(ReportedReply reply) {
    __db.beginTransaction();
    try {
      // If this throws, the transaction ends without being marked successful and the insert is
      // rolled back.
      __insertionAdapterOfReportedReply.insert(reply);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public List<ReportedReply> getAllReportedReply() {
    final String _sql = "SELECT * FROM ReportedReply";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      // An empty table gives an empty list rather than null.
      final List<ReportedReply> _result = new ArrayList<ReportedReply>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReportedReply _item;
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item = new ReportedReply(_tmpUuid);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query to its pool even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  public ReportedReply reportExist(String uuid) {
    // IS lets a null uuid argument match a row whose uuid is NULL.
    final String _sql = "SELECT * FROM ReportedReply WHERE uuid is ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (uuid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, uuid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final ReportedReply _result;
      // Reads only the first matching row and returns null when none matches, so a null result
      // means no row has that uuid.
      if(_cursor.moveToFirst()) {
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _result = new ReportedReply(_tmpUuid);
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

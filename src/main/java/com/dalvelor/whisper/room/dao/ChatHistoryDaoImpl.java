/*
 * Stores, deletes and lists ChatHistory rows in a Room database; each row carries a uuid, message,
 * userinfo and an updated number. The constructor builds one upsert adapter and one shared DELETE
 * statement against the given database, and insertUser and removeChatHistory reuse them on every
 * call. Both writes run inside a transaction that rolls back unless setTransactionSuccessful is
 * reached. getAllHistory runs a pooled query and maps each cursor row back into a ChatHistory.
 * Acquired statements and queries are released in finally blocks, so an exception does not leak
 * them.
 */
package com.dalvelor.whisper.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvelor.whisper.room.entity.ChatHistory;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatHistoryDaoImpl implements ChatHistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ChatHistory> __insertionAdapterOfChatHistory;

  private final SharedSQLiteStatement __preparedStmtOfRemoveChatHistory;

  public ChatHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatHistory = new EntityInsertionAdapter<ChatHistory>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes this an upsert: when the new row collides with an existing one
        // on a unique or primary key, SQLite removes the old row and writes this one instead of
        // failing.
        return "INSERT OR REPLACE INTO `ChatHistory`(`uuid`,`message`,`userinfo`,`updated`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatHistory value) {
        // Placeholders are 1-based and follow the column list above: uuid 1, message 2, userinfo
        // 3, updated 4. Null strings go through bindNull so the column stores SQL NULL.
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessage());
        }
        if (value.getUserinfo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserinfo());
        }
        stmt.bindLong(4, value.getUpdated());
      }
    };
    this.__preparedStmtOfRemoveChatHistory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ChatHistory WHERE uuid = ?";
        return _query;
      }
    };
  }

  // Writes one entry through the upsert adapter. If insert throws, endTransaction runs without the
  // success mark and the write is rolled back.
  public void insertUser(final ChatHistory history) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatHistory.insert(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes rows whose uuid equals the argument. A null uuid is bound as NULL, and because uuid =
  // NULL is never true in SQL, nothing is removed in that case.
  public void removeChatHistory(final String uuid) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveChatHistory.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (uuid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, uuid);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, even when execution threw, so the shared statement is
      // free for the next call.
      __preparedStmtOfRemoveChatHistory.release(_stmt);
    }
  }

  // Returns every entry ordered by updated ascending, smallest value first. An empty table yields
  // an empty list, not null.
  public List<ChatHistory> getAllHistory() {
    final String _sql = "SELECT * FROM ChatHistory ORDER BY updated";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved once by name, so the column order of SELECT * does not
      // matter. A missing column throws before any row is read.
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfUserinfo = _cursor.getColumnIndexOrThrow("userinfo");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
      // Presized to the row count so the list does not grow while it fills.
      final List<ChatHistory> _result = new ArrayList<ChatHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatHistory _item;
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final String _tmpUserinfo;
        _tmpUserinfo = _cursor.getString(_cursorIndexOfUserinfo);
        final long _tmpUpdated;
        _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
        _item = new ChatHistory(_tmpUuid,_tmpMessage,_tmpUserinfo,_tmpUpdated);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

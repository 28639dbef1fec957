/*
 * Persists ChatMessage values in the FinishedChat table through the RoomDatabase supplied at
 * construction. Inserts bind five columns through a reusable insertion adapter. Removal binds a
 * uuid into a shared delete statement. The list query rebuilds ChatMessage objects column by
 * column with setters. Each write runs in its own transaction, which is rolled back if the
 * statement throws.
 */
package com.dalvelor.whisper.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvelor.whisper.room.entity.ChatMessage;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FinishedChatDaoImpl implements FinishedChatDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfFinishedChat;

  private final SharedSQLiteStatement __preparedStmtOfRemoveFinishedChat;

  public FinishedChatDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFinishedChat = new EntityInsertionAdapter<ChatMessage>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a row that breaks a constraint without an error, so an existing
        // conflicting row stays as it was.
        return "INSERT OR IGNORE INTO `FinishedChat`(`uuid`,`message`,`updated`,`user`,`userinfo`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatMessage value) {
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
        // updated is bound without a null check because it is read as a primitive long.
        stmt.bindLong(3, value.getUpdated());
        if (value.getUser() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUser());
        }
        if (value.getUserinfo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserinfo());
        }
      }
    };
    // The delete statement is compiled once and handed out by acquire, so each caller must return
    // it with release.
    this.__preparedStmtOfRemoveFinishedChat = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // IS matches rows whose uuid is NULL when null is passed, which = would not.
        final String _query = " DELETE from FinishedChat WHERE uuid is ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(ChatMessage chat) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfFinishedChat.insert(chat);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeFinishedChat(String uuid) {
    // Acquired before the transaction and released in the finally block after it ends, so the
    // shared statement is freed even if the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveFinishedChat.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (uuid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, uuid);
      }
      // The count of deleted rows is discarded, so deleting an absent uuid is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveFinishedChat.release(_stmt);
    }
  }

  @Override
  public List<ChatMessage> getFinishedChatList() {
    final String _sql = "SELECT * FROM FinishedChat";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once before the loop; a missing column throws before any
      // row is read.
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
      final int _cursorIndexOfUser = _cursor.getColumnIndexOrThrow("user");
      final int _cursorIndexOfUserinfo = _cursor.getColumnIndexOrThrow("userinfo");
      // Sized to the row count; an empty table returns an empty list, never null.
      final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatMessage _item;
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        // ChatMessage is filled through a no-argument constructor and setters rather than a
        // constructor taking the column values.
        _item = new ChatMessage();
        _item.setUuid(_tmpUuid);
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        _item.setMessage(_tmpMessage);
        final long _tmpUpdated;
        // No null check here; the value goes straight into the primitive updated field.
        _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
        _item.setUpdated(_tmpUpdated);
        final String _tmpUser;
        if (_cursor.isNull(_cursorIndexOfUser)) {
          _tmpUser = null;
        } else {
          _tmpUser = _cursor.getString(_cursorIndexOfUser);
        }
        _item.setUser(_tmpUser);
        final String _tmpUserinfo;
        if (_cursor.isNull(_cursorIndexOfUserinfo)) {
          _tmpUserinfo = null;
        } else {
          _tmpUserinfo = _cursor.getString(_cursorIndexOfUserinfo);
        }
        _item.setUserinfo(_tmpUserinfo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

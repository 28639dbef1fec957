/*
 * Reads and writes LocalMessage rows in a Room database, each holding a chat key, text content, a
 * byte blob, a type, an updated number, sender, receiver and uuid. Inserts go through a prepared
 * insert-or-abort, and deletes of one chat go through a shared delete statement. Four queries read
 * rows back into LocalMessage objects filled field by field through setters. Every query binds its
 * arguments, walks the cursor and then closes the cursor and releases the pooled query in a
 * finally block, and each write runs in its own transaction on the shared RoomDatabase.
 */
package com.dalvelor.whisper.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvelor.whisper.room.entity.LocalMessage;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalMessageDaoImpl implements MessageDao {
  private final RoomDatabase __db;

  // Holds the prepared insert for LocalMessage, which insertLocalMessage is the only method to
  // use.
  private final EntityInsertionAdapter __insertionAdapterOfLocalMessage;

  private final SharedSQLiteStatement __preparedStmtOfRemoveChatting;

  public LocalMessageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // nullif(?, 0) stores NULL in id when the message id is 0, so a message with id 0 goes in as
    // NULL while one with id 42 goes in as 42. OR ABORT makes a key clash throw instead of
    // replacing the old row.
    this.__insertionAdapterOfLocalMessage = new EntityInsertionAdapter<LocalMessage>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `LocalMessage`(`id`,`chattingkey`,`content`,`data`,`type`,`updated`,`sender`,`receiver`,`uuid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalMessage value) {
        // Parameter positions must match the column list in createQuery: id, chattingkey, content,
        // data, type, updated, sender, receiver, uuid. Each object field is checked, so a missing
        // value reaches the table as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getChattingkey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChattingkey());
        }
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
        if (value.getData() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindBlob(4, value.getData());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        // updated is a primitive long bound directly, and it is the column the queries below sort
        // on.
        stmt.bindLong(6, value.getUpdated());
        if (value.getSender() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSender());
        }
        if (value.getReceiver() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getReceiver());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUuid());
        }
      }
    };
    // Removes every message of one chat key, and removeChatting reuses it across calls.
    this.__preparedStmtOfRemoveChatting = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM localmessage WHERE chattingkey = ?";
        return _query;
      }
    };
  }

  @Override
  public List<LocalMessage> getAllLocalMessage(String chattingkey) {
    // Uses = rather than IS, so a null chattingkey matches no rows and the result is an empty
    // list. Rows come back oldest first by updated.
    final String _sql = "SELECT * FROM localmessage WHERE chattingkey = ? ORDER BY updated";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chattingkey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chattingkey);
    }
    // The cursor starts before the first row, so moveToNext below visits each row exactly once.
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws if the result lacks a column, before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfChattingkey = _cursor.getColumnIndexOrThrow("chattingkey");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
      final int _cursorIndexOfSender = _cursor.getColumnIndexOrThrow("sender");
      final int _cursorIndexOfReceiver = _cursor.getColumnIndexOrThrow("receiver");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      // The list is sized to the row count up front, and an empty result yields an empty list,
      // never null.
      final List<LocalMessage> _result = new ArrayList<LocalMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalMessage _item;
        _item = new LocalMessage();
        final long _tmpId;
        // NULL in id or updated reads back as 0 through getLong, and NULL text or blob columns
        // read back as null.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpChattingkey;
        _tmpChattingkey = _cursor.getString(_cursorIndexOfChattingkey);
        _item.setChattingkey(_tmpChattingkey);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final byte[] _tmpData;
        _tmpData = _cursor.getBlob(_cursorIndexOfData);
        _item.setData(_tmpData);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final long _tmpUpdated;
        _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
        _item.setUpdated(_tmpUpdated);
        final String _tmpSender;
        _tmpSender = _cursor.getString(_cursorIndexOfSender);
        _item.setSender(_tmpSender);
        final String _tmpReceiver;
        _tmpReceiver = _cursor.getString(_cursorIndexOfReceiver);
        _item.setReceiver(_tmpReceiver);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LocalMessage> getAllPhotoMessage() {
    // Selects only rows whose type is exactly PHOTO, across all chat keys, oldest first.
    final String _sql = "SELECT * FROM localmessage WHERE type = 'PHOTO' ORDER BY updated";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfChattingkey = _cursor.getColumnIndexOrThrow("chattingkey");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
      final int _cursorIndexOfSender = _cursor.getColumnIndexOrThrow("sender");
      final int _cursorIndexOfReceiver = _cursor.getColumnIndexOrThrow("receiver");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final List<LocalMessage> _result = new ArrayList<LocalMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalMessage _item;
        _item = new LocalMessage();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpChattingkey;
        _tmpChattingkey = _cursor.getString(_cursorIndexOfChattingkey);
        _item.setChattingkey(_tmpChattingkey);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final byte[] _tmpData;
        _tmpData = _cursor.getBlob(_cursorIndexOfData);
        _item.setData(_tmpData);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final long _tmpUpdated;
        _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
        _item.setUpdated(_tmpUpdated);
        final String _tmpSender;
        _tmpSender = _cursor.getString(_cursorIndexOfSender);
        _item.setSender(_tmpSender);
        final String _tmpReceiver;
        _tmpReceiver = _cursor.getString(_cursorIndexOfReceiver);
        _item.setReceiver(_tmpReceiver);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LocalMessage getLastMessage(String chattingkey) {
    // Sorts newest first and keeps one row, so the result is the message with the largest updated
    // value for the key. It is null when there is none or the key is null. If updated values are
    // equal, the query does not fix which row is returned.
    final String _sql = "SELECT * FROM localmessage WHERE chattingkey = ? ORDER BY updated DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chattingkey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chattingkey);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfChattingkey = _cursor.getColumnIndexOrThrow("chattingkey");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
      final int _cursorIndexOfSender = _cursor.getColumnIndexOrThrow("sender");
      final int _cursorIndexOfReceiver = _cursor.getColumnIndexOrThrow("receiver");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final LocalMessage _result;
      // moveToFirst is false on an empty cursor, which leads to the null result.
      if(_cursor.moveToFirst()) {
        _result = new LocalMessage();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpChattingkey;
        _tmpChattingkey = _cursor.getString(_cursorIndexOfChattingkey);
        _result.setChattingkey(_tmpChattingkey);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final byte[] _tmpData;
        _tmpData = _cursor.getBlob(_cursorIndexOfData);
        _result.setData(_tmpData);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final long _tmpUpdated;
        _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
        _result.setUpdated(_tmpUpdated);
        final String _tmpSender;
        _tmpSender = _cursor.getString(_cursorIndexOfSender);
        _result.setSender(_tmpSender);
        final String _tmpReceiver;
        _tmpReceiver = _cursor.getString(_cursorIndexOfReceiver);
        _result.setReceiver(_tmpReceiver);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _result.setUuid(_tmpUuid);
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
  public List<LocalMessage> getMyLast10Messages(String chattingkey, String sender) {
    // Both keys must match by =, so a null for either returns an empty list. At most ten rows come
    // back, newest first and not reversed: with 15 matching messages updated 1 to 15, the list
    // holds 15 down to 6.
    final String _sql = "SELECT * FROM LocalMessage WHERE chattingkey = ? AND sender = ? ORDER BY updated DESC LIMIT 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (chattingkey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chattingkey);
    }
    // Argument positions follow the placeholders, with chattingkey at 1 and sender at 2.
    _argIndex = 2;
    if (sender == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sender);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfChattingkey = _cursor.getColumnIndexOrThrow("chattingkey");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
      final int _cursorIndexOfSender = _cursor.getColumnIndexOrThrow("sender");
      final int _cursorIndexOfReceiver = _cursor.getColumnIndexOrThrow("receiver");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final List<LocalMessage> _result = new ArrayList<LocalMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalMessage _item;
        _item = new LocalMessage();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpChattingkey;
        _tmpChattingkey = _cursor.getString(_cursorIndexOfChattingkey);
        _item.setChattingkey(_tmpChattingkey);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final byte[] _tmpData;
        _tmpData = _cursor.getBlob(_cursorIndexOfData);
        _item.setData(_tmpData);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final long _tmpUpdated;
        _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
        _item.setUpdated(_tmpUpdated);
        final String _tmpSender;
        _tmpSender = _cursor.getString(_cursorIndexOfSender);
        _item.setSender(_tmpSender);
        final String _tmpReceiver;
        _tmpReceiver = _cursor.getString(_cursorIndexOfReceiver);
        _item.setReceiver(_tmpReceiver);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertLocalMessage(LocalMessage localMessage) {
    // The insert runs in its own transaction. If it throws, for example on an OR ABORT clash,
    // setTransactionSuccessful is skipped and endTransaction rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalMessage.insert(localMessage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeChatting(String key) {
    // The shared statement is taken before the transaction and released in the finally block after
    // endTransaction, so it is returned even if the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveChatting.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The delete compares with =, so a null key deletes nothing.
      if (key == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, key);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveChatting.release(_stmt);
    }
  }
}

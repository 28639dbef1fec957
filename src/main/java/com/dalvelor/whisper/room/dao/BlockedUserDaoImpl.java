/*
 * Implements BlockedUserDao over one RoomDatabase. The constructor builds an insertion adapter and
 * a shared delete statement once, and every later call reuses them. Both writes run in their own
 * transaction, which commits only once setTransactionSuccessful is reached, so an exception leaves
 * the table unchanged. The read acquires a query, turns each cursor row into a LocalBlockedUser,
 * and releases the cursor and the query in finally.
 */
package com.dalvelor.whisper.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvelor.whisper.room.entity.LocalBlockedUser;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BlockedUserDaoImpl implements BlockedUserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfLocalBlockedUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBlockedUser;

  public BlockedUserDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalBlockedUser = new EntityInsertionAdapter<LocalBlockedUser>(__db) {
      @Override
      public String createQuery() {
        // When a row conflicts on a uniqueness constraint, OR REPLACE overwrites the stored row
        // instead of making the insert fail.
        return "INSERT OR REPLACE INTO `LocalBlockedUser`(`uuid`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalBlockedUser value) {
        // A null uuid is bound as SQL NULL and is not passed to bindString.
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
      }
    };
    this.__preparedStmtOfDeleteBlockedUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Uses "is" so a null uid deletes the rows whose uuid is NULL.
        final String _query = "DELETE FROM LocalBlockedUser WHERE uuid is ?";
        return _query;
      }
    };
  }

  @Override
  public void insertBlockedUser(final LocalBlockedUser blockedUser) {
    // The transaction is marked successful only if insert returns; an exception skips that step,
    // so endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalBlockedUser.insert(blockedUser);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBlockedUser(final String uid) {
    // The shared statement is taken before the transaction and released in finally after it ends,
    // so it is returned even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBlockedUser.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (uid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, uid);
      }
      // Deleting a uuid that is not stored changes nothing and does not throw.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBlockedUser.release(_stmt);
    }
  }

  @Override
  public List<LocalBlockedUser> getAllBlockedUserList() {
    final String _sql = "SELECT * FROM LocalBlockedUser";
    // The query has zero bind arguments. The pooled query object must be released, and the finally
    // block does that after closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // An empty table gives an empty list. Rows come in no specified order.
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final List<LocalBlockedUser> _result = new ArrayList<LocalBlockedUser>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalBlockedUser _item;
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item = new LocalBlockedUser(_tmpUuid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

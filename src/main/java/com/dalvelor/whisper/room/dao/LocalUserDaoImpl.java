/*
 * Persists LocalUser profile rows (uuid, birth, area, comment, gender, nickname, updated) in a
 * Room database and serves them back as LocalUser objects. The constructor prepares one upsert
 * adapter, one entity-based delete adapter and two shared DELETE statements, all bound to the same
 * database. Each write method wraps one of these in a begin/success/end transaction, while
 * getAllUsers reads the whole table through a pooled query. Deleting by entity and deleting by
 * uuid string both end in the same uuid = ? match, so callers that hold only an id can use
 * deleteUserByUUID.
 */
package com.dalvelor.whisper.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvelor.whisper.room.entity.LocalUser;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalUserDaoImpl implements UserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfLocalUser;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLocalUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUserByUUID;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAll;

  public LocalUserDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalUser = new EntityInsertionAdapter<LocalUser>(__db) {
      @Override
      public String createQuery() {
        // Upsert on the table's unique constraint. bind fills uuid 1, birth 2, area 3, comment 4,
        // gender 5, nickname 6 and updated 7; null strings are stored as NULL and numbers are
        // bound as long.
        return "INSERT OR REPLACE INTO `LocalUser`(`uuid`,`birth`,`area`,`comment`,`gender`,`nickname`,`updated`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalUser value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        stmt.bindLong(2, value.getBirth());
        stmt.bindLong(3, value.getArea());
        if (value.getComment() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getComment());
        }
        stmt.bindLong(5, value.getGender());
        if (value.getNickname() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNickname());
        }
        stmt.bindLong(7, value.getUpdated());
      }
    };
    // Only the uuid of the passed entity is bound, so every other field of the argument is ignored
    // when deleting.
    this.__deletionAdapterOfLocalUser = new EntityDeletionOrUpdateAdapter<LocalUser>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `LocalUser` WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalUser value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
      }
    };
    this.__preparedStmtOfDeleteUserByUUID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unquoted lowercase localuser names the same table as `LocalUser`, because SQLite
        // compares table names without regard to case.
        final String _query = "DELETE FROM localuser where uuid  = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM localuser";
        return _query;
      }
    };
  }

  // Inserts or replaces one user within a transaction. An exception from the adapter skips
  // setTransactionSuccessful, so endTransaction rolls the write back.
  public void insertUser(final LocalUser user) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // handle runs the delete for the entity's uuid. If no row matches, nothing changes and no error
  // is raised.
  public void deleteUser(final LocalUser user) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfLocalUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUserByUUID(final String uuid) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserByUUID.acquire();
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
      __preparedStmtOfDeleteUserByUUID.release(_stmt);
    }
  }

  // Returns all users ordered by updated ascending. An empty table gives an empty list.
  public List<LocalUser> getAllUsers() {
    final String _sql = "SELECT * FROM localuser ORDER BY updated";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indices are resolved once before the loop rather than per row. A missing column throws
      // IllegalArgumentException before any row is read.
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfBirth = _cursor.getColumnIndexOrThrow("birth");
      final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
      final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("comment");
      final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
      final List<LocalUser> _result = new ArrayList<LocalUser>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalUser _item;
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final int _tmpBirth;
        _tmpBirth = _cursor.getInt(_cursorIndexOfBirth);
        final int _tmpArea;
        _tmpArea = _cursor.getInt(_cursorIndexOfArea);
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        final int _tmpGender;
        _tmpGender = _cursor.getInt(_cursorIndexOfGender);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        final long _tmpUpdated;
        _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
        // Values are passed in the same field order as the insert binding: uuid, birth, area,
        // comment, gender, nickname, updated.
        _item = new LocalUser(_tmpUuid,_tmpBirth,_tmpArea,_tmpComment,_tmpGender,_tmpNickname,_tmpUpdated);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Clears the table with one DELETE that has no WHERE clause. The statement is released in
  // finally even if execution fails.
  @Override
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

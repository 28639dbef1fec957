/*
 * Implements BannedMacroDao on a RoomDatabase, turning BannedMacro objects into SQL parameters and
 * cursor rows back into objects. The constructor builds three statement adapters once, for insert,
 * delete and update. Each write method wraps one adapter call in a transaction. Reads run a fixed
 * query, look up columns by name and convert the created column through the shared Converters
 * instance, in both directions. Delete and update match rows on the word column.
 */
package com.dalvelor.whisper.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvelor.whisper.room.Converters;
import com.dalvelor.whisper.room.entity.BannedMacro;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class BannedMacroDaoImpl extends BannedMacroDao {
  /**
   * Database that every adapter and query runs against; its transaction calls make each write
   * all-or-nothing.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfBannedMacro;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfBannedMacro;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfBannedMacro;

  /**
   * One Converters instance is shared by the binders and the readers, so created is written and
   * read with the same mapping between Timestamp and Long.
   */
  private final Converters __converters = new Converters();

  public BannedMacroDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBannedMacro = new EntityInsertionAdapter<BannedMacro>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE deletes a row that conflicts on a unique key and writes the new one,
        // so inserting an existing entry overwrites it instead of failing; parameters 1 to 3
        // follow the bind order below.
        return "INSERT OR REPLACE INTO `BannedMacro`(`word`,`uid`,`created`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BannedMacro value) {
        // Each nullable field binds SQL NULL instead of passing null to bindString.
        if (value.getWord() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getWord());
        }
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        final Long _tmp;
        // created is converted to a nullable Long through Converters, and a null result becomes
        // NULL in parameter 3.
        _tmp = __converters.dateToTimestamp(value.getCreated());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
      }
    };
    this.__deletionAdapterOfBannedMacro = new EntityDeletionOrUpdateAdapter<BannedMacro>(__db) {
      @Override
      public String createQuery() {
        // Only the object's word decides which row goes; its uid and created are ignored, and a
        // word with no matching row deletes nothing.
        return "DELETE FROM `BannedMacro` WHERE `word` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BannedMacro value) {
        if (value.getWord() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getWord());
        }
      }
    };
    this.__updateAdapterOfBannedMacro = new EntityDeletionOrUpdateAdapter<BannedMacro>(__db) {
      @Override
      public String createQuery() {
        // word appears in both SET and WHERE and is bound from the same getter, so an update can
        // rewrite uid and created but never move a row to a new word; OR ABORT stops the statement
        // on a constraint failure.
        return "UPDATE OR ABORT `BannedMacro` SET `word` = ?,`uid` = ?,`created` = ? WHERE `word` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BannedMacro value) {
        if (value.getWord() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getWord());
        }
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        final Long _tmp;
        _tmp = __converters.dateToTimestamp(value.getCreated());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        // Parameter 4 is the WHERE key, again taken from the object's word.
        if (value.getWord() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getWord());
        }
      }
    };
  }

  @Override
  public void insert(final BannedMacro bannedMacro) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the work back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBannedMacro.insert(bannedMacro);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<? extends BannedMacro> bannedMacros) {
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so a failure part way through leaves none
      // of it written.
      __insertionAdapterOfBannedMacro.insert(bannedMacros);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final BannedMacro bannedMacro) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfBannedMacro.handle(bannedMacro);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final BannedMacro bannedMacro) {
    __db.beginTransaction();
    try {
      __updateAdapterOfBannedMacro.handle(bannedMacro);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends BannedMacro> bannedMacros) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the update once per item inside this single transaction, so either all
      // of the updates apply or none do.
      __updateAdapterOfBannedMacro.handleMultiple(bannedMacros);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<BannedMacro> getAllBannedMacro() {
    final String _sql = "SELECT * FROM BannedMacro";
    // The query has no placeholders, so the pooled statement is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, before the loop; a missing column throws
      // instead of reading the wrong one.
      final int _cursorIndexOfWord = _cursor.getColumnIndexOrThrow("word");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      // Capacity comes from the row count; an empty table gives an empty list, not null.
      final List<BannedMacro> _result = new ArrayList<BannedMacro>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BannedMacro _item;
        final String _tmpWord;
        _tmpWord = _cursor.getString(_cursorIndexOfWord);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        final Long _tmp;
        // isNull is checked first because getLong cannot report NULL, so a missing created stays
        // null through the converter.
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreated);
        }
        final com.google.firebase.Timestamp _tmpCreated;
        _tmpCreated = __converters.fromTimestamp(_tmp);
        _item = new BannedMacro(_tmpWord,_tmpUid,_tmpCreated);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally also runs when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public BannedMacro getLatestBannedMacro() {
    // SQLite sorts NULL below any number, so with created values 100, 250 and NULL the descending
    // order returns the 250 row; a row with NULL created comes back only when no row has a value.
    final String _sql = "SELECT * FROM BannedMacro ORDER BY created DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfWord = _cursor.getColumnIndexOrThrow("word");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      final BannedMacro _result;
      // moveToFirst is false on an empty table, so the method then returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpWord;
        _tmpWord = _cursor.getString(_cursorIndexOfWord);
        final String _tmpUid;
        _tmpUid = _cursor.getString(_cursorIndexOfUid);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfCreated)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreated);
        }
        final com.google.firebase.Timestamp _tmpCreated;
        _tmpCreated = __converters.fromTimestamp(_tmp);
        _result = new BannedMacro(_tmpWord,_tmpUid,_tmpCreated);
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

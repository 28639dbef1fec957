/*
 * Stores IronSourceKey rows of two integer columns, created and credits, where created serves as
 * the row's key for delete and update. Each write method wraps one adapter call, or the shared
 * delete-all statement, in a transaction that commits only if no exception escapes. getAllKey
 * reads back just the credits column. The adapters and the shared statement are built once in the
 * constructor and reused for every call on this instance.
 */
package com.dalvelor.whisper.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvelor.whisper.room.entity.IronSourceKey;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IronSourceKeyDaoImpl extends AbstractKeyDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfIronSourceKey;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfIronSourceKey;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfIronSourceKey;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public IronSourceKeyDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIronSourceKey = new EntityInsertionAdapter<IronSourceKey>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `IronSourceKey`(`created`,`credits`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IronSourceKey value) {
        stmt.bindLong(1, value.getCreated());
        stmt.bindLong(2, value.getCredits());
      }
    };
    this.__deletionAdapterOfIronSourceKey = new EntityDeletionOrUpdateAdapter<IronSourceKey>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on created alone, so any object carrying the same created value removes
        // that row whatever its credits.
        return "DELETE FROM `IronSourceKey` WHERE `created` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IronSourceKey value) {
        stmt.bindLong(1, value.getCreated());
      }
    };
    this.__updateAdapterOfIronSourceKey = new EntityDeletionOrUpdateAdapter<IronSourceKey>(__db) {
      @Override
      public String createQuery() {
        // created is bound twice, once in SET and once in WHERE, so the statement rewrites credits
        // on the row whose created matches and leaves created as it was. OR ABORT makes a
        // constraint conflict fail the statement.
        return "UPDATE OR ABORT `IronSourceKey` SET `created` = ?,`credits` = ? WHERE `created` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IronSourceKey value) {
        stmt.bindLong(1, value.getCreated());
        stmt.bindLong(2, value.getCredits());
        stmt.bindLong(3, value.getCreated());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM IronSourceKey";
        return _query;
      }
    };
  }

  @Override
  public void delete(final IronSourceKey ironSourceKey) {
    __db.beginTransaction();
    try {
      // handle runs the DELETE once for this object. If no row matches created, nothing changes
      // and no error is raised.
      __deletionAdapterOfIronSourceKey.handle(ironSourceKey);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final IronSourceKey ironSourceKey) {
    __db.beginTransaction();
    try {
      __updateAdapterOfIronSourceKey.handle(ironSourceKey);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // With no WHERE clause, this single statement empties the table.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void insert(final IronSourceKey advertisingId) {
    __db.beginTransaction();
    try {
      // A row with a conflicting key is replaced rather than rejected, because the adapter uses
      // INSERT OR REPLACE.
      __insertionAdapterOfIronSourceKey.insert(advertisingId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<? extends IronSourceKey> times) {
    __db.beginTransaction();
    try {
      // All list items are inserted inside one transaction, so a failure part-way also rolls back
      // the earlier rows. An empty list changes nothing.
      __insertionAdapterOfIronSourceKey.insert(times);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends IronSourceKey> times) {
    __db.beginTransaction();
    try {
      // Each item is updated by its own created value, and items whose created matches no row are
      // skipped without error.
      __updateAdapterOfIronSourceKey.handleMultiple(times);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Integer> getAllKey() {
    final String _sql = "SELECT credits FROM IronSourceKey";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        // The query selects one column, so index 0 is credits. A SQL null becomes a null Integer
        // rather than 0.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

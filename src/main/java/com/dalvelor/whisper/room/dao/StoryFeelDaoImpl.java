/*
 * Keeps one StoryFeel row per uuid with an integer myFeel value, and offers both a one-shot read
 * and an observable read of it. insert replaces any conflicting row inside a transaction.
 * getStoryFeelLive binds the uid once and wraps the same query in a ComputableLiveData that runs
 * on Room's query executor. On its first compute it registers an invalidation observer on the
 * StoryFeel table, and it recomputes whenever that table changes, so observers receive the new row
 * after each insert.
 */
package com.dalvelor.whisper.room.dao;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker.Observer;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvelor.whisper.room.entity.StoryFeel;

import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StoryFeelDaoImpl implements StoryFeelDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfStoryFeel;

  public StoryFeelDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStoryFeel = new EntityInsertionAdapter<StoryFeel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `StoryFeel`(`uuid`,`myFeel`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoryFeel value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
        stmt.bindLong(2, value.getMyFeel());
      }
    };
  }

  @Override
  public void insert(final StoryFeel feel) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfStoryFeel.insert(feel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public StoryFeel getStoryFeel(final String uid) {
    final String _sql = "SELECT * FROM StoryFeel WHERE uuid is ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfMyFeel = _cursor.getColumnIndexOrThrow("myFeel");
      final StoryFeel _result;
      if (_cursor.moveToFirst()) {
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        final int _tmpMyFeel;
        _tmpMyFeel = _cursor.getInt(_cursorIndexOfMyFeel);
        _result = new StoryFeel(_tmpUuid,_tmpMyFeel);
      } else {
        // An absent uuid gives null rather than a default StoryFeel.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<StoryFeel> getStoryFeelLive(final String uid) {
    final String _sql = "SELECT * FROM StoryFeel WHERE uuid is ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // The bound statement is captured and reused by every recompute, so it is released only in
    // finalize, not after each query.
    return new ComputableLiveData<StoryFeel>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected StoryFeel compute() {
        // The observer is created lazily on the first compute, so registration happens on the
        // executor thread. The null check keeps later recomputes from adding it again.
        if (_observer == null) {
          _observer = new Observer("StoryFeel") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // invalidate schedules another compute, which reruns the query and posts the fresh
              // result to the LiveData.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
          final int _cursorIndexOfMyFeel = _cursor.getColumnIndexOrThrow("myFeel");
          final StoryFeel _result;
          if (_cursor.moveToFirst()) {
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final int _tmpMyFeel;
            _tmpMyFeel = _cursor.getInt(_cursorIndexOfMyFeel);
            _result = new StoryFeel(_tmpUuid,_tmpMyFeel);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here, because releasing the statement would break the next
          // recompute.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // When this object is garbage collected, the shared query is returned to Room's pool;
        // until then it stays bound to uid.
        _statement.release();
      }
    }.getLiveData();
  }
}

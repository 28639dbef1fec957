/*
 * Implements ReplyDao on a RoomDatabase, mapping WhisperReply objects to and from the
 * fourteen-column WhisperReply table. The constructor builds three statement adapters: insert,
 * delete by uid and update by uid. Each write method runs one adapter call inside a transaction
 * that rolls back if the call throws. The single read, getAllReplyLive, returns LiveData filtered
 * by type and storyUid. Its query is bound once, run on the database's query executor, and run
 * again whenever Room's invalidation tracker reports a change to the WhisperReply table. Booleans
 * are stored as 1 or 0, and created goes through Converters.
 */
package com.dalvelor.whisper.room.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvelor.whisper.model.WhisperReply;
import com.dalvelor.whisper.room.Converters;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class WhisperReplyDaoImpl extends ReplyDao {
  private final RoomDatabase __db;

  /**
   * Writes all fourteen columns; with INSERT OR REPLACE, an existing row that conflicts is
   * replaced rather than causing a failure.
   */
  private final EntityInsertionAdapter __insertionAdapterOfWhisperReply;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfWhisperReply;

  /**
   * Rewrites every column of the row whose uid matches the object's uid.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfWhisperReply;

  private final Converters __converters = new Converters();

  public WhisperReplyDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWhisperReply = new EntityInsertionAdapter<WhisperReply>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 14 must stay in step with the bind calls below and with the SET list of
        // the update statement.
        return "INSERT OR REPLACE INTO `WhisperReply`(`uid`,`content`,`storyUid`,`storyOwnerUid`,`boardId`,`writerUid`,`writerInfo`,`created`,`secret`,`reported`,`fromReplyUid`,`type`,`reportChecked`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WhisperReply value) {
        // String fields bind NULL when absent, since bindString does not accept null.
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
        if (value.getContent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContent());
        }
        if (value.getStoryUid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStoryUid());
        }
        if (value.getStoryOwnerUid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStoryOwnerUid());
        }
        if (value.getBoardId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBoardId());
        }
        if (value.getWriterUid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getWriterUid());
        }
        if (value.getWriterInfo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getWriterInfo());
        }
        final Long _tmp;
        // created becomes a nullable Long through Converters and is stored in parameter 8, or NULL
        // when the converter returns null.
        _tmp = __converters.dateToTimestamp(value.getCreated());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        final int _tmp_1;
        // secret and reported are primitive booleans, so they always bind 1 or 0 and have no NULL
        // case.
        _tmp_1 = value.getSecret() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getReported() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        if (value.getFromReplyUid() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFromReplyUid());
        }
        if (value.getType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getType());
        }
        final Integer _tmp_3;
        // reportChecked is a Boolean with three states: null binds NULL, true binds 1 and false
        // binds 0; deleted below follows the same rule.
        if (value.getReportChecked() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getReportChecked() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_3);
        }
        final Integer _tmp_4;
        if (value.getDeleted() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getDeleted() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_4);
        }
      }
    };
    this.__deletionAdapterOfWhisperReply = new EntityDeletionOrUpdateAdapter<WhisperReply>(__db) {
      @Override
      public String createQuery() {
        // Only the uid is bound, so the object's other fields do not affect which row is removed;
        // an unmatched uid removes nothing.
        return "DELETE FROM `WhisperReply` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WhisperReply value) {
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
      }
    };
    this.__updateAdapterOfWhisperReply = new EntityDeletionOrUpdateAdapter<WhisperReply>(__db) {
      @Override
      public String createQuery() {
        // uid is both set and matched, from the same getter in parameters 1 and 15, so an update
        // cannot change a row's uid; with no matching row nothing changes, and OR ABORT ends the
        // statement on a constraint failure.
        return "UPDATE OR ABORT `WhisperReply` SET `uid` = ?,`content` = ?,`storyUid` = ?,`storyOwnerUid` = ?,`boardId` = ?,`writerUid` = ?,`writerInfo` = ?,`created` = ?,`secret` = ?,`reported` = ?,`fromReplyUid` = ?,`type` = ?,`reportChecked` = ?,`deleted` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WhisperReply value) {
        if (value.getUid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUid());
        }
        if (value.getContent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContent());
        }
        if (value.getStoryUid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStoryUid());
        }
        if (value.getStoryOwnerUid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStoryOwnerUid());
        }
        if (value.getBoardId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBoardId());
        }
        if (value.getWriterUid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getWriterUid());
        }
        if (value.getWriterInfo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getWriterInfo());
        }
        final Long _tmp;
        _tmp = __converters.dateToTimestamp(value.getCreated());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        final int _tmp_1;
        _tmp_1 = value.getSecret() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getReported() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        if (value.getFromReplyUid() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFromReplyUid());
        }
        if (value.getType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getType());
        }
        final Integer _tmp_3;
        if (value.getReportChecked() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getReportChecked() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_3);
        }
        final Integer _tmp_4;
        if (value.getDeleted() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getDeleted() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_4);
        }
        // Parameter 15 is the WHERE key.
        if (value.getUid() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getUid());
        }
      }
    };
  }

  @Override
  public void insert(final WhisperReply reply) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction discards the
    // change.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWhisperReply.insert(reply);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<? extends WhisperReply> replies) {
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so the replies are written all or none.
      __insertionAdapterOfWhisperReply.insert(replies);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final WhisperReply reply) {
    __db.beginTransaction();
    try {
      // Deletion matches on uid only, inside a transaction that rolls back if the adapter throws.
      __deletionAdapterOfWhisperReply.handle(reply);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final WhisperReply reply) {
    __db.beginTransaction();
    try {
      __updateAdapterOfWhisperReply.handle(reply);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends WhisperReply> replies) {
    __db.beginTransaction();
    try {
      // handleMultiple updates each reply in turn inside this one transaction, so a failure on any
      // reply undoes the earlier ones.
      __updateAdapterOfWhisperReply.handleMultiple(replies);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<WhisperReply>> getAllReplyLive(final String type, final String storyUid) {
    // Matching uses plain SQL equality: a null type or storyUid binds NULL, and NULL = NULL is
    // never true, so a null argument yields an empty list.
    final String _sql = "SELECT * FROM WhisperReply WHERE type = ? AND storyUid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Positions 1 and 2 match the placeholder order; the arguments are bound once here and stay in
    // the statement for every later compute.
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    if (storyUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, storyUid);
    }
    // compute runs on the database's query executor, not the caller's thread, and each result is
    // delivered through the returned LiveData.
    return new ComputableLiveData<List<WhisperReply>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<WhisperReply> compute() {
        // The observer is created and registered on the first compute only, so later runs do not
        // add duplicates.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("WhisperReply") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any change to the WhisperReply table marks the data stale, which schedules compute
              // again and publishes a fresh list.
              invalidate();
            }
          };
          // A weak observer lets the tracker drop it once this LiveData is no longer referenced,
          // instead of keeping it alive.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each run queries the same bound statement; only the cursor is new per run.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Columns are found by name, so their position in the table does not matter; a missing
          // column throws.
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
          final int _cursorIndexOfStoryUid = _cursor.getColumnIndexOrThrow("storyUid");
          final int _cursorIndexOfStoryOwnerUid = _cursor.getColumnIndexOrThrow("storyOwnerUid");
          final int _cursorIndexOfBoardId = _cursor.getColumnIndexOrThrow("boardId");
          final int _cursorIndexOfWriterUid = _cursor.getColumnIndexOrThrow("writerUid");
          final int _cursorIndexOfWriterInfo = _cursor.getColumnIndexOrThrow("writerInfo");
          final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
          final int _cursorIndexOfSecret = _cursor.getColumnIndexOrThrow("secret");
          final int _cursorIndexOfReported = _cursor.getColumnIndexOrThrow("reported");
          final int _cursorIndexOfFromReplyUid = _cursor.getColumnIndexOrThrow("fromReplyUid");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfReportChecked = _cursor.getColumnIndexOrThrow("reportChecked");
          final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
          // A query with no matches gives an empty list.
          final List<WhisperReply> _result = new ArrayList<WhisperReply>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WhisperReply _item;
            final String _tmpUid;
            _tmpUid = _cursor.getString(_cursorIndexOfUid);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpStoryUid;
            _tmpStoryUid = _cursor.getString(_cursorIndexOfStoryUid);
            final String _tmpStoryOwnerUid;
            _tmpStoryOwnerUid = _cursor.getString(_cursorIndexOfStoryOwnerUid);
            final String _tmpBoardId;
            _tmpBoardId = _cursor.getString(_cursorIndexOfBoardId);
            final String _tmpWriterUid;
            _tmpWriterUid = _cursor.getString(_cursorIndexOfWriterUid);
            final String _tmpWriterInfo;
            _tmpWriterInfo = _cursor.getString(_cursorIndexOfWriterInfo);
            final Long _tmp;
            // NULL created is kept as null before conversion, since getLong would not signal NULL.
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreated);
            }
            final com.google.firebase.Timestamp _tmpCreated;
            _tmpCreated = __converters.fromTimestamp(_tmp);
            final boolean _tmpSecret;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSecret);
            // Any nonzero stored value reads as true: 1 gives true and 0 gives false.
            _tmpSecret = _tmp_1 != 0;
            final boolean _tmpReported;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfReported);
            _tmpReported = _tmp_2 != 0;
            final String _tmpFromReplyUid;
            _tmpFromReplyUid = _cursor.getString(_cursorIndexOfFromReplyUid);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final Boolean _tmpReportChecked;
            final Integer _tmp_3;
            // Nullable flags keep NULL as null and otherwise treat nonzero as true, so stored 0
            // gives false, 1 gives true and NULL gives null.
            if (_cursor.isNull(_cursorIndexOfReportChecked)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfReportChecked);
            }
            if (_tmp_3 == null) {
              _tmpReportChecked = null;
            } else {
              _tmpReportChecked = _tmp_3 != 0;
            }
            final Boolean _tmpDeleted;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfDeleted)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted);
            }
            if (_tmp_4 == null) {
              _tmpDeleted = null;
            } else {
              _tmpDeleted = _tmp_4 != 0;
            }
            // Constructor arguments are passed in the same order as the insert statement's column
            // list.
            _item = new WhisperReply(_tmpUid,_tmpContent,_tmpStoryUid,_tmpStoryOwnerUid,_tmpBoardId,_tmpWriterUid,_tmpWriterInfo,_tmpCreated,_tmpSecret,_tmpReported,_tmpFromReplyUid,_tmpType,_tmpReportChecked,_tmpDeleted);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run, but the statement is not released here because
          // later runs reuse it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is released only when this object is garbage collected, because
        // every recompute still needs its bound arguments.
        _statement.release();
      }
    }.getLiveData();
  }
}

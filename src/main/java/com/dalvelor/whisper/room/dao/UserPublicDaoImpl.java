/*
 * Persists UserPublic profiles in the UserPublic table of a RoomDatabase. The constructor builds
 * three entity adapters (insert-or-replace, delete by uuid, full-row update by uuid) and one
 * shared statement that changes only the coordinates. Each public method runs one of them inside
 * its own transaction, which commits only if setTransactionSuccessful is reached before
 * endTransaction. Booleans travel as 0/1 integers and nullable wrapper fields as SQL NULL, and
 * getUserPublic reverses that mapping column by column. Bind positions in every adapter follow the
 * column order in its SQL text, so a column added to one list needs matching bind code at the same
 * index.
 */
package com.dalvelor.whisper.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvelor.whisper.model.UserPublic;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserPublicDaoImpl extends UserPublicDao {
  // Database that every adapter and query here is bound to; all transactions begin and end on it.
  private final RoomDatabase __db;

  // Writes a whole row; its 24 bind positions follow the column list in the INSERT text.
  private final EntityInsertionAdapter<UserPublic> __insertionAdapterOfUserPublic;

  // Deletes by uuid only; every other field of the passed UserPublic is ignored.
  private final EntityDeletionOrUpdateAdapter<UserPublic> __deletionAdapterOfUserPublic;

  // Rewrites all 24 columns of the row whose uuid matches, using 25 bind slots.
  private final EntityDeletionOrUpdateAdapter<UserPublic> __updateAdapterOfUserPublic;

  // One reusable statement for changing only latitude and longitude; each use acquires it and must
  // release it afterwards.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLocation;

  public UserPublicDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserPublic = new EntityInsertionAdapter<UserPublic>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: when the new row collides with an existing one on its key, SQLite deletes
        // the old row and inserts this one, so inserting a known uuid overwrites that profile
        // instead of throwing.
        return "INSERT OR REPLACE INTO `UserPublic`(`area`,`areahidden`,`birth`,`birthhidden`,`comment`,`gender`,`genderhidden`,`messagecnt`,`nickname`,`updated`,`areaupdated`,`birthupdated`,`genderupdated`,`thumbnail`,`uuid`,`isChattingMax`,`created`,`faceRep`,`nickNameBlocked`,`thumbnailEnable`,`authorized`,`latitude`,`longitude`,`thumbnailStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserPublic value) {
        // Positions 1 to 24 must match the column order in createQuery; swapping two binds of
        // compatible type silently stores values in the wrong columns.
        stmt.bindLong(1, value.getArea());
        final int _tmp;
        // Primitive booleans are stored as 1 for true and 0 for false.
        _tmp = value.getAreahidden() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getBirth());
        final int _tmp_1;
        _tmp_1 = value.getBirthhidden() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        // A null string becomes SQL NULL rather than an empty string.
        if (value.getComment() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getComment());
        }
        stmt.bindLong(6, value.getGender());
        final int _tmp_2;
        _tmp_2 = value.getGenderhidden() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        stmt.bindLong(8, value.getMessagecnt());
        if (value.getNickname() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getNickname());
        }
        // The four long fields bind at positions 10 to 13, in the same order as their columns.
        stmt.bindLong(10, value.getUpdated());
        stmt.bindLong(11, value.getAreaupdated());
        stmt.bindLong(12, value.getBirthupdated());
        stmt.bindLong(13, value.getGenderupdated());
        if (value.getThumbnail() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getThumbnail());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getUuid());
        }
        final int _tmp_3;
        _tmp_3 = value.isChattingMax() ? 1 : 0;
        stmt.bindLong(16, _tmp_3);
        stmt.bindLong(17, value.getCreated());
        final int _tmp_4;
        _tmp_4 = value.getFaceRep() ? 1 : 0;
        stmt.bindLong(18, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getNickNameBlocked() ? 1 : 0;
        stmt.bindLong(19, _tmp_5);
        // A nullable Boolean keeps three states: null stays NULL, TRUE becomes 1 and FALSE becomes
        // 0, so an unset value stays distinct from false.
        final Integer _tmp_6;
        if (value.getThumbnailEnable() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getThumbnailEnable() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_6);
        }
        final Integer _tmp_7;
        if (value.getAuthorized() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.getAuthorized() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_7);
        }
        // Missing coordinates are stored as NULL rather than 0.0, which is itself a valid
        // coordinate value.
        if (value.getLatitude() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindDouble(22, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindDouble(23, value.getLongitude());
        }
        if (value.getThumbnailStatus() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getThumbnailStatus());
        }
      }
    };
    this.__deletionAdapterOfUserPublic = new EntityDeletionOrUpdateAdapter<UserPublic>(__db) {
      @Override
      public String createQuery() {
        // Equality against a bound NULL is never true in SQL, so a UserPublic whose uuid is null
        // deletes nothing.
        return "DELETE FROM `UserPublic` WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserPublic value) {
        if (value.getUuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUuid());
        }
      }
    };
    this.__updateAdapterOfUserPublic = new EntityDeletionOrUpdateAdapter<UserPublic>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: a constraint violation stops this statement and throws, and the enclosing
        // transaction then rolls back because it is never marked successful. The uuid is set and
        // matched on the same value, so this update can never change a row's uuid.
        return "UPDATE OR ABORT `UserPublic` SET `area` = ?,`areahidden` = ?,`birth` = ?,`birthhidden` = ?,`comment` = ?,`gender` = ?,`genderhidden` = ?,`messagecnt` = ?,`nickname` = ?,`updated` = ?,`areaupdated` = ?,`birthupdated` = ?,`genderupdated` = ?,`thumbnail` = ?,`uuid` = ?,`isChattingMax` = ?,`created` = ?,`faceRep` = ?,`nickNameBlocked` = ?,`thumbnailEnable` = ?,`authorized` = ?,`latitude` = ?,`longitude` = ?,`thumbnailStatus` = ? WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserPublic value) {
        // Slots 1 to 24 mirror the insert binding exactly; slot 25 feeds the WHERE clause.
        stmt.bindLong(1, value.getArea());
        final int _tmp;
        _tmp = value.getAreahidden() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getBirth());
        final int _tmp_1;
        _tmp_1 = value.getBirthhidden() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        if (value.getComment() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getComment());
        }
        stmt.bindLong(6, value.getGender());
        final int _tmp_2;
        _tmp_2 = value.getGenderhidden() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        stmt.bindLong(8, value.getMessagecnt());
        if (value.getNickname() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getNickname());
        }
        stmt.bindLong(10, value.getUpdated());
        stmt.bindLong(11, value.getAreaupdated());
        stmt.bindLong(12, value.getBirthupdated());
        stmt.bindLong(13, value.getGenderupdated());
        if (value.getThumbnail() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getThumbnail());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getUuid());
        }
        final int _tmp_3;
        _tmp_3 = value.isChattingMax() ? 1 : 0;
        stmt.bindLong(16, _tmp_3);
        stmt.bindLong(17, value.getCreated());
        final int _tmp_4;
        _tmp_4 = value.getFaceRep() ? 1 : 0;
        stmt.bindLong(18, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getNickNameBlocked() ? 1 : 0;
        stmt.bindLong(19, _tmp_5);
        final Integer _tmp_6;
        if (value.getThumbnailEnable() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getThumbnailEnable() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_6);
        }
        final Integer _tmp_7;
        if (value.getAuthorized() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.getAuthorized() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_7);
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindDouble(22, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindDouble(23, value.getLongitude());
        }
        if (value.getThumbnailStatus() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getThumbnailStatus());
        }
        // Bound a second time for WHERE; a null uuid matches no row, so the update changes
        // nothing.
        if (value.getUuid() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getUuid());
        }
      }
    };
    this.__preparedStmtOfUpdateLocation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Touches only the coordinate columns and leaves the rest of the row as it was.
        final String _query = "UPDATE UserPublic SET latitude = ?, longitude = ? WHERE uuid = ?";
        return _query;
      }
    };
  }

  @Override
  public void delete(final UserPublic userPublic) {
    // An exception from handle skips setTransactionSuccessful, so endTransaction rolls the delete
    // back.
    __db.beginTransaction();
    try {
      __deletionAdapterOfUserPublic.handle(userPublic);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public UserPublic getUserPublic(final String uuid) {
    // IS rather than = lets a null uuid match a row stored with a NULL uuid; with a non-null
    // argument it behaves like =.
    final String _sql = "SELECT * FROM UserPublic WHERE uuid is  ?";
    // Pooled query with one argument slot; it is released in finally so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indices are looked up by name once, so the mapping does not depend on the column order of
      // SELECT *; a missing column throws IllegalArgumentException before any row is read.
      final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
      final int _cursorIndexOfAreahidden = _cursor.getColumnIndexOrThrow("areahidden");
      final int _cursorIndexOfBirth = _cursor.getColumnIndexOrThrow("birth");
      final int _cursorIndexOfBirthhidden = _cursor.getColumnIndexOrThrow("birthhidden");
      final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("comment");
      final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
      final int _cursorIndexOfGenderhidden = _cursor.getColumnIndexOrThrow("genderhidden");
      final int _cursorIndexOfMessagecnt = _cursor.getColumnIndexOrThrow("messagecnt");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
      final int _cursorIndexOfAreaupdated = _cursor.getColumnIndexOrThrow("areaupdated");
      final int _cursorIndexOfBirthupdated = _cursor.getColumnIndexOrThrow("birthupdated");
      final int _cursorIndexOfGenderupdated = _cursor.getColumnIndexOrThrow("genderupdated");
      final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
      final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
      final int _cursorIndexOfIsChattingMax = _cursor.getColumnIndexOrThrow("isChattingMax");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      final int _cursorIndexOfFaceRep = _cursor.getColumnIndexOrThrow("faceRep");
      final int _cursorIndexOfNickNameBlocked = _cursor.getColumnIndexOrThrow("nickNameBlocked");
      final int _cursorIndexOfThumbnailEnable = _cursor.getColumnIndexOrThrow("thumbnailEnable");
      final int _cursorIndexOfAuthorized = _cursor.getColumnIndexOrThrow("authorized");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfThumbnailStatus = _cursor.getColumnIndexOrThrow("thumbnailStatus");
      final UserPublic _result;
      // Only the first row is read; with no match the method returns null instead of throwing.
      if(_cursor.moveToFirst()) {
        _result = new UserPublic();
        _result.setArea(_cursor.getInt(_cursorIndexOfArea));
        final boolean _tmpAreahidden;
        // Any non-zero integer reads back as true: a stored 1 or 5 both give true, and only 0
        // gives false.
        _tmpAreahidden = _cursor.getInt(_cursorIndexOfAreahidden) != 0;
        _result.setAreahidden(_tmpAreahidden);
        _result.setBirth(_cursor.getInt(_cursorIndexOfBirth));
        final boolean _tmpBirthhidden;
        _tmpBirthhidden = _cursor.getInt(_cursorIndexOfBirthhidden) != 0;
        _result.setBirthhidden(_tmpBirthhidden);
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        _result.setComment(_tmpComment);
        _result.setGender(_cursor.getInt(_cursorIndexOfGender));
        final boolean _tmpGenderhidden;
        _tmpGenderhidden = _cursor.getInt(_cursorIndexOfGenderhidden) != 0;
        _result.setGenderhidden(_tmpGenderhidden);
        _result.setMessagecnt(_cursor.getInt(_cursorIndexOfMessagecnt));
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        _result.setNickname(_tmpNickname);
        _result.setUpdated(_cursor.getLong(_cursorIndexOfUpdated));
        _result.setAreaupdated(_cursor.getLong(_cursorIndexOfAreaupdated));
        _result.setBirthupdated(_cursor.getLong(_cursorIndexOfBirthupdated));
        _result.setGenderupdated(_cursor.getLong(_cursorIndexOfGenderupdated));
        final String _tmpThumbnail;
        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        _result.setThumbnail(_tmpThumbnail);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _result.setUuid(_tmpUuid);
        final boolean _tmpIsChattingMax;
        _tmpIsChattingMax = _cursor.getInt(_cursorIndexOfIsChattingMax) != 0;
        _result.setChattingMax(_tmpIsChattingMax);
        _result.setCreated(_cursor.getLong(_cursorIndexOfCreated));
        final boolean _tmpFaceRep;
        _tmpFaceRep = _cursor.getInt(_cursorIndexOfFaceRep) != 0;
        _result.setFaceRep(_tmpFaceRep);
        final boolean _tmpNickNameBlocked;
        _tmpNickNameBlocked = _cursor.getInt(_cursorIndexOfNickNameBlocked) != 0;
        _result.setNickNameBlocked(_tmpNickNameBlocked);
        final Boolean _tmpThumbnailEnable;
        final Integer _tmp;
        // isNull is checked first because getInt returns a primitive and cannot express NULL; NULL
        // becomes a null Boolean, 0 becomes false, 1 becomes true.
        if (_cursor.isNull(_cursorIndexOfThumbnailEnable)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfThumbnailEnable);
        }
        _tmpThumbnailEnable = _tmp == null ? null : _tmp != 0;
        _result.setThumbnailEnable(_tmpThumbnailEnable);
        final Boolean _tmpAuthorized;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAuthorized)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfAuthorized);
        }
        _tmpAuthorized = _tmp_1 == null ? null : _tmp_1 != 0;
        _result.setAuthorized(_tmpAuthorized);
        final Double _tmpLatitude;
        // A NULL coordinate stays null instead of turning into 0.0.
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        _result.setLatitude(_tmpLatitude);
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        _result.setLongitude(_tmpLongitude);
        final Integer _tmpThumbnailStatus;
        if (_cursor.isNull(_cursorIndexOfThumbnailStatus)) {
          _tmpThumbnailStatus = null;
        } else {
          _tmpThumbnailStatus = _cursor.getInt(_cursorIndexOfThumbnailStatus);
        }
        _result.setThumbnailStatus(_tmpThumbnailStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when a getter throws, so the cursor is never left open and the query returns to
      // the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final UserPublic userPublic) {
    // A failed insert leaves nothing behind because the transaction is not marked successful.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserPublic.insert(userPublic);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<? extends UserPublic> userPublicList) {
    // The whole list goes in one transaction: if any element fails, none of its rows are kept; an
    // empty list changes nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserPublic.insert(userPublicList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final UserPublic userPublic) {
    // A uuid with no matching row is not an error here; the update simply affects no rows.
    __db.beginTransaction();
    try {
      __updateAdapterOfUserPublic.handle(userPublic);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<? extends UserPublic> userPublicList) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the update for each element in turn inside this single transaction, so
      // a failure part-way also undoes the earlier elements.
      __updateAdapterOfUserPublic.handleMultiple(userPublicList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLocation(final String uuid, final Double latitude, final Double longitude) {
    // The shared statement is acquired before the transaction begins and released only after it
    // ends, so it stays checked out for the whole write.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLocation.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null latitude or longitude clears that column; for example updateLocation(id, null,
      // 12.5) sets latitude to NULL and longitude to 12.5.
      if (latitude == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindDouble(_argIndex, latitude);
      }
      _argIndex = 2;
      if (longitude == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindDouble(_argIndex, longitude);
      }
      _argIndex = 3;
      // A null uuid binds NULL, which WHERE uuid = ? never matches, so no row changes.
      if (uuid == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, uuid);
      }
      // The affected-row count is discarded, so an unknown uuid goes unnoticed by the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the shared statement is handed back even after a failed write and
      // later calls can reuse it.
      __preparedStmtOfUpdateLocation.release(_stmt);
    }
  }
}

/*
 * Keeps LocalUserPublic rows in a Room database: a sixteen-column public profile with visibility
 * flags, a banned flag, a message count and per-field update stamps. The constructor prepares an
 * upsert adapter, an entity delete adapter and three shared statements: delete by uuid, delete
 * all, and a full-row update. Each is created once and reused for every call on this instance.
 * Booleans travel as 0/1 integers in both directions. Every write runs in a begin/success/end
 * transaction, so a failure while binding or executing leaves the table unchanged. updateUser
 * differs from insertUser in that it only rewrites an existing row and never creates one.
 */
package com.dalvelor.whisper.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvelor.whisper.room.entity.LocalUserPublic;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalUserPublicDaoImpl implements LocalUserPublicDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<LocalUserPublic> __insertionAdapterOfLocalUserPublic;

    private final EntityDeletionOrUpdateAdapter<LocalUserPublic> __deletionAdapterOfLocalUserPublic;

    private final SharedSQLiteStatement __preparedStmtOfDeleteUserByUUID;

    private final SharedSQLiteStatement __preparedStmtOfRemoveAll;

    // Holds the column-by-column UPDATE. Its placeholders put uuid last because the WHERE clause
    // follows the SET list.
    private final SharedSQLiteStatement __preparedStmtOfUpdateUser;

    public LocalUserPublicDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLocalUserPublic = new EntityInsertionAdapter<LocalUserPublic>(__db) {
            @Override
            public String createQuery() {
                // Sixteen columns and sixteen placeholders. bind must fill 1 to 16 in exactly this
                // column order, so adding or reordering a column means changing both the list and
                // the binding.
                return "INSERT OR REPLACE INTO `LocalUserPublic`(`uuid`,`area`,`areahidden`,`banned`,`birth`,`birthhidden`,`comment`,`gender`,`genderhidden`,`messagecnt`,`nickname`,`updated`,`areaupdated`,`birthupdated`,`genderupdated`,`thumbnail`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LocalUserPublic value) {
                if (value.getUuid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUuid());
                }
                // area, birth, gender and messagecnt are ints widened to long for binding; updated
                // and the three per-field stamps are already long.
                stmt.bindLong(2, value.getArea());
                // booleans are stored as 0/1
                final int _tmp;
                _tmp = value.getAreahidden() ? 1 : 0;
                stmt.bindLong(3, _tmp);
                final int _tmp_1;
                _tmp_1 = value.getBanned() ? 1 : 0;
                stmt.bindLong(4, _tmp_1);
                stmt.bindLong(5, value.getBirth());
                final int _tmp_2;
                _tmp_2 = value.getBirthhidden() ? 1 : 0;
                stmt.bindLong(6, _tmp_2);
                if (value.getComment() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getComment());
                }
                stmt.bindLong(8, value.getGender());
                final int _tmp_3;
                _tmp_3 = value.getGenderhidden() ? 1 : 0;
                stmt.bindLong(9, _tmp_3);
                stmt.bindLong(10, value.getMessagecnt());
                if (value.getNickname() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getNickname());
                }
                stmt.bindLong(12, value.getUpdated());
                stmt.bindLong(13, value.getAreaupdated());
                stmt.bindLong(14, value.getBirthupdated());
                stmt.bindLong(15, value.getGenderupdated());
                // thumbnail is the last column, index 16, and like comment and nickname it may be
                // NULL.
                if (value.getThumbnail() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getThumbnail());
                }
            }
        };
        this.__deletionAdapterOfLocalUserPublic = new EntityDeletionOrUpdateAdapter<LocalUserPublic>(__db) {
            @Override
            public String createQuery() {
                // Deletion keys on uuid alone; the other fifteen fields of the passed entity play
                // no part.
                return "DELETE FROM `LocalUserPublic` WHERE `uuid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LocalUserPublic value) {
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
                // Same match as the entity delete, but it takes the raw uuid string.
                final String _query = "DELETE FROM LocalUserPublic where uuid  = ?";
                return _query;
            }
        };
        this.__preparedStmtOfRemoveAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM LocalUserPublic";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateUser = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder numbering follows the order of the text: area 1 through thumbnail 15
                // in the SET list, then uuid 16 in WHERE. updateUser binds in that order.
                final String _query = "UPDATE LocalUserPublic SET area = ?, areahidden = ?, banned = ?, birth = ?, birthhidden = ?, comment = ?, gender = ?, genderhidden = ?, messagecnt = ?, nickname = ?, updated = ?, areaupdated = ?, birthupdated = ?, genderupdated = ?, thumbnail = ? WHERE uuid = ?";
                return _query;
            }
        };
    }

    // Inserts or replaces the row in a transaction that is rolled back if the adapter throws.
    public void insertUser(final LocalUserPublic user) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfLocalUserPublic.insert(user);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Removes the row whose uuid matches the entity's. If no row matches, the table is not
    // changed.
    public void deleteUser(final LocalUserPublic user) {
        __db.beginTransaction();
        try {
            __deletionAdapterOfLocalUserPublic.handle(user);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // A null uuid binds NULL, and uuid = NULL matches no row, so a null argument deletes nothing.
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

    // Returns every stored profile ordered by updated ascending, smallest stamp first. An empty
    // table returns an empty, non-null list.
    public List<LocalUserPublic> getAllUsers() {
        final String _sql = "SELECT * FROM LocalUserPublic ORDER BY updated";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // All sixteen indices are resolved once by name before iterating, so the mapping does
            // not depend on the column order of SELECT *.
            final int _cursorIndexOfUuid = _cursor.getColumnIndexOrThrow("uuid");
            final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
            final int _cursorIndexOfAreahidden = _cursor.getColumnIndexOrThrow("areahidden");
            final int _cursorIndexOfBanned = _cursor.getColumnIndexOrThrow("banned");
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
            final List<LocalUserPublic> _result = new ArrayList<LocalUserPublic>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LocalUserPublic _item;
                final String _tmpUuid;
                _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                final int _tmpArea;
                _tmpArea = _cursor.getInt(_cursorIndexOfArea);
                final boolean _tmpAreahidden;
                final int _tmp;
                // Reading inverts the 0/1 encoding with != 0, so any non-zero stored value, e.g.
                // 2, becomes true.
                _tmp = _cursor.getInt(_cursorIndexOfAreahidden);
                _tmpAreahidden = _tmp != 0;
                final boolean _tmpBanned;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfBanned);
                _tmpBanned = _tmp_1 != 0;
                final int _tmpBirth;
                _tmpBirth = _cursor.getInt(_cursorIndexOfBirth);
                final boolean _tmpBirthhidden;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfBirthhidden);
                _tmpBirthhidden = _tmp_2 != 0;
                final String _tmpComment;
                _tmpComment = _cursor.getString(_cursorIndexOfComment);
                final int _tmpGender;
                _tmpGender = _cursor.getInt(_cursorIndexOfGender);
                final boolean _tmpGenderhidden;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfGenderhidden);
                _tmpGenderhidden = _tmp_3 != 0;
                final int _tmpMessagecnt;
                _tmpMessagecnt = _cursor.getInt(_cursorIndexOfMessagecnt);
                final String _tmpNickname;
                _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                final long _tmpUpdated;
                _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
                final long _tmpAreaupdated;
                _tmpAreaupdated = _cursor.getLong(_cursorIndexOfAreaupdated);
                final long _tmpBirthupdated;
                _tmpBirthupdated = _cursor.getLong(_cursorIndexOfBirthupdated);
                final long _tmpGenderupdated;
                _tmpGenderupdated = _cursor.getLong(_cursorIndexOfGenderupdated);
                final String _tmpThumbnail;
                _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
                // Arguments are passed in the table's column order: uuid, area, areahidden,
                // banned, birth, birthhidden, comment, gender, genderhidden, messagecnt, nickname,
                // updated, areaupdated, birthupdated, genderupdated, thumbnail.
                _item = new LocalUserPublic(_tmpUuid,_tmpArea,_tmpAreahidden,_tmpBanned,_tmpBirth,_tmpBirthhidden,_tmpComment,_tmpGender,_tmpGenderhidden,_tmpMessagecnt,_tmpNickname,_tmpUpdated,_tmpAreaupdated,_tmpBirthupdated,_tmpGenderupdated,_tmpThumbnail);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Deletes every row with one unconditioned DELETE inside a transaction. The shared statement
    // is released in finally.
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

    // Overwrites all fifteen non-key columns of the row whose uuid equals uuidVal. Unlike
    // insertUser, when no such row exists the UPDATE affects zero rows and nothing is inserted; a
    // null uuidVal likewise matches nothing. There is no partial update: every column is
    // rewritten, so callers must pass current values for any fields they do not mean to change.
    public void updateUser(final String uuidVal, final int areaVal, final boolean areaHiddenVal,
                           final boolean bannedVal, final int birthVal, final boolean birthHiddenVal,
                           final String commentVal, final int genderVal, final boolean genderHiddenVal,
                           final int messageCntVal, final String nickNameVal, final long updatedVal,
                           final long areaUpdatedVal, final long birthUpdateVal, final long genderUpdatedVal,
                           final String thumbnailVal) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUser.acquire();
        __db.beginTransaction();
        try {
            // The index tracks the placeholder order of the UPDATE text; for example, areaVal goes
            // to 1, genderVal to 7 and thumbnailVal to 15.
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, areaVal);
            _argIndex = 2;
            final int _tmp;
            // Encodes true as 1 and false as 0, matching the insert adapter and the != 0 decoding
            // in getAllUsers.
            _tmp = areaHiddenVal ? 1 : 0;
            _stmt.bindLong(_argIndex, _tmp);
            _argIndex = 3;
            final int _tmp_1;
            _tmp_1 = bannedVal ? 1 : 0;
            _stmt.bindLong(_argIndex, _tmp_1);
            _argIndex = 4;
            _stmt.bindLong(_argIndex, birthVal);
            _argIndex = 5;
            final int _tmp_2;
            _tmp_2 = birthHiddenVal ? 1 : 0;
            _stmt.bindLong(_argIndex, _tmp_2);
            _argIndex = 6;
            // Strings may be null and are then bound through bindNull, so the column stores SQL
            // NULL.
            if (commentVal == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, commentVal);
            }
            _argIndex = 7;
            _stmt.bindLong(_argIndex, genderVal);
            _argIndex = 8;
            final int _tmp_3;
            _tmp_3 = genderHiddenVal ? 1 : 0;
            _stmt.bindLong(_argIndex, _tmp_3);
            _argIndex = 9;
            _stmt.bindLong(_argIndex, messageCntVal);
            _argIndex = 10;
            if (nickNameVal == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, nickNameVal);
            }
            _argIndex = 11;
            _stmt.bindLong(_argIndex, updatedVal);
            _argIndex = 12;
            _stmt.bindLong(_argIndex, areaUpdatedVal);
            _argIndex = 13;
            _stmt.bindLong(_argIndex, birthUpdateVal);
            _argIndex = 14;
            _stmt.bindLong(_argIndex, genderUpdatedVal);
            _argIndex = 15;
            if (thumbnailVal == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, thumbnailVal);
            }
            // uuid is bound last, at 16, because its placeholder sits in the WHERE clause after
            // the SET list.
            _argIndex = 16;
            if (uuidVal == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, uuidVal);
            }
            // The count of changed rows is not used, so callers cannot tell whether any row
            // matched.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after endTransaction, so the statement returns for reuse even if binding or
            // execution threw.
            __preparedStmtOfUpdateUser.release(_stmt);
        }
    }
}

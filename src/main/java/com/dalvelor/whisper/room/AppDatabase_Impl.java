/*
 * Defines, creates and checks a local SQLite schema of 28 tables, and hands out one lazily built
 * DAO object for each data area. Room calls createOpenHelper once to set up the database. Its
 * delegate creates the tables on a fresh file, drops them when the schema must be rebuilt, and
 * compares every table with the expected shape after a migration. createInvalidationTracker
 * registers the same table names so observers learn of writes, and clearAllTables empties them all
 * in one transaction before compacting the file. Each DAO getter passes this database object to
 * its implementation and caches the result in a volatile field, using double-checked locking.
 */
package com.dalvelor.whisper.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dalvelor.whisper.room.dao.AbstractKeyDao;
import com.dalvelor.whisper.room.dao.AdDao;
import com.dalvelor.whisper.room.dao.AdDaoImpl;
import com.dalvelor.whisper.room.dao.AreaDaoImpl;
import com.dalvelor.whisper.room.dao.BannedMacroDao;
import com.dalvelor.whisper.room.dao.BannedMacroDaoImpl;
import com.dalvelor.whisper.room.dao.BlockUserDao;
import com.dalvelor.whisper.room.dao.BlockUserDaoImpl;
import com.dalvelor.whisper.room.dao.BlockedUserDao;
import com.dalvelor.whisper.room.dao.BlockedUserDaoImpl;
import com.dalvelor.whisper.room.dao.ChatHistoryDao;
import com.dalvelor.whisper.room.dao.ChatHistoryDaoImpl;
import com.dalvelor.whisper.room.dao.DisableFaceDao;
import com.dalvelor.whisper.room.dao.DisableFaceDaoImpl;
import com.dalvelor.whisper.room.dao.FaceMarkDao;
import com.dalvelor.whisper.room.dao.FaceMarkDaoImpl;
import com.dalvelor.whisper.room.dao.FinishedChatDao;
import com.dalvelor.whisper.room.dao.FinishedChatDaoImpl;
import com.dalvelor.whisper.room.dao.IronSourceKeyDaoImpl;
import com.dalvelor.whisper.room.dao.LikeCntDao;
import com.dalvelor.whisper.room.dao.LikeCntDaoImpl;
import com.dalvelor.whisper.room.dao.LocalFilteringDao;
import com.dalvelor.whisper.room.dao.LocalFilteringDaoImpl;
import com.dalvelor.whisper.room.dao.LocalFreeKeyDao;
import com.dalvelor.whisper.room.dao.LocalFreeKeyDaoImpl;
import com.dalvelor.whisper.room.dao.LocalMessageDaoImpl;
import com.dalvelor.whisper.room.dao.LocalUserDaoImpl;
import com.dalvelor.whisper.room.dao.LocalUserPublicDao;
import com.dalvelor.whisper.room.dao.LocalUserPublicDaoImpl;
import com.dalvelor.whisper.room.dao.Marker;
import com.dalvelor.whisper.room.dao.MessageDao;
import com.dalvelor.whisper.room.dao.PrivateFaceMarkDao;
import com.dalvelor.whisper.room.dao.PrivateFaceMarkDaoImpl;
import com.dalvelor.whisper.room.dao.RandomThumbnailDaoImpl;
import com.dalvelor.whisper.room.dao.ReplyDao;
import com.dalvelor.whisper.room.dao.ReportedDao;
import com.dalvelor.whisper.room.dao.ReportedReplyDao;
import com.dalvelor.whisper.room.dao.ReportedReplyDaoImpl;
import com.dalvelor.whisper.room.dao.ReportedStoryDao;
import com.dalvelor.whisper.room.dao.ReportedStoryDaoImpl;
import com.dalvelor.whisper.room.dao.StoryFeelDao;
import com.dalvelor.whisper.room.dao.StoryFeelDaoImpl;
import com.dalvelor.whisper.room.dao.ThumbnailDao;
import com.dalvelor.whisper.room.dao.UserDao;
import com.dalvelor.whisper.room.dao.UserNotiDao;
import com.dalvelor.whisper.room.dao.UserNotiDaoImpl;
import com.dalvelor.whisper.room.dao.UserPhotoDao;
import com.dalvelor.whisper.room.dao.UserPhotoDaoImpl;
import com.dalvelor.whisper.room.dao.UserPublicDao;
import com.dalvelor.whisper.room.dao.UserPublicDaoImpl;
import com.dalvelor.whisper.room.dao.UserReportDaoImpl;
import com.dalvelor.whisper.room.dao.UserThumbnailDao;
import com.dalvelor.whisper.room.dao.UserThumbnailDaoImpl;
import com.dalvelor.whisper.room.dao.ViewCntDaoImpl;
import com.dalvelor.whisper.room.dao.ViewCountDao;
import com.dalvelor.whisper.room.dao.WhisperReplyDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The concrete database class behind AppDatabase. A table is named in five places here: the clear
 * list, the tracker list, the create list, the drop list and the validation blocks. A table added
 * or renamed in one place has to change in the other four as well.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each of the 28 fields below holds one DAO instance and stays null until its getter first runs.
   * This one backs messageDao() with a LocalMessageDaoImpl. volatile lets a thread that reads a
   * field without taking the lock see a fully built instance. No field is ever reset to null here,
   * so one database object hands out exactly one instance per DAO.
   */
  private volatile MessageDao _localMessageDao;

  private volatile AdDao _adDao;

  /**
   * Typed as Marker but filled with an AreaDaoImpl by areaDao(), so callers only see the Marker
   * interface.
   */
  private volatile Marker _areaDao;

  private volatile LocalFilteringDao _filteringDao;

  /**
   * Backs localUserDao(); it is declared as UserDao and holds a LocalUserDaoImpl.
   */
  private volatile UserDao _localUserDao;

  private volatile ChatHistoryDao _chatHistoryDao;

  private volatile ReportedStoryDao _reportedStoryDao;

  private volatile ReportedReplyDao _reportedReplyDao;

  private volatile LocalUserPublicDao _localUserPublicDao;

  /**
   * Backs freeKeyDao(). The getter name drops the "local" prefix that the field carries, so search
   * by type when tracing uses.
   */
  private volatile LocalFreeKeyDao _localFreeKeyDao;

  /**
   * Backs localBlockUserDao(). It is kept apart from _localBlockedUserDao below, which has its own
   * implementation class.
   */
  private volatile BlockUserDao _localBlockUserDao;

  private volatile BlockedUserDao _localBlockedUserDao;

  private volatile FinishedChatDao _finishedChatDao;

  private volatile FaceMarkDao _localFaceMarkDao;

  private volatile StoryFeelDao _storyFeelDao;

  private volatile PrivateFaceMarkDao _localPrivateFaceMarkDao;

  /**
   * Declared as ViewCountDao and filled with a ViewCntDaoImpl by viewCntDao().
   */
  private volatile ViewCountDao _viewCntDao;

  private volatile DisableFaceDao _disableFaceDao;

  private volatile UserNotiDao _userNotiDao;

  private volatile LikeCntDao _likeCntDao;

  private volatile BannedMacroDao _bannedMacroDao;

  /**
   * Declared as ReplyDao and filled with a WhisperReplyDaoImpl by whisperReplyDao().
   */
  private volatile ReplyDao _whisperReplyDao;

  /**
   * Declared as ReportedDao and filled with a UserReportDaoImpl by userReportDao().
   */
  private volatile ReportedDao _userReportDao;

  /**
   * Declared as AbstractKeyDao and filled with an IronSourceKeyDaoImpl by ironSourceKeyDao().
   */
  private volatile AbstractKeyDao _ironSourceKeyDao;

  private volatile UserPublicDao _userPublicDao;

  private volatile UserPhotoDao _userPhotoDao;

  private volatile UserThumbnailDao _userThumbnailDao;

  /**
   * Declared as ThumbnailDao and filled with a RandomThumbnailDaoImpl by randomThumbnailDao().
   * _userThumbnailDao above uses a different implementation class.
   */
  private volatile ThumbnailDao _randomThumbnailDao;

  /**
   * Returns the single AdDao for this database and builds it on first use. The first null check
   * runs without a lock, so later calls cost only one volatile read. Only the first calls, which
   * find null, enter the synchronized block. The lock is the database object itself, which every
   * other DAO getter here also uses, so two first-time builds of different DAOs briefly wait on
   * each other.
   */
  @Override
  public AdDao adDao() {
    if (_adDao != null) {
      return _adDao;
    } else {
      synchronized(this) {
        // The second check is what keeps the instance single. Suppose threads A and B both read
        // null outside the lock. A enters, builds the AdDaoImpl and leaves. B then enters, sees a
        // non-null field and returns A's instance instead of building a second one.
        if(_adDao == null) {
          _adDao = new AdDaoImpl(this);
        }
        // Returning from inside the block reads the field after the lock is held, so the value is
        // never null at this point.
        return _adDao;
      }
    }
  }

  /**
   * Builds an AreaDaoImpl once and returns it as Marker. It uses the same two-step null check and
   * lock on this database as adDao().
   */
  @Override
  public Marker areaDao() {
    if (_areaDao != null) {
      return _areaDao;
    } else {
      synchronized(this) {
        if(_areaDao == null) {
          _areaDao = new AreaDaoImpl(this);
        }
        return _areaDao;
      }
    }
  }

  /**
   * Returns the cached BannedMacroDaoImpl, building it under the database lock the first time a
   * caller finds the field empty.
   */
  @Override
  public BannedMacroDao bannedMacroDao() {
    if (_bannedMacroDao != null) {
      return _bannedMacroDao;
    } else {
      synchronized(this) {
        if(_bannedMacroDao == null) {
          _bannedMacroDao = new BannedMacroDaoImpl(this);
        }
        return _bannedMacroDao;
      }
    }
  }

  /**
   * The getter is named chatHistory() with no "Dao" suffix, while its field is _chatHistoryDao. It
   * builds one ChatHistoryDaoImpl bound to this database.
   */
  @Override
  public ChatHistoryDao chatHistory() {
    if (_chatHistoryDao != null) {
      return _chatHistoryDao;
    } else {
      synchronized(this) {
        if(_chatHistoryDao == null) {
          _chatHistoryDao = new ChatHistoryDaoImpl(this);
        }
        return _chatHistoryDao;
      }
    }
  }

  /**
   * Deletes every row from all 28 tables as one unit, then shrinks the database file. It must not
   * run on the main thread. Tables keep their definitions, and room_master_table is not in the
   * delete list, so its identity row survives and the next open does not treat the file as new.
   */
  @Override
  public void clearAllTables() {
    // Room throws here when called on the main thread, unless main-thread queries were allowed
    // when the database was built, because the deletes and VACUUM below can be slow.
    super.assertNotMainThread();
    // Getting the writable database may open the file first, which can run table creation or
    // migration before any delete.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is started through the database class rather than on _db. Room's own
      // bookkeeping, including change tracking for observers, then sees these writes. An exception
      // in any delete leaves every table unchanged.
      super.beginTransaction();
      // No table here declares a foreign key, so the order of these deletes has no constraint to
      // follow. A plain DELETE does not reset SQLite's AUTOINCREMENT counters: if LocalMessage's
      // highest id was 57, the next insert after a clear still gets 58.
      _db.execSQL("DELETE FROM `LocalMessage`");
      _db.execSQL("DELETE FROM `Ad`");
      _db.execSQL("DELETE FROM `Area`");
      _db.execSQL("DELETE FROM `LocalFiltering`");
      _db.execSQL("DELETE FROM `LocalUser`");
      _db.execSQL("DELETE FROM `ChatHistory`");
      _db.execSQL("DELETE FROM `ReportedStory`");
      _db.execSQL("DELETE FROM `ReportedReply`");
      _db.execSQL("DELETE FROM `LocalUserPublic`");
      _db.execSQL("DELETE FROM `LocalFreeKey`");
      _db.execSQL("DELETE FROM `LocalBlockUser`");
      _db.execSQL("DELETE FROM `LocalBlockedUser`");
      _db.execSQL("DELETE FROM `FinishedChat`");
      _db.execSQL("DELETE FROM `LocalFaceMark`");
      _db.execSQL("DELETE FROM `StoryFeel`");
      _db.execSQL("DELETE FROM `LocalPrivateFaceMark`");
      _db.execSQL("DELETE FROM `ViewCnt`");
      _db.execSQL("DELETE FROM `DisableFace`");
      _db.execSQL("DELETE FROM `userNoti`");
      _db.execSQL("DELETE FROM `LikeCnt`");
      _db.execSQL("DELETE FROM `BannedMacro`");
      _db.execSQL("DELETE FROM `WhisperReply`");
      _db.execSQL("DELETE FROM `UserReport`");
      _db.execSQL("DELETE FROM `IronSourceKey`");
      _db.execSQL("DELETE FROM `UserPublic`");
      _db.execSQL("DELETE FROM `UserPhoto`");
      _db.execSQL("DELETE FROM `UserThumbnail`");
      _db.execSQL("DELETE FROM `RandomThumbnail`");
      // Only reached if all 28 deletes succeed. Without this call, endTransaction in the finally
      // block rolls every delete back.
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction in every case and commits only if it was marked successful. When this
      // ends the outermost transaction, Room notifies observers of the tables that changed.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside an open transaction. If clearAllTables was called inside a
      // caller's transaction, endTransaction above only closed the inner level and inTransaction
      // stays true, so the file is not compacted on that call.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the file without the pages freed by the deletes, which returns that
        // space to the file system.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Gives the invalidation tracker the names of every table observers can watch. A write to any of
   * these marks it changed, and queries that depend on it can re-run. Each name must match the
   * created table exactly, including the lower-case first letter of userNoti.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "LocalMessage","Ad","Area","LocalFiltering","LocalUser","ChatHistory","ReportedStory","ReportedReply","LocalUserPublic","LocalFreeKey","LocalBlockUser","LocalBlockedUser","FinishedChat","LocalFaceMark","StoryFeel","LocalPrivateFaceMark","ViewCnt","DisableFace","userNoti","LikeCnt","BannedMacro","WhisperReply","UserReport","IronSourceKey","UserPublic","UserPhoto","UserThumbnail","RandomThumbnail");
  }

  /**
   * Wires the schema delegate into an open helper and returns the helper Room uses for every
   * connection. The delegate's callbacks run when the file is created, opened, or migrated from an
   * older version.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 32 is the schema version handed to the open helper. The first string after the delegate is
    // the identity hash checked against room_master_table when a file is opened, and the second is
    // the legacy hash Room also accepts. The first must stay identical to the value
    // createAllTables writes.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(32) {
      // Runs on a file that has no tables yet, and again after dropAllTables when the schema is
      // rebuilt. IF NOT EXISTS makes every statement harmless if a table is already there.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT makes SQLite keep a per-table counter, so ids of deleted messages are
        // never handed out again. The data and uuid columns are the only nullable ones in this
        // table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalMessage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chattingkey` TEXT NOT NULL, `content` TEXT NOT NULL, `data` BLOB, `type` TEXT NOT NULL, `updated` INTEGER NOT NULL, `sender` TEXT NOT NULL, `receiver` TEXT NOT NULL, `uuid` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Ad` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` TEXT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL)");
        // index is an SQL keyword, so the backticks around it are required in this statement and
        // in any query that names the column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Area` (`index` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`index`))");
        // The primary key is word, not version, so each word can appear only once. Inserting a
        // known word again with a new version conflicts with the existing row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalFiltering` (`version` INTEGER NOT NULL, `word` TEXT NOT NULL, PRIMARY KEY(`word`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalUser` (`uuid` TEXT NOT NULL, `birth` INTEGER NOT NULL, `area` INTEGER NOT NULL, `comment` TEXT NOT NULL, `gender` INTEGER NOT NULL, `nickname` TEXT NOT NULL, `updated` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ChatHistory` (`uuid` TEXT NOT NULL, `message` TEXT NOT NULL, `userinfo` TEXT NOT NULL, `updated` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ReportedStory` (`uuid` TEXT NOT NULL, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ReportedReply` (`uuid` TEXT NOT NULL, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalUserPublic` (`uuid` TEXT NOT NULL, `area` INTEGER NOT NULL, `areahidden` INTEGER NOT NULL, `banned` INTEGER NOT NULL, `birth` INTEGER NOT NULL, `birthhidden` INTEGER NOT NULL, `comment` TEXT NOT NULL, `gender` INTEGER NOT NULL, `genderhidden` INTEGER NOT NULL, `messagecnt` INTEGER NOT NULL, `nickname` TEXT NOT NULL, `updated` INTEGER NOT NULL, `areaupdated` INTEGER NOT NULL, `birthupdated` INTEGER NOT NULL, `genderupdated` INTEGER NOT NULL, `thumbnail` TEXT NOT NULL, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalFreeKey` (`uuid` TEXT NOT NULL, `keycnt` INTEGER NOT NULL, `endDate` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalBlockUser` (`uuid` TEXT NOT NULL, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalBlockedUser` (`uuid` TEXT NOT NULL, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FinishedChat` (`uuid` TEXT NOT NULL, `message` TEXT NOT NULL, `updated` INTEGER NOT NULL, `user` TEXT NOT NULL, `userinfo` TEXT NOT NULL, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalFaceMark` (`uuid` TEXT NOT NULL, `mark` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StoryFeel` (`uuid` TEXT NOT NULL, `myFeel` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalPrivateFaceMark` (`uuid` TEXT NOT NULL, `created` INTEGER NOT NULL, `mark` INTEGER NOT NULL, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ViewCnt` (`uuid` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`uuid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DisableFace` (`uuid` TEXT NOT NULL, PRIMARY KEY(`uuid`))");
        // The table name starts with a lower-case letter, unlike every other table here. The
        // tracker list and the delete and drop statements use the same spelling.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `userNoti` (`resultString` TEXT NOT NULL, `user` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `uid` TEXT NOT NULL, `read` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LikeCnt` (`uid` TEXT NOT NULL, `name` TEXT NOT NULL, `liked` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BannedMacro` (`word` TEXT NOT NULL, `uid` TEXT NOT NULL, `created` INTEGER NOT NULL, PRIMARY KEY(`word`))");
        // reportChecked and deleted are the only nullable columns. Every other column must be
        // given a value when a row is inserted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WhisperReply` (`uid` TEXT NOT NULL, `content` TEXT NOT NULL, `storyUid` TEXT NOT NULL, `storyOwnerUid` TEXT NOT NULL, `boardId` TEXT NOT NULL, `writerUid` TEXT NOT NULL, `writerInfo` TEXT NOT NULL, `created` INTEGER NOT NULL, `secret` INTEGER NOT NULL, `reported` INTEGER NOT NULL, `fromReplyUid` TEXT NOT NULL, `type` TEXT NOT NULL, `reportChecked` INTEGER, `deleted` INTEGER, PRIMARY KEY(`uid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserReport` (`uid` TEXT NOT NULL, `content` TEXT NOT NULL, `created` INTEGER NOT NULL, `photoPath` TEXT NOT NULL, `storePath` TEXT, `realPath` TEXT NOT NULL, `reason` TEXT NOT NULL, `reporter` TEXT NOT NULL, `target` TEXT NOT NULL, `targetNick` TEXT NOT NULL, `type` INTEGER NOT NULL, `wrongReportCnt` INTEGER, `reportCnt` INTEGER, `originalPath` TEXT, PRIMARY KEY(`uid`))");
        // The primary key is the INTEGER created column, which SQLite uses as the rowid. Two rows
        // carrying the same created value therefore conflict.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `IronSourceKey` (`created` INTEGER NOT NULL, `credits` INTEGER NOT NULL, PRIMARY KEY(`created`))");
        // uuid is the primary key even though it is declared after fourteen other columns.
        // thumbnailEnable, authorized, latitude, longitude and thumbnailStatus may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserPublic` (`area` INTEGER NOT NULL, `areahidden` INTEGER NOT NULL, `birth` INTEGER NOT NULL, `birthhidden` INTEGER NOT NULL, `comment` TEXT NOT NULL, `gender` INTEGER NOT NULL, `genderhidden` INTEGER NOT NULL, `messagecnt` INTEGER NOT NULL, `nickname` TEXT NOT NULL, `updated` INTEGER NOT NULL, `areaupdated` INTEGER NOT NULL, `birthupdated` INTEGER NOT NULL, `genderupdated` INTEGER NOT NULL, `thumbnail` TEXT NOT NULL, `uuid` TEXT NOT NULL, `isChattingMax` INTEGER NOT NULL, `created` INTEGER NOT NULL, `faceRep` INTEGER NOT NULL, `nickNameBlocked` INTEGER NOT NULL, `thumbnailEnable` INTEGER, `authorized` INTEGER, `latitude` REAL, `longitude` REAL, `thumbnailStatus` INTEGER, PRIMARY KEY(`uuid`))");
        // Here latitude and longitude are NOT NULL, unlike the same-named columns in UserPublic,
        // while status may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserPhoto` (`created` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `status` INTEGER, `userUid` TEXT NOT NULL, `uid` TEXT NOT NULL, PRIMARY KEY(`uid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserThumbnail` (`uid` TEXT NOT NULL, `updated` INTEGER NOT NULL, `thumbnail` TEXT NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RandomThumbnail` (`uid` TEXT NOT NULL, `updated` INTEGER NOT NULL, `thumbnail` TEXT NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
        // Room's bookkeeping table. It is not part of the app data, so it appears in none of the
        // delete, drop or tracker lists.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The id is a fixed constant, so INSERT OR REPLACE always rewrites one single row. The
        // stored hash is what the open helper compares with its identity hash on each open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"8bdf28369d5c49e56566955dcdd3cc97\")");
      }

      // Called when the schema must be rebuilt rather than migrated, before createAllTables runs
      // again. IF EXISTS lets it run on a file where some tables were never created.
      // room_master_table is left alone and its row is overwritten on recreation.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `LocalMessage`");
        _db.execSQL("DROP TABLE IF EXISTS `Ad`");
        _db.execSQL("DROP TABLE IF EXISTS `Area`");
        _db.execSQL("DROP TABLE IF EXISTS `LocalFiltering`");
        _db.execSQL("DROP TABLE IF EXISTS `LocalUser`");
        _db.execSQL("DROP TABLE IF EXISTS `ChatHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `ReportedStory`");
        _db.execSQL("DROP TABLE IF EXISTS `ReportedReply`");
        _db.execSQL("DROP TABLE IF EXISTS `LocalUserPublic`");
        _db.execSQL("DROP TABLE IF EXISTS `LocalFreeKey`");
        _db.execSQL("DROP TABLE IF EXISTS `LocalBlockUser`");
        _db.execSQL("DROP TABLE IF EXISTS `LocalBlockedUser`");
        _db.execSQL("DROP TABLE IF EXISTS `FinishedChat`");
        _db.execSQL("DROP TABLE IF EXISTS `LocalFaceMark`");
        _db.execSQL("DROP TABLE IF EXISTS `StoryFeel`");
        _db.execSQL("DROP TABLE IF EXISTS `LocalPrivateFaceMark`");
        _db.execSQL("DROP TABLE IF EXISTS `ViewCnt`");
        _db.execSQL("DROP TABLE IF EXISTS `DisableFace`");
        _db.execSQL("DROP TABLE IF EXISTS `userNoti`");
        _db.execSQL("DROP TABLE IF EXISTS `LikeCnt`");
        _db.execSQL("DROP TABLE IF EXISTS `BannedMacro`");
        _db.execSQL("DROP TABLE IF EXISTS `WhisperReply`");
        _db.execSQL("DROP TABLE IF EXISTS `UserReport`");
        _db.execSQL("DROP TABLE IF EXISTS `IronSourceKey`");
        _db.execSQL("DROP TABLE IF EXISTS `UserPublic`");
        _db.execSQL("DROP TABLE IF EXISTS `UserPhoto`");
        _db.execSQL("DROP TABLE IF EXISTS `UserThumbnail`");
        _db.execSQL("DROP TABLE IF EXISTS `RandomThumbnail`");
      }

      // Called once after createAllTables on a brand-new file. It forwards the event to every
      // callback registered for this database, in registration order.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The callback list may be null when none were registered, so it is checked before the
        // loop. The size is read once before the loop starts.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after creation or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored before the callbacks run, so anything they call on this
        // database object finds a live connection.
        mDatabase = _db;
        // Sets up change tracking on this connection before any callback can write, so those
        // writes are seen by observers too.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations, before the database is handed out. For each table, it builds the
      // expected shape and reads the real one from the file. The first mismatch throws an
      // IllegalStateException that shows both, and the open is aborted. Tables are checked in the
      // same order they are created.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column is name, declared type, whether it is NOT NULL, and its position in the
        // primary key, where 0 means not part of the key. The map is sized to the column count, 9
        // here. Columns are keyed by name, so their order in CREATE TABLE does not affect the
        // comparison.
        final HashMap<String, TableInfo.Column> _columnsLocalMessage = new HashMap<String, TableInfo.Column>(9);
        _columnsLocalMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLocalMessage.put("chattingkey", new TableInfo.Column("chattingkey", "TEXT", true, 0));
        _columnsLocalMessage.put("content", new TableInfo.Column("content", "TEXT", true, 0));
        _columnsLocalMessage.put("data", new TableInfo.Column("data", "BLOB", false, 0));
        _columnsLocalMessage.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        _columnsLocalMessage.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0));
        _columnsLocalMessage.put("sender", new TableInfo.Column("sender", "TEXT", true, 0));
        _columnsLocalMessage.put("receiver", new TableInfo.Column("receiver", "TEXT", true, 0));
        _columnsLocalMessage.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0));
        // Both sets are empty because the expected table declares no foreign keys and no indices.
        // An index added to the file by hand is therefore not part of the expected shape.
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalMessage = new TableInfo("LocalMessage", _columnsLocalMessage, _foreignKeysLocalMessage, _indicesLocalMessage);
        // The actual shape is read from the open file itself. A table the migration never created
        // comes back with no columns, so the comparison below fails for it as well.
        final TableInfo _existingLocalMessage = TableInfo.read(_db, "LocalMessage");
        // The text of the message carries the expected and found descriptions, so a log shows
        // exactly which column differs, for example a NOT NULL flag or a type.
        if (! _infoLocalMessage.equals(_existingLocalMessage)) {
          throw new IllegalStateException("Migration didn't properly handle LocalMessage(com.dalvelor.whisper.room.data.LocalMessage).\n"
                  + " Expected:\n" + _infoLocalMessage + "\n"
                  + " Found:\n" + _existingLocalMessage);
        }
        // id has key position 1 and is the only key column. Together with AUTOINCREMENT in the
        // CREATE statement, this matches Ad's integer key.
        final HashMap<String, TableInfo.Column> _columnsAd = new HashMap<String, TableInfo.Column>(4);
        _columnsAd.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAd.put("key", new TableInfo.Column("key", "TEXT", true, 0));
        _columnsAd.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsAd.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAd = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAd = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAd = new TableInfo("Ad", _columnsAd, _foreignKeysAd, _indicesAd);
        final TableInfo _existingAd = TableInfo.read(_db, "Ad");
        if (! _infoAd.equals(_existingAd)) {
          throw new IllegalStateException("Migration didn't properly handle Ad(com.dalvelor.whisper.room.data.Ad).\n"
                  + " Expected:\n" + _infoAd + "\n"
                  + " Found:\n" + _existingAd);
        }
        // index has key position 1. The second column, name, is NOT NULL and outside the key.
        final HashMap<String, TableInfo.Column> _columnsArea = new HashMap<String, TableInfo.Column>(2);
        _columnsArea.put("index", new TableInfo.Column("index", "INTEGER", true, 1));
        _columnsArea.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArea = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArea = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArea = new TableInfo("Area", _columnsArea, _foreignKeysArea, _indicesArea);
        final TableInfo _existingArea = TableInfo.read(_db, "Area");
        if (! _infoArea.equals(_existingArea)) {
          throw new IllegalStateException("Migration didn't properly handle Area(com.dalvelor.whisper.room.data.Area).\n"
                  + " Expected:\n" + _infoArea + "\n"
                  + " Found:\n" + _existingArea);
        }
        // The key position 1 sits on word, the second column, so a migration that keyed this table
        // on version would fail here.
        final HashMap<String, TableInfo.Column> _columnsLocalFiltering = new HashMap<String, TableInfo.Column>(2);
        _columnsLocalFiltering.put("version", new TableInfo.Column("version", "INTEGER", true, 0));
        _columnsLocalFiltering.put("word", new TableInfo.Column("word", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalFiltering = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalFiltering = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalFiltering = new TableInfo("LocalFiltering", _columnsLocalFiltering, _foreignKeysLocalFiltering, _indicesLocalFiltering);
        final TableInfo _existingLocalFiltering = TableInfo.read(_db, "LocalFiltering");
        if (! _infoLocalFiltering.equals(_existingLocalFiltering)) {
          throw new IllegalStateException("Migration didn't properly handle LocalFiltering(com.dalvelor.whisper.room.data.LocalFiltering).\n"
                  + " Expected:\n" + _infoLocalFiltering + "\n"
                  + " Found:\n" + _existingLocalFiltering);
        }
        // Seven columns, all NOT NULL. uuid is the TEXT primary key.
        final HashMap<String, TableInfo.Column> _columnsLocalUser = new HashMap<String, TableInfo.Column>(7);
        _columnsLocalUser.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1));
        _columnsLocalUser.put("birth", new TableInfo.Column("birth", "INTEGER", true, 0));
        _columnsLocalUser.put("area", new TableInfo.Column("area", "INTEGER", true, 0));
        _columnsLocalUser.put("comment", new TableInfo.Column("comment", "TEXT", true, 0));
        _columnsLocalUser.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0));
        _columnsLocalUser.put("nickname", new TableInfo.Column("nickname", "TEXT", true, 0));
        _columnsLocalUser.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalUser = new TableInfo("LocalUser", _columnsLocalUser, _foreignKeysLocalUser, _indicesLocalUser);
        final TableInfo _existingLocalUser = TableInfo.read(_db, "LocalUser");
        if (! _infoLocalUser.equals(_existingLocalUser)) {
          throw new IllegalStateException("Migration didn't properly handle LocalUser(com.dalvelor.whisper.room.data.LocalUser).\n"
                  + " Expected:\n" + _infoLocalUser + "\n"
                  + " Found:\n" + _existingLocalUser);
        }
        // Four columns with uuid as the key. message and userinfo are TEXT and both required.
        final HashMap<String, TableInfo.Column> _columnsChatHistory = new HashMap<String, TableInfo.Column>(4);
        _columnsChatHistory.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1));
        _columnsChatHistory.put("message", new TableInfo.Column("message", "TEXT", true, 0));
        _columnsChatHistory.put("userinfo", new TableInfo.Column("userinfo", "TEXT", true, 0));
        _columnsChatHistory.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatHistory = new TableInfo("ChatHistory", _columnsChatHistory, _foreignKeysChatHistory, _indicesChatHistory);
        final TableInfo _existingChatHistory = TableInfo.read(_db, "ChatHistory");
        if (! _infoChatHistory.equals(_existingChatHistory)) {
          throw new IllegalStateException("Migration didn't properly handle ChatHistory(com.dalvelor.whisper.room.data.ChatHistory).\n"
                  + " Expected:\n" + _infoChatHistory + "\n"
                  + " Found:\n" + _existingChatHistory);
        }
        // A single-column table: its only column, uuid, is also its entire primary key.
        final HashMap<String, TableInfo.Column> _columnsReportedStory = new HashMap<String, TableInfo.Column>(1);
        _columnsReportedStory.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReportedStory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReportedStory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReportedStory = new TableInfo("ReportedStory", _columnsReportedStory, _foreignKeysReportedStory, _indicesReportedStory);
        final TableInfo _existingReportedStory = TableInfo.read(_db, "ReportedStory");
        if (! _infoReportedStory.equals(_existingReportedStory)) {
          throw new IllegalStateException("Migration didn't properly handle ReportedStory(com.dalvelor.whisper.room.data.ReportedStory).\n"
                  + " Expected:\n" + _infoReportedStory + "\n"
                  + " Found:\n" + _existingReportedStory);
        }
        // Same single-key shape as ReportedStory, checked as a separate table under its own name.
        final HashMap<String, TableInfo.Column> _columnsReportedReply = new HashMap<String, TableInfo.Column>(1);
        _columnsReportedReply.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReportedReply = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReportedReply = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReportedReply = new TableInfo("ReportedReply", _columnsReportedReply, _foreignKeysReportedReply, _indicesReportedReply);
        final TableInfo _existingReportedReply = TableInfo.read(_db, "ReportedReply");
        if (! _infoReportedReply.equals(_existingReportedReply)) {
          throw new IllegalStateException("Migration didn't properly handle ReportedReply(com.dalvelor.whisper.room.data.ReportedReply).\n"
                  + " Expected:\n" + _infoReportedReply + "\n"
                  + " Found:\n" + _existingReportedReply);
        }
        // Sixteen columns, all NOT NULL. A migration that added one of them without a default
        // would leave existing rows unable to satisfy the NOT NULL flag checked here.
        final HashMap<String, TableInfo.Column> _columnsLocalUserPublic = new HashMap<String, TableInfo.Column>(16);
        _columnsLocalUserPublic.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1));
        _columnsLocalUserPublic.put("area", new TableInfo.Column("area", "INTEGER", true, 0));
        _columnsLocalUserPublic.put("areahidden", new TableInfo.Column("areahidden", "INTEGER", true, 0));
        _columnsLocalUserPublic.put("banned", new TableInfo.Column("banned", "INTEGER", true, 0));
        _columnsLocalUserPublic.put("birth", new TableInfo.Column("birth", "INTEGER", true, 0));
        _columnsLocalUserPublic.put("birthhidden", new TableInfo.Column("birthhidden", "INTEGER", true, 0));
        _columnsLocalUserPublic.put("comment", new TableInfo.Column("comment", "TEXT", true, 0));
        _columnsLocalUserPublic.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0));
        _columnsLocalUserPublic.put("genderhidden", new TableInfo.Column("genderhidden", "INTEGER", true, 0));
        _columnsLocalUserPublic.put("messagecnt", new TableInfo.Column("messagecnt", "INTEGER", true, 0));
        _columnsLocalUserPublic.put("nickname", new TableInfo.Column("nickname", "TEXT", true, 0));
        _columnsLocalUserPublic.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0));
        _columnsLocalUserPublic.put("areaupdated", new TableInfo.Column("areaupdated", "INTEGER", true, 0));
        _columnsLocalUserPublic.put("birthupdated", new TableInfo.Column("birthupdated", "INTEGER", true, 0));
        _columnsLocalUserPublic.put("genderupdated", new TableInfo.Column("genderupdated", "INTEGER", true, 0));
        _columnsLocalUserPublic.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalUserPublic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalUserPublic = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalUserPublic = new TableInfo("LocalUserPublic", _columnsLocalUserPublic, _foreignKeysLocalUserPublic, _indicesLocalUserPublic);
        final TableInfo _existingLocalUserPublic = TableInfo.read(_db, "LocalUserPublic");
        if (! _infoLocalUserPublic.equals(_existingLocalUserPublic)) {
          throw new IllegalStateException("Migration didn't properly handle LocalUserPublic(com.dalvelor.whisper.room.data.LocalUserPublic).\n"
                  + " Expected:\n" + _infoLocalUserPublic + "\n"
                  + " Found:\n" + _existingLocalUserPublic);
        }
        // keycnt and endDate are both INTEGER and NOT NULL. uuid alone forms the key.
        final HashMap<String, TableInfo.Column> _columnsLocalFreeKey = new HashMap<String, TableInfo.Column>(3);
        _columnsLocalFreeKey.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1));
        _columnsLocalFreeKey.put("keycnt", new TableInfo.Column("keycnt", "INTEGER", true, 0));
        _columnsLocalFreeKey.put("endDate", new TableInfo.Column("endDate", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalFreeKey = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalFreeKey = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalFreeKey = new TableInfo("LocalFreeKey", _columnsLocalFreeKey, _foreignKeysLocalFreeKey, _indicesLocalFreeKey);
        final TableInfo _existingLocalFreeKey = TableInfo.read(_db, "LocalFreeKey");
        if (! _infoLocalFreeKey.equals(_existingLocalFreeKey)) {
          throw new IllegalStateException("Migration didn't properly handle LocalFreeKey(com.dalvelor.whisper.room.data.LocalFreeKey).\n"
                  + " Expected:\n" + _infoLocalFreeKey + "\n"
                  + " Found:\n" + _existingLocalFreeKey);
        }
        // Single uuid key. Its twin, LocalBlockedUser, follows as a separate table.
        final HashMap<String, TableInfo.Column> _columnsLocalBlockUser = new HashMap<String, TableInfo.Column>(1);
        _columnsLocalBlockUser.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalBlockUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalBlockUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalBlockUser = new TableInfo("LocalBlockUser", _columnsLocalBlockUser, _foreignKeysLocalBlockUser, _indicesLocalBlockUser);
        final TableInfo _existingLocalBlockUser = TableInfo.read(_db, "LocalBlockUser");
        if (! _infoLocalBlockUser.equals(_existingLocalBlockUser)) {
          throw new IllegalStateException("Migration didn't properly handle LocalBlockUser(com.dalvelor.whisper.room.data.LocalBlockUser).\n"
                  + " Expected:\n" + _infoLocalBlockUser + "\n"
                  + " Found:\n" + _existingLocalBlockUser);
        }
        // Single uuid key, validated apart from LocalBlockUser even though both have the same
        // shape.
        final HashMap<String, TableInfo.Column> _columnsLocalBlockedUser = new HashMap<String, TableInfo.Column>(1);
        _columnsLocalBlockedUser.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalBlockedUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalBlockedUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalBlockedUser = new TableInfo("LocalBlockedUser", _columnsLocalBlockedUser, _foreignKeysLocalBlockedUser, _indicesLocalBlockedUser);
        final TableInfo _existingLocalBlockedUser = TableInfo.read(_db, "LocalBlockedUser");
        if (! _infoLocalBlockedUser.equals(_existingLocalBlockedUser)) {
          throw new IllegalStateException("Migration didn't properly handle LocalBlockedUser(com.dalvelor.whisper.room.data.LocalBlockedUser).\n"
                  + " Expected:\n" + _infoLocalBlockedUser + "\n"
                  + " Found:\n" + _existingLocalBlockedUser);
        }
        // Five required columns keyed on uuid. It matches ChatHistory's columns plus a user
        // column.
        final HashMap<String, TableInfo.Column> _columnsFinishedChat = new HashMap<String, TableInfo.Column>(5);
        _columnsFinishedChat.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1));
        _columnsFinishedChat.put("message", new TableInfo.Column("message", "TEXT", true, 0));
        _columnsFinishedChat.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0));
        _columnsFinishedChat.put("user", new TableInfo.Column("user", "TEXT", true, 0));
        _columnsFinishedChat.put("userinfo", new TableInfo.Column("userinfo", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFinishedChat = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFinishedChat = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFinishedChat = new TableInfo("FinishedChat", _columnsFinishedChat, _foreignKeysFinishedChat, _indicesFinishedChat);
        final TableInfo _existingFinishedChat = TableInfo.read(_db, "FinishedChat");
        if (! _infoFinishedChat.equals(_existingFinishedChat)) {
          throw new IllegalStateException("Migration didn't properly handle FinishedChat(com.dalvelor.whisper.room.data.FinishedChat).\n"
                  + " Expected:\n" + _infoFinishedChat + "\n"
                  + " Found:\n" + _existingFinishedChat);
        }
        // mark is an INTEGER and NOT NULL, keyed by uuid.
        final HashMap<String, TableInfo.Column> _columnsLocalFaceMark = new HashMap<String, TableInfo.Column>(2);
        _columnsLocalFaceMark.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1));
        _columnsLocalFaceMark.put("mark", new TableInfo.Column("mark", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalFaceMark = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalFaceMark = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalFaceMark = new TableInfo("LocalFaceMark", _columnsLocalFaceMark, _foreignKeysLocalFaceMark, _indicesLocalFaceMark);
        final TableInfo _existingLocalFaceMark = TableInfo.read(_db, "LocalFaceMark");
        if (! _infoLocalFaceMark.equals(_existingLocalFaceMark)) {
          throw new IllegalStateException("Migration didn't properly handle LocalFaceMark(com.dalvelor.whisper.room.data.LocalFaceMark).\n"
                  + " Expected:\n" + _infoLocalFaceMark + "\n"
                  + " Found:\n" + _existingLocalFaceMark);
        }
        // myFeel is the table's only non-key column, an INTEGER and NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsStoryFeel = new HashMap<String, TableInfo.Column>(2);
        _columnsStoryFeel.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1));
        _columnsStoryFeel.put("myFeel", new TableInfo.Column("myFeel", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStoryFeel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStoryFeel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStoryFeel = new TableInfo("StoryFeel", _columnsStoryFeel, _foreignKeysStoryFeel, _indicesStoryFeel);
        final TableInfo _existingStoryFeel = TableInfo.read(_db, "StoryFeel");
        if (! _infoStoryFeel.equals(_existingStoryFeel)) {
          throw new IllegalStateException("Migration didn't properly handle StoryFeel(com.dalvelor.whisper.room.data.StoryFeel).\n"
                  + " Expected:\n" + _infoStoryFeel + "\n"
                  + " Found:\n" + _existingStoryFeel);
        }
        // Adds a created INTEGER column to the same uuid and mark pair used by LocalFaceMark.
        final HashMap<String, TableInfo.Column> _columnsLocalPrivateFaceMark = new HashMap<String, TableInfo.Column>(3);
        _columnsLocalPrivateFaceMark.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1));
        _columnsLocalPrivateFaceMark.put("created", new TableInfo.Column("created", "INTEGER", true, 0));
        _columnsLocalPrivateFaceMark.put("mark", new TableInfo.Column("mark", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalPrivateFaceMark = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalPrivateFaceMark = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalPrivateFaceMark = new TableInfo("LocalPrivateFaceMark", _columnsLocalPrivateFaceMark, _foreignKeysLocalPrivateFaceMark, _indicesLocalPrivateFaceMark);
        final TableInfo _existingLocalPrivateFaceMark = TableInfo.read(_db, "LocalPrivateFaceMark");
        if (! _infoLocalPrivateFaceMark.equals(_existingLocalPrivateFaceMark)) {
          throw new IllegalStateException("Migration didn't properly handle LocalPrivateFaceMark(com.dalvelor.whisper.room.data.LocalPrivateFaceMark).\n"
                  + " Expected:\n" + _infoLocalPrivateFaceMark + "\n"
                  + " Found:\n" + _existingLocalPrivateFaceMark);
        }
        // name is stored as TEXT here, unlike LikeCnt, which pairs its name with an INTEGER liked
        // column.
        final HashMap<String, TableInfo.Column> _columnsViewCnt = new HashMap<String, TableInfo.Column>(2);
        _columnsViewCnt.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1));
        _columnsViewCnt.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysViewCnt = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesViewCnt = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoViewCnt = new TableInfo("ViewCnt", _columnsViewCnt, _foreignKeysViewCnt, _indicesViewCnt);
        final TableInfo _existingViewCnt = TableInfo.read(_db, "ViewCnt");
        if (! _infoViewCnt.equals(_existingViewCnt)) {
          throw new IllegalStateException("Migration didn't properly handle ViewCnt(com.dalvelor.whisper.room.data.ViewCnt).\n"
                  + " Expected:\n" + _infoViewCnt + "\n"
                  + " Found:\n" + _existingViewCnt);
        }
        // Single uuid key and nothing else, so only the presence of a row carries information.
        final HashMap<String, TableInfo.Column> _columnsDisableFace = new HashMap<String, TableInfo.Column>(1);
        _columnsDisableFace.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDisableFace = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDisableFace = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDisableFace = new TableInfo("DisableFace", _columnsDisableFace, _foreignKeysDisableFace, _indicesDisableFace);
        final TableInfo _existingDisableFace = TableInfo.read(_db, "DisableFace");
        if (! _infoDisableFace.equals(_existingDisableFace)) {
          throw new IllegalStateException("Migration didn't properly handle DisableFace(com.dalvelor.whisper.room.data.DisableFace).\n"
                  + " Expected:\n" + _infoDisableFace + "\n"
                  + " Found:\n" + _existingDisableFace);
        }
        // The key is uid, the fourth column, with key position 1. The table name passed here keeps
        // the lower-case spelling used in CREATE TABLE.
        final HashMap<String, TableInfo.Column> _columnsUserNoti = new HashMap<String, TableInfo.Column>(5);
        _columnsUserNoti.put("resultString", new TableInfo.Column("resultString", "TEXT", true, 0));
        _columnsUserNoti.put("user", new TableInfo.Column("user", "TEXT", true, 0));
        _columnsUserNoti.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0));
        _columnsUserNoti.put("uid", new TableInfo.Column("uid", "TEXT", true, 1));
        _columnsUserNoti.put("read", new TableInfo.Column("read", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserNoti = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserNoti = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserNoti = new TableInfo("userNoti", _columnsUserNoti, _foreignKeysUserNoti, _indicesUserNoti);
        final TableInfo _existingUserNoti = TableInfo.read(_db, "userNoti");
        if (! _infoUserNoti.equals(_existingUserNoti)) {
          throw new IllegalStateException("Migration didn't properly handle userNoti(com.dalvelor.whisper.room.data.UserNoti).\n"
                  + " Expected:\n" + _infoUserNoti + "\n"
                  + " Found:\n" + _existingUserNoti);
        }
        // uid is the key. name and liked are required.
        final HashMap<String, TableInfo.Column> _columnsLikeCnt = new HashMap<String, TableInfo.Column>(3);
        _columnsLikeCnt.put("uid", new TableInfo.Column("uid", "TEXT", true, 1));
        _columnsLikeCnt.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsLikeCnt.put("liked", new TableInfo.Column("liked", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLikeCnt = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLikeCnt = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLikeCnt = new TableInfo("LikeCnt", _columnsLikeCnt, _foreignKeysLikeCnt, _indicesLikeCnt);
        final TableInfo _existingLikeCnt = TableInfo.read(_db, "LikeCnt");
        if (! _infoLikeCnt.equals(_existingLikeCnt)) {
          throw new IllegalStateException("Migration didn't properly handle LikeCnt(com.dalvelor.whisper.room.data.LikeCnt).\n"
                  + " Expected:\n" + _infoLikeCnt + "\n"
                  + " Found:\n" + _existingLikeCnt);
        }
        // word is the key, so one word can have only one row, whichever uid and created value it
        // was stored with.
        final HashMap<String, TableInfo.Column> _columnsBannedMacro = new HashMap<String, TableInfo.Column>(3);
        _columnsBannedMacro.put("word", new TableInfo.Column("word", "TEXT", true, 1));
        _columnsBannedMacro.put("uid", new TableInfo.Column("uid", "TEXT", true, 0));
        _columnsBannedMacro.put("created", new TableInfo.Column("created", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBannedMacro = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBannedMacro = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBannedMacro = new TableInfo("BannedMacro", _columnsBannedMacro, _foreignKeysBannedMacro, _indicesBannedMacro);
        final TableInfo _existingBannedMacro = TableInfo.read(_db, "BannedMacro");
        if (! _infoBannedMacro.equals(_existingBannedMacro)) {
          throw new IllegalStateException("Migration didn't properly handle BannedMacro(com.dalvelor.whisper.room.data.BannedMacro).\n"
                  + " Expected:\n" + _infoBannedMacro + "\n"
                  + " Found:\n" + _existingBannedMacro);
        }
        // Fourteen columns keyed on uid. reportChecked and deleted carry false for NOT NULL,
        // matching their nullable declarations.
        final HashMap<String, TableInfo.Column> _columnsWhisperReply = new HashMap<String, TableInfo.Column>(14);
        _columnsWhisperReply.put("uid", new TableInfo.Column("uid", "TEXT", true, 1));
        _columnsWhisperReply.put("content", new TableInfo.Column("content", "TEXT", true, 0));
        _columnsWhisperReply.put("storyUid", new TableInfo.Column("storyUid", "TEXT", true, 0));
        _columnsWhisperReply.put("storyOwnerUid", new TableInfo.Column("storyOwnerUid", "TEXT", true, 0));
        _columnsWhisperReply.put("boardId", new TableInfo.Column("boardId", "TEXT", true, 0));
        _columnsWhisperReply.put("writerUid", new TableInfo.Column("writerUid", "TEXT", true, 0));
        _columnsWhisperReply.put("writerInfo", new TableInfo.Column("writerInfo", "TEXT", true, 0));
        _columnsWhisperReply.put("created", new TableInfo.Column("created", "INTEGER", true, 0));
        _columnsWhisperReply.put("secret", new TableInfo.Column("secret", "INTEGER", true, 0));
        _columnsWhisperReply.put("reported", new TableInfo.Column("reported", "INTEGER", true, 0));
        _columnsWhisperReply.put("fromReplyUid", new TableInfo.Column("fromReplyUid", "TEXT", true, 0));
        _columnsWhisperReply.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        _columnsWhisperReply.put("reportChecked", new TableInfo.Column("reportChecked", "INTEGER", false, 0));
        _columnsWhisperReply.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWhisperReply = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWhisperReply = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWhisperReply = new TableInfo("WhisperReply", _columnsWhisperReply, _foreignKeysWhisperReply, _indicesWhisperReply);
        final TableInfo _existingWhisperReply = TableInfo.read(_db, "WhisperReply");
        if (! _infoWhisperReply.equals(_existingWhisperReply)) {
          throw new IllegalStateException("Migration didn't properly handle WhisperReply(com.dalvelor.whisper.data.WhisperReply).\n"
                  + " Expected:\n" + _infoWhisperReply + "\n"
                  + " Found:\n" + _existingWhisperReply);
        }
        // Fourteen columns keyed on uid. storePath, wrongReportCnt, reportCnt and originalPath are
        // the nullable ones.
        final HashMap<String, TableInfo.Column> _columnsUserReport = new HashMap<String, TableInfo.Column>(14);
        _columnsUserReport.put("uid", new TableInfo.Column("uid", "TEXT", true, 1));
        _columnsUserReport.put("content", new TableInfo.Column("content", "TEXT", true, 0));
        _columnsUserReport.put("created", new TableInfo.Column("created", "INTEGER", true, 0));
        _columnsUserReport.put("photoPath", new TableInfo.Column("photoPath", "TEXT", true, 0));
        _columnsUserReport.put("storePath", new TableInfo.Column("storePath", "TEXT", false, 0));
        _columnsUserReport.put("realPath", new TableInfo.Column("realPath", "TEXT", true, 0));
        _columnsUserReport.put("reason", new TableInfo.Column("reason", "TEXT", true, 0));
        _columnsUserReport.put("reporter", new TableInfo.Column("reporter", "TEXT", true, 0));
        _columnsUserReport.put("target", new TableInfo.Column("target", "TEXT", true, 0));
        _columnsUserReport.put("targetNick", new TableInfo.Column("targetNick", "TEXT", true, 0));
        _columnsUserReport.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsUserReport.put("wrongReportCnt", new TableInfo.Column("wrongReportCnt", "INTEGER", false, 0));
        _columnsUserReport.put("reportCnt", new TableInfo.Column("reportCnt", "INTEGER", false, 0));
        _columnsUserReport.put("originalPath", new TableInfo.Column("originalPath", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserReport = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserReport = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserReport = new TableInfo("UserReport", _columnsUserReport, _foreignKeysUserReport, _indicesUserReport);
        final TableInfo _existingUserReport = TableInfo.read(_db, "UserReport");
        if (! _infoUserReport.equals(_existingUserReport)) {
          throw new IllegalStateException("Migration didn't properly handle UserReport(com.dalvelor.whisper.data.UserReport).\n"
                  + " Expected:\n" + _infoUserReport + "\n"
                  + " Found:\n" + _existingUserReport);
        }
        // created is the key column and is INTEGER, so the expected key is an integer, not text.
        final HashMap<String, TableInfo.Column> _columnsIronSourceKey = new HashMap<String, TableInfo.Column>(2);
        _columnsIronSourceKey.put("created", new TableInfo.Column("created", "INTEGER", true, 1));
        _columnsIronSourceKey.put("credits", new TableInfo.Column("credits", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIronSourceKey = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIronSourceKey = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIronSourceKey = new TableInfo("IronSourceKey", _columnsIronSourceKey, _foreignKeysIronSourceKey, _indicesIronSourceKey);
        final TableInfo _existingIronSourceKey = TableInfo.read(_db, "IronSourceKey");
        if (! _infoIronSourceKey.equals(_existingIronSourceKey)) {
          throw new IllegalStateException("Migration didn't properly handle IronSourceKey(com.dalvelor.whisper.room.data.IronSourceKey).\n"
                  + " Expected:\n" + _infoIronSourceKey + "\n"
                  + " Found:\n" + _existingIronSourceKey);
        }
        // The map holds 24 columns. The key is uuid, listed fifteenth, which works because columns
        // are matched by name. The last five entries carry false for NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsUserPublic = new HashMap<String, TableInfo.Column>(24);
        _columnsUserPublic.put("area", new TableInfo.Column("area", "INTEGER", true, 0));
        _columnsUserPublic.put("areahidden", new TableInfo.Column("areahidden", "INTEGER", true, 0));
        _columnsUserPublic.put("birth", new TableInfo.Column("birth", "INTEGER", true, 0));
        _columnsUserPublic.put("birthhidden", new TableInfo.Column("birthhidden", "INTEGER", true, 0));
        _columnsUserPublic.put("comment", new TableInfo.Column("comment", "TEXT", true, 0));
        _columnsUserPublic.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0));
        _columnsUserPublic.put("genderhidden", new TableInfo.Column("genderhidden", "INTEGER", true, 0));
        _columnsUserPublic.put("messagecnt", new TableInfo.Column("messagecnt", "INTEGER", true, 0));
        _columnsUserPublic.put("nickname", new TableInfo.Column("nickname", "TEXT", true, 0));
        _columnsUserPublic.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0));
        _columnsUserPublic.put("areaupdated", new TableInfo.Column("areaupdated", "INTEGER", true, 0));
        _columnsUserPublic.put("birthupdated", new TableInfo.Column("birthupdated", "INTEGER", true, 0));
        _columnsUserPublic.put("genderupdated", new TableInfo.Column("genderupdated", "INTEGER", true, 0));
        _columnsUserPublic.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0));
        _columnsUserPublic.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 1));
        _columnsUserPublic.put("isChattingMax", new TableInfo.Column("isChattingMax", "INTEGER", true, 0));
        _columnsUserPublic.put("created", new TableInfo.Column("created", "INTEGER", true, 0));
        _columnsUserPublic.put("faceRep", new TableInfo.Column("faceRep", "INTEGER", true, 0));
        _columnsUserPublic.put("nickNameBlocked", new TableInfo.Column("nickNameBlocked", "INTEGER", true, 0));
        _columnsUserPublic.put("thumbnailEnable", new TableInfo.Column("thumbnailEnable", "INTEGER", false, 0));
        _columnsUserPublic.put("authorized", new TableInfo.Column("authorized", "INTEGER", false, 0));
        _columnsUserPublic.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0));
        _columnsUserPublic.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0));
        _columnsUserPublic.put("thumbnailStatus", new TableInfo.Column("thumbnailStatus", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserPublic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserPublic = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserPublic = new TableInfo("UserPublic", _columnsUserPublic, _foreignKeysUserPublic, _indicesUserPublic);
        final TableInfo _existingUserPublic = TableInfo.read(_db, "UserPublic");
        if (! _infoUserPublic.equals(_existingUserPublic)) {
          throw new IllegalStateException("Migration didn't properly handle UserPublic(com.dalvelor.whisper.data.UserPublic).\n"
                  + " Expected:\n" + _infoUserPublic + "\n"
                  + " Found:\n" + _existingUserPublic);
        }
        // uid, listed last, is the key. status is the only nullable column, and latitude and
        // longitude are REAL and NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsUserPhoto = new HashMap<String, TableInfo.Column>(6);
        _columnsUserPhoto.put("created", new TableInfo.Column("created", "INTEGER", true, 0));
        _columnsUserPhoto.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0));
        _columnsUserPhoto.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0));
        _columnsUserPhoto.put("status", new TableInfo.Column("status", "INTEGER", false, 0));
        _columnsUserPhoto.put("userUid", new TableInfo.Column("userUid", "TEXT", true, 0));
        _columnsUserPhoto.put("uid", new TableInfo.Column("uid", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserPhoto = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserPhoto = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserPhoto = new TableInfo("UserPhoto", _columnsUserPhoto, _foreignKeysUserPhoto, _indicesUserPhoto);
        final TableInfo _existingUserPhoto = TableInfo.read(_db, "UserPhoto");
        if (! _infoUserPhoto.equals(_existingUserPhoto)) {
          throw new IllegalStateException("Migration didn't properly handle UserPhoto(com.dalvelor.whisper.data.UserPhoto).\n"
                  + " Expected:\n" + _infoUserPhoto + "\n"
                  + " Found:\n" + _existingUserPhoto);
        }
        // Four required columns keyed on uid. status here is NOT NULL, unlike the status column in
        // UserPhoto.
        final HashMap<String, TableInfo.Column> _columnsUserThumbnail = new HashMap<String, TableInfo.Column>(4);
        _columnsUserThumbnail.put("uid", new TableInfo.Column("uid", "TEXT", true, 1));
        _columnsUserThumbnail.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0));
        _columnsUserThumbnail.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0));
        _columnsUserThumbnail.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserThumbnail = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserThumbnail = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserThumbnail = new TableInfo("UserThumbnail", _columnsUserThumbnail, _foreignKeysUserThumbnail, _indicesUserThumbnail);
        final TableInfo _existingUserThumbnail = TableInfo.read(_db, "UserThumbnail");
        if (! _infoUserThumbnail.equals(_existingUserThumbnail)) {
          throw new IllegalStateException("Migration didn't properly handle UserThumbnail(com.dalvelor.whisper.data.UserThumbnail).\n"
                  + " Expected:\n" + _infoUserThumbnail + "\n"
                  + " Found:\n" + _existingUserThumbnail);
        }
        // Same four columns and key as UserThumbnail, validated separately under the
        // RandomThumbnail name.
        final HashMap<String, TableInfo.Column> _columnsRandomThumbnail = new HashMap<String, TableInfo.Column>(4);
        _columnsRandomThumbnail.put("uid", new TableInfo.Column("uid", "TEXT", true, 1));
        _columnsRandomThumbnail.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0));
        _columnsRandomThumbnail.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0));
        _columnsRandomThumbnail.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRandomThumbnail = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRandomThumbnail = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRandomThumbnail = new TableInfo("RandomThumbnail", _columnsRandomThumbnail, _foreignKeysRandomThumbnail, _indicesRandomThumbnail);
        final TableInfo _existingRandomThumbnail = TableInfo.read(_db, "RandomThumbnail");
        if (! _infoRandomThumbnail.equals(_existingRandomThumbnail)) {
          throw new IllegalStateException("Migration didn't properly handle RandomThumbnail(com.dalvelor.whisper.data.RandomThumbnail).\n"
                  + " Expected:\n" + _infoRandomThumbnail + "\n"
                  + " Found:\n" + _existingRandomThumbnail);
        }
      }
    }, "8bdf28369d5c49e56566955dcdd3cc97", "5b0d47c3893848589538a0552aa6d492");
    // The low-level helper is configured from the settings Room was built with: its context, file
    // name and the callback above. A null name gives an in-memory database with no file.
    final SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    builder.name(configuration.name);
    // Without this callback, opening the file would never create, validate or migrate the schema.
    builder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = builder.build();
    // The factory in the configuration decides which SQLite implementation backs the helper. This
    // class only hands it the finished configuration.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Returns the one DisableFaceDaoImpl for this database. The lock-free read covers every call
   * after the first.
   */
  @Override
  public DisableFaceDao disableFaceDao() {
    if (_disableFaceDao != null) {
      return _disableFaceDao;
    } else {
      synchronized(this) {
        if(_disableFaceDao == null) {
          _disableFaceDao = new DisableFaceDaoImpl(this);
        }
        return _disableFaceDao;
      }
    }
  }

  /**
   * Backed by _filteringDao. It builds a LocalFilteringDaoImpl the first time and returns that
   * same object from then on.
   */
  @Override
  public LocalFilteringDao filteringDao() {
    if (_filteringDao != null) {
      return _filteringDao;
    } else {
      synchronized(this) {
        if(_filteringDao == null) {
          _filteringDao = new LocalFilteringDaoImpl(this);
        }
        return _filteringDao;
      }
    }
  }

  /**
   * Builds the FinishedChatDaoImpl under the database lock only when no thread has stored it yet.
   */
  @Override
  public FinishedChatDao finishedChatDao() {
    if (_finishedChatDao != null) {
      return _finishedChatDao;
    } else {
      synchronized(this) {
        if(_finishedChatDao == null) {
          _finishedChatDao = new FinishedChatDaoImpl(this);
        }
        return _finishedChatDao;
      }
    }
  }

  /**
   * Named freeKeyDao() but backed by _localFreeKeyDao. It builds one LocalFreeKeyDaoImpl bound to
   * this database.
   */
  @Override
  public LocalFreeKeyDao freeKeyDao() {
    if (_localFreeKeyDao != null) {
      return _localFreeKeyDao;
    } else {
      synchronized(this) {
        if(_localFreeKeyDao == null) {
          _localFreeKeyDao = new LocalFreeKeyDaoImpl(this);
        }
        return _localFreeKeyDao;
      }
    }
  }

  /**
   * Returns the IronSourceKeyDaoImpl through its AbstractKeyDao interface and creates it once, on
   * the first call.
   */
  @Override
  public AbstractKeyDao ironSourceKeyDao() {
    if (_ironSourceKeyDao != null) {
      return _ironSourceKeyDao;
    } else {
      synchronized(this) {
        if(_ironSourceKeyDao == null) {
          _ironSourceKeyDao = new IronSourceKeyDaoImpl(this);
        }
        return _ironSourceKeyDao;
      }
    }
  }

  /**
   * Lazily builds one LikeCntDaoImpl. Concurrent first callers receive the same instance because
   * of the re-check inside the lock.
   */
  @Override
  public LikeCntDao likeCntDao() {
    if (_likeCntDao != null) {
      return _likeCntDao;
    } else {
      synchronized(this) {
        if(_likeCntDao == null) {
          _likeCntDao = new LikeCntDaoImpl(this);
        }
        return _likeCntDao;
      }
    }
  }

  /**
   * Backed by _localBlockUserDao with a BlockUserDaoImpl. It is distinct from
   * localBlockedUserDao(), which has its own field and implementation.
   */
  @Override
  public BlockUserDao localBlockUserDao() {
    if (_localBlockUserDao != null) {
      return _localBlockUserDao;
    } else {
      synchronized(this) {
        if(_localBlockUserDao == null) {
          _localBlockUserDao = new BlockUserDaoImpl(this);
        }
        return _localBlockUserDao;
      }
    }
  }

  /**
   * Backed by _localBlockedUserDao. It builds a BlockedUserDaoImpl once and returns it on every
   * later call.
   */
  @Override
  public BlockedUserDao localBlockedUserDao() {
    if (_localBlockedUserDao != null) {
      return _localBlockedUserDao;
    } else {
      synchronized(this) {
        if(_localBlockedUserDao == null) {
          _localBlockedUserDao = new BlockedUserDaoImpl(this);
        }
        return _localBlockedUserDao;
      }
    }
  }

  /**
   * Named localFaceMark() without a "Dao" suffix. It returns the single FaceMarkDaoImpl stored in
   * _localFaceMarkDao.
   */
  @Override
  public FaceMarkDao localFaceMark() {
    if (_localFaceMarkDao != null) {
      return _localFaceMarkDao;
    } else {
      synchronized(this) {
        if(_localFaceMarkDao == null) {
          _localFaceMarkDao = new FaceMarkDaoImpl(this);
        }
        return _localFaceMarkDao;
      }
    }
  }

  /**
   * Returns the PrivateFaceMarkDaoImpl cached in _localPrivateFaceMarkDao and creates it on first
   * demand.
   */
  @Override
  public PrivateFaceMarkDao localPrivateFaceMarkDao() {
    if (_localPrivateFaceMarkDao != null) {
      return _localPrivateFaceMarkDao;
    } else {
      synchronized(this) {
        if(_localPrivateFaceMarkDao == null) {
          _localPrivateFaceMarkDao = new PrivateFaceMarkDaoImpl(this);
        }
        return _localPrivateFaceMarkDao;
      }
    }
  }

  /**
   * Returns a LocalUserDaoImpl through the UserDao interface. The same object is returned for the
   * life of this database instance.
   */
  @Override
  public UserDao localUserDao() {
    if (_localUserDao != null) {
      return _localUserDao;
    } else {
      synchronized(this) {
        if(_localUserDao == null) {
          _localUserDao = new LocalUserDaoImpl(this);
        }
        return _localUserDao;
      }
    }
  }

  /**
   * Builds one LocalUserPublicDaoImpl. It is separate from userPublicDao(), which uses a different
   * implementation class.
   */
  @Override
  public LocalUserPublicDao localUserPublicDao() {
    if (_localUserPublicDao != null) {
      return _localUserPublicDao;
    } else {
      synchronized(this) {
        if(_localUserPublicDao == null) {
          _localUserPublicDao = new LocalUserPublicDaoImpl(this);
        }
        return _localUserPublicDao;
      }
    }
  }

  /**
   * Backed by _localMessageDao. It returns a LocalMessageDaoImpl through the MessageDao interface,
   * created on first use.
   */
  @Override
  public MessageDao messageDao() {
    if (_localMessageDao != null) {
      return _localMessageDao;
    } else {
      synchronized(this) {
        if(_localMessageDao == null) {
          _localMessageDao = new LocalMessageDaoImpl(this);
        }
        return _localMessageDao;
      }
    }
  }

  /**
   * Returns the RandomThumbnailDaoImpl as a ThumbnailDao. It is distinct from userThumbnailDao(),
   * which has its own instance and class.
   */
  @Override
  public ThumbnailDao randomThumbnailDao() {
    if (_randomThumbnailDao != null) {
      return _randomThumbnailDao;
    } else {
      synchronized(this) {
        if(_randomThumbnailDao == null) {
          _randomThumbnailDao = new RandomThumbnailDaoImpl(this);
        }
        return _randomThumbnailDao;
      }
    }
  }

  /**
   * Named reportedReply() without a "Dao" suffix. It builds one ReportedReplyDaoImpl bound to this
   * database.
   */
  @Override
  public ReportedReplyDao reportedReply() {
    if (_reportedReplyDao != null) {
      return _reportedReplyDao;
    } else {
      synchronized(this) {
        if(_reportedReplyDao == null) {
          _reportedReplyDao = new ReportedReplyDaoImpl(this);
        }
        return _reportedReplyDao;
      }
    }
  }

  /**
   * Named reportedStory() without a "Dao" suffix. It returns the single ReportedStoryDaoImpl held
   * in _reportedStoryDao.
   */
  @Override
  public ReportedStoryDao reportedStory() {
    if (_reportedStoryDao != null) {
      return _reportedStoryDao;
    } else {
      synchronized(this) {
        if(_reportedStoryDao == null) {
          _reportedStoryDao = new ReportedStoryDaoImpl(this);
        }
        return _reportedStoryDao;
      }
    }
  }

  /**
   * Lazily creates one StoryFeelDaoImpl under the database lock and returns that same object from
   * then on.
   */
  @Override
  public StoryFeelDao storyFeelDao() {
    if (_storyFeelDao != null) {
      return _storyFeelDao;
    } else {
      synchronized(this) {
        if(_storyFeelDao == null) {
          _storyFeelDao = new StoryFeelDaoImpl(this);
        }
        return _storyFeelDao;
      }
    }
  }

  /**
   * Returns the UserNotiDaoImpl cached in _userNotiDao and builds it the first time a caller finds
   * the field null.
   */
  @Override
  public UserNotiDao userNotiDao() {
    if (_userNotiDao != null) {
      return _userNotiDao;
    } else {
      synchronized(this) {
        if(_userNotiDao == null) {
          _userNotiDao = new UserNotiDaoImpl(this);
        }
        return _userNotiDao;
      }
    }
  }

  /**
   * Builds one UserPhotoDaoImpl on first use. Later calls return it after a single volatile read.
   */
  @Override
  public UserPhotoDao userPhotoDao() {
    if (_userPhotoDao != null) {
      return _userPhotoDao;
    } else {
      synchronized(this) {
        if(_userPhotoDao == null) {
          _userPhotoDao = new UserPhotoDaoImpl(this);
        }
        return _userPhotoDao;
      }
    }
  }

  /**
   * Returns the UserPublicDaoImpl. It is separate from localUserPublicDao() and created once per
   * database object.
   */
  @Override
  public UserPublicDao userPublicDao() {
    if (_userPublicDao != null) {
      return _userPublicDao;
    } else {
      synchronized(this) {
        if(_userPublicDao == null) {
          _userPublicDao = new UserPublicDaoImpl(this);
        }
        return _userPublicDao;
      }
    }
  }

  /**
   * Returns a UserReportDaoImpl through the ReportedDao interface. The getter name follows the
   * field, not the interface.
   */
  @Override
  public ReportedDao userReportDao() {
    if (_userReportDao != null) {
      return _userReportDao;
    } else {
      synchronized(this) {
        if(_userReportDao == null) {
          _userReportDao = new UserReportDaoImpl(this);
        }
        return _userReportDao;
      }
    }
  }

  /**
   * Builds one UserThumbnailDaoImpl. It is kept apart from the random-thumbnail DAO even though
   * both are thumbnail DAOs.
   */
  @Override
  public UserThumbnailDao userThumbnailDao() {
    if (_userThumbnailDao != null) {
      return _userThumbnailDao;
    } else {
      synchronized(this) {
        if(_userThumbnailDao == null) {
          _userThumbnailDao = new UserThumbnailDaoImpl(this);
        }
        return _userThumbnailDao;
      }
    }
  }

  /**
   * Returns a ViewCntDaoImpl through the ViewCountDao interface, created on the first call and
   * reused after that.
   */
  @Override
  public ViewCountDao viewCntDao() {
    if (_viewCntDao != null) {
      return _viewCntDao;
    } else {
      synchronized(this) {
        if(_viewCntDao == null) {
          _viewCntDao = new ViewCntDaoImpl(this);
        }
        return _viewCntDao;
      }
    }
  }

  /**
   * Returns a WhisperReplyDaoImpl through the ReplyDao interface. It is the last of the 28
   * getters, each built once and cached.
   */
  @Override
  public ReplyDao whisperReplyDao() {
    if (_whisperReplyDao != null) {
      return _whisperReplyDao;
    } else {
      synchronized(this) {
        if(_whisperReplyDao == null) {
          _whisperReplyDao = new WhisperReplyDaoImpl(this);
        }
        return _whisperReplyDao;
      }
    }
  }
}

/*
 * Declares the app's Room database. The entity list fixes which tables exist. Each abstract getter
 * hands out a DAO whose implementation Room generates at build time. Callers get one instance
 * through a Room builder and reach every table only through these getters. Three entities come
 * from the model package rather than room.entity, so those model classes also act as table
 * definitions.
 */
package com.dalvelor.whisper.room

import androidx.room.Database
import androidx.room.RoomDatabase
import com.dalvelor.whisper.room.dao.AbstractKeyDao
import com.dalvelor.whisper.room.dao.AdDao
import com.dalvelor.whisper.room.dao.BannedMacroDao
import com.dalvelor.whisper.room.dao.BlockUserDao
import com.dalvelor.whisper.room.dao.BlockedUserDao
import com.dalvelor.whisper.room.dao.ChatHistoryDao
import com.dalvelor.whisper.room.dao.DisableFaceDao
import com.dalvelor.whisper.room.dao.FaceMarkDao
import com.dalvelor.whisper.room.dao.FinishedChatDao
import com.dalvelor.whisper.room.dao.LikeCntDao
import com.dalvelor.whisper.room.dao.LocalFilteringDao
import com.dalvelor.whisper.room.dao.LocalFreeKeyDao
import com.dalvelor.whisper.room.dao.LocalUserPublicDao
import com.dalvelor.whisper.room.dao.Marker
import com.dalvelor.whisper.room.dao.MessageDao
import com.dalvelor.whisper.room.dao.PrivateFaceMarkDao
import com.dalvelor.whisper.room.dao.ReplyDao
import com.dalvelor.whisper.room.dao.ReportedDao
import com.dalvelor.whisper.room.dao.ReportedReplyDao
import com.dalvelor.whisper.room.dao.ReportedStoryDao
import com.dalvelor.whisper.room.dao.StoryFeelDao
import com.dalvelor.whisper.room.dao.ThumbnailDao
import com.dalvelor.whisper.room.dao.UserDao
import com.dalvelor.whisper.room.dao.UserNotiDao
import com.dalvelor.whisper.room.dao.UserPhotoDao
import com.dalvelor.whisper.room.dao.UserPublicDao
import com.dalvelor.whisper.room.dao.UserThumbnailDao
import com.dalvelor.whisper.room.dao.ViewCountDao
import com.dalvelor.whisper.room.entity.LocalUser
import com.dalvelor.whisper.room.entity.LocalMessage
import com.dalvelor.whisper.model.UserPublic
import com.dalvelor.whisper.room.entity.LocalBlockUser
import com.dalvelor.whisper.model.UserReport
import com.dalvelor.whisper.room.entity.LocalFaceMark
import com.dalvelor.whisper.model.WhisperReply
import com.dalvelor.whisper.room.entity.StoryFeel
import com.dalvelor.whisper.room.entity.LikeCnt
import com.dalvelor.whisper.room.entity.LocalPrivateFaceMark
import com.dalvelor.whisper.room.entity.LocalBlockedUser
import com.dalvelor.whisper.room.entity.ViewCnt
import com.dalvelor.whisper.room.entity.IronSourceKey
import com.dalvelor.whisper.room.entity.ChatMessage
import com.dalvelor.whisper.room.entity.AdmobBanner
import com.dalvelor.whisper.room.entity.BannedMacro
import com.dalvelor.whisper.room.entity.ChatHistory
import com.dalvelor.whisper.room.entity.DisableFace
import com.dalvelor.whisper.room.entity.LocalFiltering
import com.dalvelor.whisper.room.entity.LocalFreeKey
import com.dalvelor.whisper.room.entity.LocalUserPublic
import com.dalvelor.whisper.room.entity.ReportedReply
import com.dalvelor.whisper.room.entity.UserNoti

/**
 * Room checks every DAO query against these tables at build time, so a query that names a table
 * not listed here fails the build. Version 2 is compared with the schema already stored on the
 * device. Changing any listed entity without raising the version makes Room throw when the
 * database is opened. A raised version needs a migration or a destructive fallback set on the
 * builder. exportSchema = false skips writing the schema JSON, so there is no saved schema history
 * to test migrations against.
 */
@Database(
    entities = [LocalUser::class,
        LocalMessage::class,
        UserPublic::class,
        ChatHistory::class,
        LocalBlockUser::class,
        UserNoti::class,
        AdmobBanner::class,
        UserReport::class,
        LocalFaceMark::class,
        WhisperReply::class,
        StoryFeel::class,
        LikeCnt::class,
        DisableFace::class,
        ReportedReply::class,
        LocalPrivateFaceMark::class,
        LocalBlockedUser::class,
        BannedMacro::class,
        LocalUserPublic::class,
        ViewCnt::class,
        IronSourceKey::class,
        LocalFreeKey::class,
        LocalFiltering::class,
        ChatMessage::class

    ], version = 2, exportSchema = false)
/**
 * Abstract because Room generates the concrete subclass that implements each DAO getter. Instances
 * come from Room's builder, not from a direct constructor call.
 */
abstract class AppDatabase : RoomDatabase() {
    /**
     * Each getter returns Room's generated DAO for that type. Callers use the returned DAO and
     * never implement these methods themselves.
     */
    abstract fun localUserDao(): UserDao
    abstract fun messageDao(): MessageDao
    abstract fun userPublicDao(): UserPublicDao
    /**
     * Several getter names differ from their DAO type names. When tracing which DAO serves a
     * table, search by return type rather than by getter name.
     */
    abstract fun chatHistory(): ChatHistoryDao
    abstract fun localBlockUserDao(): BlockUserDao
    abstract fun userNotiDao(): UserNotiDao
    abstract fun randomThumbnailDao():ThumbnailDao
    abstract fun adDao(): AdDao
    abstract fun userReportDao(): ReportedDao
    abstract fun localFaceMark(): FaceMarkDao
    abstract fun likeCntDao(): LikeCntDao
    abstract fun userThumbnailDao(): UserThumbnailDao
    abstract fun viewCntDao(): ViewCountDao
    abstract fun userPhotoDao(): UserPhotoDao
    abstract fun whisperReplyDao(): ReplyDao
    abstract fun storyFeelDao(): StoryFeelDao
    abstract fun reportedReply(): ReportedReplyDao
    abstract fun areaDao(): Marker
    abstract fun disableFaceDao(): DisableFaceDao
    abstract fun localPrivateFaceMarkDao(): PrivateFaceMarkDao
    abstract fun localBlockedUserDao(): BlockedUserDao
    abstract fun bannedMacroDao(): BannedMacroDao
    abstract fun localUserPublicDao():LocalUserPublicDao
    abstract fun reportedStory(): ReportedStoryDao
    abstract fun ironSourceKeyDao(): AbstractKeyDao
    abstract fun freeKeyDao(): LocalFreeKeyDao
    abstract fun filteringDao(): LocalFilteringDao
    abstract fun finishedChatDao(): FinishedChatDao
}

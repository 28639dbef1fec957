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
import com.dalvelor.whisper.room.entity.AdmobBanner
import com.dalvelor.whisper.room.entity.BannedMacro
import com.dalvelor.whisper.room.entity.BlockUser
import com.dalvelor.whisper.room.entity.BlockedUser
import com.dalvelor.whisper.room.entity.ChatHistory
import com.dalvelor.whisper.room.entity.DisableFace
import com.dalvelor.whisper.room.entity.FaceMark
import com.dalvelor.whisper.room.entity.FreeKey
import com.dalvelor.whisper.room.entity.LocalFiltering
import com.dalvelor.whisper.room.entity.LocalFinishedChat
import com.dalvelor.whisper.room.entity.LocalFreeKey
import com.dalvelor.whisper.room.entity.LocalLikeCnt
import com.dalvelor.whisper.room.entity.LocalReply
import com.dalvelor.whisper.room.entity.LocalUserPublic
import com.dalvelor.whisper.room.entity.Message
import com.dalvelor.whisper.room.entity.MyStory
import com.dalvelor.whisper.room.entity.PrivateFaceMark
import com.dalvelor.whisper.room.entity.ReportUser
import com.dalvelor.whisper.room.entity.ReportedReply
import com.dalvelor.whisper.room.entity.User
import com.dalvelor.whisper.room.entity.UserNoti
import com.dalvelor.whisper.room.entity.User_public
import com.dalvelor.whisper.room.entity.ViewCntEntity

/**
 * Only the classes listed here get tables. Changing any of their columns needs a version bump from
 * 2 plus a migration or destructive fallback, or opening an existing database fails. With
 * exportSchema false, no schema file is written to check migrations against.
 */
@Database(
    entities = [User::class,
        Message::class,
        User_public::class,
        ChatHistory::class,
        BlockUser::class,
        UserNoti::class,
        AdmobBanner::class,
        ReportUser::class,
        FaceMark::class,
        LocalReply::class,
        MyStory::class,
        LocalLikeCnt::class,
        DisableFace::class,
        ReportedReply::class,
        PrivateFaceMark::class,
        BlockedUser::class,
        BannedMacro::class,
        LocalUserPublic::class,
        ViewCntEntity::class,
        FreeKey::class,
        LocalFreeKey::class,
        LocalFiltering::class,
        LocalFinishedChat::class

    ], version = 2, exportSchema = false)
/**
 * Room generates this subclass and the body of every accessor below; each DAO it returns works
 * against this database instance.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun localUserDao(): UserDao
    abstract fun messageDao(): MessageDao
    abstract fun userPublicDao(): UserPublicDao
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
    /**
     * Accessor names do not always follow their DAO types: this one returns Marker, and
     * ironSourceKeyDao returns AbstractKeyDao.
     */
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

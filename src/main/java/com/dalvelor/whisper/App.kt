package com.dalvelor.whisper

import android.app.Application
import com.dalvelor.whisper.model.BanUser
import com.dalvelor.whisper.model.Chatting
import com.dalvelor.whisper.model.UserPrivate
import com.dalvelor.whisper.model.UserPublic
import com.dalvelor.whisper.di.AppModules
import com.dalvelor.whisper.room.entity.AdmobBanner
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import timber.log.Timber

/**
 * The application: holds the signed-in user's state that every screen reads.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())
        startKoin { androidContext(this@App); modules(AppModules.getApplicationModule()) }
    }

    companion object {
        /** The user's id (the device id, set by the splash). */
        var UID: String = ""
        var uid: String
            get() = UID
            set(value) { UID = value }
        var userPublic: UserPublic? = null
        var userPrivate: UserPrivate? = null
        var banUser: BanUser? = null
        /** The user's current chats, by chat key. */
        val chattingList: MutableMap<String, Chatting> = mutableMapOf()
        /** Push tokens and adult-check results of other users, by their uid. */
        val tokenMap: MutableMap<String, String?> = mutableMapOf()
        val authorizedMap: MutableMap<String, Boolean> = mutableMapOf()
        val faceList: MutableList<String> = mutableListOf()
        val sBannedNumber: MutableList<String> = mutableListOf()
        var admobList: List<AdmobBanner> = listOf()
        /** A notification's link (type, data), handled once the main screen is up. */
        var pushLink: Pair<String, String>? = null
        var giftAvailable: Boolean = false
        var lastMessage: String = ""
    }
}

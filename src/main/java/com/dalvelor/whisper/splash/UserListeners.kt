package com.dalvelor.whisper.splash

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.dalvelor.whisper.App
import com.dalvelor.whisper.model.UserPrivate
import com.dalvelor.whisper.model.UserPublic
import com.dalvelor.whisper.util.retryDialog

/**
 * The user's public data (SplashFragment.loadUserPublic): a new or withdrawn user (no data) goes on to the
 * withdraw check and phone verification; a returning one to the private data.
 */
class UserPublicListener(private val fragment: SplashFragment, private val updated: Boolean) : ValueEventListener {
    override fun onCancelled(error: DatabaseError): Unit = with(fragment) {
        retryDialog(context) { loadUserPublic(updated) }
    }

    override fun onDataChange(snapshot: DataSnapshot): Unit = with(fragment) {
        val userPublic = if (snapshot.exists()) snapshot.getValue(UserPublic::class.java) else null
        if (userPublic == null) {
            App.userPublic = null
            checkWithdraw()
        } else {
            App.userPublic = userPublic
            loadUserPrivate(updated)
        }
    }
}

/**
 * The user's private data (SplashFragment.loadUserPrivate): without it the sign-up is done again (goLogin);
 * with it the data checks follow (once updated, straight to the ban count).
 */
class UserPrivateListener(private val fragment: SplashFragment, private val updated: Boolean) : ValueEventListener {
    override fun onCancelled(error: DatabaseError): Unit = with(fragment) {
        retryDialog(context) { loadUserPrivate(updated) }
    }

    override fun onDataChange(snapshot: DataSnapshot): Unit = with(fragment) {
        val userPrivate = if (snapshot.exists()) snapshot.getValue(UserPrivate::class.java) else null
        if (userPrivate == null) {
            App.userPrivate = null
            goLogin()
        } else {
            App.userPrivate = userPrivate
            if (updated) checkBannedCnt() else validateUserDate()
        }
    }
}

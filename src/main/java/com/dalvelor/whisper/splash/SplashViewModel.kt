/*
 * Loads the current user's withdraw record from Firestore for the splash screen.
 */
package com.dalvelor.whisper.splash

import com.google.firebase.firestore.FirebaseFirestore
import com.dalvelor.whisper.App
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.model.Withdraw
import com.dalvelor.whisper.ui.base.BaseViewModel
import kotlinx.coroutines.tasks.await

class SplashViewModel : BaseViewModel() {

    suspend fun getWithdraw(): Withdraw? {

        val path = FirebaseFirestore.getInstance()
            .collection("${AppEnvironment.ROOT}-withdraw")
            .document(App.UID)

        // Await suspends until the read finishes and throws if it fails; a missing document maps
        // to null.
        return path.get().await()?.toObject(Withdraw::class.java)

    }
}

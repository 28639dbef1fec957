/*
 * Seeds one photo in the Room cache five days old and one in Firestore a day old, then checks that
 * the album view model lists both. It then checks that tapping a photo puts its owner's Realtime
 * Database record in the state, or shows a toast when there is none, clearing the loading flag
 * either way. Each write is followed by idle(), so callbacks and LiveData values land before the
 * asserts.
 */
package com.dalvelor.whisper.face

import android.os.Looper
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.model.UserPhoto
import com.google.firebase.Timestamp
import java.util.Date
import com.dalvelor.whisper.room.AppDatabase
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The album strip's cache rule under the photos tab (the list, upload and details: FaceListTest, PhotoDetailTest). */
@RunWith(RobolectricTestRunner::class)
class FaceRulesTest : KoinComponent {
    private val database: AppDatabase by inject()

    @After
    fun stop() = stopKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theAlbumFetchesPhotosNewerThanItsStaleCache() {
        val day = 24 * 3600 * 1000L
        val old = Timestamp(Date(System.currentTimeMillis() - 5 * day))
        // Only the Room row exists for rulesOldPhoto, so the album holds it only by merging the
        // cache with what it fetches.
        database.userPhotoDao().insertAll(listOf(UserPhoto(created = old, status = 2, userUid = "rulesU1", uid = "rulesOldPhoto")))
        // Written without a uid, so the expected rulesNewPhoto can only come from the document id.
        FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-userPhoto").document("rulesNewPhoto")
            .set(UserPhoto(created = Timestamp(Date(System.currentTimeMillis() - day)), status = 2, userUid = "rulesU2"))
        idle()
        val vm = UserPhotoViewModel()
        vm.loadUserAlbum()
        idle()
        assertEquals(setOf("rulesOldPhoto", "rulesNewPhoto"), vm.albumList.value!!.map { it.uid }.filter { it.startsWith("rules") }.toSet())

        // a tap on a photo opens its owner, or tells that the owner is gone; the loading ends either way
        FirebaseDatabase.getInstance().reference.child("${AppEnvironment.ROOT}/userpublic/rulesU2").setValue(mapOf("uuid" to "rulesU2"))
        vm.onClickUserPhoto(vm.albumList.value!!.first { it.uid == "rulesNewPhoto" })
        idle()
        assertEquals("rulesU2", (vm.state.value as PhotoState.OnClickUserPhoto).userPublic.uuid)
        assertEquals(false, vm.loadingDialog.value)
        // No userpublic record is ever written for rulesU1, so this lookup finds nothing.
        vm.onClickUserPhoto(vm.albumList.value!!.first { it.uid == "rulesOldPhoto" })
        idle()
        assertEquals("사용자 정보를 가져올 수 없습니다.", vm.toastMessage.value)
        assertEquals(false, vm.loadingDialog.value)
    }
}

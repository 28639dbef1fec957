package com.dalvelor.whisper.face

import android.os.Looper
import com.dalvelor.whisper.App
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.model.FaceRating
import com.dalvelor.whisper.model.UserPhoto
import com.google.firebase.Timestamp
import java.util.Date
import com.dalvelor.whisper.room.AppDatabase
import com.dalvelor.whisper.room.entity.LocalBlockUser
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.dalvelor.whisper.facedetail.FaceViewModel as FaceDetailViewModel
import com.dalvelor.whisper.feature.main.face.FaceViewModel as FaceListViewModel

/** The rules under the photos tab's screens (the screens join when the bottom sheet, profile and settings do). */
@RunWith(RobolectricTestRunner::class)
class FaceRulesTest : KoinComponent {
    private val database: AppDatabase by inject()

    @After
    fun stop() = stopKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun seed(id: String, writer: String, type: String = "f", gender: Int = 0, authStatus: Int = 2, markCnt: Int = 0) {
        FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-face").document(id)
            .set(FaceRating(uuid = id, writerUUID = writer, type = type, gender = gender, authStatus = authStatus, markCnt = markCnt))
        idle()
    }

    @Test
    fun theListFiltersByTypeGenderAndOwnerAndLeavesOutBlockedWriters() {
        App.UID = "rulesViewer"
        seed("rulesF1", "rulesW1", markCnt = 5)
        seed("rulesF2", "rulesW2", gender = 1, markCnt = 9)
        seed("rulesD1", "rulesW3", type = "d")
        seed("rulesMine", "rulesViewer", authStatus = 1)
        seed("rulesBlocked", "rulesBlockedWriter", markCnt = 7)
        database.localBlockUserDao().insertBlockUser(LocalBlockUser(uuid = "rulesBlockedWriter"))
        val vm = FaceListViewModel()
        fun load(type: Int, gender: Int, sort: Int): List<String> {
            vm.dataSnapshot = null
            vm.loadData(true, type, gender, sort)
            idle()
            return vm.faceLiveList.value!!.map { it.uuid }.filter { it.startsWith("rules") }
        }
        // faces only, by marks: the blocked writer's face and the day left out
        assertEquals(listOf("rulesF2", "rulesF1"), load(1, 0, 1))
        // faces of women (gender 1)
        assertEquals(listOf("rulesF2"), load(1, 2, 1))
        // days only
        assertEquals(listOf("rulesD1"), load(2, 0, 0))
        // "내사진만": one's own, also while waiting for review
        assertEquals(listOf("rulesMine"), load(0, 3, 0))
    }

    @Test
    fun aMarkCountsOnceAndUpdatesTheShownCounts() {
        App.UID = "rulesMarker"
        seed("rulesMarked", "rulesW4")
        val vm = FaceDetailViewModel(FaceRating(uuid = "rulesMarked", writerUUID = "rulesW4"))
        vm.mark(2)
        idle()
        assertEquals(2, vm.face.marked)
        assertEquals(1, vm.face.mark2)
        assertEquals(1, vm.face.markCnt)
        assertEquals(2, database.localFaceMark().getAllLocalFreeKey().single { it.uuid == "rulesMarked" }.mark)
    }

    @Test
    fun aReportCountsAndBlocksAndOnesOwnFaceIsDeletedWithItsPhotos() {
        App.UID = "rulesReporter"
        seed("rulesReported", "rulesW5")
        val vm = FaceListViewModel()
        vm.blockUser(FaceRating(uuid = "rulesReported", writerUUID = "rulesW5"), report = true)
        idle()
        var reportCnt: Double? = null
        val faces = FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-face")
        faces.document("rulesReported").get().addOnSuccessListener { reportCnt = it.getDouble("reportCnt") }
        var blocked: Any? = null
        FirebaseDatabase.getInstance().reference.child("${AppEnvironment.ROOT}/blocked/rulesW5/rulesReporter").get()
            .addOnSuccessListener { blocked = it.value }
        idle()
        assertEquals(1.0, reportCnt)
        assertEquals(true, blocked)
        assertTrue(database.localBlockUserDao().allBlockUserList.any { it.uuid == "rulesW5" })

        App.UID = "rulesOwner"
        seed("rulesOwn", "rulesOwner")
        val storage = FirebaseStorage.getInstance().reference
        storage.child("${AppEnvironment.ROOT}/face/rulesOwn.jpg").putBytes(byteArrayOf(1))
        storage.child("${AppEnvironment.ROOT}/facethumbnail/rulesOwn.jpg").putBytes(byteArrayOf(1))
        val index = FirebaseDatabase.getInstance().reference.child("${AppEnvironment.ROOT}/face/rulesOwner/rulesOwn")
        index.setValue(true)
        idle()
        vm.deleteFace(FaceRating(uuid = "rulesOwn", writerUUID = "rulesOwner"))
        idle()
        var exists = true
        faces.document("rulesOwn").get().addOnSuccessListener { exists = it.exists() }
        var photoLeft = true
        storage.child("${AppEnvironment.ROOT}/face/rulesOwn.jpg").getBytes(1024)
            .addOnCompleteListener { photoLeft = it.isSuccessful }
        var indexValue: Any? = "unread"
        index.get().addOnSuccessListener { indexValue = it.value }
        idle()
        assertFalse(exists)
        assertFalse(photoLeft)
        assertNull(indexValue)
        assertEquals("rulesOwn", vm.faceDeleted.value!!.uuid)
    }

    @Test
    fun theAlbumFetchesPhotosNewerThanItsStaleCache() {
        val day = 24 * 3600 * 1000L
        val old = Timestamp(Date(System.currentTimeMillis() - 5 * day))
        database.userPhotoDao().insertAll(listOf(UserPhoto(created = old, status = 2, userUid = "rulesU1", uid = "rulesOldPhoto")))
        FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-userPhoto").document("rulesNewPhoto")
            .set(UserPhoto(created = Timestamp(Date(System.currentTimeMillis() - day)), status = 2, userUid = "rulesU2"))
        idle()
        val vm = UserPhotoViewModel()
        vm.loadUserAlbum()
        idle()
        assertEquals(setOf("rulesOldPhoto", "rulesNewPhoto"), vm.albumList.value!!.map { it.uid }.filter { it.startsWith("rules") }.toSet())
    }
}

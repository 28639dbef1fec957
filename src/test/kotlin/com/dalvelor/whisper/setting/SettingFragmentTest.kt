package com.dalvelor.whisper.setting

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.event.PlusTransactionEvent
import com.dalvelor.whisper.manager.AppConfigManager
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.model.UserPrivate
import com.dalvelor.whisper.model.UserPublic
import com.dalvelor.whisper.ui.base.MainActivity
import com.dalvelor.whisper.util.showFragmentInManager
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingFragmentTest {
    private val controllers = mutableListOf<ActivityController<MainActivity>>()

    @After
    fun stop() {
        controllers.forEach { it.pause().stop().destroy() }
        stopKoin()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun open(uid: String, keycnt: Int): MainActivity {
        App.UID = uid
        App.userPrivate = UserPrivate(uuid = uid, keycnt = keycnt, keyUpdated = 0L)
        App.userPublic = UserPublic(uuid = uid, nickname = "설정닉", comment = "안녕하세요", nickNameBlocked = true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { controllers.add(it) }.get()
        AppConfigManager.instance.setEmulator(false)
        activity.supportFragmentManager.showFragmentInManager(SettingFragment())
        idle()
        return activity
    }

    @Test
    fun theDailyFreeChargeIsGivenOnceIn24Hours() {
        val uid = "setting-daily"
        val events = mutableListOf<PlusTransactionEvent>()
        val sub = EventBus.listen(PlusTransactionEvent::class.java).subscribe { events.add(it) }
        val activity = open(uid, 3)
        val button = activity.findViewById<View>(R.id.btnDailyCharge)!!
        assertEquals(View.VISIBLE, button.visibility)

        button.performClick()
        idle()
        assertEquals(listOf(PlusTransactionEvent("${AppEnvironment.ROOT}/userprivate/$uid/keycnt", 5)), events)
        assertTrue((App.userPrivate?.keyUpdated ?: 0L) > 0L)

        button.performClick()
        idle()
        assertEquals(1, events.size)
        assertEquals("아직 일일무료충전 할 수 없습니다.", ShadowToast.getTextOfLatestToast())
        sub.unsubscribe()
    }

    @Test
    fun theNicknameUnblockRequestCostsAKeyAndIsRefusedWhilePendingOrWithin24Hours() {
        val uid = "setting-nick"
        val events = mutableListOf<PlusTransactionEvent>()
        val sub = EventBus.listen(PlusTransactionEvent::class.java).subscribe { events.add(it) }
        val activity = open(uid, 3)
        val button = activity.findViewById<View>(R.id.btnRequestNicknameBlock)!!
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.nicknameBlockText)!!.visibility)

        button.performClick()
        idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val reports = FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-report")
        var found: String? = null
        reports.whereEqualTo("reporter", uid).whereEqualTo("type", 8).get().addOnSuccessListener { found = it.documents.firstOrNull()?.id }
        idle()
        assertNotNull(found)
        assertEquals(listOf(PlusTransactionEvent("${AppEnvironment.ROOT}/userprivate/$uid/keycnt", -1)), events)

        // a request still pending
        button.performClick()
        idle()
        assertEquals("이미 요청중입니다.", ShadowToast.getTextOfLatestToast())

        // answered, but within 24 h of the last one
        reports.document(found!!).delete()
        idle()
        button.performClick()
        idle()
        assertEquals("나중에 다시 시도하세요.", ShadowToast.getTextOfLatestToast())
        assertEquals(1, events.size)
        sub.unsubscribe()
    }
}

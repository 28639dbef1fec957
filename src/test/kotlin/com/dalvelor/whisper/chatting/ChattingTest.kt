package com.dalvelor.whisper.chatting

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.bottomsheet.BottomSheetAction
import com.dalvelor.whisper.chatting.finished.FinishedChatFragment as FinishedChatDetailFragment
import com.dalvelor.whisper.chatting.list.ChattingListFragment
import com.dalvelor.whisper.chatting.room.BottomSheetActionListener
import com.dalvelor.whisper.chatting.room.ChattingRoomFragment
import com.dalvelor.whisper.event.ContainedBannedMacroEvent
import com.dalvelor.whisper.event.PlusTransactionEvent
import com.dalvelor.whisper.event.PushLinkEvent
import com.dalvelor.whisper.event.SendTopicEvent
import com.dalvelor.whisper.fcm.WhisperMessagingService
import com.dalvelor.whisper.finishedchat.list.FinishedChatFragment
import com.dalvelor.whisper.imagedetail.ImageDetailFragment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.model.BanUser
import com.dalvelor.whisper.model.Chatting
import com.dalvelor.whisper.model.ChattingMessage
import com.dalvelor.whisper.model.Story
import com.dalvelor.whisper.model.UserPrivate
import com.dalvelor.whisper.model.UserPublic
import com.dalvelor.whisper.room.AppDatabase
import com.dalvelor.whisper.room.entity.BannedMacro
import com.dalvelor.whisper.room.entity.LocalMessage
import com.dalvelor.whisper.settings.push.PushSettingFragment
import com.dalvelor.whisper.story.detail.StoryDetailFragment
import com.dalvelor.whisper.ui.base.BaseFragment.Companion.PushType
import com.dalvelor.whisper.ui.base.MainActivity
import com.dalvelor.whisper.util.location.getPhotoPathFromDate
import com.dalvelor.whisper.util.showFragmentInManager
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.Timestamp
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FcmSendServer
import com.google.firebase.messaging.StandInPushServer
import com.google.firebase.storage.FirebaseStorage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.time.Duration
import java.util.Date
import java.util.UUID

/** The chats through MainActivity, on chats seeded in the Realtime Database stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChattingTest : KoinComponent {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val database: AppDatabase by inject()
    private val db = FirebaseDatabase.getInstance().reference
    private val id = UUID.randomUUID().toString().take(8)
    private val me = "me$id"
    private val you = "you$id"
    private val key = "chat$id"
    private val events = mutableListOf<Any>()
    private val subscriptions = listOf(
        EventBus.listen(PlusTransactionEvent::class.java).subscribe { events.add(it) },
        EventBus.listen(ContainedBannedMacroEvent::class.java).subscribe { events.add(it) },
        EventBus.listen(PushLinkEvent::class.java).subscribe { events.add(it) })
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    @Before
    fun start() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, me)
        // the push service's send endpoint: a stand-in on this machine, which FcmApi is pointed at
        FcmSendServer.start(app)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @After
    fun stop() {
        controller.destroy()
        subscriptions.forEach { it.unsubscribe() }
        App.chattingList.clear(); App.tokenMap.clear(); App.authorizedMap.clear()
        App.userPrivate = null; App.pushLink = null; App.banUser = null
        stopKoin()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(300) { idle(); if (condition()) return; Thread.sleep(10) }
        throw AssertionError("never came: $what")
    }

    private fun value(path: String): Any? {
        var value: Any? = "unread"
        db.child("prod/$path").get().addOnSuccessListener { value = it.value }
        idle()
        return value
    }

    private fun seedChat(me: String, you: String, finished: Boolean = false) =
        db.child("prod/chattingList/$me/$key").setValue(Chatting("안녕", 1000L, key, you, "상대.1990.남.서울", finished))

    /** The chat list with the seeded chat, then its room opened by a tap on the row. */
    private fun openRoom(): ChattingRoomFragment {
        seedChat(me, you); seedChat(you, me)
        activity.supportFragmentManager.showFragmentInManager(ChattingListFragment())
        idle()
        return tapRow()
    }

    private fun tapRow(): ChattingRoomFragment {
        val list = activity.findViewById<RecyclerView>(R.id.chattingList)!!
        waitFor("the chat's row") { list.adapter?.itemCount == 1 }
        val row = list.adapter!!.createViewHolder(list, 0).also { list.adapter!!.bindViewHolder(it, 0) }
        row.itemView.performClick()
        idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<ChattingRoomFragment>().single()
    }

    private fun ChattingRoomFragment.send(text: String) {
        requireView().findViewById<EditText>(R.id.editMessage)!!.setText(text)
        requireView().findViewById<View>(R.id.btnSend)!!.performClick()
        idle()
    }

    private fun serverMessages() = (value("chattingmessage/$key") as? Map<*, *>)?.values?.map { it as Map<*, *> } ?: emptyList()

    private fun clickYes() {
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun aMessageIsSentAndStoredOnBothSides() {
        val room = openRoom()
        room.send("안녕하세요")
        val sent = serverMessages().single()
        assertEquals(listOf("안녕하세요", "MESSAGE", me, you), listOf(sent["content"], sent["type"], sent["sender"], sent["receiver"]))
        assertEquals("안녕하세요", value("chattingList/$you/$key/message"))
        assertEquals("안녕하세요", value("chattingList/$me/$key/message"))
        // stored here with the day's separator, and the peer's unread count raised
        assertEquals(listOf("SEPERATOR", "MESSAGE"), database.messageDao().getAllLocalMessage(key).map { it.type })
        assertEquals(2, room.chatRoomAdapter.itemCount)
        assertTrue(events.contains(PlusTransactionEvent("prod/chattingList/$you/$key/read", 1)))
        // the peer's side: a message to me is stored, shown and taken off the server
        db.child("prod/chattingmessage/$key/in1").setValue(ChattingMessage(key, "반가워요", "MESSAGE", you, me, System.currentTimeMillis()))
        waitFor("the message taken") { database.messageDao().getAllLocalMessage(key).any { it.content == "반가워요" } }
        waitFor("the server copy removed") { value("chattingmessage/$key/in1") == null }
        assertEquals(3, room.chatRoomAdapter.itemCount)
        assertEquals(me, database.messageDao().getAllLocalMessage(key).single { it.content == "반가워요" }.receiver)
        assertEquals(0L, value("chattingList/$me/$key/read"))
    }

    @Test
    fun aFirstMessageSpendsAKeyAndABanDoublesIt() {
        App.UID = me
        FirebaseFirestore.getInstance().collection("prod-story").document(key).set(Story(title = "S", writerUid = you))
        db.child("prod/userpublic/$you").setValue(UserPublic(uuid = you, nickname = "상대"))
        db.child("prod/userprivate/$me/keycnt").setValue(5)
        App.userPrivate = UserPrivate(keycnt = 5)
        val detail = StoryDetailFragment.instance(key) as StoryDetailFragment
        activity.supportFragmentManager.showFragmentInManager(detail)
        idle()
        val list = detail.requireView().findViewById<RecyclerView>(R.id.storyDetailList)!!
        fun talk(text: String) {
            waitFor("the story") { list.findViewHolderForAdapterPosition(0) != null }
            list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnTalk)!!.performClick()
            idle()
            (shadowOf(ShadowAlertDialog.getLatestAlertDialog()).view as EditText).setText(text)
            clickYes()
        }
        // the story's writer is asked for a chat: the message goes to both lists for one key
        talk("처음 뵙겠습니다")
        waitFor("a key spent") { value("userprivate/$me/keycnt") == 4L }
        val chat = (value("chattingList/$me") as Map<*, *>).keys.single() as String
        assertEquals("처음 뵙겠습니다", value("chattingList/$you/$chat/message"))
        assertEquals(listOf(me, you), (value("chattingmessage/$chat") as Map<*, *>).values.map { it as Map<*, *> }.single().let { listOf(it["sender"], it["receiver"]) })
        assertEquals("처음 뵙겠습니다", database.messageDao().getAllLocalMessage(chat).last().content)
        // while a ban lasts a message costs two keys
        App.banUser = BanUser(created = Timestamp(Date(System.currentTimeMillis() + 3_600_000)))
        talk("다시 인사드려요")
        waitFor("two keys spent") { value("userprivate/$me/keycnt") == 2L }
    }

    @Test
    fun aBannedMacroIsCaughtAndFloodsAreRefused() {
        database.bannedMacroDao().insert(BannedMacro("나쁜말"))
        val room = openRoom()
        room.send("이건 나쁜말 이야")
        assertTrue(events.any { it is ContainedBannedMacroEvent })
        assertEquals("이건 *** 이야", serverMessages().single()["content"])
        assertEquals(listOf("이건 *** 이야"), database.messageDao().getAllLocalMessage(key).filter { it.type == "MESSAGE" }.map { it.content })
        // a blank text and a second text within a second are not sent
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        room.send("  ")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        room.send("또 보내기")
        assertEquals(1, serverMessages().size)
        // the same text with a banned word, a second apart each time: the fifth copy is refused
        repeat(4) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); Thread.sleep(1100); room.send("이건 나쁜말 이야") }
        assertEquals(4, serverMessages().size)
    }

    @Test
    fun aPhotoIsSentForAKey() {
        App.userPrivate = UserPrivate(keycnt = 3)
        val room = openRoom()
        room.requireView().findViewById<View>(R.id.btnPhoto)!!.performClick()
        idle()
        clickYes()
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.action)
        val picture = File(app.cacheDir, "picked.jpg").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        waitFor("the photo message") { serverMessages().isNotEmpty() }
        val photo = serverMessages().single()
        assertEquals("PHOTO", photo["type"])
        assertEquals("사진을 보냈습니다.", value("chattingList/$you/$key/message"))
        val updated = photo["updated"] as Long
        var stored: ByteArray? = null
        FirebaseStorage.getInstance().reference.child("prod/${updated.getPhotoPathFromDate()}/${photo["content"]}.jpg")
            .getBytes(1 shl 20).addOnSuccessListener { stored = it }
        waitFor("the photo in Storage") { stored != null }
        waitFor("the key spent") { events.contains(PlusTransactionEvent("prod/userprivate/$me/keycnt", -1)) }
        assertEquals("PHOTO", database.messageDao().getAllLocalMessage(key).last().type)
    }

    @Test
    fun aPeersPhotoOpensAmongThisChatsPhotosAndIsReported() {
        database.messageDao().insertLocalMessage(LocalMessage(chattingkey = "another", content = "elsewhere", type = "PHOTO", updated = 1000L, sender = "x", receiver = me))
        val room = openRoom()
        val sent = System.currentTimeMillis()
        db.child("prod/chattingmessage/$key/in1").setValue(ChattingMessage(key, "photo1", "PHOTO", you, me, sent))
        waitFor("the photo taken") { database.messageDao().getAllLocalMessage(key).any { it.content == "photo1" } }
        val list = room.requireView().findViewById<RecyclerView>(R.id.chattingList)!!
        val at = room.chatRoomAdapter.contentList.indexOfFirst { (it as LocalMessage).content == "photo1" }
        fun row() = list.adapter!!.createViewHolder(list, list.adapter!!.getItemViewType(at)).also { list.adapter!!.bindViewHolder(it, at) }.itemView
        // the viewer pages through this chat's photos only
        row().findViewById<View>(R.id.youPhoto)!!.performClick()
        waitFor("the viewer") { activity.supportFragmentManager.fragments.any { it is ImageDetailFragment } }
        val viewer = activity.supportFragmentManager.fragments.filterIsInstance<ImageDetailFragment>().single()
        assertEquals(listOf("prod/${sent.getPhotoPathFromDate()}/photo1.jpg"),
            viewer.requireArguments().getStringArrayList(ImageDetailFragment.BUNDLE_KYE_IMAGE_LIST))
        activity.supportFragmentManager.popBackStackImmediate()
        // in report mode the photo is reported: a report of type 6 on the peer
        BottomSheetActionListener(room).onBottomSheetClicked(BottomSheetAction.REPORT)
        clickYes()
        row().findViewById<View>(R.id.btnPhotoReport)!!.performClick()
        idle()
        clickYes()
        val reports = FirebaseFirestore.getInstance().collection("prod-report").whereEqualTo("type", 6).get()
        waitFor("the report") { reports.isComplete }
        assertEquals(you, reports.result.documents.single().getString("target"))
    }

    @Test
    fun storiesAreNotifiedByTopicToSubscribedDevicesOnly() {
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app,
            FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("whisper").setApiKey("key").build())
        val server = FcmSendServer.get()!!.apply { clear() }
        activity.supportFragmentManager.showFragmentInManager(PushSettingFragment())
        idle()
        controller.pause()
        // a new story's topic send (what the story upload publishes) reaches no device not subscribed
        EventBus.publish(SendTopicEvent("NewStory"))
        assertEquals("/topics/prod-story", server.takeRequest(5000)!!["to"].asString)
        idle()
        assertNull(shadowOf(app).peekNextStartedService())
        // the push settings subscribe to new stories: the next one is delivered and notified
        activity.findViewById<Switch>(R.id.switchNewStory)!!.apply { isPressed = true; performClick() }
        EventBus.publish(SendTopicEvent("NewStory"))
        waitFor("the delivery") { shadowOf(app).peekNextStartedService() != null }
        Robolectric.buildService(WhisperMessagingService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        val shown = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertEquals("새 스토리가 등록되었습니다.", shown.extras.getString("android.text"))
    }

    /** 더보기 in the room, then the sheet's row of that name, or its cancel button. */
    private fun sheet(action: String?) {
        activity.findViewById<View>(R.id.btnMore)!!.performClick()
        idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("BottomSheetFragment")!!.requireView()
        val rows = sheet.findViewById<RecyclerView>(R.id.sheetList)!!.apply { measure(0, 0); layout(0, 0, 480, 2000) }
        if (action == null) sheet.findViewById<View>(R.id.btnCancel)!!.performClick()
        else (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.name)!! }.single { it.text == action }.performClick()
        idle()
    }

    @Test
    fun leavingFinishesTheChatForBoth() {
        openRoom().send("잘 있어요")
        // a closed sheet takes its back stack entry with it: one Back leaves the room
        sheet(null)
        activity.onBackPressed()
        idle()
        assertTrue(activity.supportFragmentManager.fragments.none { it is ChattingRoomFragment })
        tapRow()
        sheet(null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        sheet("대화종료")
        clickYes()
        waitFor("the room closed") { activity.supportFragmentManager.fragments.none { it is ChattingRoomFragment } }
        assertTrue(activity.supportFragmentManager.fragments.last { it.isVisible } is ChattingListFragment)
        assertEquals(true, value("chattingList/$you/$key/isFinished"))
        assertNull(value("chattingmessage/$key"))
        // my side: the chat list moved it to the finished chats and removed its node
        waitFor("my entry archived") { value("chattingList/$me/$key") == null }
        assertEquals(listOf(key), database.finishedChatDao().getFinishedChatList().map { it.uuid })
    }

    @Test
    fun aFinishedChatMovesToTheFinishedList() {
        seedChat(me, you, finished = true)
        activity.supportFragmentManager.showFragmentInManager(ChattingListFragment())
        waitFor("the chat archived") { database.finishedChatDao().getFinishedChatList().any { it.uuid == key } }
        assertNull(value("chattingList/$me/$key"))
        val toFinished = activity.findViewById<View>(R.id.btnFinishedChat)!!
        assertEquals(View.VISIBLE, toFinished.visibility)
        toFinished.performClick()
        idle()
        val finishedList = activity.findViewById<RecyclerView>(R.id.finishedChatList)!!
        assertEquals(1, finishedList.adapter!!.itemCount)
        val row = finishedList.adapter!!.createViewHolder(finishedList, 0).also { finishedList.adapter!!.bindViewHolder(it, 0) }
        row.itemView.performClick()
        idle()
        val detail = activity.supportFragmentManager.fragments.filterIsInstance<FinishedChatDetailFragment>().single()
        assertEquals("상대.1990.남.서울", detail.requireView().findViewById<android.widget.TextView>(R.id.title)!!.text.toString())
        activity.supportFragmentManager.popBackStackImmediate()
        // in delete mode a tap deletes it; the emptied list closes and the way to it hides
        activity.findViewById<CheckBox>(R.id.checkDelete)!!.isChecked = true
        row.itemView.performClick()
        idle()
        clickYes()
        assertTrue(database.finishedChatDao().getFinishedChatList().isEmpty())
        waitFor("the list closed") { activity.supportFragmentManager.fragments.none { it is FinishedChatFragment } }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btnFinishedChat)!!.visibility)
    }

    @Test
    fun thePushIsSentOnlyWhenThePeersSettingsAllowIt() {
        val server = FcmSendServer.get()!!.apply { clear() }
        db.child("prod/userpublic/$you/authorized").setValue(true)
        db.child("prod/userprivate/$you/token").setValue(StandInPushServer.token(app))
        db.child("prod/userprivate/$you/isPushMessage").setValue(false)
        val room = openRoom()
        room.send("첫 메세지")
        repeat(30) { idle(); Thread.sleep(10) }
        assertNull(server.takeRequest(200))
        db.child("prod/userprivate/$you/isPushMessage").setValue(true)
        Thread.sleep(1100)
        room.send("두번째 메세지")
        var request: com.google.gson.JsonObject? = null
        waitFor("the send request") { request = server.takeRequest(10); request != null }
        assertEquals(StandInPushServer.token(app), request!!["to"].asString)
        assertEquals("두번째 메세지", request!!.getAsJsonObject("notification")["body"].asString)
        assertEquals(key, request!!.getAsJsonObject("data")["value"].asString)
        // delivered to this device's messaging service
        waitFor("the delivery") { shadowOf(app).peekNextStartedService() != null }
        assertEquals(WhisperMessagingService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun aReceivedPushIsNotified() {
        db.child("prod/userpublic/$you/authorized").setValue(true)
        db.child("prod/userprivate/$you/token").setValue(StandInPushServer.token(app))
        val list = ChattingListFragment()
        activity.supportFragmentManager.showFragmentInManager(list)
        idle()
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        fun push(type: String, value: String): Intent {
            list.sendPush(you, "$type 도착", PushType.MESSAGE, mapOf("type" to type, "value" to value))
            waitFor("the delivery") { shadowOf(app).peekNextStartedService() != null }
            val delivered = shadowOf(app).nextStartedService
            Robolectric.buildService(WhisperMessagingService::class.java, delivered).create().startCommand(0, 1)
            return delivered
        }
        // while the app shows, a message push makes no notification, a free key's does
        push("message", key)
        assertEquals(0, notifications.allNotifications.size)
        push("freekey", "$me.3.209901010000")
        assertEquals("freekey 도착", notifications.allNotifications.single().extras.getString("android.text"))
        // the app not showing: a message push is notified
        controller.pause().stop()
        push("message", key)
        val shown = notifications.allNotifications.single()
        // on a channel that exists, without which Android 8 and later post nothing
        assertNotNull((app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotificationChannel(shown.channelId))
        assertEquals("속삭임 메세지가 도착했습니다.", shown.extras.getString("android.title"))
        assertEquals("message 도착", shown.extras.getString("android.text"))
        // its tap opens MainActivity with the link for the main screen
        Robolectric.buildActivity(MainActivity::class.java, shadowOf(shown.contentIntent).savedIntent).setup()
        assertEquals("message" to key, App.pushLink)
        assertTrue(events.any { it is PushLinkEvent })
    }
}

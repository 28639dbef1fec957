/*
 * Drives UserListFragment inside MainActivity over users written under prod/userpublic in the
 * Realtime Database and thumbnails in Firestore's prod-userThumbnail. It covers paging, filters,
 * distance mode, search, profile and chat, and both thumbnail caches. Seeds go through user() and
 * thumbnail(), which record their paths so stop() removes them. Filter type and detail are placed
 * in SharedPreferences before start() builds the activity, and the fragment restores them from
 * there. idle() runs only what is due on the main looper, idleFor() also moves its clock, and
 * eventually() polls for work the list adapter does off the main thread.
 */
package com.dalvelor.whisper.nearby

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.bottomsheet.BottomSheetAction
import com.dalvelor.whisper.bottomsheet.BottomSheetFragment
import com.dalvelor.whisper.bottomsheet.BottomSheetListener
import com.dalvelor.whisper.model.Chatting
import com.dalvelor.whisper.model.RandomThumbnail
import com.dalvelor.whisper.model.UserPrivate
import com.dalvelor.whisper.model.UserPublic
import com.dalvelor.whisper.room.AppDatabase
import com.dalvelor.whisper.room.entity.LocalBlockUser
import com.dalvelor.whisper.thumbnail.random.RandomThumbnailFragment
import com.dalvelor.whisper.ui.base.MainActivity
import com.dalvelor.whisper.util.showFragmentInManager
import com.google.firebase.Timestamp
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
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
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Date

/** The nearby users tab, shown in MainActivity, on users seeded in the Realtime Database and Firestore stand-ins. */
@RunWith(RobolectricTestRunner::class)
class NearbyTabTest : KoinComponent {
    /**
     * Both this and the preferences come from Koin while the app's context is up; stop() ends it
     * after the activity.
     */
    private val database: AppDatabase by inject()
    private val shared: SharedPreferences by inject()
    private val rtdb get() = FirebaseDatabase.getInstance().reference
    /**
     * Each RTDB path and Firestore document a test writes, removed in stop() so the next test
     * starts without them.
     */
    private val paths = mutableListOf<String>()
    private val docs = mutableListOf<String>()
    private var controller: ActivityController<MainActivity>? = null
    /**
     * Taken once per instance; JUnit makes a new instance for each test, so each test seeds
     * relative to its own now.
     */
    private val now = System.currentTimeMillis()

    @After
    fun stop() {
        // Pause and stop before destroy, so the activity leaves through its normal lifecycle.
        controller?.pause()?.stop()?.destroy()
        paths.forEach { rtdb.child(it).removeValue() }
        docs.forEach { FirebaseFirestore.getInstance().document(it).delete() }
        // Lets the removals' callbacks run before Koin is stopped.
        idle()
        App.chattingList.clear()
        App.userPublic = null
        stopKoin()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Unlike idle(), advances the looper clock, which delayed posts need.
     */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** ListAdapter works out a new list on a background thread and hands it on to the main looper. */
    private fun eventually(check: () -> Boolean): Boolean {
        // Up to 100 tries 20 ms apart, about two seconds; returns false instead of throwing, so
        // the caller's assert reports the failure.
        repeat(100) { idle(); if (check()) return true; Thread.sleep(20) }
        return false
    }

    /**
     * In a Map sum, later pairs replace earlier ones, so fields can override the defaults; the
     * search test sets its own nickname this way.
     */
    private fun user(uid: String, updated: Long, vararg fields: Pair<String, Any>) {
        val path = "prod/userpublic/$uid"
        rtdb.child(path).setValue(mapOf("uuid" to uid, "nickname" to "n$uid", "updated" to updated) + fields)
        paths += path
    }

    /**
     * status defaults to 2; the recent-thumbnail test writes one with 1 and expects it kept out of
     * the cache.
     */
    private fun thumbnail(id: String, updated: Long, status: Int = 2) {
        val path = "prod-userThumbnail/$id"
        FirebaseFirestore.getInstance().document(path)
            .set(mapOf("thumbnail" to "t$id", "status" to status, "updated" to Timestamp(Date(updated))))
        docs += path
    }

    /**
     * Only storage is granted, so distance mode has to ask for location.
     */
    private fun start(filterType: Int = 0, filterDetail: Int = 0): Pair<MainActivity, UserListFragment> {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "nb-me")
        // commit() writes synchronously, so the fragment reads these values when it starts.
        shared.edit().putInt(UserListFragment.KEY_FILTER_TYPE, filterType)
            .putInt(UserListFragment.KEY_FILTER_DETAIL, filterDetail).commit()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        val fragment = UserListFragment()
        activity.supportFragmentManager.showFragmentInManager(fragment)
        idle()
        return activity to fragment
    }

    /**
     * Keeps list order and drops ids without the nb- prefix, so data from outside these tests does
     * not disturb the checks.
     */
    private fun UserListFragment.rows() =
        mUserListAdapter.contentList.map { (it as UserPublic).uuid }.filter { it.startsWith("nb-") }

    private fun MainActivity.shown(tag: String) = supportFragmentManager.findFragmentByTag(tag)

    private fun Fragment.list(id: Int) = requireView().findViewById<RecyclerView>(id)!!

    @Test
    fun listPagesBy20LeavesOutMeBlockedAndChattingAndThrottlesRefresh() {
        // The user's own location, from which the distances below are measured.
        App.userPublic = UserPublic(uuid = "nb-me", g = "wydm9", l = listOf(37.5665, 126.9780))
        user("nb-me", now - 1)
        user("nb-blocked", now - 2)
        user("nb-chat", now - 3)
        // nb-u00 to nb-u24, each 10 ms older than the one before, so nb-u00 is the newest of them.
        val users = (0 until 25).map { "nb-u%02d".format(it) }
        users.forEachIndexed { i, uid -> user(uid, now - 10 - i * 10L) }
        // one user with a stored location 0.05 degrees of longitude east (about 4.4 km)
        user("nb-u00", now - 10, "g" to "wydm9", "l" to listOf(37.5665, 127.0280))
        // Kept off the list through Room's local block table.
        database.localBlockUserDao().insertBlockUser(LocalBlockUser("nb-blocked"))
        // An open chat with nb-chat keeps that user off the list.
        App.chattingList["key"] = Chatting(user = "nb-chat")

        val (_, fragment) = start()
        // the first page is the 20 newest, less the user, the blocked user and the chat partner
        assertEquals(users.take(17), fragment.rows())
        val first = fragment.mUserListAdapter.contentList[0] as UserPublic
        assertEquals(4.4, first.distance!!, 0.1)
        // nb-u01 stores no location, so its distance stays null and its label is hidden.
        assertNull((fragment.mUserListAdapter.contentList[1] as UserPublic).distance)
        val list = fragment.list(R.id.userList)
        list.measure(0, 0); list.layout(0, 0, 480, 20000)
        // Two decimals: 4.4 shows as 4.40km.
        assertEquals("4.40km", list.getChildAt(0).findViewById<TextView>(R.id.distance)!!.text.toString())
        assertEquals(View.GONE, list.getChildAt(1).findViewById<View>(R.id.distance)!!.visibility)

        // the last row seen asks for the next page, below the cursor
        @Suppress("UNCHECKED_CAST")
        (RecyclerView::class.java.getDeclaredField("mScrollListeners").apply { isAccessible = true }
            .get(list) as List<RecyclerView.OnScrollListener>)
            .forEach { it.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE) }
        // The reflection above reads RecyclerView's private mScrollListeners and reports an idle
        // scroll state to each, as the end of a scroll would; it depends on that private field
        // name.
        idle()
        // The second page is appended: all 25, in order.
        assertEquals(users, fragment.rows())

        // a pull within a minute of the last load is refused; after it, the list is loaded again
        val refresh = fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.userListRefresh)!!
        // SwipeRefreshLayout keeps its listener private, so it is read by reflection and called as
        // a pull would call it.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener
        listener.onRefresh()
        idle()
        // The first load was moments ago, inside the one-minute window.
        assertEquals("너무 빠른 요청입니다.", ShadowToast.getTextOfLatestToast())
        assertEquals(25, fragment.rows().size)
        // Moved 61 s back, one second past the minute, so the next pull is allowed.
        shared.edit().putLong(UserListFragment.KEY_LAST_USER_REFRESHED, System.currentTimeMillis() - 61_000).commit()
        listener.onRefresh()
        idle()
        // A reload starts again at the first page of 17.
        assertEquals(users.take(17), fragment.rows())
    }

    @Test
    fun areaAndGenderFiltersKeepTheirGroupAndAreSaved() {
        // Each seed's areaupdated or genderupdated is its value times TIME_MILLI plus its update
        // time, so each value owns a band: nb-a0 in band 0, nb-a1 in band 1, nb-a2 in band 2.
        val group = UserListFragment.TIME_MILLI
        user("nb-a1", now - 10, "area" to 1, "areaupdated" to group + now - 10)
        // In area 1's band but flagged hidden, and left out below.
        user("nb-a1hidden", now - 20, "area" to 1, "areahidden" to true, "areaupdated" to group + now - 20)
        user("nb-a0", now - 5, "area" to 0, "areaupdated" to now - 5)
        user("nb-a2", now - 5, "area" to 2, "areaupdated" to 2 * group + now - 5)
        user("nb-g1", now - 10, "gender" to 1, "genderupdated" to group + now - 10)
        user("nb-g0", now - 3, "gender" to 0, "genderupdated" to now - 3)

        // area filter, detail 2 (the area of index 1), restored from the preferences
        val (_, fragment) = start(filterType = 1, filterDetail = 2)
        val type = fragment.requireView().findViewById<Spinner>(R.id.filterType)!!
        val detail = fragment.requireView().findViewById<Spinner>(R.id.filterDetail)!!
        // Both spinners show the positions saved before start().
        assertEquals(1, type.selectedItemPosition)
        assertEquals(2, detail.selectedItemPosition)
        // Of area 1's band only nb-a1 shows: the hidden one is dropped, and nb-a0 and nb-a2 lie in
        // other bands.
        assertEquals(listOf("nb-a1"), fragment.rows())

        // once the listeners are on, a change of type and detail is saved and reloads the list
        idleFor(600)
        // By the same pattern, type 2 with detail 2 picks gender band 1.
        type.setSelection(2)
        idleFor(100)
        detail.setSelection(2)
        idleFor(100)
        assertEquals(2, shared.getInt(UserListFragment.KEY_FILTER_TYPE, -1))
        assertEquals(2, shared.getInt(UserListFragment.KEY_FILTER_DETAIL, -1))
        // nb-g1 is the only seed in gender band 1; nb-g0 lies in band 0.
        assertEquals(listOf("nb-g1"), fragment.rows())
    }

    @Test
    fun distanceModeAsksForLocationThenListsUsersWithinTheRadiusByDistance() {
        // GeoFire's "g"/"l" nodes: about 3.3 km, 0.4 km and 22 km from the device
        user("nb-d1far", now - 1, "g" to "wydm9", "l" to listOf(37.5665, 127.0150))
        user("nb-d2near", now - 2, "g" to "wydm9", "l" to listOf(37.5665, 126.9820))
        user("nb-d3out", now - 3, "g" to "wydm9", "l" to listOf(37.5665, 127.2280))

        val manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
        // one fix a time, as the fused provider gives (the passive provider would hand each on again)
        shadowOf(manager).setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false)
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        // Distance mode is type 3; start() granted no location, so the fragment asks.
        val (activity, fragment) = start(filterType = 3, filterDetail = 0)
        val asked = shadowOf(activity).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // PERMISSION_GRANTED is 0, so the zero-filled IntArray reports each permission granted.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size))
        idle()
        val here = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 37.5665; longitude = 126.9780; time = System.currentTimeMillis()
        }
        // The first fix, with the device at the point the seeded distances are measured from.
        shadowOf(manager).simulateLocation(here)
        idle()
        // the next fix (an interval later) finds the users in the local cache and orders them when
        // the query is ready
        idleFor(3_601_000)
        // A copy of the first fix with fresh time and elapsedRealtimeNanos, so it reads as a new
        // fix and not as the old one again.
        shadowOf(manager).simulateLocation(Location(here).apply {
            time = System.currentTimeMillis(); elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
        })
        idle()
        // nb-d3out, about 22 km off, is outside the radius; the other two come nearest first.
        assertEquals(listOf("nb-d2near", "nb-d1far"), fragment.rows())
        val list = fragment.list(R.id.userList)
        list.measure(0, 0); list.layout(0, 0, 480, 4000)
        // Under 1 km, the label reads 1km 이내 instead of a number; the next row, about 3.3 km, uses
        // the locale's decimal separator, hence [.,].
        assertEquals("1km 이내", list.getChildAt(0).findViewById<TextView>(R.id.distance)!!.text.toString())
        assertTrue(list.getChildAt(1).findViewById<TextView>(R.id.distance)!!.text.toString().matches(Regex("3[.,]\\d\\dkm")))
        // a listed user's record changing, or a user coming within the radius, gives one row, not one per fix
        user("nb-d2near", now, "g" to "wydm9", "l" to listOf(37.5665, 126.9820))
        user("nb-d4new", now - 4, "g" to "wydm9", "l" to listOf(37.5665, 126.9800))
        idle()
        // nb-d2near rewritten stays one row; nb-d4new, 0.002 degrees east (about 0.18 km), is
        // nearer than nb-d2near yet comes last, after the ordered rows.
        assertEquals(listOf("nb-d2near", "nb-d1far", "nb-d4new"), fragment.rows())
    }

    @Test
    fun aLocationDeniedForGoodIsNotAskedForAgain() {
        val (activity, _) = start(filterType = 3, filterDetail = 0)
        val asked = shadowOf(activity).lastRequestedPermission
        // Each permission is reported denied.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        idle()
        // The same request object: nothing was asked after the denial.
        assertSame(asked, shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun nicknameSearchShowsTheUserAndOffersAChat() {
        // These fields override the defaults, so this nickname replaces the n-prefixed one.
        user("nb-s1", now - 1, "nickname" to "찾는사람", "birth" to 1990, "gender" to 1, "area" to 0)
        val (activity, _) = start()

        fun search(word: String): AlertDialog {
            activity.findViewById<View>(R.id.btnSearchUser)!!.performClick()
            // The input dialog; find() takes the first EditText depth-first in its window.
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            fun find(v: View): EditText? = v as? EditText
                ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
            find(dialog.window!!.decorView)!!.setText(word)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
            // idle() runs what is due; idleFor(1100) also lets work posted with a delay of up to
            // 1.1 s run before the latest dialog is taken.
            idleFor(1100)
            // After the search, this is the result dialog, not the input one.
            return ShadowAlertDialog.getLatestAlertDialog()
        }
        val found = search("찾는사람")
        // The nickname, then birth year 1990, then gender 1 shown as 여.
        assertTrue(shadowOf(found).message.toString().startsWith("찾는사람(1990년생.여."))
        assertEquals("대화신청", found.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        // An unknown nickname gets a message dialog too.
        assertEquals("없는 사용자입니다.", shadowOf(search("없는닉네임")).message.toString())
    }

    @Test
    fun rowOpensTheProfileAndTheBottomSheetHandsOnTheChosenAction() {
        user("nb-p1", now - 1, "birth" to 1992, "gender" to 0)
        App.UID = "nb-me"
        App.userPrivate = UserPrivate(uuid = "nb-me", keycnt = 5)
        val (activity, fragment) = start()
        val list = fragment.list(R.id.userList)
        list.measure(0, 0); list.layout(0, 0, 480, 4000)
        // The tall layout keeps every row laid out from the top, so child index and adapter
        // position match.
        list.getChildAt(fragment.mUserListAdapter.contentList.indexOfFirst { (it as UserPublic).uuid == "nb-p1" })
            .performClick()
        idle()
        assertNotNull(activity.shown("ProfileFragment"))

        // a chat asked for on the profile takes the user off the list
        App.userPublic = UserPublic(uuid = "nb-me", nickname = "나", birth = 1990)
        activity.findViewById<View>(R.id.txtSendMessage)!!.performClick()
        // Polled, since the message dialog shows only after background work.
        assertTrue(eventually { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        fun find(v: View): EditText? = v as? EditText
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(ask.window!!.decorView)!!.setText("안녕하세요")
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Polled until nb-p1 leaves the list once the chat is asked for.
        assertTrue(eventually { "nb-p1" !in fragment.rows() })
        // The chat request writes under prod/chattingList, which stop() then removes with the
        // seeds.
        paths += "prod/chattingList"

        var chosen: BottomSheetAction? = null
        // The listener records the action the sheet hands on.
        BottomSheetFragment.user(activity, object : BottomSheetListener {
            override fun onBottomSheetClicked(bottomSheetAction: BottomSheetAction) {
                chosen = bottomSheetAction
            }
        })
        idle()
        val sheet = activity.shown("BottomSheetFragment")!!
        val rows = sheet.list(R.id.sheetList)
        rows.measure(0, 0); rows.layout(0, 0, 480, 2000)
        val names = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.name)!!.text.toString() }
        assertEquals(listOf("전송", "차단", "신고"), names)
        // Row 1 is 차단 in the names above, so the sheet hands on BLOCK.
        rows.getChildAt(1).findViewById<TextView>(R.id.name)!!.performClick()
        idle()
        assertEquals(BottomSheetAction.BLOCK, chosen)
        // Choosing an action also closes the sheet.
        assertFalse(sheet.isAdded)
    }

    @Test
    fun recentThumbnailsAreCachedForADayAndATapOpensTheProfile() {
        val ids = (0 until 12).map { "nb-t%02d".format(it) }
        // nb-t00 to nb-t11, each a second older than the last, each with a userpublic record so a
        // tap can open a profile.
        ids.forEachIndexed { i, id -> thumbnail(id, now - i * 1000L); user(id, now - 100_000 - i) }
        // Status 1 and the newest of all, yet kept out of the cache.
        thumbnail("nb-tfailed", now, status = 1)
        val (activity, fragment) = start()
        val strip = fragment.list(R.id.rvUserThumbnail)
        // Twelve seeds and ten shown, while the cache checked next holds all twelve.
        assertEquals(10, strip.adapter!!.itemCount)
        val cached = { database.userThumbnailDao().getAllUserThumbnail().map { it.uid } }
        assertTrue(cached().containsAll(ids))
        assertFalse(cached().contains("nb-tfailed"))

        strip.measure(0, 0); strip.layout(0, 0, 2000, 200)
        strip.getChildAt(0).findViewById<View>(R.id.ivUserThumbnail)!!.performClick()
        idle()
        assertNotNull(activity.shown("ProfileFragment"))
        // ViewModelProvider(fragment) returns the fragment's own instance, whose loading flag must
        // be off after the tap.
        assertEquals(false, ViewModelProvider(fragment)[RecentThumbnailViewModel::class.java].loadingDialog.value)

        // within a day the strip comes from the cache; after it, from Firestore again
        thumbnail("nb-tnew", now + 1000)
        // A fresh fragment within the day reads the strip from the cache, so nb-tnew is not
        // fetched.
        activity.supportFragmentManager.showFragmentInManager(UserListFragment())
        idle()
        assertFalse(cached().contains("nb-tnew"))
        // Backdated 25 hours, past the day, so the next fragment fetches again.
        shared.edit().putLong("LAST_RECENT_UPDATED", System.currentTimeMillis() - 25 * 3_600_000L).commit()
        activity.supportFragmentManager.showFragmentInManager(UserListFragment())
        idle()
        assertTrue(cached().contains("nb-tnew"))
    }

    @Test
    fun randomThumbnailsAreCachedForFourHoursAndAGoneUserIsDropped() {
        val old = now - 400 * 86_400_000L
        // nb-rgone gets a thumbnail but no userpublic record.
        listOf("nb-r0", "nb-r1", "nb-rgone").forEachIndexed { i, id -> thumbnail(id, old - i) }
        user("nb-r0", now - 1)
        user("nb-r1", now - 2)
        val (activity, fragment) = start()
        fragment.requireView().findViewById<View>(R.id.txtMoreThumbnail)!!.performClick()
        idle()
        val random = activity.shown("RandomThumbnailFragment") as RandomThumbnailFragment
        val cached = { database.randomThumbnailDao().getAllRandomThumbnail().map { it.uid } }
        assertTrue(cached().containsAll(listOf("nb-r0", "nb-r1", "nb-rgone")))
        // The refresh time was stored with the fetch.
        assertTrue(shared.getLong("LAST_RANDOM_UPDATED", 0L) > 0L)

        val grid = random.list(R.id.rvUserThumbnail)
        // The grid's adapter is a ListAdapter, whose currentList gives positions by uid.
        @Suppress("UNCHECKED_CAST")
        val adapter = grid.adapter as androidx.recyclerview.widget.ListAdapter<RandomThumbnail, *>
        fun tap(id: String) {
            // Laid out anew before each tap, since the list may have changed.
            grid.measure(0, 0); grid.layout(0, 0, 480, 20000)
            val position = adapter.currentList.indexOfFirst { it.uid == id }
            grid.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.ivThumbnail)!!.performClick()
            idle()
        }
        tap("nb-rgone")
        // nb-rgone has no public record, so the tap fails and drops it.
        assertEquals("사용자 정보를 가져올 수 없습니다.", ShadowToast.getTextOfLatestToast())
        assertFalse(cached().contains("nb-rgone"))
        // Polled, since ListAdapter works out the new list off the main thread.
        assertTrue(eventually { adapter.currentList.none { it.uid == "nb-rgone" } })
        tap("nb-r0")
        assertNotNull(activity.shown("ProfileFragment"))

        // back closes the screen; opened again within four hours it shows the cache
        activity.supportFragmentManager.popBackStackImmediate()
        random.requireView().findViewById<View>(R.id.btn_back)!!.performClick()
        idle()
        assertNull(activity.shown("RandomThumbnailFragment"))
        thumbnail("nb-rnew", old + 1)
        idleFor(1100)
        fragment.requireView().findViewById<View>(R.id.txtMoreThumbnail)!!.performClick()
        idle()
        assertNotNull(activity.shown("RandomThumbnailFragment"))
        // Reopened within four hours, it shows the cache, without nb-rnew.
        assertFalse(cached().contains("nb-rnew"))

        // a refresh due, with the server holding none, still shows the cache
        activity.supportFragmentManager.popBackStackImmediate()
        // Each seeded thumbnail, nb-rnew too, is deleted, so a fetch would find none.
        docs.forEach { FirebaseFirestore.getInstance().document(it).delete() }
        // Five hours back, past the four-hour limit, so a refresh is due.
        shared.edit().putLong("LAST_RANDOM_UPDATED", System.currentTimeMillis() - 5 * 3_600_000L).commit()
        idleFor(1100)
        fragment.requireView().findViewById<View>(R.id.txtMoreThumbnail)!!.performClick()
        idle()
        val again = activity.shown("RandomThumbnailFragment")!!.list(R.id.rvUserThumbnail)
        // Two rows: the three first cached, less nb-rgone, which was dropped on its tap; nb-rnew
        // was never cached.
        assertTrue(eventually { again.adapter!!.itemCount == 2 })
    }
}

/*
 * Runs the signed-in home screen. On view creation it first checks that a user session exists,
 * otherwise it returns to the splash screen. It then runs one-shot checks against Firebase
 * Realtime Database and Firestore, builds the tab bar and pager, and attaches long-lived listeners
 * for ban status, user notifications and operator alerts. Shared state lives in App.userPublic,
 * App.userPrivate and App.UID; after a server write succeeds, methods patch these local copies so
 * later checks see the new values. Event-bus subscriptions are replaced in initView and dropped in
 * onDestroy, data listeners are removed in onDestroyView, and location is refreshed on every
 * onResume.
 */
package com.dalvelor.whisper.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.telephony.TelephonyManager
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.firebase.geofire.GeoFireUtils
import com.firebase.geofire.GeoHash
import com.firebase.geofire.GeoLocation
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.material.tabs.TabLayout
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.storage.FirebaseStorage
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.event.BanUserChangedEvent
import com.dalvelor.whisper.event.ClickUserThumbnailEvent
import com.dalvelor.whisper.event.ContainedBannedMacroEvent
import com.dalvelor.whisper.event.MainViewCreatedEvent
import com.dalvelor.whisper.event.PlusTransactionEvent
import com.dalvelor.whisper.event.PushLinkEvent
import com.dalvelor.whisper.event.TabChangeEvent
import com.dalvelor.whisper.event.ThumbnailStatusChangedEvent
import com.dalvelor.whisper.util2.AppUtils
import com.dalvelor.whisper.util2.clicks
import com.dalvelor.whisper.util.location.getGeoLocation
import com.dalvelor.whisper.util.location.isLocated
import com.dalvelor.whisper.util.location.isZero
import com.dalvelor.whisper.util2.mToKm
import com.dalvelor.whisper.manager.AppConfigManager
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.model.AnalyticsLogger
import com.dalvelor.whisper.model.BanUser
import com.dalvelor.whisper.model.DeviceInfo
import com.dalvelor.whisper.model.ReviewStatus
import com.dalvelor.whisper.room.entity.LocalFreeKey
import com.dalvelor.whisper.room.entity.UserNoti
import com.dalvelor.whisper.notification.UserNotiFragment
import com.dalvelor.whisper.profile.ProfileFragment
import com.dalvelor.whisper.setting.SettingFragment
import com.dalvelor.whisper.splash.SplashFragment
import com.dalvelor.whisper.verification.PhoneVerifier
import com.dalvelor.whisper.ui.base.BaseFragment
import com.dalvelor.whisper.util.containsEmpty
import com.dalvelor.whisper.util.isDayChanged
import com.dalvelor.whisper.util.isPast24Hours
import com.dalvelor.whisper.util.pastHours
import com.dalvelor.whisper.util.registerDeviceInfo
import com.dalvelor.whisper.util.showFragmentInManager

import kotlinx.android.synthetic.main.fragment_main.*

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.jetbrains.anko.alert
import rx.Subscription
import timber.log.Timber

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Owns two kinds of handles with different lifetimes: event-bus Subscriptions, released in
 * onDestroy, and database listener handles, released in onDestroyView.
 */
class MainFragment : BaseFragment(R.layout.fragment_main) {
    /**
     * Assigned in onViewCreated, after the uid check passes. It is read by updateLocation(), which
     * runs from onResume.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Resolved lazily through Koin. It is used only to ban the sender of a
     * ContainedBannedMacroEvent at the maximum level.
     */
    private val viewModel: BanViewModel by viewModel()
    /**
     * Used only by checkPhone(), which runs last in onViewCreated.
     */
    private val kcpAuthViewModel: PhoneVerifier by viewModel()
    /**
     * Each Subscription field below is unsubscribed before initView subscribes again and again in
     * onDestroy, so handlers are never registered twice.
     */
    private var clickUserThumbnailEvent: Subscription? = null
    private var mTabChangeEvent: Subscription? = null
    private var mPushLinkEvent: Subscription? = null
    private var mContainedBannedMacroEvent: Subscription? = null
    private var thumbnailStatusChanged: Subscription? = null
    /**
     * These handles let each check method and onDestroyView detach the previous listener. Without
     * them, a repeated call would stack duplicate listeners that keep firing after the view is
     * gone.
     */
    private var banUserRegistration: ListenerRegistration? = null
    private var userNotiRegistration: ListenerRegistration? = null
    private var systemAlertRef: DatabaseReference? = null
    private var systemAlertListener: ValueEventListener? = null

    override fun initView() {
        super.initView()
        // Unsubscribes any subscriptions left from an earlier initView so each event type has
        // exactly one handler. Null entries are skipped by the safe call.
        listOf(mTabChangeEvent, mPushLinkEvent, mContainedBannedMacroEvent, clickUserThumbnailEvent, thumbnailStatusChanged).forEach { it?.unsubscribe() }
        // Moves the pager to the requested index with smooth scrolling. The tab bar follows
        // through the TabLayoutOnPageChangeListener added in initLayout.
        mTabChangeEvent = EventBus.listen(TabChangeEvent::class.java).subscribe { e: TabChangeEvent ->
            mainPager?.setCurrentItem(e.index, true)
        }
        // Another push link can arrive while this screen is open, so the handler re-runs
        // checkPushLink. That method consumes App.pushLink, which means a repeated event with no
        // pending link does nothing.
        mPushLinkEvent = EventBus.listen(PushLinkEvent::class.java).subscribe { checkPushLink() }
        // Opening the notification list hides the new-item badge that checkUserNoti shows. The
        // click stream is tied to the fragment's disposables.
        btnUserNoti?.clicks(disposables = disposables) {
            imgNewBadge?.let { badge -> badge.isVisible = false }
            activity?.supportFragmentManager?.showFragmentInManager(UserNotiFragment())
        }
        btnSetting?.clicks(disposables = disposables) {
            activity?.supportFragmentManager?.showFragmentInManager(SettingFragment())
        }
        // Bans the sender named in the event through the ban view model.
        mContainedBannedMacroEvent = EventBus.listen(ContainedBannedMacroEvent::class.java).subscribe { e: ContainedBannedMacroEvent ->
            viewModel.banUserMax(e.from)
        }
        // Opens the tapped user's profile in the parent fragment manager, so the profile opens
        // over this screen rather than inside a pager page.
        clickUserThumbnailEvent = EventBus.listen(ClickUserThumbnailEvent::class.java).subscribe { e: ClickUserThumbnailEvent ->
            parentFragmentManager.showFragmentInManager(ProfileFragment.instance(e.userPublic))
        }
        // Reloads the avatar whenever another screen reports that the thumbnail or its review
        // status changed.
        thumbnailStatusChanged = EventBus.listen(ThumbnailStatusChangedEvent::class.java).subscribe { updateThumbnail() }
    }

    /**
     * A blank or missing thumbnail name clears the image. Otherwise it loads "/" + ROOT +
     * "/thumbnail/<name>.jpg" from Storage, so a name of "abc" becomes
     * "/<ROOT>/thumbnail/abc.jpg". The stroke colour is always set afterwards, and a missing
     * status counts as NOT_REGISTERED.
     */
    private fun updateThumbnail() {
        val thumbnail = App.userPublic?.thumbnail ?: ""
        val thumbnailStatusValue = App.userPublic?.thumbnailStatus ?: ReviewStatus.NOT_REGISTERED.value
        if (thumbnail.isNotBlank()) {
            val storage = FirebaseStorage.getInstance()
            val storageRef = storage.reference
            val pathThumbnail = storageRef.child("/" + AppEnvironment.ROOT + "/thumbnail/" + thumbnail + ".jpg")
            // Glide needs a context, so when the fragment is detached the load is skipped and the
            // previous image stays.
            context?.let {
                Glide.with(it)
                    .load(pathThumbnail)
                    .circleCrop()
                    .into(sivThumbnail)
            }
        } else {
            sivThumbnail.setImageBitmap(null)
        }
        // The when covers all four review statuses, each mapped to its own colour resource.
        sivThumbnail.setStrokeColorResource(when (ReviewStatus.Companion.creator(thumbnailStatusValue)) {
            ReviewStatus.NOT_REGISTERED -> R.color.auth_not_register
            ReviewStatus.WAITING -> R.color.auth_wait
            ReviewStatus.PASSED -> R.color.auth_pass
            ReviewStatus.FAILED -> R.color.auth_fail
        })
    }

    /**
     * Builds one tab per title, giving five tabs at positions 0 to 4. The pager and the tab bar
     * are then linked in both directions.
     */
    private fun initLayout() {
        // Tab Items
        val TAB_TITLES: List<String> = listOf("유저", "타임라인", "스토리", "사진", "대화창")

        // TabBar
        for (title in TAB_TITLES) {
            tabLayout?.newTab()?.apply {
                text = title
            }?.let { tab ->
                tabLayout?.addTab(tab)
            }
        }
        // ViewPager
        mainPager?.offscreenPageLimit = tabLayout?.tabCount ?: 0
        // Because offscreenPageLimit equals the tab count, every page is kept alive after it is
        // first created. The pages are children of this fragment, which is why onActivityResult
        // forwards results to childFragmentManager.fragments.
        mainPager?.adapter = PageAdapter(tabLayout?.tabCount ?: 0, childFragmentManager)
        // Keeps the selected tab in step when the user swipes the pager.
        mainPager?.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        mainPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Logs a screen name for each selected page. Positions 1 to 4 have their own names,
            // and position 0 falls through to the else branch.
            override fun onPageSelected(position: Int) {
                if (position <= 4) {
                    AnalyticsLogger.logScreen(
                        when (position) {
                            1 -> "타임라인"
                            2 -> "스토리"
                            3 -> "포토"
                            4 -> "대화창"
                            else -> "광장"
                        }
                    )
                }
            }
        })
        // Handles the opposite direction: selecting a tab moves the pager, and a null tab maps to
        // page 0.
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                mainPager?.currentItem = tab?.position ?: 0
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        // Opens the current user's own profile; nothing happens until App.userPublic is loaded.
        sivThumbnail?.setOnClickListener {
            App.userPublic?.let { userPublic ->
                parentFragmentManager.showFragmentInManager(ProfileFragment.instance(userPublic))
            }
        }
    }

    /**
     * Results delivered to this fragment are passed on to every child page, so pages that started
     * an activity can still handle its result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        for (fragment in childFragmentManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The bus subscriptions outlive the view and are released only here. Their handlers reach
     * views through null-safe synthetic accessors.
     */
    override fun onDestroy() {
        super.onDestroy()
        mTabChangeEvent?.unsubscribe()
        mPushLinkEvent?.unsubscribe()
        mContainedBannedMacroEvent?.unsubscribe()
        clickUserThumbnailEvent?.unsubscribe()
        thumbnailStatusChanged?.unsubscribe()
    }

    /**
     * Detaches the Firestore and Realtime Database listeners before the view is torn down and
     * clears the handles. A later check call then starts from a clean state.
     */
    override fun onDestroyView() {
        banUserRegistration?.remove()
        banUserRegistration = null
        userNotiRegistration?.remove()
        userNotiRegistration = null
        systemAlertListener?.let { listener -> systemAlertRef?.removeEventListener(listener) }
        systemAlertListener = null
        systemAlertRef = null
        super.onDestroyView()
    }

    /**
     * Runs on every return to the foreground, so the stored position is refreshed each time the
     * user comes back.
     */
    override fun onResume() {
        super.onResume()
        Timber.d("MainFragment onResume")
        updateLocation()
    }

    /**
     * Sends the user to the splash screen, with no back-stack entry, when either cached user
     * record is missing or unableUid() reports true.
     */
    override fun onStart() {
        Timber.d("MainFragment onStart")
        super.onStart()
        if (App.userPrivate == null
            || App.userPublic == null
            || unableUid()
        ) {
            activity?.let {
                it.supportFragmentManager.showFragmentInManager(SplashFragment(), addToBackStack = false)
            }
            return
        }
    }

    /**
     * When the uid check fails it returns before any setup, so none of the listeners or the
     * location client is created. Checks that write to the database run before initLayout, and the
     * listener-based checks are attached last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("MainFragment onViewCreated")
        if (unableUid()) {
            activity?.let {
                it.supportFragmentManager.showFragmentInManager(SplashFragment(), addToBackStack = false)
            }
            return
        }
        Timber.d("MainFragment onViewCreated after??")

        // Must be set here, before onResume calls updateLocation.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())
        updateToken()
        App.userPublic?.let {
            // The Crashlytics user id is set only when the uuid is not blank, which avoids
            // recording an empty id.
            FirebaseCrashlytics.getInstance().apply {
                if (it.uuid.trim().isNotBlank()) {
                    setUserId(it.uuid)
                }
            }
        }
        // Runs before the review and key checks, so the locally reset counters are what those
        // checks read, provided the batch write has already succeeded.
        checkDailyReset()

        activity?.let { act ->
            Toast.makeText(act, R.string.app_use_warning, Toast.LENGTH_SHORT).show()
        }
        // Tells other components that the main screen exists, so they can start work that depends
        // on it.
        EventBus.publish(MainViewCreatedEvent())
        checkReview()
        initLayout()
        checkDeniedPhoto()
        checkSystemAlert()
        checkPushLink()
        // Shows the info toast once: the flag is saved before the toast, so later launches skip
        // it.
        activity?.let { act ->
            if (!PreferenceManager.getDefaultSharedPreferences(act).getBoolean(KEY_ALARM_INFO, false)) {
                activity?.let { act ->
                    PreferenceManager.getDefaultSharedPreferences(act).edit().putBoolean(KEY_ALARM_INFO, true).apply()
                }
                activity?.let { act ->
                    Toast.makeText(act, R.string.free_ke_info, Toast.LENGTH_SHORT).show()
                }
            }
        }

        checkDeviceInfo()
        // The daily free-key charge is not attempted on emulators.
        if (!AppConfigManager.instance.isEmulator) {
            checkDailyKeyCharge()
        }
        checkUserNoti()
        checkBanUser()
        AnalyticsLogger.logScreen("광장")

        updateThumbnail()
        checkPhone()
    }

    /**
     * Listens to this user's document in the "<ROOT>-banUser" collection. An existing document
     * becomes App.banUser and a missing one clears it to null; both cases publish
     * BanUserChangedEvent. When an error occurs, the previous App.banUser value is kept.
     */
    private fun checkBanUser() {
        banUserRegistration?.remove()
        banUserRegistration = FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-banUser")
            .document(App.UID)
            .addSnapshotListener { snapshot, error ->
                if (error == null) {
                    App.banUser = if (snapshot != null && snapshot.exists()) snapshot.toObject(BanUser::class.java) else null
                    EventBus.publish(BanUserChangedEvent())
                }
            }
    }

    /**
     * Charges only when all three hold: fewer than 10 keys, keyUpdated older than 24 hours, and
     * the locally saved last-charge time older than 24 hours. Example: 7 keys, keyUpdated 30 hours
     * ago and last charge 26 hours ago gives a charge; a null keyUpdated makes the second test
     * false.
     */
    private fun checkDailyKeyCharge() {
        // 열쇠 10개가 채우지지 않은 경우
        // ignoreDailykey 24시간이 넘었으면

        // 1. keyUpdated 키 업데이트 시간으로부터 24시간이 지나지 않았으면...
        //    ignoreDailyKeyAt이 24시간이 지나지 않았으면... 업데이트 하지 않는다.
        // 2. keyUpdated 키 업데이트 시간으로부터 24시간이 지났고...
        //    ignoreDailyKeyAt이 24시간이 지났으면... 업데이트 한다.
        // 3. keyUpdated 키 업데이트 시간으로부터 24시간이 지났고...
        //    ignoreDailyKeyAt이 24시간이 지나지 않았으면... 업데이트 하지 않는다.
        var ignoreDailyKeyAt = 0L
        // When the fragment is detached, the saved time is not read and stays 0.
        activity?.let { act ->
            ignoreDailyKeyAt = PreferenceManager.getDefaultSharedPreferences(act).getLong(LAST_IGNORE_DAILY_KEY_CHARGE, 0L)
        }
        val keycnt = App.userPrivate?.keycnt ?: 0
        if (keycnt < 10 && App.userPrivate?.keyUpdated?.let { pastHours(it, 24) } == true && pastHours(ignoreDailyKeyAt, 24)) {
            chargeDailyFree()
        }
    }

    // 갱신 시각, 신고/보상 횟수, 기간이 지난 사진 제한을 초기화한다.
    private fun checkDailyReset() {
        // Every server change is collected into one map and sent with a single multi-path
        // updateChildren call. All fields therefore share the same timestamp, taken once here.
        val ts = System.currentTimeMillis()
        val values = HashMap<String, Any?>()
        val uid = App.UID
        val userPublic = App.userPublic
        if (userPublic != null) {
            // timestamp update

            val area = userPublic.area
            val birth = userPublic.birth
            val gender = userPublic.gender

            // Throttles the timestamp writes. For example, if the last write was at 10:00, the
            // next one happens only after 11:00 on this device.
            val lastUpdateTimeMillis = PreferenceManager.getDefaultSharedPreferences(activity).getLong(PREF_LAST_UPDATE_TIME, 0L)
            // 마지막 갱신 후 1시간이 지났을 때만 갱신한다.
            val calculatedTimeMillis = lastUpdateTimeMillis + 3600000L

            if (calculatedTimeMillis < ts) {
                values[AppEnvironment.ROOT + "/userpublic/" + uid + "/updated"] = ts
                // Each "...updated" value joins the attribute and the timestamp as text and parses
                // the result back as a number: an area of 12 with a ts of 345 becomes 12345. The
                // text must consist only of digits, otherwise toLong throws.
                values[AppEnvironment.ROOT + "/userpublic/" + uid + "/areaupdated"] = ("" + area + ts).toLong()
                values[AppEnvironment.ROOT + "/userpublic/" + uid + "/birthupdated"] = ("" + birth + ts).toLong()
                values[AppEnvironment.ROOT + "/userpublic/" + uid + "/genderupdated"] = ("" + gender + ts).toLong()
                // Saved synchronously, before the server write is attempted, so the one-hour
                // window restarts even if that write later fails.
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong(PREF_LAST_UPDATE_TIME, ts).commit()
            }

            // 신고 횟수, 보상금 초기화
            val reportcnt = App.userPrivate?.reportcnt ?: 0
            // The report count is reset only when it is above zero and isDayChanged reports a new
            // day since reportdt. The reset also moves reportdt to now.
            if (reportcnt > 0) {
                if (App.userPrivate?.reportdt?.let { isDayChanged(it, ts) } == true) {
                    values[AppEnvironment.ROOT + "/userprivate/" + uid + "/reportcnt"] = 0
                    values[AppEnvironment.ROOT + "/userprivate/" + uid + "/reportdt"] = ts
                }
            }

            // Unlike the report count, the reward count is reset on a day change whatever its
            // current value.
            if (App.userPrivate?.rewarddt?.let { isDayChanged(it, ts) } == true) {
                values[AppEnvironment.ROOT + "/userprivate/" + uid + "/rewardcnt"] = 0
                values[AppEnvironment.ROOT + "/userprivate/" + uid + "/rewarddt"] = ts
            }

            // 사진 제한
            val timeLimit = Calendar.getInstance()
            // timeLimit is now minus photolimit hours. For example, with a limit of 24, an entry
            // stamped 30 hours ago is older than timeLimit, so it is removed.
            timeLimit.add(Calendar.HOUR, -AppConfigManager.instance.settings.timeline.photolimit)
            val phototl = App.userPrivate?.phototl
            if (phototl != null) {
                for (key in phototl.keys) {
                    val value: Any = App.userPrivate?.phototl?.get(key) ?: 0
                    val now = System.currentTimeMillis()
                    // A Boolean entry is turned into a timestamp right away, both in the local map
                    // and on the server through its own setValue outside the batch. The expiry
                    // test below needs a Long, so a converted entry is not checked on this pass.
                    if (value is Boolean) {
                        App.userPrivate?.phototl?.put(key, now)
                        val path = "${AppEnvironment.ROOT}/userprivate/${uid}/phototl/${key}"
                        // When containsEmpty flags the path, only this entry is skipped; the loop
                        // goes on with the other keys.
                        if (path.containsEmpty(activity, action = "setValue")) {
                            continue
                        }
                        FirebaseDatabase.getInstance().reference.child(path).setValue(now)
                    }
                    if (value is Long && timeLimit.timeInMillis - value > 0) {
                        // A null value in updateChildren deletes that node, which lifts the photo
                        // limit for this key.
                        values["${AppEnvironment.ROOT}/userprivate/${uid}/phototl/${key}"] = null
                    }
                }
            }

            // Nothing is sent when no change was collected. When containsEmpty flags the map, the
            // whole batch is dropped, including the resets.
            if (values.size > 0) {
                if (values.containsEmpty(activity)) {
                    return
                }
                // Once the server accepts the batch, the local copies are patched by re-checking
                // the same day-change conditions that added the paths.
                FirebaseDatabase.getInstance().reference.updateChildren(values).addOnSuccessListener {
                    App.userPublic?.updated = ts
                    // 신고를 당한게 있다면 날짜가 바뀌면 0으로 바꾼다.
                    if (App.userPrivate?.reportcnt ?: 0 > 0) {
                        if (App.userPrivate?.reportdt?.let { isDayChanged(it, ts) } == true) {
                            App.userPrivate?.reportcnt = 0
                            App.userPrivate?.reportdt = ts
                        }
                    }

                    // 보상 날짜가 바뀌면 초기화한다.
                    if (App.userPrivate?.rewarddt?.let { isDayChanged(it, ts) } == true) {
                        App.userPrivate?.rewardcnt = 0
                        App.userPrivate?.rewarddt = ts
                    }
                }
            }
        }
    }

    /**
     * Without either location permission, any stored position is cleared. Otherwise the last known
     * fix is used, and a null fix is ignored. A new position is written when none was stored or
     * the fix is more than 1.1 km from it: 0.8 km away writes nothing, 1.5 km away writes.
     */
    private fun updateLocation() {
        val context = this.context ?: return
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // TODO: Consider calling
            //    ActivityCompat#requestPermissions
            // here to request the missing permissions, and then overriding
            //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
            //                                          int[] grantResults)
            // to handle the case where the user grants the permission. See the documentation
            // for ActivityCompat#requestPermissions for more details.
            resetLocation()
            return
        }
        fusedLocationClient.lastLocation.addOnSuccessListener { location: Location? ->
            location?.let {
                val last = App.userPublic?.let { userPublic -> userPublic.getGeoLocation() }
                val current = GeoLocation(location.latitude, location.longitude)
                // Despite its name, this flag means "write a new location", not "the location is
                // zero".
                val isZero = last == null || GeoFireUtils.getDistanceBetween(last, current).mToKm() > 1.1
                if (isZero) {
                    updateLocation(current)
                }
            }
        }
    }

    private fun startLocationUpdates() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
        }
    }

    /**
     * Writes the 0,0 marker only when the user currently has a position, which avoids a write on
     * every resume while permission is denied.
     */
    private fun resetLocation() {
        val userPublic = App.userPublic
        if (userPublic != null && userPublic.isLocated()) {
            updateLocation(GeoLocation(0.0, 0.0))
        }
    }

    /**
     * Writes the two fields "g" (geohash) and "l" (latitude and longitude) under userpublic/<uid>
     * in one update. A blank uid writes nothing.
     */
    private fun updateLocation(location: GeoLocation) {
        val uid = App.UID
        if (uid.isBlank()) {
            return
        }
        val ref: DatabaseReference = FirebaseDatabase.getInstance().reference.child("${AppEnvironment.ROOT}/userpublic/${uid}")
        val map: MutableMap<String, Any> = mutableMapOf()
        // A zero location stores an empty string in place of a geohash.
        map["g"] = if (location.isZero()) "" else GeoHash(location).getGeoHashString()
        map["l"] = listOf(location.latitude, location.longitude)
        ref.updateChildren(map)
    }

    /**
     * Reads the cached messaging token and returns when there is none. It writes the token only
     * when it is not blank and differs from the stored one, so an unchanged token costs no write.
     */
    private fun updateToken() {
        val instance = FirebaseInstanceId.getInstance()
        val token = instance.token ?: return
        Timber.d("token : received")
        val uid = App.UID
        if (!token.isBlank() && App.userPrivate?.token != token) {
            val values = HashMap<String, Any?>()
            values["${AppEnvironment.ROOT}/userprivate/${uid}/token"] = token
            if (values.containsEmpty(activity)) {
                return
            }
            FirebaseDatabase.getInstance().reference.updateChildren(values)
        }
    }

    /**
     * On yes, it calls AppUtils.update and credits 10 keys by publishing a PlusTransactionEvent
     * for the keycnt path, so this method does not write the key count itself. It then marks
     * isReview true, which stops checkReview from asking again. No is a no-op.
     */
    private fun showReviewPopup() {
        val uid = App.UID
        context?.let {
            it.alert {
                message = "리뷰를 남겨주시면 열쇠 10개를 충전해드립니다. 항상 안정되고 좋은 서비스로 보답하겠습니다."
                positiveButton(android.R.string.yes) {
                    AppUtils.update(activity)
                    EventBus.publish(
                        PlusTransactionEvent("${AppEnvironment.ROOT}/userprivate/${uid}/keycnt", 10)
                    )
                    // This path is keyed by App.userPrivate's uuid, while the key path uses
                    // App.UID.
                    val path = "${AppEnvironment.ROOT}/userprivate/${App.userPrivate?.uuid}/isReview"
                    if (!path.containsEmpty(activity, isMsg = false)) {
                        FirebaseDatabase.getInstance().reference.child(path).setValue(true)
                    }
                }
                negativeButton(android.R.string.no) {}
            }.show()
        }
    }

    /**
     * Writes visitCnt + 1 and lastVisit together, and patches the local copy only after the server
     * accepts both. For example, a count of 3 becomes 4.
     */
    private fun updateVisitCnt() {
        val uid = App.UID
        val visitCnt = App.userPrivate?.visitCnt ?: 0
        val now = System.currentTimeMillis()
        val values = HashMap<String, Any?>()
        values["${AppEnvironment.ROOT}/userprivate/${uid}/visitCnt"] = visitCnt.plus(1)
        values["${AppEnvironment.ROOT}/userprivate/${uid}/lastVisit"] = now
        if (values.containsEmpty(activity)) {
            return
        }
        FirebaseDatabase.getInstance().reference.updateChildren(values).addOnSuccessListener {
            App.userPrivate?.visitCnt = visitCnt.plus(1)
            App.userPrivate?.lastVisit = now
        }
    }

    /**
     * Runs only while isReview is false, visitCnt is 5 or less and the ASK_VISIT preference is
     * unset, and at most once per 24 hours after lastVisit. Below 5 it counts the visit; at
     * exactly 5 it shows the popup without counting, so it keeps asking daily until isReview is
     * set.
     */
    private fun checkReview() {
        val isReview = App.userPrivate?.isReview ?: false
        val visitCnt = App.userPrivate?.visitCnt ?: 0
        val lastVisit = App.userPrivate?.lastVisit ?: 0L
        val askVist = activity?.let { PreferenceManager.getDefaultSharedPreferences(it).getBoolean(ASK_VISIT, false) } ?: false

        if (!isReview && visitCnt <= 5 && !askVist) {
            if (!isPast24Hours(lastVisit, context, false)) {
                return
            }

            if (visitCnt >= 5) {
                showReviewPopup()
            } else {
                updateVisitCnt()
            }
        }
    }

    /**
     * Clears App.pushLink before acting, so each link is handled at most once even when
     * PushLinkEvent fires again. Only the free-key type is handled here.
     */
    private fun checkPushLink() {
        val pushLink = App.pushLink ?: return
        val type = pushLink.first
        val data = pushLink.second
        App.pushLink = null
        if (type == PUSH_LINK_FREE_KEY) {
            // The free-key payload is read as uuid, key count and a yyyyMMddHHmm start time, in
            // that order, separated by dots.
            val values = data.split(".")
            val uuid = values[0]
            val freekey = values[1].toInt()
            val start = SimpleDateFormat("yyyyMMddHHmm").parse(values[2]).time
            val now = System.currentTimeMillis()
            // The local Room record per uuid stops the same link from crediting twice. The record
            // is saved even when no keys are credited, so a replay is ignored too.
            val localFreeKey = database.freeKeyDao().localFreeKeyExist(uuid)
            if (localFreeKey == null) {
                database.freeKeyDao().insertLocalFreeKey(LocalFreeKey(uuid, freekey, start))
                // Keys are credited only when the start time is now or later. The credit goes
                // through PlusTransactionEvent and is followed by a confirmation dialog.
                if (start >= now) {
                    EventBus.publish(PlusTransactionEvent("${AppEnvironment.ROOT}/userprivate/${App.UID}/keycnt", freekey))
                    context?.let {
                        it.alert {
                            message = "열쇠 ${freekey}개가 충전되었습니다."
                            positiveButton(android.R.string.ok) {}
                        }.show()
                    }
                }
            }
        }
    }

    /**
     * Reads the denied-photo counter once. A count above zero shows the count to the user and then
     * writes 0, so the same denials are not reported again.
     */
    private fun checkDeniedPhoto() {
        val uid = App.UID
        val path = "${AppEnvironment.ROOT}/userprivate/${uid}/deniedphoto"
        if (path.containsEmpty(activity)) {
            return
        }
        FirebaseDatabase.getInstance().reference.child(path).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                if (snapshot.exists()) {
                    val deniedCount = snapshot.getValue(Int::class.java) ?: 0
                    if (deniedCount > 0) {
                        context?.let {
                            it.alert {
                                message = "${deniedCount}개의 포토가 반려되었습니다. 인물 사진만 정상 등록 가능합니다."
                                positiveButton(android.R.string.ok) {}
                            }.show()
                        }
                        val values = HashMap<String, Any?>()
                        values["${AppEnvironment.ROOT}/userprivate/${uid}/deniedphoto"] = 0
                        if (values.containsEmpty(activity)) {
                            return
                        }
                        FirebaseDatabase.getInstance().reference.updateChildren(values)
                    }
                }
            }

            override fun onCancelled(error: DatabaseError) {
            }
        })
    }

    /**
     * Keeps a persistent listener on systemalert/<uid>. When a message arrives, it is shown in a
     * dialog the user cannot cancel, and then the node is deleted. Any earlier listener is
     * detached first.
     */
    private fun checkSystemAlert() {
        val uid = App.UID
        if (uid.isBlank()) {
            return
        }
        val path = "${AppEnvironment.ROOT}/systemalert/${uid}"
        if (path.containsEmpty(activity, action = "addValue")) {
            return
        }
        systemAlertListener?.let { listener -> systemAlertRef?.removeEventListener(listener) }
        val alertRef = FirebaseDatabase.getInstance().reference.child(path)
        systemAlertRef = alertRef
        systemAlertListener = alertRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                if (snapshot.exists()) {
                    try {
                        val alertValue = snapshot.value
                        // Anything other than a map holding a String "message" is ignored and left
                        // in place.
                        if (alertValue is HashMap<*, *>) {
                            val message = alertValue["message"]
                            if (message is String) {
                                context?.let { ctx ->
                                    ctx.alert {
                                        title = "운영자 메세지"
                                        this.message = message
                                        isCancelable = false
                                        positiveButton(android.R.string.ok) {}
                                    }.show()
                                }
                                val systemalertPath = "${AppEnvironment.ROOT}/systemalert/${uid}"
                                if (systemalertPath.containsEmpty(activity, action = "setValue")) {
                                    return
                                }
                                // Deleting the node fires this listener again with no data. The
                                // exists() check then ignores that call, so the dialog is not
                                // shown twice.
                                FirebaseDatabase.getInstance().reference.child(systemalertPath).setValue(null)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onCancelled(error: DatabaseError) {
            }
        })
    }

    /**
     * Reads this user's "<ROOT>-DeviceInfo" document. If it exists, only the fields that differ
     * from the current nickname, app version, auth uid and network operator are sent. If it is
     * missing, the record is created through registerDeviceInfo.
     */
    private fun checkDeviceInfo() {
        val uid = App.UID
        if (uid.isBlank()) {
            return
        }
        FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-DeviceInfo").document(uid)
            .get()
            .addOnSuccessListener { document ->
                if (document != null && document.exists()) {
                    val deviceInfo = document.toObject(DeviceInfo::class.java)
                    if (deviceInfo != null) {
                        val map = hashMapOf<String, Any?>()
                        try {
                            val telephonyManager = context?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                            val packageInfo: PackageInfo? = context?.packageManager?.getPackageInfo(requireContext().packageName, 0)
                            if (deviceInfo.nickname != App.userPublic?.nickname) {
                                map["nickname"] = App.userPublic?.nickname
                            }
                            if (deviceInfo.versionName != packageInfo?.versionName) {
                                map["versionName"] = packageInfo?.versionName
                            }
                            if (deviceInfo.authUid != FirebaseAuth.getInstance().currentUser?.uid) {
                                map["authUid"] = FirebaseAuth.getInstance().currentUser?.uid
                            }
                            // From API 28 the long version code is read and narrowed to Int; older
                            // versions use the deprecated Int field. This keeps the comparison
                            // type the same across versions.
                            val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo?.longVersionCode?.toInt() else packageInfo?.versionCode
                            if (deviceInfo.versionCode != versionCode) {
                                map["versionCode"] = versionCode
                            }

                            // A missing telephony service counts as an empty operator string.
                            val networkOperator = telephonyManager?.networkOperator ?: ""

                            if (deviceInfo.networkOperator != networkOperator) {
                                map["networkOperator"] = networkOperator
                            }

                            // Any exception while collecting the fields skips this update; it is
                            // printed and not rethrown.
                            FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-DeviceInfo").document(uid).update(map)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    // A missing nickname is registered as an empty string.
                    val nickname = App.userPublic?.nickname ?: ""
                    context?.let {
                        it.registerDeviceInfo(uid, nickname)
                    }
                }
            }
    }

    /**
     * Sets the badge from the local unread count first. It then listens only for Firestore
     * notifications for this user created after the newest locally stored one; when none is
     * stored, it starts from time 0. New results are saved to Room and the badge is shown.
     */
    private fun checkUserNoti() {
        val unreadNotiCount = database.userNotiDao().getUnreadNotiCount()
        imgNewBadge.visibility = if (unreadNotiCount > 0) View.VISIBLE else View.GONE
        val latestNoti = database.userNotiDao().getLatestNoti()
        val latestCreated = Timestamp(Date(latestNoti?.createdAt ?: 0L))
        userNotiRegistration?.remove()
        userNotiRegistration = FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-userNoti")
            .whereEqualTo("user", App.UID)
            .whereGreaterThan("created", latestCreated)
            .addSnapshotListener { snapshot, error ->
                if (error == null && snapshot != null && !snapshot.isEmpty) {
                    val notiList = ArrayList<UserNoti>()
                    for (document in snapshot.documents) {
                        var userNoti: UserNoti? = null
                        if (document.exists()) {
                            try {
                                userNoti = document.toObject(UserNoti::class.java)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // The Firestore document id becomes the local uid, and createdAt
                            // stores the created timestamp in milliseconds, which is what the next
                            // run's query starts from.
                            userNoti?.uid = document.id
                            userNoti?.createdAt = userNoti?.created?.toDate()?.time ?: 0L
                        }
                        // A document that fails to convert is left out, and the rest of the batch
                        // is still saved.
                        userNoti?.let { notiList.add(it) }
                    }
                    database.userNotiDao().insertAll(notiList)
                    imgNewBadge?.let { badge -> badge.isVisible = true }
                }
            }
    }

    /**
     * The daily grant is 5 keys minus a ban penalty, plus 1 for an approved thumbnail. It is
     * capped so the total does not pass 10. Example: bannedcnt 1 means a penalty of 2, giving 3; a
     * passed thumbnail makes 4; with 8 keys held the total would be 12, so only 2 are granted.
     */
    private fun chargeDailyFree() {
        val now = System.currentTimeMillis()
        val values = HashMap<String, Any?>()
        val keycnt = App.userPrivate?.keycnt ?: 0
        val bannedcnt = App.userPrivate?.bannedcnt ?: 0
        val uid = App.UID
        val isThumbnailRegister = App.userPublic?.thumbnail?.isNotBlank() == true && App.userPublic?.thumbnailStatus == ReviewStatus.PASSED.value

        // 정지 횟수에 따라 차감되는 열쇠 개수
        val dayFree = when {
            // Three or more bans remove the whole base grant. Such a user then gets either 1 key
            // for an approved thumbnail or nothing, because of the return below.
            bannedcnt >= 3 -> 5
            bannedcnt == 2 -> 4
            bannedcnt == 1 -> 2
            else -> 0
        }

        var freeKey = 5 - dayFree
        if (isThumbnailRegister) {
            freeKey += 1
        }

        if (freeKey < 1) {
            return
        }
        // 무료 충전후 열쇠 개수가 10인 넘는 경우 10 - keyCnt 개수만큼만 충전한다.
        if (freeKey + keycnt > 10) {
            // With the caller's check of fewer than 10 keys, this cap keeps freeKey at least 1.
            freeKey = 10 - keycnt
        }
        // Only keyUpdated is written directly, and the server sets the time. The keys themselves
        // are added later through PlusTransactionEvent, after this write succeeds.
        values["${AppEnvironment.ROOT}/userprivate/${uid}/keyUpdated"] = ServerValue.TIMESTAMP
        if (values.containsEmpty(activity)) {
            return
        }
        // show() is matched by hide() on both the success and the failure path.
        show()
        FirebaseDatabase.getInstance().reference.updateChildren(values).addOnSuccessListener {
            hide()
            activity?.let {
                // Saving the charge time locally lets checkDailyKeyCharge skip the next 24 hours
                // even before keyUpdated is reloaded.
                PreferenceManager.getDefaultSharedPreferences(it).edit().putLong(LAST_IGNORE_DAILY_KEY_CHARGE, now).apply()
            }
            App.userPrivate?.keyUpdated = now
            // The dialog text is built from two parts: one depends on whether the user has any
            // bans, the other on the thumbnail bonus.
            val isBanned = (App.userPrivate?.bannedcnt ?: 0) > 0
            context?.let {
                val alert = AlertDialog.Builder(it)
                alert.setMessage(
                    (if (isBanned) it.getString(R.string.alert_daily_free_charged_banned) else it.getString(R.string.alert_daily_free_charged)) +
                            (if (isThumbnailRegister) it.getString(R.string.extra_free_key_added) else it.getString(R.string.extra_free_key_info))
                )
                alert.setPositiveButton(android.R.string.ok) { _, _ -> }
                alert.create().show()
            }
            // Publishes the computed amount only after the dialog is set up, so the key count
            // changes only when the timestamp write succeeded.
            EventBus.publish(PlusTransactionEvent("${AppEnvironment.ROOT}/userprivate/${uid}/keycnt", freeKey))
        }.addOnFailureListener {
            // On failure, no keys and no local timestamps change, so the charge can be tried again
            // on the next view creation.
            context?.let { ctx ->
                Toast.makeText(ctx, R.string.error_try_again, Toast.LENGTH_SHORT).show()
            }
            hide()
        }
    }

    /**
     * Passes the phone check to PhoneVerifier with the current context. It needs an attached
     * fragment, which is true when called from onViewCreated.
     */
    private fun checkPhone() {
        kcpAuthViewModel.checkPhone(requireContext())
    }

    /**
     * The "KEY_", "PREF_", "LAST_" and "ASK_" constants name SharedPreferences entries.
     * PUSH_LINK_FREE_KEY is matched against the type stored in App.pushLink.
     */
    companion object {
        const val TAB_WHISPER = 0
        const val TAB_TIMELINE = 1
        const val TAB_CHATTING = 2
        const val TAB_SETTING = 3
        const val PUSH_LINK_FREE_KEY = "freekey"
        const val PUSH_LINK_STORY = "story"
        const val PUSH_LINK_MESSAGE = "message"
        const val LAST_IGNORE_DAILY_KEY_CHARGE = "LAST_IGNORE_DAILY_KEY_CHARGE"
        const val KEY_AGREE = "KEY_AGREE"
        const val KEY_ALARM_INFO = "KEY_ALARM_INFO"
        const val PREF_LAST_UPDATE_TIME = "PREF_LAST_UPDATE_TIME"
        const val PREF_NOTIFY_REGISTER_USER_THUMBNAIL_POPUP = "PREF_NOTIFY_REGISTER_USER_THUMBNAIL_POPUP"
        const val VISIT_COUNT = "VISIT_COUNT"
        const val ASK_VISIT = "ASK_VISIT"
    }
}

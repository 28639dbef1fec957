/*
 * Drives the settings screen: a profile summary, a key balance with a daily free charge countdown,
 * a menu list, thumbnail upload, and request flows for penalty release, nickname re-enabling and
 * account withdrawal. Most screen data is read from the App-wide user objects (userPublic,
 * userPrivate, banUser), and event-bus subscriptions re-render the matching section when those
 * change. Longer work goes to SettingViewModel, WithdrawViewModel, ThumbnailViewModel or straight
 * to Firebase, bracketed by show() and hide() for the spinner. Request flows run as chains of
 * checks, each step calling the next only when its condition holds. Withdrawal deletes Firestore
 * data, then Realtime data, then the local database.
 */
package com.dalvelor.whisper.setting

import android.app.Activity
import android.content.DialogInterface
import android.media.ExifInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.graphics.Typeface
import android.view.Gravity
import android.widget.EditText
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DividerItemDecoration

import com.bumptech.glide.Glide
import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.dalvelor.whisper.App
import com.dalvelor.whisper.model.ReviewStatus
import com.dalvelor.whisper.model.AnalyticsLogger
import com.dalvelor.whisper.event.PlusTransactionEvent
import com.dalvelor.whisper.event.PushSettingEvent
import com.dalvelor.whisper.event.TimeAutomaticChangeEvent
import com.dalvelor.whisper.event.UserPublicChangeEvent
import com.dalvelor.whisper.event.WithdrawEvent
import com.dalvelor.whisper.event.KeyCountChangeEvent
import com.dalvelor.whisper.event.BanUserChangedEvent
import com.dalvelor.whisper.event.NickNameBlockedChangedEvent
import com.dalvelor.whisper.event.ThumbnailStatusChangedEvent
import com.dalvelor.whisper.util.busy
import com.dalvelor.whisper.util.containsEmpty
import com.dalvelor.whisper.util.getArea
import com.dalvelor.whisper.util.haveKeyEnough
import com.dalvelor.whisper.util.isTimePast
import com.dalvelor.whisper.util.pastHours
import com.dalvelor.whisper.util.showFragment
import com.dalvelor.whisper.util.toddhhmm
import com.dalvelor.whisper.util.retryDialog
import com.dalvelor.whisper.billing.ChargeKeyFragment
import com.dalvelor.whisper.changeprofile.ChangeProfileFragment
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.AppConfigManager
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.manager.Screen
import com.dalvelor.whisper.util2.ImageFileHelper
import com.dalvelor.whisper.util2.clicks
import com.dalvelor.whisper.ui.base.BaseFragment
import com.dalvelor.whisper.ui.base.WithdrawViewModel
import com.dalvelor.whisper.profile.ProfileFragment
import com.dalvelor.whisper.profile.ThumbnailViewModel
import com.dalvelor.whisper.setting.SettingAdapter.PoliceItem
import com.dalvelor.whisper.setting.SettingAdapter.SettingMenu
import com.dalvelor.whisper.setting.SettingAdapter.VersionItem
import com.dalvelor.whisper.settings.push.PushSettingFragment
import com.dalvelor.whisper.R

import java.util.Calendar
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.alert
import org.jetbrains.anko.customView
import org.jetbrains.anko.editText
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.koin.androidx.viewmodel.ext.android.viewModel

import rx.Subscription

/**
 * Extends BaseFragment with fragment_setting as its layout; initView and initEventBus override
 * base hooks whose call timing is set by the base class.
 */
class SettingFragment : BaseFragment(R.layout.fragment_setting) {

    /**
     * The three view models are resolved lazily through Koin's viewModel delegate, so each is
     * created on first access and scoped to this fragment.
     */
    internal val viewModel: SettingViewModel by viewModel()

    internal val withdrawViewModel: WithdrawViewModel by viewModel()

    internal val thumbnailViewModel: ThumbnailViewModel by viewModel()

    /**
     * Event-bus subscriptions, assigned in initEventBus and kept only so onDestroy can unsubscribe
     * each one.
     */
    private var mWithdrawEvent: Subscription? = null
    private var mKeyCountChangeEvent: Subscription? = null
    private var mUserPublicChangeEvent: Subscription? = null
    private var mPushSettingEvent: Subscription? = null
    private var mNickNameBlockedChanged: Subscription? = null
    private var mTimeAutomaticChangeEvent: Subscription? = null
    private var mBanUserChangedEvent: Subscription? = null
    private var mThumbnailStatusChanged: Subscription? = null

    /**
     * Assigned in onViewCreated before initSettingMenu fills it, so nothing may touch it earlier.
     */
    private lateinit var mSettingAdapter : SettingAdapter

    /**
     * The single live countdown to the next free charge; refreshKey cancels it before replacing
     * it, onPause cancels it, and onResume rebuilds it through refreshKey.
     */
    private var mDailyChargeTimer: CountDownTimer? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Passes the settings view model to the base class setup before any observer is
        // registered.
        initViewModel(viewModel)

        // A vertical list with dividers that match the layout manager's orientation; the adapter
        // must be attached before initSettingMenu adds items.
        val layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.settingList)?.layoutManager = layoutManager
        val dl = DividerItemDecoration(context, layoutManager.orientation)
        requireView().findViewById<RecyclerView>(R.id.settingList)?.addItemDecoration(dl)
        mSettingAdapter = SettingAdapter(context)
        requireView().findViewById<RecyclerView>(R.id.settingList)?.adapter = mSettingAdapter
        initSettingMenu()

        // findViewById may return null here, and commonAdView takes the nullable value as is.
        val adContainer: RelativeLayout? = requireView().findViewById(R.id.settingAdContainer)
        commonAdView(adContainer, Screen.SETTING)

        // The nickname-block request button starts the server check for a pending request; the
        // group below is visible only while the nickname is blocked, and
        // NickNameBlockedChangedEvent reapplies the same rule later.
        requireView().findViewById<View>(R.id.userInfo)?.run {
            findViewById<AppCompatTextView>(R.id.btnRequestNicknameBlock)?.clicks(disposables = disposables) {
                checkNickEnablePending()
            }
        }

        requireView().findViewById<View>(R.id.userInfo)?.run {
            findViewById<Group>(R.id.groupNicknameBlock)?.visibility =
                if (App.userPublic?.nickNameBlocked == true) View.VISIBLE else View.GONE
        }

        AnalyticsLogger.logScreen("설정")

        // Observers use viewLifecycleOwner, so they stop with the view; updateThumbnail draws the
        // current thumbnail before any upload result arrives.
        setupObserver()

        updateThumbnail()

    }

    private fun setupObserver() {
        // Only the InvalidUuid state is handled here: it shows a toast asking the user to restart
        // the app, and other states are ignored by this observer.
        viewModel.getState().observe(viewLifecycleOwner, Observer {
            if (it is ViewState.InvalidUuid) {
                context?.let { c ->
                    Toast.makeText(c, "고유 아이디(UUID) 정보가 올바르지 않습니다. 앱을 재실행 시켜주세요.", Toast.LENGTH_SHORT).show()
                }
            }
        })
        // Thumbnail upload and delete states go to ThumbnailStateObserver, which is given this
        // fragment.
        thumbnailViewModel.state.observe(viewLifecycleOwner, ThumbnailStateObserver(this))
    }

    /**
     * Rebuilds the key count and the countdown each time the screen returns, restarting the timer
     * that onPause cancelled.
     */
    override fun onResume() {
        super.onResume()
        refreshKey()
    }

    /**
     * Item order here is the display order. SettingMenu rows carry a type key (PUSH_SETTING,
     * MANAGE_BLOCK, URL, CUSTOMER, WITHDRAW), and the URL row also carries its address; PoliceItem
     * and VersionItem are separate row kinds.
     */
    private fun initSettingMenu() {
        val list = ArrayList<Any>()
        list.add(SettingMenu(name="알람설정", type="PUSH_SETTING"))
        list.add(SettingMenu(name="차단관리", type="MANAGE_BLOCK"))
        list.add(PoliceItem())
        list.add(SettingMenu(name="공지사항", type="URL", content="https://notice.example/board/21"))
        list.add(SettingMenu(name="고객센터", type="CUSTOMER"))
        list.add(SettingMenu(name="회원탈퇴", type="WITHDRAW"))
        list.add(VersionItem())
        mSettingAdapter.addAll(list)
    }

    override fun initEventBus() {
        // Each handler re-renders only the section tied to its event; WithdrawEvent and
        // PushSettingEvent start flows instead, opening the withdrawal dialog or the push settings
        // screen.
        mKeyCountChangeEvent = EventBus.listen(KeyCountChangeEvent::class.java).subscribe {
            refreshKey()
        }

        mUserPublicChangeEvent = EventBus.listen(UserPublicChangeEvent::class.java).subscribe {
            setUserInfo()
        }

        mWithdrawEvent = EventBus.listen(WithdrawEvent::class.java).subscribe {
            askWithdraw()
        }

        mPushSettingEvent = EventBus.listen(PushSettingEvent::class.java).subscribe {
            activity?.let {
                it.supportFragmentManager.showFragment(PushSettingFragment())
            }
        }

        mNickNameBlockedChanged = EventBus.listen(NickNameBlockedChangedEvent::class.java).subscribe {
            requireView().findViewById<View>(R.id.userInfo)?.run {
                findViewById<Group>(R.id.groupNicknameBlock)?.visibility =
                    if (App.userPublic?.nickNameBlocked == true) View.VISIBLE else View.GONE
            }
        }
        mTimeAutomaticChangeEvent = EventBus.listen(TimeAutomaticChangeEvent::class.java).subscribe {
            checkTimeAuto()
        }
        mBanUserChangedEvent = EventBus.listen(BanUserChangedEvent::class.java).subscribe {
            setUserInfo()
        }
        mThumbnailStatusChanged = EventBus.listen(ThumbnailStatusChangedEvent::class.java).subscribe {
            updateThumbnail()
        }
    }

    /**
     * Renders the profile block from App.userPublic and the penalty block from App.banUser, and
     * binds the profile, penalty-release and thumbnail buttons; it runs from initView and again on
     * UserPublicChangeEvent or BanUserChangedEvent.
     */
    private fun setUserInfo() {
        requireView().findViewById<View>(R.id.userInfo)?.run {
            findViewById<TextView>(R.id.nickname)?.run {
                text = App.userPublic?.nickname
            }

            findViewById<TextView>(R.id.settingComment)?.run {
                text = App.userPublic?.comment
            }

            findViewById<AppCompatTextView>(R.id.nickNameBlockInfo)?.run {
                visibility = if(App.userPublic?.nickNameBlocked == true) View.VISIBLE else View.GONE
            }

            // A hidden field still shows its value, with the private marker appended; for example,
            // birth 1995 with birthhidden set shows 1995년생(비공개).
            findViewById<TextView>(R.id.birth)?.run {
                text = App.userPublic?.birth?.toString() + "년생" + if(App.userPublic?.birthhidden == true) "(비공개)" else ""
            }

            findViewById<TextView>(R.id.area)?.run {
                text = App.userPublic?.let { getArea(it.area) } + if(App.userPublic?.areahidden == true) "(비공개)" else ""
            }

            findViewById<TextView>(R.id.gender)?.run {
                // Gender 0 shows 남; any other value, including a missing profile, shows 여.
                text = (if(App.userPublic?.gender == 0) "남" else "여") + if(App.userPublic?.genderhidden == true) "(비공개)" else ""
            }

            findViewById<TextView>(R.id.btnChangeProfile)?.clicks(disposables = disposables) {
                activity?.supportFragmentManager?.showFragment(ChangeProfileFragment())
            }

            // The busy indicator is driven by messagecnt, with 0 when there is no profile.
            findViewById<ImageView>(R.id.busyIcon)?.run {
                busy(
                    this@SettingFragment.context,
                    App.userPublic?.messagecnt ?: 0
                )
            }
        }

        // banUser.created is read as the penalty end time. The block is visible only while that
        // time has not passed, and it stays hidden when banUser or created is null.
        requireView().findViewById<Group>(R.id.groupBanUser)?.run {
            val isBanUser = App.banUser?.run {
                val created = created
                created != null && !created.isTimePast()
            } ?: false
            visibility = if(isBanUser) View.VISIBLE else View.GONE
        }

        // The penalty text combines the fixed rules, the stored resultString and the end time
        // formatted by toddhhmm.
        App.banUser?.let {
            requireView().findViewById<AppCompatTextView>(R.id.txtBanUser)?.run {
                text = "운영정책에 의해 패널티 적용중입니다. 모든 열쇠 소모가 2개로 적용되며, 스토리, 얼평, 일상 댓글쓰기가 제한됩니다.\n\n" +
                        it.resultString +
                        "\n\n패널티 해제 일시 : ${it.created?.toddhhmm()}"
            }
        }

        // The release request goes ahead only while the penalty is still active, using the same
        // test as the visibility rule above.
        requireView().findViewById<AppCompatTextView>(R.id.btnRequestBanUser)?.run {
            clicks(disposables = disposables) {
                App.banUser?.let {
                    val created = it.created
                    if (created != null && !created.isTimePast()) {
                        checkRequestBan()
                    }
                }
            }
        }

        // Opens the user's own profile; nothing happens if userPublic is null.
        requireView().findViewById<ImageView>(R.id.btnThumbnail)?.setOnClickListener {
            App.userPublic?.let {
                parentFragmentManager.showFragment(ProfileFragment.instance(it))
            }
        }

    }

    /**
     * Shows the key count out of 10, then either the free-charge label or a live countdown to the
     * moment 24 hours after keyUpdated. A missing userPrivate gives keyUpdated 0 and keycnt 0.
     */
    private fun refreshKey() {
        val keyUpdated = App.userPrivate?.keyUpdated ?: 0L
        val keycnt = App.userPrivate?.keycnt ?: 0
        requireView().findViewById<View>(R.id.keyInfo)?.run {
            findViewById<TextView>(R.id.btnKey)?.run {
                text = "보유열쇠 : ${keycnt} / 10"
            }
        }
        if(pastHours(keyUpdated, 24)) {
            mDailyChargeTimer?.cancel()
            requireView().findViewById<View>(R.id.keyInfo)?.run {
                findViewById<TextView>(R.id.btnDailyCharge)?.run {
                    text = "일일충전 무료"
                }
            }
        } else {
            // t is the time left until keyUpdated plus 24 hours, and it becomes the timer's total
            // duration.
            val c = Calendar.getInstance()
            c.timeInMillis = keyUpdated
            c.add(Calendar.HOUR, 24)
            val t = c.timeInMillis - System.currentTimeMillis()

            mDailyChargeTimer?.cancel()
            // Counts down to the next free daily charge, 24 hours after the last one.
            mDailyChargeTimer = object : CountDownTimer(t, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    // The remaining time is recomputed from the clock instead of
                    // millisUntilFinished, so the manual first call can pass 0. For example, with
                    // keyUpdated at 10:00 and now at 07:30:15 the next day, remain is 8985
                    // seconds, shown as 02:29:45.
                    val remain = (keyUpdated + 24 * 3600000L - System.currentTimeMillis()).coerceAtLeast(0L) / 1000L
                    requireView().findViewById<View>(R.id.keyInfo)?.run {
                        findViewById<TextView>(R.id.btnDailyCharge)?.run {
                            text = String.format("%02d:%02d:%02d", remain / 3600, remain % 3600 / 60, remain % 60)
                        }
                    }
                }

                // When the countdown ends, refreshKey runs again and, once pastHours reports 24
                // hours, swaps in the free label.
                override fun onFinish() {
                    refreshKey()
                }
            }
            // Paints the first value synchronously, before start() schedules the ticks.
            mDailyChargeTimer?.onTick(0)
            mDailyChargeTimer?.start()

        }

    }

    /**
     * Binds the key buttons. On an emulator, checkTimeAuto hides the daily charge button and its
     * click is never bound.
     */
    private fun setKey() {
        requireView().findViewById<View>(R.id.keyInfo)?.run {
            findViewById<TextView>(R.id.btnChargeKey)?.clicks(disposables = disposables) {
                activity?.let { ChargeKeyFragment.moveToCharge(it) }
            }
        }
        checkTimeAuto()
        if(AppConfigManager.instance.isEmulator) return
        requireView().findViewById<View>(R.id.keyInfo)?.run {
            findViewById<TextView>(R.id.btnDailyCharge)?.clicks(disposables = disposables) {
                // The checks run in order: the 24-hour wait, then the cap of 10 keys, which opens
                // MaxTicketDialogBuilder, and only then the charge.
                if(!pastHours(App.userPrivate?.keyUpdated ?: 0L, 24)) {
                    activity?.let { a ->
                        Toast.makeText(a, "아직 일일무료충전 할 수 없습니다.", Toast.LENGTH_SHORT).show()
                    }
                } else if((App.userPrivate?.keycnt ?: 0) >= 10) {
                    activity?.alert(MaxTicketDialogBuilder)?.show()
                } else {
                    chargeDailyFree()
                }
            }
        }

    }

    /**
     * The daily charge button is hidden on an emulator or once bannedcnt reaches 5;
     * TimeAutomaticChangeEvent reapplies this rule.
     */
    private fun checkTimeAuto() {
        val bannedCnt = App.userPrivate?.bannedcnt ?: 0
        requireView().findViewById<View>(R.id.keyInfo)?.run {
            findViewById<TextView>(R.id.btnDailyCharge)?.run {
                visibility = if(AppConfigManager.instance.isEmulator || bannedCnt >= 5) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Writes a server timestamp to keyUpdated and, on success, publishes a PlusTransactionEvent
     * for the keycnt path with the bonus amount; the key count itself is not part of this write.
     */
    private fun chargeDailyFree() {

        val thisTime = System.currentTimeMillis()
        val map = HashMap<String, Any?>()
        val uid = App.UID
        var keycnt = App.userPrivate?.keycnt ?: 0
        val bannedCnt = App.userPrivate?.bannedcnt ?: 0

        // Keys withheld from the daily charge depending on how often the user was banned.
        val charge = when (bannedCnt) {
            1 -> 2
            2 -> 4
            else -> {
                if(bannedCnt >= 3) 5 else 0
            }
        }

        // A thumbnail counts only when its path is set and its review status is PASSED.
        val thumbnailRegistered = !(App.userPublic?.thumbnail.isNullOrBlank()) &&
        App.userPublic?.thumbnailStatus == ReviewStatus.PASSED.value
        // The bonus is 5 minus the withheld keys, plus 1 for an approved thumbnail, capped so the
        // total reaches at most 10. With bannedcnt 1, charge is 2 and an approved thumbnail gives
        // 4; with 8 keys held, that is cut to 2.
        var extraKey = (5 - charge) + if(thumbnailRegistered) 1 else 0
        if(extraKey + keycnt > 10) {
            extraKey = 10 - keycnt
        }

        // Only keyUpdated is written, and ServerValue.TIMESTAMP lets the server fill in its own
        // time.
        map["${AppEnvironment.ROOT}/userprivate/$uid/keyUpdated"] = ServerValue.TIMESTAMP

        // When containsEmpty returns true, the charge stops before the spinner appears or anything
        // is written.
        if(map.containsEmpty(activity)) {
            return
        }

        show()

        val h = FirebaseDatabase.getInstance()
        // On success the device time thisTime is stored locally as keyUpdated and in preferences,
        // so the countdown restarts at once without reloading the record.
        h.reference.updateChildren(map).addOnSuccessListener {
            hide()
            activity?.let { a ->
                PreferenceManager.getDefaultSharedPreferences(a).edit()?.putLong("LAST_IGNORE_DAILY_KEY_CHARGE", thisTime)?.apply()
            }
            App.userPrivate?.keyUpdated = thisTime
            refreshKey()
            // The message has two parts: the charged notice, worded differently when bannedcnt is
            // above 0, and either the bonus-added text or the bonus-info text.
            val blocked = (App.userPrivate?.bannedcnt ?: 0) > 0
            val msg = getString(if(blocked) R.string.alert_daily_free_charged_banned else R.string.alert_daily_free_charged) +
            getString(if(thumbnailRegistered) R.string.extra_free_key_added else R.string.extra_free_key_info)
            activity?.alert {
                message = msg
            }?.show()
            // The bonus goes to the event bus only after the timestamp write has succeeded.
            EventBus.publish(PlusTransactionEvent(
                "${AppEnvironment.ROOT}/userprivate/$uid/keycnt", extraKey
            ))
        }.addOnFailureListener {
            // On failure nothing local changes, and refreshKey redraws the unchanged state.
            refreshKey()
            activity?.let { a ->
                Toast.makeText(a, "오류가 발생했습니다. 다시 시도해주세요.", Toast.LENGTH_SHORT).show()
            }
            hide()
        }


    }

    private fun askWithdraw() {
        // Opens the withdrawal confirmation built by WithdrawDialogBuilder, which is given this
        // fragment.
        context?.alert(WithdrawDialogBuilder(this))?.show()

    }

    /**
     * A local rate limit: a new penalty-release request is allowed only when at least 24 hours
     * (86,400,000 ms) have passed since the time stored under PREF_REQUEST_BAN. A missing value
     * reads as 0, which passes.
     */
    internal fun checkBanLocal() {

        val date = PreferenceManager.getDefaultSharedPreferences(activity)
            .getLong(PREF_REQUEST_BAN, 0L)
        if (System.currentTimeMillis() - date < 24 * 3600000) {
            context?.let {
                Toast.makeText(it, "나중에 다시 시도하세요.", Toast.LENGTH_SHORT).show()
            }
        } else {
            requestBanAlert()
        }

    }

    /**
     * The Refs let BanRequestDialog read the text field and dismiss the dialog; dialog.element is
     * filled only after show() returns.
     */
    private fun requestBanAlert() {

        val editText = Ref.ObjectRef<EditText?>()
        val dialog = Ref.ObjectRef<DialogInterface?>()
        dialog.element = context?.alert(BanRequestDialog(editText, dialog))?.show()

    }

    /**
     * lifecycleScope cancels the request if the fragment is destroyed; the work is done by the
     * CoroutineScope overload of requestBanUser.
     */
    internal fun requestBanUser() {
        show()
        lifecycleScope.launch {
            requestBanUser(this)
        }
    }

    /**
     * The first step of the release flow. A blocked nickname must be re-enabled first; otherwise
     * the server check for an existing report runs with the spinner shown.
     */
    private fun checkRequestBan() {
        if(App.userPublic?.nickNameBlocked == true) {
            context?.let {
                Toast.makeText(it, "닉네임/코멘트 비활성화 해제 후 패널티 해제 요청해주세요.", Toast.LENGTH_SHORT).show()
            }
        } else {
            show()
            lifecycleScope.launch {
                checkRequestBanCoroutine()
            }
        }

    }

    /**
     * Skipped when the activity is finishing; the dialog Ref is handed to NicknameDialogBuilder so
     * the builder can reach the shown dialog.
     */
    private fun alertNicknameBlock() {
        activity?.let {
            if (!it.isFinishing) {

                val dialog = Ref.ObjectRef<DialogInterface?>()
                dialog.element = activity?.alert(NicknameDialogBuilder(this@SettingFragment, dialog))?.show()

            }
        }
    }

    private fun failWithdraw() {
        activity?.let {
            Toast.makeText(it, "실패했습니다. 다시 시도하세요.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The final withdrawal step after Firestore and Realtime deletion succeeded. It clears the
     * local database, then continues on the main thread in GlobalScope, which is not cancelled
     * with the fragment.
     */
    internal fun updateWithdraw() {
        show()
        withdrawViewModel.deleteAllDatabase()
        GlobalScope.launch(Dispatchers.Main) {
            updateWithdrawCoroutine()
        }

    }

    /**
     * A BaseFragment hook: fills the profile and key sections and binds the close button, which
     * pops the back stack.
     */
    override fun initView() {
        super.initView()
        setUserInfo()
        setKey()
        requireView().findViewById<AppCompatImageView>(R.id.btnClose)?.clicks(disposables = disposables) {
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    /**
     * The entry of the withdrawal chain. Each step shows the spinner again, and a failing step
     * hides it and offers a retry of just that step.
     */
    internal fun withdrawFirestore() {
        show()
        GlobalScope.launch(Dispatchers.Main) {
            withdrawFirestoreCoroutine()
        }
    }

    internal fun withdrawRealtime() {
        show()
        GlobalScope.launch(Dispatchers.Main) {
            withdrawRealtimeCoroutine()
        }

    }

    /**
     * The same 24-hour local limit as checkBanLocal, keyed by PREF_REQUEST_NICK, leading to the
     * nickname dialog.
     */
    private fun checkNickEnableLocal() {
        val date = PreferenceManager.getDefaultSharedPreferences(activity)
            .getLong(PREF_REQUEST_NICK, 0L)
        if (System.currentTimeMillis() - date < 24 * 3600000) {
            context?.let {
                Toast.makeText(it, "나중에 다시 시도하세요.", Toast.LENGTH_SHORT).show()
            }
        } else {
            alertNicknameBlock()
        }
    }

    /**
     * Needs userPrivate and enough keys per haveKeyEnough, then a non-blank uuid, nickname and
     * comment, before the request runs on the main thread in GlobalScope.
     */
    internal fun requestNickEnable() {
        val userPrivate = App.userPrivate
        if(userPrivate == null || !haveKeyEnough(userPrivate.keycnt, activity)) return
        val uuid = App.userPrivate?.uuid ?: ""
        val nick = App.userPublic?.nickname ?: ""
        val comment = App.userPublic?.comment ?: ""
        if(uuid.isBlank() || nick.isBlank() || comment.isBlank()) {
            activity?.let {
                Toast.makeText(it, "오류가 발생했습니다.", Toast.LENGTH_SHORT).show()
            }
        } else {
            show()
            GlobalScope.launch(Dispatchers.Main) {
                requestNickEnable(uuid, nick, comment)
            }
        }
    }

    /**
     * A server-side duplicate check: any report in the ROOT-report collection with this user as
     * reporter and type 8 means a request is pending, so limit(1) is enough to tell.
     */
    private fun checkNickEnablePending() {
        show()
        FirebaseFirestore.getInstance()
            .collection("${AppEnvironment.ROOT}-report")
            .whereEqualTo("reporter", App.UID)
            .whereEqualTo("type", 8)
            .limit(1)
            .get()
            .addOnSuccessListener {
                hide()
                if (it.isEmpty) {
                    checkNickEnableLocal()
                } else {
                    Toast.makeText(requireActivity(), "이미 요청중입니다.", Toast.LENGTH_SHORT).show()
                }
            }
            .addOnFailureListener {
                hide()
                Toast.makeText(requireActivity(), "오류가 발생했습니다.", Toast.LENGTH_SHORT).show()
            }
    }

    /**
     * Picks a gallery image cropped square and scaled to at most 750 by 750, rotates it upright
     * from its EXIF orientation, and uploads the saved file together with the bitmap; cancelled or
     * empty results do nothing.
     */
    internal fun requestThumbnail() {
        val picker = ImagePicker.with(this)
        picker.galleryOnly()
        picker.cropSquare()
        picker.maxResultSize(750, 750)
        picker.start { resultCode, data ->
            when(resultCode) {
                Activity.RESULT_OK -> {
                    if (data != null && data.data != null) {
                        val imageFilePath = ImagePicker.getFilePath(data) ?: ""
                        val exif = ExifInterface(imageFilePath)
                        val bitmap = MediaStore.Images.Media.getBitmap(requireActivity().contentResolver, data.data)
                        val orientation = exif.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL
                        )
                        // Only the 90, 180 and 270 rotations are mapped; flips and any other tag
                        // fall back to 0.
                        val degree = when(orientation) {
                            ExifInterface.ORIENTATION_ROTATE_90 -> 90
                            ExifInterface.ORIENTATION_ROTATE_180 -> 180
                            ExifInterface.ORIENTATION_ROTATE_270 -> 270
                            else -> 0
                        }
                        val rotatedBitmap = ImageFileHelper.rotateBitmap(bitmap, ImageFileHelper.getDegree(degree))
                        val s = ImageFileHelper.saveBitmapToFile(requireContext(), rotatedBitmap)
                        // The spinner is shown just before the upload, and ThumbnailStateObserver
                        // receives the resulting states.
                        show()
                        thumbnailViewModel.uploadThumbnailFile(s, rotatedBitmap)

                    }
                }
            }
        }

    }

    /**
     * Loads the thumbnail with Glide from Firebase Storage at ROOT/thumbnail/<path>.jpg, cropped
     * to a circle, or clears the image when the path is blank, and then sets the review label.
     */
    internal fun updateThumbnail() {
        val path = App.userPublic?.thumbnail ?: ""
        val status = App.userPublic?.thumbnailStatus ?: ReviewStatus.NOT_REGISTERED.value

        if(path.isNotBlank()) {
            // 등록되어있음.
            FirebaseStorage.getInstance().reference.run {
                val ref = child("/${AppEnvironment.ROOT}/thumbnail/$path.jpg")
                context?.let {
                    Glide.with(it).load(ref).circleCrop().into(requireView().findViewById<AppCompatImageView>(R.id.btnThumbnail)!!)
                }
            }

        } else {
            requireView().findViewById<AppCompatImageView>(R.id.btnThumbnail)?.setImageBitmap(null)
        }

        // The label is hidden for PASSED. WAITING shows 심사중, FAILED shows 반려, and any other
        // status, including NOT_REGISTERED, shows 미등록.
        requireView().findViewById<TextView>(R.id.textThumbnailStatus)?.visibility = if(status == ReviewStatus.PASSED.value) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.textThumbnailStatus)?.text =  when(status) {
            ReviewStatus.WAITING.value -> "심사중"
            ReviewStatus.FAILED.value -> "반려"
            else -> "미등록"
        }
    }

    /**
     * Shows the spinner and lets ThumbnailViewModel delete the stored thumbnail and its info.
     */
    internal fun deleteExistThumbnailAndInfo() {
        show()
        thumbnailViewModel.deleteExistThumbnailAndInfo()
    }

    private fun warnReplaceThumbnailPopup() {

        // OK deletes the existing thumbnail through deleteExistThumbnailAndInfo; cancel does
        // nothing.
        context?.alert {
            positiveButton(android.R.string.ok) {
                deleteExistThumbnailAndInfo()
            }
            negativeButton(android.R.string.cancel) { }
        }?.show()

    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases every event-bus subscription made in initEventBus; null ones are skipped.
        mWithdrawEvent?.unsubscribe()
        mKeyCountChangeEvent?.unsubscribe()
        mUserPublicChangeEvent?.unsubscribe()
        mPushSettingEvent?.unsubscribe()
        mNickNameBlockedChanged?.unsubscribe()
        mTimeAutomaticChangeEvent?.unsubscribe()
        mBanUserChangedEvent?.unsubscribe()
        mThumbnailStatusChanged?.unsubscribe()
    }

    override fun onPause() {
        super.onPause()
        // Stops the countdown while paused; onResume starts a fresh one.
        mDailyChargeTimer?.cancel()
    }

    private suspend fun withdrawFirestoreCoroutine() {
        // deleteAllFirestore suspends and returns whether the deletion succeeded.
        val deleteFirestore = withdrawViewModel.deleteAllFirestore()
        // Switch to the main thread before touching the UI. On success the chain moves on to the
        // Realtime step; on failure the spinner is hidden and the Firestore step can be retried.
        GlobalScope.launch(Dispatchers.Main) {
            if (deleteFirestore) {
                withdrawRealtime()
            } else {
                hide()
                context?.let { retryDialog(it) { withdrawFirestore() } }
            }
        }
    }

    private suspend fun CoroutineScope.checkRequestBanCoroutine() {
        // Runs in lifecycleScope from checkRequestBan; isReportExist suspends until its answer
        // arrives.
        val result = viewModel.isReportExist()
        // The spinner is hidden in both branches. An existing report stops the flow here; otherwise
        // the local ban check runs.
        launch(Dispatchers.Main) {
            hide()
            if (result) context?.let { Toast.makeText(it, "이미 요청중입니다.", Toast.LENGTH_SHORT).show() }
            else checkBanLocal()
        }
    }

    private suspend fun withdrawRealtimeCoroutine() {
        // deleteAllRealtime suspends and returns whether the deletion succeeded.
        val deleteRealtime = withdrawViewModel.deleteAllRealtime()
        // The last step of the chain. It runs only after Firestore was cleared, and a retry repeats
        // just the Realtime deletion.
        GlobalScope.launch(Dispatchers.Main) {
            if (deleteRealtime) {
                updateWithdraw()
            } else {
                hide()
                context?.let { retryDialog(it) { withdrawRealtime() } }
            }
        }
    }

    // region ban
    private inner class BanRequestDialog(
            private val editText: Ref.ObjectRef<EditText?>,
            private val dialog: Ref.ObjectRef<DialogInterface?>
    ) : Function1<AlertBuilder<out DialogInterface>, Unit> {
        /**
         * The Anko alert builder body: a notice that one key is used, the required phrase in bold
         * red, and a text field.
         */
        override fun invoke(it: AlertBuilder<out DialogInterface>) {
            it.apply {
                title = "패널티 해제 요청"
                customView {
                    verticalLayout {
                        textView(
                                            "\n열쇠 1개를 사용해서 패널티 해제를 요청합니다. 아래 내용을 직접 작성 하시고 패널티 해제요청 해주세요.\n")

                        textView("바르고 고운말을 사용하겠습니다") {
                            gravity = Gravity.CENTER_HORIZONTAL
                            typeface = Typeface.DEFAULT_BOLD
                            textColorResource = R.color.busy_red
                        }
                        // Keeps the created field in the Ref so the positive button can read it later.
                        editText.element = editText {}
                    }
                }
                // The dialog is dismissed first in both outcomes. A matching phrase starts
                // requestBanUser; otherwise a toast repeats the phrase.
                positiveButton("요청") {
                    dialog.element?.dismiss()
                    // If no field was stored, this yields the text "null", which never matches.
                    val value = editText.element?.editableText.toString()
                    // Leading and trailing spaces are ignored, but the phrase must otherwise match exactly.
                    if (value.trim() == "바르고 고운말을 사용하겠습니다") requestBanUser()
                    else context?.let {
                        Toast.makeText(it, "바르고 고운말을 사용하겠습니다. 문구를 정확히 입력하세요.", Toast.LENGTH_SHORT)
                                .show()
                    }
                }
            }
        }
    }
    // endregion

    companion object {
        /**
         * Preference keys holding the time of the last request; checkBanLocal and
         * checkNickEnableLocal read them for the 24-hour limit.
         */
        const val PREF_REQUEST_BAN = "PREF_REQUEST_BAN"
        const val PREF_REQUEST_NICK = "PREF_REQUEST_NICK"
        const val TAG_FACE_REP = "TAG_FACE_REP"
        const val TAG_FACE_AUTH = "TAG_FACE_AUTH"
    }


}

/*
 * Shows a paged feed of short posts kept under the timeline path in Firebase Realtime Database,
 * and lets the user write, delete, report or block from it. loadData is the single path for reads:
 * it queries by the updated field, drops rows from locally blocked or blocking users, and merges
 * the rest into TimelineAdapter while moving the mTopAt and mBottomAt paging bounds.
 * Pull-to-refresh, the scroll listener and EventBus events all drive loadData. A generation
 * counter discards stale responses. Writing first checks the user's key balance and whether the
 * newest post is theirs, then shows dialogs that call back into writeTimeline, askReport and
 * blockUser.
 */
package com.dalvelor.whisper.timeline

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.Toast
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.binding.FragmentTimelineBinding
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.manager.Screen
import com.dalvelor.whisper.model.AnalyticsLogger
import com.dalvelor.whisper.model.Timeline
import com.dalvelor.whisper.bottomsheet.BottomSheetAction
import com.dalvelor.whisper.bottomsheet.BottomSheetFragment
import com.dalvelor.whisper.bottomsheet.BottomSheetListener
import com.dalvelor.whisper.event.BlockEvent
import com.dalvelor.whisper.event.BlockedEvent
import com.dalvelor.whisper.event.ContainedBannedMacroEvent
import com.dalvelor.whisper.event.UserPublicChangeEvent
import com.dalvelor.whisper.event.PlusTransactionEvent
import com.dalvelor.whisper.event.ReportAlreadyExecuted
import com.dalvelor.whisper.room.entity.LocalBlockUser
import com.dalvelor.whisper.ui.base.BaseBindingFragment
import com.dalvelor.whisper.util.containBannedMacro
import com.dalvelor.whisper.util.containsEmpty
import com.dalvelor.whisper.util.keyCnt
import com.dalvelor.whisper.util.replaceBannedMacro
import com.dalvelor.whisper.util2.AppUtils
import com.dalvelor.whisper.util2.clicks
import kotlinx.android.synthetic.main.fragment_timeline.*
import kotlinx.coroutines.launch
import org.jetbrains.anko.alert
import rx.Subscription
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Subscribes to EventBus in initEvent and releases those subscriptions in onDestroy, so they live
 * as long as the fragment rather than its view.
 */
class TimelineFragment :
    BaseBindingFragment<FragmentTimelineBinding>(R.layout.fragment_timeline) {

    internal val viewModel: TimelineReportViewModel by viewModel()

    /**
     * Selects the query window: INIT reloads the newest page from scratch, MORE fetches older rows
     * below mBottomAt and appends them, and NEW fetches rows at or above mTopAt and prepends them.
     */
    enum class LoadType {
        INIT,
        MORE,
        NEW,
    }

    companion object {
        /**
         * Page size used for every feed query. A response with fewer children than this marks the
         * end of the feed.
         */
        const val ROW_COUNT                             = 20

        const val KEY_LAST_REFRESHED: String                = "KEY_LAST_REFRESHED"
        /**
         * Preference key holding the wall-clock millis of the last INIT load, which the refresh
         * throttle reads.
         */
        const val PREF_LAST_TIMELINE_REFRESHED: String      = "PREF_LAST_TIMELINE_REFRESHED"
    }

    /**
     * True from the moment a query is issued until one of its callbacks runs. The scroll listener
     * checks it so that it does not start a second MORE load.
     */
    private var mLoading: Boolean = false
    /**
     * Set when an INIT or MORE response returns fewer than ROW_COUNT children. It stops further
     * MORE loads until the next INIT recomputes it.
     */
    private var mLastPage: Boolean = false

    private lateinit var mTimelineAdapter: TimelineAdapter

    /**
     * Exclusive upper paging bound: one millisecond above the newest loaded row's updated value,
     * used as the NEW startAt.
     */
    private var mTopAt: Long = 0L
    /**
     * Exclusive lower paging bound: one millisecond below the oldest loaded row's updated value,
     * used as the MORE endAt.
     */
    private var mBottomAt: Long = 0L
    /**
     * Incremented on every INIT. Each listener captures the value current when it was created and
     * ignores its response if a later INIT has moved it on.
     */
    private var mLoadGeneration: Int = 0

    private var mTimeline: Subscription? = null
    private var mBlockEvent: Subscription? = null
    private var mBlockedEvent: Subscription? = null
    private var mUserPublicChangeEvent: Subscription? = null
    private var mReportAlreadyExecuted: Subscription? = null

    override fun initEvent() {
        super.initEvent()

        // Tapping a row publishes its Timeline here. Rows already flagged as reported get no
        // sheet. The user's own rows get the delete sheet, and everyone else's get the user-action
        // sheet.
        mTimeline = EventBus.listen(Timeline::class.java).subscribe { timeline ->
            if(timeline.reported == true) return@subscribe
            val uid = App.UID
            if (timeline.sender != uid) showTimelineSheet(timeline)
            else showMineSheet(timeline)

        }
        // Block and blocked events prune the visible list immediately. Later loads exclude the
        // sender through the Room block tables instead.
        mBlockEvent = EventBus.listen(BlockEvent::class.java).subscribe { event ->
            removeUserFromList(event.uuid)
        }
        mBlockedEvent = EventBus.listen(BlockedEvent::class.java).subscribe { event ->
            removeUserFromList(event.uuid)
        }
        mUserPublicChangeEvent = EventBus.listen(UserPublicChangeEvent::class.java).subscribe {
            loadData(LoadType.INIT)
        }

        // Only type 1 applies to timeline rows. The first Timeline whose uuid occurs inside
        // realPath is flagged reported, so later taps on it are ignored by the handler above.
        mReportAlreadyExecuted = EventBus.listen(ReportAlreadyExecuted::class.java).subscribe { event ->
            if(event.type == 1) {
                val index = mTimelineAdapter.contentList?.indexOfFirst {
                    if(it !is Timeline) return@indexOfFirst false
                    event.realPath.contains(it.uuid)
                } ?: -1
                if (index > -1) {
                    (mTimelineAdapter.contentList?.get(index) as Timeline).reported = true
                    mTimelineAdapter.notifyItemChanged(index)
                }
            }
        }

    }

    override fun initView() {
        super.initView()

        timelineRefresh?.setOnRefreshListener {

            // Throttles pulls to one per minute. Example: the last INIT ran at t, a pull at
            // t+30000 gives t+60000 > t+30000, so the spinner is cancelled and a toast is shown
            // instead of a reload.
            val lastRefreshedAt = PreferenceManager.getDefaultSharedPreferences(activity).getLong(
                PREF_LAST_TIMELINE_REFRESHED, 0
                ).plus(60000)

            if(lastRefreshedAt > System.currentTimeMillis()) {
                timelineRefresh?.isRefreshing = false
                activity?.let {
                    Toast.makeText(it, getString(R.string.no_timeline), Toast.LENGTH_SHORT).show()
                }
            } else {
                loadData(LoadType.INIT)
            }
        }

        timelineList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Fires when the scroll state changes, not on every pixel. Example: with 20 rows
                // loaded, a last visible position of 18 is greater than 17, so MORE starts while
                // two rows are still unseen.
                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                val itemCount = linearLayoutManager.findLastVisibleItemPosition()
                if (mTimelineAdapter.contentList?.size ?: 0 > 0 && !mLastPage && !mLoading && itemCount > (mTimelineAdapter.contentList?.size ?: 0) - 3) {
                    loadData(LoadType.MORE)
                }
            }
        })
        btnWriteTimeline.clicks(disposables = disposables) {
            checkWriteTimeline()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mTimeline?.unsubscribe()
        mBlockEvent?.unsubscribe()
        mBlockedEvent?.unsubscribe()
        mUserPublicChangeEvent?.unsubscribe()
        mReportAlreadyExecuted?.unsubscribe()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Leaves the fragment without an adapter or initial load when unableUid reports true.
        if (unableUid())
            return
        // set viewModel
        with(binding) {
            vm = viewModel
            lifecycleOwner = viewLifecycleOwner
        }

        timelineList?.layoutManager = LinearLayoutManager(context)
        // The adapter must be assigned before loadData runs, because loadData and every EventBus
        // handler read mTimelineAdapter.contentList.
        mTimelineAdapter = TimelineAdapter(context)
        timelineList?.adapter = mTimelineAdapter

        commonAdView(timelineAdContainer, Screen.TIMELINE)
        this.loadData(LoadType.INIT)
    }

    private fun loadData(loadType: LoadType) {
        if (loadType == LoadType.INIT) {
            activity?.let {
                // commit writes synchronously, so the refresh throttle sees the new timestamp at
                // once. Every INIT updates it, including those from the initial load,
                // public-profile changes and a successful write.
                PreferenceManager.getDefaultSharedPreferences(it).edit().also { e ->
                    e.putLong(PREF_LAST_TIMELINE_REFRESHED,
                        System.currentTimeMillis())
                    e.commit()
                }
            }

            // INIT clears the list and resets mTopAt to now, so the query below asks for the
            // newest ROW_COUNT rows with updated at or before this moment.
            mTimelineAdapter.contentList?.clear()
            mTimelineAdapter.notifyDataSetChanged()
            mTopAt = System.currentTimeMillis()
            mLoadGeneration++
        }
        val generation = mLoadGeneration

        val valueEventListener = object : ValueEventListener {
            override fun onCancelled(databaseError: DatabaseError) {
                // A response from an earlier generation only hides the progress indicator and
                // leaves list, bounds and flags untouched.
                if (generation != mLoadGeneration) { hide(); return }
                mLoading = false
                hide()
                timelineRefresh?.isRefreshing = false
                context?.let {
                    Toast.makeText(it, "오류가 발생했습니다.", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (generation != mLoadGeneration) { hide(); return }
                // Only children whose raw value is a map are deserialized, and rows that fail to
                // map to Timeline are dropped by mapNotNull.
                val timelines = dataSnapshot.children.filter { it.value is HashMap<*, *> }
                    .mapNotNull { it.getValue(Timeline::class.java) }.toList()
                // Uses the raw child count before any filtering. Example: 12 children returned
                // gives 12 < 20, so mLastPage becomes true even if blocking then removes some of
                // them.
                if (loadType == LoadType.INIT || loadType == LoadType.MORE) mLastPage = dataSnapshot.childrenCount < ROW_COUNT   // fewer rows than requested means the last page
                // drop content from locally blocked and blocking users

                val localBlockUserSet = database.localBlockUserDao().getAllBlockUserList()
                val blockedUserSet = database.localBlockedUserDao().getAllBlockedUserList()
                // Keeps a row only when neither Room table lists its sender. If either DAO returns
                // null, the comparison with true fails and every row of the page is dropped.
                val contents = timelines.filter {
                    localBlockUserSet?.none { a -> a.uuid == it.sender } == true &&
                            blockedUserSet?.none { a -> a.uuid == it.sender } == true
                }.toMutableList()

                if (contents.isNotEmpty()) { // newest first, then update the paging bounds
                    // The query returns ascending by updated, so sorting descending puts the
                    // newest row first for display and for the bound calculations.
                    if (contents.size > 1) contents.sortWith(compareByDescending { it.updated })
                    if (loadType == LoadType.NEW || loadType == LoadType.INIT) {
                        // Example: a page with updated values 1000 down to 981 sets mTopAt to 1001
                        // and mBottomAt to 980. The next MORE queries endAt 980, and NEW queries
                        // startAt 1001.
                        mTopAt = contents.first().updated + 1
                    }
                    if (loadType == LoadType.INIT || loadType == LoadType.MORE) {
                        mBottomAt = contents.last().updated - 1
                    }
                    if (loadType == LoadType.NEW) {
                        // NEW rows are newer than everything shown, so they go at the head, and
                        // the list scrolls up to reveal them.
                        mTimelineAdapter.contentList.addAll(0, contents)
                        mTimelineAdapter.notifyItemRangeInserted(0, contents.size)
                        timelineList?.scrollToPosition(0)
                    } else {
                        // INIT and MORE append. After an INIT the list was just cleared, so
                        // startIndex is 0.
                        val startIndex = mTimelineAdapter.contentList.size
                        mTimelineAdapter.contentList.addAll(contents)
                        mTimelineAdapter.notifyItemRangeInserted(startIndex, contents.size)
                    }
                }

                if (loadType == LoadType.NEW) {
                    activity?.let {
                        Toast.makeText(
                            it,
                            if (contents.isNotEmpty())
                                "${contents.size}개 속삭임이 추가되었습니다."
                            else
                                "새로운 속삭임이 없습니다.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                mLoading = false
                hide()
                timelineRefresh?.isRefreshing = false
            }
        }

        val childPath = "/timeline"

        val path = AppEnvironment.ROOT + childPath
        // When containsEmpty reports true, nothing is queried and mLoading is left as it was.
        if (path.containsEmpty(activity)) return
        when (loadType) {
            // limitToLast picks the ROW_COUNT highest updated values within the bound, so each
            // page is the newest slice not yet loaded.
            LoadType.INIT -> FirebaseDatabase.getInstance().reference.child(path).orderByChild("updated")
                .endAt(mTopAt.toDouble()).limitToLast(ROW_COUNT).addListenerForSingleValueEvent(valueEventListener)
            LoadType.MORE -> {
                // Only MORE shows the progress indicator here. Every callback path calls hide
                // regardless.
                show()
                FirebaseDatabase.getInstance().reference.child(path).orderByChild("updated").endAt(mBottomAt.toDouble()).limitToLast(ROW_COUNT)
                    .addListenerForSingleValueEvent(valueEventListener)
            }
            LoadType.NEW -> {
                FirebaseDatabase.getInstance().reference.child(path).orderByChild("updated").startAt(mTopAt.toDouble()).limitToLast(ROW_COUNT)
                    .addListenerForSingleValueEvent(valueEventListener)
            }
            else -> {
            }
        }

        // Set after the query is registered. It blocks the scroll listener until a callback clears
        // it.
        mLoading = true
    }

    private fun removeUserFromList(sender: String?) {
        // Removes only the first row whose sender matches, then notifies that single position.
        val index = mTimelineAdapter.contentList?.indexOfFirst {
            if(it !is Timeline) return@indexOfFirst false
            it.sender == sender
        } ?: -1
        if (index > -1) {
            mTimelineAdapter.contentList?.removeAt(index)
            mTimelineAdapter.notifyItemRemoved(index)
        }
    }

    private fun showMineSheet(timeline: Timeline?) {
        if(timeline?.uuid != null) {
            val uid = App.UID
            // The sheet's listener ignores which action was chosen and always deletes.
            BottomSheetFragment.delete(activity, object : BottomSheetListener {
                override fun onBottomSheetClicked(type: BottomSheetAction) {
                    deleteMyTimeline(timeline, uid)
                }
            })
        }
    }

    internal fun deleteMyTimeline(timeline: Timeline?, uid: String?) {
        val childUpdates = HashMap<String, Any?>()
        // Writing null through updateChildren deletes the node at that path. The key is the post's
        // uuid.
        childUpdates[AppEnvironment.ROOT + "/timeline/${timeline?.uuid}"] = null

        if (childUpdates.containsEmpty(activity)) return

        show()
        FirebaseDatabase.getInstance().reference.updateChildren(childUpdates).addOnSuccessListener(object : OnSuccessListener<Void?> {
            override fun onSuccess(aVoid: Void?) {
                hide()
                activity?.let { Toast.makeText(it, "삭제되었습니다.", Toast.LENGTH_SHORT).show() }

                // The row is located again by uuid after the server confirms, because the list may
                // have changed while the write was in flight.
                val index = mTimelineAdapter.contentList?.indexOfFirst {
                    if(it !is Timeline) return@indexOfFirst false
                    it.uuid == timeline?.uuid
                } ?: -1
                if (index > -1) {
                    mTimelineAdapter.contentList?.removeAt(index)
                    mTimelineAdapter.notifyItemRemoved(index)
                }
            }
        }).addOnFailureListener(object : OnFailureListener {
            override fun onFailure(e: Exception) {
                hide()
                activity?.let { Toast.makeText(it, "삭제하지 못했습니다.", Toast.LENGTH_SHORT).show() }
            }
        })
    }

    private fun showTimelineSheet(timeline: Timeline?) {
        if(timeline != null) {
            if (activity != null) {
                BottomSheetFragment.user(activity, object : BottomSheetListener {
                    override fun onBottomSheetClicked(type: BottomSheetAction) {
                        when(type) {
                            BottomSheetAction.SEND ->  {
                                // A post's author already present in App.chattingList cannot be
                                // messaged again from here.
                                if(App.chattingList.any { it.value.user == timeline.sender }) {
                                    activity?.let {
                                        Toast.makeText(it, "이미 대화중인 상대입니다.", Toast.LENGTH_SHORT).show()
                                    }
                                    return
                                }
                                // Passes an update that bumps the post's talkcnt from the locally
                                // held count. Example: talkcnt 3 writes 4.
                                refreshUserForSendMessage(timeline.sender, mapOf(
                                    "${AppEnvironment.ROOT}/timeline/${timeline.uuid}/talkcnt" to timeline.talkcnt+1),
                                    action = "타임라인대화"
                                )
                            }
                            BottomSheetAction.REPORT -> checkReport(timeline)
                            BottomSheetAction.BLOCK -> askBlock(timeline)
                            else -> {
                                // ignore
                            }
                        }
                    }
                })
            }
        }
        else {
            activity?.let {
                Toast.makeText(it, "잘못된 글입니다.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun checkWriteTimeline() {
        val banUser = App.banUser
        // The post cost comes from the ban record's created value through keyCnt, or 1 when there
        // is no ban record. Example: a balance of 2 with cost 1 passes, and a balance of 0 shows
        // the insufficient-key dialog.
        val keyCnt = banUser?.created?.let { it.keyCnt() } ?: 1
        if((App.userPrivate?.keycnt ?: 0 >= keyCnt)) {
            this.checkLastTimelineSender()
        } else {
            this.noKeyAlert()
        }
    }

    private fun checkLastTimelineSender() {
        val path = AppEnvironment.ROOT + "/timeline"
        if (path.containsEmpty(activity)) return

        // Fetches only the single newest row with updated at or before now, to learn who posted
        // last.
        FirebaseDatabase.getInstance().reference.child(path).orderByChild("updated")
            .endAt(System.currentTimeMillis().toDouble()).limitToLast(1).addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // Missing data, an empty result or a deserialization error all count as not
                    // the user's own post.
                    val isMineContent = if (!dataSnapshot.exists() || dataSnapshot.childrenCount <= 0)
                        false else try {
                        dataSnapshot.children.first()
                            .getValue(Timeline::class.java)?.sender == App.UID
                    } catch (e: Exception) {
                        e.printStackTrace()
                        false
                    }
                    // The frequent-post warning only applies when ROOT equals "prod". Elsewhere,
                    // or when someone else posted last, the write dialog opens.
                    if (AppEnvironment.ROOT == "prod" && isMineContent) {
                        context?.let { it.alert(FrequentPostWarning).show() }
                    } else this@TimelineFragment.askWriteTimeline()
                }

                override fun onCancelled(databaseError: DatabaseError) {
                    // A cancelled check does not block writing and opens the write dialog anyway.
                    this@TimelineFragment.askWriteTimeline()
                }
            })
    }

    private fun askWriteTimeline() {
        context?.let {
            it.alert(
                SendTimelineDialog(this, null)
            ).show()
        }
    }

    private fun noKeyAlert() {
        context?.let {
            it.alert(
                InsufficientTicketDialog(this)
            ).show()
        }
    }

    internal fun writeTimeline(content: String) {
        val uid = App.UID
        if (uid == null || uid.isBlank()) {
            context?.let {
                Toast.makeText(it, "오류가 발생했습니다.", Toast.LENGTH_SHORT).show()
            }
            return
        }

        var contents = content
        // Publishes a notice when banned macros are found, then always stores the text with them
        // replaced.
        if(contents.containBannedMacro(database)) {
            EventBus.publish(ContainedBannedMacroEvent("타임라인에 "))
        }
        contents = contents.replaceBannedMacro(database)

        val updated = System.currentTimeMillis()
        val path = AppEnvironment.ROOT + "/timeline/${uid}"
        if (path.containsEmpty(activity, "push")) return

        val bannedcnt = App.userPrivate?.bannedcnt
        val nickname = App.userPublic?.let {
            // A blocked nickname is replaced by a fixed phrase. With no public profile the
            // nickname is empty.
            when {
                it.nickNameBlocked -> "바르고 고운말 깨끗한 채팅"
                else -> it.nickname
            }
        } ?: ""
        val timeline = Timeline(uid, contents, uid, 0, 0, nickname, updated)

        val childUpdates = HashMap<String, Any?>()
        // The node is keyed by the user's uid, so each new write replaces that user's previous
        // post rather than adding another.
        childUpdates["${AppEnvironment.ROOT}/timeline/$uid"] = timeline

        if (childUpdates.containsEmpty(activity)) return

        FirebaseDatabase.getInstance().reference.updateChildren(childUpdates)
            .addOnSuccessListener(object : OnSuccessListener<Void?> {
                override fun onSuccess(aVoid: Void?) {
                    context?.let {
                        Toast.makeText(it, "작성되었습니다.", Toast.LENGTH_SHORT).show()
                    }
                    AnalyticsLogger.logSpendKey("타임라인작성")
                    App.lastMessage = contents
                    // Reloads from scratch so the new post appears at the top. This also resets
                    // the refresh throttle timestamp.
                    loadData(LoadType.INIT)
                    AppUtils.hideKeyboard(activity)
                    val keycntPath = "${AppEnvironment.ROOT}/userprivate/$uid/keycnt"
                    val banUser = App.banUser
                    // The cost is recomputed at success time and sent negated, so a cost of 1
                    // publishes a delta of -1 against the user's keycnt path.
                    val keyCnt = banUser?.created?.let { it.keyCnt() } ?: 1

                    EventBus.publish(PlusTransactionEvent(keycntPath, -keyCnt))
                }
            }).addOnFailureListener(object : OnFailureListener {
                override fun onFailure(e: Exception) {
                    context?.let {
                        Toast.makeText(it, "실패했습니다.", Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }

    internal fun askReport(timeline: Timeline) {
        requireActivity().alert(
            ReportDialog(this, timeline)
        ).show()
    }

    private fun checkReport(timeline: Timeline) {
        // A report already recorded locally for this post only shows a toast, with no server round
        // trip.
        if(viewModel.checkLocalUserReport(timeline)) {
            Toast.makeText(requireActivity(), "이미 신고 처리중입니다.", Toast.LENGTH_SHORT).show()
        }
        else {
            show()
            // The server check (reportChecked, then an existing report) decides between the
            // report dialog and counting the existing report.
            lifecycleScope.launch {
                CheckReportCoroutine(this@TimelineFragment, timeline)(this)
            }
        }
    }

    private fun askBlock(timeline: Timeline) {
        context?.let {
            it.alert(
                BlockDialog(this, timeline)
            ).show()
        }
    }

    internal fun blockUser(timeline: Timeline) {
        val uid = App.UID
        val target = timeline.sender
        // The local block row is inserted first and unconditionally, so the next load filters this
        // sender even if the server write below is skipped or fails.
        database.localBlockUserDao().insertBlockUser(LocalBlockUser(target))

        val childUpdate = HashMap<String, Any?>()
        // Records the current user under the target's blocked node. TargetUidSuccessListener
        // handles the follow-up once the write succeeds.
        childUpdate[AppEnvironment.ROOT + "/blocked/$target/$uid"] = true

        if (childUpdate.containsEmpty(activity)) return

        val firebaseDb = FirebaseDatabase.getInstance()

        firebaseDb.reference.updateChildren(childUpdate).addOnSuccessListener(TargetUidSuccessListener(target))
    }
}

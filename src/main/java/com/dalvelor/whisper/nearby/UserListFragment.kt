/*
 * Shows a list of other users' public profiles, loaded one page at a time from the Firebase
 * Realtime Database node under AppEnvironment.ROOT/userpublic, or within a radius of the device's
 * location through the fused location client and NearbyViewModel. Two spinners choose a filter
 * type and a detail. Their positions are saved in default SharedPreferences and decide which
 * ordering key and end value the paged query uses. Scrolling to the last row fetches the next page
 * below mEndAt. Swipe-to-refresh starts again from the current time, at most once per
 * USER_REFRESH_TIME. Event-bus subscriptions and view-model observers keep the list in step with
 * blocks, reports, started chats and profile requests, and show and hide toggle mLoading, which
 * guards paging.
 */
package com.dalvelor.whisper.nearby

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.firebase.geofire.GeoFireUtils
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.binding.UserListFragmentBinding
import com.dalvelor.whisper.bottomsheet.BottomSheetAction
import com.dalvelor.whisper.bottomsheet.BottomSheetFragment
import com.dalvelor.whisper.bottomsheet.BottomSheetListener
import com.dalvelor.whisper.model.UserPublic
import com.dalvelor.whisper.event.AlreadyReportedUserEvent
import com.dalvelor.whisper.event.BlockEvent
import com.dalvelor.whisper.event.BlockedEvent
import com.dalvelor.whisper.event.UserSession
import com.dalvelor.whisper.util.containsEmpty
import com.dalvelor.whisper.util.showFragmentInManager
import com.dalvelor.whisper.util.visibleInvisible
import com.dalvelor.whisper.thumbnail.random.RandomThumbnailFragment
import com.dalvelor.whisper.profile.ProfileFragment
import com.dalvelor.whisper.manager.AppConfigManager
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.manager.Screen
import com.dalvelor.whisper.room.entity.LocalBlockUser
import com.dalvelor.whisper.ui.base.BaseBindingFragment
import com.dalvelor.whisper.ui.base.BindingListAdapter
import com.dalvelor.whisper.util2.AppUtils
import com.dalvelor.whisper.util2.clicks
import com.dalvelor.whisper.util.location.getGeoLocation
import com.dalvelor.whisper.util2.mToKm
import org.jetbrains.anko.alert
import org.jetbrains.anko.toast
import rx.Subscription
import timber.log.Timber

/**
 * show, hide, initView, failSendMessage and successSendMessage override hooks of
 * BaseBindingFragment, which is bound here to the fragment_user_list layout.
 */
class UserListFragment : BaseBindingFragment<UserListFragmentBinding>(
    R.layout.fragment_user_list
) {
    /**
     * Both view models are scoped to this fragment. viewModel serves distance mode and is bound to
     * the layout as vm. thumbnailViewModel feeds the recent-thumbnail row and is bound as tvm.
     */
    private val viewModel by viewModels<NearbyViewModel>()
    private val thumbnailViewModel by viewModels<RecentThumbnailViewModel>()
    /**
     * Created in onViewCreated. The list code here edits contentList directly and then sends the
     * matching notify call itself.
     */
    lateinit var mUserListAdapter: UserListAdapter
    /**
     * Event-bus subscriptions, replaced in initEventBus and released in onDestroy.
     */
    private var mUserPublic: Subscription? = null
    private var mAddChattingListEvent: Subscription? = null
    private var mBlockEvent: Subscription? = null
    private var mBlockedEvent: Subscription? = null
    private var mAlreadyReportedUserEvent: Subscription? = null

    /**
     * Set when a page comes back short or runs into another detail group, and checked by the
     * scroll listener before it asks for more. Only loadDataFilter sets it.
     */
    private var mLastPage = false
    /**
     * Upper bound on the ordering key for the next paged query; 0 means unset. It is reset on
     * refresh and moved to one below the smallest key of each page received.
     */
    private var mEndAt = 0L
    /**
     * True from show until hide. While set, it blocks scroll paging and non-refresh loads.
     */
    private var mLoading = false
    /**
     * Detail choices for each filter type. Index 0 of the update, area and gender lists is the
     * unfiltered choice. In the area and gender lists, position n becomes the prefix n-1 that
     * loadDataFilter puts in front of the timestamp.
     */
    private lateinit var mUpdateFilter: MutableList<String>
    private lateinit var mAreaFilter: MutableList<String>
    private lateinit var mGenderFilter: MutableList<String>
    private lateinit var mLocationFilter: MutableList<String>
    /**
     * One adapter shared by the detail spinner. refreshFilterDetail clears and refills it whenever
     * the filter type changes.
     */
    private var mDetailAdapter: ArrayAdapter<String>? = null
    /**
     * Saves the chosen type and resets the detail to index 0; refreshFilterDetail then loads,
     * either directly or through the detail listener.
     */
    private var mFilterTypeListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {
        }

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            activity?.let { context ->
                PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putInt(KEY_FILTER_TYPE, position)
                    .apply()
            }
            refreshFilterDetail(position, 0)
        }
    }
    /**
     * Saves the chosen detail and reloads from the first page. In distance mode, loadData switches
     * to location requests instead.
     */
    private var mFilterDetailListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {
        }

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            activity?.let { context ->
                PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putInt(KEY_FILTER_DETAIL, position)
                    .apply()
            }

            loadData(true)
        }
    }
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Callback of the running location request, kept so loadData and onDestroyView can remove it.
     * It is null when no request is active.
     */
    private var mLocationCallback: LocationCallback? = null
    /**
     * Counts paged queries. Each query keeps its own number, and its callbacks return early once a
     * newer query has started, so late answers cannot mix into the current list.
     */
    private var mQueryGeneration = 0

    /**
     * After the base handling, removes the user whose message failed from the list, matched by
     * uuid.
     */
    override fun failSendMessage(uuid: String?) {
        super.failSendMessage(uuid)

        val index = mUserListAdapter.contentList.indexOfFirst { item ->
            item is UserPublic && item.uuid == uuid
        }
        if (index > -1) {
            mUserListAdapter.contentList.removeAt(index)
            mUserListAdapter.notifyItemRemoved(index)
        }
    }

    /**
     * Also stops the swipe indicator and clears mLoading, so one call ends both kinds of progress
     * display.
     */
    override fun hide() {
        super.hide()
        view?.findViewById<SwipeRefreshLayout>(R.id.userListRefresh)?.isRefreshing = false
        mLoading = false
    }

    /**
     * Calling initViewModel and dropping the old subscriptions first means this can run again for
     * a recreated view without doubling the handlers.
     */
    fun initEventBus() {
        super.initViewModel(viewModel)
        mUserPublic?.unsubscribe()
        mAddChattingListEvent?.unsubscribe()
        mBlockEvent?.unsubscribe()
        mBlockedEvent?.unsubscribe()
        mAlreadyReportedUserEvent?.unsubscribe()

        // A published UserPublic opens that user's profile over the current screen.
        mUserPublic = EventBus.listen(UserPublic::class.java).subscribe { userPublic ->
            activity?.let { act ->
                act.supportFragmentManager.showFragmentInManager(
                    ProfileFragment.instance(userPublic)
                )
            }
        }
        // Once a chat session with a user is published, that user's row is removed.
        mAddChattingListEvent = EventBus.listen(UserSession::class.java).subscribe { event ->
            val index = mUserListAdapter.contentList.indexOfFirst { item ->
                item is UserPublic && item.uuid == event.userKey
            }
            if (index > -1) {
                mUserListAdapter.contentList.removeAt(index)
                mUserListAdapter.notifyItemRemoved(index)
            }
        }
        // A block in either direction removes the user by uuid. When the row is already gone,
        // deleteUserFromList changes nothing.
        mBlockEvent = EventBus.listen(BlockEvent::class.java).subscribe { event ->
            deleteUserFromList(event.uuid)
        }
        mBlockedEvent = EventBus.listen(BlockedEvent::class.java).subscribe {
            deleteUserFromList(it.uuid)
        }

        // A report does not remove the row. It sets nickNameBlocked and redraws only that
        // position.
        mAlreadyReportedUserEvent =
            EventBus.listen(AlreadyReportedUserEvent::class.java).subscribe { event ->
                val index = mUserListAdapter.contentList.indexOfFirst { item ->
                    item is UserPublic && item.uuid == event.userUid
                }
                if (index > -1) {
                    val item = mUserListAdapter.contentList[index] as UserPublic
                    item.nickNameBlocked = true
                    mUserListAdapter.notifyItemChanged(index)
                }
            }
    }

    /**
     * Keeps the items that pass userFilter and returns them as a new list sorted with
     * UpdatedDescComparator; the input list is not changed. An empty input gives an empty list.
     */
    private fun getUserFilterListSort(mDataList: List<UserPublic>): List<UserPublic> {
        val temp = mutableListOf<UserPublic>()
        for (item in mDataList) {
            if (userFilter(item)) {
                temp.add(item)
            }
        }

        return temp.sortedWith(UpdatedDescComparator())
    }

    /**
     * Builds the spinner choices, restores the saved type and detail, and only then attaches the
     * listeners.
     */
    private fun initFilter() {
        val filterType = mutableListOf("접속순", "지역", "성별", "거리순")
        mUpdateFilter = mutableListOf("전체")
        mAreaFilter = mutableListOf("전체")
        // Area names from AppConfigManager follow the leading unfiltered entry, so the area at
        // list position n stands for prefix n-1.
        mAreaFilter.addAll(AppConfigManager.instance.areaList)
        mGenderFilter = mutableListOf("전체", "남자", "여자")
        mLocationFilter = mutableListOf("5km", "10km", "50km")

        requireView().findViewById<Spinner>(R.id.filterType)?.adapter = activity?.let {
            ArrayAdapter(
                it,
                R.layout.item_spinner_dropdown,
                filterType
            )
        }

        mDetailAdapter = activity?.let {
            ArrayAdapter<String>(
                it,
                R.layout.item_spinner_dropdown
            )
        }
        requireView().findViewById<Spinner>(R.id.filterDetail)?.adapter = mDetailAdapter

        /**
         * restore before filter type
         */
        val beforeType = activity?.let {
            PreferenceManager.getDefaultSharedPreferences(it).getInt(KEY_FILTER_TYPE, 0)
        } ?: 0
        // A saved type beyond the four choices is set back to 0 in preferences.
        // refreshFilterDetail below still receives the saved value; with no matching branch, it
        // returns without filling the detail list.
        if (beforeType < filterType.size) {
            requireView().findViewById<Spinner>(R.id.filterType)?.setSelection(beforeType)
        } else {
            activity?.let { context ->
                PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putInt(KEY_FILTER_TYPE, 0)
                    .apply()
            }
        }

        /**
         * restore before filter detail
         */
        val beforeDetail = activity?.let {
            PreferenceManager.getDefaultSharedPreferences(it).getInt(KEY_FILTER_DETAIL, 0)
        } ?: 0
        // Fills the detail spinner for the restored type and selects the saved detail, or 0 when
        // that is past the end of the list.
        refreshFilterDetail(beforeType, beforeDetail)

        // Attaching the listeners 500 ms later keeps the selections made during this restore from
        // being saved again or starting loads. The first load comes from loadData(true) in
        // onViewCreated.
        requireView().findViewById<Spinner>(R.id.filterType)?.postDelayed({
            requireView().findViewById<Spinner>(R.id.filterType)?.onItemSelectedListener =
                mFilterTypeListener
        }, 500)

        requireView().findViewById<Spinner>(R.id.filterDetail)?.postDelayed({
            requireView().findViewById<Spinner>(R.id.filterDetail)?.onItemSelectedListener =
                mFilterDetailListener
        }, 500)
    }

    /**
     * Swaps in the detail list for a type and selects index, or 0 when index is past the end. If
     * the detail spinner's previous position differs from index, setSelection changes the
     * selection and loading is left to mFilterDetailListener. Otherwise loadData(true) runs here.
     * Example: switching to gender with the detail previously at 0 and index 0 loads directly.
     */
    private fun refreshFilterDetail(position: Int, index: Int) {
        requireView().findViewById<Spinner>(R.id.filterDetail)?.visibility =
            visibleInvisible(FILTER_TYPE_AREA <= position && FILTER_TYPE_LOCATION >= position)

        // Read before the list is swapped and reselected, so it holds the previous detail
        // position.
        val filterType =
            requireView().findViewById<Spinner>(R.id.filterDetail)!!.selectedItemPosition
        when (position) {
            // The update type has a single choice and no setSelection, so this branch always
            // reaches loadData(true).
            FILTER_TYPE_UPDATED -> {
                mDetailAdapter?.clear()
                mDetailAdapter?.addAll(mUpdateFilter)
                mDetailAdapter?.notifyDataSetChanged()

            }
            FILTER_TYPE_AREA -> {
                mDetailAdapter?.clear()
                mDetailAdapter?.addAll(mAreaFilter)
                mDetailAdapter?.notifyDataSetChanged()
                requireView().findViewById<Spinner>(R.id.filterDetail)?.setSelection(
                    if (index < mAreaFilter.size) {
                        index
                    } else {
                        0
                    }
                )
                // A changed selection makes the detail listener, once attached, load the list.
                // Returning here avoids a second load.
                if (filterType != index) {
                    return
                }
            }
            FILTER_TYPE_GENDER -> {
                mDetailAdapter?.clear()
                mDetailAdapter?.addAll(mGenderFilter)
                mDetailAdapter?.notifyDataSetChanged()
                requireView().findViewById<Spinner>(R.id.filterDetail)?.setSelection(
                    if (index < mGenderFilter.size) {
                        index
                    } else {
                        0
                    }
                )
                if (filterType != index) {
                    return
                }
            }

            FILTER_TYPE_LOCATION -> {
                mDetailAdapter?.clear()
                mDetailAdapter?.addAll(mLocationFilter)
                mDetailAdapter?.notifyDataSetChanged()
                requireView().findViewById<Spinner>(R.id.filterDetail)?.setSelection(
                    if (index < mLocationFilter.size) {
                        index
                    } else {
                        0
                    }
                )
                if (filterType != index) {
                    return
                }
            }
            else -> return
        }
        loadData(true)
    }

    /**
     * Clicks on the search button go to SearchNicknameDialogOpener. The click subscription is kept
     * in the base class's disposables.
     */
    override fun initView() {
        super.initView()

        requireView().findViewById<FloatingActionButton>(R.id.btnSearchUser)
            ?.clicks(disposables = disposables, onClick = SearchNicknameDialogOpener(this))
    }

    /**
     * Entry point for reloads. It stops any running location updates, then chooses distance mode
     * or the paged query from the type spinner. refresh only affects the paged query.
     */
    private fun loadData(refresh: Boolean = false) {
        mLocationCallback?.let { fusedLocationClient.removeLocationUpdates(it) }
        mLocationCallback = null
        val filterType =
            requireView().findViewById<Spinner>(R.id.filterType)?.selectedItemPosition ?: 0
        // Distance mode loads through the location client instead of a
        // paged query.
        if (filterType == FILTER_TYPE_LOCATION) {
            requestLocation()
            return
        }
        loadDataFilter(refresh)
    }

    /**
     * Handles one location fix. It clears the list and asks viewModel for users within the chosen
     * radius; results arrive as NearbyState values in setupObserve. Each later fix repeats this
     * from an empty list.
     */
    private fun loadLocationData(location: Location? = null) {
        location?.let {
            mUserListAdapter.contentList.clear()
            mUserListAdapter.notifyDataSetChanged()

            // Detail positions 0, 1 and 2 match the 5, 10 and 50 km entries of mLocationFilter.
            // Any other position falls back to 5.
            val geoRange =
                when (requireView().findViewById<Spinner>(R.id.filterDetail)?.selectedItemPosition) {
                    1 -> 10.0
                    2 -> 50.0
                    else -> 5.0
                }
            viewModel.loadData(it, geoRange)
        } ?: run {
            hide()
            Toast.makeText(
                context ?: return,
                "위치 정보를 확인할 수 없습니다.",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Without fine or coarse permission, nothing loads. The system request goes out when neither
     * permission needs a rationale, which holds both before the first ask and after a permanent
     * denial; otherwise LocationPermissionDialog is shown. With either permission, continuous
     * updates start on the main looper.
     */
    private fun requestLocation() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            hide()

            // No explanation needed; request the permission
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                && !ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            ) {
                // Request code 112 is matched again in onRequestPermissionsResult.
                requestPermissions(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ),
                    112
                )
            } else {
                requireActivity().alert(LocationPermissionDialog(this)).show()
            }
        } else {
            // show sets mLoading, which stays set until QueryReady or QueryError calls hide.
            show()

            // LocationRequest.create uses the library's default interval and priority.
            val request = LocationRequest.create()
            fusedLocationClient.requestLocationUpdates(
                request,
                object : LocationCallback() {

                    // Only warns. The request stays registered and the progress display is left as
                    // it is.
                    override fun onLocationAvailability(availability: LocationAvailability) {
                        super.onLocationAvailability(availability)
                        if (availability.isLocationAvailable.not()) {
                            Toast.makeText(
                                context ?: return,
                                "현재 위치 정보를 가져올수 없습니다.",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    // Every delivered result reloads the list around its last location, until
                    // loadData or onDestroyView removes this callback.
                    override fun onLocationResult(locationResult: LocationResult) {
                        super.onLocationResult(locationResult)
                        loadLocationData(locationResult.lastLocation)
                    }
                }.also { mLocationCallback = it },
                Looper.getMainLooper()
            )
        }
    }

    /**
     * Runs one page of the Firebase query. With refresh, it clears the list and starts from the
     * current time. Without refresh, it continues below mEndAt and is skipped while another load
     * is running.
     */
    private fun loadDataFilter(refresh: Boolean = true) {
        if (mLoading && !refresh) return
        Timber.d("loadDataFilter() refresh = $refresh")
        val filterType =
            requireView().findViewById<Spinner>(R.id.filterType)?.selectedItemPosition ?: 0
        val updatedAt = System.currentTimeMillis()
        val detailPosition =
            requireView().findViewById<Spinner>(R.id.filterDetail)?.selectedItemPosition ?: 0
        // The plain updated ordering applies to the update type and to any detail at position 0.
        val isOrderUpdated = filterType == FILTER_TYPE_UPDATED || detailPosition == 0
        // In the area and gender keys, the detail index is written in front of the timestamp, so
        // ordering by them groups users by their choice.
        val orderBy = when {
            filterType == FILTER_TYPE_AREA && detailPosition > 0 -> "areaupdated"
            filterType == FILTER_TYPE_GENDER && detailPosition > 0 -> "genderupdated"
            else -> "updated"
        }

        // The time saved here is what the swipe-refresh check in setupListener compares against,
        // so the first load at startup also counts.
        if (refresh) {
            activity?.let { act ->
                PreferenceManager.getDefaultSharedPreferences(act)
                    .edit()
                    .putLong(KEY_LAST_USER_REFRESHED, updatedAt)
                    .apply()
            }
            if (mUserListAdapter.contentList.isNotEmpty()) {
                mUserListAdapter.contentList.clear()
                mUserListAdapter.notifyDataSetChanged()
            }
        }

        // Example: area detail position 3 and updatedAt 1234567890123 give the string
        // 21234567890123, which is 2 times TIME_MILLI plus the timestamp, the highest key in group
        // 2. For detail position 1, the prefix 0 disappears in toLong, leaving the plain
        // timestamp.
        if (refresh || mEndAt == 0L) {
            mEndAt = if (isOrderUpdated) {
                updatedAt
            } else {
                "${detailPosition - 1}$updatedAt".toLong()
            }
        }

        // When containsEmpty reports true, the method returns before show, so no loading state is
        // set.
        val queryPath = "${AppEnvironment.ROOT}/userpublic"
        if (queryPath.containsEmpty(activity)) return
        show()
        // This query's number, checked in both callbacks below.
        val generation = ++mQueryGeneration


        // Ascending order on orderBy up to mEndAt, keeping the last ROW_CNT children: the highest
        // 20 keys not above the bound, delivered smallest first.
        FirebaseDatabase.getInstance().reference.child(queryPath)
            .orderByChild(orderBy)
            .endAt(mEndAt.toDouble())
            .limitToLast(ROW_CNT)
            .addListenerForSingleValueEvent(object : ValueEventListener {

                override fun onCancelled(error: DatabaseError) {
                    if (generation != mQueryGeneration) return
                    hide()
                    Toast.makeText(
                        activity ?: return,
                        "데이터를 가져오는데 실패했습니다. 다시시도하세요",
                        Toast.LENGTH_SHORT
                    ).show()
                }

                override fun onDataChange(dataSnapShot: DataSnapshot) {
                    if (generation != mQueryGeneration) return
                    hide()

                    val temp = mutableListOf<UserPublic>()
                    // Counted before any filtering, so a page of 20 children counts as full even
                    // if some are dropped below.
                    val snap = dataSnapShot.children.count()

                    val myLocation = App.userPublic?.getGeoLocation()
                    for (data in dataSnapShot.children) {
                        // Only map-valued children are parsed. A parsed item is kept only with a
                        // non-blank uuid and nickname and a positive updated time.
                        if (data.value is HashMap<*, *>) {
                            val item = data.getValue(UserPublic::class.java)
                            if (item != null && item.uuid.isNotBlank()
                                && item.nickname.isNotBlank() && item.updated > 0L
                            ) {

                                val otherLocation = item.getGeoLocation()
                                // Distance stays null unless both this user and the other user
                                // have a location. GeoFireUtils.getDistanceBetween returns meters, which are
                                // converted to km.
                                val distance =
                                    if (myLocation == null || otherLocation == null) {
                                        null
                                    } else {
                                        val meters = GeoFireUtils.getDistanceBetween(myLocation, otherLocation)
                                        meters.mToKm()
                                    }

                                // The list receives a copy that carries the computed distance, not
                                // the parsed object.
                                temp.add(item.copy(distance = distance))
                            }
                        }
                    }

                    if (temp.isNotEmpty()) {
                        // temp keeps query order, so first() has the smallest key on the page, and
                        // one below it becomes the next bound. Example: a smallest updated of 5000
                        // gives mEndAt 4999, so the next page cannot return that user again.
                        mEndAt = when {
                            filterType == FILTER_TYPE_AREA && detailPosition > 0 -> {
                                temp.first().areaupdated
                            }
                            filterType == FILTER_TYPE_GENDER && detailPosition > 0 -> {
                                temp.first().genderupdated
                            }
                            else -> {
                                temp.first().updated
                            }
                        } - 1

                        // A short page ends paging. In area or gender mode, paging also ends once
                        // any row's prefix differs from detailPosition - 1, meaning the page has
                        // run past the start of the chosen group.
                        mLastPage =
                            if (filterType == FILTER_TYPE_AREA && detailPosition > 0) {
                                temp.any {
                                    (it.areaupdated / TIME_MILLI).toInt() != detailPosition - 1
                                } || snap != ROW_CNT
                            } else if (filterType == FILTER_TYPE_GENDER && detailPosition > 0) {
                                temp.any {
                                    (it.genderupdated / TIME_MILLI).toInt() != detailPosition - 1
                                } || snap != ROW_CNT
                            } else {
                                snap != ROW_CNT
                            }

                        // Rows from other groups, and rows with areahidden or genderhidden set,
                        // are dropped only after mEndAt and mLastPage were taken from the whole
                        // page.
                        var resultList = getUserFilterListSort(temp)
                        if (filterType == FILTER_TYPE_AREA && detailPosition > 0) {
                            resultList = resultList.filter {
                                it.areahidden.not()
                                        && (it.areaupdated / TIME_MILLI).toInt() == detailPosition - 1
                            }
                        }
                        if (filterType == FILTER_TYPE_GENDER && detailPosition > 0) {
                            resultList = resultList.filter {
                                it.genderhidden.not()
                                        && (it.genderupdated / TIME_MILLI).toInt() == detailPosition - 1
                            }
                        }

                        if (resultList.isNotEmpty()) {
                            mUserListAdapter.contentList.addAll(resultList)
                            // The whole list is sorted again, so rows from earlier pages and the
                            // new one share one order.
                            mUserListAdapter.contentList.sortWith(UpdatedDescNullSafeComparator())
                            mUserListAdapter.notifyDataSetChanged()
                        }
                    } else {
                        // An empty answer, or one where every child was dropped, ends paging.
                        mLastPage = true
                    }
                }
            })
    }

    private fun loadUserThumbnail() {
        thumbnailViewModel.fetchRecentThumbnail()
    }

    /**
     * Exact nickname match. show marks loading and UserDataListener handles the answer; paging
     * state and filters are left untouched.
     */
    internal fun searchNickName(nickName: String) {
        val queryPath = "${AppEnvironment.ROOT}/userpublic"
        if (queryPath.containsEmpty(activity)) return
        show()

        FirebaseDatabase.getInstance().reference.child(queryPath)
            .orderByChild("nickname")
            .equalTo(nickName)
            .addListenerForSingleValueEvent(UserDataListener(this))
    }

    /**
     * The scroll listener pages when the last row is fully visible. Swipe refresh reloads from the
     * top unless the last saved refresh was too recent.
     */
    private fun setupListener() {
        requireView().findViewById<RecyclerView>(R.id.userList)
            ?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    val lastVisibleItem =
                        (recyclerView.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
                    val filterType =
                        requireView().findViewById<Spinner>(R.id.filterType)?.selectedItemPosition
                    // Distance mode has no paging. An empty list means no page has been shown yet,
                    // so it is excluded too.
                    if (mLoading.not() && mLastPage.not() && mUserListAdapter.contentList.isNotEmpty() &&
                        lastVisibleItem >= (mUserListAdapter.contentList.size - 1) && filterType != FILTER_TYPE_LOCATION
                    ) {
                        loadData()
                    }
                }
            })
        requireView().findViewById<SwipeRefreshLayout>(R.id.userListRefresh)!!
            .setOnRefreshListener {
                val now = System.currentTimeMillis()
                val beforeRefreshTime = activity?.let { act ->
                    PreferenceManager.getDefaultSharedPreferences(act)
                        .getLong(KEY_LAST_USER_REFRESHED, 0L)
                } ?: 0L

                // Example: a last refresh 30000 ms ago is below USER_REFRESH_TIME of 60000, so
                // only a toast appears and the indicator is stopped. Reloads in distance mode
                // never update the saved time.
                if (now - beforeRefreshTime < USER_REFRESH_TIME) {
                    activity?.toast("너무 빠른 요청입니다.")
                    requireView().findViewById<SwipeRefreshLayout>(R.id.userListRefresh)?.isRefreshing =
                        false
                    return@setOnRefreshListener
                }
                loadData(true)
            }
    }

    /**
     * Connects the view-model streams to the list and to navigation. The observers are bound to
     * viewLifecycleOwner and stop with the view.
     */
    private fun setupObserve() {
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                // Distance results arrive one at a time through UserAdded. At the end they are
                // sorted with DistanceComparator and redrawn once.
                NearbyState.QueryReady -> {
                    if (mUserListAdapter.contentList.size > 1) {
                        mUserListAdapter.contentList.sortWith(DistanceComparator())
                    }
                    mUserListAdapter.notifyDataSetChanged()

                    if (mUserListAdapter.contentList.isEmpty()) {
                        Toast.makeText(
                            context ?: return@observe,
                            "사용자가 없습니다.",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    hide()
                }
                is NearbyState.UserAdded -> {
                    mUserListAdapter.add(state.userPublic)
                }
                NearbyState.QueryError -> {
                    hide()
                    Toast.makeText(
                        context ?: return@observe,
                        "오류가 발생했습니다.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // A random pick opens RandomThumbnailFragment over the current screen.
                NearbyState.RandomPick -> {
                    activity?.let {
                        it.supportFragmentManager.showFragmentInManager(RandomThumbnailFragment())
                    }
                }
            }
        }

        thumbnailViewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ProfileState.ShowUserProfile -> {
                    activity?.let {
                        it.supportFragmentManager.showFragmentInManager(
                            ProfileFragment.instance(
                                state.userPublic
                            )
                        )
                    }
                }
            }
        }

        thumbnailViewModel.toastMessage.observe(viewLifecycleOwner) { message ->
            requireActivity().toast(message)
        }
    }

    /**
     * Turning off change animations on the default animator stops changed rows from cross-fading.
     * The adapter compares items with UserItemDiffCallback.
     */
    private fun setupRecyclerview() {
        binding.rvUserThumbnail.apply {
            val callback = UserItemDiffCallback()

            val animator = itemAnimator
            if (animator is DefaultItemAnimator) {
                animator.supportsChangeAnimations = false
            }
            // 2 and 9 are generated data-binding variable ids
            adapter = BindingListAdapter(
                R.layout.item_user_thumbnail,
                2,
                mapOf(9 to thumbnailViewModel),
                callback
            )
        }
    }

    private fun setupView() {
        commonAdView(requireView().findViewById<RelativeLayout>(R.id.whisperAdContainer), Screen.MAIN)
    }

    /**
     * Location updates are removed together with the view, so the callback cannot reach
     * requireView afterwards. Event subscriptions stay until onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mLocationCallback?.let { fusedLocationClient.removeLocationUpdates(it) }
        mLocationCallback = null
    }

    override fun onDestroy() {
        super.onDestroy()
        mUserPublic?.unsubscribe()
        mAddChattingListEvent?.unsubscribe()
        mBlockEvent?.unsubscribe()
        mBlockedEvent?.unsubscribe()
        mAlreadyReportedUserEvent?.unsubscribe()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // A granted result for request 112, or a denial that may still be explained, retries
            // the load; requestLocation checks the permission again. A denial for good stops there.
            112 -> {
                if (grantResults.any { it == PackageManager.PERMISSION_GRANTED } ||
                    permissions.any { shouldShowRequestPermissionRationale(it) }) {
                    loadData(true)
                }
            }
        }
    }

    /**
     * Order matters here. The location client and adapter must exist before the listeners and
     * loadData use them, and initFilter must fill the spinners before loadData reads their
     * positions. When unableUid is true, nothing below runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(unableUid()) return
        binding.apply {
            vm = viewModel
            tvm = thumbnailViewModel
            lifecycleOwner = viewLifecycleOwner
        }

        initEventBus()

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())

        requireView().findViewById<RecyclerView>(R.id.userList)?.layoutManager =
            LinearLayoutManager(context)
        mUserListAdapter = UserListAdapter(context).apply {
            requireView().findViewById<RecyclerView>(R.id.userList)?.adapter = this
        }

        setupListener()
        setupObserve()
        initFilter()
        setupView()
        setupRecyclerview()
        loadData(true)
        loadUserThumbnail()
    }

    /**
     * Only shows the dialog while the fragment has a context.
     */
    private fun askBlock(user: UserPublic) {
        context?.let { context ->
            context.alert(BlockUserDialogBuilder(this, user))?.show()
        }
    }

    private fun askReportUser(userNickName: UserPublic) {
        val builder = ReportUserDialogBuilder(this, userNickName)
        requireActivity().alert(builder).show()
    }

    /**
     * Records the block in the local database first, then writes true at blocked/<other uid>/<own
     * uid> in Firebase. Only on success is the row removed and BlockEvent published; the
     * fragment's own BlockEvent subscription then finds nothing left to remove.
     */
    internal fun blockUser(userPublic: UserPublic) {
        val myUid = App.UID
        val hisUid = userPublic.uuid
        val db = database
        db.localBlockUserDao().insertBlockUser(LocalBlockUser(userPublic.uuid))

        val updateValue = hashMapOf<String, Any>(
            "${AppEnvironment.ROOT}/blocked/$hisUid/$myUid" to true
        )

        if (updateValue.containsEmpty(activity)) {
            return
        }

        FirebaseDatabase.getInstance().reference
            .updateChildren(updateValue)
            .addOnSuccessListener {
                // Matched by object equality, unlike the uuid matches elsewhere in this class.
                val index = mUserListAdapter.contentList.indexOf(userPublic)
                if (index > -1) {
                    mUserListAdapter.contentList.remove(userPublic)
                    mUserListAdapter.notifyItemRemoved(index)
                }
                EventBus.publish(BlockEvent(hisUid))
            }
    }

    /**
     * Removes the first row with this uuid. No match, including a null uuid, changes nothing.
     */
    private fun deleteUserFromList(uuid: String?) {
        val index = mUserListAdapter.contentList.indexOfFirst { item ->
            item is UserPublic && item.uuid == uuid
        }
        if (index > -1) {
            mUserListAdapter.contentList.removeAt(index)
            mUserListAdapter.notifyItemRemoved(index)
        }
    }

    /**
     * The progress overlay is skipped while the swipe indicator is already showing, but mLoading
     * is set in both cases.
     */
    override fun show() {
        /**
         * 목록 스와이프 시 로딩 프로그래스 띄우지 않기
         */
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.userListRefresh)?.isRefreshing?.not() == true) {
            super.show()
        }
        mLoading = true
    }

    /**
     * After a message is sent, the user leaves the list as with a started chat, and the keyboard
     * is hidden.
     */
    override fun successSendMessage(uuid: String) {
        super.successSendMessage(uuid)

        val index = mUserListAdapter.contentList.indexOfFirst { item ->
            item is UserPublic && item.uuid == uuid
        }
        if (index > -1) {
            mUserListAdapter.contentList.removeAt(index)
            mUserListAdapter.notifyItemRemoved(index)
        }
        AppUtils.hideKeyboard(activity)
    }

    /**
     * Users without a uuid get no sheet. SEND checks App.chattingList: a user already chatted with
     * is removed from the list with a toast, and any other user goes through
     * refreshUserForSendMessage. BLOCK and REPORT open confirmation dialogs; other actions do
     * nothing.
     */
    private fun showUserBottomSheet(user: UserPublic) {
        if (user.uuid.isEmpty()) return

        activity?.let {
            BottomSheetFragment.user(it, object : BottomSheetListener {
                override fun onBottomSheetClicked(type: BottomSheetAction) {
                    when (type) {
                        BottomSheetAction.SEND -> {
                            val hasChatted =
                                App.chattingList.values.any { session -> session.user == user.uuid }
                            if (hasChatted) {
                                val index = mUserListAdapter.contentList.indexOfFirst { item ->
                                    item is UserPublic && item.uuid == user.uuid
                                }
                                if (index > -1) {
                                    mUserListAdapter.contentList.removeAt(index)
                                    mUserListAdapter.notifyItemRemoved(index)
                                }
                                activity?.toast("이미 대화중인 상대입니다.")
                            } else {
                                refreshUserForSendMessage(
                                    uuid = user.uuid,
                                    action = "광장대화"
                                )
                            }
                        }
                        BottomSheetAction.BLOCK -> {
                            askBlock(user)
                        }
                        BottomSheetAction.REPORT -> {
                            askReportUser(user)
                        }
                        else -> {
                        }
                    }
                }
            })
        }
    }

    /**
     * ROW_CNT is the page size of the paged query. USER_REFRESH_TIME is the minimum swipe-refresh
     * interval in milliseconds, 60000.
     */
    companion object {
        const val ROW_CNT = 20
        const val SHORT_TERM_ROW = 10
        const val LONG_TERM_ROW = 500
        const val SHORT_TERM_PERIOD = 1000 * 60L
        const val LONG_TERM_PERIOD = SHORT_TERM_PERIOD * 60 * 12
        const val KEY_SHORT_TERM = "KEY_SHORT_TERM"
        const val KEY_LONG_TERM = "KEY_LONG_TERM"
        const val KEY_FILTER_TYPE = "KEY_FILTER_TYPE"
        const val KEY_FILTER_DETAIL = "KEY_FILTER_DETAIL"
        const val KEY_FILTER_AREA = "KEY_FILTER_AREA"
        const val KEY_FILTER_GENDER = "KEY_FILTER_GENDER"
        const val KEY_LAST_USER_REFRESHED = "KEY_LAST_USER_REFRESHED"
        const val USER_REFRESH_TIME = 1000 * 60

        /**
         * The FILTER_TYPE values are positions in the type spinner and follow the order of the
         * labels in initFilter.
         */
        const val FILTER_TYPE_UPDATED = 0
        const val FILTER_TYPE_AREA = 1
        const val FILTER_TYPE_GENDER = 2
        const val FILTER_TYPE_LOCATION = 3
        /** The detail index is prefixed to the timestamp; dividing by this recovers it. */
        const val TIME_MILLI = 10000000000000L
    }
}

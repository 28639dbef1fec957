/*
 * Shows a two-column paged grid of face and day posts, plus a user album strip, filtered by three
 * spinners whose positions are kept in default shared preferences. Spinner changes and scrolling
 * to the end call loadData, which hands the current positions to FaceViewModel. The view model's
 * LiveData results (page appends, clears, item updates, removals) are applied straight to the
 * adapter's contentList, each followed by a matching notify call. Event bus subscriptions react to
 * posts being opened, acted on, edited, deleted or blocked, and are released in onDestroy.
 * Uploading passes a per-user count gate, then a stored next-allowed timestamp checked by the view
 * model, then an image picker.
 */
package com.dalvelor.whisper.face

import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.dalvelor.whisper.App
import com.dalvelor.whisper.BR
import com.dalvelor.whisper.R
import com.dalvelor.whisper.binding.FragmentFaceListBinding
import com.dalvelor.whisper.bottomsheet.BottomSheetAction
import com.dalvelor.whisper.bottomsheet.BottomSheetFragment
import com.dalvelor.whisper.bottomsheet.ImagePickedListener
import com.dalvelor.whisper.bottomsheet.ImagePickerFragment
import com.dalvelor.whisper.model.FaceRating as Face
import com.dalvelor.whisper.model.FaceRep
import com.dalvelor.whisper.model.ReviewStatus as FaceStatus
import com.dalvelor.whisper.event.BlockEvent
import com.dalvelor.whisper.event.DaySelection
import com.dalvelor.whisper.event.FaceActionEvent
import com.dalvelor.whisper.event.FaceDataChangedEvent
import com.dalvelor.whisper.event.FaceDeletedEvent
import com.dalvelor.whisper.event.FaceDetailEvent
import com.dalvelor.whisper.util2.clicks
import com.dalvelor.whisper.feature.main.face.FaceViewModel
import com.dalvelor.whisper.addday.AddDayFragment
import com.dalvelor.whisper.daydetail.DayDetailFragment
import com.dalvelor.whisper.facedetail.FaceDetailFragment
import com.dalvelor.whisper.profile.ProfileFragment
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.manager.Screen
import com.dalvelor.whisper.ui.base.BaseBindingFragment
import com.dalvelor.whisper.ui.base.BindingListAdapter
import com.dalvelor.whisper.util.haveKeyEnough
import com.dalvelor.whisper.util.showFragment
import com.dalvelor.whisper.util.showFragmentInManager
import com.dalvelor.whisper.util.toBitmap
import kotlinx.android.synthetic.main.fragment_face_list.*
import org.jetbrains.anko.alert
import org.koin.androidx.viewmodel.ext.android.viewModel
import rx.Subscription
import java.util.Calendar

/**
 * Fragment whose grid shows mFaceListAdapter.contentList directly, so every handler below edits
 * that list and then notifies the adapter itself.
 */
class FaceListFragment : BaseBindingFragment<FragmentFaceListBinding>(R.layout.fragment_face_list) {

    val viewModel: FaceViewModel by viewModel()

    private val userPhotoViewModel: UserPhotoViewModel by viewModel()

    /**
     * Event bus subscriptions are kept in fields so initEventBus can drop old ones before
     * resubscribing and onDestroy can release all seven.
     */
    private var mFaceActionEvent: Subscription? = null
    private var mFaceDataChangedEvent: Subscription? = null
    private var mBlockEvent: Subscription? = null
    private var mFaceFullEvent: Subscription? = null
    private var mFaceDeletedEvent: Subscription? = null
    private var mDayRemovedEvent: Subscription? = null
    private var mFaceRepEvent: Subscription? = null
    lateinit var mFaceListAdapter: FaceDayAdapter
    lateinit var mNewFaceRepListAdapter: FaceRepAdapter

    /**
     * Sheet for a post written by the current user; the listener receives this fragment and the
     * post.
     */
    private fun showMyBottomSheet(face: Face) {
        BottomSheetFragment.photoMine(
            activity,
            FaceBottomSheetListener(this, face)
        )
    }

    /**
     * Sheet for someone else's post, offering the five actions in the order listed.
     */
    private fun showNormalBottomSheet(face: Face) {
        BottomSheetFragment.custom(
            activity,
            listOf(
                BottomSheetAction.SEND,
                BottomSheetAction.BLOCK,
                BottomSheetAction.REPORT,
                BottomSheetAction.MARK,
                BottomSheetAction.NOT_VISIBLE_THIS_FACE,
            ),
            FaceBottomSheetListener2(this, face)
        )
    }

    /**
     * Type filter. Only position 1 shows the gender and sorting spinners, and INVISIBLE rather
     * than GONE keeps their space in the layout.
     */
    private var mFilterTypeListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            requireView().findViewById<AppCompatSpinner>(R.id.spinnerGender)?.visibility =
                if (position == 1) View.VISIBLE else View.INVISIBLE
            requireView().findViewById<AppCompatSpinner>(R.id.spinnerSorting)?.visibility =
                if (position == 1) View.VISIBLE else View.INVISIBLE

            // The position is written synchronously with commit so initView can restore it later;
            // the list then reloads with refresh set.
            val pref = PreferenceManager.getDefaultSharedPreferences(activity)
            val spEdit = pref.edit()
            spEdit.putInt(KEY_FACE_FILTER_TYPE, position)
            spEdit.commit()

            loadData(true)
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }

    /**
     * Gender filter. The position is saved only while an activity is attached, but the reload runs
     * either way using the spinner's current position.
     */
    private var mFilterGenderListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            activity?.let {
                val pref = PreferenceManager.getDefaultSharedPreferences(it)
                pref.edit()
                    .putInt(KEY_FACE_FILTER_GENDER, position)
                    .apply()
            }
            loadData(true)
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }

    /**
     * Sorting filter, handled like gender; position 0 also makes faceDataChanged re-sort the list
     * after an edit.
     */
    private var mFilterSortingListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            activity?.let {
                val pref = PreferenceManager.getDefaultSharedPreferences(it)
                pref.edit()
                    .putInt(KEY_FACE_FILTER_SORTING, position)
                    .apply()
            }
            loadData(true)
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }

    private fun askRequestDay() {
        if (haveKeyEnough(App.userPrivate?.keycnt, activity)) {
            activity?.alert(FaceRequestDialog(this))?.show()
        }
    }

    /**
     * Opens the register dialog only when haveKeyEnough accepts the user's key count; with no
     * activity nothing is shown.
     */
    private fun askRequestFace() {
        if (haveKeyEnough(App.userPrivate?.keycnt, activity)) {
            activity?.alert(RegisterFaceDialog(this))?.show()
        }
    }

    /**
     * Each call first unsubscribes any previous subscriptions, so repeated calls never leave two
     * listeners delivering the same event twice.
     */
    fun initEventBus() {
        listOf(mFaceFullEvent, mFaceActionEvent, mFaceDataChangedEvent, mBlockEvent, mFaceDeletedEvent, mDayRemovedEvent, mFaceRepEvent).forEach { it?.unsubscribe() }
        // Posts of type "d" open the day detail screen; every other type opens the face detail
        // screen.
        mFaceFullEvent = EventBus.listen(FaceDetailEvent::class.java)
            .subscribe {
                activity?.supportFragmentManager?.showFragmentInManager(
                    if (it.face.type == "d") DayDetailFragment.getInstance(it.face)
                    else FaceDetailFragment.getInstance(it.face)
                )
            }
        // A post whose writer id equals App.uid gets the owner sheet; all others get the normal
        // sheet.
        mFaceActionEvent = EventBus.listen(FaceActionEvent::class.java)
            .subscribe {
                if (it.face.writerUUID == App.uid) {
                    showMyBottomSheet(it.face)
                } else {
                    showNormalBottomSheet(it.face)
                }
            }
        mFaceDataChangedEvent = EventBus.listen(FaceDataChangedEvent::class.java)
            .subscribe {
                faceDataChanged(it.face)
            }
        mBlockEvent = EventBus.listen(BlockEvent::class.java)
            .subscribe {
                // every post of the blocked writer leaves the list
                if (mFaceListAdapter.contentList.removeAll { item ->
                    item is Face && item.writerUUID == it.uuid
                }) {
                    // removeAll returns true only if something matched, so the full refresh runs
                    // only when at least one post was dropped.
                    mFaceListAdapter.notifyDataSetChanged()
                }
            }
        // Deleted faces and removed days both go through deleteFaceFromList, which matches by
        // uuid.
        mFaceDeletedEvent = EventBus.listen(FaceDeletedEvent::class.java)
            .subscribe { deleteFaceFromList(it.face) }

        mDayRemovedEvent = EventBus.listen(DaySelection::class.java)
            .subscribe { deleteFaceFromList(it.day) }

        // FaceRep events are handled by ChatRequestCallback bound to this fragment.
        mFaceRepEvent = EventBus.listen(FaceRep::class.java)
            .subscribe(ChatRequestCallback(this))
    }

    override fun initView() {
        super.initView()

        faceList?.layoutManager = GridLayoutManager(context, 2)
        mFaceListAdapter = FaceDayAdapter(context)
        faceList?.adapter = mFaceListAdapter

        // Saved filter positions, defaulting to 0 when nothing is stored, restore all three
        // spinners.
        val spType = PreferenceManager.getDefaultSharedPreferences(activity).getInt(
            KEY_FACE_FILTER_TYPE, 0
        )
        val spGender = PreferenceManager.getDefaultSharedPreferences(activity).getInt(
            KEY_FACE_FILTER_GENDER, 0
        )
        val spSorting = PreferenceManager.getDefaultSharedPreferences(activity).getInt(
            KEY_FACE_FILTER_SORTING, 0
        )

        spinnerGender?.visibility = if (spType == 1) View.VISIBLE else View.INVISIBLE
        spinnerSorting?.visibility = if (spType == 1) View.VISIBLE else View.INVISIBLE

        spinnerType?.adapter =
            context?.let { ArrayAdapter(it, R.layout.item_spinner_dropdown, FILTER_TYPE) }
        spinnerType?.setSelection(spType)
        // The listener is attached 500 ms after setSelection, so the selection callback the
        // spinner fires for the restored position normally finds no listener yet, and does not
        // cause an extra load or rewrite the preference.
        spinnerType?.postDelayed({
            spinnerType?.onItemSelectedListener = mFilterTypeListener
        }, 500)

        spinnerGender?.adapter =
            context?.let { ArrayAdapter(it, R.layout.item_spinner_dropdown, FILTER_GENDER) }
        spinnerGender?.setSelection(spGender)
        spinnerGender?.postDelayed({
            spinnerGender?.onItemSelectedListener = mFilterGenderListener
        }, 500)

        spinnerSorting?.adapter =
            context?.let { ArrayAdapter(it, R.layout.item_spinner_dropdown, FILTER_SORTING) }
        spinnerSorting?.setSelection(spSorting)
        spinnerSorting?.postDelayed({
            spinnerSorting?.onItemSelectedListener = mFilterSortingListener
        }, 500)

        // Uploading is refused with a warning once stealCnt exceeds 3. A count of 4 stops here,
        // while 3 passes on to checkAuth; a missing private profile counts as 0.
        btnUploadFace?.clicks(disposables = disposables) {
            if ((App.userPrivate?.stealCnt ?: 0) > 3) {
                val toast = Toast.makeText(requireActivity(), R.string.warn_steal_img, Toast.LENGTH_SHORT)
                toast.show()
                return@clicks
            }
            checkAuth()
        }

        faceList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val manager = recyclerView.layoutManager as GridLayoutManager
                // load the next page once the last item comes into view
                if (manager.childCount + manager.findFirstVisibleItemPosition() >= manager.itemCount) {
                    // A page is requested only while more data remains, the list already holds
                    // items and no load is in flight. For example, 6 children starting at position
                    // 14 in a 20-item list gives 20 >= 20, which passes the check above.
                    if (!viewModel.dataEnded && mFaceListAdapter.contentList.isNotEmpty()
                        && viewModel.loading.not()
                    ) {
                        loadData(false)
                    }
                }
            }
        })
        noContent?.isVisible = false

        // Day upload uses the same stealCnt gate, then opens AddDayFragment on the back stack.
        btnUploadDay?.clicks(disposables = disposables) {
            if ((App.userPrivate?.stealCnt ?: 0) > 3) {
                val toast = Toast.makeText(requireActivity(), getString(R.string.warn_steal_img), Toast.LENGTH_SHORT)
                toast.show()
                return@clicks
            }
            activity?.supportFragmentManager?.showFragmentInManager(AddDayFragment(), addToBackStack = true)
        }
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and are
     * registered again on the next onViewCreated. The retry LiveData are handled by helper
     * observer classes that receive this fragment.
     */
    fun initViewModel() = with(viewModel) {
        initViewModel(this)

        retryUploadFace.observe(viewLifecycleOwner, FaceImageObserver(this@FaceListFragment))
        retryUploadAuth.observe(viewLifecycleOwner, BitmapChangedObserver(this@FaceListFragment))
        retryUpdateFace.observe(viewLifecycleOwner, FaceDocumentObserver(this@FaceListFragment))
        retryUpdateAuth.observe(viewLifecycleOwner, AuthChangedObserver(this@FaceListFragment))

        // Resets paging: dataSnapshot is set to null, the grid empties and dataEnded is cleared so
        // scrolling can request pages again.
        clearList.observe(viewLifecycleOwner, Observer {
            dataSnapshot = null
            mFaceListAdapter.contentList.clear()
            mFaceListAdapter.notifyDataSetChanged()
            viewModel.dataEnded = false
        })

        // Each emitted page is appended, not swapped in; the empty view shows only when the list
        // is still empty after the append.
        faceLiveList.observe(viewLifecycleOwner, Observer {
            mFaceListAdapter.contentList.addAll(it)
            mFaceListAdapter.notifyDataSetChanged()
            noContent?.isVisible = mFaceListAdapter.contentList.isEmpty()
        })
        retryLoadData.observe(viewLifecycleOwner, LoadDataObserver(this@FaceListFragment))
        // The pair carries a post uuid and its new talk count; only the matching cell is rebound,
        // and a uuid not in the list is ignored.
        updateTalkCnt.observe(viewLifecycleOwner, Observer {
            val idx = mFaceListAdapter.contentList.indexOfFirst { item ->
                item is Face && item.uuid == it.first
            }
            if (idx > -1) {
                val item = mFaceListAdapter.contentList[idx] as Face
                item.talkCnt = it.second
                mFaceListAdapter.notifyItemChanged(idx)
            }
        })
        retryDeleteFace.observe(viewLifecycleOwner, FaceDeleteObserver(this@FaceListFragment))
        // A deletion confirmed by the view model pushes the next-upload time three days ahead,
        // shows a notice and removes the post from the grid.
        faceDeleted.observe(viewLifecycleOwner, Observer {
            updateFaceTimeDelay(FaceTimeAction.DELETE)
            activity?.alert(DeletedNoticeDialog)?.show()
            deleteFaceFromList(it)
        })
        askFile.observe(viewLifecycleOwner, PhotoDialogObserver(this@FaceListFragment))
        // After a successful upload the next-upload time moves one day ahead.
        faceUploaded.observe(viewLifecycleOwner, Observer {
            updateFaceTimeDelay(FaceTimeAction.UPLOAD)
        })
        // PASSED opens the register dialog, FACE_ON_AUTH shows a review notice, and FACE_ON_DELAY
        // shows the stored next-upload time (0, the epoch, when missing). Any other value does
        // nothing.
        faceAvailable.observe(viewLifecycleOwner, Observer {
            when (it) {
                FaceStatus.PASSED.value -> {
                    askRequestFace()
                }
                FACE_ON_AUTH -> {
                    context?.alert(ReviewNoticeDialog)?.show()
                }
                FACE_ON_DELAY -> {
                    val time = context?.let { c ->
                        val pref = PreferenceManager.getDefaultSharedPreferences(c)
                        pref.getLong(KEY_FACE_TIME_UPLOAD, 0)
                    } ?: 0L
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = time
                    context?.alert(AvailableTimeDialog(calendar))?.show()
                }
            }
        })

        // Removes a disabled post by uuid with a single-item removal; no match leaves the list
        // untouched.
        faceDisabled.observe(viewLifecycleOwner, Observer {
            val idx = mFaceListAdapter.contentList.indexOfFirst { item ->
                item is Face && item.uuid == it.uuid
            }
            if (idx > -1) {
                mFaceListAdapter.contentList.removeAt(idx)
                mFaceListAdapter.notifyItemRemoved(idx)
            }
        })

        userPhotoViewModel.toastMessage.observe(viewLifecycleOwner, Observer {
            context?.let { c ->
                Toast.makeText(c, it, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Releases the same seven subscriptions that initEventBus creates.
     */
    override fun onDestroy() {
        super.onDestroy()
        mFaceFullEvent?.unsubscribe()
        mFaceActionEvent?.unsubscribe()
        mFaceDataChangedEvent?.unsubscribe()
        mBlockEvent?.unsubscribe()
        mFaceDeletedEvent?.unsubscribe()
        mFaceRepEvent?.unsubscribe()
        mDayRemovedEvent?.unsubscribe()
    }

    /**
     * Reads the stored next-upload timestamp (0 when missing or detached) and lets the view model
     * decide; its answer comes back through faceAvailable.
     */
    private fun checkAuth() {
        val time = context?.let {
            val preferences = PreferenceManager.getDefaultSharedPreferences(it)
            preferences.getLong(KEY_FACE_TIME_UPLOAD, 0)
        } ?: 0L
        viewModel.checkUploadFaceAvailable(time)
    }

    /**
     * isDay is stored on the view model before picking. A picked day image is uploaded directly,
     * while a face image goes to recognition under TAG_FACE. The toast appears only when the URI
     * is null or yields no bitmap, because a successful pick returns early.
     */
    internal fun requestFace(isDay: Boolean, delete: Boolean = false, day: Boolean = false) {
        viewModel.isDay = isDay
        activity?.let {
            val bottomSheetFragment =
                ImagePickerFragment.instance(ImagePickerFragment.Companion.PickType.SELECT, 750, true, true, object :
                    ImagePickedListener {
                    override fun onImagePicked(imageUri: Uri?) {
                        imageUri?.toBitmap(context)?.let { bitm ->
                            if (isDay) {
                                viewModel.uploadFaceFile(bitm)
                            } else {
                                viewModel.recognizeFace(bitm, TAG_FACE)
                            }
                            return
                        }
                        context?.let {
                            val toast = Toast.makeText(it, "사진을 가져오지 못했습니다.", Toast.LENGTH_SHORT)
                            toast.show()
                        }
                    }
                })
            it.supportFragmentManager.showFragment(bottomSheetFragment)
        }
    }

    private fun requestAuth() {
        activity?.let {
            val bottomSheetFragment =
                ImagePickerFragment.instance(
                    if (AppEnvironment.ROOT == "dev") ImagePickerFragment.Companion.PickType.SELECT
                    else ImagePickerFragment.Companion.PickType.CAMERA_ONLY,
                    750, true, true, object :
                    ImagePickedListener {
                    override fun onImagePicked(imageUri: Uri?) {
                        imageUri?.toBitmap(context)?.let { bitm ->
                            viewModel.recognizeFace(bitm, TAG_AUTH)
                            return
                        }
                        context?.let {
                            val toast = Toast.makeText(it, "사진을 가져오지 못했습니다.", Toast.LENGTH_SHORT)
                            toast.show()
                        }
                    }
                })
            it.supportFragmentManager.showFragment(bottomSheetFragment)
        }
    }

    /**
     * A failed recognition arrives as FaceStateInstance.INSTANCE and is reported with a toast.
     */
    private fun setupObserver() {
        viewModel.state.observe(viewLifecycleOwner, Observer {
            if (it == FaceState.FaceStateInstance.INSTANCE) {
                context?.let { c ->
                    val toast = Toast.makeText(c, "얼굴을 인식하지 못했습니다.", Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        })

        // hide() runs for every photo state; only a photo click opens the owner's profile.
        userPhotoViewModel.state.observe(viewLifecycleOwner, Observer {
            hide()
            when (it) {
                is PhotoState.OnClickUserPhoto -> {
                    activity?.supportFragmentManager?.showFragmentInManager(
                        ProfileFragment.instance(it.userPublic)
                    )
                }
                else -> {}
            }
        })
    }

    /**
     * Change animations are off so rebinding an album item does not cross-fade. Items bind through
     * BR.item with userPhotoViewModel exposed as BR.vm, and the diff callback decides which rows
     * changed.
     */
    private fun setupRecyclerView() {
        val diffCallback = FaceDiffCallback()
        binding.rvUserAlbum.apply {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            adapter = BindingListAdapter(
                R.layout.item_user_album, BR.item,
                mapOf(BR.vm to userPhotoViewModel), diffCallback
            )
        }
    }

    /**
     * Sends the three spinner positions, each 0 when its spinner is absent, as indexes into
     * FILTER_TYPE, FILTER_GENDER and FILTER_SORTING.
     */
    internal fun loadData(refresh: Boolean = false) {
        viewModel.loadData(
            refresh,
            spinnerType?.selectedItemPosition ?: 0,
            spinnerGender?.selectedItemPosition ?: 0,
            spinnerSorting?.selectedItemPosition ?: 0
        )
    }

    /**
     * Stops before any binding when unableUid() is true. Otherwise the album adapter is set before
     * its data loads, and observers are registered before the first page request so its results
     * are caught. The new face list, the ad container and the album load after that.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (unableUid()) return
        binding.vm = viewModel
        binding.photoViewModel = userPhotoViewModel
        binding.lifecycleOwner = viewLifecycleOwner
        setupRecyclerView()
        initViewModel()
        initEventBus()
        loadData(false)
        setupObserver()

        viewModel.loadNewFaceList()

        commonAdView(faceAdContainer, Screen.PHOTO)
        userPhotoViewModel.loadUserAlbum()
    }

    /**
     * Replaces an edited post in place. With sorting at position 0, the list (when it has more
     * than one item) is re-sorted by FaceUpdatedComparator and fully redrawn, since the item may
     * have moved. With any other sorting only its cell is rebound. Posts not in the list are
     * ignored.
     */
    private fun faceDataChanged(new: Face) {
        val pos = mFaceListAdapter.contentList.indexOfFirst { item ->
            item is Face && item.uuid == new.uuid
        }
        if (pos > -1) {
            mFaceListAdapter.contentList[pos] = new
            val spinnerPosition = spinnerSorting?.selectedItemPosition ?: 0
            if (spinnerPosition == 0) {
                if (mFaceListAdapter.contentList.size > 1) {
                    mFaceListAdapter.contentList.sortWith(FaceUpdatedComparator())
                }
                mFaceListAdapter.notifyDataSetChanged()
            } else {
                mFaceListAdapter.notifyItemChanged(pos)
            }
        }
    }

    /**
     * Removes the first post with the same uuid; a post not in the list is a no-op.
     */
    private fun deleteFaceFromList(face: Face) {
        val idx = mFaceListAdapter.contentList.indexOfFirst { item ->
            item is Face && item.uuid == face.uuid
        }
        if (idx > -1) {
            mFaceListAdapter.contentList.removeAt(idx)
            mFaceListAdapter.notifyItemRemoved(idx)
        }
    }

    /**
     * Refuses a chat with oneself or with a user already present in App.chattingList. Otherwise it
     * refreshes that user before sending, tagged with the given action label.
     */
    internal fun checkSendMessage(faceRep: FaceRep) {
        if (App.uid == faceRep.uuid) {
            activity?.let {
                val toast = Toast.makeText(it, "본인입니다.", Toast.LENGTH_SHORT)
                toast.show()
            }
        } else if (App.chattingList.values.any { it.user == faceRep.uuid }) {
            activity?.let {
                val toast = Toast.makeText(it, "이미 대화중인 상대입니다.", Toast.LENGTH_SHORT)
                toast.show()
            }
        } else {
            refreshUserForSendMessage(faceRep.uuid, action = "얼평리스트대화")
        }
    }

    /**
     * Both actions write the same KEY_FACE_TIME_UPLOAD, so the latest call wins: upload stores now
     * plus one day, delete stores now plus three days. REFRESH writes nothing, though apply still
     * runs.
     */
    private fun updateFaceTimeDelay(action: FaceTimeAction) {
        val now = System.currentTimeMillis()
        context?.let {
            val preferences = PreferenceManager.getDefaultSharedPreferences(it)
            val editor = preferences.edit()
            when (action) {
                FaceTimeAction.UPLOAD -> {
                    val uploadNext = now + FACE_DELAY_UPLOAD
                    editor.putLong(KEY_FACE_TIME_UPLOAD, uploadNext)
                }
                FaceTimeAction.DELETE -> {
                    val deleteNext = now + FACE_DELAY_DELETE
                    editor.putLong(KEY_FACE_TIME_UPLOAD, deleteNext)
                }
                else -> {
                }
            }
            editor.apply()
        }
    }

    companion object {
        const val KEY_FACE_TIME_UPLOAD = "KEY_FACE_TIME_UPLOAD"
        const val KEY_FACE_FILTER_TYPE = "KEY_FACE_FILTER_TYPE"
        const val KEY_FACE_FILTER_GENDER = "KEY_FACE_FILTER_GENDER"
        const val KEY_FACE_FILTER_SORTING = "KEY_FACE_FILTER_SORTING"

        const val FACE_ON_AUTH = 3
        const val FACE_ON_DELAY = 4

        /**
         * Durations in milliseconds: one day is 86,400,000, three days 259,200,000 and seven days
         * 604,800,000.
         */
        const val FACE_DELAY_UPLOAD = 1 * 24 * 60 * 60 * 1000L
        const val FACE_DELAY_DELETE = 3 * 24 * 60 * 60 * 1000L
        const val FACE_DELAY_REFRESH = 7 * 24 * 60 * 60 * 1000L

        const val LIMIT_COUNT = 10L

        const val TAG_AUTH = "TAG_AUTH"
        const val TAG_FACE = "TAG_FACE"

        /**
         * Positions in these lists are the values stored in preferences and passed to loadData.
         */
        val FILTER_TYPE = listOf("모두", "포토", "일상")
        val FILTER_GENDER = listOf("모두", "남자", "여자", "내사진만 보기")
        val FILTER_SORTING = listOf("최신순", "평가많은순", "대화많은순", "평점높은순")
        val REP_TYPE = listOf("반함", "호감", "좋아", "평범", "아쉬움")

        enum class FaceTimeAction {
            UPLOAD, DELETE, REFRESH
        }
    }
}

/*
 * Shows the signed-in user's chat rooms as a live list, fed by a Firebase child listener on
 * ROOT/chattingList/<uid> and kept sorted with the most recently updated first. Each added or
 * changed child is parsed into a Chatting and passed to manageChat, which edits the adapter's
 * contentList, the App.chattingList cache and the finished-chat DAO, then calls updateUI to
 * refresh the empty label, the finished-chat button and the isChattingMax flag. Chatting objects
 * published on the EventBus either open a delete confirmation or show a ChattingRoomFragment,
 * depending on the adapter's delete mode. onViewCreated creates the adapter before loadData2
 * attaches the listener, because every callback reads mChattingListAdapter.
 */
package com.dalvelor.whisper.chatting.list

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.chatting.room.ChattingRoomFragment
import com.dalvelor.whisper.event.ChatFinishedEvent
import com.dalvelor.whisper.event.RefreshFinishedChatEvent
import com.dalvelor.whisper.finishedchat.list.FinishedChatFragment
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.manager.Screen
import com.dalvelor.whisper.model.Chatting
import com.dalvelor.whisper.room.entity.ChatMessage
import com.dalvelor.whisper.ui.base.BaseFragment
import com.dalvelor.whisper.util.showFragment
import com.dalvelor.whisper.util.containsEmpty
import com.dalvelor.whisper.util.visibleGone
import com.dalvelor.whisper.util2.AppUtils
import com.dalvelor.whisper.util2.clicks
import androidx.core.view.isVisible
import org.jetbrains.anko.alert
import rx.Subscription
import timber.log.Timber

class ChattingListFragment : BaseFragment(R.layout.fragment_chatting_list) {

    /**
     * Subscription for Chatting events on the EventBus; it lives until onDestroy, not just as long
     * as the view.
     */
    private var mChattingEvent: Subscription? = null
    /**
     * Assigned only in onViewCreated. Any method here that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mChattingListAdapter: ChattingInfoAdapter
    private var mRefreshFinishedChatEvent: Subscription? = null
    /**
     * One instance is handed to every adapter created in onViewCreated, so push-switch changes
     * from any row come back to this fragment.
     */
    private val chattingListListener = ChattingSwitchListener()
    // The live list's listener, removed with the view so a destroyed view gets no callbacks
    private var chattingListQuery: DatabaseReference? = null
    /**
     * Holds the exact listener instance returned by addChildEventListener, because
     * removeEventListener needs that same object.
     */
    private var chattingListChildListener: ChildEventListener? = null

    /**
     * Writes a row's push switch to ROOT/chattingList/<uid>/<key>/pushEnabled. If the path is
     * rejected or the write fails, it puts the switch back through resotrePushEnable.
     */
    inner class ChattingSwitchListener : ChattingListener {
        override fun onSwitchPush(chattingInfo: Chatting?, isPushOn: Boolean) {
            val uid: String = App.UID
            if (chattingInfo != null) {
                val pushEnabled: String =
                    AppEnvironment.ROOT + "/chattingList/" + uid + "/" + chattingInfo.key + "/pushEnabled"
                // When containsEmpty rejects the path, nothing is written and the row is reverted
                // just as if the write had failed.
                if (pushEnabled.containsEmpty()) {
                    resotrePushEnable(chattingInfo, isPushOn)
                } else {
                    // The progress indicator shown here is hidden in the completion callback,
                    // whatever the outcome.
                    show()
                    FirebaseDatabase.getInstance().reference.child(pushEnabled).setValue(isPushOn)
                        .addOnCompleteListener { task ->
                            hide()
                            if (task.isSuccessful) {
                                // The write completes asynchronously, so the fragment may be
                                // detached by then; context?.run skips the toast in that case.
                                context?.run {
                                    Toast.makeText(this, "변경되었습니다.", Toast.LENGTH_SHORT).show()
                                }
                            } else resotrePushEnable(chattingInfo, isPushOn)
                        }
                }
            }
        }
    }

    // 푸시 설정 변경에 실패하면 스위치 상태를 되돌린다
    internal fun resotrePushEnable(chattingInfo: Chatting, isPushOn: Boolean) {
        context?.run {
            Toast.makeText(this, "오류가 발생했습니다.", Toast.LENGTH_SHORT).show()
        }
        // Looks the row up by key rather than by position, because the list can be re-sorted while
        // the write is pending. Example: the user turns push on (isPushOn = true), the write
        // fails, so pushEnabled becomes false and that row is redrawn. If the row is gone (index
        // -1), only the toast appears.
        val index = mChattingListAdapter.contentList.indexOfFirst { it is Chatting && it.key == chattingInfo.key }
        if (index > -1) {
            (mChattingListAdapter.contentList[index] as Chatting).pushEnabled = !isPushOn
            mChattingListAdapter.notifyItemChanged(index)
        }
    }

    private fun toggleDeleteMode(deleteOff: Boolean = false) {
        // Entering delete mode on an empty list is refused with a toast. Leaving delete mode is
        // always allowed.
        if (!deleteOff && !mChattingListAdapter.isDeleteMode && mChattingListAdapter.contentList.isEmpty()) {
            activity?.run {
                Toast.makeText(this, "삭제할 리스트가 없습니다.", Toast.LENGTH_SHORT).show()
            }
            return
        }
        // deleteOff = true always forces the mode off; otherwise the mode flips. Example:
        // isDeleteMode true with deleteOff false gives false, and false with deleteOff false gives
        // true.
        mChattingListAdapter.isDeleteMode = !deleteOff && !mChattingListAdapter.isDeleteMode
        updateDeleteMode()
    }

    /**
     * Only relabels btnMode to match the adapter's mode. No notify call is made here, so rows are
     * not redrawn.
     */
    private fun updateDeleteMode() {
        val deleteMode = mChattingListAdapter.isDeleteMode
        val deleteButton = requireView().findViewById<Button>(R.id.btnMode)
        with(deleteButton) {
            deleteButton?.setText(if (deleteMode) "취소" else "삭제모드")
        }
    }

    /**
     * Runs after every list change. It shows noContent when the list is empty and shows
     * btnFinishedChat only when finishedChatDao returns rows, querying it synchronously on the
     * calling thread. It also keeps the server's isChattingMax flag in line with the list size.
     */
    private fun updateUI() {
        val isEmpty = mChattingListAdapter.contentList.isEmpty()

        requireView().findViewById<TextView?>(R.id.noContent)?.run {
            visibility = visibleGone(isEmpty)
        }

        if (isEmpty) {
            // An empty list forces delete mode off, so the button cannot stay in its cancel state
            // with nothing left to delete.
            toggleDeleteMode(true)
        }
        requireView().findViewById<Button?>(R.id.btnFinishedChat)?.run {
            isVisible = database.finishedChatDao().getFinishedChatList().isNotEmpty()
        }

        val size = mChattingListAdapter.contentList.size
        val path: String = "${AppEnvironment.ROOT}/userpublic/${App.UID}/isChattingMax"
        if (path.containsEmpty()) return
        // 대화가 10개 이상이면 isChattingMax 를 켜고, 10개 미만이면 끈다
        val toogle: Boolean? = when {
            // Returns a value only when the cached flag differs from the wanted one, so repeated
            // calls don't rewrite it. Example: size 12 with a cached false gives true; size 12
            // with a cached true gives null. If App.userPublic is null, neither case matches and
            // nothing is written.
            size >= 10 && App.userPublic?.isChattingMax == false -> true
            size < 10 && App.userPublic?.isChattingMax == true -> false
            else -> null
        }
        if (toogle != null) {
            // The write is not awaited, and the local cache is updated at once regardless of the
            // server's result.
            FirebaseDatabase.getInstance().reference.child(path).setValue(toogle)
            App.userPublic?.run {
                isChattingMax = toogle
            }
        }
    }

    /**
     * Sorts in descending order of updated by swapping the arguments. Example: updated 200 and 100
     * give compareValues(100, 200) < 0, so 200 comes first. Every element is cast to Chatting, so
     * a list holding any other type would throw ClassCastException.
     */
    class UpdatedComparator<T : Any> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int =
                compareValues((o2 as Chatting).updated, (o1 as Chatting).updated)
    }

    /**
     * Returns the shown dialog, or null without a context. Only the positive button deletes;
     * dismissing the dialog does nothing.
     */
    private fun askDeleteChattingList(chatting: Chatting): DialogInterface? {
        return context?.run {
            alert {
                message = "선택한 대화를 삭제하시겠습니까?"
                positiveButton(android.R.string.yes) { _ ->
                    removeChattingList(chatting)
                }
            }.show()
        }
    }

    /**
     * Builds one multi-path update that marks the chat finished for this user and, unless it is
     * already finished, for the partner. The same update deletes chattingmessage/<key> by mapping
     * it to null. The row is not removed here: the listener's onChildChanged sees isFinished and
     * manageChat archives and removes it.
     */
    internal fun removeChattingList(chatting: Chatting?) {
        val authorId: String = App.UID
        // A null chatting leaves the ids empty, so the matching entries are skipped below.
        val partnerId = chatting?.user ?: ""
        val partnerName = App.userPublic?.nickname
        val chattingId = chatting?.key ?: ""
        val isFinishedChat = chatting?.isFinished ?: false
        val isRemoved = true

        val map = hashMapOf<String, Any?>()

        if (authorId.isNotEmpty() && chattingId.isNotEmpty()) {
            map[AppEnvironment.ROOT + "/chattingList/" + authorId + "/" + chattingId + "/isFinished"] = isRemoved
        }
        // An already-finished chat means the partner's side is not written again.
        if (partnerId.isNotEmpty() && chattingId.isNotEmpty() && !isFinishedChat) {
            map[AppEnvironment.ROOT + "/chattingList/" + partnerId + "/" + chattingId + "/isFinished"] = isRemoved
        }
        if (chattingId.trim().isNotEmpty()) {
            map[AppEnvironment.ROOT + "/chattingmessage/" + chattingId] = null
        }
        // When containsEmpty rejects the map, the method stops before showing progress or writing
        // anything.
        if (map.containsEmpty(activity)) return
        show()
        FirebaseDatabase.getInstance().reference.updateChildren(map).addOnSuccessListener {
            hide()
            activity?.run {
                Toast.makeText(this, "삭제되었습니다.", Toast.LENGTH_SHORT).show()
            }
        }.addOnFailureListener {
            hide()
            activity?.run {
                Toast.makeText(this, "삭제되지 않았습니다. 다시 시도하세요.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Applies one added or changed snapshot. A blank UID stops here with a non-cancelable alert
     * whose button restarts the app. A snapshot that could not be parsed (chattingInfo null) has
     * its node deleted.
     */
    private fun manageChat(snapshot: DataSnapshot, chattingInfo: Chatting?) {
        val authorId: String = App.UID
        if (authorId.isBlank()) {
            activity?.run {
                alert {
                    message = "잘못된 정보입니다. 서비스를 재실행 주세요"
                    positiveButton(android.R.string.yes) { _ -> AppUtils.restartApplication(this@ChattingListFragment.activity) }
                    isCancelable = false
                }
            }?.show()
            return
        }
        if (chattingInfo != null) {
            val item = chattingInfo
            var index = -1
            var aListItem: Any?
            for (itrx in mChattingListAdapter.contentList.indices) {
                aListItem = mChattingListAdapter.contentList[itrx]
                if (aListItem is Chatting) {
                    if (aListItem.key == item.key) {
                        index = itrx
                        break
                    }
                }
            }
            // A finished chat is dropped from the cache and list and archived as a ChatMessage.
            // Its own chattingList node is then deleted, which later fires onChildRemoved; that
            // call finds no row left and only refreshes the UI.
            val isFinished = chattingInfo.isFinished
            if (isFinished) {
                App.chattingList.remove(item.key)
                database.finishedChatDao().insert(
                        ChatMessage(
                                item.key,
                                item.message,
                                item.updated,
                                item.user,
                                item.userinfo
                        )
                )
                if (index > -1) {
                    val removedObj = mChattingListAdapter.contentList[index]
                    mChattingListAdapter.contentList.remove(removedObj)
                    mChattingListAdapter.notifyItemRemoved(index)
                }

                updateUI()
                val path: String = AppEnvironment.ROOT + "/chattingList/" + authorId + "/" + item.key
                if (path.containsEmpty(activity)) return

                FirebaseDatabase.getInstance().reference.child(path).removeValue()
                // Published after the local removal, so subscribers see the list without this
                // chat.
                EventBus.publish(ChatFinishedEvent(item))
            } else {
                // Upserts the chat: any old instance with the same key is removed and the new one
                // is appended before sorting. notifyDataSetChanged is used because the sort may
                // move many rows.
                App.chattingList[item.key] = item

                if (index > -1) {
                    val removedObj = mChattingListAdapter.contentList[index]
                    mChattingListAdapter.contentList.remove(removedObj)
                }

                mChattingListAdapter.contentList.add(item)
                // 최근 갱신 순으로 정렬
                if (mChattingListAdapter.contentList.size > 1) {
                    mChattingListAdapter.contentList
                            .sortWith(UpdatedComparator())
                }
                mChattingListAdapter.notifyDataSetChanged()

                updateUI()
            }
        } else {
            // Deleted without archiving, because there is no parsed Chatting to store.
            val path: String = AppEnvironment.ROOT + "/chattingList/" + authorId + "/" + snapshot.key
            if (path.containsEmpty(activity)) return

            FirebaseDatabase.getInstance().reference.child(path).removeValue()
        }
    }

    /**
     * Attaches the child listener, which first receives onChildAdded once for each existing chat
     * and then live changes. If the path is rejected, both fields stay null and the removal in
     * onDestroyView does nothing.
     */
    private fun loadData2() {
        val uid: String = App.UID
        val chattingListRef = AppEnvironment.ROOT + "/chattingList/" + uid
        if (chattingListRef.containsEmpty(activity, "addChild")) return

        chattingListQuery = FirebaseDatabase.getInstance().reference.child(chattingListRef)
        chattingListChildListener = chattingListQuery?.addChildEventListener(object : ChildEventListener {
                    override fun onCancelled(error: DatabaseError) {
                        Timber.d("error : ${error.message}")
                    }

                    override fun onChildAdded(dataSnapshot: DataSnapshot, s: String?) {
                        var chattingOne: Chatting? = null
                        // Parse errors are swallowed; chattingOne then stays null and manageChat
                        // deletes the node.
                        try {
                            chattingOne = dataSnapshot.getValue(Chatting::class.java)

                            val key = dataSnapshot.key
                            if (key != null && chattingOne != null) {
                                // The stored value has no key of its own here, so it is copied
                                // from the snapshot; every lookup in this class matches on it.
                                chattingOne.key = key
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                        manageChat(dataSnapshot, chattingOne)
                    }

                    override fun onChildChanged(dataSnapshot: DataSnapshot, s: String?) {
                        var chattingOne: Chatting? = null
                        try {
                            chattingOne = dataSnapshot.getValue(Chatting::class.java)
                            val key = dataSnapshot.key
                            if (key != null && chattingOne != null) {
                                chattingOne!!.key = key
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }

                        manageChat(dataSnapshot, chattingOne)
                    }

                    override fun onChildRemoved(dataSnapshot: DataSnapshot) {
                        var itemRemoved: Chatting? = null
                        try {
                            itemRemoved = dataSnapshot.getValue(Chatting::class.java)
                            val key = dataSnapshot.key
                            if (key != null && itemRemoved != null) {
                                itemRemoved.key = key
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }


                        // A snapshot that fails to parse skips the row removal, but updateUI still
                        // runs.
                        if (itemRemoved != null) {
                            App.chattingList.remove(itemRemoved.key)
                            val index = mChattingListAdapter.contentList.indexOfFirst { it is Chatting && it.key == itemRemoved.key }
                            if (index > -1) {
                                mChattingListAdapter.contentList.removeAt(index)
                                mChattingListAdapter.notifyItemRemoved(index)
                            }
                        }
                        updateUI()
                    }

                    // Server-side moves are ignored; the order comes only from UpdatedComparator.
                    override fun onChildMoved(dataSnapshot: DataSnapshot, previousChildName: String?) {
                    }
                })
    }

    override fun initEventBus() {
        super.initEventBus()
        // A Chatting event in delete mode asks before deleting; otherwise it opens that chat room.
        mChattingEvent = EventBus.listen(Chatting::class.java).subscribe { chattingInfo ->
            if (mChattingListAdapter.isDeleteMode) {
                askDeleteChattingList(chattingInfo)
            } else {
                activity?.supportFragmentManager?.run {
                    showFragment(ChattingRoomFragment.getInstance(chattingInfo))
                }
            }
        }

        mRefreshFinishedChatEvent = EventBus.listen(RefreshFinishedChatEvent::class.java).subscribe {
            // The subscription outlives the view, and updateUI calls requireView, so it runs only
            // while a view exists.
            if (view != null) updateUI()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops callbacks from touching the adapter and the views after the view is gone.
        chattingListChildListener?.let { chattingListQuery?.removeEventListener(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        mChattingEvent?.unsubscribe()
        mRefreshFinishedChatEvent?.unsubscribe()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // unableUid returning true stops setup before the adapter is created.
        if (unableUid()) return
        requireView().findViewById<RecyclerView?>(R.id.chattingList)?.let {
            it.layoutManager = LinearLayoutManager(context)
        }
        mChattingListAdapter = ChattingInfoAdapter(activity, chattingListListener)
        requireView().findViewById<RecyclerView?>(R.id.chattingList)?.let {
            it.adapter = mChattingListAdapter
        }


        // The adapter is already set on the RecyclerView, so the first batch of onChildAdded
        // callbacks can fill it.
        loadData2()

        // Each new view starts outside delete mode, with the button label matching.
        mChattingListAdapter.isDeleteMode = false
        updateDeleteMode()
        requireView().findViewById<Button>(R.id.btnMode)!!.clicks(disposables = disposables) {
            toggleDeleteMode()
        }
        requireView().findViewById<Button?>(R.id.btnFinishedChat)?.clicks(disposables = disposables) {
            activity?.supportFragmentManager?.run {
                showFragment(FinishedChatFragment())
            }
        }
        // Sets the initial empty state before any listener data arrives.
        updateUI()

        commonAdView(requireView().findViewById<RelativeLayout>(R.id.chattingListAdContainer), Screen.CHAT)
    }

    /**
     * Finds a loaded row by key and republishes it on the EventBus, so it follows the same path as
     * a Chatting event: in delete mode it asks to delete instead of opening. An unknown key, or a
     * list that has not loaded yet, does nothing.
     */
    fun openChatRoom(value: String) {
        var index = -1
        var aListItem: Any?
        for (itrx in mChattingListAdapter.contentList.indices) {
            aListItem = mChattingListAdapter.contentList[itrx]
            if (aListItem is Chatting) {
                if (aListItem.key == value) {
                    index = itrx
                    break
                }
            }
        }
        if (index > -1) {
            EventBus.publish(
                    mChattingListAdapter.contentList[index] as Chatting
            )
        }

    }
}

/*
 * Shows the blocked-user list. onViewCreated attaches BlockListAdapter to the RecyclerView, then
 * reads the blocked uuids from the local DAO. For each uuid it makes a one-shot Firebase read of
 * that user's public profile and appends the result to the adapter. Rows therefore appear in the
 * order the responses arrive, not in DAO order. initEventBus listens for UnBlockedUserEvent and
 * removes the matching row. The subscription is held in mUnblockEventSub and released in
 * onDestroy. The handler dereferences mBlockListAdapter, so it relies on onViewCreated having
 * assigned it before any event arrives.
 */
package com.dalvelor.whisper.blocklist

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.dalvelor.whisper.R
import com.dalvelor.whisper.model.UserPublic
import com.dalvelor.whisper.event.UnBlockedUserEvent
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.ui.base.BaseFragment
import com.dalvelor.whisper.util.containsEmpty
import rx.Subscription
import rx.functions.Action1
import com.dalvelor.whisper.util2.clicks

class BlockListFragment: BaseFragment(R.layout.fragment_block_list) {
    /**
     * Assigned in onViewCreated. Both the unblock handler and the Firebase callbacks read it.
     */
    lateinit var mBlockListAdapter: BlockListAdapter

    var mUnblockEventSub: Subscription? = null

    override fun initEventBus() {
        super.initEventBus()

        this.mUnblockEventSub = EventBus.listen(UnBlockedUserEvent::class.java).subscribe(object : Action1<UnBlockedUserEvent> {
            override fun call(event: UnBlockedUserEvent?) {
                // A linear scan that keeps only the first UserPublic whose uuid matches, and -1
                // means no row matched. Entries of other types are skipped.
                var index = -1
                for (i in mBlockListAdapter.contentList.indices) {
                    val obj = mBlockListAdapter.contentList[i]
                    if (obj is UserPublic && obj.uuid == event!!.uuid) {
                        index = i
                        break
                    }
                }
                if (index > -1) {
                    // The row is removed and then notified at the same index, so the RecyclerView
                    // animates the exact row that left the list.
                    mBlockListAdapter.contentList.removeAt(index)
                    mBlockListAdapter.notifyItemRemoved(index)
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribing stops EventBus from calling back into a destroyed fragment.
        this.mUnblockEventSub?.unsubscribe()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.blockList)?.let {
            it.layoutManager = LinearLayoutManager(context)
        }

        mBlockListAdapter = BlockListAdapter(context)
        view.findViewById<RecyclerView>(R.id.blockList)?.let {
            it.adapter = mBlockListAdapter
        }

        view.findViewById<AppCompatImageView>(R.id.btnBack)?.let {
            it.clicks(disposables = disposables) {
                fragmentManager?.popBackStack()
            }
        }

        // A null list from the DAO loads nothing, and an empty one leaves the list blank.
        database.localBlockUserDao().allBlockUserList?.forEach {
            val path = AppEnvironment.ROOT + "/userpublic/" + it.uuid
            // Paths for which containsEmpty returns true are skipped, and no Firebase request is
            // made for them.
            if (path.containsEmpty(activity))
                return@forEach
            val databaseRef = FirebaseDatabase.getInstance().reference.child(path)
            databaseRef.addListenerForSingleValueEvent(object: ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // A missing node yields null, so that user is silently not shown.
                    val user = snapshot.getValue(UserPublic::class.java)
                    user?.let {
                        // The size is read before adding, so it is the new row's position. For
                        // example, with 3 rows loaded the user goes in at index 3.
                        val index = mBlockListAdapter.contentList.size
                        mBlockListAdapter.contentList.add(it)
                        mBlockListAdapter.notifyItemInserted(index)
                    }
                }

                override fun onCancelled(error: DatabaseError) {

                }
            })
        }
    }
}

/*
 * Lists the finished chats stored in the database and reacts to chats published on the event bus.
 * onViewCreated loads the rows into the adapter, and initEventBus subscribes a selection handler
 * whose confirmation dialog calls deleteFinishedChat. That method removes the chat's database rows
 * by uuid, then its adapter entry, and pops the fragment when the list becomes empty. On destroy
 * the subscription is cancelled and a refresh event is published.
 */
package com.dalvelor.whisper.finishedchat.list

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.dalvelor.whisper.R
import com.dalvelor.whisper.event.RefreshFinishedChatEvent
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.room.entity.ChatMessage as FinishedChat
import com.dalvelor.whisper.ui.base.BaseFragment
import com.dalvelor.whisper.util2.clicks

import kotlinx.android.synthetic.main.fragment_finished_chat_list.*

import org.jetbrains.anko.toast

import rx.Subscription

/**
 * 종료된 대화 목록. 항목을 누르면 대화를 열거나, 삭제 모드에서는 삭제를 확인한다.
 */
class FinishedChatFragment : BaseFragment(R.layout.fragment_finished_chat_list) {
    /**
     * Assigned only in onViewCreated, and left unset when the loaded list is empty, because that
     * method returns before creating it.
     */
    lateinit var mFinishedChatListAdapter: FinishedChatListAdapter

    private var mFinishedChatEvent: Subscription? = null

    override fun initEventBus() {
        super.initEventBus()

        mFinishedChatEvent = EventBus.listen(FinishedChat::class.java)
            .subscribe(FinishedChatSelectionHandler(this))
    }

    override fun initView() {
        super.initView()

        btnBack?.clicks(disposables = disposables) { fragmentManager?.popBackStack() }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancelled so the handler stops receiving chats once the fragment is destroyed.
        mFinishedChatEvent?.unsubscribe()
        EventBus.publish(RefreshFinishedChatEvent())
    }

    internal fun deleteFinishedChat(entity: FinishedChat) {
        database.finishedChatDao().removeFinishedChat(entity.uuid)
        database.messageDao().removeChatting(entity.uuid)

        // Matches by uuid and skips entries that are not chats. It yields -1 when nothing matches,
        // which leaves the list untouched.
        val index = mFinishedChatListAdapter.contentList.indexOfFirst { obj ->
            if (obj is FinishedChat) {
                obj.uuid == entity.uuid
            } else false
        }

        if (index > -1) {
            mFinishedChatListAdapter.contentList.removeAt(index)
            mFinishedChatListAdapter.notifyItemRemoved(index)
        }

        activity?.toast("삭제되었습니다.")

        if (mFinishedChatListAdapter.contentList.size < 1) fragmentManager?.popBackStack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val list = database.finishedChatDao().getFinishedChatList()
        if (list.isEmpty()) {
            activity?.toast("종료된 대화목록이 없습니다.")
            return
        }

        mFinishedChatListAdapter = FinishedChatListAdapter(context).apply {
            finishedChatList.adapter = this
        }

        finishedChatList.layoutManager = LinearLayoutManager(context)

        mFinishedChatListAdapter.contentList = list.toMutableList<Any>()

        mFinishedChatListAdapter.notifyDataSetChanged()
    }
}

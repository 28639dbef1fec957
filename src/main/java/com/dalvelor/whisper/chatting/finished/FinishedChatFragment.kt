package com.dalvelor.whisper.chatting.finished

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.chatting.room.ChatAdapter
import com.dalvelor.whisper.room.entity.ChatMessage
import com.dalvelor.whisper.ui.base.MessageSender
import com.dalvelor.whisper.util2.clicks

class FinishedChatFragment : MessageSender(R.layout.fragment_finished_chat_room) {

    private lateinit var mChatting: ChatMessage

    lateinit var mRoomAdapter: ChatAdapter

    override fun initView() {
        super.initView()

        requireView().findViewById<AppCompatImageView>(R.id.btnBack)?.clicks(disposables = disposables) {
            fragmentManager?.popBackStack()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val chatting = arguments?.getSerializable(KEY_CHATTING_ID) as ChatMessage?
            ?: run {
                activity?.let {
                    Toast.makeText(it, R.string.toast_wrong_chat_info, Toast.LENGTH_SHORT).show()
                }
                fragmentManager?.popBackStack()
                return
            }

        val roomId = chatting.uuid.takeIf { it.isNotEmpty() } ?: run {
            activity?.let {
                Toast.makeText(it, R.string.toast_wrong_chat_info, Toast.LENGTH_SHORT).show()
            }
            fragmentManager?.popBackStack()
            return
        }

        mChatting = chatting

        requireView().findViewById<RecyclerView>(R.id.chattingList)?.layoutManager =
            LinearLayoutManager(context)
        mRoomAdapter = ChatAdapter(context)
        requireView().findViewById<RecyclerView>(R.id.chattingList)?.adapter = mRoomAdapter

        val localMsgList = database.messageDao().getAllLocalMessage(roomId)

        mRoomAdapter.contentList.addAll(localMsgList)

        requireView().findViewById<RecyclerView>(R.id.chattingList)?.scrollToPosition(mRoomAdapter.contentList.lastIndex)
        mRoomAdapter.notifyDataSetChanged()


        // 툴바 제목 업데이트
        requireView().findViewById<TextView>(R.id.title)!!.text =
            mChatting.userinfo

        initChatting()
    }

    private fun initChatting() {
        val uuid = mChatting.uuid

        if (App.UID.isNotBlank() && uuid.isNotBlank()) {

            return
        }

        // 채팅 시작 전 초기화 실패
        activity?.let {
            Toast.makeText(it, "잘못된 상대입니다. 다시 시도하세요", Toast.LENGTH_SHORT).show()
        }
        fragmentManager?.popBackStack()
    }

    companion object {
        var KEY_CHATTING_ID: String = "KEY_CHATTING_ID"

        const val MAX_DUPLICATION_COUNT = 3

        fun getInstance(chatting: ChatMessage): FinishedChatFragment =
            FinishedChatFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_CHATTING_ID, chatting)
                }
            }
    }
}

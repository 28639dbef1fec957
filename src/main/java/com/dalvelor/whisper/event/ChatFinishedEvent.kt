package com.dalvelor.whisper.event

import com.dalvelor.whisper.model.Chatting

//채팅이 끝났을 때 보내는 채팅 정보
data class ChatFinishedEvent(
    var chatting: Chatting
)

package com.dalvelor.whisper.event

//채팅 이미지 클릭 시
data class ChatImageClickEvent(val content: String)

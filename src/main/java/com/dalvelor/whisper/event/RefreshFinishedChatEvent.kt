package com.dalvelor.whisper.event

// 종료된 대화 목록이 닫힘: the chat list refreshes its way to the finished chats
class RefreshFinishedChatEvent

package com.dalvelor.whisper.event

// 상대방의 모든 컨텐츠 숨김
data class BlockEvent(var uuid: String?)

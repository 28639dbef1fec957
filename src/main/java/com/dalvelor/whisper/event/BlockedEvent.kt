package com.dalvelor.whisper.event

//이벤트는 BlockEvent이지만 blocked의 뜻임
data class BlockedEvent(var uuid: String?)

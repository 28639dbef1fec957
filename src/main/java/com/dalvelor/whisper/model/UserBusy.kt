package com.dalvelor.whisper.model

// 유저가 마지막으로 업데이트한 혼잡도 데이터
data class UserBusy (
    var green: Int = 0,
    var red: Int = 0,
)

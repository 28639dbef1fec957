package com.dalvelor.whisper.model

import java.io.Serializable

// 유저 타임라인
data class Timeline(
    var uuid: String = "",
    var contents: String = "",
    var sender: String = "",
    var talkcnt: Int = 0,
    var reportcnt: Int = 0,
    var nickname: String = "",
    var updated : Long = 0,
    var reported: Boolean? = false,
    var reportChecked: Boolean? = false,
) : Serializable

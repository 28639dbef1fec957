package com.dalvelor.whisper.event

import com.dalvelor.whisper.model.UserPublic

//유저 썸네일 클릭 시
data class ClickUserThumbnailEvent(val userPublic: UserPublic)

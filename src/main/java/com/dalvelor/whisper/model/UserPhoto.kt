package com.dalvelor.whisper.model

import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude
import java.util.Date

// 유저가 업로드하거나 업로드할 사진에 대한 정보
data class UserPhoto(
    var created: Timestamp = Timestamp(Date(0)),
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var status : Int? = ReviewStatus.WAITING.value,
    var userUid : String = "",
    @get:Exclude @set:Exclude
    var uid: String = ""
)

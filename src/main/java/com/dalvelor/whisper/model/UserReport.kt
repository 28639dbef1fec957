package com.dalvelor.whisper.model

import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.Exclude
import java.util.Date

/*
신고된 유저 저장후 관리하기 위한 테이블
*/
data class UserReport(

    @get:Exclude
    @set:Exclude
    var uid : String = "", //firebase 저장용 자체 uid
    var content : String = "", //본문(텍스트글)
    var created: Timestamp = Timestamp(Date(0L)), //생성시간
    var photoPath : String = "",
    var storePath : DocumentReference? = null,
    var realPath: String = "", // 원래 이미지
    var reason : String = "",    // 신고사유
    var reporter : String = "", //신고자
    var target : String = "",    //신고타겟
    var targetNick : String = "",//신고대상 닉네임
    var type : Int = 0,
    var wrongReportCnt : Int? = 0,
    var reportCnt : Int?= 1,
    var originalPath : DocumentReference? = null
)

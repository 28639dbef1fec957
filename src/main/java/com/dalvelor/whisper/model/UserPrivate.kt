/*
 * Holds one user's private settings, counters and relation maps as a Serializable data class whose
 * properties all have defaults, so Kotlin generates the no-argument constructor that Firebase
 * Realtime Database object mapping needs.
 */
package com.dalvelor.whisper.model

import com.google.firebase.database.PropertyName
import java.io.Serializable

/**
 * The PropertyName annotations on the getters and setters fix the database keys of the is-prefixed
 * Booleans. Without them, Firebase would derive names such as pushMessage from the isPushMessage
 * getter, and stored values would no longer map back onto these fields.
 */
data class UserPrivate (
    var bannedcnt: Int = 0,
    var banneddt: Long = 0,
    var block: HashMap<String, Boolean> = HashMap(),
    var blocked: HashMap<String, Boolean> = HashMap(),

    var chatting: HashMap<String, Any> = HashMap(),
    var timeline: HashMap<String, Long> = HashMap(),
    var phototl: HashMap<String, Any> = HashMap(),
    var phototlauth: HashMap<String, Boolean> = HashMap(),

    var storylist: HashMap<String, Boolean> = HashMap(),

    var keycnt: Int = 0,
    var keyUpdated: Long = 0,
    var os: String = "ANDROID",
    var push: Boolean = true,
    @get:PropertyName("isPushMessage") @set:PropertyName("isPushMessage")
    var isPushMessage: Boolean = true,
    @get:PropertyName("isPushStory") @set:PropertyName("isPushStory")
    var isPushStory: Boolean = true,
    var reportcnt: Int = 0,     // 신고 횟수
    var reportdt: Long = 0,     // 신고를 할경우 시간
    var rewardcnt: Int = 0,
    var rewarddt: Long = 0,
    var token: String = "",
    var uuid: String = "",
    var panelty: Int = 0,
    var forcecheck: Boolean?= false,
    var created: Long = 0,
    var bannedReply:Boolean? =false,    // 운영자 reply를 금지 하는 것으로
    @get:PropertyName("isReview") @set:PropertyName("isReview")
    var isReview: Boolean = false,  // 최초 리뷰 사용자인가?
    var visitCnt: Int = 0,  // 방문 CNT
    var lastVisit: Long = 0, // 마지막 방문 시간
    var stealCnt: Int = 0,
    var wrongReportCnt: Int? = 0,
    var nickNameBlockCnt: Int? = 0,
    var di: String? = ""
) :
    Serializable

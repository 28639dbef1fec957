/*
 * Sends Firebase Analytics events for key spending, screen views, paged loading and billing. Each
 * event except load-more is also written to Timber first. Key spend and billing read the current
 * user from App.userPublic at call time and fill in fallback values when it is null, so they can
 * be called before a user is loaded. The private EVENT_ and FIELD_ constants fix the event and
 * parameter names sent to Firebase, and the public constants are plain label strings.
 */
package com.dalvelor.whisper.model

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.dalvelor.whisper.App
import com.dalvelor.whisper.util.getArea
import timber.log.Timber

/**
 * Firebase Analytics 이벤트 로깅 헬퍼.
 * 키 소모와 결제 이벤트에는 현재 사용자 정보를 자동으로 붙여 전송한다.
 */
object AnalyticsLogger {
    /**
     * Event names sent to Firebase; some parameter keys below are shared between events, e.g.
     * userBirth and userGender appear in both keySpend and billing.
     */
    private const val EVENT_KEY_SPEND = "keySpend"
    private const val EVENT_SCREEN = "screen"
    private const val EVENT_LOAD_MORE = "loadMore"
    private const val EVENT_BILLING = "billing"

    private const val FIELD_USER_BIRTH = "userBirth"
    private const val FIELD_USER_GENDER = "userGender"
    private const val FIELD_USER_AREA = "userArea"

    private const val FIELD_ACTION = "action"
    private const val FIELD_TARGET_BIRTH = "targetBirth"
    private const val FIELD_TARGET_GENDER = "targetGender"

    private const val FIELD_VIEW_SCREEN = "viewScreen"
    private const val FIELD_KEY_COUNT = "keyCount"
    private const val FIELD_LOAD_NAME = "loadName"
    private const val FIELD_LOAD_PAGE = "loadPage"

    const val SCREEN_TARGET_INFO = "상대방정보"
    const val SCREEN_CHAT_LIST = "대화창"
    const val SCREEN_CHAT_DETAIL = "대화상세"
    const val SCREEN_FACE_DETAIL = "얼평상세"
    const val SCREEN_DAY_DETAIL = "일상상세"
    const val SCREEN_STORY_DETAIL = "스토리상세"
    const val SCREEN_TIMELINE = "타임라인"
    const val SCREEN_PHOTO = "포토"
    const val SCREEN_SETTING = "설정"
    const val SCREEN_STORY = "스토리"
    const val SCREEN_USER_LIST = "광장"
    const val SCREEN_MY_INFO = "내정보"

    const val ACTION_LOAD_STORY = "스토리"
    const val ACTION_LOAD_USER_LOST = "유저리스트"
    const val ACTION_LOAD_TIMELINE = "타임라인"

    const val ACTION_PHOTO_CHAT = "채팅방사진보내기"

    const val ACTION_TALK_FACE_REPLY = "얼평상세댓글대화"
    const val ACTION_TALK_FACE_DETAIL = "얼평상세대화"
    const val ACTION_WRITE_FACE = "얼평등록"
    const val ACTION_TALK_PHOTO = "얼평리스트대화"

    const val ACTION_TALK_DAY_REPLY = "일상상세댓글대화"
    const val ACTION_TALK_DAY_DETAIL = "일상상세대화"
    const val ACTION_WRITE_DAY = "일상등록"

    const val ACTION_TALK_STORY_REPLY = "스토리상세댓글대화"
    const val ACTION_TALK_STORY_DETAIL = "스토리상세대화"
    const val ACTION_WRITE_STORY = "스토리등록"

    const val ACTION_TALK_TIMELINE = "타임라인대화"
    const val ACTION_WRITE_TIMELINE = "타임라인작성"

    const val ACTION_TALK_USER_LIST = "광장대화"

    /**
     * targetBirth and targetGender are optional; when either is null it is sent as the string
     * none.
     */
    fun logSpendKey(action: String, targetBirth: Int? = null, targetGender: Int? = null) {
        // With no current user, birth falls back to 1900 and gender to 0, and every gender other
        // than 1, including that 0, is sent as male.
        val userBirth = (App.userPublic?.birth ?: 1900).toString()
        val userGender = when (App.userPublic?.gender ?: 0) {
            1 -> "female"
            else -> "male"
        }
        val targetBirthLog = targetBirth?.toString() ?: "none"
        // 상대 성별: 1 이면 female, 그 외 값은 male, 없으면 none
        val targetGenderLog = targetGender?.let { if (it == 1) "female" else "male" } ?: "none"
        Timber.d("FirebaseEvent keySpend -> userBirth : $userBirth, userGender : $userGender, targetBirth : $targetBirthLog, targetGender : $targetGenderLog")
        // Every parameter in this event is a string, so birth years arrive as text, e.g. 1995 is
        // sent as "1995".
        Firebase.analytics.logEvent(EVENT_KEY_SPEND) {
            param(FIELD_USER_BIRTH, userBirth)
            param(FIELD_USER_GENDER, userGender)
            param(FIELD_ACTION, action)
            param(FIELD_TARGET_BIRTH, targetBirthLog)
            param(FIELD_TARGET_GENDER, targetGenderLog)
        }
    }

    fun logScreen(screen: String) {
        Timber.d("FirebaseEvent screen -> $screen")
        Firebase.analytics.logEvent(EVENT_SCREEN) {
            param(FIELD_VIEW_SCREEN, screen)
        }
    }

    /**
     * Unlike the other loggers, this writes nothing to Timber and attaches no user fields.
     */
    fun logLoadMore(action: String, page: Int) {
        Firebase.analytics.logEvent(EVENT_LOAD_MORE) {
            param(FIELD_LOAD_NAME, action)
            // page is widened to Long because the builder's numeric param takes Long; it is the
            // only numeric parameter among these events.
            param(FIELD_LOAD_PAGE, page.toLong())
        }
    }

    /**
     * Uses the same birth and gender fallbacks as logSpendKey and adds the user's area.
     */
    fun logBilling(keyCount: Int) {
        val userBirth = (App.userPublic?.birth ?: 1900).toString()
        val userGender = when (App.userPublic?.gender ?: 0) {
            1 -> "female"
            else -> "male"
        }
        // getArea is called only when a user exists; otherwise the string none is sent.
        val area = App.userPublic?.let { getArea(it.area) } ?: "none"
        Timber.d("FirebaseEvent billing -> userBirth : $userBirth, userGender : $userGender, userArea : $area, keyCount : $keyCount")
        Firebase.analytics.logEvent(EVENT_BILLING) {
            param(FIELD_USER_BIRTH, userBirth)
            param(FIELD_USER_GENDER, userGender)
            param(FIELD_USER_AREA, area)
            // keyCount is sent as text, unlike loadPage, so 30 arrives as "30".
            param(FIELD_KEY_COUNT, keyCount.toString())
        }
    }
}

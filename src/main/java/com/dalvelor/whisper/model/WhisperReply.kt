/*
 * Models a reply to a story, carrying story, story owner, board, writer and fromReplyUid ids, plus
 * secret, reported, report-checked and deleted flags.
 */
package com.dalvelor.whisper.model

import com.google.firebase.Timestamp
import com.google.firebase.firestore.PropertyName
import java.util.Date

/**
 * Every field has a default, so Firestore gets a no-argument constructor; uid and storyOwnerUid
 * keep their exact field names through getter and setter annotations, created starts at the epoch,
 * and reportChecked and deleted are nullable, so a stored null stays null rather than false.
 */
data class WhisperReply(
    @get:PropertyName("uid")
    @set:PropertyName("uid")
    var uid: String="",
    var content: String = "",
    var storyUid: String = "",
    @get:PropertyName("storyOwnerUid")
    @set:PropertyName("storyOwnerUid")
    var storyOwnerUid: String = "",
    var boardId: String = "",
    var writerUid: String = "",
    var writerInfo: String = "",

    var created: Timestamp = Timestamp(Date(0)),
    var secret: Boolean = false,
    var reported: Boolean = false,
    var fromReplyUid: String = "",
    var type: String = "",
    var reportChecked: Boolean? = false,

    var deleted: Boolean? = false,
)

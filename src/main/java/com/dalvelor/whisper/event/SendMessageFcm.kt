/*
 * Pairs a user key with a chatting key, and either one may be null.
 */
package com.dalvelor.whisper.event

data class SendMessageFcm(
    var userKey: String?,
    var chattingKey: String?
)

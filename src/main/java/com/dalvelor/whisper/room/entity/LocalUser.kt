/*
 * Serializable profile record for one user; every field defaults to zero or empty.
 */
package com.dalvelor.whisper.room.entity

import java.io.Serializable

data class LocalUser(
    var uuid: String = "",
    var birth: Int = 0,
    var area: Int = 0,
    var comment: String = "",
    var gender: Int = 0,
    var nickname: String = "",
    var updated : Long = 0L,
): Serializable

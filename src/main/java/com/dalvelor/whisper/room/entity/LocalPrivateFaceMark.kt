/*
 * Holds an identifier, a Long created value and an integer mark, and is Java-serializable.
 */
package com.dalvelor.whisper.room.entity

import java.io.Serializable

data class LocalPrivateFaceMark (
    var uuid: String = "",
    var created : Long = 0L,
    var mark: Int = 0,
): Serializable

/*
 * Pairs a string identifier with an integer mark, and is Java-serializable.
 */
package com.dalvelor.whisper.room.entity

import java.io.Serializable

data class LocalFaceMark (
    var uuid: String = "",
    var mark: Int = 0
): Serializable

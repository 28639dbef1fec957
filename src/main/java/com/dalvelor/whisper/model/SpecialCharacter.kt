/*
 * Groups a replace string, its special strings and a priority defaulting to 50.
 */
package com.dalvelor.whisper.model

import java.util.ArrayList

data class SpecialCharacter (
    var replace: String = "",
    var special: List<String> = ArrayList(),
    var priority: Int = 50
)

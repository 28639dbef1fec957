/*
 * Pairs a word with its replacement text, both empty by default.
 */
package com.dalvelor.whisper.model

data class ReplaceWord(
    var from: String = "",
    var to: String = ""
)

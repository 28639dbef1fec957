/*
 * Pairs a version number with a words string; neither field has a default.
 */
package com.dalvelor.whisper.room.entity

data class LocalFiltering(
    var version: Int ,
    var words: String ,
)

/*
 * Holds one mutable string, from, in a data class that compares instances by value.
 */
package com.dalvelor.whisper.event

data class ContainedBannedMacroEvent(
        var from: String)

/*
 * Holds one Int index, and the constructor accepts any Int, including negatives.
 */
package com.dalvelor.whisper.event

data class TabChangeEvent(
        var index: Int)

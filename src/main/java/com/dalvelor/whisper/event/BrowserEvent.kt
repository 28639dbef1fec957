/*
 * Holds a url and an outlink flag, which is false unless the caller passes it.
 */
package com.dalvelor.whisper.event

data class BrowserEvent(
    var url: String,
    var outlink: Boolean = false
)

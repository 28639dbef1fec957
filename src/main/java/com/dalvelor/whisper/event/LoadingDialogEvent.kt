/*
 * Holds one mutable Boolean, show, in a data class compared by value.
 */
package com.dalvelor.whisper.event

data class LoadingDialogEvent(var show: Boolean)

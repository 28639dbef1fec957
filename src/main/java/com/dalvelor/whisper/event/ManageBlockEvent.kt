/*
 * Empty marker class with no state; only its type identifies it.
 */
package com.dalvelor.whisper.event

class ManageBlockEvent

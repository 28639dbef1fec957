/*
 * Published on EventBus when the image dialog finds no key.
 */
package com.dalvelor.whisper.event

class KeyChargeEvent

/*
 * Carries a map of values keyed by strings, and nothing here checks the map's contents.
 */
package com.dalvelor.whisper.event

data class SendToAdminEvent(var data: Map<String, Any>)

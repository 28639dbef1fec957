/*
 * Carries one story identifier string, and two instances are equal when the strings match.
 */
package com.dalvelor.whisper.event

data class StoryRemovedEvent(
        var storyUid: String)

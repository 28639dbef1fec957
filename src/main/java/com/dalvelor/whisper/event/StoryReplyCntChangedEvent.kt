/*
 * Pairs a story identifier with an Int count, and both fields can be reassigned.
 */
package com.dalvelor.whisper.event

data class StoryReplyCntChangedEvent(
        var storyUid: String,
        var replyCnt: Int)

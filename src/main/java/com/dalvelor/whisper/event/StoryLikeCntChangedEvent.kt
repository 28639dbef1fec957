/*
 * Pairs a story uid with a like count, and nothing here checks the count's range.
 */
package com.dalvelor.whisper.event

data class StoryLikeCntChangedEvent(var storyUid: String, var likeCnt: Int)

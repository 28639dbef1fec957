package com.dalvelor.whisper.event

import com.dalvelor.whisper.model.Story

/**
 * Wraps a single Story in a var field that can be reassigned after construction.
 */
data class WriteStoryEvent(var story: Story)

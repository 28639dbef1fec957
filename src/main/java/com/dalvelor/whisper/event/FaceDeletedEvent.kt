/*
 * Carries one FaceRating in a var field that can be reassigned after construction.
 */
package com.dalvelor.whisper.event

import com.dalvelor.whisper.model.FaceRating

data class FaceDeletedEvent(var face: FaceRating)

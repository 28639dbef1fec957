/*
 * Wraps one mutable FaceRating, so instances are compared and hashed by that rating.
 */
package com.dalvelor.whisper.event

import com.dalvelor.whisper.model.FaceRating

data class FaceActionEvent(
        var face: FaceRating)

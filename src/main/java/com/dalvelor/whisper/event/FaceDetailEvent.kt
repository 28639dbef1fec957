/*
 * Wraps a FaceRating, and copy() can make a variant holding another rating.
 */
package com.dalvelor.whisper.event

import com.dalvelor.whisper.model.FaceRating

data class FaceDetailEvent(
        var face: FaceRating)

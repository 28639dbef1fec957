/*
 * Carries a single FaceRating, and two instances are equal when their ratings are equal.
 */
package com.dalvelor.whisper.event

import com.dalvelor.whisper.model.FaceRating

data class FaceDataChangedEvent(var face: FaceRating)

/*
 * Wraps one FaceRating in a mutable holder; setDay replaces it and getDay returns whatever was
 * stored last.
 */
package com.dalvelor.whisper.event;

import com.dalvelor.whisper.model.FaceRating;

public final class DaySelection {
    private FaceRating day;

    public DaySelection(FaceRating faceRating) {
        this.day = faceRating;
    }

    public final FaceRating getDay() {
        return this.day;
    }

    public final void setDay(FaceRating faceRating) {
        this.day = faceRating;
    }
}

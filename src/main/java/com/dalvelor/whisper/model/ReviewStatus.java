/*
 * Names four review states, each tied to an int code, and turns codes back into states through the
 * Companion factory.
 */
package com.dalvelor.whisper.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum ReviewStatus { 
    /**
     * The codes run from -1 to 2. NOT_REGISTERED also serves as the fallback in creator.
     */
    NOT_REGISTERED(-1), WAITING(0), FAILED(1), PASSED(2);

    public static final ReviewStatusFactory Companion = new ReviewStatusFactory(null);
    
    private final int value;
    
    ReviewStatus(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public static final class ReviewStatusFactory {
        private ReviewStatusFactory() {
        }

        /**
         * Public entry point used to build the single Companion instance. The marker argument is
         * ignored.
         */
        public ReviewStatusFactory(DefaultConstructorMarker marker) {
            this();
        }

        // Unknown values map to NOT_REGISTERED.
        public final ReviewStatus creator(int i) {
            // Scans all four constants in order. For example, creator(2) returns PASSED, while
            // creator(7) matches none and falls through to the end.
            ReviewStatus[] values = ReviewStatus.values();
            int length = values.length;
            for (int index = 0; index < length; index++) {
                ReviewStatus reviewStatus = values[index];
                if (reviewStatus.getValue() == i) {
                    return reviewStatus;
                }
            }
            return ReviewStatus.NOT_REGISTERED;
        }
    }
}

package com.dalvelor.whisper.face

import com.dalvelor.whisper.model.FaceRating

/**
 * The newest update first, as the list's "최신순" query orders them.
 */
class FaceUpdatedComparator : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        val first = (o1 as? FaceRating)?.updated ?: return 0
        val second = (o2 as? FaceRating)?.updated ?: return 0
        return second.compareTo(first)
    }
}

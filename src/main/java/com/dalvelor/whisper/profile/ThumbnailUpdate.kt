/*
 * States of a thumbnail update; only the success case carries a name and an integer state.
 */
package com.dalvelor.whisper.profile

sealed class ThumbnailUpdate {
    object Reset: ThumbnailUpdate()
    object Idle: ThumbnailUpdate()
    object Cancel: ThumbnailUpdate()
    object Failure : ThumbnailUpdate()
    data class SuccessUpdateThumbnail(val name: String, val state: Int): ThumbnailUpdate()
}

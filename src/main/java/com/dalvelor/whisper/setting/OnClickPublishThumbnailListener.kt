/*
 * Click listener that publishes a new ThumbnailClickEvent on the EventBus for each click,
 * whichever view was clicked.
 */
package com.dalvelor.whisper.setting

import android.view.View
import com.dalvelor.whisper.event.ThumbnailClickEvent
import com.dalvelor.whisper.manager.EventBus

internal object OnClickPublishThumbnailListener : (View) -> Unit {
    override fun invoke(it: View) {
        EventBus.publish(ThumbnailClickEvent())
    }
}

/*
 * Click listener that publishes a new ClickEvent on the EventBus for every click and ignores which
 * view was clicked.
 */
package com.dalvelor.whisper.setting

import android.view.View
import com.dalvelor.whisper.event.ClickEvent
import com.dalvelor.whisper.manager.EventBus

internal object OnClickPublishEventListener : (View) -> Unit {
    override fun invoke(it: View) {
        EventBus.publish(ClickEvent())
    }
}

/*
 * Holds a notification's title and body as one mutable value.
 */
package com.dalvelor.whisper.messaging

data class Notification(
    var title: String,
    var body: String
)

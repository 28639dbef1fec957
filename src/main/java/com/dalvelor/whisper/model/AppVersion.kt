/*
 * Holds version strings; every field defaults, giving a no-argument constructor.
 */
package com.dalvelor.whisper.model

import java.io.Serializable

data class AppVersion(
        var current: String = "1.0.0",
        var min: String = "1.0.0",
        var service: String? = null
) : Serializable

/*
 * Groups device identifiers and version details into one mutable record that Java serialization
 * can carry.
 */
package com.dalvelor.whisper.model

import java.io.Serializable

/**
 * Every field accepts null but starts empty, or 0 for versionCode, so a freshly built instance
 * holds no nulls.
 */
data class DeviceInfo (
    var model: String? = "",
    var product: String? = "",
    var manufacturer: String? = "",
    var device: String? = "",
    var hardware: String? = "",
    var fingerprint: String? = "",
    var uuid: String? = "",
    var nickname: String? = "",
    var brand: String? = "",
    var versionCode: Int? = 0,
    var versionName: String? = "",
    var networkOperator: String? = "",
    var deviceId: String? = "",
    var authUid: String? = ""
): Serializable

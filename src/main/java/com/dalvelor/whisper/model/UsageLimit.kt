/*
 * Holds two Int limits that default to zero; toString labels the class Limit.
 */
package com.dalvelor.whisper.model

data class UsageLimit(
    var limit: Int = 0,
    var photolimit: Int = 0
) {
    override fun toString(): String {
        return "Limit(limit=$limit, photolimit=$photolimit)"
    }
}

/*
 * Holds only a Firebase Timestamp that defaults to the moment each instance is built.
 */
package com.dalvelor.whisper.model

import com.google.firebase.Timestamp

data class Withdraw(
    var updated: Timestamp = Timestamp.now()
) {}

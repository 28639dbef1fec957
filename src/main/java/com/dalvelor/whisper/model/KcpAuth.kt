/*
 * Holds a Firestore-mapped record; @Exclude on both getter and setter keeps di and id out of
 * Firestore reads and writes, so they are set only in code.
 */
package com.dalvelor.whisper.model

import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude

data class KcpAuth @JvmOverloads constructor(
    var uid: String = "",
    @get:Exclude
    @set:Exclude
    var di: String = "",
    var withdraw: Timestamp? = null,
    var birth_day: String = "",
    var sex_code: String = "01",
    var name: String? = "",
    var smsEnabled: Boolean? = false,
    var phone: String? = "",
    var withdrawed: Boolean = false,
    @get:Exclude
    @set:Exclude
    var id: String? = ""
) {
    /**
     * Omits withdrawed and id from the output.
     */
    override fun toString(): String {
        return "KCPAuth(uid=$uid, di=$di, withdraw=$withdraw, birth_day=$birth_day, sex_code=$sex_code, name=$name, smsEnabled=$smsEnabled, phone=$phone)"
    }
}

package com.dalvelor.whisper.util2

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object AesCrypto {
    /**
     * The app's key is not in its sources; this 128-bit key takes its place. Values encrypted with
     * the app's key cannot be compared with values encrypted with this one.
     */
    private const val KEY = "whisper-aes-key!"

    /** AES/ECB/PKCS5Padding over the UTF-8 bytes, as Base64 without line breaks. */
    @JvmStatic
    fun encryptECB(text: String): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(KEY.toByteArray(Charsets.UTF_8), "AES"))
        return Base64.encodeToString(cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }
}

/*
 * Fire-and-forget Retrofit callback: success and failure each just write a Timber debug entry,
 * without reading the response or the error.
 */
package com.dalvelor.whisper.ui.base

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class LogResponseCallback : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Timber.d("")
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        Timber.d("")
    }

}

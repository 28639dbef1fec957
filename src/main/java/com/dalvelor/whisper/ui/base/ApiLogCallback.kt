/*
 * Retrofit callback for ResponseBody calls that ignores the outcome and only writes a Timber debug
 * entry, whether the call failed or returned a response.
 */
package com.dalvelor.whisper.ui.base

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

// 로그만 남기는 callback
class ApiLogCallback : Callback<ResponseBody> {
    /**
     * The throwable is not passed to the log or rethrown.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Timber.d("")
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        Timber.d("")
    }

}

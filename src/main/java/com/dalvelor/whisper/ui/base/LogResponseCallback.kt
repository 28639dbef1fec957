package com.dalvelor.whisper.ui.base

import k.f0
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Success and failure are handled alike; the response body is never read.
 */
class LogResponseCallback : Callback<f0> {
    override fun onFailure(call: Call<f0>, t: Throwable) {
        q.a.a.a("")
    }

    override fun onResponse(call: Call<f0>, response: Response<f0>) {
        q.a.a.a("")
    }

}

/*
 * Retrofit interface that posts an FcmMessage as JSON to fcm/send relative to the base URL.
 * RetrofitClient, exposed through the Companion field, lazily builds one shared Retrofit with a
 * Gson converter.
 */
package com.dalvelor.whisper.messaging;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface FcmApi {
    RetrofitClient Companion = RetrofitClient.INSTANCE;

    @Headers({
        "Authorization:key=YOUR_FCM_SERVER_KEY",
        "Content-Type:application/json"
    })
    @POST("fcm/send")
    Call<ResponseBody> sendNotification(@Body FcmMessage message);

    final class RetrofitClient {
        // The push service's address; the system property whisper.fcm.url points it elsewhere (a stand-in)
        private static final String FCM_URL = System.getProperty("whisper.fcm.url", "https://fcm.googleapis.com/");
        private static Retrofit retrofit;
        static final RetrofitClient INSTANCE = new RetrofitClient();

        private RetrofitClient() {
        }

        public final Retrofit getRetrofit() {
            // Built on the first call and reused afterwards; FCM_URL is read once when the class
            // loads, so later changes to the property do not reach it.
            if (retrofit == null) {
                retrofit = new Retrofit.Builder()
                    .baseUrl(FCM_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            }
            return retrofit;
        }
    }
}

package com.valmerix.retrofit2;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;

/**
 * Builds the web API client. Its base URL is the system property valmerix.api.url, by default this
 * machine at the stub server's default port; callbacks run on the main looper.
 */
public final class RestClient {
    public static ApiService getApi() {
        return new Retrofit.Builder()
          .baseUrl(System.getProperty("valmerix.api.url", "http://localhost:8086/"))
          .callbackExecutor(new Handler(Looper.getMainLooper())::post)
          .build()
          .create(ApiService.class);
    }
}

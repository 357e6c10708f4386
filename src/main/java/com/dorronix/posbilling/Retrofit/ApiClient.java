package com.dorronix.posbilling.Retrofit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorronix.posbilling.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * The server's base URL is the "pos" preference connectionUrl, and Constants.connectionUrl
     * where that preference is not set. Answers are handed to the main thread, where the screens
     * update their views.
     */
    public static Retrofit getClient(Context context) {
        String url = Constants.getData(context).getString("connectionUrl", Constants.connectionUrl);
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build();
    }
}

package com.fenvario.tamillyrics.utils;

import android.os.Handler;
import android.os.Looper;

import com.fenvario.tamillyrics.BuildConfig;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the API interfaces on BuildConfig.API_URL. Callbacks are posted to the main thread, so
 * the screens can touch their lists and views from them.
 */
public class ServiceGenerator {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(BuildConfig.API_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor(new Executor() {
                @Override
                public void execute(Runnable command) {
                    mainHandler.post(command);
                }
            })
            .build();

    public static <S> S createService(Class<S> serviceClass) {
        return retrofit.create(serviceClass);
    }
}

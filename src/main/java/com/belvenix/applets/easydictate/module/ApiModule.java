package com.belvenix.applets.easydictate.module;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.belvenix.applets.easydictate.utility.AppConstants;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Provides the HTTP stack: Gson, the OkHttp cache and client, and Retrofit on AppConstants.ServiceURL,
 * whose callbacks run on the main thread.
 */
@Module
public class ApiModule {

    public ApiModule() {
    }

    @Provides
    @Singleton
    Gson provideGson() {
        return new GsonBuilder().create();
    }

    @Provides
    @Singleton
    Cache provideHttpCache(Application application) {
        // 10 * 1024 * 1024 = 10 MiB of responses in the app's cache directory, which the system
        // may clear.
        return new Cache(application.getCacheDir(), 10 * 1024 * 1024);
    }

    @Provides
    @Singleton
    OkHttpClient provideOkhttpClient(Cache cache) {
        return new OkHttpClient.Builder().cache(cache).build();
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit(Gson gson, OkHttpClient okHttpClient) {
        // The base URL must end in "/", or Retrofit rejects it here at build time.
        return new Retrofit.Builder()
                // String parts of a multipart request are sent as plain text; other bodies and the
                // answers go through Gson.
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(AppConstants.ServiceURL)
                .client(okHttpClient)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}

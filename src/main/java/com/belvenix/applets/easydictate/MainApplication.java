/*
 * Sets up process-wide state when the app starts. It keeps the application context in a static
 * field for code that has no Context of its own, builds the dependency-injection component from
 * the app and API modules, and starts loading the audio converter library. Other code reaches the
 * component through getNetComponent, which returns null until onCreate has run.
 */
package com.belvenix.applets.easydictate;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;

import com.belvenix.applets.easydictate.module.ApiComponent;
import com.belvenix.applets.easydictate.module.ApiModule;
import com.belvenix.applets.easydictate.module.AppModule;
import com.belvenix.applets.easydictate.module.DaggerApiComponent;

public class MainApplication extends Application {

    private ApiComponent mApiComponent;

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static Context getGlobalContext() {
        return context;
    }

    @Override
    public void onCreate() {
        // Assigned first, so getGlobalContext returns a value for everything that runs after this
        // line.
        context = getApplicationContext();
        super.onCreate();
        mApiComponent = DaggerApiComponent.builder()
                .appModule(new AppModule(this))
                .apiModule(new ApiModule())
                .build();
        // The load runs with empty callbacks, so nothing here reacts to its outcome.
        AndroidAudioConverter.load(this, new ILoadCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(Exception error) {

            }
        });
    }

    public ApiComponent getNetComponent() {
        return mApiComponent;
    }
}

/*
 * Hands the Application given to its constructor to the graph as a singleton.
 */
package com.belvenix.applets.easydictate.module;

import android.app.Application;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the Application to the graph.
 */
@Module
public class AppModule {

    /**
     * Set once in the constructor; provideApplication returns this same object each time.
     */
    private final Application mApplication;

    public AppModule(Application application) {
        mApplication = application;
    }

    @Provides
    @Singleton
    Application provideApplication() {
        return mApplication;
    }
}

/*
 * Fills the retrofit field of AddPatientApp. create wraps a Provider<Retrofit>, and each
 * injectMembers call asks that provider for an instance and passes it to injectRetrofit, which
 * assigns the field directly and replaces any earlier value.
 */
package com.belvenix.applets.easydictate.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AddPatientApp_MembersInjector implements MembersInjector<AddPatientApp> {
    private final Provider<Retrofit> retrofitProvider;

    public AddPatientApp_MembersInjector(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static MembersInjector<AddPatientApp> create(Provider<Retrofit> retrofitProvider) {
        return new AddPatientApp_MembersInjector(retrofitProvider);
    }

    @Override
    public void injectMembers(AddPatientApp instance) {
        injectRetrofit(instance, retrofitProvider.get());
    }

    /**
     * Can be called on its own to set a specific Retrofit, for example in a test.
     */
    public static void injectRetrofit(AddPatientApp instance, Retrofit retrofit) {
        instance.retrofit = retrofit;
    }
}

/*
 * Sets the retrofit field on an AddPatient instance. create wraps a Provider<Retrofit>, and each
 * injectMembers call takes one instance from the provider and passes it to the static
 * injectRetrofit, which assigns the field directly.
 */
package com.belvenix.applets.easydictate.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AddPatient_MembersInjector implements MembersInjector<AddPatient> {
    private final Provider<Retrofit> retrofitProvider;

    public AddPatient_MembersInjector(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static MembersInjector<AddPatient> create(Provider<Retrofit> retrofitProvider) {
        return new AddPatient_MembersInjector(retrofitProvider);
    }

    @Override
    public void injectMembers(AddPatient instance) {
        injectRetrofit(instance, retrofitProvider.get());
    }

    public static void injectRetrofit(AddPatient instance, Retrofit retrofit) {
        instance.retrofit = retrofit;
    }
}

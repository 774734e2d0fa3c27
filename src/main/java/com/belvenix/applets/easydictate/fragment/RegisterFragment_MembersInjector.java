/*
 * Sets RegisterFragment's Retrofit field from a provider. create or the constructor stores the
 * provider, and each injectMembers call takes one value from it and passes it to injectRetrofit,
 * which writes the field directly.
 */
package com.belvenix.applets.easydictate.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RegisterFragment_MembersInjector implements MembersInjector<RegisterFragment> {
  private final Provider<Retrofit> retrofitProvider;

  public RegisterFragment_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<RegisterFragment> create(Provider<Retrofit> retrofitProvider) {
    return new RegisterFragment_MembersInjector(retrofitProvider);}

  @Override
  public void injectMembers(RegisterFragment instance) {
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectRetrofit(RegisterFragment instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}

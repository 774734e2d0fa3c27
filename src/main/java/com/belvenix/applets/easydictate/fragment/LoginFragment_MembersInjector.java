/*
 * Sets LoginFragment's retrofit field from a Provider. injectMembers asks the provider for a value
 * on each call, and the static injectRetrofit assigns a given instance directly. Both write the
 * field from outside the class, so it must be visible within the package.
 */
package com.belvenix.applets.easydictate.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<Retrofit> retrofitProvider;

  public LoginFragment_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<LoginFragment> create(Provider<Retrofit> retrofitProvider) {
    return new LoginFragment_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectRetrofit(LoginFragment instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}

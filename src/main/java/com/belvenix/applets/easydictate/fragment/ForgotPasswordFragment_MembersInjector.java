/*
 * Fills ForgotPasswordFragment's retrofit field from a Provider. injectMembers asks the provider
 * for an instance on each call and writes it through injectRetrofit, which can also be called
 * directly with a ready Retrofit.
 */
package com.belvenix.applets.easydictate.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ForgotPasswordFragment_MembersInjector implements MembersInjector<ForgotPasswordFragment> {
  private final Provider<Retrofit> retrofitProvider;

  public ForgotPasswordFragment_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<ForgotPasswordFragment> create(Provider<Retrofit> retrofitProvider) {
    return new ForgotPasswordFragment_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(ForgotPasswordFragment instance) {
    // Calls get once per injection, so whether instances are shared depends on the provider.
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectRetrofit(ForgotPasswordFragment instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}

/*
 * Puts a Retrofit into SubmitedFragment's retrofit field. injectMembers takes a value from the
 * provider on each call and passes it to injectRetrofit, which writes the field directly. That
 * field must therefore stay non-private and in this package.
 */
package com.belvenix.applets.easydictate.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SubmitedFragment_MembersInjector implements MembersInjector<SubmitedFragment> {
  private final Provider<Retrofit> retrofitProvider;

  public SubmitedFragment_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<SubmitedFragment> create(
      Provider<Retrofit> retrofitProvider) {
    return new SubmitedFragment_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(SubmitedFragment instance) {
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectRetrofit(SubmitedFragment instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}

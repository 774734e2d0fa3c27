/*
 * Puts a Retrofit into TranscriptFragment's retrofit field. injectMembers takes a value from the
 * provider on each call and passes it to injectRetrofit, which writes the field directly. That
 * field must therefore stay non-private and in this package.
 */
package com.belvenix.applets.easydictate.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TranscriptFragment_MembersInjector implements MembersInjector<TranscriptFragment> {
  private final Provider<Retrofit> retrofitProvider;

  public TranscriptFragment_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<TranscriptFragment> create(
      Provider<Retrofit> retrofitProvider) {
    return new TranscriptFragment_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(TranscriptFragment instance) {
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectRetrofit(TranscriptFragment instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}

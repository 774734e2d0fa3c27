/*
 * Gives the transcript-list fragment its Retrofit instance for Dagger: injectMembers takes a value
 * from the provider on each call and passes it to the static injectRetrofit, which only writes the
 * field.
 */
package com.belvenix.applets.easydictate.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TranscriptListFragment_MembersInjector implements MembersInjector<TranscriptListFragment> {
  private final Provider<Retrofit> retrofitProvider;

  public TranscriptListFragment_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<TranscriptListFragment> create(
      Provider<Retrofit> retrofitProvider) {
    return new TranscriptListFragment_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(TranscriptListFragment instance) {
    // Provider.get runs once per injection, so whether each call gets the same Retrofit depends on
    // how the provider is scoped.
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectRetrofit(TranscriptListFragment instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}

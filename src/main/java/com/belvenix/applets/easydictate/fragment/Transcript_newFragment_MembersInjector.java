/*
 * Gives Transcript_newFragment its Retrofit instance for Dagger: injectMembers takes a value from
 * the provider on each call and passes it to the static injectRetrofit, which only assigns the
 * field.
 */
package com.belvenix.applets.easydictate.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class Transcript_newFragment_MembersInjector implements MembersInjector<Transcript_newFragment> {
  private final Provider<Retrofit> retrofitProvider;

  public Transcript_newFragment_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<Transcript_newFragment> create(
      Provider<Retrofit> retrofitProvider) {
    return new Transcript_newFragment_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(Transcript_newFragment instance) {
    // The provider runs once per injection; its scoping decides whether repeated injections share
    // one Retrofit.
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectRetrofit(Transcript_newFragment instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}

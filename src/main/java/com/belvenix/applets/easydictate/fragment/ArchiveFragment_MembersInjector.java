/*
 * Fills ArchiveFragment's @Inject Retrofit field. injectMembers takes one Retrofit from
 * retrofitProvider and passes it to injectRetrofit, which assigns the package-visible field
 * directly. A new get() runs on each injection.
 */
package com.belvenix.applets.easydictate.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ArchiveFragment_MembersInjector implements MembersInjector<ArchiveFragment> {
  private final Provider<Retrofit> retrofitProvider;

  public ArchiveFragment_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<ArchiveFragment> create(Provider<Retrofit> retrofitProvider) {
    return new ArchiveFragment_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(ArchiveFragment instance) {
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectRetrofit(ArchiveFragment instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}

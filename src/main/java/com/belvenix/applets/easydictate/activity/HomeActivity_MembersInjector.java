/*
 * Injects HomeActivity's Retrofit field: injectMembers takes one instance from the held provider
 * and writes it into the activity's retrofit field. The static injectRetrofit lets the same
 * assignment be made without an injector instance.
 */
package com.belvenix.applets.easydictate.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<Retrofit> retrofitProvider;

  public HomeActivity_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<HomeActivity> create(Provider<Retrofit> retrofitProvider) {
    return new HomeActivity_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectRetrofit(HomeActivity instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}

package com.belvenix.applets.easydictate.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Injects the Retrofit instance into ProfileActivity's retrofit field.
 */
public final class ProfileActivity_MembersInjector implements MembersInjector<ProfileActivity> {
  private final Provider<Retrofit> retrofitProvider;

  public ProfileActivity_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<ProfileActivity> create(Provider<Retrofit> retrofitProvider) {
    return new ProfileActivity_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(ProfileActivity instance) {
    // A fresh get() on every injection; whether the same instance is returned depends on the
    // provider's scope.
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectRetrofit(ProfileActivity instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}

/*
 * Sets the retrofit field of a LoginMultiUserFragment from a provider. injectMembers asks the
 * provider on every call, so whether instances share one Retrofit depends on how the provider is
 * bound.
 */
package com.belvenix.applets.easydictate.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class LoginMultiUserFragment_MembersInjector
    implements MembersInjector<LoginMultiUserFragment> {
  private final Provider<Retrofit> retrofitProvider;

  public LoginMultiUserFragment_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<LoginMultiUserFragment> create(Provider<Retrofit> retrofitProvider) {
    return new LoginMultiUserFragment_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(LoginMultiUserFragment instance) {
    injectRetrofit(instance, retrofitProvider.get());
  }

  /**
   * Plain field assignment, so it can also be called directly with any Retrofit instance.
   */
  public static void injectRetrofit(LoginMultiUserFragment instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}

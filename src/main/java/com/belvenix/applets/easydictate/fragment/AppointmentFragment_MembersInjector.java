/*
 * Fills the fragment's @Inject Retrofit field. injectMembers takes one Retrofit from
 * retrofitProvider and passes it to injectRetrofit, which writes the package-visible field
 * directly.
 */
package com.belvenix.applets.easydictate.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppointmentFragment_MembersInjector implements MembersInjector<AppointmentFragment> {
  private final Provider<Retrofit> retrofitProvider;

  public AppointmentFragment_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<AppointmentFragment> create(Provider<Retrofit> retrofitProvider) {
    return new AppointmentFragment_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(AppointmentFragment instance) {
    // get() is called once per injection; whether it returns a shared instance depends on how the
    // provider is bound.
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectRetrofit(AppointmentFragment instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}

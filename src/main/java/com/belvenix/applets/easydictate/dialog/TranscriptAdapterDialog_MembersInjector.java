/*
 * Sets the dialog's package-private retrofit field from a provider each time injectMembers runs.
 */
package com.belvenix.applets.easydictate.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Injects the Retrofit instance into TranscriptAdapterDialog's retrofit field.
 */
public final class TranscriptAdapterDialog_MembersInjector implements MembersInjector<TranscriptAdapterDialog> {
  private final Provider<Retrofit> retrofitProvider;

  public TranscriptAdapterDialog_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<TranscriptAdapterDialog> create(Provider<Retrofit> retrofitProvider) {
    return new TranscriptAdapterDialog_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(TranscriptAdapterDialog instance) {
    // Asks the provider anew on every call; whether that yields a shared instance depends on the
    // provider's scope.
    injectRetrofit(instance, retrofitProvider.get());
  }

  /**
   * Static, so the component can inject without an injector instance; the field must stay
   * non-private and in this package.
   */
  public static void injectRetrofit(TranscriptAdapterDialog instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}

/*
 * Builds the OkHttpClient by handing the module a Cache taken from its provider, so the client's
 * cache is whatever that provider returns.
 */
package com.belvenix.applets.easydictate.module;


import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Factory for OkHttpClient, in the shape of the generated ones.
 */
public final class ApiModule_ProvideOkhttpClientFactory implements Factory<OkHttpClient> {
  private final ApiModule module;

  private final Provider<Cache> cacheProvider;

  public ApiModule_ProvideOkhttpClientFactory(ApiModule module, Provider<Cache> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    // The cache is fetched anew on each get, so one Cache is shared across clients only if the
    // provider returns the same instance.
    return provideOkhttpClient(module, cacheProvider.get());
  }

  public static ApiModule_ProvideOkhttpClientFactory create(ApiModule module, Provider<Cache> cacheProvider) {
    return new ApiModule_ProvideOkhttpClientFactory(module, cacheProvider);
  }

  public static OkHttpClient provideOkhttpClient(ApiModule instance, Cache cache) {
    // Rejects a null client with a NullPointerException.
    return Preconditions.checkNotNull(instance.provideOkhttpClient(cache), "Cannot return null from a non-@Nullable @Provides method");
  }
}

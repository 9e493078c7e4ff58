/*
 * Exposes the CyroraApiService to the Dagger graph, obtaining it from NetworkModule's singleton
 * instance given a Retrofit instance. The static provide method can also be called directly when a
 * Retrofit is already in hand.
 */
package com.cyrora.labs.di;

import com.cyrora.labs.data.remote.CyroraApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import retrofit2.Retrofit;

/**
 * Factory for CyroraApiService built from the Retrofit binding; each get() pulls Retrofit from its
 * provider.
 */
public final class NetworkModule_ProvideCyroraApiServiceFactory implements Factory<CyroraApiService> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideCyroraApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CyroraApiService get() {
    return provideCyroraApiService(retrofitProvider.get());
  }

  /**
   * The two create overloads accept either the javax.inject or the Dagger Provider type. The javax
   * form is adapted with Providers.asDaggerProvider, so the field always holds a Dagger Provider.
   */
  public static NetworkModule_ProvideCyroraApiServiceFactory create(
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideCyroraApiServiceFactory(Providers.asDaggerProvider(retrofitProvider));
  }

  public static NetworkModule_ProvideCyroraApiServiceFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideCyroraApiServiceFactory(retrofitProvider);
  }

  public static CyroraApiService provideCyroraApiService(Retrofit retrofit) {
    // A null service from the module makes checkNotNullFromProvides throw a NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideCyroraApiService(retrofit));
  }
}

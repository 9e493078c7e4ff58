/*
 * Builds CastDetailsViewModel instances for the Dagger graph from a CyroraApiService and a
 * SessionManager, each pulled from its own provider. get() creates a new view model on every call.
 * newInstance lets callers build one from values they already hold.
 */
package com.cyrora.labs.ui.cast;

import com.cyrora.labs.data.local.SessionManager;
import com.cyrora.labs.data.remote.CyroraApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class CastDetailsViewModel_Factory implements Factory<CastDetailsViewModel> {
  private final Provider<CyroraApiService> apiProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public CastDetailsViewModel_Factory(Provider<CyroraApiService> apiProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.apiProvider = apiProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public CastDetailsViewModel get() {
    // Arguments are fetched in constructor order, the API first and then the session manager;
    // neither is checked for null here.
    return newInstance(apiProvider.get(), sessionManagerProvider.get());
  }

  /**
   * The javax.inject variant adapts both providers with Providers.asDaggerProvider.
   */
  public static CastDetailsViewModel_Factory create(
      javax.inject.Provider<CyroraApiService> apiProvider,
      javax.inject.Provider<SessionManager> sessionManagerProvider) {
    return new CastDetailsViewModel_Factory(Providers.asDaggerProvider(apiProvider), Providers.asDaggerProvider(sessionManagerProvider));
  }

  public static CastDetailsViewModel_Factory create(Provider<CyroraApiService> apiProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new CastDetailsViewModel_Factory(apiProvider, sessionManagerProvider);
  }

  public static CastDetailsViewModel newInstance(CyroraApiService api,
      SessionManager sessionManager) {
    return new CastDetailsViewModel(api, sessionManager);
  }
}

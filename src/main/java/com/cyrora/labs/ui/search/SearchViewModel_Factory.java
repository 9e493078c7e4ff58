/*
 * Builds SearchViewModel instances for Dagger from an API-service provider and a session-manager
 * provider. The create overloads and the constructor only store the providers, so no dependency is
 * resolved until get() runs. Each get() call asks both providers for a value and constructs a new
 * view model from them.
 */
package com.cyrora.labs.ui.search;

import com.cyrora.labs.data.local.SessionManager;
import com.cyrora.labs.data.remote.CyroraApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  /**
   * Read on every get() call; the factory keeps no view model of its own.
   */
  private final Provider<CyroraApiService> apiProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public SearchViewModel_Factory(Provider<CyroraApiService> apiProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.apiProvider = apiProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public SearchViewModel get() {
    return newInstance(apiProvider.get(), sessionManagerProvider.get());
  }

  public static SearchViewModel_Factory create(javax.inject.Provider<CyroraApiService> apiProvider,
      javax.inject.Provider<SessionManager> sessionManagerProvider) {
    // Wraps the javax.inject providers as Dagger providers so that both create overloads produce
    // the same kind of factory.
    return new SearchViewModel_Factory(Providers.asDaggerProvider(apiProvider), Providers.asDaggerProvider(sessionManagerProvider));
  }

  public static SearchViewModel_Factory create(Provider<CyroraApiService> apiProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new SearchViewModel_Factory(apiProvider, sessionManagerProvider);
  }

  public static SearchViewModel newInstance(CyroraApiService api, SessionManager sessionManager) {
    return new SearchViewModel(api, sessionManager);
  }
}

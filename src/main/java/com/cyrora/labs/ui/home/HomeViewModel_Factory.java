/*
 * Supplies HomeViewModel instances to Dagger from an Android Context, an API service and a session
 * manager. get() reads all three providers at call time and passes them to newInstance, which runs
 * the constructor. The javax.inject create overload wraps each provider, then builds the factory
 * the same way as the other overload.
 */
package com.cyrora.labs.ui.home;

import android.content.Context;

import com.cyrora.labs.data.local.SessionManager;
import com.cyrora.labs.data.remote.CyroraApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<CyroraApiService> apiProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public HomeViewModel_Factory(Provider<Context> contextProvider,
      Provider<CyroraApiService> apiProvider, Provider<SessionManager> sessionManagerProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public HomeViewModel get() {
    // Each call queries the providers afresh. The order must match the constructor's parameters:
    // context, api, then session manager.
    return newInstance(contextProvider.get(), apiProvider.get(), sessionManagerProvider.get());
  }

  public static HomeViewModel_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<CyroraApiService> apiProvider,
      javax.inject.Provider<SessionManager> sessionManagerProvider) {
    return new HomeViewModel_Factory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(apiProvider), Providers.asDaggerProvider(sessionManagerProvider));
  }

  public static HomeViewModel_Factory create(Provider<Context> contextProvider,
      Provider<CyroraApiService> apiProvider, Provider<SessionManager> sessionManagerProvider) {
    return new HomeViewModel_Factory(contextProvider, apiProvider, sessionManagerProvider);
  }

  public static HomeViewModel newInstance(Context context, CyroraApiService api,
      SessionManager sessionManager) {
    // Can be called directly with ready values, skipping the providers entirely.
    return new HomeViewModel(context, api, sessionManager);
  }
}

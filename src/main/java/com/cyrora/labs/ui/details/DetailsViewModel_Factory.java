/*
 * Supplies DetailsViewModel instances to Dagger from an API service, a download repository and a
 * session manager. Each factory keeps one provider per dependency. get() reads all three at call
 * time and passes them to newInstance, which runs the constructor. The two create overloads differ
 * only in the provider type they accept.
 */
package com.cyrora.labs.ui.details;

import com.cyrora.labs.data.local.SessionManager;
import com.cyrora.labs.data.remote.CyroraApiService;
import com.cyrora.labs.data.repository.DownloadRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class DetailsViewModel_Factory implements Factory<DetailsViewModel> {
  private final Provider<CyroraApiService> apiProvider;

  private final Provider<DownloadRepository> downloadRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public DetailsViewModel_Factory(Provider<CyroraApiService> apiProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.apiProvider = apiProvider;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public DetailsViewModel get() {
    // The providers are queried on every call, so whether instances are shared depends on their
    // own bindings. The argument order must match the constructor: api, repository, then session
    // manager.
    return newInstance(apiProvider.get(), downloadRepositoryProvider.get(), sessionManagerProvider.get());
  }

  public static DetailsViewModel_Factory create(javax.inject.Provider<CyroraApiService> apiProvider,
      javax.inject.Provider<DownloadRepository> downloadRepositoryProvider,
      javax.inject.Provider<SessionManager> sessionManagerProvider) {
    // Adapts each javax.inject provider to Dagger's provider type, so both overloads share the one
    // constructor.
    return new DetailsViewModel_Factory(Providers.asDaggerProvider(apiProvider), Providers.asDaggerProvider(downloadRepositoryProvider), Providers.asDaggerProvider(sessionManagerProvider));
  }

  public static DetailsViewModel_Factory create(Provider<CyroraApiService> apiProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new DetailsViewModel_Factory(apiProvider, downloadRepositoryProvider, sessionManagerProvider);
  }

  public static DetailsViewModel newInstance(CyroraApiService api,
      DownloadRepository downloadRepository, SessionManager sessionManager) {
    return new DetailsViewModel(api, downloadRepository, sessionManager);
  }
}

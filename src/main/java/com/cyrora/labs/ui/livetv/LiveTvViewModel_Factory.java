/*
 * Supplies LiveTvViewModel instances to Dagger from a HomeRepository and a session manager. get()
 * reads both providers at call time and passes them to newInstance, which runs the constructor.
 * The two create overloads differ only in the provider type they accept, and the javax.inject one
 * is wrapped first.
 */
package com.cyrora.labs.ui.livetv;

import com.cyrora.labs.data.local.SessionManager;
import com.cyrora.labs.data.repository.HomeRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class LiveTvViewModel_Factory implements Factory<LiveTvViewModel> {
  private final Provider<HomeRepository> repositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public LiveTvViewModel_Factory(Provider<HomeRepository> repositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public LiveTvViewModel get() {
    // The providers are queried on every call. The repository must come before the session manager
    // to match the constructor.
    return newInstance(repositoryProvider.get(), sessionManagerProvider.get());
  }

  public static LiveTvViewModel_Factory create(
      javax.inject.Provider<HomeRepository> repositoryProvider,
      javax.inject.Provider<SessionManager> sessionManagerProvider) {
    return new LiveTvViewModel_Factory(Providers.asDaggerProvider(repositoryProvider), Providers.asDaggerProvider(sessionManagerProvider));
  }

  public static LiveTvViewModel_Factory create(Provider<HomeRepository> repositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new LiveTvViewModel_Factory(repositoryProvider, sessionManagerProvider);
  }

  public static LiveTvViewModel newInstance(HomeRepository repository,
      SessionManager sessionManager) {
    // Needs no providers, because the caller supplies both values directly.
    return new LiveTvViewModel(repository, sessionManager);
  }
}

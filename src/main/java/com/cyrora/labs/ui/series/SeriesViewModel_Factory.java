/*
 * Builds SeriesViewModel instances for Dagger from a HomeRepository provider and a session-manager
 * provider. The create overloads and the constructor only store the providers, so nothing is
 * resolved until get() runs. Each get() call takes one value from each provider and constructs a
 * new view model.
 */
package com.cyrora.labs.ui.series;

import com.cyrora.labs.data.local.SessionManager;
import com.cyrora.labs.data.repository.HomeRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class SeriesViewModel_Factory implements Factory<SeriesViewModel> {
  /**
   * Read on every get() call; the factory keeps no view model of its own.
   */
  private final Provider<HomeRepository> repositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public SeriesViewModel_Factory(Provider<HomeRepository> repositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public SeriesViewModel get() {
    return newInstance(repositoryProvider.get(), sessionManagerProvider.get());
  }

  public static SeriesViewModel_Factory create(
      javax.inject.Provider<HomeRepository> repositoryProvider,
      javax.inject.Provider<SessionManager> sessionManagerProvider) {
    // Wraps the javax.inject providers as Dagger providers so that both create overloads produce
    // the same kind of factory.
    return new SeriesViewModel_Factory(Providers.asDaggerProvider(repositoryProvider), Providers.asDaggerProvider(sessionManagerProvider));
  }

  public static SeriesViewModel_Factory create(Provider<HomeRepository> repositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new SeriesViewModel_Factory(repositoryProvider, sessionManagerProvider);
  }

  public static SeriesViewModel newInstance(HomeRepository repository,
      SessionManager sessionManager) {
    return new SeriesViewModel(repository, sessionManager);
  }
}

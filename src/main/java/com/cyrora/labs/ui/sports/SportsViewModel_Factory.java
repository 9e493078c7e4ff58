/*
 * Builds SportsViewModel instances for Dagger from a HomeRepository provider and a session-manager
 * provider. The create overloads and the constructor only store the providers, so nothing is
 * resolved until get() runs. Each get() call takes one value from each provider and constructs a
 * new view model.
 */
package com.cyrora.labs.ui.sports;

import com.cyrora.labs.data.local.SessionManager;
import com.cyrora.labs.data.repository.HomeRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class SportsViewModel_Factory implements Factory<SportsViewModel> {
  /**
   * Read on every get() call; the factory keeps no view model of its own.
   */
  private final Provider<HomeRepository> repositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public SportsViewModel_Factory(Provider<HomeRepository> repositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public SportsViewModel get() {
    return newInstance(repositoryProvider.get(), sessionManagerProvider.get());
  }

  public static SportsViewModel_Factory create(
      javax.inject.Provider<HomeRepository> repositoryProvider,
      javax.inject.Provider<SessionManager> sessionManagerProvider) {
    // Wraps the javax.inject providers as Dagger providers so that both create overloads produce
    // the same kind of factory.
    return new SportsViewModel_Factory(Providers.asDaggerProvider(repositoryProvider), Providers.asDaggerProvider(sessionManagerProvider));
  }

  public static SportsViewModel_Factory create(Provider<HomeRepository> repositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new SportsViewModel_Factory(repositoryProvider, sessionManagerProvider);
  }

  public static SportsViewModel newInstance(HomeRepository repository,
      SessionManager sessionManager) {
    return new SportsViewModel(repository, sessionManager);
  }
}

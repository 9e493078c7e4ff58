/*
 * Creates MoviesViewModel objects for Dagger. The factory keeps one provider for each constructor
 * dependency, the home repository and the session manager. Each get() takes a value from both
 * providers and hands them to newInstance, which calls the view model constructor.
 */
package com.cyrora.labs.ui.movies;

import com.cyrora.labs.data.local.SessionManager;
import com.cyrora.labs.data.repository.HomeRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class MoviesViewModel_Factory implements Factory<MoviesViewModel> {
  private final Provider<HomeRepository> repositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public MoviesViewModel_Factory(Provider<HomeRepository> repositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public MoviesViewModel get() {
    // Both providers are asked again on every call, so whether instances are shared across view
    // models depends on how their bindings are scoped.
    return newInstance(repositoryProvider.get(), sessionManagerProvider.get());
  }

  public static MoviesViewModel_Factory create(
      javax.inject.Provider<HomeRepository> repositoryProvider,
      javax.inject.Provider<SessionManager> sessionManagerProvider) {
    // Each javax.inject provider is wrapped as a Dagger Provider, so both create overloads end in
    // the same constructor.
    return new MoviesViewModel_Factory(Providers.asDaggerProvider(repositoryProvider), Providers.asDaggerProvider(sessionManagerProvider));
  }

  public static MoviesViewModel_Factory create(Provider<HomeRepository> repositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new MoviesViewModel_Factory(repositoryProvider, sessionManagerProvider);
  }

  /**
   * Callers that already hold both dependencies can use this directly, without any providers.
   */
  public static MoviesViewModel newInstance(HomeRepository repository,
      SessionManager sessionManager) {
    return new MoviesViewModel(repository, sessionManager);
  }
}

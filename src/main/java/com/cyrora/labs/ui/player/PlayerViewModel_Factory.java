/*
 * Creates PlayerViewModel objects for Dagger from three providers: the playback DAO, the API
 * service and the session manager. get() takes a value from each provider, in constructor order,
 * and passes them to newInstance. The static create overloads accept either javax.inject or Dagger
 * providers and return a new factory each time.
 */
package com.cyrora.labs.ui.player;

import com.cyrora.labs.data.local.PlaybackDao;
import com.cyrora.labs.data.local.SessionManager;
import com.cyrora.labs.data.remote.CyroraApiService;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class PlayerViewModel_Factory implements Factory<PlayerViewModel> {
  private final Provider<PlaybackDao> playbackDaoProvider;

  private final Provider<CyroraApiService> apiProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public PlayerViewModel_Factory(Provider<PlaybackDao> playbackDaoProvider,
      Provider<CyroraApiService> apiProvider, Provider<SessionManager> sessionManagerProvider) {
    this.playbackDaoProvider = playbackDaoProvider;
    this.apiProvider = apiProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public PlayerViewModel get() {
    // The argument order is DAO, API service, session manager, which must match newInstance and
    // the PlayerViewModel constructor.
    return newInstance(playbackDaoProvider.get(), apiProvider.get(), sessionManagerProvider.get());
  }

  public static PlayerViewModel_Factory create(
      javax.inject.Provider<PlaybackDao> playbackDaoProvider,
      javax.inject.Provider<CyroraApiService> apiProvider,
      javax.inject.Provider<SessionManager> sessionManagerProvider) {
    // Wrapping the javax.inject providers lets this factory store only the Dagger Provider type.
    return new PlayerViewModel_Factory(Providers.asDaggerProvider(playbackDaoProvider), Providers.asDaggerProvider(apiProvider), Providers.asDaggerProvider(sessionManagerProvider));
  }

  public static PlayerViewModel_Factory create(Provider<PlaybackDao> playbackDaoProvider,
      Provider<CyroraApiService> apiProvider, Provider<SessionManager> sessionManagerProvider) {
    return new PlayerViewModel_Factory(playbackDaoProvider, apiProvider, sessionManagerProvider);
  }

  /**
   * This is the only place the constructor is called, so a new constructor parameter needs a
   * matching change here and in get().
   */
  public static PlayerViewModel newInstance(PlaybackDao playbackDao, CyroraApiService api,
      SessionManager sessionManager) {
    return new PlayerViewModel(playbackDao, api, sessionManager);
  }
}

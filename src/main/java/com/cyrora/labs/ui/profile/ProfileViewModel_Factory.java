/*
 * Creates ProfileViewModel objects for Dagger from five providers: API service, session manager,
 * playback DAO, download repository and an Android Context. On each get(), the factory takes one
 * value from every provider and passes them to newInstance, which calls the constructor in that
 * same order. Two create overloads build the factory, and the javax.inject one converts each
 * provider to Dagger's Provider type first. No state is kept besides the five final provider
 * references.
 */
package com.cyrora.labs.ui.profile;

import android.content.Context;

import com.cyrora.labs.data.local.PlaybackDao;
import com.cyrora.labs.data.local.SessionManager;
import com.cyrora.labs.data.remote.CyroraApiService;
import com.cyrora.labs.data.repository.DownloadRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<CyroraApiService> apiProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<PlaybackDao> playbackDaoProvider;

  private final Provider<DownloadRepository> downloadRepositoryProvider;

  /**
   * Which Context arrives here is decided by the binding that supplies it, not by this factory.
   */
  private final Provider<Context> contextProvider;

  public ProfileViewModel_Factory(Provider<CyroraApiService> apiProvider,
      Provider<SessionManager> sessionManagerProvider, Provider<PlaybackDao> playbackDaoProvider,
      Provider<DownloadRepository> downloadRepositoryProvider, Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.playbackDaoProvider = playbackDaoProvider;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ProfileViewModel get() {
    // All five providers are called in parameter order on every get(), and a provider that fails
    // or returns null passes that straight to the constructor.
    return newInstance(apiProvider.get(), sessionManagerProvider.get(), playbackDaoProvider.get(), downloadRepositoryProvider.get(), contextProvider.get());
  }

  public static ProfileViewModel_Factory create(javax.inject.Provider<CyroraApiService> apiProvider,
      javax.inject.Provider<SessionManager> sessionManagerProvider,
      javax.inject.Provider<PlaybackDao> playbackDaoProvider,
      javax.inject.Provider<DownloadRepository> downloadRepositoryProvider,
      javax.inject.Provider<Context> contextProvider) {
    // Each javax.inject provider is wrapped separately, and the argument order matches the
    // constructor.
    return new ProfileViewModel_Factory(Providers.asDaggerProvider(apiProvider), Providers.asDaggerProvider(sessionManagerProvider), Providers.asDaggerProvider(playbackDaoProvider), Providers.asDaggerProvider(downloadRepositoryProvider), Providers.asDaggerProvider(contextProvider));
  }

  public static ProfileViewModel_Factory create(Provider<CyroraApiService> apiProvider,
      Provider<SessionManager> sessionManagerProvider, Provider<PlaybackDao> playbackDaoProvider,
      Provider<DownloadRepository> downloadRepositoryProvider, Provider<Context> contextProvider) {
    return new ProfileViewModel_Factory(apiProvider, sessionManagerProvider, playbackDaoProvider, downloadRepositoryProvider, contextProvider);
  }

  public static ProfileViewModel newInstance(CyroraApiService api, SessionManager sessionManager,
      PlaybackDao playbackDao, DownloadRepository downloadRepository, Context context) {
    // The arguments must stay in the constructor's order, and since two parameters of the same
    // type cannot occur here, a swap would fail to compile.
    return new ProfileViewModel(api, sessionManager, playbackDao, downloadRepository, context);
  }
}

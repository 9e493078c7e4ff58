/*
 * Fills the sessionManager, networkMonitor and apiService fields of a MainActivity under Dagger's
 * MembersInjector contract. It keeps one provider per field, and injectMembers takes a value from
 * each provider and hands it to the matching static inject method, which writes the field. The two
 * create factories differ only in the provider type they accept.
 */
package com.cyrora.labs;

import com.cyrora.labs.data.NetworkMonitor;
import com.cyrora.labs.data.local.SessionManager;
import com.cyrora.labs.data.remote.CyroraApiService;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Each provider is asked again on every injectMembers call, so whether instances are shared
   * depends on the provider, not on this class.
   */
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  private final Provider<CyroraApiService> apiServiceProvider;

  public MainActivity_MembersInjector(Provider<SessionManager> sessionManagerProvider,
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<CyroraApiService> apiServiceProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<SessionManager> sessionManagerProvider,
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<CyroraApiService> apiServiceProvider) {
    return new MainActivity_MembersInjector(sessionManagerProvider, networkMonitorProvider, apiServiceProvider);
  }

  public static MembersInjector<MainActivity> create(
      javax.inject.Provider<SessionManager> sessionManagerProvider,
      javax.inject.Provider<NetworkMonitor> networkMonitorProvider,
      javax.inject.Provider<CyroraApiService> apiServiceProvider) {
    // Wraps each javax.inject.Provider with Providers.asDaggerProvider so both factories end in
    // the same constructor.
    return new MainActivity_MembersInjector(Providers.asDaggerProvider(sessionManagerProvider), Providers.asDaggerProvider(networkMonitorProvider), Providers.asDaggerProvider(apiServiceProvider));
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Values are fetched and assigned in this fixed order; if one get throws, fields set before it
    // stay set and later ones are left as they were.
    injectSessionManager(instance, sessionManagerProvider.get());
    injectNetworkMonitor(instance, networkMonitorProvider.get());
    injectApiService(instance, apiServiceProvider.get());
  }

  /**
   * Assigns whatever value is passed, null included, straight to the field, so MainActivity must
   * expose it to this package.
   */
  public static void injectSessionManager(MainActivity instance, SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }

  public static void injectNetworkMonitor(MainActivity instance, NetworkMonitor networkMonitor) {
    instance.networkMonitor = networkMonitor;
  }

  public static void injectApiService(MainActivity instance, CyroraApiService apiService) {
    instance.apiService = apiService;
  }
}

/*
 * Fills the sessionManager and apiService fields of a CyroraFirebaseMessagingService that already
 * exists. injectMembers pulls one value from each provider and assigns it through the static
 * setters, which other code can also call to set a single field. The fields are written directly,
 * so they must be visible from this package.
 */
package com.cyrora.labs.service;

import com.cyrora.labs.data.local.SessionManager;
import com.cyrora.labs.data.remote.CyroraApiService;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class CyroraFirebaseMessagingService_MembersInjector implements MembersInjector<CyroraFirebaseMessagingService> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<CyroraApiService> apiServiceProvider;

  public CyroraFirebaseMessagingService_MembersInjector(
      Provider<SessionManager> sessionManagerProvider,
      Provider<CyroraApiService> apiServiceProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<CyroraFirebaseMessagingService> create(
      Provider<SessionManager> sessionManagerProvider,
      Provider<CyroraApiService> apiServiceProvider) {
    return new CyroraFirebaseMessagingService_MembersInjector(sessionManagerProvider, apiServiceProvider);
  }

  /**
   * The javax.inject overload wraps both providers with Providers.asDaggerProvider before building
   * the injector.
   */
  public static MembersInjector<CyroraFirebaseMessagingService> create(
      javax.inject.Provider<SessionManager> sessionManagerProvider,
      javax.inject.Provider<CyroraApiService> apiServiceProvider) {
    return new CyroraFirebaseMessagingService_MembersInjector(Providers.asDaggerProvider(sessionManagerProvider), Providers.asDaggerProvider(apiServiceProvider));
  }

  @Override
  public void injectMembers(CyroraFirebaseMessagingService instance) {
    // The session manager is assigned before the API service. Each call fetches fresh values from
    // the providers and overwrites whatever the fields held.
    injectSessionManager(instance, sessionManagerProvider.get());
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectSessionManager(CyroraFirebaseMessagingService instance,
      SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }

  public static void injectApiService(CyroraFirebaseMessagingService instance,
      CyroraApiService apiService) {
    instance.apiService = apiService;
  }
}

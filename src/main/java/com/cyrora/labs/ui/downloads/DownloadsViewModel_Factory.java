/*
 * Supplies DownloadsViewModel instances to Dagger from a download repository and an Android
 * Context. get() reads both providers at call time and hands the values to newInstance, which runs
 * the constructor. The create overloads differ only in whether the providers must first be wrapped
 * from javax.inject.
 */
package com.cyrora.labs.ui.downloads;

import android.content.Context;

import com.cyrora.labs.data.repository.DownloadRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class DownloadsViewModel_Factory implements Factory<DownloadsViewModel> {
  private final Provider<DownloadRepository> downloadRepositoryProvider;

  private final Provider<Context> contextProvider;

  public DownloadsViewModel_Factory(Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<Context> contextProvider) {
    this.downloadRepositoryProvider = downloadRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DownloadsViewModel get() {
    // The providers are asked on every call. The argument order must match the constructor:
    // repository first, then context.
    return newInstance(downloadRepositoryProvider.get(), contextProvider.get());
  }

  public static DownloadsViewModel_Factory create(
      javax.inject.Provider<DownloadRepository> downloadRepositoryProvider,
      javax.inject.Provider<Context> contextProvider) {
    // Wrapping lets both overloads share the one constructor.
    return new DownloadsViewModel_Factory(Providers.asDaggerProvider(downloadRepositoryProvider), Providers.asDaggerProvider(contextProvider));
  }

  public static DownloadsViewModel_Factory create(
      Provider<DownloadRepository> downloadRepositoryProvider, Provider<Context> contextProvider) {
    return new DownloadsViewModel_Factory(downloadRepositoryProvider, contextProvider);
  }

  public static DownloadsViewModel newInstance(DownloadRepository downloadRepository,
      Context context) {
    return new DownloadsViewModel(downloadRepository, context);
  }
}

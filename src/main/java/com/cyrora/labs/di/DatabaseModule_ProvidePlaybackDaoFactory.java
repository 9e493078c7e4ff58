/*
 * Supplies the PlaybackDao to the Dagger graph by fetching an AppDatabase from its provider and
 * passing it to DatabaseModule's singleton instance; a null DAO is rejected.
 */
package com.cyrora.labs.di;

import com.cyrora.labs.data.local.AppDatabase;
import com.cyrora.labs.data.local.PlaybackDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class DatabaseModule_ProvidePlaybackDaoFactory implements Factory<PlaybackDao> {
  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvidePlaybackDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public PlaybackDao get() {
    // Nothing is cached in this factory: every call fetches the database again and asks the module
    // again, so sharing depends entirely on the supplied provider.
    return providePlaybackDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvidePlaybackDaoFactory create(
      javax.inject.Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvidePlaybackDaoFactory(Providers.asDaggerProvider(databaseProvider));
  }

  public static DatabaseModule_ProvidePlaybackDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvidePlaybackDaoFactory(databaseProvider);
  }

  public static PlaybackDao providePlaybackDao(AppDatabase database) {
    // If the module method returns null, checkNotNullFromProvides throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.providePlaybackDao(database));
  }
}

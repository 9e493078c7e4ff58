/*
 * Supplies the DownloadDao to the Dagger graph by taking an AppDatabase from its provider and
 * passing it to DatabaseModule's singleton instance, which returns the DAO; a null result is
 * rejected.
 */
package com.cyrora.labs.di;

import com.cyrora.labs.data.local.AppDatabase;
import com.cyrora.labs.data.local.DownloadDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class DatabaseModule_ProvideDownloadDaoFactory implements Factory<DownloadDao> {
  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideDownloadDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DownloadDao get() {
    // Nothing is cached here: each get() asks the database provider again and calls the module
    // method again, so whether instances are shared depends on the provider passed in.
    return provideDownloadDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideDownloadDaoFactory create(
      javax.inject.Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideDownloadDaoFactory(Providers.asDaggerProvider(databaseProvider));
  }

  public static DatabaseModule_ProvideDownloadDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideDownloadDaoFactory(databaseProvider);
  }

  public static DownloadDao provideDownloadDao(AppDatabase database) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDownloadDao(database));
  }
}

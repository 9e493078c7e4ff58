/*
 * Registers WatchlistViewModel with Hilt under a lazy class key. BindsModule puts the view model
 * into a ViewModel map, and KeyModule puts true into a Boolean map under the same key.
 */
package com.cyrora.labs.ui.watchlist;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WatchlistViewModel_HiltModules {
  private WatchlistViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WatchlistViewModel.class)
    public abstract ViewModel binds(WatchlistViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WatchlistViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

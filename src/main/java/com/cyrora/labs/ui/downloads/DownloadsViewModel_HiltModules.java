/*
 * Registers DownloadsViewModel in Hilt's view model maps under a class-name key, so the class is
 * not loaded just to build the maps.
 */
package com.cyrora.labs.ui.downloads;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DownloadsViewModel_HiltModules {
  private DownloadsViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(DownloadsViewModel.class)
    public abstract ViewModel binds(DownloadsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(DownloadsViewModel.class)
    public static boolean provide() {
      // Places true under the same key in the boolean map, recording that this class is
      // registered.
      return true;
    }
  }
}

/*
 * Registers SportsViewModel with Hilt under a lazy class key. BindsModule puts the view model into
 * a ViewModel map, and KeyModule puts true into a Boolean map under the same key.
 */
package com.cyrora.labs.ui.sports;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SportsViewModel_HiltModules {
  private SportsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SportsViewModel.class)
    public abstract ViewModel binds(SportsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SportsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

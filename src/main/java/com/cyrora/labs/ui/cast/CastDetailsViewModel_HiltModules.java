/*
 * Registers CastDetailsViewModel under its class key in two Dagger map multibindings: one maps the
 * key to the view model itself, and the other maps it to the value true.
 */
package com.cyrora.labs.ui.cast;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CastDetailsViewModel_HiltModules {
  private CastDetailsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CastDetailsViewModel.class)
    public abstract ViewModel binds(CastDetailsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CastDetailsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

/*
 * Declares two Dagger modules that share MoviesViewModel's class as a map key. BindsModule adds
 * the view model to a map of ViewModel bindings, and KeyModule adds true to a map of booleans
 * under the same key.
 */
package com.cyrora.labs.ui.movies;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MoviesViewModel_HiltModules {
  private MoviesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MoviesViewModel.class)
    public abstract ViewModel binds(MoviesViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MoviesViewModel.class)
    public static boolean provide() {
      // The constant true only marks the class as present in the boolean map.
      return true;
    }
  }
}

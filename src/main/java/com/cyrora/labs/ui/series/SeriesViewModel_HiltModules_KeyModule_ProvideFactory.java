/*
 * Supplies KeyModule's constant true as a Dagger factory, and get() boxes it to Boolean.
 */
package com.cyrora.labs.ui.series;

import dagger.internal.Factory;

public final class SeriesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SeriesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Every call returns one shared instance, which is built when the holder class is first
    // initialized.
    return InstanceHolder.INSTANCE;
  }

  /**
   * Lets callers get the value without a factory instance.
   */
  public static boolean provide() {
    return SeriesViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SeriesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SeriesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

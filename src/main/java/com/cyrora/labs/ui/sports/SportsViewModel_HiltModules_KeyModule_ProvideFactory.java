/*
 * Supplies KeyModule's constant true as a Dagger factory, and get() boxes it to Boolean.
 */
package com.cyrora.labs.ui.sports;

import dagger.internal.Factory;

public final class SportsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SportsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Every call returns one shared instance, which is built when the holder class is first
    // initialized.
    return InstanceHolder.INSTANCE;
  }

  /**
   * Lets callers get the value without a factory instance.
   */
  public static boolean provide() {
    return SportsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SportsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SportsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

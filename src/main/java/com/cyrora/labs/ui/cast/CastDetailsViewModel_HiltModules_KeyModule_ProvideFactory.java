/*
 * Wraps the constant true from CastDetailsViewModel_HiltModules.KeyModule as a Factory, and every
 * caller shares one stateless instance.
 */
package com.cyrora.labs.ui.cast;

import dagger.internal.Factory;

public final class CastDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CastDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CastDetailsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized on the first create() call, which builds the single instance
   * lazily under Java's class-initialization guarantees.
   */
  private static final class InstanceHolder {
    static final CastDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CastDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

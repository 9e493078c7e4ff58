/*
 * Stores CastDetailsViewModel's class name as a string for the BindsModule lazy map key.
 */
package com.cyrora.labs.ui.cast;

public final class CastDetailsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static CastDetailsViewModel keepFieldType;

  public static String lazyClassKeyName =
      "com.cyrora.labs.ui.cast.CastDetailsViewModel";
}

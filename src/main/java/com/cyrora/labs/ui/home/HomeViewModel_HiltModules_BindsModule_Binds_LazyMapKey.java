package com.cyrora.labs.ui.home;

/**
 * A class to create a consistent Map.Key for @Binds IntoMap.
 */
public final class HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Typed field linking HomeViewModel to the string key below.
   */
  static HomeViewModel keepFieldType;

  /**
   * A String version of the key.
   */
  public static String lazyClassKeyName = "com.cyrora.labs.ui.home.HomeViewModel";
}

package com.cyrora.labs.ui.home;

/**
 * A class to create a consistent Map.Key for @Provides IntoMap.
 */
public final class HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static HomeViewModel keepFieldType;

  /**
   * A String version of the key.
   */
  public static String lazyClassKeyName = "com.cyrora.labs.ui.home.HomeViewModel";
}

package com.cyrora.labs.ui.details;

/**
 * A class to create a consistent Map.Key for @Provides IntoMap.
 */
public final class DetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DetailsViewModel keepFieldType;

  /**
   * A String version of the key.
   */
  public static String lazyClassKeyName = "com.cyrora.labs.ui.details.DetailsViewModel";
}

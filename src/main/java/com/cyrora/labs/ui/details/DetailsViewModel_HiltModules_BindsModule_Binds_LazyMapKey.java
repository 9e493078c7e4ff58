package com.cyrora.labs.ui.details;

/**
 * A class to create a consistent Map.Key for @Binds IntoMap.
 */
public final class DetailsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Keeps a typed reference to DetailsViewModel so the class stays tied to the string key below.
   */
  static DetailsViewModel keepFieldType;

  /**
   * A String version of the key.
   */
  public static String lazyClassKeyName = "com.cyrora.labs.ui.details.DetailsViewModel";
}

package com.cyrora.labs.ui.livetv;

/**
 * A class to create a consistent Map.Key for @Provides IntoMap.
 */
public final class LiveTvViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LiveTvViewModel keepFieldType;

  /**
   * A String version of the key.
   */
  public static String lazyClassKeyName = "com.cyrora.labs.ui.livetv.LiveTvViewModel";
}

package com.cyrora.labs.ui.livetv;

/**
 * A class to create a consistent Map.Key for @Binds IntoMap.
 */
public final class LiveTvViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Typed field linking LiveTvViewModel to the string key that follows.
   */
  static LiveTvViewModel keepFieldType;

  /**
   * A String version of the key.
   */
  public static String lazyClassKeyName = "com.cyrora.labs.ui.livetv.LiveTvViewModel";
}

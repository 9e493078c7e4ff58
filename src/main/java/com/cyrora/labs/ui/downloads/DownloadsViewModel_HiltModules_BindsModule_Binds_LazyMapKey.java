package com.cyrora.labs.ui.downloads;

/**
 * A class to create a consistent Map.Key for @Binds IntoMap.
 */
public final class DownloadsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Typed field tying DownloadsViewModel to the string key that follows.
   */
  static DownloadsViewModel keepFieldType;

  /**
   * A String version of the key.
   */
  public static String lazyClassKeyName = "com.cyrora.labs.ui.downloads.DownloadsViewModel";
}

package com.cyrora.labs.ui.downloads;

/**
 * A class to create a consistent Map.Key for @Provides IntoMap.
 */
public final class DownloadsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DownloadsViewModel keepFieldType;

  /**
   * A String version of the key.
   */
  public static String lazyClassKeyName = "com.cyrora.labs.ui.downloads.DownloadsViewModel";
}

/*
 * Holds the view model's full class name as a string for use as a lazy map key.
 */
package com.cyrora.labs.ui.watchlist;

public final class WatchlistViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.cyrora.labs.ui.watchlist.WatchlistViewModel";

  static WatchlistViewModel keepFieldType = null;
}

/*
 * Holds the view model's full class name for use as a lazy map key.
 */
package com.cyrora.labs.ui.search;

public final class SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.cyrora.labs.ui.search.SearchViewModel";

  static SearchViewModel keepFieldType = null;
}

/*
 * Holds MoviesViewModel's qualified class name as the string key for the KeyModule map entry.
 */
package com.cyrora.labs.ui.movies;

public final class MoviesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MoviesViewModel keepFieldType;

  public static String lazyClassKeyName =
      "com.cyrora.labs.ui.movies.MoviesViewModel";
}

/*
 * Holds the view model's full class name for use as a lazy map key.
 */
package com.cyrora.labs.ui.sports;

public final class SportsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.cyrora.labs.ui.sports.SportsViewModel";

  static SportsViewModel keepFieldType = null;
}

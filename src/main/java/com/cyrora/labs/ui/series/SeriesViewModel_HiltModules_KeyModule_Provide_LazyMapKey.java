/*
 * Holds the view model's full class name for use as a lazy map key.
 */
package com.cyrora.labs.ui.series;

public final class SeriesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.cyrora.labs.ui.series.SeriesViewModel";

  static SeriesViewModel keepFieldType = null;
}

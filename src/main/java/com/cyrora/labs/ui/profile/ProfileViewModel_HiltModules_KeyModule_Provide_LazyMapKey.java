/*
 * Holds ProfileViewModel's fully qualified class name as the string key for the KeyModule map
 * entry.
 */
package com.cyrora.labs.ui.profile;

public final class ProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ProfileViewModel keepFieldType;

  public static String lazyClassKeyName =
      "com.cyrora.labs.ui.profile.ProfileViewModel";
}

/*
 * Holds PlayerViewModel's qualified class name as the string key for the KeyModule map entry.
 */
package com.cyrora.labs.ui.player;

public final class PlayerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PlayerViewModel keepFieldType;

  public static String lazyClassKeyName =
      "com.cyrora.labs.ui.player.PlayerViewModel";
}

/*
 * Keeps AuthViewModel's class name as a string for the KeyModule lazy map key.
 */
package com.cyrora.labs.ui.auth;

public final class AuthViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AuthViewModel keepFieldType;

  public static String lazyClassKeyName =
      "com.cyrora.labs.ui.auth.AuthViewModel";
}

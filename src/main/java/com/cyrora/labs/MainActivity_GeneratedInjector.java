/*
 * Declares one method that receives a MainActivity to inject into.
 */
package com.cyrora.labs;

public abstract interface MainActivity_GeneratedInjector {
  public abstract void injectMainActivity(MainActivity arg0);
}

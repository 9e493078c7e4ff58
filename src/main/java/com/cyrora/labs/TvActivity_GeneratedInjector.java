/*
 * Declares one method that receives a TvActivity to inject into.
 */
package com.cyrora.labs;

public abstract interface TvActivity_GeneratedInjector {
  public abstract void injectTvActivity(TvActivity arg0);
}

package com.cyrora.labs;

/**
 * Entry point that field-injects the CyroraApp instance.
 */
public abstract interface CyroraApp_GeneratedInjector {
  public abstract void injectCyroraApp(CyroraApp arg0);
}

/*
 * Declares the method through which a CyroraFirebaseMessagingService instance receives injection.
 */
package com.cyrora.labs.service;

public interface CyroraFirebaseMessagingService_GeneratedInjector {
  void injectCyroraFirebaseMessagingService(CyroraFirebaseMessagingService cyroraFirebaseMessagingService);
}

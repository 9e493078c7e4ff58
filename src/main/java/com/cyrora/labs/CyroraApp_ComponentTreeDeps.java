/*
 * An empty final class that declares no fields, methods or constructors.
 */
package com.cyrora.labs;

public final class CyroraApp_ComponentTreeDeps {
}

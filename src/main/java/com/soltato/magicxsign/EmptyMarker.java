/*
 * Declares a public final class with no fields or methods.
 */
package com.soltato.magicxsign;

public final class EmptyMarker {
}

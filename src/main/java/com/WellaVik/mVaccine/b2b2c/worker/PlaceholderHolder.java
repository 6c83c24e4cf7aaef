/*
 * An empty class with no members or behaviour.
 */
package com.WellaVik.mVaccine.b2b2c.worker;

final class PlaceholderHolder {
}

/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.WellaVik.mVaccine.b2b2c.service;

final class ServicePlaceholder
{
}

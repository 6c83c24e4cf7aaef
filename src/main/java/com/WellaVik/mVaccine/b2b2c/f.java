/*
 * Holds seven public static int fields, each 0 until assigned; the private constructor prevents
 * instances.
 */
package com.WellaVik.mVaccine.b2b2c;

final public class f
{
    public static int F;
    public static int G;
    public static int L;
    public static int anyValidIdentifierName;
    public static int c;
    public static int g;
    public static int l;

    private f()
    {

    }
}

/*
 * Groups a long series of public static int fields under a class that cannot be instantiated,
 * since its only constructor is private. Every field starts at 0 and is read or assigned directly
 * through the class name from elsewhere; nothing here sets a value. The fields are not final, so
 * they are not compile-time constants and can change at run time.
 */
package com.WellaVik.mVaccine.b2b2c;

final public class d
{
    public static int A;
    public static int Aa;
    public static int B;
    public static int Ba;
    public static int C;
    public static int Ca;
    public static int D;
    public static int Da;
    public static int E;
    public static int Ea;
    public static int F;
    public static int Fa;
    public static int G;
    public static int Ga;
    public static int H;
    public static int Ha;
    public static int I;
    public static int Ia;
    public static int J;
    public static int Ja;
    public static int K;
    public static int Ka;
    public static int L;
    public static int La;
    public static int M;
    public static int Ma;
    public static int N;
    public static int Na;
    public static int O;
    public static int Oa;
    public static int P;
    public static int Pa;
    public static int Q;
    public static int Qa;
    public static int R;
    public static int S;
    public static int Sa;
    public static int T;
    public static int U;
    public static int V;
    public static int W;
    public static int X;
    public static int Y;
    public static int Z;
    public static int Za;
    public static int a;
    public static int aa;
    public static int anyValidIdentifierName;
    /**
     * A field named b sits beside the class b in the same package; inside this class, the simple
     * name b in an expression refers to this field rather than the class.
     */
    public static int b;
    public static int ba;
    public static int c;
    public static int ca;
    /**
     * The field d shares the class's own name, so d.d names this field from outside.
     */
    public static int d;
    public static int da;
    public static int e;
    public static int ea;
    public static int f;
    public static int fa;
    public static int g;
    public static int ga;
    public static int h;
    public static int ha;
    public static int i;
    public static int ia;
    public static int j;
    public static int ja;
    public static int k;
    public static int ka;
    public static int l;
    public static int la;
    public static int m;
    public static int ma;
    public static int n;
    public static int o;
    public static int p;
    public static int q;
    public static int r;
    public static int ra;
    public static int s;
    public static int t;
    public static int u;
    public static int v;
    public static int w;
    public static int x;
    public static int y;
    public static int z;

    private d()
    {

    }
}

/*
 * Holds public static int fields on a class with no reachable constructor, so any code shares and
 * changes the same values.
 */
package com.WellaVik.mVaccine.b2b2c;

public final class FlagValues {
	private FlagValues() {

	}

	/**
	 * Every field starts at 0 and can be reassigned at any time.
	 */
	public static int a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p, q, r, s,
			t, u, v, w, x, y, z, A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P,
			Q, R, S, T, U, V, W, X, Y, Z, aa, ba, ca, da, ea, fa, ga, ha, ia,
			ja, ka, la, ma, na, oa, pa, qa, ra, sa, ta, ua, uc, va, wa, xa, ya,
			za, Aa, Ba, Ca, Da, Ea, EB, Fa, Ga, Ha, Ia, Ja, Ka, La, Lc, Ma, Na,
			Oa, Pa, Qa, Ra, Sa, Ta, Ua, Va, Wa, Xa, Ya, Za, value;
}

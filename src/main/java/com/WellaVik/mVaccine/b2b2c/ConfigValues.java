/*
 * Keeps a set of public static int fields on a class that cannot be instantiated, so all code in
 * the process reads and writes one shared copy of each value.
 */
package com.WellaVik.mVaccine.b2b2c;

public final class ConfigValues {
	/**
	 * The constructor is private and nothing in the class calls it, so the fields are only ever
	 * reached statically.
	 */
	private ConfigValues() {

	}

	/**
	 * None of these fields is final or given an initializer, so each starts at 0 and holds
	 * whatever was last stored in it; the class adds no synchronization around those writes.
	 */
	public static int A, Aa, Ab, Ad, B, BA, Ba, Bd, C, CA, Ca, Cb, Cc, Cd, D,
			DC, Da, Db, Dc, Dd, E, EA, EB, EC, Ea, Eb, Ec, F, FA, FB, Fa, Fb, G,
			GA, GC, Ga, Gc, Gd, H, HB, Ha, Hc, Hd, I, IA, IC, Ia, Ib, Ic, Id, J,
			JA, JB, JC, Ja, Jb, K, KB, KC, Ka, Kc, Kd, L, LB, La, Lc, Ld, M, MC,
			Ma, Mb, N, NA, NB, NC, Na, Nc, Nd, O, OA, OB, OC, Oa, Ob, Oc, Od, P,
			PC, Pa, Pb, Pc, Q, QA, QC, Qa, Qb, Qc, Qd, R, Ra, S, SA, SB, Sa, Sb,
			T, TA, TB, TC, Ta, Tb, Tc, U, UB, Ua, Ub, Uc, V, Va, Vb, Vc, W, WA,
			WB, WC, Wa, Wb, X, Xa, Xb, Xc, Y, YA, YC, Ya, Yb, Yc, Z, ZB, Za, Zb,
			Zc, a, aC, aa, ad, b, bC, ba, bb, bc, bd, c, cB, cC, ca, cd, d, dA,
			dB, da, db, dc, dd, e, eA, eC, ea, ec, ed, f, fA, fa, fd, g, gC, ga,
			gb, h, hC, ha, hb, hc, hd, i, iB, iC, ia, id, j, jC, ja, jb, jc, jd,
			k, kA, kC, ka, kb, kd, l, lA, la, lb, lc, m, mB, mC, ma, mc, md, n,
			nB, na, nc, o, oA, oC, oa, ob, od, p, pB, pa, pc, pd, q, qA, qB, qC,
			qa, qd, r, rA, rB, rC, ra, rb, s, sa, sb, sc, sd, t, tA, ta, tb, td,
			u, uA, uC, ua, uc, v, vB, vC, va, vc, w, wA, wB, wC, wa, wc, x, xC,
			xa, xb, xc, y, yB, yC, ya, yc, z, zA, zB, za, zb, zc, value;
}

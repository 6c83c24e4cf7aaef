package kr.co.dorvanix.coremis.random;

/**
 * Hook for the SecureRandom fix that Android before 4.3 needed. The minimum SDK here is 21 with a
 * sound platform PRNG, so there is nothing to install.
 */
public class SecureRandomSetup {
	public static void apply() {
	}
}

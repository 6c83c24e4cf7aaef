/*
 * Wraps one CryptAlgorithm, chosen at construction by reflection, and forwards each call to it.
 * Loading can fail in three ways: the name does not resolve to a class in this package,
 * instantiation fails, or the cast fails. In each case the exception is printed and every method
 * afterwards returns null instead of throwing.
 */
package kr.co.dorvanix.coremas.core.crypt;

/**
 * Picks the implementation by simple class name: "CryptAES256" loads
 * kr.co.dorvanix.coremas.core.crypt.CryptAES256. Implementations need a public no-arg constructor.
 */
public class CryptManager implements CryptAlgorithm {
	/**
	 * Stays null when loading fails; each forwarding method checks it first.
	 */
	private CryptAlgorithm delegate = null;

	public CryptManager(String algorithm) {
		initDelegate(algorithm);
	}

	// loads the implementation class of this package by its simple name
	private void initDelegate(String algorithm) {
		Class cryptClass = null;
		try {
			String fullName = getClass().getPackage().getName() + "." + algorithm;
			cryptClass = Class.forName(fullName);
		} catch (Exception e) {
			cryptClass = null;
			e.printStackTrace();
		}

		if (cryptClass != null) {
			try {
				delegate = (CryptAlgorithm) cryptClass.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public String encryptString(String plainText, byte[] key, byte[] iv) {
		if (delegate == null) {
			return null;
		}

		return delegate.encryptString(plainText, key, iv);
	}

	@Override
	public String encryptBytes(byte[] plainBytes, byte[] key, byte[] iv) {
		if (delegate == null) {
			return null;
		}

		return delegate.encryptBytes(plainBytes, key, iv);
	}

	@Override
	public String decryptString(String cipherText, byte[] key, byte[] iv) {
		if (delegate == null) {
			return null;
		}

		return delegate.decryptString(cipherText, key, iv);
	}

	@Override
	public String decryptBytes(byte[] cipherBytes, byte[] key, byte[] iv) {
		if (delegate == null) {
			return null;
		}

		return delegate.decryptBytes(cipherBytes, key, iv);
	}
}

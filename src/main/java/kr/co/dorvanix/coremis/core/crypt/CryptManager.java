/*
 * Picks an implementation of CryptProvider by simple class name when constructed and forwards each
 * call to it. The name is resolved inside this package, so new CryptManager("CryptAES256") loads
 * CryptAES256. If loading or instantiation fails, the error is printed, the delegate stays null
 * and every method returns null instead of throwing.
 */
package kr.co.dorvanix.coremis.core.crypt;

/**
 * 알고리즘별 암호화, 복호화 관리
 */
public class CryptManager implements CryptProvider {

	/**
	 * Set at most once, by the constructor; null means the named class could not be loaded or
	 * created.
	 */
	private CryptProvider delegate = null;
	
	public CryptManager(String clsName) {
		loadImplementation(clsName);
	}
	
	@SuppressWarnings("rawtypes")
	private void loadImplementation(String clsName) {
		Class cls = null;
		try {
			// clsName is a simple name in this package, e.g. "CryptAES256" loads
			// kr.co.dorvanix.coremis.core.crypt.CryptAES256.
			cls = Class.forName(getClass().getPackage().getName() + "." + clsName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cls != null) {
			try {
				// newInstance needs a public no-argument constructor; a class that is not a
				// CryptProvider fails the cast here and is caught.
				delegate = (CryptProvider) cls.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public String encrypt(String plainText, byte[] key, byte[] iv) {
		// A missing delegate gives null, the same value a failed encrypt returns, so callers
		// cannot tell the two apart.
		if (delegate == null)
			return null;
		return delegate.encrypt(plainText, key, iv);
	}

	@Override
	public String encrypt(byte[] plainData, byte[] key, byte[] iv) {
		if (delegate == null)
			return null;
		return delegate.encrypt(plainData, key, iv);
	}
	
	@Override
	public String decrypt(String encryptedData, byte[] key, byte[] iv) {
		if (delegate == null)
			return null;
		return delegate.decrypt(encryptedData, key, iv);
	}

	@Override
	public String decrypt(byte[] encryptedData, byte[] key, byte[] iv) {
		if (delegate == null)
			return null;
		return delegate.decrypt(encryptedData, key, iv);
	}
	
}

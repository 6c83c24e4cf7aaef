package eldelor.jce.provider.pkcs;

public class PrivateKeyException extends Exception {
	public PrivateKeyException(String msg) {
		super(msg);
	}
}

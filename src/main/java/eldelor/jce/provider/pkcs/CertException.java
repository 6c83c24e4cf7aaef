package eldelor.jce.provider.pkcs;

public class CertException extends Exception {
	public CertException(String msg) {
		super(msg);
	}
}

package eldelor.jce.provider.pkcs;

public class OIDNotFoundException extends Exception {
	public OIDNotFoundException(String msg) {
		super(msg);
	}
}

package eldelor.jce.provider.pkcs;

public class PKCS7Exception extends Exception {
	public PKCS7Exception(String msg) {
		super(msg);
	}
}

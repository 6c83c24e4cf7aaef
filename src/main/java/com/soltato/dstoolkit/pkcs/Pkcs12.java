package com.soltato.dstoolkit.pkcs;

import com.soltato.dstoolkit.cert.X509Certificate;
import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.exception.DSToolkitException;
import com.soltato.dstoolkit.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Collects certificate and private key pairs for export, and separately holds the pairs read back
 * by importPFX. The export side uses pairCnt and certArray/prikeyArray; the import side uses
 * pairCnt2 and the arrays ending in 2. The two sides never share a count.
 */
public class Pkcs12 {

	private byte[] errBuff;
	private byte[] outBuff = null;
	private byte[] capubs = null;
	private String confFile = "";					
	private int option = 0;		
	private int pairCnt = 0;
	private String[] certArray = null;
	private String[] prikeyArray = null;
	private int pairCnt2 = 0;
	private String[] certArray2 = null;
	private String[] prikeyArray2 = null;
	private String[] algArray2 = null;
	private String[] keyLenArray2 = null;
	
	public static final int OPT_ENC_PRIKEY_FORMAT = 0x00000002;
	
	/**
	 * Pkcs12 constructor.
	 */
	public Pkcs12() {
		this.option = 0;
	}
	
	/**
	 * Pkcs12 constructor(option).
	 * @param option
	 * @throws DSToolkitException
	 */
	public Pkcs12(int option) throws DSToolkitException {
		this.option = option;
	}
	
	/**
	 * It adds a certificate and a private key; the OPT_ENC_PRIKEY_FORMAT option must not be set.
	 * @param cert : X509Certificate type
	 * @param prikey : a private key
	 * @throws DSToolkitException
	 */
	public void addCertAndKeyPair(X509Certificate cert, PrivateKey prikey) throws DSToolkitException {
		// The option chooses one key format per instance: this method needs the
		// OPT_ENC_PRIKEY_FORMAT bit clear, and addCertAndEncKeyPair needs it set.
		if( (option & OPT_ENC_PRIKEY_FORMAT) != 0 ) { 
			throw new DSToolkitException("The OPT_ENC_PRIKEY_FORMAT option is setted.");
		}
		
		if( cert == null ) {
			throw new DSToolkitException("The cert is empty. You must input a value for it.");
		}
		if( prikey == null ) {
			throw new DSToolkitException("The prikey is empty. You must input a value for it.");
		}
		// The arrays are allocated on first add with a fixed capacity of 10. The cert and key at
		// the same slot form one pair.
		if( certArray == null ){
			certArray = new String[10];
			prikeyArray = new String[10];
			pairCnt = 0;
		}
		// The capacity never grows, so adding an eleventh pair throws.
		if( pairCnt == certArray.length ) {
			throw new DSToolkitException("Can not appoint a pair of certificate and private key more than" + certArray.length);
		}
		Base64 base64 = new Base64();
		certArray[pairCnt] = base64.encode(cert.getCert());
		prikeyArray[pairCnt] = base64.encode(prikey.getKey());
		pairCnt++;
	}
	
	/**
	 * It adds a certificate and an encrypted private key; the OPT_ENC_PRIKEY_FORMAT option must be set.
	 * @param cert : X509Certificate type
	 * @param encPrikey : an encrypted private key
	 * @throws DSToolkitException
	 */
	public void addCertAndEncKeyPair(X509Certificate cert, byte[] encPrikey) throws DSToolkitException {
		if( (option & OPT_ENC_PRIKEY_FORMAT) == 0 ) { 
			throw new DSToolkitException("The OPT_ENC_PRIKEY_FORMAT option is not setted.");
		}
		
		if( cert == null ) {
			throw new DSToolkitException("The cert is empty. You must input a value for it.");
		}
		if( encPrikey == null ) {
			throw new DSToolkitException("The encPrikey is empty. You must input a value for it.");
		}
		if( certArray == null ){
			certArray = new String[10];
			prikeyArray = new String[10];
			pairCnt = 0;
		}
		// With the same fixed capacity of 10, adding an eleventh pair throws here too.
		if( pairCnt == certArray.length ) {
			throw new DSToolkitException("Can not appoint a pair of certificate and encPrikey key more than" + certArray.length);
		}
		Base64 base64 = new Base64();
		certArray[pairCnt] = base64.encode(cert.getCert());
		prikeyArray[pairCnt] = base64.encode(encPrikey);
		pairCnt++;
	}
	
	/**
	 * It exports a certificate and a private key as a PFX.
	 * @param passwd : a protection password
	 * @return
	 * @throws DSToolkitException
	 */
	public byte[] exportPFX(String passwd) throws DSToolkitException {
		// A positive return from the native call signals failure, and the message is taken from
		// errBuff. Any other result returns outBuff as it stands.
		if( passwd == null || passwd.length() == 0 ) {
			throw new DSToolkitException("The passwd is empty. You must input a value for it.");
		}
		if( _exportPFX(option, confFile, pairCnt, certArray, prikeyArray, passwd) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		return outBuff;
	}
	
	/**
	 * It exports a certificate and a private key as a PFX.
	 * @param cert : X509Certificate type
	 * @param prikey : a private key
	 * @param passwd : a protection password
	 * @return
	 * @throws DSToolkitException
	 */
	public byte[] exportPFX(X509Certificate cert, PrivateKey prikey, String passwd) throws DSToolkitException {
		if( cert == null ) {
			throw new DSToolkitException("The cert is empty. You must input a value for it.");
		}
		if( prikey == null ) {
			throw new DSToolkitException("The prikey is empty. You must input a value for it.");
		}
		if( passwd == null || passwd.length() == 0 ) {
			throw new DSToolkitException("The passwd is empty. You must input a value for it.");
		}
		
		// Resetting the count makes this export start writing at slot 0, so pairs added earlier
		// are overwritten from the first slot.
		pairCnt = 0;
		addCertAndKeyPair(cert, prikey);
		if( _exportPFX(option, confFile, pairCnt, certArray, prikeyArray, passwd) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		return outBuff;
	}
	
	/**
	 * It exports a certificate and an encrypted private key as a PFX. 
	 * @param cert : X509Certificate type
	 * @param encPrikey : an encrypted private key
	 * @param passwd : a protection password
	 * @return
	 * @throws DSToolkitException
	 */
	public byte[] exportPFX(X509Certificate cert, byte[] encPrikey, String passwd) throws DSToolkitException {
		if( cert == null ) {
			throw new DSToolkitException("The cert is empty. You must input a value for it.");
		}
		if( encPrikey == null ) {
			throw new DSToolkitException("The encPrikey is empty. You must input a value for it.");
		}
		if( passwd == null || passwd.length() == 0 ) {
			throw new DSToolkitException("The passwd is empty. You must input a value for it.");
		}
		
		// As in the other single-pair export, writing restarts at slot 0. This call throws unless
		// OPT_ENC_PRIKEY_FORMAT is set.
		pairCnt = 0;
		addCertAndEncKeyPair(cert, encPrikey);
		if( _exportPFX(option, confFile, pairCnt, certArray, prikeyArray, passwd) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		return outBuff;
	}
	
	/**
	 * It imports a PFX.
	 * @param pfx	
	 * @param passwd : a protection password
	 * @throws DSToolkitException
	 */
	public void importPFX(byte[] pfx, String passwd) throws DSToolkitException {
		if( pfx == null || pfx.length == 0 ) {
			throw new DSToolkitException("The pfx is empty. You must input a value for it.");
		}
		if( passwd == null || passwd.length() == 0 ) {
			throw new DSToolkitException("The passwd is empty. You must input a value for it.");
		}
		if( _importPFX(option, pfx, passwd) > 0 ) {
			throw new DSToolkitException(errBuff2String());
		}
	}
	
	/**
	 * It returns the number of certificates and private keys.
	 * @return
	 */
	public int getCertAndKeyPairCnt() {
		// This counts pairs read by importPFX, not pairs added for export.
		return this.pairCnt2;
	}
	
	/**
	 * It returns the certificate imported from a PFX.
	 * @param index : index of certificate (index range is 0 ~ the number of certificates - 1)
	 * @return
	 * @throws DSToolkitException
	 */
	public X509Certificate getCert(int index) throws DSToolkitException {
		X509Certificate cert;
		byte[] cbuff;
		// The valid range is 0 to pairCnt2 - 1.
		if( index < 0 ) {
			throw new DSToolkitException("The index is negative.");
		} else if( index >= this.pairCnt2 ) {
			throw new DSToolkitException("index(" + index + ") exceeds the number of certificate(" + this.pairCnt2 + ").");
		}
		Base64 base64 = new Base64();
		cbuff = base64.decode(this.certArray2[index]);
		cert = new X509Certificate(cbuff);
		return cert;
	}
	
	/**
	 * It returns the private key imported from a PFX.
	 * @param index
	 * @return
	 * @throws DSToolkitException
	 */
	public PrivateKey getPrikey(int index) throws DSToolkitException {
		PrivateKey prikey;
		byte[] pbuff;
		if( index < 0 ) {
			throw new DSToolkitException("The index is negative.");
		} else if( index >= this.pairCnt2 ) {
			throw new DSToolkitException("index(" + index + ") exceeds the number of private key(" + this.pairCnt2 + ").");
		}
		Base64 base64 = new Base64();
		pbuff = base64.decode(this.prikeyArray2[index]);
		// The algorithm and key length come from the parallel arrays at the same index as the key.
		prikey = new PrivateKey(this.algArray2[index], this.keyLenArray2[index], pbuff);
		return prikey;
	}
	
	public byte[] getEncPrikey(int index) throws DSToolkitException {
		byte[] pbuff;
		if( index < 0 ) {
			throw new DSToolkitException("The index is negative.");
		} else if( index >= this.pairCnt2 ) {
			throw new DSToolkitException("index(" + index + ") exceeds the number of private key(" + this.pairCnt2 + ").");
		}
		Base64 base64 = new Base64();
		pbuff = base64.decode(this.prikeyArray2[index]);
		return pbuff;
	}
	
	/**
	 * It returns the CA public keys imported from a PFX.
	 * @return
	 */
	public byte[] getCaPubs() {
		return this.capubs;
	}
	
	/**
	 * It sets the certificate and the private key.
	 * @param index
	 * @param cert
	 * @param prikey
	 * @param alg
	 * @param keyLen
	 */
	protected void setCertAndKeyPair(int index, String cert, String prikey, String alg, String keyLen) {
		// Because the arrays are sized from pairCnt2, that count must be set before the index 0
		// call. Entries must then arrive starting at 0, since a later index 0 call discards
		// everything stored so far.
		if( index == 0 ) { //index(0)可以作为是否被重设的标识
			//在index为0时，存储容器被初始化（pairCnt2是取出的私钥证书对的个数）
			this.certArray2 = new String[pairCnt2];
			this.prikeyArray2 = new String[pairCnt2];
			this.algArray2 = new String[pairCnt2];
			this.keyLenArray2 = new String[pairCnt2];
		}
		this.certArray2[index] = cert;
		this.prikeyArray2[index] = prikey;
		// With OPT_ENC_PRIKEY_FORMAT set, alg and keyLen are not stored and their slots remain
		// null.
		if( (this.option & OPT_ENC_PRIKEY_FORMAT) == 0 ) {
			this.algArray2[index] = alg;
			this.keyLenArray2[index] = keyLen;
		}
	}

	private String errBuff2String() {
		String errMsg = null;
		try {
			// The bytes are decoded as KSC5601. If the JVM lacks that charset, the platform
			// default charset is used instead.
			errMsg = new String(this.errBuff, "KSC5601");
		} catch (UnsupportedEncodingException e) {
			errMsg = new String(this.errBuff);
		}
		return errMsg;
	}
	
	private native int _exportPFX(int option, String confFile, int pairCnt, String[] certArray, String[] prikeyArray, String passwd);
	private native int _importPFX(int option, byte[] pfx, String passwd);
}

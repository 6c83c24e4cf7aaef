package com.soltato.dstoolkit.crypto;

import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.UnsupportedEncodingException;

public class PrivateKey implements Key {
	private String keyAlg = ""; 
    private String keyLen = ""; 
    private byte[] prikey = null; 
    private byte[] errBuff; 
    private byte[] random = null; 

    /**
     * 생성자
     * @param keyAlg 키 정보
     * @param len 키 길이
     * @param prikey 개인키 정보
     */
    public PrivateKey(String keyAlg, String len, byte[] prikey) throws DSToolkitException {
    	this.keyAlg = keyAlg;
        this.keyLen = len;
        this.prikey = prikey;
    } 

    /**
     * 키 알고리즘 명을 리턴한다.
     * @return 키 알고리즘 명
     */
    @Override
    public String getKeyAlg() {
    	return this.keyAlg;
    } 
    
    /**
     * 키 길이를 리턴한다.
     * @return 키 길이
     */
    public String getKeyLen() {
    	return this.keyLen;
    } 
    
    /**
     * 개인키를 리턴한다.
     * @return 개인키
     */
    @Override
    public byte[] getKey() {
    	return this.prikey;
    } 
    
    public void clear() { 
		this.keyAlg = ""; 
		this.keyLen = ""; 
		for (int i = 0; i < this.prikey.length ; i++) { 
			this.prikey[i] = 0x00; 
		} 
	} 

   public byte[] getRandomForVID() throws DSToolkitException {
    	int ret;
	   ret = _getRandomForVID(this.prikey);
		if (ret > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		return this.random;
    }
    
    /**
     * @return a string representation of this key.
     */
    @Override
    public String toString() {
    	return "Algorithm = " + this.keyAlg + "(" + this.keyLen + ")";
    }
    
    private String errBuff2String() {
		String errStr;
		try {
			errStr = new String(this.errBuff, "KSC5601");
		}catch (UnsupportedEncodingException e) {
			errStr  = new String(this.errBuff);
		}
		return (errStr);
	}
    
    private native int _getRandomForVID(byte[] prikey); 
}

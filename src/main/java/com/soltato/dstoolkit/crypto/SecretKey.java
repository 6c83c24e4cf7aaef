/*
 * Holds a symmetric key and IV that Cipher may replace after each successful operation. The
 * constructor and setKeyAndIv both reject null or empty arrays. setChangedKeyAndIV records the
 * values returned by the native call. getKey and getIv prefer those values whenever they are
 * non-null, so chained doFinal calls continue from the updated state.
 */
package com.soltato.dstoolkit.crypto;

import com.soltato.dstoolkit.exception.DSToolkitException;

public class SecretKey implements Key {
	
	private String keyAlg = ""; 
	private byte[] key = null; 
    private byte[] iv = null; 
    private byte[] changedKey = null;
    private byte[] changedIv = null; 
    
    public SecretKey(String alg, byte[] key, byte[] iv) throws DSToolkitException {
    	if (null == alg || alg.length() == 0) {
			throw new DSToolkitException("The algorithm is empty. You must input a value for it.");
		}
    	if (key == null || key.length == 0) {
    		throw new DSToolkitException("The key is empty. You must input a value for it.");			
		}
    	if (iv == null || iv.length == 0) {
    		throw new DSToolkitException("The iv is empty. You must input a value for it.");			
		}
    	this.keyAlg = alg;
        this.key = key;
        this.iv = iv;
    }
    
    
public void setKeyAndIv(byte[] key, byte[] iv) throws DSToolkitException {
		
		if (key == null || key.length == 0) {
			throw new DSToolkitException("The key is empty. You must input a value for it."); 			
		}
		if (iv == null || iv.length == 0) {
			throw new DSToolkitException("The iv is empty. You must input a value for it."); 			
		}
		this.iv = iv;
		this.key = key;
		// Clearing the changed values makes the getters return the pair just set, not values left
		// by an earlier Cipher call.
		this.changedKey = null;
		this.changedIv = null;
	}

	protected void setChangedKeyAndIV(byte[] changedKey, byte[] changedIv) {
		this.changedKey = changedKey;
		this.changedIv = changedIv;
	}
    
    @Override
    public String getKeyAlg() {
        return this.keyAlg;
    } 
    
    @Override
    public byte[] getKey() {
    	// Each getter falls back on its own, so a non-null changedKey with a null changedIv yields
    	// the updated key with the original IV.
    	if (this.changedKey != null) {
    		return this.changedKey;
    	}
    	return this.key;
    }
    
    public byte[] getIv() {
    	if (this.changedIv != null) {
    		return this.changedIv;
    	}
        return this.iv;
    }
    

}

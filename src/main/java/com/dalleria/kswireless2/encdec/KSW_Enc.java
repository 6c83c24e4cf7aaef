/*
 * Encrypts data for a server using a certificate and a 20-character SID held in the static
 * KSW_EncDecManager, which the three-argument constructor fills. For each SID, encFnc keeps one
 * random iv, key and MAC key in KSW_EncDecDB, stored encrypted under an iv and key derived from
 * the SIM serial and ANDROID_ID, and creates them on first use. It puts the SID, these secrets and
 * eight zero bytes before the input, wraps the result with KSPkcs7.EncodeEnvelopedData for the
 * certificate and Base64-encodes it. KSW_Dec looks up the same DB entry by SID.
 */
package com.dalleria.kswireless2.encdec;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.selvetra.ks.KSAppfreeKDF;
import com.selvetra.ks.KSBase64;
import com.selvetra.ks.KSException;
import com.selvetra.ks.KSPem;
import com.selvetra.ks.KSPkcs7;
import com.dalleria.kswireless2.Exception.KSW_Exception;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class KSW_Enc {
	
	private final int IV_LEN = 16;
	private final int KEY_LEN = 16;
	private final int MACKEY_LEN = 20;
	private final int DUMMY_LEN = 8;
	private final int KDF_LEN = 20;
	private final int ENC_DB_IV_LEN = 32;
	private final int ENC_DB_KEY_LEN = 32;
	private final int ENC_DB_MAC_KEY_LEN = 32;

	/**
	 * Used only to derive the device iv and key, so it must be non-null before encFnc runs.
	 */
	private Context context = null;

	public KSW_Enc(Context context) {
		this.context = context;
	}
	
	/**
	 * If PEM decoding fails, the stored certificate stays as it was, while the SID is still
	 * replaced.
	 */
	public KSW_Enc(Context context, String cert, String sid) {
		this.context = context;

		// base64 decoding
        byte[] decoded_derCert;
        try {
            decoded_derCert = KSPem.decode(cert);
            String encoded_derCert = new String( KSBase64.encode(decoded_derCert) );
            KSW_EncDecManager.setSERVERCERT(encoded_derCert);
        } catch (KSException e) {
        }
		
		KSW_EncDecManager.setSID(sid);
	}

	/**
	 * Base64 output is ASCII, so the returned String holds all of it.
	 */
	public String encFnc(String in) throws KSW_Exception {
		return new String(encFnc(in.getBytes()));
	}

	public byte[] encFnc(byte[] in) throws KSW_Exception {

		byte[] out = null;
		
		String sid = KSW_EncDecManager.getSID();
		String server_cert = KSW_EncDecManager.getSERVERCERT();
		// Checked in this order: missing certificate (-4001), missing SID (-4002), then SID length
		// (-4215).
		if(server_cert == null || server_cert.equals(""))
			throw new KSW_Exception(-4001);
		if(sid == null || sid.equals("")) 
			throw new KSW_Exception(-4002);
		// KSW_Dec reads the first 20 bytes back as the sid, so the two sides match only when each
		// of these 20 characters encodes to one byte.
		if(sid.length()!=20) 
			throw new KSW_Exception(-4215);
		
		byte[] sid_byte = sid.getBytes();
		byte[] iv = null;
		byte[] key = null;
		byte[] mac_key = null;
		// Eight bytes left at zero by array creation; they fill a fixed slot in the payload.
		byte[] dummy_byte = new byte[DUMMY_LEN];

		// Rejects Base64 text whose length is not a multiple of 4 before decoding.
		if(server_cert.getBytes().length % 4 != 0)
			throw new KSW_Exception(-4032);
		byte[] cert = null;
		try {
			cert = KSBase64.decode(server_cert);
		} catch (Exception e) {			
			throw new KSW_Exception(-4032);
		}

		byte[] temp = null;

		// Only the first call for a SID creates secrets; later calls reuse them, so every message
		// for that SID shares one iv, key and MAC key.
		if((temp = KSW_EncDecDB.getInstance().getValue(sid)) == null) { // 입력한 SID 로 DB 검색 후, 없으면 iv, key 생성 후 DB 에 저장
			iv = createRandom(IV_LEN);		// iv 생성
			key = createRandom(KEY_LEN);	// key 생성
			mac_key = createRandom(MACKEY_LEN);	// mac_key 생성
			
			// DB 에는 암호화된 값을 저장
			KSW_EncDecCrypto encdec_crypto = new KSW_EncDecCrypto();
			byte[] enc_iv = encdec_crypto.KSH_SEED_CBC_Encrypt_DB(iv, null, null, getUniqueIv(), getUniqueKey());
			byte[] enc_key = encdec_crypto.KSH_SEED_CBC_Encrypt_DB(key, null, null, getUniqueIv(), getUniqueKey());
			byte[] enc_mac_key = encdec_crypto.KSH_SEED_CBC_Encrypt_DB(mac_key, null, null, getUniqueIv(), getUniqueKey());
			
			KSW_EncDecDB edecDB = KSW_EncDecDB.getInstance();
			// When 20 entries already exist, the insert first evicts the entry with the oldest
			// time.
			edecDB.insertValue(sid, enc_iv, enc_key, enc_mac_key);
		}
		else {	// 입력한 SID 로 DB 검색 후, 있으면 값을 반환
			// Stored values are 32-byte slices, the same layout KSW_Dec reads.
			iv = new byte[ENC_DB_IV_LEN];
			key = new byte[ENC_DB_KEY_LEN];
			mac_key = new byte[ENC_DB_MAC_KEY_LEN];
			System.arraycopy(temp, 0, iv, 0, iv.length);
			System.arraycopy(temp, iv.length, key, 0, key.length);
			System.arraycopy(temp, iv.length+key.length, mac_key, 0, mac_key.length);
			
			// 암호화된 값을 복호화
			KSW_EncDecCrypto encdec_crypto = new KSW_EncDecCrypto();
			iv = encdec_crypto.KSH_SEED_CBC_Decrypt_DB(iv, null, null, getUniqueIv(), getUniqueKey());
			key = encdec_crypto.KSH_SEED_CBC_Decrypt_DB(key, null, null, getUniqueIv(), getUniqueKey());
			mac_key = encdec_crypto.KSH_SEED_CBC_Decrypt_DB(mac_key, null, null, getUniqueIv(), getUniqueKey());
		}

		byte[] enc_data = null;

		byte[] source_data = null;
		// For a new SID and a 10-byte input the payload is 20 + 16 + 16 + 20 + 8 + 10 = 90 bytes.
		source_data = createSourceData(sid_byte, iv, key, mac_key, dummy_byte, in);

		KSPkcs7 pkcs = new KSPkcs7();
		try {
			// A null result throws -4218 from inside the try; that exception is not a KSException,
			// so it is not turned into -4003.
			enc_data = pkcs.EncodeEnvelopedData(source_data, cert);
			if( enc_data == null )
				throw new KSW_Exception(-4218);
		} catch (KSException e) {			
			throw new KSW_Exception(-4003);
		}

		try {
			out = KSBase64.encode(enc_data);
		} catch (KSException e) {			
			throw new KSW_Exception(-4031);
		}

		return out;
	}
	
	/**
	 * 입력한 크기의 바이트를 난수로 채움
	 */
	private byte[] createRandom(int inc) throws KSW_Exception
	{
		SecureRandom secureRandom;
		try {
			// Throws -4034 when the SHA1PRNG algorithm is unavailable; generateSeed returns
			// exactly inc bytes.
			secureRandom = SecureRandom.getInstance("SHA1PRNG");
		} catch (NoSuchAlgorithmException e) {
			throw new KSW_Exception(-4034);
		}
		byte[] iv_temp = secureRandom.generateSeed(inc);
		
		return iv_temp;
	}
	
	/**
	 * encryptedData 생성
	 */
	private byte[] createSourceData(byte[] sid, byte[] iv, byte[] key, byte[] mac_key, byte[] dummy, byte[] in) {
		byte[] temp = new byte[sid.length+iv.length+key.length+mac_key.length+dummy.length+in.length];
		System.arraycopy(sid, 0, temp, 0, sid.length);
		System.arraycopy(iv, 0, temp, sid.length, iv.length);
		System.arraycopy(key, 0, temp, sid.length+iv.length, KEY_LEN);
		System.arraycopy(mac_key, 0, temp, sid.length+iv.length+key.length, mac_key.length);
		System.arraycopy(dummy, 0, temp, sid.length+iv.length+key.length+mac_key.length, dummy.length);
		System.arraycopy(in, 0, temp, sid.length+iv.length+key.length+mac_key.length+dummy.length, in.length);
		return temp;
	}

	/**
	 * Device 고유의 IV 값을 반환
	 */
	private byte[] getUniqueIv() {
		// Must derive exactly as KSW_Dec does, or stored entries cannot be unwrapped there.
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String simSerialNumber = "";
		simSerialNumber += telephonyManager.getSimSerialNumber();

		byte[] kdf_out = new byte[KDF_LEN];
		byte[] iv = new byte[IV_LEN];
		KSAppfreeKDF.kdf1(kdf_out, simSerialNumber.getBytes(), simSerialNumber.length());
		System.arraycopy(kdf_out, 0, iv, 0, iv.length);
		return iv;
	}

	/**
	 * Device 고유의 KEY 값을 반환
	 */
	private byte[] getUniqueKey() {
		// Same derivation as KSW_Dec.getUniqueKey, from ANDROID_ID.
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		String key = "";
		key += androidId;

		byte[] kdf_out = new byte[KDF_LEN];
		byte[] key_byte = new byte[KEY_LEN];
		KSAppfreeKDF.kdf1(kdf_out, key.getBytes(), key.length());
		System.arraycopy(kdf_out, 0, key_byte, 0, key_byte.length);
		return key_byte;
	}

}

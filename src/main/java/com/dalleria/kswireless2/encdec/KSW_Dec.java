/*
 * Decrypts Base64 messages laid out as a 20-byte sid, a 4-byte big-endian ciphertext length, the
 * ciphertext and a 20-byte MAC. decFnc uses the sid to fetch the stored, encrypted iv, key and MAC
 * key from the shared KSW_EncDecDB singleton. It unwraps them with an iv and key derived from the
 * SIM serial and ANDROID_ID, checks the MAC over sid, length and ciphertext, then runs KSSeed CBC
 * decryption and strips the padding. It relies on an entry that KSW_Enc.encFnc inserted for that
 * sid on the same device; every failure surfaces as a coded KSW_Exception.
 */
package com.dalleria.kswireless2.encdec;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.selvetra.ks.KSAppfreeKDF;
import com.selvetra.ks.KSBase64;
import com.selvetra.ks.KSException;
import com.selvetra.ks.KSHmacSha;
import com.selvetra.ks.KSSeed;
import com.dalleria.kswireless2.Exception.KSW_Exception;

import java.security.MessageDigest;

public class KSW_Dec 
{
	private final int SID_LEN = 20;
	private final int CIPHER_LEN = 4;	// 32 bit
	private final int IV_LEN = 16;
	private final int KEY_LEN = 16;
	private final int MACKEY_LEN = 20;
	/**
	 * Sizes of the iv, key and MAC key slices as KSW_EncDecDB holds them, where each is kept in
	 * encrypted form.
	 */
	private final int ENC_DB_IV_LEN = 32;
	private final int ENC_DB_KEY_LEN = 32;
	private final int ENC_DB_MAC_KEY_LEN = 32;
	private final int KDF_LEN = 20;


	/**
	 * Needed by getUniqueIv and getUniqueKey, so a null context makes decFnc fail once the MAC key
	 * is unwrapped.
	 */
	private Context context = null;
	
	public KSW_Dec(Context context) {
		this.context = context;
	}
	
	/**
	 * Uses the platform default charset both ways, so plaintext that is not text in that charset
	 * may not survive the String round trip.
	 */
	public String decFnc(String in) throws KSW_Exception {
		return new String(decFnc(in.getBytes()));
	}

	public byte[] decFnc(byte[] in) throws KSW_Exception{

		byte[] out = null;

		byte[] base64_decode = null;
		try {
			base64_decode = KSBase64.decode(in);
		} catch (KSException e) {			
			throw new KSW_Exception(-4032);
		}
		
		byte[] sid			= new byte[SID_LEN];
		byte[] iv			= new byte[ENC_DB_IV_LEN];
		byte[] key			= new byte[ENC_DB_KEY_LEN];
		byte[] mac_key		= new byte[ENC_DB_MAC_KEY_LEN];
		byte[] cipher_len	= new byte[CIPHER_LEN];
		// Minimum is 20 + 4 + 20 = 44 bytes, so even an empty ciphertext must still carry its
		// trailing MAC.
		if(base64_decode == null || base64_decode.length < SID_LEN+CIPHER_LEN+MACKEY_LEN)
			throw new KSW_Exception(-4012);
		System.arraycopy(base64_decode, 0, sid, 0, SID_LEN);
		System.arraycopy(base64_decode, SID_LEN, cipher_len, 0, CIPHER_LEN);

		// Bytes 00 00 00 20, for example, give 32.
		int cipher_len_int = byteArrayToInt(cipher_len);

		// A set high bit in the length yields a negative value, which is rejected; with 100
		// decoded bytes the length may be at most 100 - 44 = 56, leaving room for the MAC.
		if(cipher_len_int > Runtime.getRuntime().freeMemory() || cipher_len_int < 0
				|| cipher_len_int > base64_decode.length - SID_LEN - CIPHER_LEN - MACKEY_LEN)
			throw new KSW_Exception(-4012);

		byte[] cipher		= new byte[cipher_len_int];
		System.arraycopy(base64_decode, SID_LEN+CIPHER_LEN, cipher, 0, cipher_len_int);
		
		byte[] iv_key_mac = null;
		// The sid bytes are turned into a String with the default charset, and must equal the SID
		// string KSW_Enc stored.
		iv_key_mac = getKeyFromDatabase(sid);
		if(iv_key_mac == null)
			throw new KSW_Exception(-4104);

		// Stored layout is iv, key and MAC key back to back, 32 bytes each.
		System.arraycopy(iv_key_mac, 0, iv, 0, 32);
		System.arraycopy(iv_key_mac, 32, key, 0, 32);
		System.arraycopy(iv_key_mac, 64, mac_key, 0, 32);
		
		KSW_EncDecCrypto encdec_crypto = new KSW_EncDecCrypto();

		// 암호화된 값을 복호화
		iv = encdec_crypto.KSH_SEED_CBC_Decrypt_DB(iv, null, null, getUniqueIv(), getUniqueKey());
		// The device-derived iv and key must equal those used when the entry was stored, so a
		// changed SIM serial or ANDROID_ID stops these values from unwrapping.
		key = encdec_crypto.KSH_SEED_CBC_Decrypt_DB(key, null, null, getUniqueIv(), getUniqueKey());
		mac_key = encdec_crypto.KSH_SEED_CBC_Decrypt_DB(mac_key, null, null, getUniqueIv(), getUniqueKey());

		// The MAC is checked before any decryption, so altered bytes are rejected with -4022
		// without running the cipher.
		boolean macVerify = macVerify(base64_decode, mac_key, cipher_len_int);
		
		if(!macVerify)
			throw new KSW_Exception(-4022);
	
		KSSeed seed = null;
		seed = new KSSeed();
		try {
			out = seed.CBCDecrypt(cipher, iv, key);
		} catch (KSException e) {
			throw new KSW_Exception(-4023);
		}

		// 패딩 삭제
		if(out == null || out.length == 0)
			throw new KSW_Exception(-4021);
		// If the last byte is 0x03, the last three bytes must all be 0x03 and three bytes are
		// dropped; zero or a value longer than the output is rejected.
		int pad = out[out.length-1] & 0xff;
		if(pad == 0 || pad > out.length)
			throw new KSW_Exception(-4021);
		for(int i=0; i<pad; i++)
			if((out[out.length-1-i] & 0xff) != pad)
				throw new KSW_Exception(-4021);
		byte[] dest = new byte[out.length-pad];
		System.arraycopy(out, 0, dest, 0, dest.length);
		out = dest;

		return out;
	}
	
	/**
	 * Recomputes the MAC over the first 24 + cipher_len_int bytes and compares it with the 20
	 * bytes that follow; a null MAC counts as a mismatch.
	 */
	private boolean macVerify(byte[] base64_decode, byte[] mac_key, int cipher_len_int) {
		boolean isVerify = false;
		byte[] temp = new byte[SID_LEN+CIPHER_LEN+cipher_len_int];
		System.arraycopy(base64_decode, 0, temp, 0, temp.length);

		byte[] mac = getMac(mac_key, temp);
		temp = new byte[MACKEY_LEN];
		System.arraycopy(base64_decode, SID_LEN+CIPHER_LEN+cipher_len_int, temp, 0, temp.length);
		isVerify = mac != null && MessageDigest.isEqual(mac, temp);
		return isVerify;
	}
	
	/**
	 * mac_key 와 temp 를 이용하여 mac 값 생성
	 */
	private byte[] getMac(byte[] mac_key, byte[] temp)
	{
	    KSHmacSha hmacsha = null;
	    hmacsha = new KSHmacSha( mac_key );
	    hmacsha.update( temp );
	    return hmacsha.doFinal();
	}

	/**
	 * DB 에서 sid 값과 일치하는 key_iv 값을 가져온다.
	 */
	private byte[] getKeyFromDatabase(byte[] sid)
	{
		String sid_str = new String(sid);
		return KSW_EncDecDB.getInstance().getValue(sid_str);
	}

	/**
	 * Device 고유의 IV 값을 반환
	 */
	private byte[] getUniqueIv() {
		// Concatenating onto "" turns a null serial into the text "null"; the 20-byte KDF output
		// is cut to its first 16 bytes.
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
	private byte[] getUniqueKey() 
	{
		
		// Derived the same way as getUniqueIv, but from ANDROID_ID, giving a 16-byte key.
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		String key = "";
		key += androidId;

		byte[] kdf_out = new byte[KDF_LEN];
		byte[] key_byte = new byte[KEY_LEN];
		KSAppfreeKDF.kdf1(kdf_out, key.getBytes(), key.length());
		System.arraycopy(kdf_out, 0, key_byte, 0, key_byte.length);
		return key_byte;
	}

	/**
	 * Big-endian; the first byte is left unmasked, so its sign carries into the result.
	 */
	private final int byteArrayToInt(byte[] inbyte) {
		return (inbyte[0] << 24) + ((inbyte[1] & 0xFF) << 16)
				+ ((inbyte[2] & 0xFF) << 8) + (inbyte[3] & 0xFF);
	}
	

}

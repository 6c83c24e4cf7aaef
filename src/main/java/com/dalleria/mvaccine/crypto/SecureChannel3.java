/*
 * Builds the request messages and parses the replies of a key exchange run through the
 * SecureChannel2 codec, which wraps every outgoing message and unwraps every incoming one. Most
 * requests start with a 21-byte header: a carrier code byte, then the CarrierInfo phone number
 * padded with spaces to 20 bytes. parseFields or parseFieldsWithStatus must run before
 * buildRequestY or buildRequestN, because those read sessionKey and version. buildRequestY and
 * buildRequestN call deriveKeys, which fills iv, key and hmacKey for the later encryptAes,
 * decryptAes and verifyReply steps. parseKeyReply or loadKeyReply sets encType and the key arrays,
 * which buildEncryptedMessage then wraps.
 */
package com.dalleria.mvaccine.crypto;

import android.content.Context;

import java.io.IOException;

public class SecureChannel3
{
	/**
	 * Set to -102 when buildEncryptedMessage fails while wrapping keys or signing.
	 */
	protected int			errorCode		= 0;
	/**
	 * Wraps every outgoing message and unwraps every reply; also supplies the HMAC used by
	 * verifyReply.
	 */
	private SecureChannel2	codec			= new SecureChannel2();

	private int				keyLength;
	/**
	 * Read from the fields reply by parseFields or parseFieldsWithStatus and used by the Y and N
	 * requests; keyLength holds its length.
	 */
	private byte[]			sessionKey;
	/**
	 * The last byte of the reply handled by parseFieldsWithStatus.
	 */
	private byte			replyStatus;

	/**
	 * First byte of the fields reply; a value of 1 makes buildEncryptedMessage use KeyWrap.wrapV1
	 * instead of KeyWrap.wrap.
	 */
	protected byte			version;
	protected byte[]		token;
	/**
	 * Entries cut from entryBlock at every second ';' separator.
	 */
	protected byte[][]		entries;

	protected int			entryCount;
	/**
	 * Length-prefixed tail of a key reply, set only for encType 3, 4, 19 and 20.
	 */
	protected byte[]		trailer;

	private byte[]			entryBlock;

	/**
	 * iv, key and hmacKey keep these sizes (16, 16 and 20 bytes) and are overwritten in place by
	 * deriveKeys.
	 */
	private byte[]			iv				= new byte[16];
	private byte[]			key				= new byte[16];
	private byte[]			hmacKey			= new byte[20];

	/**
	 * payload and headerBlock are the two length-prefixed blocks that verifyReply cuts from its
	 * reply.
	 */
	byte[]					payload;
	byte[]					headerBlock;

	/**
	 * First byte of the decrypted key reply; chooses both the layout loadResponseFields parses and
	 * the wrapping branch in buildEncryptedMessage.
	 */
	protected byte			encType;
	protected byte[][]		publicKeys32;
	protected byte[][]		publicKeys20;
	protected byte[][]		encKeys;

	protected int			keyCount;

	private String			deviceId;
	
	private final static int SHA1_DIGEST_LENGTH = 20;
	private final static int KEY_LENGTH = 32;
	private final static String EMPTY_STRING = "";

	public SecureChannel3()
	{
	}
	
	/**
	 * Passes the account id and context to CarrierInfo.init; the context-only constructor calls
	 * CarrierInfo.load instead, and the no-argument one leaves CarrierInfo as it is.
	 */
	public SecureChannel3(String accountId, Context context)
	{
		CarrierInfo.init(accountId, context);
	}

	public SecureChannel3(Context context)
	{
		CarrierInfo.load(context);
	}

	/**
	 * Returns false at once only when the lengths differ; otherwise it ORs the XOR of every byte
	 * pair, so the loop visits every byte instead of stopping at the first mismatch.
	 */
	private boolean bytesEqual(byte[] a, byte[] b)
	{
		int len = a.length;
		if(len != b.length)
		{
			return false;
		}

		int diff = 0;
		for(int i = 0; i < len; i++)
		{
			diff |= a[i] ^ b[i];
		}
		return diff == 0;
	}

	protected int getErrorCode()
	{
		return errorCode;
	}

	/**
	 * Decrypts with the current key and iv from deriveKeys, so that method must run first. The
	 * last byte is read as the pad length, and a value above 16 only produces a debug log. The
	 * padding is left in place, so callers parse the result by their own length prefixes.
	 */
	private byte[] decryptAes(byte[] ciphertext)
	{
		byte[] plaintext = null;
		try
		{
			CbcCipher enc = new CbcCipher();
			plaintext = enc.decrypt(ciphertext, key, iv);
			if(plaintext == null)
				return null;
		}
		catch(Exception e)
		{
			e.toString();
		}
		if(plaintext[plaintext.length - 1] > 16)
		{
			TraceLog.debug(Asn1Codec.decode(""));
		}
		return plaintext;
	}

	/**
	 * Chains three digests: d1 of the nonce, d2 of d1, d3 of d2. Their 60 concatenated bytes then
	 * give iv from bytes 0–15, key from 16–31 and hmacKey from 32–51, while bytes 52–59 go unused.
	 * Each digest must be at least 20 bytes, or the copies throw. The method always returns 1.
	 */
	private int deriveKeys(byte[] nonce)
	{
		Sha1Digest sha1 = new Sha1Digest();
		byte[] keyMaterial1 = sha1.digest(nonce);
		byte[] keyMaterial2 = sha1.digest(keyMaterial1);
		byte[] keyMaterial3 = sha1.digest(keyMaterial2);
		
		byte[] allKeyMaterial = new byte[60];
		
		System.arraycopy(keyMaterial1, 0, allKeyMaterial, 0, 20);
		System.arraycopy(keyMaterial2, 0, allKeyMaterial, 20, 20);
		System.arraycopy(keyMaterial3, 0, allKeyMaterial, 40, 20);
		
		System.arraycopy(allKeyMaterial, 0, iv, 0, 16);
		System.arraycopy(allKeyMaterial, 16, key, 0, 16);
		System.arraycopy(allKeyMaterial, 32, hmacKey, 0, 20);
		
		return 1;
	}

	private byte[] encryptAes(byte[] plaintext)
	{	
		// pad up to the 16-byte block size, each pad byte holding the pad length
		int modulo = 16 - (plaintext.length % 16);
		// For a 30-byte input, modulo is 16 - 14 = 2, giving 32 bytes that end in two 0x02 bytes.
		// A 32-byte input gets a full extra block of sixteen 0x10 bytes. The cipher exception is
		// swallowed, so the result is null on failure.
		byte[] ciphertext = new byte[plaintext.length + modulo];
		System.arraycopy(plaintext, 0, ciphertext, 0, plaintext.length);
		for(int i = 0; i < modulo; i++)
		{
			ciphertext[plaintext.length + i] = (byte)modulo;
		}

		byte[] encData = null;
		
		try
		{
			CbcCipher enc = new CbcCipher();
			encData = enc.encrypt(ciphertext, key, iv);
		}
		catch(Exception e)
		{
			e.toString();
		}
		
		return encData;
	}

	/**
	 * Also stores the phone number in deviceId. The 20-byte result starts as all spaces, and the
	 * number, encoded with the platform default charset, is copied in only when it is 10, 11 or 12
	 * bytes long. Any other length leaves 20 spaces.
	 */
	private byte[] buildDeviceIdBytes()
	{
		deviceId = CarrierInfo.getPhoneNumber();
		byte[] idBytes = deviceId.getBytes();
		byte[] result = new byte[20];

		for(int i = result.length - 1; i >= 0; i--)
		{
			result[i] = (byte)' ';
		}
		if(idBytes.length == 10)
		{
			System.arraycopy(idBytes, 0, result, 0, 10);
		}
		else if(idBytes.length == 11)
		{
			System.arraycopy(idBytes, 0, result, 0, 11);
		}
		else if(idBytes.length == 12)
		{
			System.arraycopy(idBytes, 0, result, 0, 12);
		}

		return result;
	}

	/**
	 * The result is 21 bytes: byte 0 is the carrier code and bytes 1–20 are the padded device id.
	 * SHA1_DIGEST_LENGTH here only serves as the 20-byte width.
	 */
	private byte[] buildHeaderBytes()
	{
		byte[] deviceIdBytes = buildDeviceIdBytes();
		byte[] result = new byte[SHA1_DIGEST_LENGTH + 1];
		result[0] = CarrierInfo.getCarrierCode();

		System.arraycopy(deviceIdBytes, 0, result, 1, SHA1_DIGEST_LENGTH);

		return result;
	}

	/**
	 * Both randomVal and publicKeyVal are Base64-decoded from accountId joined with a suffix
	 * returned by Asn1Codec.decode. The size of the key material from publicKeyVal picks
	 * blockSize: a size of 33 or less gives 128 and anything larger gives 256.
	 */
	protected byte[] buildEncryptedMessage(String accountId, byte[] uid) throws IOException, ProtocolException2, Exception
	{
		byte[] header = buildHeaderBytes();

		byte[] randomVal = Base64Codec.decode(accountId + Asn1Codec.decode(""));
		TraceLog.dump(Asn1Codec.decode(""), randomVal);
		byte[] publicKeyVal = Base64Codec.decode(accountId + Asn1Codec.decode(""));
		KeyBundle keyBundle = new KeyBundle(publicKeyVal);
		KeyMaterial keyInfo = keyBundle.getKeyMaterial();
		int blockSize = (keyInfo.size <= 33) ? 128 : 256;

		byte[] keyMat = null;
		try
		{
			TraceLog.info(Asn1Codec.decode(""),
					Asn1Codec.decode("") + encType);

			TraceLog.info(Asn1Codec.decode(""),
					Asn1Codec.decode("") + version);

			// Version 1 selects KeyWrap.wrapV1 in every wrapping branch. Any encType not listed
			// leaves keyMat null, so the method returns null after signing without setting
			// errorCode.
			switch(encType)
			{
			case 1:
			case 2:
			case 3:
				if(version == 1)
				{
					keyMat = KeyWrap.wrapV1(encKeys[0], accountId, uid, blockSize, false);
				}
				else
				{
					keyMat = KeyWrap.wrap(encKeys[0], accountId, uid, blockSize, false);
				}
				break;

			// With blockSize 128 the 20-byte public key is wrapped, otherwise the 32-byte one, and
			// the last argument is true here, unlike the encKeys branches.
			case 4:
				if(version == 1)
				{
					keyMat = (blockSize == 128) ? KeyWrap.wrapV1(publicKeys20[0], accountId, uid, blockSize, true)
							: KeyWrap.wrapV1(publicKeys32[0], accountId, uid, blockSize, true);
				}
				else
				{
					keyMat = (blockSize == 128) ? KeyWrap.wrap(publicKeys20[0], accountId, uid, blockSize, true)
							: KeyWrap.wrap(publicKeys32[0], accountId, uid, blockSize, true);
				}
				break;
			case -1:
				keyMat = new byte[randomVal.length];
				System.arraycopy(randomVal, 0, keyMat, 0, randomVal.length);
				break;

			case 17:
			case 18:
			case 19:
				// The multi-key form is a count byte, then each wrapped key as a 2-byte big-endian
				// length and its bytes. For example, keys of 130 and 128 bytes give 1 + 132 + 130
				// = 263 bytes: 02, 00 82, the first key, 00 80, the second key.
				byte[][] tmp = new byte[keyCount][];
				int tmpSize = 0;
				for(int i = 0; i < keyCount; i++)
				{
					if(version == 1)
					{
						tmp[i] = KeyWrap.wrapV1(encKeys[i], accountId, uid, blockSize, false);
					}
					else
					{
						tmp[i] = KeyWrap.wrap(encKeys[i], accountId, uid, blockSize, false);
					}
					tmpSize += tmp[i].length + 2;
				}
				keyMat = new byte[1 + tmpSize];
				keyMat[0] = (byte)keyCount;
				int position = 1;
				for(int i = 0; i < keyCount; i++)
				{
					keyMat[position++] = (byte)(tmp[i].length >>> 8 & 0xFF);
					keyMat[position++] = (byte)(tmp[i].length & 0xFF);
					System.arraycopy(tmp[i], 0, keyMat, position, tmp[i].length);
					position += tmp[i].length;
				}

				break;

			// Same count-and-length layout as cases 17–19, but built from the public key pairs
			// chosen by blockSize.
			case 20:
				tmp = new byte[keyCount][];
				tmpSize = 0;
				for(int i = 0; i < keyCount; i++)
				{
					if(version == 1)
					{
						tmp[i] = (blockSize == 128) ? KeyWrap.wrapV1(publicKeys20[i], accountId, uid, blockSize, true)
								: KeyWrap.wrapV1(publicKeys32[i], accountId, uid, blockSize, true);
					}
					else
					{
						tmp[i] = (blockSize == 128) ? KeyWrap.wrap(publicKeys20[i], accountId, uid, blockSize, true)
								: KeyWrap.wrap(publicKeys32[i], accountId, uid, blockSize, true);
					}
					tmpSize += tmp[i].length + 2;
				}
				keyMat = new byte[1 + tmpSize];
				keyMat[0] = (byte)keyCount;
				position = 1;
				for(int i = 0; i < keyCount; i++)
				{
					keyMat[position++] = (byte)(tmp[i].length >>> 8 & 0xFF);
					keyMat[position++] = (byte)(tmp[i].length & 0xFF);
					System.arraycopy(tmp[i], 0, keyMat, position, tmp[i].length);
					position += tmp[i].length;
				}
				break;
			}
		}
		catch(Exception e)
		{
			TraceLog.info(Asn1Codec.decode(""),
					Asn1Codec.decode(""));
			errorCode = -102;
			return null;
		}

		Signer signer = new Signer();
		try
		{
			// uid is zeroed in place only after sign returns normally, so the caller's array is
			// cleared and cannot be reused after a successful call.
			signer.sign(randomVal, uid);

			if(uid != null && uid.length > 0)
			{
				for(int i = 0; i < uid.length; i++)
				{
					uid[i] = 0;
				}
			}
		}
		catch(Exception e)
		{
			TraceLog.info(Asn1Codec.decode(""),
					Asn1Codec.decode(""));
			errorCode = -102;
			return null;
		}

		byte[] signature = signer.signedData.toBytes();
		if(keyMat == null)
			return null;

		// The plaintext is laid out as a 2-byte keyMat length, keyMat, a 2-byte publicKeyVal
		// length, publicKeyVal, a single length byte, then the signature.
		byte[] plaintext = new byte[2 + keyMat.length + 2 + publicKeyVal.length + 1 + signature.length];
		int pos = 0;
		plaintext[pos++] = (byte)(keyMat.length >>> 8 & 0xFF);
		plaintext[pos++] = (byte)(keyMat.length & 0xFF);
		System.arraycopy(keyMat, 0, plaintext, pos, keyMat.length);
		pos += keyMat.length;

		plaintext[pos++] = (byte)(publicKeyVal.length >>> 8 & 0xFF);
		plaintext[pos++] = (byte)(publicKeyVal.length & 0xFF);

		System.arraycopy(publicKeyVal, 0, plaintext, pos, publicKeyVal.length);
		pos += publicKeyVal.length;

		plaintext[pos++] = (byte)(signature.length & 0xFF);
		System.arraycopy(signature, 0, plaintext, pos, signature.length);
		pos += signature.length;

		byte[] encData = encryptAes(plaintext);

		// The final message is the 21-byte header, a 2-byte length, then the AES output. For
		// example, a 300-byte plaintext pads to 304 bytes, giving 21 + 2 + 304 = 327 bytes before
		// codec.encrypt.
		byte[] finalResult = new byte[header.length + 2 + encData.length];
		pos = 0;
		System.arraycopy(header, 0, finalResult, pos, header.length);
		pos += header.length;
		finalResult[pos++] = (byte)(encData.length >>> 8 & 0xFF);
		finalResult[pos++] = (byte)(encData.length & 0xFF);
		System.arraycopy(encData, 0, finalResult, pos, encData.length);

		return codec.encrypt(finalResult);
	}

	/**
	 * Sends the bare 21-byte header through the codec; buildEmptyRequest and buildRequest produce
	 * the same bytes.
	 */
	protected byte[] buildHeaderRequest() throws IOException, ProtocolException2
	{
		byte[] header = buildHeaderBytes();
		byte[] temp = header;
		return codec.encrypt(temp);
	}

	/**
	 * Returns the header followed by five zero bytes (26 in all) without passing it through the
	 * codec.
	 */
	protected byte[] buildPaddedHeader() throws IOException, ProtocolException2
	{
		byte[] header = buildHeaderBytes();

		byte[] result = new byte[header.length + 5];
		System.arraycopy(header, 0, result, 0, header.length);

		return result;
	}

	/**
	 * Draws 48 bytes from Checker.nextBytes, derives the AES keys from them, and passes them with
	 * sessionKey to nativeEmeEncrypt, which fills a 128- or 256-byte buffer. A non-zero return is
	 * only logged, and the message is still built.
	 */
	protected byte[] buildRequestY() throws IOException, ProtocolException2
	{
		byte[] header = buildHeaderBytes();

		byte[] keyVal = new Checker().nextBytes(48);
		deriveKeys(keyVal);

		byte[] nonce = sessionKey;

		KeyMaterial seed = new KeyMaterial(nonce);
		int dataLength = (seed.size <= 33) ? 128 : 256;

		byte[] encryptedNonce = new byte[dataLength];
		int ret = KSNative.nativeEmeEncrypt(encryptedNonce, nonce, nonce.length, keyVal, keyVal.length);
		if(ret != 0)
		{
			TraceLog.error(Asn1Codec.decode(""));
		}

		// The 20-byte device id pads to 32 bytes here. With a 128-byte buffer, the message is 21 +
		// 1 + 2 + 128 + 1 + 32 = 185 bytes before codec.encrypt.
		byte[] encryptedDeviceId = encryptAes(buildDeviceIdBytes());

		byte[] remains = new byte[header.length + 1 + 2 + encryptedNonce.length + 1 + encryptedDeviceId.length];

		System.arraycopy(header, 0, remains, 0, header.length);

		int point = 0 + header.length;
		// The marker byte 'Y' is what sets this request apart from buildRequestN, which writes
		// 'N'.
		remains[point++] = (byte)'Y';
		remains[point++] = (byte)((encryptedNonce.length >> 8) & 0xFF);
		remains[point++] = (byte)(encryptedNonce.length & 0xFF);
		System.arraycopy(encryptedNonce, 0, remains, point, encryptedNonce.length);
		point += encryptedNonce.length;
		remains[point++] = (byte)(encryptedDeviceId.length & 0xFF);
		System.arraycopy(encryptedDeviceId, 0, remains, point, encryptedDeviceId.length);

		byte[] encData = codec.encrypt(remains);

		return encData;
	}

	/**
	 * Encrypts the decoded name with the current key and iv, so deriveKeys must already have run.
	 * The layout is the header, a 2-byte length, then the ciphertext.
	 */
	protected byte[] buildNameMessage(String accountId) throws IOException, ProtocolException2
	{
		byte[] header = buildHeaderBytes();

		byte[] name = Base64Codec.decode(accountId + Asn1Codec.decode(""));
		byte[] encName = encryptAes(name);

		byte[] message = new byte[header.length + encName.length + 2];

		System.arraycopy(header, 0, message, 0, header.length);

		int pos = 0 + header.length;
		message[pos++] = (byte)((encName.length >> 8) & 0xFF);
		message[pos++] = (byte)(encName.length & 0xFF);
		System.arraycopy(encName, 0, message, pos, encName.length);

		return codec.encrypt(message);
	}

	/**
	 * Despite its name, encryptedData holds the raw string bytes, which are sent with a 2-byte
	 * length prefix and no AES layer. A null argument writes a zero length, which gives the same
	 * bytes as an empty string.
	 */
	protected byte[] buildStringMessage(String emptyString) throws IOException, ProtocolException2
	{
		byte[] header = buildHeaderBytes();

		byte[] encryptedData = null;

		if(emptyString != null)
		{
			encryptedData = emptyString.getBytes();
			TraceLog.debug(Asn1Codec.decode("") + emptyString);
			TraceLog.debug(Asn1Codec.decode("") + header.length);

			byte[] temp = new byte[header.length + 2 + encryptedData.length];

			System.arraycopy(header, 0, temp, 0, header.length);

			int pos = 0 + header.length;
			temp[pos++] = (byte)((encryptedData.length >> 8) & 0xFF);
			temp[pos++] = (byte)(encryptedData.length & 0xFF);
			System.arraycopy(encryptedData, 0, temp, pos, encryptedData.length);

			TraceLog.debug(Asn1Codec.decode("") + encryptedData.length);
			TraceLog.debug(Asn1Codec.decode("") + temp.length);

			return codec.encrypt(temp);
		}
		else
		{
			TraceLog.debug(Asn1Codec.decode("") + emptyString);
			TraceLog.debug(Asn1Codec.decode("") + header.length);

			byte[] temp = new byte[header.length + 2];

			System.arraycopy(header, 0, temp, 0, header.length);

			int pos = 0 + header.length;
			temp[pos++] = 0x00;
			temp[pos++] = 0x00;

			return codec.encrypt(temp);
		}
	}

	/**
	 * encType comes from byte 0, bytes 1–2 are skipped, and the rest is AES-decrypted. encType is
	 * set before loadResponseFields because that method switches on it. A reply shorter than 3
	 * bytes throws NegativeArraySizeException.
	 */
	protected void parseKeyReply(byte[] message) throws IOException, ProtocolException2
	{
		byte[] decrypted = codec.decrypt(message);
		byte[] encryptedData = new byte[decrypted.length - 3];

		TraceLog.info(EMPTY_STRING, Asn1Codec.decode("") + decrypted);
		System.arraycopy(decrypted, 3, encryptedData, 0, decrypted.length - 3);
		byte[] keyData = decryptAes(encryptedData);

		encType = (byte)(decrypted[0] & 0xFF);
		TraceLog.info(EMPTY_STRING, Asn1Codec.decode("") + encType);
		
		loadResponseFields(keyData);

		TraceLog.info(EMPTY_STRING, Asn1Codec.decode("") + keyData);
	}

	/**
	 * Returns 0 for an empty array and -1 for anything else.
	 */
	public int checkEmptyReply(byte[] decrypted) throws IOException, ProtocolException2
	{
		if(decrypted.length == 0)
		{
			return 0;
		}
		else
		{
			return -1;
		}
	}
	
	protected byte[] buildEmptyRequest() throws IOException, ProtocolException2
	{
		byte[] header = buildHeaderBytes();

		return codec.encrypt(header);
	}

	/**
	 * encodeBytes, decodeStatus, fetchBytes and decodeBytes forward straight to the codec with no
	 * framing of their own.
	 */
	protected byte[] encodeBytes(byte[] body) throws IOException, ProtocolException2
	{
		return codec.encrypt(body);
	}

	protected int decodeStatus(byte[] header) throws IOException, ProtocolException2
	{
		return this.codec.parse(header);
	}

	protected byte[] fetchBytes() throws IOException, ProtocolException2
	{
		return this.codec.receive();
	}

	protected byte[] decodeBytes(byte[] message) throws IOException, ProtocolException2
	{
		return codec.decrypt(message);
	}

	protected byte[] buildRequest() throws IOException, ProtocolException2, Exception
	{
		byte[] header = buildHeaderBytes();
		return codec.encrypt(header);
	}

	/**
	 * Same parse as parseKeyReply, with fewer log lines.
	 */
	protected void loadKeyReply(byte[] message) throws IOException, ProtocolException2
	{
		byte[] decrypted = codec.decrypt(message);
		byte[] encryptedData = new byte[decrypted.length - 3];
		System.arraycopy(decrypted, 3, encryptedData, 0, decrypted.length - 3);
		byte[] keyData = decryptAes(encryptedData);

		encType = (byte)(decrypted[0] & 0xFF);
		loadResponseFields(keyData);

		TraceLog.info(EMPTY_STRING, Asn1Codec.decode("") + keyData);
	}

	/**
	 * Lengths are big-endian unsigned 16-bit values; for example, bytes 0x01 0x02 give 258. An
	 * encType not listed leaves every key field unchanged, and a length longer than the data makes
	 * arraycopy throw.
	 */
	private void loadResponseFields(byte[] sessionKeyPayload)
	{
		int position;
		int length;

		TraceLog.info(EMPTY_STRING, Asn1Codec.decode("") + sessionKeyPayload);
		switch(encType)
		{
		// Types 1, 2 and -1 carry one length-prefixed key; type 3 adds a length-prefixed trailer
		// after it.
		case 1:
		case 2:
			encKeys = new byte[1][];
			position = 0;
			length = ((sessionKeyPayload[position + 0] & 0xFF) << 8) + (sessionKeyPayload[position + 1] & 0xFF);
			position += 2;
			encKeys[0] = new byte[length];
			System.arraycopy(sessionKeyPayload, position, encKeys[0], 0, length);
			TraceLog.info(EMPTY_STRING, Asn1Codec.decode("") + encKeys);
			break;
		case 3:
			encKeys = new byte[1][];
			position = 0;
			length = ((sessionKeyPayload[position + 0] & 0xFF) << 8) + (sessionKeyPayload[position + 1] & 0xFF);
			position += 2;
			encKeys[0] = new byte[length];
			System.arraycopy(sessionKeyPayload, position, encKeys[0], 0, length);
			position += length;
			TraceLog.info(EMPTY_STRING, Asn1Codec.decode("") + encKeys);

			length = ((sessionKeyPayload[position + 0] & 0xFF) << 8) + (sessionKeyPayload[position + 1] & 0xFF);
			position += 2;
			trailer = new byte[length];
			System.arraycopy(sessionKeyPayload, position, trailer, 0, length);
			TraceLog.info(EMPTY_STRING, Asn1Codec.decode("") + trailer);
			break;

		// Fixed offsets: bytes 0–1 are skipped, 2–21 hold the 20-byte key, 22–53 the 32-byte key,
		// 54–55 the trailer length, and the trailer starts at 56.
		case 4:
			position = 0;
			publicKeys20 = new byte[1][];
			publicKeys32 = new byte[1][];
			publicKeys20[0] = new byte[20];
			publicKeys32[0] = new byte[32];
			System.arraycopy(sessionKeyPayload, position + 2, publicKeys20[0], 0, 20);
			System.arraycopy(sessionKeyPayload, position + 22, publicKeys32[0], 0, 32);
			TraceLog.info(EMPTY_STRING, Asn1Codec.decode("") + publicKeys20);
			TraceLog.info(EMPTY_STRING, Asn1Codec.decode("") + publicKeys32);
			length = ((sessionKeyPayload[54] & 0xFF) << 8) + (sessionKeyPayload[55] & 0xFF);
			trailer = new byte[length];
			System.arraycopy(sessionKeyPayload, position + 56, trailer, 0, length);
			TraceLog.info(EMPTY_STRING, Asn1Codec.decode("") + trailer);
			break;

		// Bytes 0–1 are skipped and byte 2 is the key count, followed by that many length-prefixed
		// keys.
		case 17:
		case 18:
			position = 2;
			keyCount = sessionKeyPayload[position++] & 0xFF;
			encKeys = new byte[keyCount][];
			for(int i = 0; i < keyCount; i++)
			{
				length = ((sessionKeyPayload[position++] & 0xFF) << 8) + (sessionKeyPayload[position++] & 0xFF);

				encKeys[i] = new byte[length];
				System.arraycopy(sessionKeyPayload, position, encKeys[i], 0, length);
				position += length;
			}

			TraceLog.info(EMPTY_STRING, Asn1Codec.decode("") + encKeys);
			break;

		case 19:
			position = 2;
			keyCount = sessionKeyPayload[position++] & 0xFF;
			encKeys = new byte[keyCount][];
			for(int i = 0; i < keyCount; i++)
			{
				length = ((sessionKeyPayload[position++] & 0xFF) << 8) + (sessionKeyPayload[position++] & 0xFF);
				encKeys[i] = new byte[length];
				System.arraycopy(sessionKeyPayload, position, encKeys[i], 0, length);
				position += length;
			}

			TraceLog.info(EMPTY_STRING, Asn1Codec.decode("") + encKeys);
			length = ((sessionKeyPayload[position++] & 0xFF) << 8) + (sessionKeyPayload[position++] & 0xFF);

			trailer = new byte[length];
			System.arraycopy(sessionKeyPayload, position, trailer, 0, length);
			TraceLog.info(EMPTY_STRING, Asn1Codec.decode("") + trailer);
			break;

		// Each entry is 2 skipped bytes, a 20-byte key and a 32-byte key, 54 bytes in all. With
		// two entries, the trailer length sits at offset 3 + 108 = 111.
		case 20:
			position = 2;
			keyCount = sessionKeyPayload[position++] & 0xFF;
			publicKeys20 = new byte[keyCount][];
			publicKeys32 = new byte[keyCount][];
			for(int i = 0; i < keyCount; i++)
			{
				position += 2;
				publicKeys20[i] = new byte[20];
				System.arraycopy(sessionKeyPayload, position, publicKeys20[i], 0, 20);

				position += 20;
				publicKeys32[i] = new byte[32];
				System.arraycopy(sessionKeyPayload, position, publicKeys32[i], 0, 32);
				position += 32;
			}

			TraceLog.info(EMPTY_STRING, Asn1Codec.decode("") + publicKeys20);
			TraceLog.info(EMPTY_STRING, Asn1Codec.decode("") + publicKeys32);

			length = ((sessionKeyPayload[position++] & 0xFF) << 8) + (sessionKeyPayload[position++] & 0xFF);

			trailer = new byte[length];
			System.arraycopy(sessionKeyPayload, position, trailer, 0, length);
			TraceLog.info(EMPTY_STRING, Asn1Codec.decode("") + trailer);
			break;
		case -1:
			encKeys = new byte[1][];
			position = 0;
			length = ((sessionKeyPayload[position + 0] & 0xFF) << 8) + (sessionKeyPayload[position + 1] & 0xFF);
			position += 2;
			encKeys[0] = new byte[length];
			System.arraycopy(sessionKeyPayload, position, encKeys[0], 0, length);
			TraceLog.info(EMPTY_STRING, Asn1Codec.decode("") + encKeys);
			break;
		}
	}

	/**
	 * Returns -101 when the first decrypted byte is 0x01, and 0 otherwise.
	 */
	protected int checkRevoked(byte[] message) throws IOException, ProtocolException2
	{
		byte[] temp = codec.decrypt(message);
		if(temp[0] == 0x01)
		{
			return -101;
		}

		return 0;
	}

	/**
	 * Skips 2 bytes, AES-decrypts the rest, then reads a 2-byte length with headerBlock, a 2-byte
	 * length with the payload, and a 1-byte length with the MAC. headerBlock and payload are
	 * stored before the MAC check, so they are set even when -105 is returned.
	 */
	protected int verifyReply(byte[] message) throws IOException, ProtocolException2, Exception
	{
		byte[] decrypted = codec.decrypt(message);
		byte[] encryptedData = new byte[decrypted.length - 2];
		System.arraycopy(decrypted, 2, encryptedData, 0, decrypted.length - 2);
		byte[] plaintext = decryptAes(encryptedData);

		int position = 0;
		int length = ((plaintext[position++] & 0xFF) << 8) + (plaintext[position++] & 0xFF);
		headerBlock = new byte[length];
		System.arraycopy(plaintext, position, headerBlock, 0, length);
		position += length;

		int payloadLength = ((plaintext[position++] & 0xFF) << 8) + (plaintext[position++] & 0xFF);
		payload = new byte[payloadLength];
		System.arraycopy(plaintext, position, payload, 0, payloadLength);
		position += payloadLength;

		int macLength = plaintext[position++] & 0xFF;
		byte[] mac = new byte[macLength];
		System.arraycopy(plaintext, position, mac, 0, macLength);

		// the MAC covers both length-prefixed blocks
		int signedLength = length + 2 + 2 + payloadLength;
		byte[] signedPart = new byte[signedLength];
		System.arraycopy(plaintext, 0, signedPart, 0, signedLength);
		if(!bytesEqual(mac, codec.hmac(hmacKey, signedPart)))
		{
			return -105;
		}
		return 0;
	}

	/**
	 * Reads a 2-byte length and that many token bytes, and always returns 0.
	 */
	protected int parseToken(byte[] message) throws IOException, ProtocolException2, Exception
	{
		byte[] decrypted = codec.decrypt(message);
		int length = ((decrypted[0] & 0xFF) << 8) + (decrypted[1] & 0xFF);
		token = new byte[length];
		System.arraycopy(decrypted, 2, token, 0, length);
		return 0;
	}

	/**
	 * The reply layout is a version byte, a 2-byte key length, sessionKey, a 2-byte entry-block
	 * length, then the entry block. A zero entry length sets entryCount to 0 and leaves entries
	 * and entryBlock as they were.
	 */
	protected void parseFields(byte[] serverResponse) throws IOException, ProtocolException2, Exception
	{
		byte[] decrypted = codec.decrypt(serverResponse);

		TraceLog.dump(Asn1Codec.decode(""), decrypted);
		
		int position = 0;
		version = decrypted[position++];

		TraceLog.debug(Asn1Codec.decode("") + decrypted);
		TraceLog.debug(Asn1Codec.decode("") + version);
		
		keyLength = (decrypted[position++] & 0xFF) << 8;
		keyLength += decrypted[position++] & 0xFF;
		
		TraceLog.debug(Asn1Codec.decode("") + keyLength);
		
		sessionKey = new byte[keyLength];
		System.arraycopy(decrypted, position, sessionKey, 0, keyLength);
		
		position += keyLength;
		
		int entryLength = ((decrypted[position++] & 0xFF) << 8) + (decrypted[position++] & 0xFF);

		TraceLog.debug(Asn1Codec.decode("") + entryLength);
		
		if(entryLength != 0)
		{
			entryBlock = new byte[entryLength];
			System.arraycopy(decrypted, position, entryBlock, 0, entryLength);
		}
		else
		{
			TraceLog.debug(Asn1Codec.decode(""));
		}

		if(entryLength != 0)
		{
			// The entry block holds a 2-byte count, one skipped byte, then the entries. Running
			// out of ';' separators before count entries are found throws
			// ArrayIndexOutOfBoundsException.
			entryCount = ((entryBlock[0] & 0xFF) << 8) + (entryBlock[1] & 0xFF);
			
			entries = new byte[entryCount][];
			
			byte[] tempData = new byte[entryLength - 3];
			System.arraycopy(entryBlock, 3, tempData, 0, tempData.length);
			int start = 0;
			
			// each entry ends at its second ';'
			for(int i = 0; i < entryCount; i++)
			{
				int pos = start;
				int vector = 0;
				while(vector < 2)
				{
					if(tempData[pos++] == 0x3B)
					{
						vector++;
					}
				}
				// The entry keeps its first ';' and drops the second. For example, "a;b;c;d;" with
				// a count of 2 gives "a;b" and "c;d".
				entries[i] = new byte[pos - start - 1];
				System.arraycopy(tempData, start, entries[i], 0, entries[i].length);
				start = pos;
			}
		}
		else
		{
			entryCount = 0;
		}
	}

	/**
	 * Status bytes 2 to 7 return -501, -502, -504, -505, -506 and -507 before any field is
	 * touched. Any other status falls through to the same parse as parseFields, starting at byte
	 * 0. The status is the trailing byte after the entry block, so that parse never reads it.
	 */
	protected int parseFieldsWithStatus(byte[] serverResponse) throws IOException, ProtocolException2, Exception
	{
		byte[] decrypted = codec.decrypt(serverResponse);

		TraceLog.dump(Asn1Codec.decode(""), decrypted);
		TraceLog.debug(Asn1Codec.decode("") + (decrypted.length - 1));
		TraceLog.debug(Asn1Codec.decode("") + decrypted.length);

		// the last byte carries the reply status
		replyStatus = decrypted[decrypted.length - 1];
		TraceLog.debug(Asn1Codec.decode("") + replyStatus);

		switch(replyStatus)
		{
		case 2:
			TraceLog.debug(Asn1Codec.decode(""));
			return -501;
		case 3:
			TraceLog.debug(Asn1Codec.decode(""));
			return -502;
		case 4:
			TraceLog.debug(Asn1Codec.decode(""));
			return -504;
		case 5:
			TraceLog.debug(Asn1Codec.decode(""));
			return -505;
		case 6:
			TraceLog.debug(Asn1Codec.decode(""));
			return -506;
		case 7:
			TraceLog.debug(Asn1Codec.decode(""));
			return -507;
		default:
			break;
		}

		int position = 0;
		version = decrypted[position++];
		TraceLog.debug(Asn1Codec.decode("") + version);

		keyLength = (decrypted[position++] & 0xFF) << 8;
		keyLength += decrypted[position++] & 0xFF;

		TraceLog.debug(Asn1Codec.decode("") + keyLength);

		sessionKey = new byte[keyLength];
		System.arraycopy(decrypted, position, sessionKey, 0, keyLength);

		position += keyLength;

		int entryLength = ((decrypted[position++] & 0xFF) << 8) + (decrypted[position++] & 0xFF);

		TraceLog.debug(Asn1Codec.decode("") + entryLength);

		if(entryLength != 0)
		{
			entryBlock = new byte[entryLength];
			System.arraycopy(decrypted, position, entryBlock, 0, entryLength);
		}
		else
		{
			TraceLog.debug(Asn1Codec.decode(""));
		}

		if(entryLength != 0)
		{
			entryCount = ((entryBlock[0] & 0xFF) << 8) + (entryBlock[1] & 0xFF);

			entries = new byte[entryCount][];

			byte[] tempData = new byte[entryLength - 3];
			System.arraycopy(entryBlock, 3, tempData, 0, tempData.length);
			int start = 0;

			// each entry ends at its second ';'
			for(int i = 0; i < entryCount; i++)
			{
				int pos = start;
				int vector = 0;
				while(vector < 2)
				{
					if(tempData[pos++] == 0x3B)
					{
						vector++;
					}
				}
				entries[i] = new byte[pos - start - 1];
				System.arraycopy(tempData, start, entries[i], 0, entries[i].length);
				start = pos;
			}
		}
		else
		{
			entryCount = 0;
		}
		return 0;
	}
	
	/**
	 * Builds the same message as buildRequestY, deriving new keys and encrypting sessionKey the
	 * same way, but with the marker byte 'N'.
	 */
	protected byte[] buildRequestN() throws IOException, ProtocolException2
	{
		byte[] binName = buildHeaderBytes();
		byte[] keyVal = new Checker().nextBytes(48);
		deriveKeys(keyVal);
		byte[] nonce = sessionKey;
		KeyMaterial seed = new KeyMaterial(nonce);
		int dataLength = (seed.size <= 33) ? 128 : 256;
		
		byte[] encryptedNonce = new byte[dataLength];
		int ret = KSNative.nativeEmeEncrypt(encryptedNonce, nonce, nonce.length, keyVal, keyVal.length);
		if(ret != 0)
		{
			TraceLog.error(Asn1Codec.decode(""));
		}
		
		byte[] temp = buildDeviceIdBytes();
		byte[] encryptedDeviceId = encryptAes(temp);
		byte[] remains = new byte[binName.length + 1 + 2 + encryptedNonce.length + 1 + encryptedDeviceId.length];
		System.arraycopy(binName, 0, remains, 0, binName.length);
		int point = 0 + binName.length;
		remains[point++] = (byte)'N';
		remains[point++] = (byte)((encryptedNonce.length >> 8) & 0xFF);
		remains[point++] = (byte)(encryptedNonce.length & 0xFF);
		System.arraycopy(encryptedNonce, 0, remains, point, encryptedNonce.length);
		point += encryptedNonce.length;
		remains[point++] = (byte)(encryptedDeviceId.length & 0xFF);
		System.arraycopy(encryptedDeviceId, 0, remains, point, encryptedDeviceId.length);
		point += encryptedDeviceId.length;
		
		return codec.encrypt(remains);
	}
}

/*
 * Client side of a length-framed secure channel over TCP, where each message is a 4-byte
 * big-endian length followed by a serialized packet. The handshake runs hello, then
 * makeKeyExchange on the server's reply, then verifyKeyExchange on the server's answer.
 * makeKeyExchange checks the server certificate's subject DN (and revocation when asked), draws a
 * random SEED key and IV, and sends them RSA-encrypted with their SHA-1 hash. Every later encrypt
 * or decrypt call uses that key and IV, so it fails until makeKeyExchange has succeeded. The
 * socket and streams are static and shared by all instances, while key, IV and hash belong to one
 * instance.
 */
package com.eldelor.wizsign.others.smartchannel.client;

import com.eldelor.util.encoders.Base64;
import com.eldelor.wizsign.others.WizsignException;
import com.eldelor.wizsign.others.smartchannel.crypt.Algorithm;
import com.eldelor.wizsign.others.smartchannel.crypt.Crypto;
import com.eldelor.wizsign.others.smartchannel.crypt.WSCipherUtil;
import com.eldelor.wizsign.others.smartchannel.packet.WSSecPacket;
import com.eldelor.wizsign.others.smartchannel.packet.WSSecPacketDocument;
import com.eldelor.wizsign.others.task.SecurechannelCrlTask;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import eldelor.jce.util.JCEUtil;

public class WSTCPClient {
	/**
	 * Singleton shared by both getInstance overloads; only the first call's arguments take effect.
	 */
	public static WSTCPClient instance = null;
	private static String serverIP; 
	private static int serverPort;
	/**
	 * Static, so every constructor that sets it overwrites the value seen by all instances.
	 */
	private static String certDerPath;
	private static Socket socket = null; 
	/**
	 * Static streams shared by all instances; main opens them and requestCertificate replaces
	 * them, and sendData, writeData and readData use whichever was set last.
	 */
	private static DataInputStream dis = null;
	private static DataOutputStream dos = null;
	/**
	 * Null until makeKeyExchange fills both arrays with 16 bytes each.
	 */
	private byte[] m_Key = null;
	private byte[] m_Iv = null;
	/**
	 * SHA-1 of the Base64 key-and-IV text, kept so verifyKeyExchange can compare it with what the
	 * server sends back.
	 */
	private String hash = null;
	/**
	 * Set by hello; decides whether makeKeyExchange runs the CRL check.
	 */
	boolean certVerify = false;
	String CertificateDN = null;
	WSSecPacketDocument sspd = null;
	Crypto crypto =  null;
	Algorithm seed = null;
    public static SecurechannelCrlTask crl;
	private byte[] sspdBytes = null;
	String SecureChannelInitURL = null;
	String scAddr = null;
	
	String cookie;
	
	public WSTCPClient(){
		this.init();
	}
	
	public WSTCPClient(String Ip, int Port){
		serverIP = Ip;
		serverPort = Port;
		
		this.init();
	}

	public WSTCPClient(String Ip, int Port, String certDerPath){
		this.serverIP = Ip;
		this.serverPort = Port;
		this.certDerPath = certDerPath;
		this.init();
	}
	
	public void setCookie( String cookie)
	{
		this.cookie = cookie;
	}
	
	public String getCookie()
	{
		return cookie;
	}
	
	/**
	 * Synchronized on the class, so two threads cannot both create the singleton.
	 */
	public synchronized static WSTCPClient getInstance(String Ip, int Port){
		if (instance == null){
			instance = new WSTCPClient(Ip, Port);
		}

		return instance;
	}

	public synchronized static WSTCPClient getInstance(String Ip, int Port, String certDerPath){
		if (instance == null){
			instance = new WSTCPClient(Ip, Port, certDerPath);
		}

		return instance;
	}

	/**
	 * Expects "start ip port [certPath]" and runs one full handshake followed by an encrypted
	 * round trip of "abcd"; missing ip or port throws and is only printed.
	 */
	public static void main(String[] args) {
		try {
			if(args.length < 1) {
				return;
			}
			
			
			if(args[0].trim().equalsIgnoreCase("start")) { 
				String Ip = args[1]; 
				int Port = Integer.parseInt(args[2]); 
				 
				if (args.length == 4){
					instance = getInstance(Ip, Port, args[3]);
				}
				else{
					instance = getInstance(Ip, Port);
				}
				
				socket = new Socket(Ip , Port);			
				 
				dis = new DataInputStream(socket.getInputStream());
				dos = new DataOutputStream(socket.getOutputStream());
				 
				String hello = null;
				String keyExchange = null;
				String encryptRslt = null;

				hello = instance.hello(true, "cn=sampleserver,ou=SERVER,ou=KICA,ou=SERVER,ou=licensedCA,o=KICA,c=KR");
				// The length is taken from the same getBytes result that is sent, so the frame
				// length matches the body in the default charset.
				dos.writeInt(hello.getBytes().length);
				dos.write(hello.getBytes());
				dos.flush();
				// readInt waits for 4 bytes and throws EOFException if the stream ends first.
				int len = dis.readInt();
				byte[] msgByte = new byte[len];
				readData(dis, msgByte);
				keyExchange = instance.makeKeyExchange(new String(msgByte));
				dos.writeInt(keyExchange.getBytes().length);
				dos.write(keyExchange.getBytes());
				dos.flush();
				len = dis.readInt();
				msgByte = new byte[len];
				readData(dis, msgByte);
				// verifyKeyExchange returns false rather than throwing when the reply is not a
				// finish packet, and then no data is sent.
				if (Boolean.valueOf(instance.verifyKeyExchange(new String(msgByte)))) {
					encryptRslt = instance.doEncrypt("abcd".getBytes());
					dos.writeInt(encryptRslt.getBytes().length);
					dos.write(encryptRslt.getBytes());
					dos.flush();
					len = dis.readInt();
					msgByte = new byte[len];
					readData(dis, msgByte);
					instance.doDecrypt(new String(msgByte));
				}						
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 
	
	/**
	 * Loops because a single read may return fewer bytes than asked; a 100-byte message arriving
	 * as 60 and 40 takes two passes, with copiedLen going 0, 60, 100. An empty array returns at
	 * once.
	 */
	protected static void readData(DataInputStream dis, byte[] data)
	throws Exception {
		try {
			int remainLen = data.length;
			int copiedLen = 0;
			int readLen = 0;

			while(remainLen > 0) {
				readLen = dis.read(data, copiedLen, remainLen);
				if (readLen < 0) {
					throw new EOFException();
				}
				remainLen -= readLen;
				copiedLen += readLen;
			}
		}  catch (Exception e) {
			throw e;
		}
	}	
	
	/**
	 * After this, dis and dos are null, so any later send or read through them throws
	 * NullPointerException.
	 */
	public void doServiceStop() throws IOException {
		dis.close();
		dis = null;
		dos.close();
		dos = null;
		socket.close();
	}
	
	/**
	 * Runs from every constructor; a Crypto.initialize failure becomes IllegalStateException, so
	 * the object is never built.
	 */
	private void init(){
		try {
			Crypto.initialize();
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Stores the verification flag and expected DN for makeKeyExchange and returns a hello packet
	 * with an empty cert field.
	 */
	public String hello(Boolean certVerify, String CertificateDN) throws WizsignException{
		try {
			this.certVerify = certVerify;
			this.CertificateDN = CertificateDN;

			WSSecPacketDocument sspd = new WSSecPacketDocument();

			WSSecPacket hello = new WSSecPacket();
			hello.phase = "hello";
			hello.cert = "";

			sspdBytes = sspd.toSspd(hello);

		} catch (Exception e) {
			throw new WizsignException(e.getMessage());
		}

		return new String(sspdBytes);
	}

	public String makeKeyExchange(String spd) throws Exception {
		byte[] keyExchange = null;
		WSSecPacketDocument sspd = null;
		X509Certificate serverCert;
		WSSecPacket spdObj = null;
		String spdkeyiv = null;

		try {

			sspd = new WSSecPacketDocument();
			// The server's reply must carry a Base64 DER certificate in cert; it is parsed before
			// the phase is checked, so a bad certificate fails even when the phase is wrong.
			spdObj = sspd.fromSspd(spd.getBytes());
			serverCert = (X509Certificate) CertificateFactory.
					getInstance("X.509","Eldelor").generateCertificate(new ByteArrayInputStream(Base64.decode(spdObj.cert.getBytes())));

			if (spdObj.phase.equalsIgnoreCase("hello")) {
				if (certVerify) {
					crl = new SecurechannelCrlTask();
					crl.execute(new X509Certificate[]{serverCert});
					// The server certificate is rejected when the revocation task's result is
					// false.
					if (!crl.get()){
						throw new Exception("_ERR_makeKeyExchange_CERT_VALIDATE_FAIL");
					}
					
					// Compared ignoring case against the full subject DN string, so the attribute
					// order and spacing must match the expected DN exactly.
					if (!CertificateDN.equalsIgnoreCase(serverCert.getSubjectDN().getName())) {
						throw new Exception("_ERR_makeKeyExchange_DEFFERENT_CERT_DN");
					}

					// first 16 bytes are the SEED key, last 16 bytes the IV
					byte[] key = WSCipherUtil.genRandomKey(32);
					m_Key = new byte[16];
					m_Iv = new byte[16];
					System.arraycopy(key, 0, m_Key, 0, 16);
					System.arraycopy(key, 16, m_Iv, 0, 16);

					// The hash is taken over this Base64 text, not over the raw 32 bytes.
					spdkeyiv = WSCipherUtil.encodeBase64(key);
					hash = (Crypto.getInstance()).getHash("SHA1").hash(spdkeyiv);

					WSSecPacket keyExchangePack = new WSSecPacket();
					keyExchangePack.phase = "keyexchange";
					
					try{
						// The plaintext is "base64;hash;", encrypted with the server certificate's
						// public key so that only the holder of the private key can read it.
						keyExchangePack.key = WSCipherUtil.doEncryptEncodeRSA(spdkeyiv + ";" + hash + ";", serverCert);
						keyExchange = new WSSecPacketDocument().toSspd(keyExchangePack);
					}catch(Exception e){
						throw new Exception("_ERR_makeKeyExchange_ENCRYPTION_FAIL");
					}
				}
				else {
					if (!CertificateDN.equalsIgnoreCase(serverCert.getSubjectDN().getName())) {						
						throw new Exception("_ERR_makeKeyExchange_DEFFERENT_CERT_DN");
					}

					byte[] key = WSCipherUtil.genRandomKey(32);
					m_Key = new byte[16];
					m_Iv = new byte[16];
					System.arraycopy(key, 0, m_Key, 0, 16);
					System.arraycopy(key, 16, m_Iv, 0, 16);

					spdkeyiv = WSCipherUtil.encodeBase64(key);
					hash = (Crypto.getInstance()).getHash("SHA1").hash(spdkeyiv);

					WSSecPacket keyExchangePack = new WSSecPacket();
					keyExchangePack.phase = "keyexchange";
					
					try{ 
						keyExchangePack.key = WSCipherUtil.doEncryptEncodeRSA(spdkeyiv + ";" + hash + ";", serverCert);
						keyExchange = new WSSecPacketDocument().toSspd(keyExchangePack);
					}catch(Exception e){
						throw new Exception("_ERR_makeKeyExchange_ENCRYPTION_FAIL");
					}
				}
			}
			else {
				throw new Exception("_ERR_makeKeyExchange_INVALID_PHASE");
			}
		}catch(Exception e){
			
			// Errors raised in this method get the prefix "-1|" (e.g.
			// "-1|_ERR_makeKeyExchange_DEFFERENT_CERT_DN"); all others, including INVALID_PHASE
			// and parse errors, get JCEUtil.getErrorcode() as prefix.
			if ("_ERR_makeKeyExchange_CERT_VALIDATE_FAIL".equalsIgnoreCase(e.getMessage()) || 
				"_ERR_makeKeyExchange_DEFFERENT_CERT_DN".equalsIgnoreCase(e.getMessage()) ||
				"_ERR_makeKeyExchange_ENCRYPTION_FAIL".equalsIgnoreCase(e.getMessage())){
				throw new Exception("-1|"+e.getMessage());
			}
			else{
				throw new Exception(JCEUtil.getErrorcode()+"|"+e.getMessage());
			}
		}

		return new String(keyExchange);
	}
	
	/**
	 * The server proves it read the key by returning the SHA-1 hash encrypted under the new key
	 * and IV; this decrypts the key field and compares it with the stored hash.
	 */
	public boolean verifyKeyExchange(String spd) throws Exception {
		boolean rv = false;

		WSSecPacketDocument sspd = new WSSecPacketDocument();
		crypto = Crypto.getInstance();
		Algorithm seed = null;
		WSSecPacket spdObj = sspd.fromSspd(spd.getBytes());
		byte[] decryptSpd = null;
		try{
			if (spdObj.phase.equalsIgnoreCase("finish")) {
				seed = crypto.getAlgorithm("SEED");
				
				try{
					decryptSpd = seed.decrypt_b64eIn(spdObj.key.getBytes(), m_Key, m_Iv);
				}catch(Exception e){
					throw new Exception("_ERR_verifyKeyExchange_DECRYPTION_FAIL");
				}
				
				// Compared ignoring case, so hash text differing only in letter case still
				// matches.
				if (hash.compareToIgnoreCase(new String(decryptSpd)) != 0) {
					throw new Exception("_ERR_verifyKeyExchange_KEY_VERIFY_FAIL");
				}

				rv = true;
			}
		}catch(Exception e){			
			// Only the message is kept; the original exception type and stack are dropped.
			throw new Exception(e.getMessage());			
		}

		return rv;
	}


	/**
	 * Encrypts and wraps the result as a "data" packet, also keeping it in the sspd and sspdBytes
	 * fields.
	 */
	public String doEncrypt(byte[] sspd) throws Exception {
		crypto = Crypto.getInstance();
		seed = crypto.getAlgorithm("SEED");
		byte[] encryptData = null;

		try {
			encryptData = seed.encrypt_b64eOut(sspd, m_Key, m_Iv);
		} catch(Exception e){
			e.printStackTrace();
			throw new Exception("_ERR_doEncrypt_ENCRYPTION_FAIL");
		}

		try{
			WSSecPacket encrypt = new WSSecPacket();
			encrypt.phase = "data";
			encrypt.spd = new String(encryptData);
			this.sspd = new WSSecPacketDocument();
			sspdBytes = this.sspd.toSspd(encrypt);
		}catch(Exception e){
			throw new Exception("_ERR_doEncrypt_MAKE_PACKET_FAIL");
		}

		return new String(sspdBytes);
	}

	/**
	 * Reverses doEncrypt; a parse failure is also reported as DECRYPTION_FAIL.
	 */
	public String doDecrypt(String spd) throws Exception {
		sspd = new WSSecPacketDocument();
		crypto = Crypto.getInstance();
		seed = crypto.getAlgorithm("SEED");
		byte[] decryptData = null;

		try {
			WSSecPacket decrypt = sspd.fromSspd(spd.getBytes());
			decryptData = seed.decrypt_b64eIn(decrypt.spd.getBytes(), m_Key, m_Iv);
		} catch(Exception e){
			throw new Exception("_ERR_doDecrypt_DECRYPTION_FAIL");
		}

		return new String(decryptData);
	}
	
	/**
	 * Returns the bare Base64 ciphertext without a packet around it; decrypt is its counterpart.
	 */
	public String encrypt(byte[] sspd) throws Exception {
		crypto = Crypto.getInstance();
		seed = crypto.getAlgorithm("SEED");
		byte[] encryptData = null;

		try {
			encryptData = seed.encrypt_b64eOut(sspd, m_Key, m_Iv);
		} catch(Exception e){
			throw new Exception("_ERR_doEncrypt_ENCRYPTION_FAIL");
		}

		return new String(encryptData);
	}

	public String decrypt(String spd) throws Exception {
		crypto = Crypto.getInstance();
		seed = crypto.getAlgorithm("SEED");

		byte[] decryptData = null;

		try {
			decryptData = seed.decrypt_b64eIn(spd.getBytes(), m_Key, m_Iv);
		} catch(Exception e){
			throw new Exception("_ERR_doDecrypt_DECRYPTION_FAIL");
		}

		return new String(decryptData);
	}

	/**
	 * Replaces the shared static streams with the given ones, sends a hello whose cert field is
	 * not empty, and returns the server's certificate, or null after printing any failure.
	 */
	public Certificate requestCertificate(DataInputStream dis, DataOutputStream dos){
		this.dis =  dis;
		this.dos =  dos;
		Certificate serverCert = null;
		try {
			WSSecPacket sspdObj = sspdObj = new WSSecPacket();
			sspdObj.phase = "hello";
			sspdObj.cert = "get ServerCert!";
			WSSecPacketDocument sspd = new WSSecPacketDocument();
			byte[] helloMsg = sspd.toSspd(sspdObj);

			dos.writeInt(helloMsg.length);
			dos.write(helloMsg);
			dos.flush();

			int respLen = this.dis.readInt();
			byte[] respMsg = new byte[respLen];
			read(this.dis, respMsg);

			WSSecPacket rspSspd = new WSSecPacketDocument().fromSspd(respMsg);

			serverCert = CertificateFactory.getInstance("X.509", "Eldelor").generateCertificate(new ByteArrayInputStream(Base64.decode(rspSspd.cert.getBytes())));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return serverCert;
	}
	
	/**
	 * Instance variant of the fill loop, used by requestCertificate, readData and sendData.
	 */
	protected void read(DataInputStream dis, byte[] data) throws Exception {
		try{
			int remainLen = data.length;
			int copiedLen = 0;
			int readLen = 0;

			while(remainLen > 0) {
				readLen = dis.read(data, copiedLen, remainLen);
				remainLen -= readLen;
				copiedLen += readLen;
			}
		} catch(Exception e){
			throw e;
		}
	}
	
	/**
	 * Sends one encrypted "data" frame without waiting for a reply; readData reads the matching
	 * response.
	 */
	protected void writeData(String sspd) throws Exception {
		try {
			byte[] plainData = sspd.getBytes();
			byte[] encryptData = null;
			// 전송 데이터 암호화...
			Crypto cr = Crypto.getInstance();
			Algorithm seed = cr.getAlgorithm("SEED");
			encryptData = seed.encrypt_b64eOut(plainData, m_Key, m_Iv);
			
			WSSecPacket sspdObj = sspdObj = new WSSecPacket();
			sspdObj.phase = "data";
			sspdObj.spd = new String(encryptData);
			
			WSSecPacketDocument spd = new WSSecPacketDocument();
			byte[] msg = spd.toSspd(sspdObj);
			
			dos.writeInt(msg.length);
			dos.write(msg);
			dos.flush();
		} catch(Exception e){
			throw e;
		}
	}

	/**
	 * Reads one frame, parses it as a packet and decrypts its spd field with the session key and
	 * IV.
	 */
	protected String readData() throws Exception {
		try{
			
			int respLen = this.dis.readInt();
			byte[] respMsg = new byte[respLen];
			read(this.dis, respMsg);

			WSSecPacket rspSspd = new WSSecPacketDocument().fromSspd(respMsg);

			// 수신 데이터 복호화...
			Crypto cr = Crypto.getInstance();
			Algorithm seed = cr.getAlgorithm("SEED");
			byte[] decryptData = seed.decrypt_b64eIn(rspSspd.spd.getBytes(), m_Key, m_Iv);
			String strData = new String(decryptData);
			
			return strData;
		} catch(Exception e) {
			throw e;
		}
	}

	/**
	 * Does writeData and readData in one call: it sends one encrypted request frame and blocks
	 * until one encrypted response frame arrives.
	 */
	public String sendData(String sspd) throws Exception {
		try {
			byte[] plainData = sspd.getBytes();
			byte[] encryptData = null;
			// 전송 데이터 암호화...
			Crypto cr = Crypto.getInstance();
			Algorithm seed = cr.getAlgorithm("SEED");
			encryptData = seed.encrypt_b64eOut(plainData, m_Key, m_Iv);
			WSSecPacket sspdObj = sspdObj = new WSSecPacket();
			sspdObj.phase = "data";
			sspdObj.spd = new String(encryptData);
			
			WSSecPacketDocument spd = new WSSecPacketDocument();
			byte[] msg = spd.toSspd(sspdObj);
			
			
			dos.writeInt(msg.length);
			dos.write(msg);
			dos.flush();
		} catch(Exception e){
			throw e;
		}

		try{
			
			int respLen = this.dis.readInt();
			byte[] respMsg = new byte[respLen];
			read(this.dis, respMsg);

			WSSecPacket rspSspd = new WSSecPacketDocument().fromSspd(respMsg);

			// 수신 데이터 복호화...
			Crypto cr = Crypto.getInstance();
			Algorithm seed= cr.getAlgorithm("SEED");
			byte[] decryptData = seed.decrypt_b64eIn(rspSspd.spd.getBytes(), m_Key, m_Iv);
			String strData = new String(decryptData);
			
			return strData;

		} catch(Exception e){
			throw e;
		}

	}
}

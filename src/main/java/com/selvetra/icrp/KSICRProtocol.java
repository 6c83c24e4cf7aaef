/*
 * Client side of a certificate import and export exchange with one server at a fixed host and
 * port. import1 obtains an index, a user random value and a SEED key and IV, and keeps them on the
 * instance; import2 builds its request from that index, and receiveResponse decrypts its payload
 * with that key and IV, so import1 must succeed first on the same object. export1 sends a
 * certificate and key joined together. Every request opens a fresh connection, and receiveResponse
 * reads the reply. Failures come back as Hashtable entries under CODE and MESSAGE rather than as
 * exceptions.
 */
package com.selvetra.icrp;

import android.content.Context;

import com.selvetra.ks.KSCertificateManager;
import com.selvetra.ks.KSException;
import com.selvetra.ks.KSUtil;
import com.selvetra.ks.KSConnection;
import com.selvetra.ks.ConnectionException;

import java.io.IOException;
import java.util.Hashtable;

/**
 *  ICR 프로토콜 처리 및 인증서 저장.
 */
public class KSICRProtocol extends ProtocolBase {

	/**
	 * Set by import1 and reused by import2; stays null until import1 has run.
	 */
	private byte[] index = null; // 인덱스
	public String userRandomValue = null; // 유저 랜덤값
	/**
	 * Both 16-byte buffers are replaced in import1 by the arrays from the makeIndex result, and
	 * they are only read when an R2 reply is decrypted.
	 */
	private byte[] seedIv = new byte[16]; // 시드키 IV
	private byte[] seedKey = new byte[16]; // 시드키
	/**
	 * Five bytes allocated in the constructor and sent unchanged with both the R1 and R2 requests.
	 */
	private byte[] clientInfo = null; // 클라이언트 정보
	private String host = null; // 서버
	private int port = 0; // 포트
	
	/**
	 * Each field holds the connection most recently opened by its request method, so close() can
	 * reach any of them later.
	 */
	KSConnection import1Connection = null;   // import1 연결
	KSConnection import2Connection = null;   // import2 연결
	KSConnection exportConnection = null;    // export1 연결
	
	public KSICRProtocol(String host, int port) {
		this.host = host;
		this.port = port;

		clientInfo = new byte[5];
	}
	
	/**
	 * An IOException and a null read both end in the same KSICRProtocolException, so callers
	 * cannot tell the two causes apart.
	 */
	public byte[] getCert(String vid) throws KSICRProtocolException { // 인증서 읽어오기
		byte[] cert = null;
		try {
			cert = KSUtil.readFile(KSUtil.makeCertFilePath(vid));
		} catch (IOException e) {
			e.printStackTrace();
			cert = null;
		}

		if (cert == null) {
			throw new KSICRProtocolException(); // 읽기 실패
		}
		return cert;
	}
	
	/**
	 * Same read-or-throw pattern as getCert, but using the key file path built for the given vid.
	 */
	public byte[] getKey(String vid) throws KSICRProtocolException { // 개인키 읽어오기
		byte[] key = null;
		try {
			key = KSUtil.readFile(KSUtil.makeKeyFilePath(vid));
		} catch (IOException e) {
			e.printStackTrace();
			key = null;
		}

		if (key == null) {
			throw new KSICRProtocolException(); // 읽기 실패
		}
		return key;
	}

	// 반입 1
	public Hashtable import1() {
		
		Hashtable result = new Hashtable();
		
		// The index, random value, SEED key and IV from this result are stored on the instance
		// before any network step, so they remain set even if sending fails.
		Hashtable makeIndexResult = makeIndex(); //index 만들기 : 인덱스, 사용자 랜덤값 
		
		index = this.getIndex(makeIndexResult);
		userRandomValue = (String) makeIndexResult.get("USERRANDOMVALUE");
		
		this.seedKey = (byte[]) makeIndexResult.get("SEED_SECRETKEY");
		this.seedIv = (byte[]) makeIndexResult.get("SEED_IV");

		byte[] packet = null;
		try {
			// An index problem is reported as NL108 without opening a connection.
			packet = buildRequest("R1", index, clientInfo); // 요청 패킷 생성
		} catch (KSICRProtocolException e) {
			result.put("CODE", "NL108");			
			result.put("MESSAGE", "인증번호생성에 문제가 있어, 생성되지 않았습니다. 인증서 가져오기 요청성공을 먼저 수행 하세요.");
			return result;
		} 
		
		try {
			import1Connection = new KSConnection(host, port);
		} catch (ConnectionException e) {
			result.put("CODE", "NT300");			 
			result.put("MESSAGE", "Server Connection Fail");
			return result;
		} 
		
		try {
			import1Connection.send(packet);
		} catch (IOException e) {
			result.put("CODE", "NT302");			 
			result.put("MESSAGE", "Data Sending is fail");
			try {
				import1Connection.close();
			}
			catch (ConnectionException e1) {
			}
			return result;
		}
		
		// The reply may be an error map built locally by receiveResponse (for example NT301 or
		// PT202) rather than a server reply; both are checked the same way.
		Hashtable response = receiveResponse(import1Connection);
	
		// success
		String code = (String)response.get("CODE");
		// Any code whose first two characters are not "SC" is returned as is, after the connection
		// is closed.
		if(!(code.substring(0, 2).equals("SC"))){
			try {
				import1Connection.close();
			}
			catch (ConnectionException e) {
			}
			
			return response;
		}
		
		// The user random value goes back to the caller only on success, for later use in export1.
		response.put("RANDOMNUMBER", userRandomValue); 

		try {
			import1Connection.close();
		}
		catch (ConnectionException e) {
		}
		
		return response;
	}

	// 반입 2
	public Hashtable import2() {
		Hashtable result = new Hashtable();
		
		byte[] packet = null;
		try {
			// Reuses the index stored by import1; the NL108 message tells the user to complete
			// that step first.
			packet = buildRequest("R2", index, clientInfo); // 요청 패킷 생성
		} catch (KSICRProtocolException e) {
			result.put("CODE", "NL108");
			result.put("MESSAGE", "인증번호생성에 문제가 있어, 생성되지 않았습니다. 인증서 가져오기 요청성공을 먼저 수행 하세요.");
			return result;
		}
		
		try {
			import2Connection = new KSConnection(host, port); 
		} catch (ConnectionException e) {
			result.put("CODE", "NT300");
			result.put("MESSAGE", "Server Connection Fail");
			return result;
		} 		
		
		try {
			
			import2Connection.send(packet);
		} catch (IOException e) {
	
			result.put("CODE", "NT302");
			result.put("MESSAGE", "Data Sending is fail");
			try {
				import2Connection.close();
			}
			catch (ConnectionException e1) {
			}
			return result;
		}
		
		// For an R2 reply with SC201 or SC203, this map also carries the decrypted CERT and KEY
		// entries.
		Hashtable response = receiveResponse(import2Connection);

		// success
		if (!(((String) response.get("CODE")).substring(0, 2).equals("SC"))) {
			
			try {
				import2Connection.close();
			}
			catch (ConnectionException e) {
			}
			
			return response;
		}
		
		try {
			import2Connection.close();
		}
		catch (ConnectionException e) {
		}
		
		return response;
	}
	
	
	// 반출
	public Hashtable export1(byte[] cert, byte[] key, String userRandomValue) {
		
		Hashtable result = new Hashtable();
		
		// The userRandomValue parameter, not the field of the same name, is passed to
		// buildIndexRequest.
		byte[] keyAndCert = concatCertAndKey(cert, key);
		
		byte[] packet = null;
		try {
			// An index failure maps to PT204 and an encryption failure to PT200.
			packet = buildIndexRequest("S1", userRandomValue, keyAndCert);
		} catch (KSICRProtocolException e) {
			result.put("CODE", "PT204");
			result.put("MESSAGE", "Making index fail");
			return result;
		} catch (KSException e) {
			e.printStackTrace();

			result.put("CODE", "PT200");
			result.put("MESSAGE", "Encryption fail");
			return result;
		}

		try {
			exportConnection = new KSConnection(host, port);
		} catch (ConnectionException e) {
			e.printStackTrace();
			
			result.put("CODE", "NT300");			 
			result.put("MESSAGE", "Server Connection Fail");
			return result;
		} 
		
		try {
			exportConnection.send(packet);
		} catch (IOException e) {
			e.printStackTrace();
			
			result.put("CODE", "NT302");			 
			result.put("MESSAGE", "Data Sending is fail");
			try {
				exportConnection.close();
			}
			catch (ConnectionException e1) {
			}
			return result;
		}
		
		// Unlike the imports, the reply is returned whatever its code, and the connection is
		// closed either way.
		Hashtable resultData = receiveResponse(exportConnection);
		
		try {
			exportConnection.close();
		}
		catch (ConnectionException e) {
		}
		
		return resultData;	
		
	}
		
	// 인증서 저장
	public boolean saveCertAndKey(byte[] cert, byte[] key, Context context)
		throws IOException {
		// Delegates to KSCertificateManager; an IOException from there is passed on to the caller.
		return KSCertificateManager.saveCertAndKey(cert, key,
				context);
	}
	
	
	/**
	 * Reads a fixed 44-byte header, checks its type and length, then reads a body of exactly that
	 * length. Each failure step returns at once with its own CODE.
	 */
	private Hashtable receiveResponse(KSConnection conn) {

		Hashtable result = new Hashtable();

		// Get Responce Header
		byte[] responceHeader = new byte[44];
		
		try {
			conn.receiveHeader(responceHeader);
		} catch (IOException e) {
			e.printStackTrace();

			result.put("CODE", "NT301");
			result.put("MESSAGE", "Data receiving is fail");		
			
			return result;
		}
						
		String type = pickType(responceHeader);
		// Only the four known message types are accepted; anything else becomes PT202 before the
		// body is read.
		boolean b = (type.equals("R1") || type.equals("R2") || type.equals("S1") || type.equals("S2"));

		if (!b) {
			result.put("CODE", "PT202");
			result.put("MESSAGE", "Invalid type");
			return result;
		}

		// Pick Length
		int length = 0;
		try {
			length = pickLength(responceHeader);
		} catch (KSICRProtocolException e) {
			e.printStackTrace();

			result.put("CODE", "PT205");
			result.put("MESSAGE", "Picking length fail");
			return result;
		}

		// A negative length is rejected here because allocating new byte[length] would otherwise
		// throw NegativeArraySizeException.
		if (length < 0) {
			result.put("CODE", "PT205");
			result.put("MESSAGE", "Picking length fail");
			return result;
		}

		// Get Responce Body
		byte[] responceBody = new byte[length];
		
		try {
			conn.receiveBody(responceBody);
		} catch (IOException e) {
			e.printStackTrace();
			
			result.put("CODE", "NT301");			 
			result.put("MESSAGE", "Data receiving is fail");		
			
			return result;
		}	
		
		// The message and result code are parsed from the body as received, before any decryption.
		String message = pickMessage(responceBody);
		String resultCode = pickCode(responceBody);
		
		result.put("CODE", resultCode);
		result.put("MESSAGE", message);
		
		// Only R2 replies carry key material: SC201 yields a certificate and key, SC203 adds
		// KMCERT and KMKEY. Other types or codes return only CODE and MESSAGE.
		if (type.equals("R2")) { // 저장 하기 위한 리턴
			if (resultCode.equals("SC201")) {
				// Decrypt response body
				byte[] certPlusKey = null;
				try {
					// Decrypts with the IV and key that import1 stored on this instance.
					certPlusKey = decryptPayload(responceBody, this.seedIv, this.seedKey);
				} catch (KSICRProtocolException e) {
					e.printStackTrace();

					result.put("CODE", "PT206");
					result.put("MESSAGE", "Picking certPlusKey fail");
					return result;
				} catch (KSException e) {
					e.printStackTrace();

					result.put("CODE", "PT201");
					result.put("MESSAGE", "Decryption fail");
					return result;
				}

				// The picks each read from the same decrypted buffer.
				byte[] cert = pickCert(certPlusKey);
				byte[] key = pickKey(certPlusKey);
				result.put("CERT", cert);
				result.put("KEY", key);
			}
	
			else if (resultCode.equals("SC203")) {
				// Decrypt response body
				byte[] certPlusKey = null;
				
				try {
					certPlusKey = decryptPayload(responceBody, this.seedIv, this.seedKey);
				} catch (KSICRProtocolException e) {
					e.printStackTrace();

					result.put("CODE", "PT206");
					result.put("MESSAGE",
							"Picking certPlusKey fail");

					return result;
				} catch (KSException e) {
					e.printStackTrace();

					result.put("CODE", "PT201");
					result.put("MESSAGE", "Decryption fail");
					return result;
				}

				byte[] cert = pickCert(certPlusKey);
				byte[] key = pickKey(certPlusKey);
				byte[] kmCert = pickKmCert(certPlusKey);
				byte[] kmKey = pickKmKey(certPlusKey);
				
				result.put("CERT", cert);
				result.put("KEY", key);
				result.put("KMCERT", kmCert);
				result.put("KMKEY", kmKey);
				
			}
		}

		return result;
	}
	
	/**
	 * Closes any of the three connections that were ever opened, in import1, import2, export
	 * order, inside a single try. One ConnectionException ends the sequence and is ignored.
	 */
	public void close() {
		try {
			if(import1Connection != null) {
				import1Connection.close();
			}
			
			if(import2Connection != null) {
				import2Connection.close();
			}
			
			if(exportConnection != null) {
				exportConnection.close();
			}
		}
		catch(ConnectionException e) {
			
		}
		
	}
}

package com.eldelor.wizsign.sdk;

import com.eldelor.wizsign.others.Connection;
import com.eldelor.wizsign.others.WizsignException;
import com.eldelor.wizsign.others.task.CrlTask;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;

import eldelor.jce.provider.pkcs.PKCS5;
import eldelor.jce.provider.pkcs.PKCS7;
import eldelor.jce.util.Base64;

public class SignManager {
	static { eldelor.jce.util.JCEUtil.initProvider(); } // the "Eldelor" provider that every call here names
	public final static String TAG = "SignManager";
	
	public final static String _ERR_UNKNOWN = "error_UNKNOWN";
	
	public final static String _ERR_doSignature_INPUT_PARAM_ERROR = "_ERR_doSignatrue_INPUT_PARAM_ERROR";
	public final static String _ERR_doSignature_FILE_NOT_FOUND = "_ERR_doSignatrue_FILE_NOT_FOUND";
	public final static String _ERR_doSignature_CERT_VALIDATE_FAIL = "_ERR_doSignatrue_CERT_VALIDATE_FAIL";
	public final static String _ERR_doSignature_INCORRECT_PASSWORD = "_ERR_doSignature_INCORRECT_PASSWORD";
	public final static String _ERR_doSignature_MAKE_SIGNEDDATA_FAIL = "_ERR_doSignature_MAKE_SIGNEDDATA_FAIL";
	
	/**
	 * <pre>
	 * 	CertificateInfo에 설정된 인증서와 개인키로 원문에 대한 전자서명값(signedData)을 생성하는 메서드.
	 * 		1. 함수 실행 시 원문을 입력값으로 받아 전자서명값(Base64로 인코딩된 PKCS#7 SignedData) 반환.
	 * @param certInfo [in] 인증서 객체
	 * @param password [in] 개인키 암호
	 * @param messageBase64 [in] 원문
	 * @param safeCheck [in] 인증서 검증(safeCheck) 여부
	 * @return [string] 전자서명값(Base64로 인코딩된 PKCS#7 SignedData)
	 * @throws WizsignException
	 * </pre>
	 */
	public static String doSignature(CertificateInfo certInfo, String password, String messageBase64, boolean safeCheck) throws WizsignException {
		try {
			if(certInfo == null || password == null || messageBase64 == null) {
				throw new WizsignException(_ERR_doSignature_INPUT_PARAM_ERROR);
			}
			if(password.length() < 1 || messageBase64.length() < 1) {
				throw new WizsignException(_ERR_doSignature_INPUT_PARAM_ERROR);
			}
			
			if (safeCheck) {
				StringBuffer logMessage = new StringBuffer();
				CrlTask task = new CrlTask(logMessage);
				task.execute(certInfo);
				if (!task.get())
					throw new WizsignException(_ERR_doSignature_CERT_VALIDATE_FAIL);			
			}
			
			String priKeyBase64;
			String certBase64;
	        try {
		        {
					// read private key file
					FileInputStream in = new FileInputStream(certInfo.priPath);
					byte buffer[] = new byte[in.available()];
					while (in.read(buffer) != -1)
					;
					in.close();
					
					priKeyBase64 = Base64.encode2(buffer);
				}
		        {
					// read cert file
					FileInputStream in = new FileInputStream(certInfo.certPath);
					byte buffer[] = new byte[in.available()];
					while (in.read(buffer) != -1)
					;
					in.close();
					
					certBase64 = Base64.encode2(buffer);
				}
			} catch (Exception e) {
				throw new WizsignException(_ERR_doSignature_FILE_NOT_FOUND);
			}  
			
			byte[] keyByte = Base64.decode(priKeyBase64);
			ByteArrayInputStream inputStream = new ByteArrayInputStream(keyByte);
			
			PrivateKey privateKey;
			try {
				privateKey = PKCS5.PKCS5DecodeForPrivateKey(inputStream, password.toCharArray());	
			} catch (Exception e) {
				throw new WizsignException(_ERR_doSignature_INCORRECT_PASSWORD);
			}
			
			String digestName = "";
			String signAlgo = certInfo.signAlgo;
			if(signAlgo.equalsIgnoreCase("SHA1WithRSA")) {
				digestName = "SHA1";
			}
			else if(signAlgo.equalsIgnoreCase("KCDSAWithHAS160")) {
				digestName = "SHA1";
			}
			else if(signAlgo.equalsIgnoreCase("SHA256WithRSA")) {
				digestName = "SHA256";
			}
			else if(signAlgo.equalsIgnoreCase("KCDSA1")) {
				digestName = "SHA256";
			}
			else {
				throw new WizsignException(_ERR_doSignature_INPUT_PARAM_ERROR);	
			}
			
			X509Certificate x509Cert;
			try {
				x509Cert = (X509Certificate)CertificateFactory.getInstance("X.509", "Eldelor").generateCertificate(new ByteArrayInputStream(Base64.decode(certBase64)));
			}
			catch(Exception e) {
				throw new WizsignException(_ERR_doSignature_MAKE_SIGNEDDATA_FAIL);	
			}
			
			byte[] signature = null;
			try {
				signature = PKCS7.signedData(messageBase64.getBytes(), x509Cert, privateKey, digestName, true);	
				
				return Base64.encode2(signature);	
			}
			catch(Exception e) {
				throw new WizsignException(_ERR_doSignature_MAKE_SIGNEDDATA_FAIL);	
			}
		}
		catch(Exception e) {
			throw new WizsignException(e.getMessage());
		}    					
	}

	public final static String _ERR_doEnvelopeData_INPUT_PARAM_ERROR = "_ERR_doEnvelopeData_INPUT_PARAM_ERROR";
	public final static String _ERR_doEnvelopeData_CERT_DOWNLOAD_FAIL = "_ERR_doEnvelopeData_CERT_DOWNLOAD_FAIL";
	public final static String _ERR_doEnvelopeData_CERT_VALIDATE_FAIL = "_ERR_doEnvelopeData_CERT_VALIDATE_FAIL";
	public final static String _ERR_doEnvelopeData_MAKE_ENVELOPEDDATA_FAIL = "_ERR_doEnvelopeData_MAKE_ENVELOPEDDATA_FAIL";
	
	/**
	 * <pre>
	 *  수신자 인증서를 다운로드 받아, 원본 데이터를 SEED로 암호화(Base64로 인코딩된 PKCS#7 EnvelopedData 반환)하는 메서드
	 * @param verID [in] 수신자 인증서를 다운로드할 식별값
	 * @param msgBase64 [in] 원본 데이터
	 * @param safeCheck [in] 사용하지 않음
	 * @return [String] 암호화 데이터(Base64 인코딩된 PKCS#7 EnvelopedData)
	 * @throws WizsignException
	 * </pre>
	 */
	public static String doEnvelopeData(String verID, String msgBase64, boolean safeCheck) throws WizsignException {
		try{
			if(verID == null || msgBase64 == null) {
				throw new WizsignException(_ERR_doEnvelopeData_INPUT_PARAM_ERROR);
			}
			if(verID.length() == 0 || msgBase64.length() == 0) {
				throw new WizsignException(_ERR_doEnvelopeData_INPUT_PARAM_ERROR);
			}
			
			new HashMap<String, String>();
	
			Connection con = new Connection();
		
			Certificate[] receiverCert = new Certificate[1];
			receiverCert[0] = con.downloadCert(verID);
	
			if(receiverCert[0] == null) {
				throw new WizsignException(_ERR_doEnvelopeData_CERT_DOWNLOAD_FAIL);				
			}
			
			byte[] envelopedData = PKCS7.envelopedData(msgBase64.getBytes(), receiverCert, "SEED");
			
			return Base64.encode2(envelopedData);
		}
		catch(Exception e) {
			throw new WizsignException(e.getMessage());
		}   		
	}

	public static final String _ERR_doSignAndVerify_INPUT_PARAM_ERROR = "_ERR_doSignAndVerify_INPUT_PARAM_ERROR";
	public static final String _ERR_doSignAndVerify_SIGN_FAIL = "_ERR_doSignAndVerify_SIGN_FAIL";
	public static final String _ERR_doSignAndVerify_SIGNVERIFY_FAIL = "_ERR_doSignAndVerify_SIGNVERIFY_FAIL";
	
	/**
	 * <pre>
	 * 	CertificateInfo에 설정된 인증서로 더미 원문에 대한 전자서명값(signedData)을 생성한 후 검증하는 메서드.
	 * 		1. [in] 변수 - certInfo, password
	 * 		2. 전자서명값 생성을 위한 더미원문 "message" 사용
	 * @param certInfo [in] 인증서 객체
	 * @param password [in] 개인키 암호
	 * @param safeCheck [in] 인증서 검증(safecheck) 여부
	 * @return [boolean] true - 검증된 원문 일치, false - 검증된 원문 불일치 
	 * @throws WizsignException
	 * </pre>
	 */
	public static boolean doSignAndVerify(CertificateInfo certInfo, String password, boolean safeCheck) throws WizsignException {
		try {
			if(certInfo == null || password == null) {
				throw new Exception(_ERR_doSignAndVerify_INPUT_PARAM_ERROR);
			}
			if(password.length() < 1) {
				throw new WizsignException(_ERR_doSignAndVerify_INPUT_PARAM_ERROR);
			}
			
			String message = "message";
			String signature = null;
			try {
				signature = doSignature(certInfo, password, message, safeCheck);
			}
			catch (Exception e) {
				throw new Exception(_ERR_doSignAndVerify_SIGN_FAIL);
			}  	
			
			try {
				ByteArrayInputStream inputStream = new ByteArrayInputStream(Base64.decode(signature));
	
				byte[] verifiedMsg = PKCS7.verifyPKCS7(inputStream, certInfo.subjectDN, password.toCharArray());
				return message.equalsIgnoreCase(new String(verifiedMsg));
			}
			catch (Exception e) {
				throw new Exception(_ERR_doSignAndVerify_SIGNVERIFY_FAIL);
			}    
		}
		catch(Exception e) {
			throw new WizsignException(e.getMessage());
		}
	}
}

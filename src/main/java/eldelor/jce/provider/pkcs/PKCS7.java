package eldelor.jce.provider.pkcs;

import com.eldelor.KCaseLogging;
import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.ASN1EncodableVector;
import com.eldelor.asn1.ASN1InputStream;
import com.eldelor.asn1.ASN1ObjectIdentifier;
import com.eldelor.asn1.ASN1OctetString;
import com.eldelor.asn1.ASN1Sequence;
import com.eldelor.asn1.ASN1Set;
import com.eldelor.asn1.BERSet;
import com.eldelor.asn1.DEREncodable;
import com.eldelor.asn1.DERObject;
import com.eldelor.asn1.DEROctetString;
import com.eldelor.asn1.DERSequence;
import com.eldelor.asn1.cms.CMSObjectIdentifiers;
import com.eldelor.asn1.cms.ContentInfo;
import com.eldelor.asn1.cms.EncryptedContentInfo;
import com.eldelor.asn1.cms.EncryptedData;
import com.eldelor.asn1.cms.EnvelopedData;
import com.eldelor.asn1.cms.IssuerAndSerialNumber;
import com.eldelor.asn1.cms.KeyTransRecipientInfo;
import com.eldelor.asn1.cms.RecipientIdentifier;
import com.eldelor.asn1.cms.RecipientInfo;
import com.eldelor.asn1.cms.SignedAndEnveloped;
import com.eldelor.asn1.cms.SignedData;
import com.eldelor.asn1.cms.SignerIdentifier;
import com.eldelor.asn1.cms.SignerInfo;
import com.eldelor.asn1.kisa.KISAObjectIdentifiers;
import com.eldelor.asn1.nist.NISTObjectIdentifiers;
import com.eldelor.asn1.oiw.OIWObjectIdentifiers;
import com.eldelor.asn1.pkcs.PBEParameter;
import com.eldelor.asn1.pkcs.PKCSObjectIdentifiers;
import com.eldelor.asn1.util.ASN1Dump;
import com.eldelor.asn1.x500.RDN;
import com.eldelor.asn1.x509.AlgorithmIdentifier;
import com.eldelor.asn1.x509.X509CertificateStructure;
import com.eldelor.util.x500.DN;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Enumeration;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import eldelor.jce.provider.x509.X509CertificateObject;
import eldelor.jce.util.Base64;
import eldelor.jce.util.HexPrint;
import eldelor.jce.util.JCEUtil;

/**
 * Holds only static members; the static initializer runs JCEUtil.initProvider once when the class
 * loads, before any method can ask for the provider by name.
 */
public class PKCS7
{
	static { JCEUtil.initProvider(); } // the "Eldelor" provider that every call here names
	/** PKCS7 : data : 평문 데이터 */
	public static final String Data = "Data";
	/** PKCS7 : encrypteddata : 암호문 데이터 */
	public static final String EncryptedData_2 = "EncryptedData";
	/** PKCS7 : envelopeddata : 전자봉투 데이터 */
	public static final String EnvelopedData_2 = "EnvelopedData";
	/** PKCS7 : SignedAndEnvelopedData : 서명전자봉투 데이터 */
	public static final String SignedAndEnvelopedData = "SignedAndEnvelopedData";
	/** PKCS7 : SignedData : 서명값 데이터*/
	public static final String SignedData_2 = "SignedData";
	//
	/** 사용되는 알고리즘의 ASN.1 OID 값
	 * : PBE : 패스워드 기반 대칭키 알고리즘의 OID
	 * : DESEDE : 3중 DES
	 * : ARIA
	 * : SEED */
	static final ASN1ObjectIdentifier DEFAULT_ALGORITHM_OID = PKCSObjectIdentifiers.pbeWithSHA1AndDES_CBC;
	/**
	 * encryptedData writes this OID for the "DESEDE" password-based option and
	 * processEncryptedData matches it again, so both sides must keep using this same constant.
	 */
	static final ASN1ObjectIdentifier DESEDE = PKCSObjectIdentifiers.des_EDE3_CBC;
	static final ASN1ObjectIdentifier ARIA = KISAObjectIdentifiers.ariaCBC;
	/**
	 * SEED1 is the password-based SEED identifier that encryptedData writes for "SEED" and
	 * processEncryptedData matches; the enveloped builders and decyptContent take their
	 * content-encryption OIDs straight from the identifier classes instead.
	 */
	static final ASN1ObjectIdentifier SEED1 = KISAObjectIdentifiers.seedCBCWithSHA1;

	/** PKCS7 Packet의 데이터 형태를 표시하기 위한 OID값. */
	public static final ASN1ObjectIdentifier DATA 	  				= CMSObjectIdentifiers.data;
	/** PKCS7 Packet의 데이터 형태를 표시하기 위한 OID값. */
	public static final ASN1ObjectIdentifier ENCRYPTED_DATA			= CMSObjectIdentifiers.encryptedData;
	/** PKCS7 Packet의 데이터 형태를 표시하기 위한 OID값. */
	public static final ASN1ObjectIdentifier ENVELOPED_DATA			= CMSObjectIdentifiers.envelopedData;
	/** PKCS7 Packet의 데이터 형태를 표시하기 위한 OID값. */
	public static final ASN1ObjectIdentifier SIGNED_DATA  			= CMSObjectIdentifiers.signedData;
	/** PKCS7 Packet의 데이터 형태를 표시하기 위한 OID값. */
	public static final ASN1ObjectIdentifier SIGNEDANDENVELOPED_DATA = CMSObjectIdentifiers.signedAndEnvelopedData;
	//
	public static String baseDir = null;
	/**
	 * File names joined to a per-subject directory: signCert and signPri are used by the signing
	 * overloads and getCetificatePath, kmCert and kmPri by getCertFromDir and getPrivateKeyFromDir
	 * when isSignCert is false; any change applies to every later call.
	 */
	public static String kmCert = "kmCert.der";
	public static String signCert = "signCert.der";
	public static String kmPri = "kmPri.key";
	public static String signPri = "signPri.key";
	/**
	 * Key and Iv hold the Base64 text of the session key and IV made by the most recent
	 * envelopedDataCMS call; each such call replaces both, and no other method here writes them.
	 */
	public static String Key = null;
	public static String Iv = null;

	/** 기본 환경설정값 변경을 설정 (PKCS7 메시지 처리에 사용되는 인증서와 개인키 파일을 변경하기위한 것임.)
	 * @param path 기관인증서가 저장되어있는 Directory
	 * @param kmCert 서버(기관)의 암호용 인증서
	 * @param signCert 서버(기관)의 서명용 인증서
	 * @param kmPri 서버(기관)의 암호용 개인키
	 * @param signPri 서버(기관)의 서명용 개인키
	 * @see #setEnvForPKCS7(String)
	 */
	public static void setEnvForPKCS7(String path, String kmCert, String signCert, String kmPri, String signPri ) {
		// Replaces baseDir and all four file names at once; the fields are read when each later
		// lookup runs, so packets built earlier are unaffected and the next directory read uses
		// the new names.
		PKCS7.baseDir = path;
		PKCS7.kmCert = kmCert;
		PKCS7.signCert = signCert;
		PKCS7.kmPri = kmPri;
		PKCS7.signPri = signPri;
	}
	

	/** 서버(기관)의 정보가 있는 Directory를 설정
	 * @param path 기관인증서가 저장되어있는 Directory
	 * @see #setEnvForPKCS7(String,String,String,String,String)
	 */
	public static void setEnvForPKCS7(String path) {
		// Changes only baseDir; the four file names keep their current values, defaults included.
		PKCS7.baseDir = path;
	}
	
	/**
	 *전송 받은 PKCS7 데이터를 지정된 값으로 검증하는 함수.
	 *<pre>
	 * 지원하는 타입 : Data, EncryptedData, EnvelopedData, SignedData
	 * ※ Note.  전자봉투 처리시 기본 디렉토리의 암호용 인증서와 개인키를 사용함
	 * </pre>
	 *
	 *@param inStream PKCS7 데이터
	 *@param subjectDn 사용자의 암호용 인증서와 개인키 존재하는 디렉토리 명 (복호화를 위해서)
	 *@param password 사용자의 개인키 패스워드
	 *@return byte[] 얻어진 원문, 지원하지 않는 타입이면 null
	 *@throws PKCS7Exception 처리 중 오류가 발생한 경우
	 */
	public static byte[] verifyPKCS7( InputStream inStream, String subjectDn, char[] password) throws PKCS7Exception{
		// Enveloped packets on this path are decrypted with the key-exchange certificate and
		// private key read from baseDir/subjectDn, so baseDir must be set through setEnvForPKCS7
		// before such a packet is verified.
		try {
			// The null check throws inside the try, so the catch below logs it and rewraps it with
			// the "verifyPKCS7 error: " prefix; 20007 stays recorded because this catch sets no
			// code of its own.
			if( inStream == null ){
				JCEUtil.setErrorcode("20007");
				throw new PKCS7Exception( "(EldeLor) verifyPKCS7's input value is null");
			}

			// Only one ASN.1 object is read; any bytes after the first ContentInfo stay unread in
			// the stream.
			ASN1InputStream osIn = new ASN1InputStream(inStream); 

			byte[] result = null;
			ContentInfo info = ContentInfo.getInstance(osIn.readObject());
			ASN1ObjectIdentifier objId = info.getContentType();
			DEREncodable encodeData = info.getContent();

			// Each branch passes the inner content to the process method for its type;
			// SignedAndEnvelopedData and unknown types match no branch, so result stays null and
			// null is returned without an error.
			if( objId.equals(DATA)){
				result = processData( encodeData );
			}else if( objId.equals(ENCRYPTED_DATA)){
				// For EncryptedData the password is the PBE password itself and subjectDn plays no
				// part.
				result = processEncryptedData( encodeData, password );
			}else if( objId.equals(ENVELOPED_DATA)){
				// For EnvelopedData the password instead unlocks the kmPri file under
				// baseDir/subjectDn, and that private key then unwraps the session key.
				result = processEnvelopedData( encodeData, subjectDn, password );
			}else if( objId.equals(SIGNED_DATA)){
				// SignedData needs no caller key material because the verifying certificate comes
				// from the packet, so subjectDn and password are ignored here.
				result = processSignedData( encodeData );
			}
			return result;
		}catch( Exception e ){
			KCaseLogging.print( e );
			throw new PKCS7Exception("verifyPKCS7 error: " +  e.getMessage());
		}
	}

	/**
	 *전송 받은 PKCS7 데이터를 지정된 값으로 검증하는 함수.
	 *<pre>
	 * 지원하는 타입 : Data, EncryptedData, EnvelopedData, SignedData, SignedAndEnvelopedData
	 * ※ Note.  암호화된 정보 검증시 검증자의 인증서와 개인키를 제공해야 함 
	 * </pre>
	 * @throws PKCS7Exception 디코딩 에러, 지원하지 않는 타입, 검증 에러
	 */
	public static byte[] verifyPKCS7( InputStream inStream, Certificate cert, PrivateKey pri, char[] password) throws PKCS7Exception{
		// Unlike the overload above, the caller supplies the certificate and private key for
		// EnvelopedData and SignedAndEnvelopedData, and an unknown type is an error instead of a
		// null result.
		byte[] result = null;
		if( inStream == null ){
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception( "(EldeLor) verifyPKCS7's input value is null");
		}

		ASN1ObjectIdentifier objId = null;
		DEREncodable encodeData = null;
		// Decoding has its own try so an IOException from the stream gets a decode-specific
		// message; the null check above runs outside any try, so it reaches the caller as thrown.
		try{
			ASN1InputStream osIn = new ASN1InputStream(inStream); 
			ContentInfo info = ContentInfo.getInstance(osIn.readObject());
			objId = info.getContentType();
			encodeData = info.getContent();
		}catch(IOException ex){
			throw new PKCS7Exception("(EldeLor) verifyPKCS7 : ContentInfo decode error     " +ex.toString() );
		}

		try{
			if( objId.equals(DATA)) {
				result = processData( encodeData );
			}else if( objId.equals(ENCRYPTED_DATA)){
				result = processEncryptedData( encodeData, password );
			}else if( objId.equals(ENVELOPED_DATA)){
				result = processEnvelopedData( encodeData, cert, pri );
			}else if( objId.equals(SIGNED_DATA)){
				result = processSignedData( encodeData );
			}else if( objId.equals(SIGNEDANDENVELOPED_DATA) ){
				result = processSignedAndEnvelopedData( encodeData, cert, pri );
			}else{
				JCEUtil.setErrorcode("60004");
				throw new OIDNotFoundException("(EldeLor) verifyPKCS7's data type is error" + objId.toString() );
			}
		}catch( Exception e ){
			// Keeps any code recorded by the failing step, such as 50024 for a signature mismatch,
			// and falls back to 60012 only when getErrorcode reports 0.
			if( JCEUtil.getErrorcode() == 0 ){
				JCEUtil.setErrorcode("60012");
			}
			KCaseLogging.print( e );
			throw new PKCS7Exception("(EldeLor) PKCS7 : verifyPKCS7's Verify Error    " + e.toString() );
		}

		return result;
	}

	/**
	 *전송 받은 PKCS7 (CMS Type) 전자봉투 데이터를 지정된 인증서와 개인키로 복호화하는 함수.
	 * @throws PKCS7Exception 디코딩 에러, 복호화 에러
	 */
	public  static byte[] verifyPKCS7CMS( 
			InputStream inStream, Certificate cert, PrivateKey pri) throws PKCS7Exception
	{
		// Accepts a bare EnvelopedData with no ContentInfo wrapper, which is the form
		// envelopedDataCMS returns; a ContentInfo-wrapped envelope goes through verifyPKCS7
		// instead.
		byte[] result = null;
		if( inStream == null ){
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception( "(EldeLor) verifyPKCS7's input value is null");
		}

		DERObject objDer = null;
		try{
			ASN1InputStream osIn = new ASN1InputStream(inStream); 
			objDer = osIn.readObject();
		}catch(IOException ex){
			throw new PKCS7Exception("(EldeLor) verifyPKCS7 : ContentInfo decode error     " + ex.toString() );
		}

		try{
			// decyptContent chooses OAEP or plain RSA from the recipient's key-encryption OID, so
			// either wrapping is unwrapped, but the outer form here must be the bare structure
			// described above.
			result = processEnvelopedData( objDer, cert, pri );
		}catch( Exception e ){
			if( JCEUtil.getErrorcode() == 0 ){
				JCEUtil.setErrorcode("60012");
			}
			KCaseLogging.print( e );
			throw new PKCS7Exception("(EldeLor) PKCS7 : verifyPKCS7's Verify Error    " + e.toString());
		}

		return result;
	}

	/**
	 * PKCS7 패킷의 인증서들을 얻는 함수 (SignedData, SignedAndEnvelopedData)
	 * @return Certificate[] 인증서 배열
	 * @throws PKCS7Exception 입력이 널이거나 PKCS7 패킷의 인증서를 얻을수 없는경우
	 */
	public static Certificate[] getCertsForPKCS7( InputStream inStream ) throws PKCS7Exception
	{
		Certificate[] result = null;

		try{
			if( inStream == null ){
				JCEUtil.setErrorcode("20007");
				throw new PKCS7Exception( "(EldeLor) getCertsForPKCS7's input value is null");
			}

			ASN1InputStream osIn = new ASN1InputStream(inStream); 

			ContentInfo info = ContentInfo.getInstance(osIn.readObject());
			ASN1ObjectIdentifier objId = info.getContentType();
			DEREncodable encodeData = info.getContent();

			X509CertificateStructure[] x509certs = null;
			int n;

			// SignedData may carry several certificates; every entry of its certificates set is
			// converted in order, so the array length equals the set size.
			if( objId.equals(SIGNED_DATA) ){
				ASN1Set set = SignedData.getInstance(encodeData).getCertificates();
				Enumeration e = set.getObjects();
				int index = 0;
				x509certs = new X509CertificateStructure[set.size()];
				while (e.hasMoreElements()) {
					X509CertificateStructure x509cert = X509CertificateStructure.getInstance((DEREncodable)e.nextElement());
					x509certs[index++] = x509cert;
				}
			}else if( objId.equals(SIGNEDANDENVELOPED_DATA)){
				x509certs = new X509CertificateStructure[1];
				x509certs[0] = X509CertificateStructure.getInstance(SignedAndEnveloped.getInstance(encodeData).getCertificate());
			}
			// For any other content type x509certs is still null, so this length read throws and
			// the catch reports it as a PKCS7Exception with code 60012.
			n = x509certs.length;
			int i;
			result = new Certificate[n];
			// Each structure is DER-encoded and parsed again by the provider's X.509 factory so
			// callers receive java.security.cert.Certificate objects rather than ASN.1 structures.
			CertificateFactory certFactory = CertificateFactory.getInstance("X.509", "Eldelor");
			for( i = 0; i < n; i++ ){
				result[i] = certFactory.generateCertificate(new ByteArrayInputStream(x509certs[i].getEncoded()));
			}

		}catch( Exception e ){
			KCaseLogging.print( e );
			if( JCEUtil.getErrorcode() == 0 ){
				JCEUtil.setErrorcode("60012");
			}
			throw new PKCS7Exception("(EldeLor) PKCS7 : getCertsForPKCS7's certificate get error    " + e.toString());
		}
		return result;
	}

	/**
	 * 전송 받은 PKCS7 SignedData 에서 서명된 원문 데이터를 얻는 함수
	 *@param inStream 포장된 데이터
	 *@return byte[] 서명된 원문 데이터
	 *@throws PKCS7Exception 분석 에러 또는 SignedData 가 아닌 경우
	 */
	public static byte[] getSignedMessageForPKCS7( InputStream inStream ) throws PKCS7Exception
	{
		byte[] result = null;

		ContentInfo info = null;

		// No error code is recorded on any failure path of this method; every exception, including
		// the unsupported-type one thrown below, is rewrapped by the catch with the generic
		// get-error message.
		try{
			ASN1InputStream osIn = new ASN1InputStream(inStream); 
			info = ContentInfo.getInstance(osIn.readObject());
			ASN1ObjectIdentifier objId = info.getContentType();
			DEREncodable encodeData = info.getContent();

			// Returns the encapsulated content as stored, without checking any signature;
			// verifyPKCS7 is the path that verifies it.
			if( objId.equals(SIGNED_DATA)){
				ASN1OctetString content  = ASN1OctetString.getInstance((SignedData.getInstance(encodeData)).getEncapContentInfo().getContent());
				result = content.getOctets();
			}else{
				throw new PKCS7Exception("(EldeLor) getSignedMessageForPKCS7's  error: Unsupported cms type : " + objId );
			}
			return result;

		}catch( Exception e ){
			throw new PKCS7Exception("(EldeLor) getSignedMessageForPKCS7's get error    " + e.toString());
		}
	}

	/**
	 * 전송 받은 PKCS7 SignedData 에서 서명값만을 얻는 함수
	 *@param inStream 포장된 데이터
	 *@return byte[] 첫번째 서명자의 서명값
	 *@throws PKCS7Exception 분석 에러, SignedData 가 아니거나 서명값이 없는 경우
	 */
	public static byte[] getSignedSignatureForPKCS7( InputStream inStream ) throws PKCS7Exception
	{
		byte[] result = null;

		ContentInfo info = null;
		try{
			ASN1InputStream osIn = new ASN1InputStream(inStream); 
			info = ContentInfo.getInstance(osIn.readObject());
			ASN1ObjectIdentifier objId = info.getContentType();
			DEREncodable encodeData = info.getContent();

			if( objId.equals(SIGNED_DATA)){
				// Only the first SignerInfo is read, so with several signers the rest are ignored,
				// and an empty signerInfos set is reported as a missing signature value.
				SignedData container = SignedData.getInstance(encodeData);
				Enumeration v= container.getSignerInfos().getObjects();
				if( v == null || !v.hasMoreElements()){
					throw new PKCS7Exception("(EldeLor) getSignedSignatureForPKCS7's  error: signedValues is null");
				}
				// The encrypted digest field holds the raw signature bytes, which is what
				// signedData stored from Signature.sign or from the caller's sign_value.
				ASN1OctetString signed = (SignerInfo.getInstance((DEREncodable)v.nextElement())).getEncryptedDigest();
				result = signed.getOctets();
			}else{
				throw new PKCS7Exception("(EldeLor) getSignedSignatureForPKCS7's  error: Unsupported cms type : " + objId );
			}
			return result;

		}catch( Exception e ){
			throw new PKCS7Exception("(EldeLor) getSignedSignatureForPKCS7's get Error    "+ e.toString() );
		}
	}

	/**
	 * Data 타입 PKCS7 패킷 생성 함수
	 * @param inStream 감싸질 데이터
	 * @return byte[] 생성 된 DER
	 * @throws PKCS7Exception inStream 가 null일 경우 또는 생성 에러
	 */
	public static byte[] data( byte[] inStream ) throws PKCS7Exception
	{
		if( inStream == null ){
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception("(EldeLor) data' input value is null");
		}

		try{
			// The bytes are wrapped as one OCTET STRING under the Data OID; for example 3 input
			// bytes give ContentInfo{data, OCTET STRING of 3 bytes}, and processData returns those
			// same 3 bytes.
			ContentInfo result = new ContentInfo(DATA,new DEROctetString(inStream));
			return result.getDEREncoded();
		}catch( Exception e ){
			// 60013 is the generic code every builder uses for a failed build; it is recorded only
			// when no earlier code exists.
			if( JCEUtil.getErrorcode() == 0 ){
				JCEUtil.setErrorcode("60013");
			}
			throw new PKCS7Exception("(EldeLor) PKCS7 : data type generate error");
		}
	}

	/**
	 * EncryptedData 타입 PKCS7 패킷 생성 함수
	 *<pre>
	 * 패스워드 기반 암호화 (salt 8 byte, 반복횟수 1024)
	 * 알고리즘 : DES, SEED, DESEDE
	 * </pre>
	 * @param inStream	: 암호화할 평문
	 * @param password	: 평문을 암호화하기위한 패스워드
	 * @param algorithm	: 암호화 알고리즘 NULL 이면 디폴트로 PBE with SHA1 and DES 알고리즘으로 암호화
	 * @return byte[] 생성 된 ASN.1 DER 인코딩 데이터
	 * @throws PKCS7Exception inStream 또는 password가 널이거나 알고리즘을 결정할 수 없는 경우
	 */
	public static byte[] encryptedData( byte[] inStream, char[] password, String algorithm )  throws PKCS7Exception{
		byte[] result = null;

		try{
			if( inStream == null ){
				JCEUtil.setErrorcode("20007");
				throw new PKCS7Exception("(EldeLor) encryptedData's input value is null");
			}
			if( password == null ){
				JCEUtil.setErrorcode("20007");
				throw new PKCS7Exception("(EldeLor) encryptedData's password value is null");
			}
			
			String pbeAlgorithm = null;
			
			AlgorithmIdentifier ai;
			PBEParameterSpec pbeParamSpec;
			PBEParameter params;
			
			// An 8-byte random salt and an iteration count of 1024 go into both the PBEParameter
			// stored in the packet and the PBEParameterSpec used to encrypt, which lets
			// processEncryptedData rebuild the same key from the password and the stored values.
			byte[] salt = new byte[8];
	        SecureRandom random = new SecureRandom();
	        random.nextBytes(salt);
			params = new PBEParameter(salt, 1024);

			// Names are compared with equals, so only the exact strings "DES", "SEED" and "DESEDE"
			// match and null selects the DES default; each branch pairs the OID written into the
			// packet with the JCA name used to encrypt, and processEncryptedData maps the OID back
			// to that name.
			if( algorithm == null || algorithm.equals("DES") ){
				ai = new AlgorithmIdentifier(DEFAULT_ALGORITHM_OID, params);
				pbeAlgorithm = "PBEWithSHA1AndDES";
			}else if( algorithm.equals("SEED")){
				ai = new AlgorithmIdentifier(SEED1, params);
				pbeAlgorithm = "PBEWITHSHA1ANDSEED";
			}else if( algorithm.equals("DESEDE")){
				ai = new AlgorithmIdentifier(DESEDE, params);
				pbeAlgorithm = "PBEWithSHAAnd3-KeyTripleDES-CBC";
			}else{
				JCEUtil.setErrorcode("60004");
				throw new OIDNotFoundException( "(EldeLor) encryptedData's algorthm is not exist " + algorithm +", pbeAlgorithm " + pbeAlgorithm);
			}
			PBEKeySpec pbeKeySpec = new PBEKeySpec(password);
			// The factory turns the password characters into a PBE key; the actual cipher key is
			// derived when the cipher is initialised with the salt and iteration count.
			SecretKey key = SecretKeyFactory.getInstance(pbeAlgorithm, "Eldelor").generateSecret(pbeKeySpec);
            Cipher cipher = Cipher.getInstance(pbeAlgorithm, "Eldelor");
            pbeParamSpec = new PBEParameterSpec(salt, 1024);
            cipher.init(Cipher.ENCRYPT_MODE, key, pbeParamSpec);
            result = cipher.doFinal(inStream);
            // Logs the input length and the whole ciphertext in hex through KCaseLogging.
            KCaseLogging.println("message length:" + inStream.length);
            KCaseLogging.println("encrypted result\n" + HexPrint.byteArrayToHexString(result));
			// The inner content type is Data and the ciphertext sits in an OCTET STRING;
			// EncryptedData gets null for its unprotected attributes.
			EncryptedContentInfo contentInfo = new EncryptedContentInfo(DATA, ai, new DEROctetString(result));
			EncryptedData encData = new EncryptedData(contentInfo, null);
			ContentInfo newData = new ContentInfo(ENCRYPTED_DATA, encData);
			
			return newData.getDEREncoded();
		}catch( Exception e ){
			KCaseLogging.print( e );
			if( JCEUtil.getErrorcode() == 0 ){
				JCEUtil.setErrorcode("60013");
			}
			throw new PKCS7Exception("(EldeLor) PKCS7 : encryptedData type generate error , algorithm : " + algorithm + "    " + e.toString());
		}
	}

	/**
	 * EnvelopedData 타입 PKCS7 패킷 생성 함수
	 *<pre>
	 * 사용자 인증서 기반
	 * 대칭키 : SEED CBC, DES CBC, 3DES CBC, ARIA CBC
	 *  조건 1. 대칭키를 이용하여 데이터 암호화
	 *  조건 2. 생성된 대칭키는 사용자의 공개키를 이용하여 암호화
	 *  조건 3. 암호화된 결과 데이터와 대칭키가 저장될 섹션 생성
	 * </pre>
	 * @param inStream	: 보내질 데이터
	 * @param cert	: 수신자의 인증서 리스트
	 * @param algorithm	: 대칭키의 종류 DES, DESEDE(3DES), SEED, ARIA
	 * @return byte[] 생성 된 ASN.1 DER 인코딩 데이터
	 * @throws PKCS7Exception inStream 또는 cert 또는 algorithm 이 null이거나 생성 에러
	 */
	public static byte[] envelopedData( byte[] inStream, Certificate[] cert, String algorithm)  throws PKCS7Exception{
		
			// The three null checks run before the try, so they throw with 20007 directly;
			// failures after them are rewrapped below with 60013 unless a code was already
			// recorded.
			byte[] result = null;
			if( inStream == null ){
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception("(EldeLor) envelopedData's input value is null");
		}
		if( cert == null ){
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception("(EldeLor) envelopedData's Certificate value is null");
		}
		if( algorithm == null ){
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception("(EldeLor) envelopedData's CipherAlgorithm value is null");
		}
		
		try{
			AlgorithmIdentifier keyEncAlg;
			
			// 대칭키의 사이즈 설정
			int keySize;
			int ivSize;
				// Key and IV lengths in bytes: DES 8 and 8, SEED 16 and 16, DESEDE 24 and 8, ARIA
				// 16 and 16; the IV is one block of each cipher because CBC needs a block-sized
				// IV.
				if( algorithm.equals("DES") ){
					keySize = 8;
					ivSize = 8;
			}else if( algorithm.equals("SEED")){
				keySize = 16;
				ivSize = 16;
			}else if( algorithm.equals("DESEDE")){
				keySize = 24;
				ivSize = 8;
			}else if( algorithm.equals("ARIA")){
				keySize = 16;
				ivSize = 16;
			}else{
				JCEUtil.setErrorcode("60004");
				throw new OIDNotFoundException( "(EldeLor) envelopedData's CipherAlgorithm is not defined, " + algorithm);
			}

			// 대칭키와 IV값을 생성 (보안상 Random 값 사용)
			byte[] key = new byte[keySize];
			byte[] iv = new byte[ivSize];
			SecureRandom secureRandom = new SecureRandom();
			// A fresh random key and IV are drawn on every call, so two packets built from the
			// same input differ.
			secureRandom.nextBytes(key);
			secureRandom.nextBytes(iv);
			
			// 대칭키 교환을 위한 공개키 Certification 처리
			X509CertificateObject[] certObjArray;

			certObjArray = new X509CertificateObject[cert.length];

			// Each certificate is cast to the provider's X509CertificateObject to reach its issuer
			// name and serial number; a Certificate of any other class raises ClassCastException,
			// which the catch turns into a PKCS7Exception.
			for( int i = 0; i < cert.length; i++ ){
				certObjArray[i] = (X509CertificateObject)cert[i];
			}
			
			// 수신자의 대칭키 설정
			ASN1EncodableVector recipientInfos = new ASN1EncodableVector();
			// One KeyTransRecipientInfo per certificate, each wrapping the same session key with
			// that recipient's public key and naming the recipient by issuer and serial number,
			// which decyptContent compares with the reader's certificate to find its entry; an
			// empty array gives an empty recipient set.
			for( int i = 0; i < certObjArray.length; i++ ){
				IssuerAndSerialNumber ias = new IssuerAndSerialNumber(certObjArray[i].getIssuerDnName(), certObjArray[i].getSerialNumber());
				RecipientIdentifier recipId = new RecipientIdentifier(ias);
				keyEncAlg = new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption);
				Cipher cipher;
				// Plain "RSA" with the rsaEncryption OID; decyptContent uses plain RSA whenever
				// the key-encryption OID is not OAEP, so this pairing must stay as it is.
				cipher = Cipher.getInstance("RSA", "Eldelor");
				cipher.init(Cipher.ENCRYPT_MODE, certObjArray[i]);
				byte[] encKey = cipher.doFinal(key);
				DEROctetString dosEncKey = new DEROctetString(encKey);
                KeyTransRecipientInfo recipInfo = new KeyTransRecipientInfo(recipId, keyEncAlg, dosEncKey);
                recipientInfos.add(new RecipientInfo(recipInfo));
			}
			BERSet dosRecipientInfos = new BERSet(recipientInfos);

			// 대칭키로 평문을 암호화
			SecretKeySpec secretKeySpec = new SecretKeySpec(key, algorithm);
			// The transform is built from the name, for example "SEED/CBC/PKCS5Padding", so
			// accepted names must also be provider cipher names; PKCS5 padding adds 1 to one full
			// block, so 20 bytes under SEED encrypt to 32.
			Cipher cipher = Cipher.getInstance(algorithm+"/CBC/PKCS5Padding", "Eldelor");
			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
			byte[] encContent = cipher.doFinal(inStream);

			// 평문 데이터의 Encryption 알고리즘 설정
			AlgorithmIdentifier algId = null;
				// The IV travels as the OCTET STRING parameter of the content-encryption
				// AlgorithmIdentifier, and decyptContent reads it back from there to decrypt.
				if( algorithm.equals("DES") ){
					algId = new AlgorithmIdentifier(OIWObjectIdentifiers.desCBC, new DEROctetString(iv));
			}else if( algorithm.equals("SEED")){
				algId = new AlgorithmIdentifier(KISAObjectIdentifiers.seedCBC, new DEROctetString(iv));
			}else if( algorithm.equals("DESEDE")){
				algId = new AlgorithmIdentifier(PKCSObjectIdentifiers.des_EDE3_CBC, new DEROctetString(iv));
			}else if( algorithm.equals("ARIA")){
				algId = new AlgorithmIdentifier(KISAObjectIdentifiers.ariaCBC, new DEROctetString(iv));
			}else{
				JCEUtil.setErrorcode("60004");
				throw new OIDNotFoundException( "(EldeLor) envelopedData's CipherAlgorithm is not defined, " + algorithm);
			}
			
			// EncryptedContentInfo 생성
			EncryptedContentInfo encryptedContentInfo = new EncryptedContentInfo(ENVELOPED_DATA, algId, new DEROctetString(encContent));
			// EnvelopedData gets null for originator info and for unprotected attributes, and the
			// result is wrapped in a ContentInfo of type EnvelopedData before encoding.
			EnvelopedData encData = new EnvelopedData(null, dosRecipientInfos, encryptedContentInfo, null);
			ContentInfo newData = new ContentInfo(ENVELOPED_DATA, encData);
			result = newData.getDEREncoded();
		}catch( Exception e ){
			if( JCEUtil.getErrorcode() == 0 ){
				JCEUtil.setErrorcode("60013");
			}
			throw new PKCS7Exception("(EldeLor) PKCS7 : envelopedData's generate Error    " + e.toString());
		}
		return result;
	}

	/**
	 * EnvelopedData - Cms Type PKCS7 패킷 생성 함수
	 *<pre>
	 * 사용자 인증서 기반, 대칭키는 RSA/OAEP 로 암호화
	 * 대칭키 : SEED CBC, DES CBC, 3DES CBC, ARIA CBC
	 * 생성된 대칭키와 IV는 Base64로 Key, Iv 에 저장됨
	 *  조건 1. 대칭키를 이용하여 데이터 암호화
	 *  조건 2. 생성된 대칭키는 사용자의 공개키를 이용하여 암호화
	 *  조건 3. 암호화된 결과 데이터와 대칭키가 저장될 섹션 생성
	 * </pre>
	 * @param inStream	: 보내질 데이터
	 * @param cert	: 수신자의 인증서 리스트
	 * @param algorithm	: 대칭키의 종류 DES, DESEDE(3DES), SEED, ARIA
	 * @return byte[] 생성 된 ASN.1 DER 인코딩 데이터 (EnvelopedData)
	 * @throws PKCS7Exception inStream 또는 cert 또는 algorithm 이 null이거나 생성 에러
	 */
	public static byte[] envelopedDataCMS( byte[] inStream, Certificate[] cert, String algorithm)  throws PKCS7Exception{
		// Same steps as envelopedData except that recipient keys use RSA-OAEP, the inner content
		// type is Data, the output has no ContentInfo wrapper, and the session key and IV are
		// published through Key and Iv.
		byte[] result = null;
		if( inStream == null ){
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception("(EldeLor) envelopedData's input value is null");
		}
		if( cert == null ){
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception("(EldeLor) envelopedData's Certificate value is null");
		}
		if( algorithm == null ){
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception("(EldeLor) envelopedData's CipherAlgorithm value is null");
		}
		
		try{
			AlgorithmIdentifier keyEncAlg;
			
			// 대칭키의 사이즈 설정
			int keySize;
			int ivSize;
				if( algorithm.equals("DES") ){
					keySize = 8;
					ivSize = 8;
			}else if( algorithm.equals("SEED")){
				keySize = 16;
				ivSize = 16;
			}else if( algorithm.equals("DESEDE")){
				keySize = 24;
				ivSize = 8;
			}else if( algorithm.equals("ARIA")){
				keySize = 16;
				ivSize = 16;
			}else{
				JCEUtil.setErrorcode("60004");
				throw new OIDNotFoundException( "(EldeLor) envelopedData's CipherAlgorithm is not defined, " + algorithm);
			}

			// 대칭키와 IV값을 생성 (보안상 Random 값 사용)
			byte[] key = new byte[keySize];
			byte[] iv = new byte[ivSize];
			SecureRandom secureRandom = new SecureRandom();
			secureRandom.nextBytes(key);
			secureRandom.nextBytes(iv);
			// The Base64 text of the new key and IV goes into the static Key and Iv fields before
			// any encryption, so they change even when a later step fails, and each call replaces
			// the previous pair.
			Key = Base64.encode2(key);
			Iv = Base64.encode2(iv);
			// 대칭키 교환을 위한 공개키 Certification 처리
			X509CertificateObject[] certObjArray;
			certObjArray = new X509CertificateObject[cert.length];

			for( int i = 0; i < cert.length; i++ ){
				certObjArray[i] = (X509CertificateObject)cert[i];
			}
			
			// 수신자의 대칭키 설정
			ASN1EncodableVector recipientInfos = new ASN1EncodableVector();
			for( int i = 0; i < certObjArray.length; i++ ){
				IssuerAndSerialNumber ias = new IssuerAndSerialNumber(certObjArray[i].getIssuerDnName(), certObjArray[i].getSerialNumber());
				RecipientIdentifier recipId = new RecipientIdentifier(ias);
				// Recipient keys are wrapped with RSA-OAEP, named by id_RSAES_OAEP with an empty
				// SEQUENCE of parameters, which RSAES-OAEP-params reads as all defaults;
				// decyptContent checks this OID to select "RSA/NONE/OAEPPadding" when unwrapping.
				keyEncAlg = new AlgorithmIdentifier(PKCSObjectIdentifiers.id_RSAES_OAEP, new DERSequence());
				Cipher cipher;
				cipher = Cipher.getInstance("RSA/NONE/OAEPPadding", "Eldelor");
				cipher.init(Cipher.ENCRYPT_MODE, certObjArray[i]);
				byte[] encKey = cipher.doFinal(key);
				DEROctetString dosEncKey = new DEROctetString(encKey);
                KeyTransRecipientInfo recipInfo = new KeyTransRecipientInfo(recipId, keyEncAlg, dosEncKey);
                recipientInfos.add(new RecipientInfo(recipInfo));
			}
			BERSet dosRecipientInfos = new BERSet(recipientInfos);

			// 대칭키로 평문을 암호화
			SecretKeySpec secretKeySpec = new SecretKeySpec(key, algorithm);
			// Content encryption is the same CBC with PKCS5 padding as envelopedData, using the
			// key and IV just published.
			Cipher cipher = Cipher.getInstance(algorithm+"/CBC/PKCS5Padding", "Eldelor");
			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
			byte[] encContent = cipher.doFinal(inStream);

			// 평문 데이터의 Encryption 알고리즘 설정
			AlgorithmIdentifier algId = null;
				if( algorithm.equals("DES") ){
					algId = new AlgorithmIdentifier(OIWObjectIdentifiers.desCBC, new DEROctetString(iv));
			}else if( algorithm.equals("SEED")){
				algId = new AlgorithmIdentifier(KISAObjectIdentifiers.seedCBC, new DEROctetString(iv));
			}else if( algorithm.equals("DESEDE")){
				algId = new AlgorithmIdentifier(PKCSObjectIdentifiers.des_EDE3_CBC, new DEROctetString(iv));
			}else if( algorithm.equals("ARIA")){
				algId = new AlgorithmIdentifier(KISAObjectIdentifiers.ariaCBC, new DEROctetString(iv));
			}else{
				JCEUtil.setErrorcode("60004");
				throw new OIDNotFoundException( "(EldeLor) envelopedData's CipherAlgorithm is not defined, " + algorithm);
			}
			
			// EncryptedContentInfo 생성
			EncryptedContentInfo encryptedContentInfo = new EncryptedContentInfo(DATA, algId, new DEROctetString(encContent));
			EnvelopedData encData = new EnvelopedData(null, dosRecipientInfos, encryptedContentInfo, null);
		
			// Only the EnvelopedData itself is encoded, with no ContentInfo around it, so the
			// result is read back with verifyPKCS7CMS rather than verifyPKCS7.
			result = encData.getDEREncoded();
		}catch( Exception e ){
			if( JCEUtil.getErrorcode() == 0 ){
				JCEUtil.setErrorcode("60013");
			}
			throw new PKCS7Exception("(EldeLor) PKCS7 : envelopedData's generate Error    " + e.toString());
		}
		return result;
	}
	
	/**
	 * SignedData 타입 PKCS7 생성 함수
	 * @param inStream	: 서명을 할 데이터
	 * @param cert		: 서명에 쓰일 공개키 인증서
	 * @param pri		: 서명에 쓰일 개인키
	 * @param mdalgorithm	: 다이제스트 알고리즘 (MD5, SHA1, SHA256)
	 * @param attached : attached, detached 정의
	 * @return byte[] 생성 된 ASN.1 DER 인코딩 데이터
	 * @throws PKCS7Exception 입력값이 널이거나, 알고리즘이 정의되지 않았거나, 생성 에러
	 */
	public static byte[] signedData( byte[] inStream, Certificate cert, PrivateKey pri, String mdalgorithm, boolean attached ) throws PKCS7Exception{
		AlgorithmIdentifier digestAlgId;
		AlgorithmIdentifier signatureAlgId;
		Signature signature;

		try{
			// 미리 입력되는 정보의 값이 올바른지 검사..
			if( inStream == null ){
				JCEUtil.setErrorcode("20007");
				throw new PKCS7Exception("(EldeLor) signedData's input is null");
			}
			if( cert == null ){
				JCEUtil.setErrorcode("20007");
				throw new PKCS7Exception("(EldeLor) signedData's Certificate is null");
			}
			if( pri == null ){
				JCEUtil.setErrorcode("20007");
				throw new PKCS7Exception("(EldeLor) signedData's private key is null");
			}
			if( mdalgorithm == null ){
				JCEUtil.setErrorcode("20007");
				throw new PKCS7Exception("(EldeLor) signedData's MDAlgoirthm is null");
			}

			// The cast to the provider class gives access to the issuer name, serial number and
			// the ASN.1 certificate structure added to the packet below.
			X509CertificateObject cert2 = (X509CertificateObject)cert;
			signature = null;
			
			// The private key's algorithm name chooses the scheme: MD5 always pairs with RSA,
			// while SHA1 and SHA256 pair with RSA or KCDSA; for example "SHA256" with an RSA key
			// yields digest id_sha256, signature OID sha256WithRSAEncryption and Signature
			// "SHA256WITHRSA".
			String sign_algorithm = pri.getAlgorithm();

		  if (mdalgorithm.equals("MD5")) {
				digestAlgId = new AlgorithmIdentifier(PKCSObjectIdentifiers.md5);
				signatureAlgId = new AlgorithmIdentifier(PKCSObjectIdentifiers.md5WithRSAEncryption);
                signature = Signature.getInstance("MD5WITHRSA", "Eldelor");
		  }else if (mdalgorithm.equals("SHA1")) {
		  	digestAlgId = new AlgorithmIdentifier(OIWObjectIdentifiers.idSHA1);
		  	if (sign_algorithm.equals("RSA")) {
					signatureAlgId = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha1WithRSAEncryption);
					signature = Signature.getInstance("SHA1WITHRSA", "Eldelor");
				}else if (sign_algorithm.equals("KCDSA")) {
					signatureAlgId = new AlgorithmIdentifier(KISAObjectIdentifiers.kcdsaWithHAS160);
					signature = Signature.getInstance("KCDSAWITHHAS160", "Eldelor");
				} else {
					signature = null;
					signatureAlgId = null;
				}
			}else if (mdalgorithm.equals("SHA256")) {
		  	digestAlgId = new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256);
		  	if (sign_algorithm.equals("RSA")) {
				signatureAlgId = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption);
				signature = Signature.getInstance("SHA256WITHRSA", "Eldelor");
			  }else if (sign_algorithm.equals("KCDSA")) {
				signatureAlgId = new AlgorithmIdentifier(KISAObjectIdentifiers.kcdsa1);
				signature = Signature.getInstance("SHA256WithKCDSA", "Eldelor");
			  } else {
			  	signature = null;
				signatureAlgId = null;
	  		}
		  }else{
		  	// 60003 marks an unknown digest name, and the catch below leaves it recorded.
		  	JCEUtil.setErrorcode("60003");
			  throw new OIDNotFoundException( "(EldeLor) signedData's MD algorithm is not defined : " + mdalgorithm);
		  }

            // The signature covers the raw input bytes; SignerInfo carries no authenticated or
            // unauthenticated attributes, so processSignedData verifies the signature directly
            // over the encapsulated content.
            signature.initSign(pri);
            signature.update(inStream);
            byte[] signedBytes = signature.sign();
            IssuerAndSerialNumber ias = new IssuerAndSerialNumber(cert2.getIssuerDnName(), cert2.getSerialNumber());
            SignerIdentifier signerId = new SignerIdentifier(ias);
			SignerInfo signerInfo = new SignerInfo(signerId, digestAlgId, null, signatureAlgId, new DEROctetString(signedBytes), null );

			// 서명자 정보 설정
			ASN1EncodableVector signerInfos = new ASN1EncodableVector();
			signerInfos.add(signerInfo);
			BERSet dosSignerInfos = new BERSet(signerInfos);

			// 서명할 데이터를 SignedData - ContentInfo 타입으로 변경
			ContentInfo data = new ContentInfo(DATA, attached ? new DEROctetString(inStream) : null);
			
			// 서명자 인증서를 CertificateStructure 타입으로 추가
            ASN1EncodableVector certInfos = new ASN1EncodableVector();
			SignedData signedData;

            // Only the signer certificate is included; processSignedData verifies with the first
            // certificate in the set, so it must stay first if others are added.
            certInfos.add(cert2.getCertificate());
            BERSet dosCertInfos = new BERSet(certInfos);
			// The digestAlgorithms set lists just this one digest and the CRL set is null.
			signedData = new SignedData(new BERSet(digestAlgId), data, dosCertInfos, null, dosSignerInfos);
			ContentInfo newData = new ContentInfo(SIGNED_DATA, signedData);
			return newData.getDEREncoded();
		}catch( Exception e ){
			KCaseLogging.print( e );
			if( JCEUtil.getErrorcode() == 0 ){
				JCEUtil.setErrorcode("60013");
			}
			throw new PKCS7Exception("(EldeLor) PKCS7 : signedData type generate error    " + e.toString());
		}
	}
	
	/**
	 * 미리 생성된 서명값으로 SignedData 타입 PKCS7 생성 함수 (SHA1 with RSA)
	 * @param inStream	: 서명된 데이터
	 * @param cert		: 서명에 쓰인 공개키 인증서
	 * @param sign_value		: 서명값
	 * @param isAttached : attached, detached 정의
	 * @return byte[] 생성 된 ASN.1 DER 인코딩 데이터
	 * @throws PKCS7Exception inStream 또는 cert 가 널이거나 생성 에러
	 */
	public static byte[] signedData( byte[] inStream, Certificate cert, byte[] sign_value, boolean isAttached ) throws PKCS7Exception{
		AlgorithmIdentifier digestAlgId;
		AlgorithmIdentifier signatureAlgId;

		try{
			// 미리 입력되는 정보의 값이 올바른지 검사..
			if( inStream == null ){
				JCEUtil.setErrorcode("20007");
				throw new PKCS7Exception("(EldeLor) signedData's input is null");
			}
			if( cert == null ){
				JCEUtil.setErrorcode("20007");
				throw new PKCS7Exception("(EldeLor) signedData's Certificate is null");
			}
	
			X509CertificateObject cert2 = (X509CertificateObject)cert;
			// The identifiers are fixed to SHA1 with RSA, so sign_value must be a SHA1withRSA
			// signature over exactly the inStream bytes for processSignedData to accept it;
			// sign_value is stored as given.
			signatureAlgId = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha1WithRSAEncryption);
			digestAlgId = new AlgorithmIdentifier(OIWObjectIdentifiers.idSHA1);

			IssuerAndSerialNumber ias = new IssuerAndSerialNumber(cert2.getIssuerDnName(), cert2.getSerialNumber());
			SignerIdentifier signerId = new SignerIdentifier(ias);
			SignerInfo signerInfo = new SignerInfo(signerId, digestAlgId, null, signatureAlgId, new DEROctetString(sign_value), null );

			// 서명자 정보 설정
			ASN1EncodableVector signerInfos = new ASN1EncodableVector();
			signerInfos.add(signerInfo);
			BERSet dosSignerInfos = new BERSet(signerInfos);

			// 서명할 데이터를 SignedData - ContentInfo 타입으로 변경
			ContentInfo data = new ContentInfo(DATA, isAttached ? new DEROctetString(inStream) : null);
			
			// 서명자 인증서를 CertificateStructure 타입으로 추가
            ASN1EncodableVector certInfos = new ASN1EncodableVector();
			SignedData signedData;

            certInfos.add(cert2.getCertificate());
            BERSet dosCertInfos = new BERSet(certInfos);
			signedData = new SignedData(new BERSet(digestAlgId), data, dosCertInfos, null, dosSignerInfos);
			ContentInfo newData = new ContentInfo(SIGNED_DATA, signedData);
			return newData.getDEREncoded();
		}catch( Exception e ){
			KCaseLogging.print( e );
			if( JCEUtil.getErrorcode() == 0 ){
				JCEUtil.setErrorcode("60013");
			}
			throw new PKCS7Exception("(EldeLor) PKCS7 : signedData type generate error    " + e.toString());
		}
	}

	/**
	 * SignedData 타입 PKCS7 생성 함수 （ 인증서 정보는 설정된 경로로 부터 얻어온다 )
	 * @param inStream	: 전자서명할 원문 데이터
	 * @param certPath		: 인증서 정보가 있는 경로
	 * @param password	: 개인키 패스워드
	 * @param mdalgorithm	: 다이제스트 알고리즘 (MD5, SHA1, SHA256)
	 * @param isAttached : detatched, attached 설정
	 * @return byte[] 생성 된 ASN.1 데이터
	 * @throws PKCS7Exception 인증서, 개인키 처리 오류 또는 생성 에러
	 */
	public static byte[] signedData( byte[] inStream, String certPath, String password, String mdalgorithm, boolean isAttached ) throws PKCS7Exception{
		Certificate cert=null;
		PrivateKey pri=null;
		byte[] result = null;
		try{
			// Both files come from the directory that getCetificatePath derives from certPath,
			// named by the static signCert and signPri fields; a missing directory or file
			// surfaces as the "File Not Found" PKCS7Exception.
			cert = JCEUtil.readCertificate( getCetificatePath( certPath ) + signCert );
			// The private key file is read and decrypted with the password text before it is used
			// to sign.
			pri = JCEUtil.readPrivateKey( new String(password), getCetificatePath( certPath ) + signPri );
		}catch( CertException ce ){
			KCaseLogging.print( ce );
			throw new PKCS7Exception("(EldeLor) PKCS7 : Cetificate Exception    " + ce.toString());
		}catch( PrivateKeyException pe ){
			KCaseLogging.print( pe );
			throw new PKCS7Exception("(EldeLor) PKCS7 : Private Key password Exception    " + pe.toString());
		}catch( FileNotFoundException fe ){
			KCaseLogging.print( fe );
			throw new PKCS7Exception("(EldeLor) PKCS7 : File Not Found !!     " + fe.toString());
		}
		// The delegate call runs outside the try, so the remaining null checks and all error codes
		// for signing come from the certificate-and-key overload.
		result =  signedData( inStream, cert, pri, mdalgorithm, isAttached );
		
		return result;
	}

	/**
	 * Turns certPath into a directory path ending in the separator after checking that it holds
	 * both signing files; "/certs/user/signCert.der" and "/certs/user" both give "/certs/user/"
	 * when the directory holds both files.
	 */
	private static String getCetificatePath(String path ) throws FileNotFoundException {
		
		if( path == null)
			throw new FileNotFoundException("CertPath is null");
		
		// 파일 경로가 주어진 경우 디렉토리 부분만 사용
		if( path.lastIndexOf(".") > -1 ){
			path = path.substring(0, path.lastIndexOf(File.separator) + 1 );
		}
		
		if( !new File(path).isDirectory() )
			throw new FileNotFoundException( path + " path Check");
		
		// Both files must exist as regular files, and each failure names the missing file in its
		// message.
		if( !new File(path + File.separator + signCert).isFile() )
			throw new FileNotFoundException( path + File.separator + signCert + " is not Found !!");
		
		if( !new File(path + File.separator + signPri).isFile() )
			throw new FileNotFoundException( path + File.separator + signPri + " is not Found !!");
		
		// A separator is appended only when missing, so callers can add a file name directly;
		// "/certs/user" becomes "/certs/user/".
		return ( path.length() == 0 || path.endsWith(File.separator) ) ? path : path + File.separator;
	}
	
	/**
	 * SignedAndEnvelopedData 타입 PKCS7 생성 함수
	 * @param inStream  : 처리될 데이터
	 * @param sendCert  : 송신자의 공개키 인증서
	 * @param sendPri   : 송신자의 개인키
	 * @param recvCert  : 수신자의 공개키 인증서(배열로 처리되기 때문에 1개만 필요해도 배열에 넣어야 함) 
	 * @param algorithm : Symmetric 알고리즘 (DES/DESEDE/ARIA/SEED)
	 * @param mdalgorithm : Hashing 알고리즘 (MD5/SHA1/SHA256)
	 * @return byte[] 생성 된 DER
	 * @throws PKCS7Exception 입력값이 널이거나 생성 에러
	 * @throws OIDNotFoundException algorithm 의 종류가 DES/DESEDE/ARIA/SEED 가 아닐경우
	 */
	public static byte[] signedAndEnvelopedData( byte[] inStream, Certificate sendCert, PrivateKey sendPri, 
								Certificate[] recvCert, String algorithm, String mdalgorithm )  throws PKCS7Exception, Exception{
		byte[] result = null;

		if( inStream == null ){
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception("(EldeLor) signedAndEnvelopedData's input value is null");
		}
		if( sendCert == null ){
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception("(EldeLor) signedAndEnvelopedData's Sender certificate is null");
		}
		if( sendPri == null){
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception("(EldeLor) signedAndEnvelopedData's Sender private key is null");
		}
		if( recvCert == null ){
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception("(EldeLor) signedAndEnvelopedData's Recipient certificate is null");
		}
		if( algorithm == null ){
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception("(EldeLor) signedAndEnvelopedData's Cipher Algorithm value is null");
		}
		if( mdalgorithm == null ){
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception("(EldeLor) signedAndEnvelopedData's MD Algorithm value is null");
		}

		// 대칭키의 사이즈 설정
		int keySize;
		int ivSize;

		if( algorithm.equals("DES") ){
			keySize = 8;
			ivSize = 8;
		}else if( algorithm.equals("SEED")){
			keySize = 16;
			ivSize = 16;
		}else if( algorithm.equals("DESEDE")){
			keySize = 24;
			ivSize = 8;
		}else if( algorithm.equals("ARIA")){
			keySize = 16;
			ivSize = 16;
		}else{
			JCEUtil.setErrorcode("60004");
			throw new OIDNotFoundException( "(EldeLor) signedAndEnvelopedData : Cipher Algorithm is not defined : " + algorithm);
		}

		try{
			// 대칭키와 IV값을 생성 (보안상 Random 값 사용)
			byte[] key = new byte[keySize];
			byte[] iv = new byte[ivSize];
			SecureRandom secureRandom = new SecureRandom();
			// A fresh session key and IV per call, shared by the content encryption and the
			// signature encryption below.
			secureRandom.nextBytes(key);
			secureRandom.nextBytes(iv);

			// 대칭키 교환을 위한 공개키 Certification 처리
			X509CertificateObject[] certObjArray;

			certObjArray = new X509CertificateObject[recvCert.length];

			for( int i = 0; i < recvCert.length; i++ ){
				certObjArray[i] = (X509CertificateObject)recvCert[i];
			}
			
			// 수신자의 대칭키를 설정
			ASN1EncodableVector recipientInfos = new ASN1EncodableVector();
			// Recipient entries are built exactly as in envelopedData, with plain RSA wrapping,
			// which processSignedAndEnvelopedData always uses to unwrap.
			for( int i = 0; i < certObjArray.length; i++ ){
				IssuerAndSerialNumber ias = new IssuerAndSerialNumber(certObjArray[i].getIssuerDnName(), certObjArray[i].getSerialNumber());
				RecipientIdentifier recipId = new RecipientIdentifier(ias);
				AlgorithmIdentifier keyEncAlg = new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption);
				Cipher cipher;
				cipher = Cipher.getInstance("RSA", "Eldelor");
				cipher.init(Cipher.ENCRYPT_MODE, certObjArray[i]);
				byte[] encKey = cipher.doFinal(key);
				DEROctetString dosEncKey = new DEROctetString(encKey);
                KeyTransRecipientInfo recipInfo = new KeyTransRecipientInfo(recipId, keyEncAlg, dosEncKey);
				recipientInfos.add(new RecipientInfo(recipInfo));
			}
			BERSet dosRecipientInfos = new BERSet(recipientInfos);

			// 대칭키로 평문을 암호화
			SecretKeySpec secretKeySpec = new SecretKeySpec(key, algorithm);
			Cipher cipher = Cipher.getInstance(algorithm+"/CBC/PKCS5Padding", "Eldelor");
			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
			byte[] encContent = cipher.doFinal(inStream);

			// 평문 데이터의 Encryption 알고리즘 설정
			AlgorithmIdentifier algId = null;
			if( algorithm.equals("DES") ){
				algId = new AlgorithmIdentifier(OIWObjectIdentifiers.desCBC, new DEROctetString(iv));
			}else if( algorithm.equals("SEED")){
				algId = new AlgorithmIdentifier(KISAObjectIdentifiers.seedCBC, new DEROctetString(iv));
			}else if( algorithm.equals("DESEDE")){
				algId = new AlgorithmIdentifier(PKCSObjectIdentifiers.des_EDE3_CBC, new DEROctetString(iv));
			}else if( algorithm.equals("ARIA")){
				algId = new AlgorithmIdentifier(KISAObjectIdentifiers.ariaCBC, new DEROctetString(iv));
			}else{
				JCEUtil.setErrorcode("60004");
				throw new OIDNotFoundException( "(EldeLor) envelopedData's CipherAlgorithm is not defined, " + algorithm);
			}

			// EncryptedContentInfo 생성
			EncryptedContentInfo encryptedContentInfo = new EncryptedContentInfo(ENVELOPED_DATA, algId, new DEROctetString(encContent));
			AlgorithmIdentifier digestAlgId;
			AlgorithmIdentifier signatureAlgId;
			Signature signature;
			// The signature scheme is chosen from mdalgorithm and the sender key's algorithm with
			// the same rules as signedData.
			String sign_algorithm = sendPri.getAlgorithm();
			
			
			if (mdalgorithm.equals("MD5")) {
				digestAlgId = new AlgorithmIdentifier(PKCSObjectIdentifiers.md5);
				signatureAlgId = new AlgorithmIdentifier(PKCSObjectIdentifiers.md5WithRSAEncryption);
				signature = Signature.getInstance("MD5WITHRSA", "Eldelor");
		  	} else if (mdalgorithm.equals("SHA1")) {
			  	digestAlgId = new AlgorithmIdentifier(OIWObjectIdentifiers.idSHA1);
		  		if (sign_algorithm.equals("RSA")) {
					signatureAlgId = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha1WithRSAEncryption);
					signature = Signature.getInstance("SHA1WITHRSA", "Eldelor");
				}
				else if (sign_algorithm.equals("KCDSA")) {
					signatureAlgId = new AlgorithmIdentifier(KISAObjectIdentifiers.kcdsaWithHAS160);
					signature = Signature.getInstance("KCDSAWITHHAS160", "Eldelor");
				}
				else {
					signature = null;
					signatureAlgId = null;
				}
			}
			else if (mdalgorithm.equals("SHA256")) {
				digestAlgId = new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256);
			if (sign_algorithm.equals("RSA")) {
				signatureAlgId = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption);
				signature = Signature.getInstance("SHA256WITHRSA", "Eldelor");
			}
			else if (sign_algorithm.equals("KCDSA")) {
				signatureAlgId = new AlgorithmIdentifier(KISAObjectIdentifiers.kcdsa1);
				signature = Signature.getInstance("SHA256WithKCDSA", "Eldelor");
			}
			else {
				signature = null;
				signatureAlgId = null;
			}
		  }else{
		  	JCEUtil.setErrorcode("60003");
			throw new OIDNotFoundException( "(EldeLor) signedData's MD algorithm is not defined : " + mdalgorithm);
		  }
            // The signature covers the plaintext input, not the ciphertext, and is then encrypted
            // as its own CBC message under the same key and IV; processSignedAndEnvelopedData
            // decrypts it the same way and verifies it against the decrypted content.
            signature.initSign(sendPri);
            signature.update(inStream);
            byte[] signedBytes = signature.sign();
			// 서명값을 대칭키로 암호화
            cipher = Cipher.getInstance(algorithm+"/CBC/PKCS5Padding", "Eldelor");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
            encContent = cipher.doFinal(signedBytes);
			// The signer is named by issuer and serial from the sender's certificate structure,
			// and that structure is the only certificate placed in the packet, which the reader
			// uses to verify.
			X509CertificateStructure cs = ((X509CertificateObject)sendCert).getCertificate();
			IssuerAndSerialNumber ias = new IssuerAndSerialNumber(cs.getIssuer(), cs.getSerialNumber().getValue());
			SignerIdentifier signerId = new SignerIdentifier(ias);
			SignerInfo signerInfo = new SignerInfo(signerId, digestAlgId, null, signatureAlgId, new DEROctetString(encContent), null);
			ASN1EncodableVector v3 = new ASN1EncodableVector();
			v3.add(signerInfo);
			BERSet dosSignerInfos = new BERSet(v3);
			// Recipients, the one digest algorithm, the encrypted content, the sender certificate
			// and the single SignerInfo form a SignedAndEnveloped wrapped in a ContentInfo of that
			// type.
			result = new ContentInfo(SIGNEDANDENVELOPED_DATA, new SignedAndEnveloped(dosRecipientInfos, new BERSet(digestAlgId), encryptedContentInfo, new BERSet(cs), dosSignerInfos)).getDEREncoded();
		}catch( Exception e ){
			if( JCEUtil.getErrorcode() == 0 ){
				JCEUtil.setErrorcode("60013");
			}
			throw new PKCS7Exception("(EldeLor) PKCS7 : signedAndEnvelopedData's Generate error    "+ e.toString());
		}
		return result;
	}

	/**
	 * 미리 생성된 서명값으로 SignedAndEnvelopedData 타입 PKCS7 생성 함수 (SHA1 with RSA)
	 * @param inStream  : 처리될 데이터
	 * @param sign_value : 송신자의 서명값
	 * @param sendCert  : 송신자의 공개키 인증서
	 * @param recvCert  : 수신자의 공개키 인증서(배열로 처리되기 때문에 1개만 필요해도 배열에 넣어야 함) 
	 * @param algorithm : Symmetric 알고리즘 (DES/DESEDE/ARIA/SEED)
	 * @param mdalgorithm : Hashing 알고리즘 (널 검사에만 사용)
	 * @return byte[] 생성 된 DER
	 * @throws PKCS7Exception 입력값이 널이거나 생성 에러
	 * @throws OIDNotFoundException algorithm 의 종류가 DES/DESEDE/ARIA/SEED 가 아닐경우
	 */
	public static byte[] signedAndEnvelopedData( byte[] inStream, byte[] sign_value, Certificate sendCert, 
								Certificate[] recvCert, String algorithm, String mdalgorithm )  throws PKCS7Exception, Exception{
		// Takes a finished signature instead of a sender key: there is no key check, mdalgorithm
		// is only checked for null, and the SHA1 and RSA identifiers are fixed.
		byte[] result = null;

		if( inStream == null ){
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception("(EldeLor) signedAndEnvelopedData's input value is null");
		}
		if( sendCert == null ){
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception("(EldeLor) signedAndEnvelopedData's Sender certificate is null");
		}
		if( recvCert == null ){
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception("(EldeLor) signedAndEnvelopedData's Recipient certificate is null");
		}
		if( algorithm == null ){
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception("(EldeLor) signedAndEnvelopedData's Cipher Algorithm value is null");
		}
		if( mdalgorithm == null ){
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception("(EldeLor) signedAndEnvelopedData's MD Algorithm value is null");
		}

		// 대칭키의 사이즈 설정
		int keySize;
		int ivSize;

		if( algorithm.equals("DES") ){
			keySize = 8;
			ivSize = 8;
		}else if( algorithm.equals("SEED")){
			keySize = 16;
			ivSize = 16;
		}else if( algorithm.equals("DESEDE")){
			keySize = 24;
			ivSize = 8;
		}else if( algorithm.equals("ARIA")){
			keySize = 16;
			ivSize = 16;
		}else{
			JCEUtil.setErrorcode("60004");
			// As in the key-signing overload, an unknown cipher name throws OIDNotFoundException
			// before the try, unwrapped.
			throw new OIDNotFoundException( "(EldeLor) signedAndEnvelopedData : Cipher Algorithm is not defined : " + algorithm);
		}

		try{
			// 대칭키와 IV값을 생성 (보안상 Random 값 사용)
			byte[] key = new byte[keySize];
			byte[] iv = new byte[ivSize];
			SecureRandom secureRandom = new SecureRandom();
			secureRandom.nextBytes(key);
			secureRandom.nextBytes(iv);

			// 대칭키 교환을 위한 공개키 Certification 처리
			X509CertificateObject[] certObjArray;

			certObjArray = new X509CertificateObject[recvCert.length];

			for( int i = 0; i < recvCert.length; i++ ){
				certObjArray[i] = (X509CertificateObject)recvCert[i];
			}
			
			// 수신자의 대칭키를 설정
			ASN1EncodableVector recipientInfos = new ASN1EncodableVector();
			for( int i = 0; i < certObjArray.length; i++ ){
				IssuerAndSerialNumber ias = new IssuerAndSerialNumber(certObjArray[i].getIssuerDnName(), certObjArray[i].getSerialNumber());
				RecipientIdentifier recipId = new RecipientIdentifier(ias);
				AlgorithmIdentifier keyEncAlg = new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption);
				Cipher cipher;
				cipher = Cipher.getInstance("RSA", "Eldelor");
				cipher.init(Cipher.ENCRYPT_MODE, certObjArray[i]);
				byte[] encKey = cipher.doFinal(key);
				DEROctetString dosEncKey = new DEROctetString(encKey);
                KeyTransRecipientInfo recipInfo = new KeyTransRecipientInfo(recipId, keyEncAlg, dosEncKey);
				recipientInfos.add(new RecipientInfo(recipInfo));
			}
			BERSet dosRecipientInfos = new BERSet(recipientInfos);

			// 대칭키로 평문을 암호화
			SecretKeySpec secretKeySpec = new SecretKeySpec(key, algorithm);
			Cipher cipher = Cipher.getInstance(algorithm+"/CBC/PKCS5Padding", "Eldelor");
			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
			byte[] encContent = cipher.doFinal(inStream);

			// 평문 데이터의 Encryption 알고리즘 설정
			AlgorithmIdentifier algId = null;
			if( algorithm.equals("DES") ){
				algId = new AlgorithmIdentifier(OIWObjectIdentifiers.desCBC, new DEROctetString(iv));
			}else if( algorithm.equals("SEED")){
				algId = new AlgorithmIdentifier(KISAObjectIdentifiers.seedCBC, new DEROctetString(iv));
			}else if( algorithm.equals("DESEDE")){
				algId = new AlgorithmIdentifier(PKCSObjectIdentifiers.des_EDE3_CBC, new DEROctetString(iv));
			}else if( algorithm.equals("ARIA")){
				algId = new AlgorithmIdentifier(KISAObjectIdentifiers.ariaCBC, new DEROctetString(iv));
			}else{
				JCEUtil.setErrorcode("60004");
				throw new OIDNotFoundException( "(EldeLor) envelopedData's CipherAlgorithm is not defined, " + algorithm);
			}

			// EncryptedContentInfo 생성
			EncryptedContentInfo encryptedContentInfo = new EncryptedContentInfo(ENVELOPED_DATA, algId, new DEROctetString(encContent));
			// These identifiers are SHA1 with RSA whatever mdalgorithm says, so sign_value must be
			// a SHA1withRSA signature over inStream for the reader's check to pass.
			AlgorithmIdentifier digestAlgId = new AlgorithmIdentifier(OIWObjectIdentifiers.idSHA1);
			AlgorithmIdentifier signatureAlgId = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha1WithRSAEncryption);
			// 서명값을 대칭키로 암호화
            cipher = Cipher.getInstance(algorithm+"/CBC/PKCS5Padding", "Eldelor");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
            // sign_value is encrypted under the same key and IV as the content, in a freshly
            // initialised cipher.
            encContent = cipher.doFinal(sign_value);
			X509CertificateStructure cs = ((X509CertificateObject)sendCert).getCertificate();
			IssuerAndSerialNumber ias = new IssuerAndSerialNumber(cs.getIssuer(), cs.getSerialNumber().getValue());
			SignerIdentifier signerId = new SignerIdentifier(ias);
			SignerInfo signerInfo = new SignerInfo(signerId, digestAlgId, null, signatureAlgId, new DEROctetString(encContent), null);
			ASN1EncodableVector v3 = new ASN1EncodableVector();
			v3.add(signerInfo);
			BERSet dosSignerInfos = new BERSet(v3);
			SignedAndEnveloped sae = new SignedAndEnveloped(dosRecipientInfos, new BERSet(digestAlgId), encryptedContentInfo, new BERSet(cs), dosSignerInfos);
			ContentInfo content = new ContentInfo(SIGNEDANDENVELOPED_DATA, sae);
			result = content.getDEREncoded();
		}catch( Exception e ){
			if( JCEUtil.getErrorcode() == 0 ){
				JCEUtil.setErrorcode("60013");
			}
			throw new PKCS7Exception("(EldeLor) PKCS7 : signedAndEnvelopedData's Generate error    "+ e.toString());
		}
		return result;
	}

	/**
	 * 미리 생성된 서명값으로 SignedAndEnvelopedData 타입 PKCS7 생성 함수 (SHA1 with RSA)
	 * @param inStream  : 처리될 데이터
	 * @param sendCert  : 송신자의 공개키 인증서
	 * @param sign_value : 송신자의 서명값
	 * @param recvCert  : 수신자의 공개키 인증서(배열로 처리되기 때문에 1개만 필요해도 배열에 넣어야 함) 
	 * @param algorithm : Symmetric 알고리즘 (DES/DESEDE/ARIA/SEED)
	 * @param mdalgorithm : Hashing 알고리즘 (널 검사에만 사용)
	 * @return byte[] 생성 된 DER
	 * @throws PKCS7Exception 입력값이 널이거나 생성 에러
	 * @throws OIDNotFoundException algorithm 의 종류가 DES/DESEDE/ARIA/SEED 가 아닐경우
	 */
	public static byte[] signedAndEnvelopedData( byte[] inStream, Certificate sendCert, byte[] sign_value, 
								Certificate[] recvCert, String algorithm, String mdalgorithm )  throws PKCS7Exception, Exception{
		// Same steps as the overload above with sendCert and sign_value in swapped order; the
		// parameter types decide which of the two a call reaches.
		byte[] result = null;

		if( inStream == null ){
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception("(EldeLor) signedAndEnvelopedData's input value is null");
		}
		if( sendCert == null ){
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception("(EldeLor) signedAndEnvelopedData's Sender certificate is null");
		}
		if( recvCert == null ){
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception("(EldeLor) signedAndEnvelopedData's Recipient certificate is null");
		}
		if( algorithm == null ){
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception("(EldeLor) signedAndEnvelopedData's Cipher Algorithm value is null");
		}
		if( mdalgorithm == null ){
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception("(EldeLor) signedAndEnvelopedData's MD Algorithm value is null");
		}

		// 대칭키의 사이즈 설정
		int keySize;
		int ivSize;

		if( algorithm.equals("DES") ){
			keySize = 8;
			ivSize = 8;
		}else if( algorithm.equals("SEED")){
			keySize = 16;
			ivSize = 16;
		}else if( algorithm.equals("DESEDE")){
			keySize = 24;
			ivSize = 8;
		}else if( algorithm.equals("ARIA")){
			keySize = 16;
			ivSize = 16;
		}else{
			JCEUtil.setErrorcode("60004");
			throw new OIDNotFoundException( "(EldeLor) signedAndEnvelopedData : Cipher Algorithm is not defined : " + algorithm);
		}

		try{
			// 대칭키와 IV값을 생성 (보안상 Random 값 사용)
			byte[] key = new byte[keySize];
			byte[] iv = new byte[ivSize];
			SecureRandom secureRandom = new SecureRandom();
			secureRandom.nextBytes(key);
			secureRandom.nextBytes(iv);

			// 대칭키 교환을 위한 공개키 Certification 처리
			X509CertificateObject[] certObjArray;

			certObjArray = new X509CertificateObject[recvCert.length];

			for( int i = 0; i < recvCert.length; i++ ){
				certObjArray[i] = (X509CertificateObject)recvCert[i];
			}
			
			// 수신자의 대칭키를 설정
			ASN1EncodableVector recipientInfos = new ASN1EncodableVector();
			for( int i = 0; i < certObjArray.length; i++ ){
				IssuerAndSerialNumber ias = new IssuerAndSerialNumber(certObjArray[i].getIssuerDnName(), certObjArray[i].getSerialNumber());
				RecipientIdentifier recipId = new RecipientIdentifier(ias);
				AlgorithmIdentifier keyEncAlg = new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption);
				Cipher cipher;
				cipher = Cipher.getInstance("RSA", "Eldelor");
				cipher.init(Cipher.ENCRYPT_MODE, certObjArray[i]);
				byte[] encKey = cipher.doFinal(key);
				DEROctetString dosEncKey = new DEROctetString(encKey);
                KeyTransRecipientInfo recipInfo = new KeyTransRecipientInfo(recipId, keyEncAlg, dosEncKey);
				recipientInfos.add(new RecipientInfo(recipInfo));
			}
			BERSet dosRecipientInfos = new BERSet(recipientInfos);

			// 대칭키로 평문을 암호화
			SecretKeySpec secretKeySpec = new SecretKeySpec(key, algorithm);
			Cipher cipher = Cipher.getInstance(algorithm+"/CBC/PKCS5Padding", "Eldelor");
			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
			byte[] encContent = cipher.doFinal(inStream);

			// 평문 데이터의 Encryption 알고리즘 설정
			AlgorithmIdentifier algId = null;
			if( algorithm.equals("DES") ){
				algId = new AlgorithmIdentifier(OIWObjectIdentifiers.desCBC, new DEROctetString(iv));
			}else if( algorithm.equals("SEED")){
				algId = new AlgorithmIdentifier(KISAObjectIdentifiers.seedCBC, new DEROctetString(iv));
			}else if( algorithm.equals("DESEDE")){
				algId = new AlgorithmIdentifier(PKCSObjectIdentifiers.des_EDE3_CBC, new DEROctetString(iv));
			}else if( algorithm.equals("ARIA")){
				algId = new AlgorithmIdentifier(KISAObjectIdentifiers.ariaCBC, new DEROctetString(iv));
			}else{
				JCEUtil.setErrorcode("60004");
				throw new OIDNotFoundException( "(EldeLor) envelopedData's CipherAlgorithm is not defined, " + algorithm);
			}

			// EncryptedContentInfo 생성
			EncryptedContentInfo encryptedContentInfo = new EncryptedContentInfo(ENVELOPED_DATA, algId, new DEROctetString(encContent));
			AlgorithmIdentifier digestAlgId = new AlgorithmIdentifier(OIWObjectIdentifiers.idSHA1);
			AlgorithmIdentifier signatureAlgId = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha1WithRSAEncryption);
			// 서명값을 대칭키로 암호화
            cipher = Cipher.getInstance(algorithm+"/CBC/PKCS5Padding", "Eldelor");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
            // The supplied signature is encrypted under the content's key and IV, as the reader
            // expects.
            encContent = cipher.doFinal(sign_value);
			X509CertificateStructure cs = ((X509CertificateObject)sendCert).getCertificate();
			IssuerAndSerialNumber ias = new IssuerAndSerialNumber(cs.getIssuer(), cs.getSerialNumber().getValue());
			SignerIdentifier signerId = new SignerIdentifier(ias);
			SignerInfo signerInfo = new SignerInfo(signerId, digestAlgId, null, signatureAlgId, new DEROctetString(encContent), null);
			ASN1EncodableVector v3 = new ASN1EncodableVector();
			v3.add(signerInfo);
			BERSet dosSignerInfos = new BERSet(v3);
			SignedAndEnveloped sae = new SignedAndEnveloped(dosRecipientInfos, new BERSet(digestAlgId), encryptedContentInfo, new BERSet(cs), dosSignerInfos);
			ContentInfo content = new ContentInfo(SIGNEDANDENVELOPED_DATA, sae);
			result = content.getDEREncoded();
		}catch( Exception e ){
			if( JCEUtil.getErrorcode() == 0 ){
				JCEUtil.setErrorcode("60013");
			}
			throw new PKCS7Exception("(EldeLor) PKCS7 : signedAndEnvelopedData's Generate error    "+ e.toString());
		}
		return result;
	}

	/**
	 * SignedAndEnvelopedData 타입 PKCS7 생성 함수 (기본 디렉토리 아래 path 의 송신자 서명용 인증서와 개인키를 읽어서 처리)
	 * @param inStream  : 처리될 데이터
	 * @param path	  : 기본 디렉토리 아래의 인증서 저장 디렉토리 명
	 * @param password  : 송신자의 개인키 패스워드
	 * @param recvCert  : 수신자의 공개키 인증서(배열로 처리되기 때문에 1개만 필요해도 배열에 넣어야 함) 
	 * @param algorithm : Symmetric 알고리즘
	 * @param mdalgorithm : Hashing 알고리즘
	 * @return byte[] 생성 된 DER
	 * @throws PKCS7Exception 입력값이 널이거나 생성 에러
	 */
	public static byte[] signedAndEnvelopedData( byte[] inStream, String path, char[] password, Certificate[] recvCert, String algorithm, String mdalgorithm )  throws PKCS7Exception{
		// Reads the sender's signing certificate and key from baseDir/path using the signCert and
		// signPri names, then delegates; this catch rewraps every failure, OIDNotFoundException
		// included, as PKCS7Exception and records no code of its own.
		byte[] result = null;

		try{
			if( path == null ){
				JCEUtil.setErrorcode("20007");
				throw new PKCS7Exception("(EldeLor) signedAndEnvelopedData's subjectDN value is null");
			}
			if( password == null ){
				JCEUtil.setErrorcode("20007");
				throw new PKCS7Exception("(EldeLor) signedAndEnvelopedData's password value is null");
			}

			// The parts are joined with "/" regardless of platform, unlike getCetificatePath,
			// which uses File.separator.
			Certificate sendCert = JCEUtil.readCertificate( baseDir + "/" + path + "/" + signCert );
			PrivateKey sendPri = JCEUtil.readPrivateKey( new String(password), baseDir + "/" + path + "/" + signPri );
			result = signedAndEnvelopedData( inStream, sendCert, sendPri, recvCert, algorithm, mdalgorithm );
		}catch( Exception e ){
			throw new PKCS7Exception("(EldeLor) PKCS7 : signedAndEnvelopedData's Generate error    "+ e.toString());
		}
		return result;
	}

	private static byte[] processData( DEREncodable encodeData) throws PKCS7Exception
	{
		byte[] resultData = null;

		try {
			if( encodeData == null ){
				JCEUtil.setErrorcode("20007");
				throw new PKCS7Exception("(EldeLor) getData' input value is null");
			}

			// The Data content must be an OCTET STRING; its octets are returned unchanged, so a
			// packet from data gives back the original bytes.
			resultData = ASN1OctetString.getInstance(encodeData.getDERObject()).getOctets();
			return resultData;
		}catch( Exception e ){
			KCaseLogging.print( e );
			if( JCEUtil.getErrorcode() == 0 ){
				JCEUtil.setErrorcode("60012");
			}
			throw new PKCS7Exception("(EldeLor) PKCS7 : Data get error    " + e.toString());
		}
	}

	private static byte[] processEncryptedData( DEREncodable encodeData, char[] password ) throws PKCS7Exception{
		try{
			if( encodeData == null){
				JCEUtil.setErrorcode("20007");
				throw new PKCS7Exception("(EldeLor) getEncryptedData's input value is null");
			}
			if( password == null){
				JCEUtil.setErrorcode("20007");
				throw new PKCS7Exception("(EldeLor) getEncryptedData's password value is null");
			}
			// The content is re-encoded and parsed again as a SEQUENCE before EncryptedData reads
			// it.
			EncryptedData encData = EncryptedData.getInstance(ASN1Sequence.getInstance(encodeData.getDERObject().getEncoded()));
			EncryptedContentInfo dos = encData.getEncryptedContentInfo();
			AlgorithmIdentifier ai = dos.getContentEncryptionAlgorithm();

			PBEKeySpec keySpec = new PBEKeySpec(password);
			// Salt and iteration count come from the packet, such as the 8-byte salt and 1024
			// written by encryptedData, so only the password must be supplied.
			PBEParameter param = PBEParameter.getInstance(ai.getParameters());
			PBEParameterSpec pbeParamSpec = new PBEParameterSpec(param.getSalt(), param.getIterationCount().intValue());
			ASN1ObjectIdentifier objId = ai.getAlgorithm();
			SecretKeyFactory factory;
			Cipher cipher;
			// Maps the stored OID back to the PBE name encryptedData used; JCA names match without
			// regard to case, so the two SEED spellings reach the same service.
			if( objId.equals( DEFAULT_ALGORITHM_OID) ){
				factory = SecretKeyFactory.getInstance( "PBEWithSHA1AndDES", "Eldelor");
				cipher = Cipher.getInstance( "PBEWithSHA1AndDES", "Eldelor");
			}else if( objId.equals( SEED1 ) ){
				factory = SecretKeyFactory.getInstance( "PBEWithSHA1AndSEED", "Eldelor");
				cipher = Cipher.getInstance( "PBEWITHSHA1ANDSEED", "Eldelor");
			}else if( objId.equals( DESEDE ) ){
				factory = SecretKeyFactory.getInstance( "PBEWithSHAAnd3-KeyTripleDES-CBC", "Eldelor");
				cipher = Cipher.getInstance( "PBEWithSHAAnd3-KeyTripleDES-CBC", "Eldelor");
			}else{
				JCEUtil.setErrorcode("60004");
				throw new OIDNotFoundException( "(EldeLor) getEncryptedData's cipher algoirthm is not exist " + objId );
			}

			cipher.init( Cipher.DECRYPT_MODE, factory.generateSecret(keySpec), pbeParamSpec);

			// Any failure from key derivation to doFinal is reported with 60012 unless a more
			// specific code was recorded.
			return cipher.doFinal( dos.getEncryptedContent().getOctets() );
		}catch( Exception e ){
			KCaseLogging.print( e );
			if( JCEUtil.getErrorcode() == 0 ){
				JCEUtil.setErrorcode("60012");
			}
			throw new PKCS7Exception("(EldeLor) PKCS7 : getEncryptedData's encrypted data Get Error    " +e.toString() );
		}
	}

	private static byte[] processEnvelopedData(DEREncodable encodeData, String subjectDN, char[] password ) throws PKCS7Exception{
		if( subjectDN == null ){
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception("(EldeLor) getEnvelopedData's subjectDN value is null");
		}
		if( password == null ){
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception("(EldeLor) getEnvelopedData's password value is null");
		}
	
		try{
			// Uses the key-exchange pair (isSignCert false): the kmPri file under
			// baseDir/subjectDN is decrypted with the password, and kmCert supplies the issuer and
			// serial used to find the recipient entry.
			PrivateKey kmPri = getPrivateKeyFromDir( baseDir, subjectDN, password, false );
			X509CertificateObject kmCert = getCertFromDir( baseDir, subjectDN, false );
			return decyptContent( encodeData, kmCert, kmPri );
		}catch( Exception e ){
			// Only the message is kept; the code recorded by the readers or decyptContent stays in
			// place.
			throw new PKCS7Exception("getEnvelopedData() : " + e.getMessage());
		}
	}

	private static byte[] processEnvelopedData( DEREncodable encodeData, Certificate cert, PrivateKey pri ) throws PKCS7Exception, OIDNotFoundException, Exception {
		if( encodeData == null){
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception("(EldeLor) getEnvelopedData's input is null");
		}
		if( cert == null ){
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception("(EldeLor) getEnvelopedData's Certificate is null");
		}
		if( pri == null){
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception("(EldeLor) getEnvelopedData's private key is null");
		}

		// After the null checks, decryption is shared with the directory-based overload.
		return decyptContent( encodeData, cert, pri );
	}

	/**
	 * Finds the caller's entry among the key-transport recipients, unwraps the session key with
	 * the private key, then decrypts the content with the cipher and IV named in the packet.
	 */
	private static byte[] decyptContent( DEREncodable encodeData, Certificate cert, PrivateKey pri ) throws PKCS7Exception, OIDNotFoundException, Exception {
		// ASN1Sequence.getInstance accepts both the inner content from verifyPKCS7 and the bare
		// object read by verifyPKCS7CMS.
		EnvelopedData encData = EnvelopedData.getInstance(ASN1Sequence.getInstance(encodeData));
		Enumeration em = encData.getRecipientInfos().getObjects();
		RecipientInfo recipient = null;
		KeyTransRecipientInfo info = null;

		boolean matched = false;
		// Recipients are scanned in order; tagged choices, which are not key transport, are
		// skipped, and the first untagged entry whose serial equals the certificate's and whose
		// issuer, rendered by DN.getAltDN, equals the certificate's issuer name ignoring case is
		// taken.
		while( em.hasMoreElements() ){
			recipient = RecipientInfo.getInstance((ASN1Encodable)em.nextElement());
			if( !recipient.isTagged() ){
				info = (KeyTransRecipientInfo)recipient.getInfo();
				IssuerAndSerialNumber ias = (IssuerAndSerialNumber)info.getRecipientIdentifier().getId();
				RDN[] certRdn = ias.getName().getRDNs();
				
				if(((X509CertificateObject)cert).getSerialNumber().equals(ias.getSerialNumber().getValue()) &&
					((X509CertificateObject)cert).getIssuerDN().getName().equalsIgnoreCase( DN.getAltDN( certRdn ))) {
					matched = true;
					break;
				}
			}
		}

		// After the loop recipient is the last entry examined: on a match it is the untagged
		// match, so only an unmatched scan ending on a tagged entry gives the unsupported-tag
		// message, and any other unmatched scan gives Invalid Recepient.
		if( recipient.isTagged() ){
			throw new PKCS7Exception( "(EldeLor) getEnvelopedData() : unsupported receipientInfo choice tag" );
		}
		if( !matched ){
			throw new PKCS7Exception( "(EldeLor) getEnvelopedData() : Invalid Recepient" );
		}
		// 키교환용 Public 키 쌍의 Private 키를 이용하여 대칭키를 얻어줌

		byte[] key = info.getEncryptedKey().getOctets();
		if ( key == null ) {
			JCEUtil.setErrorcode("30034");
			throw new PKCS7Exception("(EldeLor) getEnvelopedData's encryptedkey is null");
		}
		byte[] finkey;
		try {
			// OAEP-wrapped keys, as written by envelopedDataCMS, need the OAEP transform; any
			// other key-encryption OID, such as rsaEncryption from envelopedData, is unwrapped
			// with plain RSA.
			Cipher cipher = Cipher.getInstance(PKCSObjectIdentifiers.id_RSAES_OAEP.equals(info.getKeyEncryptionAlgorithm().getAlgorithm()) ? "RSA/NONE/OAEPPadding" : "RSA","Eldelor");
			cipher.init(Cipher.DECRYPT_MODE, pri);
			finkey = cipher.doFinal(key);
		} catch( Exception e ) {
			throw new PKCS7Exception("(EldeLor) getEnvelopedData's Sessionkey decrypt " + e.getMessage());
		}

		// encryptedcont를 구함
		EncryptedContentInfo dos = encData.getEncryptedContentInfo();
		AlgorithmIdentifier ai = dos.getContentEncryptionAlgorithm();
		ASN1ObjectIdentifier objId = ai.getAlgorithm();
		try {
			String algorithm;
			Cipher cipher;
			SecretKeySpec secretKeySpec;
			// The content OID selects the cipher, mirroring the builders: desCBC to DES, seedCBC
			// to SEED, des_EDE3_CBC to DESEDE, ariaCBC to ARIA, all CBC with PKCS5 padding, and
			// the unwrapped bytes are used directly as the secret key.
			if( objId.equals(OIWObjectIdentifiers.desCBC)){
				algorithm = "DES";
				cipher = Cipher.getInstance(algorithm+"/CBC/PKCS5Padding", "Eldelor");
				secretKeySpec = new SecretKeySpec(finkey, "DES");
			}else if( objId.equals( KISAObjectIdentifiers.seedCBC ) ){
				algorithm = "SEED";
				cipher = Cipher.getInstance(algorithm+"/CBC/PKCS5Padding", "Eldelor");
				secretKeySpec = new SecretKeySpec(finkey, "SEED");
			}else if( objId.equals( PKCSObjectIdentifiers.des_EDE3_CBC ) ){
				algorithm = "DESEDE";
				cipher = Cipher.getInstance(algorithm+"/CBC/PKCS5Padding", "Eldelor");
				secretKeySpec = new SecretKeySpec(finkey, "DESEDE");
			}else if( objId.equals( KISAObjectIdentifiers.ariaCBC ) ){
				algorithm = "ARIA";
				cipher = Cipher.getInstance(algorithm+"/CBC/PKCS5Padding", "Eldelor");
				secretKeySpec = new SecretKeySpec(finkey, "ARIA");
			}else{
				JCEUtil.setErrorcode("60004");
				throw new OIDNotFoundException ( "(EldeLor)getEnvelopedData's CipherAlgorithm is not exist" + objId.toString() );
			}
			byte[] iv = null;
			try {
				// The IV is the OCTET STRING parameter the builders stored beside the OID.
				iv = ASN1OctetString.getInstance(ai.getParameters()).getOctets();
			} catch ( Exception e ) {
				iv = "0123456789012345".getBytes();
			}
			byte[] content = dos.getEncryptedContent().getOctets();
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
			// doFinal removes the PKCS5 padding, so the result has the original plaintext length.
			return cipher.doFinal(content);
		} catch( Exception e ) {
			throw new PKCS7Exception("(EldeLor) getEnvelopedData's Decrypt encryptedcont " + e.getMessage());
		}
	}

	private static byte[] processSignedData( DEREncodable encodeData ) throws PKCS7Exception {
		byte[] result = null;
		SignedData container;
		AlgorithmIdentifier digestAlgorithm = null;
		byte[] encryptDigest = null;
		ASN1Set authAttrs = null;
		AlgorithmIdentifier digestEncryptionAlgorithm = null;
		Certificate usercert = null;
		byte[] originalValue = null;

		try {
			container = SignedData.getInstance(ASN1Sequence.getInstance(encodeData));
			Enumeration e = container.getSignerInfos().getObjects();
			// Only the first SignerInfo is used; its signature algorithm, signature bytes,
			// authenticated attributes and digest algorithm drive all the checks below.
			if( e != null && e.hasMoreElements() ){
				SignerInfo dos = SignerInfo.getInstance((DEREncodable)e.nextElement());
				digestEncryptionAlgorithm = dos.getDigestEncryptionAlgorithm();
				ASN1OctetString signed = dos.getEncryptedDigest();
				encryptDigest = signed.getOctets();
				authAttrs = dos.getAuthenticatedAttributes();
				digestAlgorithm = dos.getDigestAlgorithm();
			}

			// Only the first certificate is taken, and only when it is a SEQUENCE, so the signer's
			// certificate must come first in the set, as signedData writes it.
			e = container.getCertificates().getObjects();
			if (e != null && e.hasMoreElements()) {
				Object o = e.nextElement();

				DERObject derObject = ((DEREncodable)o).getDERObject();
				if( derObject instanceof ASN1Sequence ){
					 byte[] encoded = X509CertificateStructure.getInstance(derObject).getEncoded();

					 CertificateFactory certFactory = CertificateFactory.getInstance("X.509","Eldelor");
					 usercert = certFactory.generateCertificate(new ByteArrayInputStream(encoded));
				}
			}

			// 60027 when the packet yields no usable certificate.
			if( usercert == null ){
				JCEUtil.setErrorcode("60027");
				throw new CertException("(EldeLor) getSignedData's usercert is null" );
			}

			boolean signed = false;
			// With authenticated attributes, the signature covers the DER encoding of the
			// attribute set and the content is checked afterwards against its messageDigest
			// attribute; without them, as signedData builds it, the signature covers the
			// encapsulated content bytes directly.
			if (authAttrs != null) {
				signed = true;
				try{
				    originalValue = authAttrs.getDEREncoded();
				}catch( Exception ie ){
					// 인코딩 실패는 무시 (아래에서 원문 없음으로 처리)
				}
			}else{
				if( container.getEncapContentInfo() != null ){
					originalValue = ASN1OctetString.getInstance(container.getEncapContentInfo().getContent()).getOctets();
				}
			}

			if (originalValue == null) {
				JCEUtil.setErrorcode("60026");
				throw new PKCS7Exception( "(EldeLor) getSignedData's originalValues is null" );
			}

			if ( encryptDigest == null ) {
				JCEUtil.setErrorcode("300015");
				throw new PKCS7Exception( "(EldeLor) getSignedData's signedValues is null" );
			}

			// The verifier is chosen from the digest and signature OIDs and initialised with the
			// certificate taken from the packet.
			Signature sgn = getSignClassForSignedData(digestAlgorithm, digestEncryptionAlgorithm);
			sgn.initVerify(usercert);
			sgn.update(originalValue);
			// verify
			if( !sgn.verify(encryptDigest) ){
				JCEUtil.setErrorcode("50024");
			  	throw new PKCS7Exception("(EldeLor) getSignedData's signvalue is different, DigestAlgorithm : " + digestAlgorithm.toString() +
			  		", SignAlgorithm : " + sgn.getAlgorithm() );
			}

			// For attribute-signed packets the content digest is recomputed with the signer's
			// digest algorithm and compared with the messageDigest attribute; SHA-256, for
			// example, gives 32 bytes to compare, and a missing attribute makes
			// getMessageDigestAttr return null, which MessageDigest.isEqual treats as unequal, so
			// 50024 is raised.
			if (signed && container.getEncapContentInfo() != null ) {
				result = ASN1OctetString.getInstance(container.getEncapContentInfo().getContent()).getOctets();
				if( !MessageDigest.isEqual( getMessageDigestAttr(authAttrs), getDigestForSignedData(digestAlgorithm).digest(result) ) ){
					JCEUtil.setErrorcode("50024");
					throw new PKCS7Exception("(EldeLor) getSignedData's message digest is different");
				}
			}else{
				// Without attributes, the verified content itself is returned.
				result = originalValue;
			}

			return result;
		}catch( Exception e ){
			if( JCEUtil.getErrorcode() == 0 ){
				JCEUtil.setErrorcode("60012");
			}
			throw new PKCS7Exception("(EldeLor) PKCS7 : getSignedData type get error :     " + e.toString() );
		}
	}

	/**
	 * Works in two phases: the first finds the caller's recipient entry, unwraps the session key
	 * and decrypts the content; the second decrypts the signature with the same key and IV and
	 * verifies it over that plaintext with the packet's certificate.
	 */
	private static byte[] processSignedAndEnvelopedData( DEREncodable encodeData, Certificate cert, PrivateKey pri ) throws PKCS7Exception
	{
		byte[] result = null;

		if( encodeData == null){
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception("(EldeLor) getSignedAndEnvelopedData' input is null");
		}
		if( cert == null ){
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception("(EldeLor) getSignedAndEnvelopedData' certificate is null");
		}
		if( pri == null){
			JCEUtil.setErrorcode("20007");
			throw new PKCS7Exception("(EldeLor) getSignedAndEnvelopedData' privatekey is null");
		}

		boolean matched = false;
		RecipientInfo recipient = null;
		KeyTransRecipientInfo info = null;
		// Parsed outside both try blocks, so a malformed structure throws whatever
		// SignedAndEnveloped.getInstance throws rather than PKCS7Exception.
		SignedAndEnveloped seData = SignedAndEnveloped.getInstance(encodeData);
		Cipher cipher;
		SecretKeySpec secretKeySpec;
		byte[] iv;
		try {
			Enumeration em = seData.getRecipientInfos().getObjects();

			// Same recipient matching as decyptContent: untagged entries only, serial number equal
			// and issuer equal ignoring case.
			while(em.hasMoreElements()) {
				recipient = RecipientInfo.getInstance((ASN1Encodable)em.nextElement());
				if(!recipient.isTagged()) {
					info = (KeyTransRecipientInfo)recipient.getInfo();
					
					IssuerAndSerialNumber ias = (IssuerAndSerialNumber)info.getRecipientIdentifier().getId();
					
					RDN[] certRdn = ias.getName().getRDNs();
								
					if ( ((X509CertificateObject)cert).getSerialNumber().equals(ias.getSerialNumber().getValue()) &&
								((X509CertificateObject)cert).getIssuerDN().getName().equalsIgnoreCase( DN.getAltDN( certRdn ))) {
					  matched = true;
					  break;
					}
		  		}
			}
			if (recipient.isTagged()) throw new PKCS7Exception("(EldeLor) getEnvelopedData() : unsupported receipientInfo choice tag");
			if (!matched) throw new PKCS7Exception("(EldeLor) getEnvelopedData() : Invalid Recepient");


			// 키교환용 Public 키 쌍의 Private 키를 이용하여 대칭키를 얻어줌

			byte[] key = info.getEncryptedKey().getOctets();
			if ( key == null ) {
				JCEUtil.setErrorcode("30034");
				throw new PKCS7Exception("(EldeLor) getEnvelopedData's encryptedkey is null");
			}
			byte[] finkey;
			try {
				// Always plain RSA, matching the rsaEncryption wrapping used by every
				// signedAndEnvelopedData builder.
				Cipher rsaCipher = Cipher.getInstance("RSA","Eldelor");
				rsaCipher.init(Cipher.DECRYPT_MODE, pri);
				finkey = rsaCipher.doFinal(key);
			} catch( Exception e ) {
				throw new PKCS7Exception("(EldeLor) getEnvelopedData's Sessionkey decrypt " + e.getMessage());
			}

			EncryptedContentInfo dos = seData.getEncryptedContentInfo();
			AlgorithmIdentifier ai = dos.getContentEncryptionAlgorithm();
			String algorithm;
			ASN1ObjectIdentifier objId = ai.getAlgorithm();
			if( objId.equals(OIWObjectIdentifiers.desCBC)){
				algorithm = "DES";
				cipher = Cipher.getInstance(algorithm+"/CBC/PKCS5Padding", "Eldelor");
				secretKeySpec = new SecretKeySpec(finkey, "DES");
			}else if( objId.equals( KISAObjectIdentifiers.seedCBC ) ){
				algorithm = "SEED";
				cipher = Cipher.getInstance(algorithm+"/CBC/PKCS5Padding", "Eldelor");
				secretKeySpec = new SecretKeySpec(finkey, "SEED");
			}else if( objId.equals( PKCSObjectIdentifiers.des_EDE3_CBC ) ){
				algorithm = "DESEDE";
				cipher = Cipher.getInstance(algorithm+"/CBC/PKCS5Padding", "Eldelor");
				secretKeySpec = new SecretKeySpec(finkey, "DESEDE");
			}else if( objId.equals( KISAObjectIdentifiers.ariaCBC ) ){
				algorithm = "ARIA";
				cipher = Cipher.getInstance(algorithm+"/CBC/PKCS5Padding", "Eldelor");
				secretKeySpec = new SecretKeySpec(finkey, "ARIA");
			}else{
				JCEUtil.setErrorcode("60004");
				throw new OIDNotFoundException ( "(EldeLor)getEnvelopedData's CipherAlgorithm is not exist" + objId.toString() );
			}
			
			// The IV must be present as an OCTET STRING parameter; cipher, secretKeySpec and iv
			// are kept for the signature phase below.
			iv  = ASN1OctetString.getInstance(ai.getParameters()).getOctets();
			
			byte[] content = dos.getEncryptedContent().getOctets();
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
			result = cipher.doFinal(content);
		}catch (Exception e ) {
			KCaseLogging.print( e );
			throw new PKCS7Exception("(EldeLor) SignedEnvelopedData's Decrypt encryptedcont " + e.getMessage());
		}

		try
		{
			byte[] bufSign = null;
			CertificateFactory certFactory = CertificateFactory.getInstance("X.509","Eldelor");
			Enumeration em = null;
			SignerInfo sinfo = null;

			// The single certificate field is re-created through the provider factory so it can
			// initialise the verifier.
			X509CertificateStructure usercert = X509CertificateStructure.getInstance(seData.getCertificate());
	
			X509CertificateObject signerCert = (X509CertificateObject) certFactory.generateCertificate(new ByteArrayInputStream(usercert.getEncoded()));
			if( signerCert == null ){
				JCEUtil.setErrorcode("60027");
				throw new CertException("(EldeLor) getSignedAndEnvelopedData : The SignedData doesn't have the field for signer's certificate.");
			}

			em = seData.getSignerInfos().getObjects();
			if( em != null && em.hasMoreElements() ){
				DEREncodable dos2 = (DEREncodable)em.nextElement();
				// Logs a dump of the first SignerInfo before it is parsed.
				KCaseLogging.println("DEREncodable : \n" + ASN1Dump.dumpAsString(dos2));
				sinfo = SignerInfo.getInstance(dos2);
				byte[] signature = sinfo.getEncryptedDigest().getOctets();
				// The cipher is initialised again with the same key and IV because the builders
				// encrypted the signature as a separate CBC message starting from that IV.
				cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
				bufSign = cipher.doFinal(signature);
			}

			// The verifier comes from the first SignerInfo's digest and signature OIDs.
			Signature sgn = getSignClassForSignedData(sinfo.getDigestAlgorithm(), sinfo.getDigestEncryptionAlgorithm());
			sgn.initVerify(signerCert);
			// Verification runs over the decrypted plaintext, which is what the builders signed; a
			// mismatch records 80014.
			sgn.update(result);
			// verify
			if( !sgn.verify(bufSign) ){
				JCEUtil.setErrorcode("80014");
				throw new PKCS7Exception("(EldeLor) getSignedData's signvalue is different, DigestAlgorithm : " + sinfo.getDigestAlgorithm().getAlgorithm() +
				", SignAlgorithm : " + sinfo.getDigestEncryptionAlgorithm().getAlgorithm());
			}
		}catch( Exception e ){
			KCaseLogging.print( e );
			// Only the message is kept, so callers see the inner text without an added prefix.
			throw new PKCS7Exception( e.getMessage() );
		}
		return result;
	}

	/**
	 * Explicit signature OIDs are tested before the combined cases, where the signature OID is
	 * only rsaEncryption or kcdsa1 and the digest OID decides; digest idSHA1 with rsaEncryption
	 * and digest idSHA1 with sha1WithRSAEncryption both give SHA1WITHRSA, and digest id_sha256
	 * with kcdsa1, as signedData writes for SHA256 with a KCDSA key, gives SHA256WITHKCDSA.
	 */
	private static Signature getSignClassForSignedData( AlgorithmIdentifier digestAlgorithm, AlgorithmIdentifier digestEncryptionAlgorithm )
	throws NoSuchAlgorithmException, NoSuchProviderException, OIDNotFoundException {
		Signature sig;

		if( digestEncryptionAlgorithm.getAlgorithm().equals(PKCSObjectIdentifiers.md5WithRSAEncryption)){
			sig = Signature.getInstance("MD5WITHRSA", "Eldelor");
		}else if( digestAlgorithm.getAlgorithm().equals(PKCSObjectIdentifiers.md5) &&
			      digestEncryptionAlgorithm.getAlgorithm().equals(PKCSObjectIdentifiers.rsaEncryption) ){
			sig = Signature.getInstance("MD5WITHRSA", "Eldelor");
		}else if( digestEncryptionAlgorithm.getAlgorithm().equals(PKCSObjectIdentifiers.sha1WithRSAEncryption)){
			sig = Signature.getInstance("SHA1WITHRSA", "Eldelor");
		}else if( digestAlgorithm.getAlgorithm().equals(OIWObjectIdentifiers.idSHA1) &&
			      digestEncryptionAlgorithm.getAlgorithm().equals(PKCSObjectIdentifiers.rsaEncryption) ){
			sig = Signature.getInstance("SHA1WITHRSA", "Eldelor");
		}else if( digestEncryptionAlgorithm.getAlgorithm().equals(PKCSObjectIdentifiers.sha256WithRSAEncryption)){
			sig = Signature.getInstance("SHA256WITHRSA", "Eldelor");
		}else if( digestAlgorithm.getAlgorithm().equals(NISTObjectIdentifiers.id_sha256) &&
			      digestEncryptionAlgorithm.getAlgorithm().equals(PKCSObjectIdentifiers.rsaEncryption) ){
			sig = Signature.getInstance("SHA256WITHRSA", "Eldelor");
		}else if( digestEncryptionAlgorithm.getAlgorithm().equals(KISAObjectIdentifiers.kcdsaWithHAS160)){
			// kcdsaWithHAS160, which the builders write for SHA1 with a KCDSA key, is verified
			// with the provider's "KCDSA" service.
			sig = Signature.getInstance("KCDSA", "Eldelor");
		}else if( digestAlgorithm.getAlgorithm().equals(OIWObjectIdentifiers.idSHA1) &&
			      digestEncryptionAlgorithm.getAlgorithm().equals(KISAObjectIdentifiers.kcdsa1) ){
			sig = Signature.getInstance("KCDSA", "Eldelor");
		}else if( digestAlgorithm.getAlgorithm().equals(NISTObjectIdentifiers.id_sha256) &&
				digestEncryptionAlgorithm.getAlgorithm().equals(KISAObjectIdentifiers.kcdsa1) ){
			sig = Signature.getInstance("SHA256WITHKCDSA", "Eldelor");
		}else if( digestEncryptionAlgorithm.getAlgorithm().equals(KISAObjectIdentifiers.kcdsa256)){
			sig = Signature.getInstance("SHA256WITHKCDSA", "Eldelor");
		}else{
			// An unmatched pair records 60004 and names both OIDs in the message.
			JCEUtil.setErrorcode("60004");
			throw new OIDNotFoundException("(EldeLor) (EldeLor) getSignedData's, DigestAlgorithm : " + digestAlgorithm.getAlgorithm().toString() +
		  		                             ", SigAlgorithm : " + digestEncryptionAlgorithm.getAlgorithm() );
		}
		return sig;
	}

	/**
	 * Each attribute is a SEQUENCE of its type OID and a SET of values; the first value of the
	 * messageDigest attribute is returned as raw octets, and null when the set has no such
	 * attribute.
	 */
	private static byte[] getMessageDigestAttr( ASN1Set authAttrs ) {
		Enumeration e = authAttrs.getObjects();
		while( e.hasMoreElements() ){
			ASN1Sequence attr = ASN1Sequence.getInstance(e.nextElement());
			if( PKCSObjectIdentifiers.pkcs_9_at_messageDigest.equals(attr.getObjectAt(0)) ){
				return ASN1OctetString.getInstance(ASN1Set.getInstance(attr.getObjectAt(1)).getObjectAt(0)).getOctets();
			}
		}
		return null;
	}

	/**
	 * The three OIDs the builders write map to their standard JCA names; any other OID is looked
	 * up by its dotted string, and an unknown one raises NoSuchAlgorithmException. These lookups
	 * use the default providers rather than naming the Eldelor provider.
	 */
	private static MessageDigest getDigestForSignedData( AlgorithmIdentifier digestAlgorithm ) throws NoSuchAlgorithmException {
		ASN1ObjectIdentifier oid = digestAlgorithm.getAlgorithm();
		if( oid.equals(PKCSObjectIdentifiers.md5) ) return MessageDigest.getInstance("MD5");
		if( oid.equals(OIWObjectIdentifiers.idSHA1) ) return MessageDigest.getInstance("SHA-1");
		if( oid.equals(NISTObjectIdentifiers.id_sha256) ) return MessageDigest.getInstance("SHA-256");
		return MessageDigest.getInstance(oid.getId());
	}

	/**
	 * isSignCert picks signCert or kmCert, and the file is read from dir/subjectDN/fileName joined
	 * with "/".
	 */
	private static X509CertificateObject getCertFromDir( String dir, String subjectDN, boolean isSignCert ) throws CertException{
		String fileName = null;
		if( isSignCert ){
			fileName = signCert;
		}else{
			fileName = kmCert;
		}

		FileInputStream fis = null;
		X509CertificateObject cert;
		try {
			fis = new FileInputStream(dir+"/"+subjectDN+"/"+fileName);
			cert = (X509CertificateObject)(CertificateFactory.getInstance("X.509", "Eldelor")).generateCertificate(fis);
			// The stream is closed here and again in finally; a second close of a FileInputStream
			// has no effect.
			fis.close();

			return cert;
		}catch( FileNotFoundException fe ){
			KCaseLogging.print( fe );
			JCEUtil.setErrorcode("20003");
			throw new CertException( "(EldeLor) PKCS7 : getCertFromDir's Certificate file not found    " +fe.toString() );
		}catch( CertificateException ce ){
			JCEUtil.setErrorcode("50002");
			throw new CertException("(EldeLor) PKCS7 : getCertFromDir's Certificate format error    " + ce.toString() );
		}catch( Exception e ){
			if( JCEUtil.getErrorcode() == 0 ){
				JCEUtil.setErrorcode("40010");
			}
			throw new CertException("(EldeLor) PKCS7 : getCertFromDir's certificate generate error    " + e.toString() );
		}finally{
			if( fis != null ){
				try{ fis.close(); }catch( IOException ie ){}
			}
		}
	}

	/**
	 * isSignCert picks signPri or kmPri under dir/subjectDN.
	 */
	private static PrivateKey getPrivateKeyFromDir(String dir, String subjectDN, char[] password, boolean isSignCert) throws PrivateKeyException{
		String fileName = null;
		if( isSignCert ){
			fileName = signPri;
		}else{
			fileName = kmPri;
		}

		FileInputStream fis = null;
		PrivateKey pri;
		try {
			fis= new FileInputStream(dir+"/"+subjectDN+"/"+fileName);
			ByteArrayOutputStream decoded = new ByteArrayOutputStream();
			// The file is decrypted with the password into the buffer, and
			// PKCS5.privateKeyInfoEncodeValue turns the result into the bytes handed to
			// PKCS8EncodedKeySpec, which must be a DER PrivateKeyInfo.
			PKCS5.PKCS5Decode(fis, password, decoded);
			// The key factory is always RSA, so only RSA key files can be read here.
			pri = KeyFactory.getInstance("RSA", "Eldelor").generatePrivate(
				new PKCS8EncodedKeySpec(PKCS5.privateKeyInfoEncodeValue(decoded.toByteArray())));

			decoded.close();

			return pri;
		}catch(FileNotFoundException afnfe){
			JCEUtil.setErrorcode("20003");
			throw new PrivateKeyException( "(EldeLor) PKCS7 : getPrivateKeyFromDir's private key not found    " + afnfe.toString());
		}catch(IOException e){
			JCEUtil.setErrorcode("30024");
			throw new PrivateKeyException( "(EldeLor) PKCS7 : getPrivateKeyFromDir's private key decrypt error    " + e.toString());
		}catch( Exception e2 ){
			if( JCEUtil.getErrorcode() == 0 ){
				JCEUtil.setErrorcode("30024");
			}
			throw new PrivateKeyException( "(EldeLor) PKCS7 : getPrivateKeyFromDir's private key generate error    " + e2.toString());
		}finally{
			if( fis != null ){
				try{ fis.close(); }catch( IOException ie ){}
			}
		}
	}
}

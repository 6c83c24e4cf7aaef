/*
 * Finds, imports, re-encrypts, checks and deletes the certificate and private-key files kept under
 * the external storage's NPKI and GPKI folders. getCertificates walks the folders from
 * getCertParentPath and parses each signing certificate with loadCertificate. It fills
 * CertificateInfo records into the shared CertStorage list, and the other public methods act on
 * the certPath and priPath of one such record. The two import methods pick a folder from the
 * issuer and subject names, create it, and write the certificate and key under names chosen from
 * the key-usage bits. Failures are thrown as plain exceptions carrying an _ERR_ code, then
 * rethrown as WizsignException with that code as the message.
 */
package com.eldelor.wizsign.sdk;

import android.os.Environment;

import com.eldelor.asn1.pkcs.PKCSObjectIdentifiers;
import com.eldelor.wizsign.others.CertFileFilter;
import com.eldelor.wizsign.others.WizsignException;
import com.eldelor.wizsign.others.crl.WizsignValidateCert;
import com.eldelor.wizsign.others.task.CertImportTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Random;

import eldelor.jce.provider.PKCS12KeyStore;
import eldelor.jce.provider.pkcs.PKCS5;
import eldelor.jce.provider.pkcs.VID;
import eldelor.jce.provider.x509.X509CertificateObject;
import eldelor.jce.util.Base64;
import eldelor.jce.util.HexPrint;
import eldelor.jce.util.JCEUtil;

/**
 * Every member is static, so the state in CertStorage, certimportTask and the scratch field
 * certInfo is shared by all callers and all concurrent calls.
 */
public class CertManager {
	static { JCEUtil.initProvider(); } // the "Eldelor" provider that every call here names
	
	public static final String TAG														= "CertManager";
	
	/**
	 * Error codes travel as exception messages: inner steps throw Exception(code), and the outer
	 * catch rewraps it into WizsignException, so callers match e.getMessage() against these
	 * constants.
	 */
	public static final String _ERR_getCertificates_SDCARD_UNMOUNT						= "_ERR_getCertificates_SDCARD_UNMOUNT";
	public static final String _ERR_getCertificates_CERTLIST_READ_FAIL					= "_ERR_getCertificates_CERTLIST_READ_FAIL";	
	public static final String _ERR_UNKNOWN												= "error_UNKNOWN";
	public static final String _ERR_importCertAndPriKey_INPUT_PARAM_ERROR				= "_ERR_importCertAndPriKey_INPUT_PARAM_ERROR";	
	public static final String _ERR_importCertAndPriKey_UNKNOWN_ORG					= "_ERR_importCertAndPriKey_UNKNOWN_ORG";
	public static final String _ERR_importCertAndPriKey_STORE_ERROR					= "_ERR_importCertAndPriKey_STORE_ERROR";
	
	public static final String _ERR_getCertFromServer_CONNECTION_ERROR			= "_ERR_getCertFromServer_CONNECTION_ERROR";
	public static final String _ERR_getCertFromServer_GET_CODE_ERROR			= "_ERR_getCertFromServer_GET_CODE_ERROR";	
	public static final String _ERR_getCertFromServer_DECRYPTION_FAIL			= "_ERR_getCertFromServer_DECRYPTION_FAIL";
	public static final String _ERR_getCertFromServer_GET_MSG_ERROR			= "_ERR_getCertFromServer_GET_MSG_ERROR";
	public static final String _ERR_getCertFromServer_ENCRYPTION_FAIL			= "_ERR_getCertFromServer_ENCRYPTION_FAIL";
	public static final String _ERR_getCertFromServer_GET_CERT_ERROR			= "_ERR_getCertFromServer_GET_CERT_ERROR";
	public static final String _ERR_getCertFromServer_INPUT_PARAM_ERROR		= "_ERR_getCertFromServer_INPUT_PARAM_ERROR";
	
	public static final String _ERR_importPKCS12_INPUT_PARAM_ERROR				= "_ERR_importPKCS12_INPUT_PARAM_ERROR";	
	public static final String _ERR_importPKCS12_INCORRECT_PASSWORD			= "_ERR_importPKCS12_INCORRECT_PASSWORD";
	public static final String _ERR_importPKCS12_STORE_FAIL					= "_ERR_importPKCS12_STORE_FAIL";
	
	public static final String _ERR_changeCertPassword_INPUT_PARAM_ERROR		= "_ERR_changeCertPassword_INPUT_PARAM_ERROR";
	public static final String _ERR_changeCertPassword_INCORRECT_PASSWORD		= "_ERR_changeCertPassword_PASSWORD_WRONG";
	public static final String _ERR_changeCertPassword_FILE_NOT_FOUND			= "_ERR_changeCertPassword_FILE_NOT_FOUND";
	public static final String _ERR_changeCertPassword_STORE_FAIL				= "_ERR_changeCertPassword_STORE_FAIL";
	
	/**
	 * This value is the same text as _ERR_doVerifyVID_INPUT_PARAM_ERROR, so the message alone does
	 * not tell which of the two methods rejected its input.
	 */
	public static final String _ERR_verifyCertPassword_INPUT_PARAM_ERROR		= "_ERR_doVerifyVID_INPUT_PARAM_ERROR";
	public static final String _ERR_verifyCertPassword_INCORRECT_PASSWORD		= "_ERR_verifyCertPassword_PASSWORD_WRONG";
	public static final String _ERR_verifyCertPassword_FILE_NOT_FOUND			= "_ERR_verifyCertPassword_FILE_NOT_FOUND";
	
	public static final String _ERR_removeCert_INPUT_PARAM_ERROR				= "_ERR_removeCert_INPUT_PARAM_ERROR";
	public static final String _ERR_removeCert_FILE_NOT_FOUND					= "_ERR_removeCert_FILE_NOT_FOUND";
	
	public static final String _ERR_doVerifyVID_INPUT_PARAM_ERROR				= "_ERR_doVerifyVID_INPUT_PARAM_ERROR";
	public static final String _ERR_doVerifyVID_INCORRECT_PASSWORD				= "_ERR_doVerifyVID_INCORRECT_PASSWORD";
	public static final String _ERR_doVerifyVID_FILE_NOT_FOUND					= "_ERR_doVerifyVID_FILE_NOT_FOUND";
	public static final String _ERR_doVerifyVID_INCORRECT_SSN					= "_ERR_doVerifyVID_INCORRECT_SSN";
	
	public static final String _ERR_doValidateCert_INPUT_PARAM_ERROR			= "_ERR_doValidateCert_INPUT_PARAM_ERROR+";
	public static final String _ERR_doValidateCert_FILE_NOT_FOUND				= "_ERR_doValidateCert_FILE_NOT_FOUND";
	public static final String _ERR_doValidateCert_CERT_VERIFY_FAIL			= "_ERR_doValidateCert_CERT_VERIFY_FAIL";

	/**
	 * Folder names under NPKI that getCertificates visits, in this order; each is expected to hold
	 * a USER folder with one subfolder per certificate.
	 */
	public static final String[] caLists = {"CrossCert", "KICA", "KISA", "NCASign", "SignKorea", "TradeSign", "yessign"}; 
	
	/**
	 * Read once when the class loads and used by getCertParentPath, while the import methods read
	 * the storage directory again on each call.
	 */
	static final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	
	/**
	 * Shared result list: getCertificates clears and refills it and returns this same object, so a
	 * list a caller holds changes on the next scan.
	 */
	public static ArrayList	CertStorage = new ArrayList();
		
	/**
	 * Replaced on each getCertFromServer call; only the latest task is kept.
	 */
	public static CertImportTask certimportTask;
	
	// 인증서 정보 struct
	private static CertificateInfo certInfo;
	
	/**
	 * Returns only the candidate folders that exist as directories: the NPKI root, then GPKI
	 * class1, then class2. When java.runtime.name does not contain "android", the list is empty
	 * and getCertificates finds nothing.
	 */
	private static ArrayList getCertParentPath()
	{
		ArrayList		strParentPathList = new ArrayList();

		if( System.getProperty("java.runtime.name").toLowerCase().indexOf("android") != -1 )
		{
			File NPKIroot = null;
			
			NPKIroot = new File(rootPath+"/NPKI");
			if(NPKIroot.isDirectory())
			{
				strParentPathList.add(NPKIroot.getAbsolutePath());
			}
			
			NPKIroot = new File(rootPath+"/GPKI/Certificate/class1");
			if(NPKIroot.isDirectory())
			{
				strParentPathList.add(NPKIroot.getAbsolutePath());
			}
			
			NPKIroot = new File(rootPath+"/GPKI/Certificate/class2");
			if(NPKIroot.isDirectory())
			{
				strParentPathList.add(NPKIroot.getAbsolutePath());
			}
		}
		
		return strParentPathList;
	}
	
	/**
	 * True only when the canonical parent of file equals the canonical dir, so a name taken from a
	 * certificate that holds a separator or ".." is refused. Example: dir .../class1 and the name
	 * "a/b_sig.cer" give the parent .../class1/a, so the result is false.
	 */
	private static boolean isDirectChild(File dir, File file) throws IOException {
		File parent = file.getCanonicalFile().getParentFile();
		return parent != null && parent.equals(dir.getCanonicalFile());
	}
	
	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try { c.close(); } catch (IOException e) { }
		}
	}
	
	/**
	 * Returns null when the file can't be opened or parsed and drops the cause; getCertificates
	 * skips such files.
	 */
	private static X509Certificate loadCertificate(String certPath) {
		X509Certificate cert = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(certPath);
			CertificateFactory cf = null;
			cf = CertificateFactory.getInstance("X.509", "Eldelor");
			cert = (X509Certificate) cf.generateCertificate(fis);

		} catch (Exception ex) {
		} finally {
			closeQuietly(fis);
		}
		return cert;
	}
		
	/**
	 * 전자서명 인증서 및 개인키 목록 조회
	 * @return 인증서 정보 리스트
	 * @throws WizsignException 
	 */
	public static ArrayList<CertificateInfo> getCertificates() throws WizsignException {
		String sd = android.os.Environment.getExternalStorageState();

		try {
			JCEUtil.initProvider();
			// Only MEDIA_MOUNTED allows the scan; any other storage state ends with the
			// SDCARD_UNMOUNT code.
			if(sd.equals(android.os.Environment.MEDIA_MOUNTED)) {
				try{
					// Clearing first means a scan that fails partway leaves only the entries added
					// before the failure.
					CertStorage.clear();
					
					String	strCertSavePath;
					String	fileSeparator = System.getProperty("file.separator");
					int		i, j;
					
					ArrayList strParentPathList = getCertParentPath();
					
					for( i = 0; i < strParentPathList.size(); i++ )
					{
						strCertSavePath = (String) strParentPathList.get(i);
						
						// Paths containing NPKI are walked as root/CA/USER/<folder>/<cert>, while
						// GPKI class folders hold their certificate files directly.
						if(strCertSavePath.toUpperCase().indexOf("NPKI") != -1) 
						{
							for(j = 0; j < caLists.length; j++) {
								File certlist = new File(strCertSavePath + fileSeparator + caLists[j] + fileSeparator + "USER");
								if ( certlist.exists() && certlist.isDirectory() ) {
									File[] item = certlist.listFiles();
									for(int k = 0; k < item.length; k++) {
										if ( item[k].exists() && item[k].isDirectory() ) {
											File[] certs = item[k].listFiles(new CertFileFilter("cert"));
											for(int l=0; l<certs.length; l++) {
												String signCertPath = certs[l].getAbsolutePath();
												
												// Keeps names that contain "signcert" but not
												// "_signcert", so signCert.der is listed and
												// kmCert.der never is.
												if ((signCertPath.toLowerCase().indexOf("_signcert") == -1) && (signCertPath.toLowerCase().indexOf("signcert") != -1)) {													
													certInfo = new CertificateInfo();
													
													X509Certificate x509Cert = loadCertificate(signCertPath);
													
													certInfo.certPath		= signCertPath;
													// certPath is set before the null check, but the
													// record is added only at the end, so an unreadable
													// file leaves no entry.
													if (x509Cert == null) continue;
													certInfo.version		= x509Cert.getVersion();
													certInfo.serialNum		= String.valueOf(HexPrint.prettyPrintHex(x509Cert.getSerialNumber().toByteArray()));
													certInfo.signAlgo		= x509Cert.getSigAlgName();
													certInfo.issuerDN		= x509Cert.getIssuerDN().getName();
													// split("CN=", 2)[1] takes the text after the first
													// CN= up to the next comma; "CN=Root CA,O=Org,C=KR"
													// gives "Root CA". A DN without CN= or O= throws
													// here, and the outer catch reports the whole scan
													// as CERTLIST_READ_FAIL.
													certInfo.issuerName		= x509Cert.getIssuerDN().getName().split("CN=", 2)[1].split(",")[0];
													certInfo.issuerOrg		= x509Cert.getIssuerDN().getName().split("O=", 2)[1].split(",")[0];
													certInfo.notAfter		= x509Cert.getNotAfter();
													certInfo.notBefore		= x509Cert.getNotBefore();
													certInfo.subjectDN		= x509Cert.getSubjectDN().getName();
													certInfo.subjectCN		= certInfo.subjectDN.split("CN=", 2)[1].split(",")[0];
													certInfo.pubkey			= HexPrint.prettyPrintHex(x509Cert.getPublicKey().getEncoded());
													certInfo.pubKeyAlgo		= x509Cert.getPublicKey().getAlgorithm();
													// RSA keys report the modulus size in bits, e.g.
													// 2048; other key types fall back to the character
													// length of the hex string in pubkey.
													certInfo.pubKeyLength	= (x509Cert.getPublicKey() instanceof RSAPublicKey) ? ((RSAPublicKey) x509Cert.getPublicKey()).getModulus().bitLength() : certInfo.pubkey.length();
													certInfo.signature		= HexPrint.prettyPrintHex(x509Cert.getSignature());
													// Only the first authority key identifier is kept.
													certInfo.AuthorityKeyId	= ((X509CertificateObject)x509Cert).getAuthorityKeyId()[0];
													certInfo.SubjectKeyId	= ((X509CertificateObject)x509Cert).getSubjectKeyId(); 
													certInfo.dp 			= ((X509CertificateObject)x509Cert).getDistributionPoint(); 
												
													//정책이 없는 경우 Exception Handling
													if( ((X509CertificateObject)x509Cert).getPolicy() == null ) {
														certInfo.policy = "";	
													} else {
														certInfo.policy 		= ((X509CertificateObject)x509Cert).getPolicy()[0];
													}
													
													certInfo.AuthorityInfoAccessOCSP	= ((X509CertificateObject)x509Cert).getAuthorityInfoAccess(); 
													certInfo.subjectAltName 			= ((X509CertificateObject)x509Cert).getSubjectAltName();
													
													if( x509Cert.getKeyUsage() == null ) {
														certInfo.KeyUsage 				= "";	
													} else {														
														// Bits follow the X.509 KeyUsage order, index 0
														// digitalSignature through 7 encipherOnly. Each set
														// bit appends its name and a space, so bits 0 and 1
														// give "DigitalSignature NonRepudiation ". Index 8
														// is not read.
														boolean[] usage = x509Cert.getKeyUsage();
														StringBuffer sb = new StringBuffer();														
														
														if(usage[0])sb.append("DigitalSignature "); 
														if(usage[1])sb.append("NonRepudiation ");
														if(usage[2])sb.append("KeyEncipherment ");
														if(usage[3])sb.append("DataEncipherment ");
														if(usage[4])sb.append("KeyAgreement ");
														if(usage[5])sb.append("KeyCertSign ");
														if(usage[6])sb.append("CRLSign ");
														if(usage[7])sb.append("EncipherOnly");
														certInfo.KeyUsage 				= sb.toString();
													}
													
													File certFile = new File(signCertPath);
													// The key is searched in the certificate's own
													// folder; the last file whose name contains
													// "signpri" but not "_signpri" wins, and priPath
													// stays unset when none matches.
													File[] pri = certFile.getParentFile().listFiles(new CertFileFilter("key"));
													for(int q = 0; q < pri.length; q++) {
														if ( (pri[q].getName().toLowerCase().indexOf("_signpri") == -1) && (pri[q].getName().toLowerCase().indexOf("signpri") != -1) ) {
															certInfo.priPath = pri[q].getAbsolutePath();
														}
													}

													CertStorage.add(certInfo);
												} // signCert.der
											}
										}
									} // for
								}
							}
						} 
						
						// GPKI class folders are flat, so only file names that contain "_sig" are
						// listed and _env files are passed over.
						if(strCertSavePath.toUpperCase().indexOf("GPKI") != -1) 
						{
							File certlist = new File(strCertSavePath);
							if ( certlist.exists() && certlist.isDirectory() ) {
								File[] certs = certlist.listFiles(new CertFileFilter("cert"));
								for(int l=0; l<certs.length; l++) {
									if ( certs[l].exists() && certs[l].isFile() ) {										
										String signCertPath = certs[l].getAbsolutePath();
										
										//sig가 아닌경우 그냥 패스
										if (signCertPath.toLowerCase().indexOf("_sig") != -1) {											
											certInfo = new CertificateInfo();
											
											X509Certificate x509Cert = loadCertificate(signCertPath);
											
											certInfo.certPath		= signCertPath;
											if (x509Cert == null) continue;
											certInfo.version		= x509Cert.getVersion();
											certInfo.serialNum		= String.valueOf(HexPrint.prettyPrintHex(x509Cert.getSerialNumber().toByteArray()));
											certInfo.signAlgo		= x509Cert.getSigAlgName();
											certInfo.issuerDN		= x509Cert.getIssuerDN().getName();
											certInfo.issuerName		= x509Cert.getIssuerDN().getName().split("CN=", 2)[1].split(",")[0];
											certInfo.issuerOrg		= x509Cert.getIssuerDN().getName().split("O=", 2)[1].split(",")[0];
											certInfo.notAfter		= x509Cert.getNotAfter();
											certInfo.notBefore		= x509Cert.getNotBefore();
											certInfo.subjectDN		= x509Cert.getSubjectDN().getName();
											certInfo.subjectCN		= certInfo.subjectDN.split("CN=", 2)[1].split(",")[0];
											certInfo.pubkey			= HexPrint.prettyPrintHex(x509Cert.getPublicKey().getEncoded());
											certInfo.pubKeyAlgo		= x509Cert.getPublicKey().getAlgorithm();
											certInfo.pubKeyLength	= (x509Cert.getPublicKey() instanceof RSAPublicKey) ? ((RSAPublicKey) x509Cert.getPublicKey()).getModulus().bitLength() : certInfo.pubkey.length();
											certInfo.signature		= HexPrint.prettyPrintHex(x509Cert.getSignature());
											certInfo.AuthorityKeyId	= ((X509CertificateObject)x509Cert).getAuthorityKeyId()[0];
											certInfo.SubjectKeyId	= ((X509CertificateObject)x509Cert).getSubjectKeyId(); 
											certInfo.dp 			= ((X509CertificateObject)x509Cert).getDistributionPoint(); 
											if( ((X509CertificateObject)x509Cert).getPolicy() == null ) {
												certInfo.policy = "";
											} else {
												certInfo.policy 		= ((X509CertificateObject)x509Cert).getPolicy()[0];
											}
											
											// A certificate whose first policy contains one of
											// these identifiers is listed only when found under
											// the matching class1 or class2 path; found in the
											// other class folder, it is skipped.
											if( (certInfo.policy.indexOf("1.2.410.100001.2.1") != -1) && (signCertPath.toLowerCase().indexOf("class1") == -1) ) continue;
											if( (certInfo.policy.indexOf("1.2.410.100001.2.2") != -1) && (signCertPath.toLowerCase().indexOf("class2") == -1) ) continue;									
											
											certInfo.AuthorityInfoAccessOCSP	= ((X509CertificateObject)x509Cert).getAuthorityInfoAccess(); 
											certInfo.subjectAltName 			= ((X509CertificateObject)x509Cert).getSubjectAltName();									
											
											// A missing KeyUsage extension becomes an all-false
											// array, which gives an empty KeyUsage string, as the
											// NPKI branch does with "".
											boolean[] k = (x509Cert.getKeyUsage() != null) ? x509Cert.getKeyUsage() : new boolean[9];
											
											StringBuffer sb = new StringBuffer();
											
											if(k[0])sb.append("DigitalSignature "); 
											if(k[1])sb.append("NonRepudiation ");
											if(k[2])sb.append("KeyEncipherment ");
											if(k[3])sb.append("DataEncipherment ");
											if(k[4])sb.append("KeyAgreement ");
											if(k[5])sb.append("KeyCertSign ");
											if(k[6])sb.append("CRLSign ");
											if(k[7])sb.append("EncipherOnly");
											
											certInfo.KeyUsage = sb.toString();
											
											File certFile = new File(signCertPath);
											// Any key file in the folder whose name contains
											// "_sig" is taken; with several users' files in one
											// class folder, the last match in listing order wins.
											File[] pri = certFile.getParentFile().listFiles(new CertFileFilter("key"));
											for(int q = 0; q < pri.length; q++) {		
												if (pri[q].getName().toLowerCase().indexOf("_sig") != -1 ) {
													certInfo.priPath = pri[q].getAbsolutePath();
												}
											}
											
											CertStorage.add(certInfo);
										}
									}
								} // for
							}
						}
						
					} // getCertParentPath for	

				}
				catch (Exception e) {
					// Any failure inside the scan, including a parse error in a single file, is
					// reported as this one code and the cause is dropped.
					throw new Exception(_ERR_getCertificates_CERTLIST_READ_FAIL);
				}
			}
			else {
				throw new Exception(_ERR_getCertificates_SDCARD_UNMOUNT);
			}
		}
		catch (Exception e) {
			throw new WizsignException(e.getMessage());
		}
		
		// The same static list as CertStorage, not a copy.
		return CertStorage;
	}
	
	/**
	 * 인증번호 문자열 
	 * 
	 * @param nlength
	 *            : 인증번호 길이
	 * @param f
	 *            : 인증번호 형태(pin or vid)
	 * @return 인증번호 문자열
	 */
	public static String makeAuthnum(int nlength, boolean f) {
		
		// Indices 0–9 are digits and 10–35 are capital letters, so nextInt(10) picks a digit,
		// nextInt(26) + 10 a letter and nextInt(36) either.
		char authnum[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L',
				'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X',
				'Y', 'Z'

		};

		StringBuffer resultBuf = new StringBuffer();
		Random rand = new SecureRandom();
		String result = null;
		// With f false, the result is nlength digits; nlength 6 gives something like "402917".
		if(f == false) {
			for (int i = 0; i < nlength; i++)
				resultBuf.append(authnum[rand.nextInt(10)]);
			result = resultBuf.toString();
		} else if (f == true) {
			// With f true, position 0 is a digit, position 1 a letter and every later position any
			// of the 36 characters; nlength 4 gives a pattern like "7K3Z", nlength 1 a single
			// digit and nlength 0 "".
			for (int i = 0; i < nlength; i++) {
				if(i < 2) {
					if(i == 0) {
						resultBuf.append(authnum[rand.nextInt(10)]);
					} else {
						resultBuf.append(authnum[rand.nextInt(26) + 10]);
					}
				} else {
					resultBuf.append(authnum[rand.nextInt(36)]);
				}
			}
			result = resultBuf.toString();
		}
		
		// Never null, since f is either false or true.
		return result;
	}
	
	/**
	 * 인증서/개인키 경로에 대응하는 암호화용(_env) 파일 경로 조회
	 * 
	 * @param path 인증서 또는 개인키 경로
	 * @return 존재하는 _env 파일 경로, 없으면 null
	 */
	public static String checkExistsKm(String path) {
		// Cuts the path at its last underscore, so ".../class1/user_sig.cer" becomes
		// ".../class1/user" and then ".../class1/user_env.cer"; a path with no underscore is used
		// whole.
		String[] parts = { (path.lastIndexOf("_") != -1) ? path.substring(0, path.lastIndexOf("_")) : path };
		String kmCertPath = parts[0] + "_env.cer";
		String kmKeyPath = parts[0] + "_env.key";
		
		String kmPath;
		// The substrings are searched in the whole path, not just the extension, and the
		// certificate test runs before the key test.
		if (path.indexOf("cer") != -1 || path.indexOf("der") != -1) {
			kmPath = kmCertPath;
		} else if (path.indexOf("key") != -1) {
			kmPath = kmKeyPath;
		} else {
			return null;
		}
		
		// Returns the _env path only when that file exists; otherwise null.
		if (fileExists(kmPath)) {
			return kmPath;
		}
		return null;
	}
	
	public static boolean fileExists(String path) {
		return new File(path).exists();
	}
	
	/**
	 * RA서버로부터 인증서 내려받기 
	 * 
	 * 
	 * @param distributeURLStr 인증서 내려받기URL
	 * @param userID 사용자ID
	 * @param authCode 발급번호
	 * @param vidInfo 가입자식별정보
	 * @return 내려받기 인증서(base64인코딩)
	 *            
	 * @throws WizsignException
	 */
	public static String getCertFromServer(String distributeURLStr, String userID, String authCode, HashMap<String, String> vidInfo) throws  WizsignException {
		
		// nIV and nS get 16 random bytes each, and nK is their 32-byte concatenation with the IV
		// first; nK is sent Base64-encoded as the session key, and both halves are handed to
		// CertImportTask.
		byte[] nIV = new byte[16];
		byte[] nS = new byte[16];
		byte[] nK = new byte[32];
		
		try {
			// distributeURLStr is not checked here; an empty vidInfo is allowed and leaves only
			// the authcode and sessionkey fields.
			if (userID == null || authCode == null || vidInfo == null ) {
				throw new WizsignException(_ERR_getCertFromServer_INPUT_PARAM_ERROR);
			} else {
				if (userID.length() == 0 || authCode.length() == 0) {
					throw new WizsignException(_ERR_getCertFromServer_INPUT_PARAM_ERROR);
				}
			}
			
			//generate random 
			SecureRandom random = new SecureRandom();
			random.nextBytes(nIV);
			random.nextBytes(nS);
			//concat (IV, S)
			System.arraycopy(nIV, 0, nK, 0, 16);
			System.arraycopy(nS, 0, nK, 16, 16);
			//생성한 session key를 Base64 Encoding
			String sessionkey = Base64.encode2(nK);
				
			String data = "";
				
			/************************************************************
			* 가입자 식별 정보에 대한 전문 스펙							*
			************************************************************/
			/*************************
				authcode=[발급번호]$key1=value1$key2=value2$sessionkey=[Session Key]$
			**************************/
			data = data + "authcode=" + authCode + "$";
			// Each entry is appended as key=value$ in HashMap iteration order, which is
			// unspecified. authCode "1234" and {name=x} give
			// "authcode=1234$name=x$sessionkey=...$".
			for (String v : vidInfo.keySet()) {
				data = data + v + "=";
				data = data + vidInfo.get(v);
				data = data + "$";
			}
			data = data + "sessionkey=" + sessionkey + "$";
				
			certimportTask = new CertImportTask(nIV, nS);
			certimportTask.execute(distributeURLStr, userID, data );
			

			// The task's result map carries "Error" on failure, whose text becomes the exception
			// message; otherwise "Data" holds the certificate that is returned.
			HashMap<String, String> result= certimportTask.get();
				
			String error = result.get("Error");
			String cert = result.get("Data");
				
			if(error != null) {
				throw new WizsignException(error);
			} else {
				return cert;
			}
		
		} catch (Exception e) {
			// Every failure, including the input checks above, ends here and is rethrown with only
			// its message kept.
			throw new WizsignException(e.getMessage());
		}
	}
	
	/**
	 * PKCS12 전자서명 인증서 및 개인키 복사
	 * 
	 * @param p12Base64 PKCS12 struct
	 * @param p12Password PKCS12 비밀번호  
	 * @param certPassword 인증서 비밀번호 
	 * 
	 * @return 인증서 저장 여부(true, false)
	 *
	 * @throws WizsignException
	 * 			
	 */

	public static boolean importPKCS12(String p12Base64, String p12Password, String certPassword) throws WizsignException {
		
		try {
			// All three arguments must be non-null and non-empty.
			if (p12Base64 == null || p12Password == null || certPassword== null) {
				throw new WizsignException(_ERR_importPKCS12_INPUT_PARAM_ERROR);
			} else {
				if (p12Base64.length() < 1 || p12Password .length() < 1 || certPassword.length() < 1) {
				throw new WizsignException(_ERR_importPKCS12_INPUT_PARAM_ERROR);
				}
			}
			
			// Decoding runs outside the inner try, so a bad Base64 string is not reported as
			// INCORRECT_PASSWORD; its own message is rethrown.
			ByteArrayInputStream p12bis = new ByteArrayInputStream(Base64.decode(p12Base64));
			
			// The keystore is built with the SHA Triple-DES and 40-bit RC2 PBE identifiers; this
			// method only reads entries from it.
			PKCS12KeyStore p12ks = new PKCS12KeyStore(PKCSObjectIdentifiers.pbeWithSHAAnd3_KeyTripleDES_CBC, PKCSObjectIdentifiers.pbewithSHAAnd40BitRC2_CBC);
			
			try{
				// Any load failure, including damaged data, is reported as INCORRECT_PASSWORD.
				p12ks.engineLoad(p12bis, p12Password.toCharArray());
			}
			catch (Exception ex) {
				throw new Exception(_ERR_importPKCS12_INCORRECT_PASSWORD);
			}
			
			X509Certificate x509cert;
			
			Enumeration e = p12ks.engineAliases();
			String certName = null;
			String certFilename = null, priKeyFilename = null;
			
			boolean isImported = false;
			
			// Only key entries are written and certificate-only aliases are skipped; with no key
			// entry at all, the method returns false.
			while (e.hasMoreElements()) {
				String alias = (String) e.nextElement();
				if (!p12ks.engineIsKeyEntry(alias)) {
					continue;
				}
				certName = alias;
	            java.security.cert.Certificate[] chain = p12ks.engineGetCertificateChain(certName);
				// The first element of the chain is taken as the user's certificate.
				x509cert = (X509Certificate) chain[0];						
				String testSubjectDN = x509cert.getSubjectDN().getName();
				// Any failure for an alias, including the isDirectChild and unknown-organisation
				// checks, becomes STORE_FAIL and ends the loop.
				try{
					byte[] encCert = x509cert.getEncoded();						
					
					PrivateKey k = (PrivateKey) p12ks.engineGetKey(certName, null);	
					
					String exStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
					
					File workspace = null; 
					
					String orgName = x509cert.getIssuerDN().getName().split("O=", 2)[1].split(",")[0];
					
					// These three issuer organisation values send the pair to GPKI; all others go
					// to NPKI.
					if( orgName.equals("Government of Korea") || orgName.equals("Public of Korea") || orgName.equals("Private of Korea")) {
						File GPKIroot = new File(exStoragePath+"/GPKI");
						GPKIroot.mkdir();
						
						String certRoot = exStoragePath+"/GPKI/Certificate";
						File GPKIcert = new File(certRoot);
						GPKIcert.mkdir();			
						
						// Takes the first OU value of the upper-cased subject: "PEOPLE" goes to
						// class2 and anything else to class1, so "CN=user,OU=people,O=..." lands
						// in class2.
						String class1Class2 = x509cert.getSubjectDN().getName().toUpperCase().split( "OU=", 2 )[1].split(",")[0];
						
						String classLoc;
						if( class1Class2.equals("PEOPLE") ) {
							classLoc = certRoot + "/class2";
						} else {
							classLoc = certRoot + "/class1";
						}
								
						workspace = new File(classLoc); 
						workspace.mkdir(); 
						
						boolean[] keyUsage = x509cert.getKeyUsage();
						String userName = x509cert.getSubjectDN().getName().split("CN=", 2)[1].split(",")[0]; 
						// The check uses the _sig.cer name even when an _env name is picked below;
						// both start with the same CN, so it covers either.
						if (!isDirectChild(workspace, new File(workspace, userName + "_sig.cer"))) {
							throw new Exception(_ERR_importPKCS12_STORE_FAIL);
						}
						// Bit 0 (digitalSignature) picks the _sig names and bit 2
						// (keyEncipherment) the _env names; bit 2 is tested last, so it wins when
						// both are set. With neither bit set, the names keep the previous key
						// entry's values, or null on the first.
						if(keyUsage[0]) { 
							certFilename= userName+ "_sig.cer";
							priKeyFilename = userName+ "_sig.key"; 
						}
						if(keyUsage[2]) { 
							certFilename= userName+ "_env.cer";
							priKeyFilename = userName+ "_env.key"; 
						}
					} else {
						File NPKIroot = new File(exStoragePath+"/NPKI");
						NPKIroot.mkdir();
						
						String certRoot = "";
						
						// Substring tests on the upper-cased subject DN, and the first match wins;
						// indexOf > 0 means the O= tag must not open the DN.
						if (testSubjectDN.toUpperCase().indexOf("O=YESSIGN") > 0) {
							certRoot = exStoragePath+"/NPKI/yessign";
						} else if (testSubjectDN.toUpperCase().indexOf("O=SIGNGATE") > 0) {
							certRoot = exStoragePath+"/NPKI/SignGATE";
						} else if (testSubjectDN.toUpperCase().indexOf("O=SIGNKOREA") > 0) {
							certRoot = exStoragePath+"/NPKI/SignKorea";
						} else if (testSubjectDN.toUpperCase().indexOf("O=NCASIGN") > 0) {
							certRoot = exStoragePath+"/NPKI/NCASign";
						} else if (testSubjectDN.toUpperCase().indexOf("O=CROSSCERT") > 0) {
							certRoot = exStoragePath+"/NPKI/CrossCert";
						} else if (testSubjectDN.toUpperCase().indexOf("O=TRADESIGN") > 0) {
							certRoot = exStoragePath+"/NPKI/TradeSign";
						} else if (testSubjectDN.toUpperCase().indexOf("O=KICA") > 0){
							certRoot = exStoragePath+"/NPKI/KICA";
						} else if (testSubjectDN.toUpperCase().indexOf("O=KISA") > 0){
							certRoot = exStoragePath+"/NPKI/KISA";
						} else {
							throw new Exception(_ERR_importPKCS12_STORE_FAIL);
						}
						 
						File NPKIcert = new File(certRoot);
						NPKIcert.mkdir();					
						 
						File userFilePath = new File(certRoot + "/user");
						userFilePath.mkdir();
						
						// The whole subject DN string becomes the per-certificate folder under
						// user; isDirectChild refuses a DN whose text would resolve anywhere other
						// than directly inside it.
						userFilePath = new File(certRoot + "/user/"+ testSubjectDN);
						if (!isDirectChild(new File(certRoot + "/user"), userFilePath)) {
							throw new Exception(_ERR_importPKCS12_STORE_FAIL);
						}
						userFilePath.mkdir();
						
						workspace = userFilePath;
						
						boolean[] keyUsage = x509cert.getKeyUsage();
						if (keyUsage[0]) {
							certFilename = "signCert.der";
							priKeyFilename = "signPri.key";
						}
						if (keyUsage[2]) {
							certFilename = "kmCert.der";
							priKeyFilename = "kmPri.key";
						}
					}

					// Files with the same names already in the folder are overwritten.
					File signCert = new File(workspace, certFilename);
					FileOutputStream fos = new FileOutputStream(signCert);
					try {
						fos.write(encCert);
						fos.flush();
					} finally {
						fos.close();
					}
					
					// The key is re-encrypted under certPassword, not the PKCS#12 password, with
					// SEEDV1, a fresh 8-byte random salt and 1024 iterations; later verify and
					// change calls must therefore use certPassword.
					SecureRandom sr = new SecureRandom();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte salt[] = new byte[8];
					sr.nextBytes(salt);
					byte[] priKey = k.getEncoded();
					PKCS5.PKCS5S1Encode(PKCS5.SEEDV1, certPassword.toCharArray(), salt, 1024, priKey, bos);
					
					byte[] priKeyOut = bos.toByteArray(); // 개인키정보
					
					File privKeyFile = new File(workspace, priKeyFilename);
					FileOutputStream fos2 = new FileOutputStream(privKeyFile);
					try {
						fos2.write(priKeyOut);
						fos2.flush();
					} finally {
						fos2.close();
					}
						
					// Set for each written alias; if two key entries map to the same file names,
					// the later one replaces the earlier files.
					isImported = true;
				} catch (Exception ex) {
					throw new Exception(_ERR_importPKCS12_STORE_FAIL);
				}
			}
			
			return isImported;
		} catch(Exception e) {
			throw new WizsignException(e.getMessage());
		}
	}
	
	/**
	 * 개인키 비밀번호 변경
	 * 
	 * @param certInfo 인증서 정보
	 * @param oldPass old password
	 * @param newPass new password
	 * 
	 * @return 비밀번호 변경 여부(true, false)
	 *
	 * @throws WizsignException 
	 */
	
	public static boolean changeCertPassword(CertificateInfo certInfo, String oldPass, String newPass) throws WizsignException {
		
		PrivateKey pri = null;
		
		// A new random salt is drawn on every call, before validation, so the rewritten file
		// differs even when the password is unchanged.
		SecureRandom sr = new SecureRandom();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte salt[] = new byte[8];
		sr.nextBytes(salt);
		
		try {
			if(certInfo == null || oldPass == null || newPass == null) {
				throw new WizsignException(_ERR_changeCertPassword_INPUT_PARAM_ERROR);
			} else if (oldPass.length() < 1 || newPass.length() < 1) {
				throw new WizsignException(_ERR_changeCertPassword_INPUT_PARAM_ERROR);
			}
			
			ByteArrayInputStream bis = null;
			FileInputStream fis = null;
			try {
				// A null priPath or a missing file both end as FILE_NOT_FOUND through the catch
				// below.
				File f = new File(certInfo.priPath);
				if(f.exists() == false) {
					throw new Exception();
				}
				
				fis = new FileInputStream(certInfo.priPath);
				byte[] b = new byte[fis.available()];
				
				while(fis.read(b) > 0) { }
				
				// The key is held in memory so it can be decoded after the file stream is closed.
				bis = new ByteArrayInputStream(b);
			} catch (Exception ex) {
				throw new WizsignException(_ERR_changeCertPassword_FILE_NOT_FOUND);
			} finally {
				closeQuietly(fis);
			}
			 
			try{
				// Any decode failure is reported as INCORRECT_PASSWORD; the file is still
				// untouched at this point.
				pri = PKCS5.PKCS5DecodeForPrivateKey(bis, oldPass.toCharArray());
			} catch (Exception ex) {
				throw new WizsignException(_ERR_changeCertPassword_INCORRECT_PASSWORD);
			}
			
			try{
				// Re-encrypts with newPass, using the same scheme, salt length and 1024 iterations
				// as importPKCS12, then overwrites priPath in place.
				PKCS5.PKCS5S1Encode(PKCS5.SEEDV1, newPass.toCharArray(), salt, 1024, pri.getEncoded(), bos);							
				byte[] encryptedPrivateKey = bos.toByteArray(); 
				
				FileOutputStream fos = new FileOutputStream(certInfo.priPath);
				fos.write(encryptedPrivateKey);
				fos.flush();
				fos.close();
			}
			catch (Exception ex) {
				throw new WizsignException(_ERR_changeCertPassword_STORE_FAIL);
			}
		} catch (Exception ex) {
			// WizsignExceptions thrown inside also pass through here and are rewrapped with their
			// message unchanged.
			throw new WizsignException(ex.getMessage());
		}
		// Returns true or throws; never false.
		return true;
	}
	
	/**
	 * 개인키 비밀번호 검증
	 * 
	 * @param certInfo 인증서 정보
	 * @param Password password
	 * 
	 * @return 비밀번호 일치 여부(true, false)
	 *
	 * @throws WizsignException 
	 */
	
	public static boolean verifyCertPassword(CertificateInfo certInfo, String Password) throws WizsignException {
		try {
			if(certInfo == null || Password == null) {
				throw new WizsignException(_ERR_verifyCertPassword_INPUT_PARAM_ERROR);
			} else if( Password.length() < 1) {
				throw new WizsignException(_ERR_verifyCertPassword_INPUT_PARAM_ERROR);
			}
			
			ByteArrayInputStream bis = null;
			FileInputStream fis = null;
			try {
				// A null or missing priPath ends as FILE_NOT_FOUND.
				fis = new FileInputStream(certInfo.priPath);
							
				byte[] b = new byte[fis.available()];							
				while(fis.read(b) > 0) { }
				bis  = new ByteArrayInputStream(b);
			} catch (Exception ex) {
				throw new WizsignException(_ERR_verifyCertPassword_FILE_NOT_FOUND);
			} finally {
				closeQuietly(fis);
			}
			
			try{
				// A successful decode is the whole test; the decoded key is discarded.
				PKCS5.PKCS5DecodeForPrivateKey(bis, Password.toCharArray());
			} catch (Exception ex) {
				throw new Exception(_ERR_verifyCertPassword_INCORRECT_PASSWORD);
			}
		} catch (Exception ex) {
			throw new WizsignException(ex.getMessage());
		}
		
		// Never returns false: a wrong password arrives as an exception with INCORRECT_PASSWORD.
		return true;
	}
	
	
	/**
	 * 인증서 유효성 검증
	 * 
	 * @param certInfo 인증서 정보
	 * @param  msg 인증서 유효성 상태
	 * 
	 * @return 유효성 확인 결과
	 *
	 * @throws WizsignException 
	 */
	
	public static boolean doValidateCert(CertificateInfo certInfo, StringBuffer msg) throws WizsignException {
		
		boolean result = false;
		
		// This check sits outside any try, so its WizsignException reaches the caller directly.
		if (certInfo == null || msg == null) {
			throw new WizsignException(_ERR_doValidateCert_INPUT_PARAM_ERROR);
		} 
		
		// A one-element chain that holds only the user's certificate.
		Certificate[] certs = new Certificate[1];
		ByteArrayInputStream bais2 = null;
		X509Certificate x509Cert = null;
		
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(certInfo.certPath);
			
			byte[] b = new byte[fis.available()];
			
			while(fis.read(b) != -1) { }
			
			CertificateFactory cf2 = CertificateFactory.getInstance("X.509", "Eldelor");	
			
			bais2 = new ByteArrayInputStream(b);
			x509Cert = (X509Certificate)cf2.generateCertificate(bais2);
			certs[0] = x509Cert;
		} catch (Exception e) {
			throw new WizsignException(_ERR_doValidateCert_FILE_NOT_FOUND);
		} finally {
			closeQuietly(fis);
		}
		
		try {
			WizsignValidateCert mWizsignValidateCert = new WizsignValidateCert();
			
			// Two policy identifiers are passed joined by "|" in one string.
			mWizsignValidateCert.setInitialPolicy_wizsign("1.2.410.100001.5.3.1.3|1.2.410.100001.2.2.1", true);
			mWizsignValidateCert.setValidateOption_wizsign(true, 0);
			
			try {
				// On true a fixed success text is appended to msg; on false the method returns
				// false and msg stays as it was.
				result = mWizsignValidateCert.validateCertificateFromLDAP_wizsign(certs, 4);
				
				if(result == true) {
					msg.append("유효한 인증서 입니다.");
				}
			} catch (Exception e) {
				// The validator's message goes into msg before the generic CERT_VERIFY_FAIL code
				// is thrown, so callers read the reason from msg.
				msg.append(e.getMessage());
				throw new Exception(_ERR_doValidateCert_CERT_VERIFY_FAIL);
			}
		} catch (Exception e) {
			throw new WizsignException(e.getMessage());
		}
		
		return result;
	}
	
	/**
	 * 인증서 삭제
	 * 
	 * @param certInfo 인증서 정보
	 * 
	 * @return 인증서 삭제 여부(true, false)
	 *
	 * @throws WizsignException 
	 */
	
	public static boolean removeCert(CertificateInfo certInfo) throws WizsignException {
		try {
			if ( certInfo == null ) {
				throw new Exception(_ERR_removeCert_INPUT_PARAM_ERROR);
			}		
			File certFile = new File(certInfo.certPath);
			File certParentFolder = new File(certFile.getParent());
			
			// Records whose policy starts with either prefix, or whose path ends in _sig.cer, take
			// the GPKI path and lose only their sibling files. All others lose every file in their
			// folder and then the folder itself, matching the one-folder-per-certificate NPKI
			// layout.
			if (certInfo.policy.startsWith("1.2.410.100001.5") || certInfo.policy.startsWith("1.2.410.100001.2") || (certInfo.certPath.endsWith("_sig.cer"))) {
				deleteGPKI(certFile);
			} else {
				// listFiles returns null when the folder is missing; that and an empty folder both
				// give FILE_NOT_FOUND.
				File[] files = certParentFolder.listFiles();
				if (files != null && files.length > 0) {
					for(int i = 0; i < files.length; i++) {
						files[i].delete();
					}
					// The folder goes last because File.delete removes only empty directories.
					certParentFolder.delete();
				} else {
					throw new Exception(_ERR_removeCert_FILE_NOT_FOUND);
				}
			}
		} catch (Exception e) {
			throw new WizsignException(e.getMessage());
		}
		
		return true;
	}
	
	private static void deleteGPKI(File certFile) {
		String certType[] = { 
				"sig.key", "sig.cer", "env.key", "env.cer", 
				}; 
		
		String filePath = certFile.getPath(); 
		// Keeps the path up to and including its last underscore and tries the four suffixes;
		// ".../class1/user_sig.cer" removes user_sig.key, user_sig.cer, user_env.key and
		// user_env.cer wherever they exist as files.
		String tempFilePath = filePath.substring(0, filePath.lastIndexOf("_") + 1);
		
		File tempFile; 
		
		for (String e : certType) {
			tempFile = new File( tempFilePath + e );
			if (tempFile.isFile()) {
				tempFile.delete();
			}
		}
	}
	
	/**
	 * 개인키 소유자 검증
	 * 
	 * @param certInfo 인증서 정보
	 * @param password 개인키 password
	 * @param ssn 사용자ssn
	 * 
	 * @return ssn 확인 결과
	 *
	 * @throws WizsignException 
	 */
	
	public static boolean doVerifyVID(CertificateInfo certInfo, String password, String ssn) throws WizsignException {
		
		boolean result = false;
		
		FileInputStream fisPrivateKey = null;
		try {
			if (certInfo == null || password == null || ssn== null) {
				throw new WizsignException(_ERR_doVerifyVID_INPUT_PARAM_ERROR);
			} 
			
			if (password.length() < 1 || ssn.length() < 1) {
				throw new WizsignException(_ERR_doVerifyVID_INPUT_PARAM_ERROR);
			}
		
			// Opened before the certificate is read, so the finally closes it on every path; a
			// missing key file throws the stream's own exception, whose message is rethrown
			// instead of an _ERR_ code.
			fisPrivateKey = new FileInputStream(certInfo.priPath);
			
			Certificate x509Cert = null;
			x509Cert = JCEUtil.readCertificate(certInfo.certPath);
					
			
			if (x509Cert == null) {
				throw new WizsignException(_ERR_doVerifyVID_FILE_NOT_FOUND);
			}
			
			byte [] r = null;
			try {
				// Any failure to obtain the value from the key under this password is reported as
				// INCORRECT_PASSWORD.
				r = VID.getRFromPrivateKey(fisPrivateKey, password.toCharArray());
			} catch (Exception e) {
				throw new WizsignException(_ERR_doVerifyVID_INCORRECT_PASSWORD);
			}
			
			// A false result from validCertVID for this certificate, r and ssn becomes
			// INCORRECT_SSN, so the method returns true or throws.
			result = VID.validCertVID((X509Certificate)x509Cert, r, ssn.toCharArray());
			
			if (result == false) {
				throw new WizsignException(_ERR_doVerifyVID_INCORRECT_SSN);
			}
		} catch (Exception e) {
			throw new WizsignException(e.getMessage());
		} finally {
			closeQuietly(fisPrivateKey);
		}
		
		return result;
	}
	
	/**
	 * 파일 복사
	 * 
	 * @param certBase64 인증서 data
	 * @param priKeyBase64 개인키 data
	 * 
	 * @return 파일 복사 결과
	 *
	 * @throws WizsignException 
	 */
	
	public static boolean importCertAndPriKey(String certBase64, String priKeyBase64) throws WizsignException {
		
		try {
				if (certBase64 == null || priKeyBase64 == null) {
					throw new WizsignException(_ERR_importCertAndPriKey_INPUT_PARAM_ERROR);
				} else {
					if (certBase64.length() < 1 || priKeyBase64.length() < 1) {
						throw new WizsignException(_ERR_importCertAndPriKey_INPUT_PARAM_ERROR);
					}
				}
				
				String exStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
				
				File workspace = null; 
				String certFilename = null, priKeyFilename = null;
				
				Certificate x509Cert = null;
				// A parse failure here has its own message rethrown by the outer catch.
				x509Cert = (X509Certificate) CertificateFactory.getInstance("X.509",
						"Eldelor").generateCertificate(
						new ByteArrayInputStream(Base64.decode(certBase64)));
				
				X509Certificate certificate = null;
				certificate = (X509Certificate)x509Cert;
				
				String certOwnerName = certificate.getSubjectDN().getName();
				// The issuer's O value decides between GPKI and NPKI, as in importPKCS12; within
				// NPKI, the folder is chosen from the subject DN.
				String orgName = certificate.getIssuerDN().getName().split("O=", 2)[1].split(",")[0];

				if( orgName.equals("Government of Korea") || orgName.equals("Public of Korea") || orgName.equals("Private of Korea")) {
					File GPKIroot = new File(exStoragePath+"/GPKI");
					GPKIroot.mkdir();
					
					String certRoot = exStoragePath+"/GPKI/Certificate";
					File GPKIcert = new File(certRoot);
					GPKIcert.mkdir();			
					
					// As in importPKCS12: an OU of "PEOPLE" means class2, anything else class1.
					String class1Class2 = certificate.getSubjectDN().getName().toUpperCase().split( "OU=", 2 )[1].split(",")[0];
					
					String classLoc;
					if( class1Class2.equals("PEOPLE") ) {
						classLoc = certRoot + "/class2";
					} else {
						classLoc = certRoot + "/class1";
					}
					
							
					workspace = new File(classLoc); 
					workspace.mkdir(); 
					
					boolean[] keyUsage = certificate.getKeyUsage(); 
					String userName = certificate.getSubjectDN().getName().split("CN=", 2)[1].split(",")[0]; 
					if (!isDirectChild(workspace, new File(workspace, userName + "_sig.cer"))) {
						throw new Exception(_ERR_importCertAndPriKey_STORE_ERROR);
					}
					// Bit 2 is tested after bit 0, so _env names win when both are set; with
					// neither, both names stay null.
					if(keyUsage[0]) { 
						certFilename= userName+ "_sig.cer";
						priKeyFilename = userName+ "_sig.key"; 
					}
					if(keyUsage[2]) { 
						certFilename= userName+ "_env.cer";
						priKeyFilename = userName+ "_env.key"; 
					}
				} else {
					File NPKIroot = new File(exStoragePath+"/NPKI");
					NPKIroot.mkdir();
					
					String certRoot = "";
					
					if (certOwnerName.toUpperCase().indexOf("O=YESSIGN") > 0) {
						certRoot = exStoragePath+"/NPKI/yessign";
					} else if (certOwnerName.toUpperCase().indexOf("O=SIGNGATE") > 0) {
						certRoot = exStoragePath+"/NPKI/SignGATE";
					} else if (certOwnerName.toUpperCase().indexOf("O=SIGNKOREA") > 0) {
						certRoot = exStoragePath+"/NPKI/SignKorea";
					} else if (certOwnerName.toUpperCase().indexOf("O=NCASIGN") > 0) {
						certRoot = exStoragePath+"/NPKI/NCASign";
					} else if (certOwnerName.toUpperCase().indexOf("O=CROSSCERT") > 0) {
						certRoot = exStoragePath+"/NPKI/CrossCert";
					} else if (certOwnerName.toUpperCase().indexOf("O=TRADESIGN") > 0) {
						certRoot = exStoragePath+"/NPKI/TradeSign";
					} else if (certOwnerName.toUpperCase().indexOf("O=KICA") > 0){
						certRoot = exStoragePath+"/NPKI/KICA";
					} else if (certOwnerName.toUpperCase().indexOf("O=KISA") > 0){
						certRoot = exStoragePath+"/NPKI/KISA";
					} else {
						// Unlike importPKCS12, an unmatched organisation keeps its own code,
						// UNKNOWN_ORG, because this throw sits outside the write try.
						throw new Exception(_ERR_importCertAndPriKey_UNKNOWN_ORG);
					}
					 
					File NPKIcert = new File(certRoot);
					NPKIcert.mkdir();					
					 
					File userFilePath = new File(certRoot + "/user");
					userFilePath.mkdir();
					
					userFilePath = new File(certRoot + "/user/"+ certOwnerName);
					if (!isDirectChild(new File(certRoot + "/user"), userFilePath)) {
						throw new Exception(_ERR_importCertAndPriKey_STORE_ERROR);
					}
					userFilePath.mkdir();
					
					workspace = userFilePath;
					
					// NPKI always gets the signing file names here, whatever the key-usage bits
					// say.
					certFilename = "signCert.der";
					priKeyFilename = "signPri.key";
				}

				// Both parts are written exactly as decoded, with no re-encryption, and the
				// certificate text is decoded a second time for the write.
				try {
					File signCert = new File(workspace, certFilename);
					FileOutputStream fos = new FileOutputStream(signCert);
					try {
						fos.write(Base64.decode(certBase64));
						fos.flush();
					} finally {
						fos.close();
					}
					
					File privKeyFile = new File(workspace, priKeyFilename);
					FileOutputStream fos2 = new FileOutputStream(privKeyFile);
					try {
						fos2.write(Base64.decode(priKeyBase64));
						fos2.flush();
					} finally {
						fos2.close();
					}
					
				} catch (Exception e) {
					throw new Exception(_ERR_importCertAndPriKey_STORE_ERROR);
				}
			} catch (Exception e) {
				throw new WizsignException(e.getMessage());
			}
			
			// Returns true or throws.
			return true;
	}
}

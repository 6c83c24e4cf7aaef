/*
 * Manages certificate and private-key files for a native crypto library: it reads, deletes and
 * stores them, checks and changes key passwords, and asks a CRL server whether a certificate is
 * revoked. Most operations come in pairs: one takes a KSCertificate that already knows its paths,
 * and one takes a DN string that KSUtil turns into paths. Both routes then call the same
 * KSPkcs8Util or KSUtil routine. Saving picks internal or external storage from the external
 * storage state and builds an issuer-specific directory, which requireInside confines under its
 * expected root.
 */
package com.selvetra.ks;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class KSCertificateManager implements KSConstants{
	/**
	 * Shared by all callers: libInitialize() clears it, libInitialize(Context) sets it before
	 * checking that the file exists, and libInitialize(String) sets it only once the file is
	 * found.
	 */
	public static String libPath;
	
	/**
	 * Runs one key-exchange round: keyInit produces the opening message, and the server's reply is
	 * fed to keyFinal, whose code is returned with negatives meaning failure. The client keeps the
	 * agreed state, so the same instance must later encrypt the certificate.
	 */
	private static int crlVerifySub(KSConnection connect_pool, KSClient client) throws Exception {
		
		byte[] init = client.keyInit();
		
		connect_pool.send(init, (byte) 1);
		byte[] recv = connect_pool.receive();
		return client.keyFinal(recv);	
	}
	
	/**
	 * Both changePwd overloads pass KSPkcs8Util.changePassword's code through unchanged; this one
	 * takes the key path from the certificate, and the next derives it from the DN with
	 * makeKeyFilePath.
	 */
	public static int changePwd(KSCertificate cert, String oldPwd, String newPwd){
		String keyPath = cert.getKeyPath();
		KSPkcs8Util pkcs8Util = new KSPkcs8Util();
		int result = pkcs8Util.changePassword(keyPath, oldPwd, newPwd);
		return result;
	}

	public static int changePwd(String userDN, String oldPwd, String newPwd){
		String keyPath = KSUtil.makeKeyFilePath(userDN);
		KSPkcs8Util pkcs8Util = new KSPkcs8Util();
		int result = pkcs8Util.changePassword(keyPath, oldPwd, newPwd);
		return result;
	}
	
	/**
	 * Returns KSPkcs8Util.checkPassword's verdict for the key file; the DN overload differs only
	 * in deriving the path with makeKeyFilePath.
	 */
	public static boolean checkPwd(KSCertificate cert, String password){
		String keyPath = cert.getKeyPath();
		KSPkcs8Util pkcs8Util = new KSPkcs8Util();
		boolean result = pkcs8Util.checkPassword(keyPath, password);
		return result;
	}

	public static boolean checkPwd(String userDN, String password){
		String keyPath = KSUtil.makeKeyFilePath(userDN);
		KSPkcs8Util pkcs8Util = new KSPkcs8Util();
		boolean result = pkcs8Util.checkPassword(keyPath, password);
		return result;
	}
	
	/**
	 * Each step returns its own message string instead of throwing, so every path ends in a
	 * readable result. Order matters: the certificate is read before any connection opens, the key
	 * exchange must succeed before the certificate is encrypted, and the reply is read last.
	 */
	public static String crlVerify(KSCertificate cert, String crlAdress, int port){
		KSClient crlClient = new KSClient();
		String certPath = cert.getCertPath();
		byte[] userCert;

		try {
			userCert = KSUtil.readFile(certPath);
		} catch (IOException e) {
			return "인증서를 로드할 수 없습니다.";
		}
		
		KSConnection crlServerSock;
		try {
			crlServerSock = new KSConnection(crlAdress, port);
		}catch (KSConnectionException e){
			return "CRL 검증 서버와 연결할 수 없습니다.";
		}
		try {
			int toRet = crlVerifySub(crlServerSock, crlClient);
			if(toRet < 0){
				// A code of -100 gets exactly one retry on the same connection; any other negative
				// code, or a negative code from the retry, ends the check with the code appended
				// to the message.
				if(toRet == -100){
					toRet = crlVerifySub(crlServerSock, crlClient);
					if(toRet < 0){
						return "CRL 검증 서버와 키교환을 실패하였습니다.["+toRet+"]";
					}
				}else{
					return "CRL 검증 서버와 키교환을 실패하였습니다.["+toRet+"]";
				}
			}
		}catch (Exception e){
			return "CRL 검증 서버와 키교환을 실패하였습니다.";
		}

		try{
			// 2-byte big-endian length prefix followed by the certificate
			byte[] userCertPacket = new byte[2 + userCert.length];
			// Example: a 1,234-byte certificate (0x04D2) gives prefix bytes 0x04 and 0xD2. Only
			// the low 16 bits of the length fit, so the prefix carries the length modulo 65,536.
			userCertPacket[0] = (byte) ((userCert.length >>> 8) & 0xFF);
			userCertPacket[1] = (byte) ((userCert.length >>> 0) & 0xFF);
			System.arraycopy(userCert, 0, userCertPacket, 2, userCert.length);			
			// The packet is encrypted with the session set up by crlVerifySub and sent as message
			// type 240.
			crlServerSock.send(crlClient.encrypt(userCertPacket), (byte) 240);
		}catch (Exception e){
			return "CRL 검증 서버로 메시지를 전송할 수 없습니다.";
		}
		
		byte[] recv;
		
		try{
			recv = crlServerSock.receive();
		}catch (Exception e){
			return "CRL 검증 서버로부터 메시지를 수신할 수 없습니다.";
		}
		
		// The verdict rests only on whether receive returned an array: any non-null reply yields
		// the invalid-certificate message, and a null reply yields the valid one.
		if(recv != null){
			return "해당 인증서는 유효하지 않은 인증서입니다.";
		}else{
			return "해당 인증서는 유효한 인증서입니다.";
		}
		
	}
	
	/**
	 * Same sequence as the KSCertificate overload, with the certificate path built from the DN by
	 * makeCertFilePath.
	 */
	public static String crlVerify(String userDN, String crlAdress, int port){
		KSClient crlClient = new KSClient();
		String certPath = KSUtil.makeCertFilePath(userDN);
		byte[] userCert;

		try {
			userCert = KSUtil.readFile(certPath);
		} catch (IOException e) {
			return "인증서를 로드할 수 없습니다.";
		}
		
		KSConnection crlServerSock;
		try {
			crlServerSock = new KSConnection(crlAdress, port);
		}catch (KSConnectionException e){
			return "CRL 검증 서버와 연결할 수 없습니다.";
		}

		try {
			int toRet = crlVerifySub(crlServerSock, crlClient);
			if(toRet < 0){
				if(toRet == -100){
					toRet = crlVerifySub(crlServerSock, crlClient);
					if(toRet < 0){
						return "CRL 검증 서버와 키교환을 실패하였습니다.["+toRet+"]";
					}
				}else{
					return "CRL 검증 서버와 키교환을 실패하였습니다.["+toRet+"]";
				}
			}
		}catch (Exception e){
			return "CRL 검증 서버와 키교환을 실패하였습니다.";
		}

		try{
			// 2-byte big-endian length prefix followed by the certificate
			byte[] userCertPacket = new byte[2 + userCert.length];
			userCertPacket[0] = (byte) ((userCert.length >>> 8) & 0xFF);
			userCertPacket[1] = (byte) ((userCert.length >>> 0) & 0xFF);
			System.arraycopy(userCert, 0, userCertPacket, 2, userCert.length);			
			crlServerSock.send(crlClient.encrypt(userCertPacket), (byte) 240);
		}catch (Exception e){
			return "CRL 검증 서버로 메시지를 전송할 수 없습니다.";
		}
		
		byte[] recv;
		
		try{
			recv = crlServerSock.receive();
		}catch (Exception e){
			return "CRL 검증 서버로부터 메시지를 수신할 수 없습니다.";
		}
		
		if(recv != null){
			return "해당 인증서는 유효하지 않은 인증서입니다.";
		}else{
			return "해당 인증서는 유효한 인증서입니다.";
		}
		
	}
	
	/**
	 * Deletes the signing certificate and key, then any key-management pair in the same directory,
	 * then the directory itself unless its path contains GPKI. Returns -302 if a path is missing
	 * or the certificate cannot be deleted, -303 if the key cannot, and 0 otherwise; results of
	 * the later deletions are not checked.
	 */
	public static int deleteCert(KSCertificate cert){
		String certPath = cert.getCertPath();
		String keyPath = cert.getKeyPath();
		String dirPath = cert.getDirPath();
		
		if (certPath == null || certPath.equals("") || keyPath == null || keyPath.equals("") || dirPath == null || dirPath.equals("")){
			return -302;
		}
		
		File f = new File(certPath);
		boolean res = f.delete();
		if (res == false) {
			return -302;
		}
		
		f = new File(keyPath);
		res = f.delete();
		if (res == false) {
			return -303;
		}
		
		f = new File(dirPath + "/kmCert.der");
		if (f.exists()) {
			res = f.delete();
		}

		f = new File(dirPath + "/kmPri.key");
		if (f.exists()) {
			res = f.delete();
		}

		// File.delete removes a directory only when it is empty, so a leftover file keeps the
		// directory in place while 0 is still returned.
		if (!dirPath.contains("GPKI")) {
			f = new File(dirPath);
			if(f.exists()){
				res = f.delete();
			}
		}
		return 0;
	}
	
	/**
	 * Accepts either a directory or a path ending in the signing certificate or key file name; the
	 * suffix is stripped to get the directory that holds the key-management files. Example:
	 * ".../USER/abc/signPri.key" gives dirPath ".../USER/abc".
	 */
	public static int deleteCert(String userDN){
		
		// A null or empty DN returns -302, the same code as a failed certificate deletion.
		if (userDN == null || userDN.equals("")){
			return -302;
		}
		
		String dirPath = userDN;
		
		if (userDN.contains("/signCert.der")) {
			dirPath = userDN.replace("/signCert.der", "");
		}
		
		if (userDN.contains("/signPri.key")) {
			dirPath = userDN.replace("/signPri.key", "");
		}
		
		String certPath = KSUtil.makeCertFilePath(userDN);
		String keyPath = KSUtil.makeKeyFilePath(userDN);

		File f = new File(certPath);
		boolean res = f.delete();
		
		if (res == false) {
			return -302;
		}
		
		f = new File(keyPath);
		res = f.delete();
		
		if (res == false) {
			return -303;
		}
		
		f = new File(dirPath + "/kmCert.der");
		if (f.exists()){
			res = f.delete();
		}
		
		f = new File(dirPath + "/kmPri.key");
		if(f.exists()){
			res = f.delete();
		}
		
		// The GPKI test here is made on the caller's string, not on the stripped dirPath.
		if(!userDN.contains("GPKI")){
			f = new File(dirPath);
			if(f.exists()){
				res = f.delete();
			}
		}
		
		return 0;
	}
	
	/**
	 * Returns the certificate bytes, or null if KSUtil.readFile throws IOException.
	 */
	public static byte[] getCert(KSCertificate cert){
		String certPath = cert.getCertPath();
		byte[] retCert = null;
		try {
			retCert = KSUtil.readFile(certPath);
		} catch (IOException e) {
			return null;
		}
		return retCert;
	}

	public static byte[] getCert(String userDN){
		String certPath = KSUtil.makeCertFilePath(userDN);
		byte[] retCert = null;
		try {
			retCert = KSUtil.readFile(certPath);
		} catch (IOException e) {
			return null;
		}
		return retCert;
	}
	
	/**
	 * Reads kmCert.der from the certificate's directory; a read failure and a null read both give
	 * null.
	 */
	public static byte[] getKmCert(KSCertificate cert){
		byte[] toRet = null;
		String dirPath = cert.getDirPath();
		try {
			toRet = KSUtil.readFile(dirPath + "/kmCert.der");
		} catch (IOException e) {
			return null;
		}
		if (toRet == null){
			return null;
		}else{
			return toRet;
		}
	}

	/**
	 * Unlike the other DN overloads, the string is used directly as the directory rather than
	 * passed through KSUtil, so it must already be a directory path.
	 */
	public static byte[] getKmCert(String userDN){
		String dirPath = userDN;
		byte[] toRet = null;
		try {
			toRet = KSUtil.readFile(dirPath + "/kmCert.der");
		} catch (IOException e) {
			return null;
		}
		if (toRet == null){
			return null;
		}else{
			return toRet;
		}
	}
	
	/**
	 * Takes a directory path and reads kmPri.key from it, returning null on IOException; the
	 * KSCertificate overload reads the same file from getDirPath.
	 */
	public static byte[] getKmPri(String userVid) {
		byte[] getPri;
		try {
			getPri = KSUtil.readFile(userVid+"/kmPri.key");
		} catch (IOException e) {
			return null;
		}
		return getPri;
	}
	
	public static byte[] getKmPri(KSCertificate cert) {
		byte[] getPri;
		try {
			getPri = KSUtil.readFile(cert.getDirPath()+"/kmPri.key");
		} catch (IOException e) {
			return null;
		}
		return getPri;
	}
	
	/**
	 * Returns the key file's bytes as stored, or null on IOException; no password is applied here.
	 */
	public static byte[] getPri(KSCertificate cert){
		byte[] getPri = null;
		String keyPath = cert.getKeyPath();

		try {
			getPri = KSUtil.readFile(keyPath);
		} catch (IOException e) {
			return null;
		}
		return getPri;
	}

	public static byte[] getPri(String userDN){
		byte[] getPri = null;
		String keyPath = KSUtil.makeKeyFilePath(userDN);

		try {
			getPri = KSUtil.readFile(keyPath);
		} catch (IOException e) {
			return null;
		}
		return getPri;
	}
	
	/**
	 * Delegates to KSPkcs8Util.getRandom with the key path and password and returns its bytes
	 * unchanged.
	 */
	public static byte[] getRandom(KSCertificate cert, String password){
		String keyPath = cert.getKeyPath();
		return new KSPkcs8Util().getRandom(keyPath, password);
	}
	
	public static byte[] getRandom(String userDN, String password){
		String keyPath = KSUtil.makeKeyFilePath(userDN);
		return new KSPkcs8Util().getRandom(keyPath, password);
	}
	
	/**
	 * Initializes the native layer without looking for a library file and returns 701; libPath is
	 * cleared so it names no file.
	 */
	public static int libInitialize(){
		libPath = null;
		KSNative.initialize();
		return 701;
	}
	
	/**
	 * Looks for the library under the app's /data/data lib directory and initializes only if that
	 * file exists, returning 700, or -601 when it does not; libPath keeps the built path either
	 * way.
	 */
	public static int libInitialize(Context context){
		libPath = "/data/data/"+context.getPackageName()+"/lib/libKeySharp_Android_Core.so";
		File f = new File(libPath);
		if(f.exists()){
			KSNative.initialize();
			return 700;
		}
		return -601;
	}
	
	/**
	 * The local libPath shadows the static field, which is assigned only after the file is found;
	 * success returns 702, and a missing file returns -601 without touching the field.
	 */
	public static int libInitialize(String libDir){
		String libPath = libDir+"/libKeySharp_Android_Core.so";
		File f = new File(libPath);
		if(f.exists()){
			KSCertificateManager.libPath = libPath;
			KSNative.initialize();
			return 702;
		}
		return -601;
	}
	
	/**
	 * Parses the certificate to get the issuer organization, subject DN and issuer common name;
	 * these choose the destination directory and, for the government issuer, the file names. A
	 * certificate that fails to parse gives false, and any failure while preparing storage or
	 * writing is rethrown as a bare IOException.
	 */
	public static boolean saveCertAndKey(byte[] cert, byte[] key, Context activity) throws IOException{
		KSX509Util x509Util = null;
		
		try {
			x509Util = new KSX509Util(cert);
		} catch (KSException e1) {
			e1.printStackTrace();
			return false;
		}
		
		String issuerDN = new String(x509Util.issuer.getOrganization());
		String userDN = x509Util.getSubjectDN();
		String policyOID = new String(x509Util.issuer.getCommonName());
		
		// The two branches test opposite conditions, so exactly one runs: internal storage when
		// external storage is not mounted, external storage otherwise.
		if(!Environment.getExternalStorageState().equals("mounted")){
			try {
				KSCertificateLoader.prepareInternalStorage(activity);

				String destPath = getInternalCertDir(issuerDN, userDN, activity);
				if(issuerDN.equals("Government of Korea")){
					// The government-issuer directory is fixed and shared, so the file names built
					// from the certificate's common name are checked to stay inside it before
					// anything is written.
					requireInside(destPath, destPath + "/" + policyOID + "_sig.cer");
					requireInside(destPath, destPath + "/" + policyOID + "_sig.key");
					KSUtil.saveFileAppend(destPath + "/" + policyOID + "_sig.cer" , cert, false);
					KSUtil.saveFileAppend(destPath + "/" + policyOID + "_sig.key" , key, false);
				}else{
					KSUtil.saveFileAppend(destPath + "/" + "signCert.der" , cert, false);
					KSUtil.saveFileAppend(destPath + "/" + "signPri.key" , key, false);
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new IOException();
			}
		}else if(Environment.getExternalStorageState().equals("mounted")){
			try {
				KSCertificateLoader.prepareExternalStorage(activity);

				String destPath = getExternalCertDir(issuerDN, userDN, activity);
				if(issuerDN.equals("Government of Korea")){
					requireInside(destPath, destPath + "/" + policyOID + "_sig.cer");
					requireInside(destPath, destPath + "/" + policyOID + "_sig.key");
					KSUtil.saveFileAppend(destPath + "/" + policyOID + "_sig.cer" , cert, false);
					KSUtil.saveFileAppend(destPath + "/" + policyOID + "_sig.key" , key, false);
				}else{
					KSUtil.saveFileAppend(destPath + "/" + "signCert.der" , cert, false);
					KSUtil.saveFileAppend(destPath + "/" + "signPri.key" , key, false);
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new IOException();
			}
		}
		
		return true;
	}
	
	/**
	 * The directory comes from the key-management certificate's own issuer and subject, so these
	 * files land beside a signing pair only when both certificates name the same issuer and
	 * subject.
	 */
	public static boolean saveCertAndKey_Km(byte[] km_cert, byte[] km_pri, Context activity) throws IOException{
		KSX509Util x509Util = null;
		
		try {
			x509Util = new KSX509Util(km_cert);
		} catch (KSException e1) {
			e1.printStackTrace();
			return false;
		}
		
		String issuerDN = new String(x509Util.issuer.getOrganization());
		String userDN = x509Util.getSubjectDN();

		if(!Environment.getExternalStorageState().equals("mounted")){
			try {
				KSCertificateLoader.prepareInternalStorage(activity);

				String destPath = getInternalCertDir(issuerDN, userDN, activity);
				KSUtil.saveFileAppend(destPath + "/" + "kmCert.der" , km_cert, false);
				KSUtil.saveFileAppend(destPath + "/" + "kmPri.key" , km_pri, false);
			} catch (Exception e) {
				e.printStackTrace();
				throw new IOException();
			}
		}else if(Environment.getExternalStorageState().equals("mounted")){
			try {
				KSCertificateLoader.prepareExternalStorage(activity);

				String destPath = getExternalCertDir(issuerDN, userDN, activity);
				KSUtil.saveFileAppend(destPath + "/" + "kmCert.der" , km_cert, false);
				KSUtil.saveFileAppend(destPath + "/" + "kmPri.key" , km_pri, false);
			} catch (Exception e) {
				e.printStackTrace();
				throw new IOException();
			}
		}
		
		return true;
	}
	
	/**
	 * All four files go into one directory chosen from the signing certificate alone, and the
	 * key-management certificate is not parsed. Unlike saveCertAndKey, the government issuer also
	 * gets the signCert.der and signPri.key names here.
	 */
	public static boolean saveCertAndKey_Sign_Km(byte[] sign_cert, byte[] sign_key, byte[] km_cert, byte[] km_pri, Context activity) throws IOException{
		KSX509Util x509Util = null;
		
		try {
			x509Util = new KSX509Util(sign_cert);
		} catch (KSException e1) {
			e1.printStackTrace();
			return false;
		}
		
		String issuerDN = new String(x509Util.issuer.getOrganization());
		String userDN = x509Util.getSubjectDN();

		if(!Environment.getExternalStorageState().equals("mounted")){
			try {
				KSCertificateLoader.prepareInternalStorage(activity);

				String destPath = getInternalCertDir(issuerDN, userDN, activity);
				KSUtil.saveFileAppend(destPath + "/" + "signCert.der" , sign_cert, false);
				KSUtil.saveFileAppend(destPath + "/" + "signPri.key" , sign_key, false);
				KSUtil.saveFileAppend(destPath + "/" + "kmCert.der" , km_cert, false);
				KSUtil.saveFileAppend(destPath + "/" + "kmPri.key" , km_pri, false);
			} catch (Exception e) {
				e.printStackTrace();
				throw new IOException();
			}
		}else if(Environment.getExternalStorageState().equals("mounted")){
			try {
				KSCertificateLoader.prepareExternalStorage(activity);

				String destPath = getExternalCertDir(issuerDN, userDN, activity);
				KSUtil.saveFileAppend(destPath + "/" + "signCert.der" , sign_cert, false);
				KSUtil.saveFileAppend(destPath + "/" + "signPri.key" , sign_key, false);
				KSUtil.saveFileAppend(destPath + "/" + "kmCert.der" , km_cert, false);
				KSUtil.saveFileAppend(destPath + "/" + "kmPri.key" , km_pri, false);
			} catch (Exception e) {
				e.printStackTrace();
				throw new IOException();
			}
		}
		
		return true;
	}
	
	/**
	 * Any issuer organization other than the government one maps to NPKI/<issuer>/USER/<subject>
	 * under external storage; the government issuer maps to a fixed GPKI class2 directory shared
	 * by all subjects. mkdirs is attempted before returning, but its result is not checked.
	 */
	private static String getExternalCertDir(String issuerDN, String userVid, Context context){
		String destPath = null;
		
		if (issuerDN.equals("yessign")){
			destPath = EXTERNAL_STORAGE_PATH+"/"+"NPKI"+"/"+"yessign"+"/"+"USER"+"/"+userVid;
		}else if(issuerDN.equals("SignKorea")){
			destPath = EXTERNAL_STORAGE_PATH+"/"+"NPKI"+"/"+"SignKorea"+"/"+"USER"+"/"+userVid;
		}else if(issuerDN.equals("KICA")){
			destPath = EXTERNAL_STORAGE_PATH+"/"+"NPKI"+"/"+"KICA"+"/"+"USER"+"/"+userVid;
		}else if(issuerDN.equals("CrossCert")){
			destPath = EXTERNAL_STORAGE_PATH+"/"+"NPKI"+"/"+"CrossCert"+"/"+"USER"+"/"+userVid;
		}else if(issuerDN.equals("TradeSign")){
			destPath = EXTERNAL_STORAGE_PATH+"/"+"NPKI"+"/"+"TradeSign"+"/"+"USER"+"/"+userVid;
		}else if(issuerDN.equals("NCASign")){
			destPath = EXTERNAL_STORAGE_PATH+"/"+"NPKI"+"/"+"NCASign"+"/"+"USER"+"/"+userVid;
		}else if(issuerDN.equals("Government of Korea")){
			destPath = EXTERNAL_STORAGE_PATH+"/"+"GPKI"+"/"+"Certificate"+"/"+"class2";
		}else{
			destPath = EXTERNAL_STORAGE_PATH+"/"+"NPKI"+"/"+issuerDN+"/"+"USER"+"/"+userVid;
		}

		// Issuer and subject both come from the certificate, so two checks confine them: the
		// issuer must resolve inside NPKI, and the subject must resolve under that issuer's USER
		// directory. An issuer such as "../x" canonicalizes outside NPKI and raises
		// IllegalArgumentException, which the save methods turn into IOException.
		if (!issuerDN.equals("Government of Korea")){
			String npkiDir = EXTERNAL_STORAGE_PATH+"/"+"NPKI";
			String userDir = npkiDir+"/"+issuerDN+"/"+"USER";
			requireInside(npkiDir, userDir);
			requireInside(userDir, destPath);
		}

		File f = new File(destPath);
		f.mkdirs();
		
		return destPath;
	}

	/**
	 * Canonicalizes both paths, resolving dot segments and symbolic links, and throws
	 * IllegalArgumentException unless the target equals the base or lies below it; an IOException
	 * from canonicalization is rethrown the same way.
	 */
	private static void requireInside(String baseDir, String path){
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// Appending the separator keeps out a sibling that shares a prefix: with base /a/NPKI,
			// /a/NPKI/x passes but /a/NPKIx does not.
			if (!target.equals(base) && !target.startsWith(base + File.separator)){
				throw new IllegalArgumentException("Invalid certificate path");
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("Invalid certificate path", e);
		}
	}
	
	/**
	 * Mirrors getExternalCertDir with the app's /data/data/<package> directory as root in place of
	 * external storage.
	 */
	private static String getInternalCertDir(String issuerDN, String userVid, Context context){
		String destPath = null;
		
		if (issuerDN.equals("yessign")){
			destPath = "/data/data/"+context.getPackageName()+"/"+"NPKI"+"/"+"yessign"+"/"+"USER"+"/"+userVid;
		}else if(issuerDN.equals("SignKorea")){
			destPath = "/data/data/"+context.getPackageName()+"/"+"NPKI"+"/"+"SignKorea"+"/"+"USER"+"/"+userVid;
		}else if(issuerDN.equals("KICA")){
			destPath = "/data/data/"+context.getPackageName()+"/"+"NPKI"+"/"+"KICA"+"/"+"USER"+"/"+userVid;
		}else if(issuerDN.equals("CrossCert")){
			destPath = "/data/data/"+context.getPackageName()+"/"+"NPKI"+"/"+"CrossCert"+"/"+"USER"+"/"+userVid;
		}else if(issuerDN.equals("TradeSign")){
			destPath = "/data/data/"+context.getPackageName()+"/"+"NPKI"+"/"+"TradeSign"+"/"+"USER"+"/"+userVid;
		}else if(issuerDN.equals("NCASign")){
			destPath = "/data/data/"+context.getPackageName()+"/"+"NPKI"+"/"+"NCASign"+"/"+"USER"+"/"+userVid;
		}else if(issuerDN.equals("Government of Korea")){
			destPath = "/data/data/"+context.getPackageName()+"/"+"GPKI"+"/"+"Certificate"+"/"+"class2";
		}else{
			destPath = "/data/data/"+context.getPackageName()+"/"+"NPKI"+"/"+issuerDN+"/"+"USER"+"/"+userVid;
		}
		
		if (!issuerDN.equals("Government of Korea")){
			String npkiDir = "/data/data/"+context.getPackageName()+"/"+"NPKI";
			String userDir = npkiDir+"/"+issuerDN+"/"+"USER";
			requireInside(npkiDir, userDir);
			requireInside(userDir, destPath);
		}
		
		File f = new File(destPath);
		f.mkdirs();
		
		return destPath;
	}
	
	/**
	 * Passes the certificate and key paths, idn and password to KSPkcs8Util.verifyUser and returns
	 * its code unchanged; the DN overload builds both paths from the DN.
	 */
	public static int userVerify(KSCertificate cert, String idn, String password){
		String certPath = cert.getCertPath();
		String keyPath = cert.getKeyPath();
		
		KSPkcs8Util kspkcs8 = new KSPkcs8Util();
		int kspkcs8Res = kspkcs8.verifyUser(certPath, keyPath, idn, password);
		
		return kspkcs8Res;
	}
	
	public static int userVerify(String userDN, String idn, String password){
		String certPath = KSUtil.makeCertFilePath(userDN);
		String keyPath = KSUtil.makeKeyFilePath(userDN);
		
		KSPkcs8Util kspkcs8 = new KSPkcs8Util();
		int kspkcs8Res = kspkcs8.verifyUser(certPath, keyPath, idn, password);
		
		return kspkcs8Res;
	}
}

/*
 * Drives a native PKCS#11 token library in one of two ways. One is a JCA provider built from a
 * generated configuration and read through a PKCS11 KeyStore; the other is raw wrapper calls on a
 * session this object opens and logs into. The initialize method locates and loads the library,
 * registers the provider and picks a slot. The flag set by doNotUseJavaKeyStore must be set before
 * login, because login, listing, key lookup, signing and CMS SignedData building all branch on it.
 * destroy undoes initialize, and initialize calls it first, so one instance can be initialized
 * again.
 */
package com.eldelor.pkcs11;

import com.eldelor.KCaseLogging;
import com.eldelor.asn1.ASN1EncodableVector;
import com.eldelor.asn1.ASN1ObjectIdentifier;
import com.eldelor.asn1.BERSet;
import com.eldelor.asn1.DEROctetString;
import com.eldelor.asn1.cms.CMSObjectIdentifiers;
import com.eldelor.asn1.cms.ContentInfo;
import com.eldelor.asn1.cms.IssuerAndSerialNumber;
import com.eldelor.asn1.cms.SignedData;
import com.eldelor.asn1.cms.SignerIdentifier;
import com.eldelor.asn1.cms.SignerInfo;
import com.eldelor.asn1.oiw.OIWObjectIdentifiers;
import com.eldelor.asn1.pkcs.PKCSObjectIdentifiers;
import com.eldelor.asn1.x509.AlgorithmIdentifier;
import com.eldelor.pkcs11.provider.EldeLorPKCS11Provider;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.ProviderException;
import java.security.Security;
import java.security.Signature;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import eldelor.jce.provider.EldeLorProvider;
import eldelor.jce.provider.x509.X509CertificateObject;
import eldelor.jce.util.HexPrint;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.CK_C_INITIALIZE_ARGS;
import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.PKCS11;
import sun.security.pkcs11.wrapper.PKCS11Constants;

/**
 * Suppresses the restricted-API warnings raised by the internal sun.security.pkcs11.wrapper
 * classes used throughout the class.
 */
@SuppressWarnings("restriction") 
public class PKCS11S {
	/**
	 * Content type of the outer ContentInfo returned by signedData; DATA below types the
	 * encapsulated content.
	 */
	public static final ASN1ObjectIdentifier SIGNED_DATA = CMSObjectIdentifiers.signedData;
	public static final ASN1ObjectIdentifier DATA = CMSObjectIdentifiers.data;

	enum TESTRESULT {
		PASS, FAIL, TBD
	};
	
	/**
	 * Written as the name line of the provider configuration, and used by destroy to remove the
	 * provider from Security, so both must match.
	 */
	static final String pkcs11_provider_name = "GemaltoEldeLor";
	
	/**
	 * IDs returned by C_GetSlotList(true), so only slots with a token present; null before
	 * initialize or when the query failed.
	 */
	private long[] _slots = null;
	/**
	 * Slot ID passed to C_OpenSession in login: the first entry of _slots, -1 when no slot has a
	 * token, and 1 after a reset.
	 */
	private long _slotIdx = 1;

	/**
	 * Provider used for KeyStore, KeyPairGenerator and Signature lookups; null until initialize
	 * and after clear.
	 */
	private Provider _pkcs11Provider = null;
	/**
	 * Raw wrapper for direct C_* calls; the null check on it is how hasPrivateKey and
	 * getAvailableSlots detect an uninitialized object.
	 */
	private PKCS11 _rawPkcs11Function = null;
	
	/**
	 * Loaded only by login on the keystore path; stays null on the raw path.
	 */
	private KeyStore _smartCardKeyStore = null;
	/**
	 * Selects the raw path when true; set only by doNotUseJavaKeyStore, and neither clear nor
	 * destroy resets it.
	 */
	private boolean _DoNotUseJavaKeyStore = false;
	
	/**
	 * Set by login on the raw path only.
	 */
	private char[] _pin = null;
	/**
	 * Session handle shared by the raw-path methods; 0 means no session is open, and login sets
	 * it, while logout and clear reset it.
	 */
	private long _session = 0;
	
	public Provider getProvider() {
		return _pkcs11Provider;
	}
	
	public KeyStore getKeyStore() {
		return _smartCardKeyStore;
	}

	//	 javakeystore 를 사용하지 않고 pkcs11 을 바로 사용하게 하기 위한 용도.
	public void doNotUseJavaKeyStore() {
		
		KCaseLogging.println(">>>>>>>> Set with doNotUseJavaKeyStore <<<<<<<<<< ");
		_DoNotUseJavaKeyStore = true;
	}
	
	/**
	 * Stores the key and chain under label in the token keystore, so login must have loaded the
	 * keystore first. A null pass fails in toCharArray.
	 */
	public void setKeyLabel( String label, String pass, PrivateKey pvtkey, Certificate[] certs ) throws KeyStoreException
	{
		_smartCardKeyStore.setKeyEntry(label, pvtkey, pass.toCharArray(), certs);
	}

	/**
	 * On the raw path, asks the token to create an RSA pair with C_GenerateKeyPair. The private
	 * key is token-resident, private and sensitive, and both halves carry label as CKA_SUBJECT.
	 */
	private void generateKeyPair( String alg, int keyLen, String label, String iss ) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, IOException
	{
		if( _DoNotUseJavaKeyStore ) {
			CK_MECHANISM mechanism = new CK_MECHANISM(PKCS11Constants.CKM_RSA_PKCS_KEY_PAIR_GEN);
			
			// Attributes for the private half; CKA_TOKEN true makes the key persist on the token
			// beyond the session.
			CK_ATTRIBUTE[] privateAttributes = {
				new CK_ATTRIBUTE(PKCS11Constants.CKA_TOKEN, true),
				new CK_ATTRIBUTE(PKCS11Constants.CKA_PRIVATE, true),
				new CK_ATTRIBUTE(PKCS11Constants.CKA_SUBJECT, label),
				new CK_ATTRIBUTE(PKCS11Constants.CKA_SENSITIVE, true),
				new CK_ATTRIBUTE(PKCS11Constants.CKA_DECRYPT, true),
				new CK_ATTRIBUTE(PKCS11Constants.CKA_SIGN, true),
				new CK_ATTRIBUTE(PKCS11Constants.CKA_UNWRAP, true)
				};
			// Modulus size comes from keyLen and the public exponent is fixed at 3, e.g. keyLen
			// 2048 requests a 2048-bit modulus with exponent 3.
			CK_ATTRIBUTE[] publicAttributes = {
					new CK_ATTRIBUTE(PKCS11Constants.CKA_ENCRYPT, true),
					new CK_ATTRIBUTE(PKCS11Constants.CKA_VERIFY, true),
					new CK_ATTRIBUTE(PKCS11Constants.CKA_WRAP, true),
					new CK_ATTRIBUTE(PKCS11Constants.CKA_SUBJECT, label),
					new CK_ATTRIBUTE(PKCS11Constants.CKA_MODULUS_BITS,keyLen),
					new CK_ATTRIBUTE(PKCS11Constants.CKA_PUBLIC_EXPONENT,3L)
			};
			// A token error is only logged here and the method returns normally, so callers cannot
			// tell from the return whether a pair was created.
			try {
				_rawPkcs11Function.C_GenerateKeyPair(_session, mechanism, publicAttributes,  privateAttributes);
			} catch (sun.security.pkcs11.wrapper.PKCS11Exception e) {
				KCaseLogging.print(e);
			}
		}
		else {
			// Keystore path: the generator comes from the PKCS#11 provider, so key generation runs
			// on the token.
			KeyPairGenerator kpg = KeyPairGenerator.getInstance(alg,_pkcs11Provider);
			
			kpg.initialize(keyLen);
			KeyPair kp = kpg.generateKeyPair();    
			PrivateKey pk = kp.getPrivate();
		}
	}
	
	/**
	 * Takes no action when the raw wrapper is not loaded. Otherwise it resets the slot state and
	 * asks for slots that have a token, keeping the first one, e.g. {3, 7} gives _slotIdx 3.
	 */
	private void getAvailableSlots(int slotSelect) {
		if (_rawPkcs11Function == null)
			return;

		// Reset first so that, if C_GetSlotList throws, _slots is left null and _slotIdx 1 rather
		// than holding values from an earlier library.
		_slots = null;
		_slotIdx = 1;
		
		try {
			_slots = _rawPkcs11Function.C_GetSlotList(true);

			if(_slots.length > 0)
			{
				_slotIdx  = _slots[0];
			}
			else {
				// An empty list leaves -1, which C_OpenSession in login will then be given.
				_slotIdx = -1;
			}
				
		} catch (sun.security.pkcs11.wrapper.PKCS11Exception e) {
			KCaseLogging.print(e);
		}
	}

	/**
	 * A null or empty dllPath triggers auto-location, which can throw PKCS11NotFoundException. The
	 * provider is registered before the raw wrapper is loaded, and slot discovery runs last.
	 */
	public void initialize(String dllPath, int slot) throws FileNotFoundException {
		
		if( dllPath == null )
			dllPath = getPkcs11Path();
		
		if(dllPath.isEmpty() )
			dllPath = getPkcs11Path();
		
		KCaseLogging.println("pkcs11_dll_path  : " + dllPath);
		// Three-line configuration read by the provider: name, library path and showInfo.
		String pkcs11Config = "name = " + pkcs11_provider_name + "\r\n"
				+ "library = " + dllPath + "\r\n" + "showInfo = true\r\n";

		// Tears down any earlier provider, session and module first; without this, addProvider
		// below would return -1 on a second initialize because a provider of the same name would
		// still be installed.
		destroy();
		KCaseLogging.println("==============================================");
		KCaseLogging.println(pkcs11Config);
		KCaseLogging.println("==============================================");
		
		try {
			byte[] config = pkcs11Config.getBytes();
			
			KCaseLogging.println("===new EldeLorPKCS11Provider==");
			_pkcs11Provider = new EldeLorPKCS11Provider(
					new ByteArrayInputStream(config));
			// Security.addProvider returns -1 when a provider with that name is already installed.
			if (-1 == Security.addProvider(_pkcs11Provider)) {
				throw new RuntimeException("could not add security provider");
			}
			try {
				KCaseLogging.println("===loadPkcs11==");
				// Each reflection failure is turned into a RuntimeException.
				_rawPkcs11Function = loadPkcs11(dllPath);
			} catch (IllegalAccessException e) {
				throw new RuntimeException("could not add security provider");
			} catch (InvocationTargetException e) {
				throw new RuntimeException("pkcs#11 library is corrupt");
			} catch (NoSuchMethodException e) {
				throw new RuntimeException("pkcs#11 library has no function");
			} 
			
			KCaseLogging.println("===getAvailableSlots==");
			getAvailableSlots(slot);
			
		} catch (ProviderException e) {
			KCaseLogging.print(e);
			// A provider that cannot be built from the configuration surfaces as
			// PKCS11NotFoundException.
			throw new PKCS11NotFoundException(e.getMessage());
		}
		return;
	}

	/**
	 * Must follow a successful initialize. On the raw path it opens a read-write serial session on
	 * _slotIdx and logs in as user; otherwise it loads the PKCS11 keystore with the PIN. A null
	 * pin fails in toCharArray on either path.
	 */
	public void login(String pin) throws KeyStoreException,
			NoSuchAlgorithmException, CertificateException, IOException {

		KCaseLogging.println("PKCS11S.login() : _DoNotUseJavaKeyStore : " + _DoNotUseJavaKeyStore);
		
		if( _DoNotUseJavaKeyStore ) {
			_pin = pin.toCharArray();
			try {
				// The session handle lands in the shared _session that every later raw-path call
				// uses.
				_session = _rawPkcs11Function.C_OpenSession(_slotIdx,
						(PKCS11Constants.CKF_SERIAL_SESSION | PKCS11Constants.CKF_RW_SESSION ),
						null, null);
				_rawPkcs11Function.C_Login(_session, PKCS11Constants.CKU_USER,
						_pin);
			} catch (sun.security.pkcs11.wrapper.PKCS11Exception e) {
				KCaseLogging.print(e);
				// Token errors from opening the session or logging in are rethrown as
				// PKCS11NotFoundException.
				throw new PKCS11NotFoundException(e.getMessage());
			}
		}
		else {
			_smartCardKeyStore = KeyStore.getInstance("PKCS11", _pkcs11Provider);
			// The null stream is how a PKCS11 KeyStore is loaded; the PIN performs the token
			// login.
			_smartCardKeyStore.load(null, pin.toCharArray());		
		}		
	}

	/**
	 * Returns false when no library is loaded. On the keystore path, an alias with no entry
	 * surfaces as the RuntimeException from getPrivateKeyEntry. The raw path does a two-step
	 * search and reports whether any private key shares the labelled object's CKA_ID.
	 */
	public boolean hasPrivateKey(String label) throws IOException,
			NoSuchAlgorithmException, CertificateException, KeyStoreException,
			UnrecoverableEntryException, Exception {
		if (_rawPkcs11Function == null) {
			return false;
		}
		
		KCaseLogging.print("hasPrivateKey with _DoNotUseJavaKeyStore : ");
		KCaseLogging.println((_DoNotUseJavaKeyStore == true) ? " yes " : "no" );
		
		if( _DoNotUseJavaKeyStore == false ) {
			KeyStore.PrivateKeyEntry keyEntry =getPrivateKeyEntry(label);
			if( keyEntry == null )
				return false;
		}
		else {		
			int foundCount;
			try {
				try {
					byte[] CKA_ID = null;
					// First search: objects whose class attribute has the value 1 and whose label
					// equals label.
					CK_ATTRIBUTE[] atts = new CK_ATTRIBUTE[2];

					atts[0] = new CK_ATTRIBUTE();
					atts[0].type = PKCS11Constants.CKA_CLASS;
					atts[0].pValue = 1L;
					
					atts[1] = new CK_ATTRIBUTE();
					atts[1].type = PKCS11Constants.CKA_LABEL;
					// The label is given as a char array, which is how the wrapper passes
					// CKA_LABEL.
					atts[1].pValue = label.toCharArray();
					
					_rawPkcs11Function.C_FindObjectsInit( _session, atts );
					// Asks for at most one handle, so when several objects share the label only
					// the first one the token returns is used.
					long[] foundObjectHandles = _rawPkcs11Function.C_FindObjects(_session, 1);

					// When nothing matches, the search is ended and the shared session is closed
					// before throwing, so _session no longer refers to an open session afterwards.
					if (foundObjectHandles.length < 1) {
						_rawPkcs11Function.C_FindObjectsFinal(_session);
						_rawPkcs11Function.C_CloseSession(_session);
						throw new RuntimeException("No such privatekey object named as ["
								+ label + "]");
					}
					
					//get CKA_ID
					CK_ATTRIBUTE[] attributes = { new CK_ATTRIBUTE(
							PKCS11Constants.CKA_ID) }; // for finding the CKA_ID value
					_rawPkcs11Function.C_GetAttributeValue(_session,
							foundObjectHandles[0], attributes);
					CKA_ID = attributes[0].getByteArray();

					KCaseLogging.println("hasPrivateKey() : PrivateKey label :" + label + ", CKA_ID :" + CKA_ID);

					// A search must be finalized before the next C_FindObjectsInit on the same
					// session.
					_rawPkcs11Function.C_FindObjectsFinal(_session);

					// find privatekeyObjects by CKA_ID
					CK_ATTRIBUTE[] attributes2 = {
							new CK_ATTRIBUTE(PKCS11Constants.CKA_TOKEN, true), 
							new CK_ATTRIBUTE(PKCS11Constants.CKA_ID, CKA_ID),
							new CK_ATTRIBUTE(
									PKCS11Constants.CKA_CLASS,
									PKCS11Constants.CKO_PRIVATE_KEY) };

					_rawPkcs11Function.C_FindObjectsInit(_session, attributes2);
					foundObjectHandles = _rawPkcs11Function.C_FindObjects( _session,
							1);
					foundCount = foundObjectHandles.length;
				} catch (Exception e) {
					throw e;
				}
			} catch (Throwable t) {
				// Ends any active search before rethrowing, so the session is not left mid-search.
				_rawPkcs11Function.C_FindObjectsFinal(_session);
				throw t;
			}

			// Both outcomes end the second search before returning.
			if (foundCount == 0) {
				_rawPkcs11Function.C_FindObjectsFinal(_session);
				return false;
			}

			_rawPkcs11Function.C_FindObjectsFinal(_session);
			return true;
		}
		// Reached only on the keystore path, after an entry was found.
		return true;
	}


	/**
	 * On the raw path, logs out and forgets the session handle; any error, including a missing
	 * wrapper, is swallowed. On the keystore path, it only drops the keystore reference and makes
	 * no token call.
	 */
	public void logout() {
		
		try {
			if( _DoNotUseJavaKeyStore ) {
				_rawPkcs11Function.C_Logout(_session);
				_session = 0;
			}
		}
		catch( Exception e )
		{
		}
		
		try {
			if (_smartCardKeyStore != null) {
				_smartCardKeyStore = null;
			}
		} catch( Exception e ){}
	}

	/**
	 * Returns every field to its constructed value except _DoNotUseJavaKeyStore and _pin.
	 */
	private void clear()
	{
		_session = 0;
		_smartCardKeyStore = null;
		_rawPkcs11Function = null;
		_pkcs11Provider = null;
		_slots = null;
		_slotIdx = 1;
	}
	
	/**
	 * Can be called when nothing is initialized, since logout swallows its errors, cFinalize skips
	 * a null wrapper and removeProvider returns quietly when no such provider is installed;
	 * initialize depends on this.
	 */
	public void destroy() {
		// Logout comes before cFinalize because it needs the module still loaded.
		logout();
		
		try {
			cFinalize(); 
		} catch (sun.security.pkcs11.wrapper.PKCS11Exception e) {
			KCaseLogging.print(e);
		} catch (NoSuchFieldException e) {
			KCaseLogging.print(e);
		} catch (IllegalAccessException e) {
			KCaseLogging.print(e);
		} 
		
		clear();
		// Removal by name lets the next initialize register a fresh provider under the same name.
		Security.removeProvider(pkcs11_provider_name);
	}
	
	/**
	 * Raw-path listing on the shared logged-in session: maps each certificate's label to its
	 * parsed X.509 certificate. If parsing fails, null is stored under that label, and a repeated
	 * label keeps the last certificate read.
	 */
	private HashMap listPkcs11way() throws IOException {
	
		HashMap certList = new HashMap();
		
		CK_ATTRIBUTE[] attributes = 
			{
				new CK_ATTRIBUTE(PKCS11Constants.CKA_TOKEN, true),
				new CK_ATTRIBUTE(PKCS11Constants.CKA_CLASS, PKCS11Constants.CKO_CERTIFICATE)
			};
		try {
			// Token errors at any step of the listing are rethrown as PKCS11NotFoundException.
			_rawPkcs11Function.C_FindObjectsInit( _session, attributes );
		} catch (sun.security.pkcs11.wrapper.PKCS11Exception e) {
			KCaseLogging.print(e);
			throw new PKCS11NotFoundException(e.getMessage());
		}
		
		// One template is reused for every handle; each C_GetAttributeValue refills both pValue
		// fields.
		CK_ATTRIBUTE[] gotttributes = 
		{
			new CK_ATTRIBUTE(PKCS11Constants.CKA_LABEL),
			new CK_ATTRIBUTE(PKCS11Constants.CKA_VALUE),
		};
		long[] foundObjectHandles ;
		try {
			// A single call asking for up to 10 handles, so a token with more than 10 certificates
			// returns only the first 10 here.
			foundObjectHandles = _rawPkcs11Function.C_FindObjects( _session, 10 );
		} catch (sun.security.pkcs11.wrapper.PKCS11Exception e) {
			KCaseLogging.print(e);
			throw new PKCS11NotFoundException(e.getMessage());
		}
		
		for (int i = 0; i<foundObjectHandles.length; i++) {
			byte[] binCert;
			X509Certificate cert = null;
			
			try {
				_rawPkcs11Function.C_GetAttributeValue( _session, foundObjectHandles[i], gotttributes );
			} catch (sun.security.pkcs11.wrapper.PKCS11Exception e) {
				KCaseLogging.print(e);
				throw new PKCS11NotFoundException(e.getMessage());
			} 
			// The wrapper returns CKA_LABEL as a char array, turned into the map key.
			String label = new String((char[]) gotttributes[0].pValue);
			try {
				binCert = gotttributes[1].getByteArray();
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				cert = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(binCert));
			} catch (CertificateException e) {
				KCaseLogging.print(e);
			}
			
			certList.put( label, cert );
		}
		
		try {
			// Ends the search so the shared session can start another one.
			_rawPkcs11Function.C_FindObjectsFinal( _session);
		} catch (sun.security.pkcs11.wrapper.PKCS11Exception e) {
			KCaseLogging.print(e);
			throw new PKCS11NotFoundException(e.getMessage());
		}
		
		return certList;
	}
	
	/**
	 * Either path gives label or alias mapped to X509Certificate. On the keystore path, an alias
	 * with no certificate maps to null, because the cast accepts null.
	 */
	public HashMap getObjectlist() throws IOException, KeyStoreException {
		
		KCaseLogging.print("getObjectlist with _DoNotUseJavaKeyStore : ");		
		KCaseLogging.println((_DoNotUseJavaKeyStore == true) ? " yes " : "no" );
		
		HashMap certList = new HashMap();
		
		if( _DoNotUseJavaKeyStore ) {
			certList = listPkcs11way();
		}
		else {		
			// Needs login on the keystore path to have loaded _smartCardKeyStore.
			Enumeration aliases = _smartCardKeyStore.aliases();
			while (aliases.hasMoreElements()) {
				String alias = (String) aliases.nextElement();
				certList.put(alias, (X509Certificate) _smartCardKeyStore.getCertificate(alias));			
			}
		}
		return certList;
	}

	/**
	 * Search order: on Linux or Mac it throws at once; on other systems it tries the system32
	 * folder under %windir%, then the other locator, then each java.library.path entry. The first
	 * file that exists is returned.
	 */
	private static String getPkcs11Path() throws PKCS11NotFoundException {
		// OS별 klic-p 설치 경로 확인
		String pkcs11Library = "K1PK112.DLL";
		String OSName = System.getProperty("os.name");

		if (OSName.startsWith("Linux") || OSName.startsWith("Mac")) {
			throw new PKCS11NotFoundException("PKCS#11 library not found!");
		}
		
		String windir = System.getenv("windir");
		File win32File = new File(windir + File.separator + "system32"	+ File.separator + pkcs11Library);
		if (win32File.exists()) {
			return win32File.getAbsolutePath();
		}
		
		PKCS11S.getPkcs11GemaltoPath();
		
		String javaLibraryPath = System.getProperty("java.library.path" );
		// path.separator is ';' or ':', neither of which is a regex metacharacter, so split treats
		// it literally.
		String[] javaLibraryPathArray = javaLibraryPath.split(System.getProperty("path.separator"));
		for (String jlPath : javaLibraryPathArray) {
			File jlFile = new File(jlPath + File.separator + pkcs11Library);
			if (jlFile.exists()) {
				return jlFile.getAbsolutePath();
			}
		}
		
		// Throw Exception 
		throw new PKCS11NotFoundException("PKCS#11 library not found!");
	}
	
	/*
	 * Gemalto location check
	 */
	public static String getPkcs11GemaltoPath() throws PKCS11NotFoundException {
		// Checks a fixed vendor subfolder under ProgramW6432, then under ProgramFiles, then every
		// java.library.path entry, and returns the first file that exists. It throws
		// PKCS11NotFoundException when none exists, or at once on Linux or Mac.
		String pkcs11Library = "gclib.dll";
		String OSName = System.getProperty("os.name");

		if (OSName.startsWith("Linux") || OSName.startsWith("Mac")) {
			throw new PKCS11NotFoundException("PKCS#11 library not found!");
		}
			
		// A variable that is not set is skipped rather than producing a path beginning with
		// "null".
		String programw6432 = System.getenv("ProgramW6432");
			
		if( programw6432 != null ) {
			File win64File = new File(programw6432  + File.separator + "Gemalto" 
									+ File.separator + "Classic Client" 
									+ File.separator + "BIN" 
									+ File.separator + pkcs11Library);
			if (win64File.exists()) {
				return win64File.getAbsolutePath();
			}
		}
		
		String programfiles = System.getenv("ProgramFiles");
			
		if( programfiles != null ) {
			File win64File = new File(programfiles  + File.separator + "Gemalto" 
							+ File.separator + "Classic Client" 
							+ File.separator + "BIN" 
							+ File.separator + pkcs11Library);
			if (win64File.exists()) {
				return win64File.getAbsolutePath();
			}
		}
		
		String javaLibraryPath = System.getProperty("java.library.path" );
		String[] javaLibraryPathArray = javaLibraryPath.split(System.getProperty("path.separator"));
		for (String jlPath : javaLibraryPathArray) {
			File jlFile = new File(jlPath + File.separator + pkcs11Library);
			if (jlFile.exists()) {
				return jlFile.getAbsolutePath();
			}
		}
			
		// Throw Exception 
		throw new PKCS11NotFoundException("PKCS#11 library not found!");
	}

	/**
	 * Reflection lets the same code call whichever getInstance overload the running JDK's wrapper
	 * exposes. The first tries default initialize arguments; the second falls back with null
	 * arguments.
	 */
	private PKCS11 loadPkcs11(String library) throws IllegalArgumentException,
			IllegalAccessException, InvocationTargetException,
			SecurityException, NoSuchMethodException {
		// try the getInstance variant with the function list name first, then the older one
		try {
			Method m = PKCS11.class.getMethod("getInstance", String.class,	String.class, CK_C_INITIALIZE_ARGS.class, boolean.class);
			return (PKCS11) m.invoke(null, library, "C_GetFunctionList",
					new CK_C_INITIALIZE_ARGS(), false);
		} catch (NoSuchMethodException e) {
			// A NoSuchMethodException from this lookup propagates, and initialize maps it to a
			// RuntimeException.
			Method m = PKCS11.class.getMethod("getInstance", String.class, CK_C_INITIALIZE_ARGS.class, boolean.class);
			return (PKCS11) m.invoke(null, library, null, false);
		}
	}

	/**
	 * Finalizes the native library, then empties the wrapper's static module map through
	 * reflection so the next loadPkcs11 for the same path does not get the finalized instance
	 * back.
	 */
	private void cFinalize() throws NoSuchFieldException,
			IllegalAccessException,	sun.security.pkcs11.wrapper.PKCS11Exception {
		if (_rawPkcs11Function != null) {
			// The null argument is the reserved parameter of C_Finalize.
			_rawPkcs11Function.C_Finalize(null);
			// clear PKCS11's cached module map via reflection
			Field f = PKCS11.class.getDeclaredField("moduleMap");
			f.setAccessible(true);
			((Map<?, ?>) f.get(null)).clear();
		}
		// If C_Finalize throws, this line is skipped, but destroy still nulls the field through
		// clear.
		_rawPkcs11Function = null;
	}

	/**
	 * Returns null for null or empty input. Each byte is masked to 0..255, prefixed with "0", and
	 * cut to its last two characters: 0x0A gives "00a", then "0a", and -1 gives "0ff", then "ff".
	 */
	private String byteArrayToHex(byte[] buf) {
		if (buf == null)
			return null;
		if (buf.length == 0)
			return null;
		StringBuffer sb = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			String hex = "0" + Integer.toHexString(0xff & buf[i]);
			sb.append(hex.substring(hex.length() - 2));
		}
		return sb.toString();
	}

	/**
	 * Diagnostic dump that opens and closes its own serial session on the first slot, apart from
	 * _session. It prints label, ID, value and token flag for up to 10 certificates, and needs
	 * initialize to have found at least one slot.
	 */
	void dumpPKCS11() throws sun.security.pkcs11.wrapper.PKCS11Exception, IOException {
		long session = _rawPkcs11Function.C_OpenSession(_slots[0], PKCS11Constants.CKF_SERIAL_SESSION, null, null);

		CK_ATTRIBUTE[] attributes = 
			{ 
				new CK_ATTRIBUTE(PKCS11Constants.CKA_TOKEN,	true),
				new CK_ATTRIBUTE(PKCS11Constants.CKA_CLASS, PKCS11Constants.CKO_CERTIFICATE)
			 };
		_rawPkcs11Function.C_FindObjectsInit( session,	attributes );
		
		CK_ATTRIBUTE[] attributes2 = 
			{ 
				new CK_ATTRIBUTE(PKCS11Constants.CKA_LABEL), 
				new CK_ATTRIBUTE(PKCS11Constants.CKA_VALUE),
				new CK_ATTRIBUTE(PKCS11Constants.CKA_ID),
				new CK_ATTRIBUTE(PKCS11Constants.CKA_TOKEN)
			};
		long[] foundObjectHandles = _rawPkcs11Function.C_FindObjects(session, 10);

		for (int i = 0; i < foundObjectHandles.length; i++) {
			KCaseLogging.println("\t[" + i + "]" + "  Cert list");
			_rawPkcs11Function.C_GetAttributeValue(session, foundObjectHandles[i], attributes2);
			KCaseLogging.println("\t\t" + "Label " + " : " + " " + attributes2[0].toString());
			KCaseLogging.println("\t\t" + "ID " + " :  " + attributes2[2].toString());
			// CKA_ID and CKA_VALUE come back as byte arrays, so pValue can be cast directly for
			// hex output.
			KCaseLogging.println("\t\t" + "ID(hexa) " + " : " + " "+ byteArrayToHex((byte[]) attributes2[2].pValue));
			KCaseLogging.println("\t\t" + "Value " + " : " + " "+ byteArrayToHex((byte[]) attributes2[1].pValue));
			KCaseLogging.println("\t\t" + "Token?"+ " :  " + attributes2[3].getBoolean());
		}
		_rawPkcs11Function.C_FindObjectsFinal(session);
		_rawPkcs11Function.C_CloseSession(session);
	}
	

	/**
	 * Returns the raw CKA_VALUE bytes, the DER certificate, of the first certificate found, using
	 * a short-lived session of its own; at least one certificate must be on the token.
	 */
	public byte[] getCertlist() throws IOException {
		long session;
		try {
			session = _rawPkcs11Function.C_OpenSession(_slots[0], PKCS11Constants.CKF_SERIAL_SESSION, null, null);
			CK_ATTRIBUTE[] attributes = 
				{ 
					new CK_ATTRIBUTE(PKCS11Constants.CKA_TOKEN, true),
					new CK_ATTRIBUTE(PKCS11Constants.CKA_CLASS, PKCS11Constants.CKO_CERTIFICATE) 
				};
		
			_rawPkcs11Function.C_FindObjectsInit( session, attributes );
			
			CK_ATTRIBUTE[] attributes2 = 
				{ 
					new CK_ATTRIBUTE(PKCS11Constants.CKA_LABEL), 
					new CK_ATTRIBUTE(PKCS11Constants.CKA_VALUE),
					new CK_ATTRIBUTE(PKCS11Constants.CKA_ID),
					new CK_ATTRIBUTE(PKCS11Constants.CKA_TOKEN)
				};
			
			long[] foundObjectHandles = _rawPkcs11Function.C_FindObjects(session, 10);
			// Only the first handle is read, even though up to 10 are requested.
			_rawPkcs11Function.C_GetAttributeValue( session, foundObjectHandles[0], attributes2);
			byte[] roughcert = (byte[]) attributes2[1].pValue;
			_rawPkcs11Function.C_FindObjectsFinal(session);
			_rawPkcs11Function.C_CloseSession(session);
			return roughcert;
			
		} catch (sun.security.pkcs11.wrapper.PKCS11Exception e) {
			KCaseLogging.print(e);
			throw new PKCS11NotFoundException(e.getMessage());
		}
	}
	
	/**
	 * On the keystore path, signs with the provider's Signature for the given algorithm, or
	 * returns null when no entry is found. On the raw path, it finds the key as hasPrivateKey
	 * does, then signs in one part with a hash-then-RSA mechanism chosen from the algorithm name.
	 */
	public byte[] sign( String algorithm, String label, byte[] toBeSigned) throws Exception {
		
		KCaseLogging.print("sign with _DoNotUseJavaKeyStore : ");
		KCaseLogging.println((_DoNotUseJavaKeyStore == true) ? " yes " : "no" );
		
		if( !_DoNotUseJavaKeyStore ) {
			KeyStore.PrivateKeyEntry keyEntry=getPrivateKeyEntry(label);
			if (keyEntry != null) {
				PrivateKey pk = keyEntry.getPrivateKey();		
				Signature sig = Signature.getInstance(algorithm,_pkcs11Provider);
				sig.initSign(pk);
				sig.update(toBeSigned);
				return sig.sign();		
			} else
				return null;
		}
		else {
			long hKey = 0;
			byte[] CKA_ID = null;
			CK_ATTRIBUTE[] atts = new CK_ATTRIBUTE[2];

			atts[0] = new CK_ATTRIBUTE();
			atts[0].type = PKCS11Constants.CKA_CLASS;
			atts[0].pValue = 1L;
			
			atts[1] = new CK_ATTRIBUTE();
			atts[1].type = PKCS11Constants.CKA_LABEL;
			atts[1].pValue = label.toCharArray();
			
			// Same label search as in hasPrivateKey, run on the shared logged-in session.
			_rawPkcs11Function.C_FindObjectsInit( _session, atts );
			long[] foundObjectHandles = _rawPkcs11Function.C_FindObjects(_session, 1);

			// Ends the search and closes the shared session before throwing, leaving _session
			// stale.
			if (foundObjectHandles.length < 1) {
				_rawPkcs11Function.C_FindObjectsFinal(_session);
				_rawPkcs11Function.C_CloseSession(_session);
				throw new RuntimeException("No such privatekey object named as ["
						+ label + "]");
			}
			
			//get CKA_ID
			CK_ATTRIBUTE[] attributes = { new CK_ATTRIBUTE(
					PKCS11Constants.CKA_ID) }; // for finding the CKA_ID value
			_rawPkcs11Function.C_GetAttributeValue(_session,foundObjectHandles[0], attributes);
			CKA_ID = attributes[0].getByteArray();
			
			KCaseLogging.println("sign() : PrivateKey label :" + label + ", CKA_ID :" + attributes[0].toString());

			_rawPkcs11Function.C_FindObjectsFinal(_session);
		
			// find the private key object by CKA_ID
			CK_ATTRIBUTE[] attributes2 = {
					new CK_ATTRIBUTE(PKCS11Constants.CKA_TOKEN, true), 
					new CK_ATTRIBUTE(PKCS11Constants.CKA_ID, CKA_ID),
					new CK_ATTRIBUTE(PKCS11Constants.CKA_CLASS,	PKCS11Constants.CKO_PRIVATE_KEY)
					};

			_rawPkcs11Function.C_FindObjectsInit(_session, attributes2);
			
			try {
				// The finally block ends the search whether or not a key was found.
				foundObjectHandles = _rawPkcs11Function.C_FindObjects( _session,1);
				
				if (foundObjectHandles.length == 0) {
					throw new RuntimeException("No such privatekey object named as ["+ label + "]");
				}
				hKey = foundObjectHandles[0];
			} finally {
				_rawPkcs11Function.C_FindObjectsFinal(_session);
			}
			
			KCaseLogging.println("KeyHandle :" + hKey);
			
			String mech = "";
			// Case-sensitive: "SHA256withRSA" gives "SHA256", but "SHA256WithRSA" has no "with",
			// leaves mech empty and makes rsaSignMechanism throw.
			int idx = algorithm.indexOf("with");
			
			if (idx >= 0)
				mech = algorithm.substring(0, idx);

			// CKM_SHAxxx_RSA_PKCS matching the requested digest
			CK_MECHANISM mechanism = new CK_MECHANISM(0L);
			// e.g. "SHA-256withRSA" yields "SHA-256", mapped to CKM_SHA256_RSA_PKCS.
			mechanism.mechanism = rsaSignMechanism(mech);
			mechanism.pParameter = null;
			
			_rawPkcs11Function.C_SignInit(_session, mechanism, hKey);
			// Hands the whole input to the token in one update; the token does the hashing, so
			// toBeSigned is raw data, not a digest.
			_rawPkcs11Function.C_SignUpdate(_session, 0, toBeSigned, 0,	toBeSigned.length);
			byte[] signature = _rawPkcs11Function.C_SignFinal(_session, 0);
			
			return signature;		
		}
	}

	/**
	 * Removes hyphens and compares without regard to case, so "sha-384" and "SHA384" both map to
	 * CKM_SHA384_RSA_PKCS. Only the four SHA-1/SHA-2 names are accepted; anything else throws.
	 */
	private static long rsaSignMechanism(String digest) throws NoSuchAlgorithmException {
		String d = digest.replace("-", "");
		if (d.equalsIgnoreCase("SHA1"))
			return PKCS11Constants.CKM_SHA1_RSA_PKCS;
		if (d.equalsIgnoreCase("SHA256"))
			return PKCS11Constants.CKM_SHA256_RSA_PKCS;
		if (d.equalsIgnoreCase("SHA384"))
			return PKCS11Constants.CKM_SHA384_RSA_PKCS;
		if (d.equalsIgnoreCase("SHA512"))
			return PKCS11Constants.CKM_SHA512_RSA_PKCS;
		throw new NoSuchAlgorithmException("unsupported signature digest: " + digest);
	}

	/**
	 * Builds a DER-encoded CMS SignedData: the raw data is encapsulated, the certificate is
	 * included, and one SignerInfo has no signed or unsigned attributes. The signer is identified
	 * by the certificate's issuer and serial number.
	 */
	public byte[] signedData( String algorithm, Certificate cert, String label, byte[] rawData ) throws Exception {
		
		KCaseLogging.print("sign with _DoNotUseJavaKeyStore : ");
		KCaseLogging.println((_DoNotUseJavaKeyStore == true) ? " yes " : "no" );
		// cert must be an X509CertificateObject, or this cast throws ClassCastException.
		X509CertificateObject certificate = (X509CertificateObject)(cert);
		
		// Digest and signature algorithm identifiers are fixed to SHA-1 and SHA-1 with RSA,
		// whatever algorithm is passed.
		AlgorithmIdentifier shaAlgId = new AlgorithmIdentifier( OIWObjectIdentifiers.idSHA1 );
		AlgorithmIdentifier rsaAlgId = new AlgorithmIdentifier( PKCSObjectIdentifiers.sha1WithRSAEncryption );
		byte[] encryptedContent = null;
		
		// On the keystore path, a signature is made over rawData and placed as the SignerInfo's
		// signature value.
		if( !_DoNotUseJavaKeyStore ) {
			KeyStore.PrivateKeyEntry keyEntry=getPrivateKeyEntry(label);
			if( keyEntry == null )
				return null;
			PrivateKey pk = keyEntry.getPrivateKey();
			
			Signature sig = Signature.getInstance(algorithm,_pkcs11Provider);
			sig.initSign(pk);
			sig.update( rawData );
			encryptedContent = sig.sign();
		} 
						
		IssuerAndSerialNumber isNSNumber = new IssuerAndSerialNumber(
				certificate.getIssuerDnName(),
				certificate.getSerialNumber());

		SignerIdentifier signId = new SignerIdentifier(isNSNumber);

		SignerInfo si = new SignerInfo(signId,
				shaAlgId,
				null,
				rsaAlgId,
				new DEROctetString(encryptedContent),
				null );

		ASN1EncodableVector vector1 = new ASN1EncodableVector();
		vector1.add(si);
		BERSet signerInfos = new BERSet(vector1);

		// The data itself is embedded, so the output carries the signed content along with the
		// signature.
		ContentInfo ci = new ContentInfo(DATA,	// content Type for signed
												// data
				new DEROctetString(rawData) // encapuslated content info
		);
		
		ASN1EncodableVector vector2 = new ASN1EncodableVector();
		vector2.add(certificate.getCertificate());
		BERSet certs = new BERSet(vector2);

		// The digest algorithm set holds the same SHA-1 identifier as the SignerInfo.
		SignedData sd = new SignedData(
				new BERSet(shaAlgId), 	// digest algorithm
				ci, 					//content info
				certs, 					//cert
				null, 					//crls
				signerInfos 			//signer info
				);

		// Wraps the SignedData in the outer ContentInfo typed as signedData.
		ContentInfo sdci = new ContentInfo( SIGNED_DATA, sd );	

		return sdci.getDEREncoded();
	}

	/**
	 * Needs the keystore loaded by login. It never returns null: a missing alias throws
	 * RuntimeException, and a non-key entry fails the cast with ClassCastException.
	 */
	private KeyStore.PrivateKeyEntry getPrivateKeyEntry( String alias) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException, UnrecoverableEntryException
	{
		// No protection parameter is needed because the PIN was given when the keystore was
		// loaded.
		KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) 
				_smartCardKeyStore.getEntry(alias, null);
		if (privateKeyEntry == null) {
			throw new RuntimeException("private key entry for alias not found: " + alias);
		}
		return privateKeyEntry;
	}

	/*
	 * initialize to get a pkcs11 instance 1. get certificate lists 2. select a
	 * certificate. (mostly, a certificate for digital signature) 3. sign data
	 * with selected certificate.
	 */

	public void test(String pin) throws KeyStoreException,
			NoSuchAlgorithmException, CertificateException, IOException, sun.security.pkcs11.wrapper.PKCS11Exception  {
		// Counter for the certificate headings printed below.
		int certlistCount = 1;
		KCaseLogging.println("============initalize================");
		// A null path makes initialize locate the library itself.
		initialize(null, 1);
		
		KCaseLogging.println("========dump objects vis PKCS#11===========");
		// The dump runs on its own session, so it works before login.
		dumpPKCS11();
		
		KCaseLogging.println("========logout() ===========");
		logout();

		KCaseLogging.println("=========login===========");
		// Opens the keystore or the raw session, according to the flag.
		login(pin);

		String label = null;
		// Same bytes that verify() checks a signature against.
		byte[] tobesigned = new byte[] { 0x61, 0x62, 0x63, 0x64, 0x65, 0x66, 0x67 }; // "abcdefg"

		// return list object
		HashMap listObject;
		try {
			listObject = getObjectlist();		
			if (listObject.keySet().isEmpty()) {
				KCaseLogging.println("list objects - no objects");
			} else {
				Iterator it = listObject.keySet().iterator();
				while (it.hasNext()) {
					KCaseLogging.println("=========Certificate [" + (certlistCount++)+ "]=========");
					label = (String) it.next();
					KCaseLogging.println("Label: " + label);
					KCaseLogging.println("Certificate: "+ ((X509Certificate) listObject.get(label)));
				}

				// HashMap iteration order is unspecified, so which label is tested and signed with
				// is not fixed.
				label = (String) listObject.keySet().iterator().next();
				try {
					boolean result = hasPrivateKey(label);
					KCaseLogging.print("has a privatekey with label [" + label + "] : ");
					KCaseLogging.println((result == true) ? " yes " : "no" );
					if (result) {
						KCaseLogging.println("sign data with label [" + label + "]");
						// On the raw path this name selects CKM_SHA1_RSA_PKCS.
						byte[] signature = sign("SHA1withRSA", label, tobesigned );
						KCaseLogging.println("\t\t" + "tobesigned" + ":  "	+ byteArrayToHex(tobesigned));
						KCaseLogging.println("\t\t" + "    signed" + ":  " + byteArrayToHex(signature));
					} else {
						KCaseLogging.println("has no private key with label [" + label + "] in token");
					}
				} catch (Exception e) {
					KCaseLogging.print(e);
				}
			}
		} catch (Exception e) {
			KCaseLogging.print(e);
		}
	}
	
	/**
	 * Keystore path only: logs and then deletes every alias, removing each entry from the token.
	 * The first failure is logged and ends the loop.
	 */
	public void deleteObjects() throws KeyStoreException,
			NoSuchAlgorithmException, CertificateException, IOException, sun.security.pkcs11.wrapper.PKCS11Exception {
		try {
			KCaseLogging.println("*** using keystore ***");
			KCaseLogging.println("get certs from keystore");
			Enumeration aliases = _smartCardKeyStore.aliases();
			// Size is read before any deletion, so it reports the count at the start.
			int size = _smartCardKeyStore.size();
			if (size == 0) {
				KCaseLogging.println("it has no keys in keystore");
			} else {
				KCaseLogging.println("size : " + size);
			}
			while (aliases.hasMoreElements()) {
				String alias = (String) aliases.nextElement();
				KCaseLogging.println("Alias: " + alias);
				KCaseLogging.println("Certificate: "+ ((X509Certificate) _smartCardKeyStore.getCertificate(alias)));
				_smartCardKeyStore.deleteEntry(alias);

			}
		} catch (Exception e) {
			KCaseLogging.print(e);
		}
	}

	/**
	 * Reads a certificate file and a signature file, then checks the signature with SHA1withRSA
	 * under a software provider against the bytes "abcdefg".
	 */
	public void verify() throws Exception {
		FileInputStream fis = new FileInputStream("D:/sample/sig/cert_sign.der");
		CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
		Certificate cert = certFactory.generateCertificate(fis);

		fis = new FileInputStream("D:/sample/sig/signature.bin");
		// At most 128 bytes are taken in one read, and the whole array is passed to verify
		// whatever the read count was.
		byte[] b = new byte[128];
		int readed = new DataInputStream(fis).read(b);
		
		KCaseLogging.println("b : " + HexPrint.byteArrayToHexString(b));
		
		// A software provider is used so the check does not go through the token.
		EldeLorProvider kProvider = new EldeLorProvider();
		Security.addProvider( kProvider );
		
		Signature s = Signature.getInstance("SHA1withRSA", kProvider);
		s.initVerify(cert);
		s.update("abcdefg".getBytes());

		if (s.verify(b)) {
			KCaseLogging.println("verify success");
		} else {
			KCaseLogging.println("verify fail");
		}
	}
    
	public String getFirstLabel()
	{
		return null;
	}
    
	/**
	 * Runs the token walkthrough and then the file-based check; a FileNotFoundException is dropped
	 * silently, while other failures are logged.
	 */
	public static void main(String argv[]) {
		try {
			PKCS11S t = new PKCS11S();
			t.test("PIN_PLACEHOLDER");
			
			t.verify();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			KCaseLogging.print(e);
		}	
	
	}
	


}

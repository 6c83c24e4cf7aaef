package com.soltato.magicxsign;

import android.content.Context;
import android.text.format.DateFormat;

import com.soltato.dstoolkit.DSToolkit;
import com.soltato.dstoolkit.cert.CertPathValidator;
import com.soltato.dstoolkit.cert.X509Certificate;
import com.soltato.dstoolkit.cms.EnvelopedData;
import com.soltato.dstoolkit.cms.SignedData;
import com.soltato.dstoolkit.crypto.Cipher;
import com.soltato.dstoolkit.crypto.KeyGenerator;
import com.soltato.dstoolkit.crypto.MessageDigest;
import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.crypto.PublicKey;
import com.soltato.dstoolkit.crypto.Random;
import com.soltato.dstoolkit.crypto.SecretKey;
import com.soltato.dstoolkit.crypto.Signature;
import com.soltato.dstoolkit.pkcs.Pkcs5;
import com.soltato.dstoolkit.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import static com.soltato.magicxsign.MagicXSign_Exception.START_ENTRY;
import static com.soltato.magicxsign.MagicXSign_Exception.CONTENT_ENTRY;
import static com.soltato.magicxsign.MagicXSign_Exception.END_ENTRY;
import static com.soltato.magicxsign.MagicXSign_Exception.DEBUG_TRACE;
import static com.soltato.magicxsign.MagicXSign_Exception.DEBUG_ERROR;

public class MagicXSign {

	private static boolean debugFlag;

	// === Toolkit objects ===
	private X509Certificate certificate   = null;
	private PrivateKey      privateKey    = null;

	private SignedData      signedData    = null;
	private Pkcs5           pkcs5         = null;
	private SecretKey       secretKey     = null;
	private CertPathValidator certPathValidator = null;

	// === Storage Load Information ===
	private CertDatabase    dbStore       = null;
	private CertList        diskStore     = null;

	// === Module Data ===
	@SuppressWarnings("unused")
	private EmptyMarker     toolkit       = null;   // Toolkit instance holder
	private int             threadCount   = 0;      // Certificate count of DB storage (offset for DISK indexes)

	// === Android Context ===
	private Context         context       = null;

	// === Device Information ===
	private int slotId = 0, deviceId = 0;

	// === Lifecycle Control Members ===
	private int     mediaType    = 0;      // Media type
	private int     storageFlags = 0;      // Storage flags: bit0=DB, bit1=DISK
	private String   diskPath = null;    // Path to disk storage
	private String   configDir   = null;   // Configuration directory path
	@SuppressWarnings("unused")
	private boolean  ready   = false;     // Indicates if module is ready
	@SuppressWarnings("unused")
	private boolean  loaded  = false;      // Indicates if media is loaded

	private String   paddingType = "PKCS5"; // Padding type for encryption

	// -------------------------------------- Init Api ----------------------------------------------- //
	/**
	 * Initializes module: Sets up toolkit and context 
	 * @param context Android application context
	 * @param JNILogNum Debug log level
	 * @throws MagicXSign_Exception
	 */
	public void Init(Context context, int JNILogNum) throws MagicXSign_Exception {
		try {
			MagicXSign_Exception.resetLogLevel(JNILogNum, 0);
			MagicXSign_Exception.logMessage("MagicXSign", "Init", START_ENTRY, DEBUG_TRACE);
			DSToolkit.init(".");
			this.toolkit = new EmptyMarker();
			this.context = context;
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "Init", END_ENTRY, DEBUG_TRACE);
	}    //--Init

	// -------------------------------------- Alias Api ----------------------------------------------- //
	public void init(String path, int JNILogNum) throws MagicXSign_Exception {
		try {
			MagicXSign_Exception.resetLogLevel(JNILogNum, 0);
			MagicXSign_Exception.logMessage("MagicXSign", "init", START_ENTRY, DEBUG_TRACE);
			DSToolkit.init(path);
			this.toolkit = new EmptyMarker();
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "Init", END_ENTRY, DEBUG_TRACE);
	}
	// ---------------------------------------- getVersion ----------------------------------------- // 
	/**
	 * Returns the version of the module
	 * @return Version as a string
	 */
	public  String GetVersion(){
		return "1.0.4.2";
	}    //--GetVersion

	// ---------------------------------------- BASE64_Encode ----------------------------------------- //
	/**
	 * Encodes input data to Base64
	 * @param pucData Input data to encode
	 * @return Encoded string
	 * @throws MagicXSign_Exception
	 */
	public String BASE64_Encode(byte[] pucData) throws MagicXSign_Exception {
		String pszBase64 = null;
		MagicXSign_Exception.logMessage("MagicXSign", "BASE64_Encode", START_ENTRY, DEBUG_TRACE);

		try {
			// Create Base64 object and encode input data
			Base64 base64 = new Base64();
			pszBase64 = base64.encode(pucData);
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "BASE64_Encode", END_ENTRY, DEBUG_TRACE);
		return pszBase64;
	}    //--BASE64_Encode

	// ---------------------------------------- BASE64_Decode ----------------------------------------- //
	/**
	 * Decodes Base64 encoded string to binary data
	 * @param pszBase64 Base64 encoded string
	 * @return Decoded binary data
	 * @throws MagicXSign_Exception
	 */
	public byte[] BASE64_Decode(String pszBase64) throws MagicXSign_Exception {
		byte[] pucData = null;
		MagicXSign_Exception.logMessage("MagicXSign", "BASE64_Decode", START_ENTRY, DEBUG_TRACE);

		try {
			// Create Base64 object and decode input string
			Base64 base64 = new Base64();
			pucData = base64.decode(pszBase64);
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "BASE64_Decode", END_ENTRY, DEBUG_TRACE);
		return pucData;
	}    //--BASE64_Decode

	// -------------------------------------- Cert Api ----------------------------------------------- //
	private static String getDNValue(String dnType, String dn) throws Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_GetDataFromDN", START_ENTRY, DEBUG_TRACE);
		String tmptDn;
		String result;
		int startOfs;
		int endOfs;

		// Extract value for specific DN attribute (e.g., "o=", "cn=")
		tmptDn = " DN: " + dn + " Type: " + dnType;
		startOfs = dn.indexOf(dnType);
		if (startOfs >= 0) {
			startOfs += dnType.length();
		} else {
			startOfs = dn.length();
		}

		tmptDn += " StartO[" + startOfs + "]";
		endOfs = dn.indexOf(",", startOfs);
		tmptDn += " EndO[" + endOfs + "]";
		if (endOfs > 0) {
			result = dn.substring(startOfs, endOfs);
		} else {
			result = dn.substring(startOfs);
		}

		tmptDn += " O[" + result + "]";
		MagicXSign_Exception.logMessage("MagicXSign", tmptDn, CONTENT_ENTRY, DEBUG_TRACE);
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_GetDataFromDN", END_ENTRY, DEBUG_TRACE);

		return result;
	}    //--CERT_GetDataFromDN

	private void loadVerifyConfig() throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_SetVerifyConf", START_ENTRY, DEBUG_TRACE);

		try {
			// Get private directory for configuration file
			File dstoolkit_dir = this.context.getDir("dstkconf", Context.MODE_PRIVATE);
			this.configDir = dstoolkit_dir.getAbsolutePath();
			String configPath = configDir + "/" + "DSToolkitV30.conf";

			// Read configuration file from assets
			File file = new File(configPath);
			InputStream inStream = null;
			try {
				inStream = this.context.getAssets().open("DSToolkitV30.conf");
			} catch (IOException e) {
				MagicXSign_Exception ioException = new MagicXSign_Exception("Don't Exist ConfigFile", 1545);
				throw ioException;
			}

			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int industry = 0;
			try {
				while (( industry = inStream.read(buffer, 0, buffer.length)) != -1) {
					outStream.write(buffer, 0, industry);
				}
			} finally {
				inStream.close();
			}
			outStream.flush();

			// Write configuration file to private directory
			FileOutputStream strOut = new FileOutputStream(file);
			try {
				strOut.write(outStream.toByteArray());
			} finally {
				strOut.close();
			}
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_SetVerifyConf", START_ENTRY, DEBUG_TRACE);
	}

	private static byte[] getRsaPublicKey(byte[] subKeyInfo) throws Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_GetRSAPubKey", START_ENTRY, DEBUG_TRACE);
		byte[] pubKey = null;
		int[] len = new int[1];
		int[] readLen = new int[1];
		byte[] tmpByte = null;
		try {
			tmpByte = Asn1Util.parseTlv(subKeyInfo, len);
			MagicXSign_Exception.logMessage("MagicXSign", "SubKeyInfo : " + Asn1Util.toHex(subKeyInfo, subKeyInfo.length),
					CONTENT_ENTRY, DEBUG_TRACE);
			tmpByte = Asn1Util.parseTlv(tmpByte, readLen);
			tmpByte = Asn1Util.copyRange(tmpByte, readLen[0], tmpByte.length - readLen[0]);
			pubKey = Asn1Util.parseTlv(tmpByte, len);
			MagicXSign_Exception.logMessage("MagicXSign", "RSA Pub Key : " + Asn1Util.toHex(pubKey, pubKey.length),
					CONTENT_ENTRY, DEBUG_TRACE);
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
			pubKey = null;
		}

		MagicXSign_Exception.logMessage("MagicXSign", "CERT_GetRSAPubKey", END_ENTRY, DEBUG_TRACE);
		return pubKey;
	}

	//-----------------------------------CERT_GetAttribute

	/**
	 * Retrieves certificate attribute based on type
	 * @param pucCert Certificate data
	 * @param nType Attribute type (e.g., version, subject DN)
	 * @param bUpdate Update certificate object
	 * @return Certificate attribute as string
	 * @throws MagicXSign_Exception
	 */
	public String CERT_GetAttribute(byte[] pucCert, int nType, boolean bUpdate) throws MagicXSign_Exception {
		String retStr     = null;
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_GetAttribute", START_ENTRY, DEBUG_TRACE);

		try {
			// Load certificate if update flag is set
			if(bUpdate == true){
				MagicXSign_Exception.logMessage("MagicXSign", "First Load Cert : " + pucCert + " CertLen : " + pucCert.length,
						CONTENT_ENTRY, DEBUG_TRACE);

				this.certificate = new X509Certificate(pucCert);
			}

			// Extract attribute based on type
			MagicXSign_Exception.logMessage("MagicXSign", "CERT TYPE[" + nType + "]", CONTENT_ENTRY, DEBUG_TRACE);
			switch(nType){
				case 1: // version
					retStr = "V"+this.certificate.getVersion();
					break;
				case 2: // serial number (hex)
					byte[] serialBytes = this.certificate.getSerialNumber().toByteArray();
					retStr = Asn1Util.toHex(serialBytes, serialBytes.length);
					break;
				case 3: // issuer DN
					retStr = this.certificate.getIssuerDN();
					break;
				case 4: // not before
					retStr = "" + DateFormat.format("yyyy-MM-dd HH:mm:ss", this.certificate.getNotBefore());
					break;
				case 5: // not after
					retStr = "" + DateFormat.format("yyyy-MM-dd HH:mm:ss", this.certificate.getNotAfter());
					break;
				case 6: // subject DN
					retStr = this.certificate.getSubjectDN();
					break;
				case 7: // key algorithm and length
					retStr = this.certificate.getSubjectPublicKeyInfo().getKeyAlg() + "("+
							this.certificate.getSubjectPublicKeyInfo().getKeyLen() +")";
					break;
				case 8: // RSA public key (hex)
					byte[] rsaPub = getRsaPublicKey(this.certificate.getSubjectPublicKeyInfo().getKey());
					retStr = Asn1Util.toHex(rsaPub, rsaPub.length);
					break;
				case 9:
					retStr = this.certificate.getAIA();
					break;
				case 10:
					retStr = this.certificate.getAuthorityKeyID();
					break;
				case 11:
					retStr = this.certificate.getSubjectKeyID();
					break;
				case 12:
					retStr = this.certificate.getKeyUsage();
					break;
				case 13: // policy OID
					retStr = this.certificate.getCertPolicy(false);
					break;
				case 14: // policy name
					retStr = this.certificate.getCertPolicy(true);
					break;
				case 15:
					retStr = this.certificate.getSubjectAltName();
					break;
				case 16:
					retStr = this.certificate.getCRLDP();
					break;
				case 17:
					retStr = this.certificate.getRealName();
					break;
				case 18:
					retStr = this.certificate.getSigAlgName();
					break;
				case 19: // serial number (decimal)
					retStr = this.certificate.getSerialNumber().toString();
					break;
				default:
					MagicXSign_Exception.logEntry("PKI", 1013, "Not Supported Attribute Type[" + nType + "]", CONTENT_ENTRY, DEBUG_ERROR);
					retStr = null;
			}
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
			retStr = null;
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_GetAttribute", END_ENTRY, DEBUG_TRACE);
		return retStr;
	}

	// ---------------------------------------- CERT_GetKeyID ----------------------------------------- //
	/**
	 * Generates the Key ID for the given certificate
	 * @param pucCert Certificate data
	 * @return Key ID as byte array
	 * @throws MagicXSign_Exception
	 */
	public byte[] CERT_GetKeyID(byte[] pucCert) throws MagicXSign_Exception {
		byte[] pucPub = null;
		byte[] pucKeyId = null;
		X509Certificate cert = null;
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_GeyKeyID", START_ENTRY, DEBUG_TRACE);

		try {
			// Load certificate and get public key
			cert = new X509Certificate(pucCert);
			pucPub = getRsaPublicKey(cert.getSubjectPublicKeyInfo().getKey());
			// Generate Key ID using SHA1 hash
			MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
			pucKeyId = messageDigest.digest(pucPub);
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
			pucKeyId = null;
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_GetKeyID", END_ENTRY, DEBUG_TRACE);
		return pucKeyId;
	}    //--CERT_GetKeyID

	// ---------------------------------------- CERT_GetSubjectKeyID ----------------------------------------- //
	/**
	 * Retrieves the Subject Key ID from the certificate
	 * @param pucCert Certificate data
	 * @return Subject Key ID as byte array
	 * @throws MagicXSign_Exception
	 */
	public byte[] CERT_GetSubjectKeyID(byte[] pucCert) throws MagicXSign_Exception {
		byte[] pucKeyId = null;
		X509Certificate cert = null;
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_GetSubjectKeyID", START_ENTRY, DEBUG_TRACE);

		try {
			// Load certificate and extract Subject Key ID
			cert = new X509Certificate(pucCert);
			pucKeyId = cert.getSubjectKeyID().getBytes();
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
			pucKeyId = null;
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_GetSubjectKeyID", END_ENTRY, DEBUG_TRACE);
		return pucKeyId;
	}    //--CERT_GetSubjectKeyID

	// ---------------------------------------- CERT_AddTrustedCert ----------------------------------------- //
	/**
	 * Adds a trusted certificate for path validation
	 * @param pucCert Certificate data
	 * @return true if successful
	 * @throws MagicXSign_Exception
	 */
	public boolean CERT_AddTrustedCert(byte[] pucCert) throws MagicXSign_Exception {
		X509Certificate cert = null;
		boolean retFlag = true;    // Default to success
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_AddTrustedCert", START_ENTRY, DEBUG_TRACE);

		if(this.certPathValidator == null){
			this.certPathValidator = new CertPathValidator();
		}

		try {
			// Add certificate to validator
			cert = new X509Certificate(pucCert);
			this.certPathValidator.addCACert(cert);
			MagicXSign_Exception.logMessage("MagicXSign", "CERT_AddTrustedCert", END_ENTRY, DEBUG_TRACE);
		} catch(Exception e) {
			retFlag = false;
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_AddTrustedCert", END_ENTRY, DEBUG_TRACE);
		return retFlag;
	}
	// ----------------------------------------   CERT_AddTrustedCertEX ----------------------------------------- //
	public boolean CERT_AddTrustedCertEX(byte[] pucCert) throws MagicXSign_Exception {
		X509Certificate cert = null;
		boolean retFlag = true;    // Default to success
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_AddTrustedCertEX", START_ENTRY, DEBUG_TRACE);

		this.loadVerifyConfig();

		try {
			// Create certificate path validator
			if(this.certPathValidator == null){
				String profilePath = this.configDir +"/"+ "DSToolkitV30.conf";
				this.certPathValidator = new CertPathValidator(profilePath);
			}

			cert = new X509Certificate(pucCert);
			this.certPathValidator.addTrustedRootCert(cert);

			MagicXSign_Exception.logMessage("MagicXSign", "CERT_AddTrustedCertEX", END_ENTRY, DEBUG_TRACE);
		} catch(Exception e) {
			retFlag = false;
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_AddTrustedCertEX", END_ENTRY, DEBUG_TRACE);

		return retFlag;
	}

	// ---------------------------------------- CERT_VerifyCert  ----------------------------------------- //
	/**
	 * Verifies the certificate against the specified verification range
	 * @param nVerRange Verification range
	 * @param pucCert Certificate data
	 * @return true if valid
	 * @throws MagicXSign_Exception
	 */
	public boolean CERT_VerifyCert(int nVerRange, byte[] pucCert) throws MagicXSign_Exception {
		X509Certificate cert = null;
		boolean retFlag = true;    // Default to success
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_VerifyCert", START_ENTRY, DEBUG_TRACE);

		if (this.certPathValidator == null) {
			this.certPathValidator = new CertPathValidator(nVerRange);
		} else {
			this.certPathValidator.setVerifyRange(nVerRange);
		}


		try {
			// Verify certificate path
			cert = new X509Certificate(pucCert);
			this.certPathValidator.validate(cert);
			MagicXSign_Exception.logMessage("MagicXSign", "CERT_VerifyCert", END_ENTRY, DEBUG_TRACE);
		} catch (Exception e) {
			retFlag = false;
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_VerifyCert", END_ENTRY, DEBUG_TRACE);

		return retFlag;
	}    //--CERT_VerifyCert

	// ----------------------------------------   CERT_VerifyCertEX ----------------------------------------- //
	public boolean CERT_VerifyCertEX(int nVerRange, int nRevokeChk,byte[] pucCert) throws MagicXSign_Exception {
		X509Certificate cert = null;
		boolean retFlag = true;    // Default to success
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_VerifyCertEX", START_ENTRY, DEBUG_TRACE);

		this.loadVerifyConfig();

		try {
			if ((this.certPathValidator == null)) {
				MagicXSign_Exception Exception =new MagicXSign_Exception("Did't perform CERT_AddTrustedCertEX()", 1544);
				throw Exception;
			}

			DSToolkit.init(this.configDir);
			this.certPathValidator.setRevokationCheck(nRevokeChk);

			// Verify certificate path
			cert = new X509Certificate(pucCert);
			this.certPathValidator.validate(nVerRange, cert);
			MagicXSign_Exception.logMessage("MagicXSign", "CERT_VerifyCertEX", END_ENTRY, DEBUG_TRACE);
		} catch (Exception e) {
			retFlag = false;
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CERT_VerifyCertEX", END_ENTRY, DEBUG_TRACE);
		return retFlag;
	}    //--CERT_VerifyCertEX

	// -------------------------------------- Media Api ----------------------------------------------- //

	// ---------------------------------------- MEDIA_GetCertCount ----------------------------------------- //
	/**
	 * Returns the count of certificates in the media
	 * @return Certificate count
	 * @throws MagicXSign_Exception
	 */
	public int MEDIA_GetCertCount() throws MagicXSign_Exception {
		int retFlag = 0;
		int nDBCnt = 0, nDISKCnt = 0;
		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_GetCertCount", START_ENTRY, DEBUG_TRACE);

		try {
			// Update count based on storage types
			if ((this.storageFlags & 1) != 0) {
				if (this.dbStore == null) {
					MagicXSign_Exception nse = new MagicXSign_Exception("DB is not Ready", 13002);
					throw nse;
				}
				this.dbStore.refreshCursors();
				nDBCnt = this.dbStore.getTableCount(this.slotId, this.deviceId);
			}

			if ((this.storageFlags & 2) != 0) {
				if (this.diskStore == null) {
					MagicXSign_Exception nse = new MagicXSign_Exception("DISK is not Ready", 13003);
					throw nse;
				}
				nDISKCnt = this.diskStore.getCertCount();
			}
			retFlag = nDBCnt + nDISKCnt;
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_GetCertCount", END_ENTRY, DEBUG_TRACE);
		return retFlag;
	}    //--MEDIA_GetCertCount

	/**
	 * Reloads media
	 * @throws MagicXSign_Exception
	 */
	public void MEDIA_ReLoad() throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_Load", START_ENTRY, DEBUG_TRACE);

		try {
			// Close and reopen media
			if ((this.storageFlags & 1) != 0) {
				if (this.dbStore != null) {
					this.dbStore.closeAll();
				}
				this.dbStore = new CertDatabase(this.context);
				this.dbStore.open();
			}

			if ((this.storageFlags & 2) != 0) {
				if (this.diskStore != null) {
					this.diskStore.reset();
				}
				this.diskStore = new CertList();
				this.diskStore.load(this.slotId, this.deviceId, this.mediaType, this.diskPath);
			}
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
		}

		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_ReLoad", END_ENTRY, DEBUG_TRACE);
	}    //--MEDIA_ReLoad

	// ---------------------------------------- MEDIA_Load ----------------------------------------- //
	/**
	 * Loads media
	 * @param nSlotID Slot ID
	 * @param nDeviceID Device ID
	 * @param nMediaType MEDIA Type
	 * @param nOption Storage option (DB/DISK)
	 * @param strPath Disk path
	 * @throws MagicXSign_Exception
	 */
	public void MEDIA_Load(
			int nSlotID, int nDeviceID, int nMediaType,
			int nOption, String strPath
	) throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_Load", START_ENTRY, DEBUG_TRACE);

		// Init
		this.slotId = nSlotID;
		this.deviceId = nDeviceID;
		this.mediaType    = nMediaType;
		this.storageFlags = nOption;

		try {
			// Load DB storage
			if ((this.storageFlags & 1) != 0) {
				if (this.dbStore != null) {
					this.dbStore.closeAll();
				}
				this.dbStore = new CertDatabase(this.context);
				this.dbStore.open();
			}
			// Load DISK storage
			if ((this.storageFlags & 2) != 0) {
				this.diskStore = new CertList();
				this.diskStore.load(nSlotID, nDeviceID, nMediaType, strPath);
				this.diskPath = strPath;
			}
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_Load", END_ENTRY, DEBUG_TRACE);
	}    //--MEDIA_Load

	// ---------------------------------------- MEDIA_ChangePassword----------------------------------------- //
	/**
	 * Changes the password for media certificates
	 * @param nIndex Index of the certificate
	 * @param pszOldPw Old password
	 * @param pszNewPwd New password
	 * @return true if successful
	 * @throws MagicXSign_Exception
	 */
	public boolean MEDIA_ChangePassword(int nIndex,String pszOldPw,String pszNewPwd) throws MagicXSign_Exception {
		boolean retFlag = false;
		boolean signFlag = false;
		byte[]  kmPri = null;

		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_ChangePassword", START_ENTRY, DEBUG_TRACE);

		try {
			// Change password for the sign key (type 1), then for the KM key (type 2)
			for(int tmpType=0; tmpType<2; tmpType++){
				pkcs5 = new Pkcs5();
				int keyType = (tmpType!=0)?2:1;
				if (tmpType != 0) {
					signFlag = retFlag;
					retFlag = false;
				}
				PrivateKey pri = null;

				try{
					kmPri = this.MEDIA_ReadPriKey(nIndex, keyType);
				} catch(Exception e) {
					if (keyType == 1) {throw e;}else{
						kmPri = null;    // ignore exception ( for non existing KM key )
						retFlag = true;
					}
				}
				if(kmPri != null){
					//Decrypt Key
					pri = pkcs5.decrypt(kmPri, pszOldPw);
					if(pri == null){
						MagicXSign_Exception Exception =new MagicXSign_Exception("Decrypt Key is Failed", 5006);
						throw Exception;
					}

					//Encrypt Key
					String cryptAlgo = "SEED";
					kmPri = pkcs5.encrypt(pri, pszNewPwd, cryptAlgo);
					if(kmPri == null){
						MagicXSign_Exception Exception =new MagicXSign_Exception("Encrypt Key is Failed", 2002);
						throw Exception;
					}

					//Write Key
					if ((this.storageFlags & 1) != 0) {
						if (this.dbStore == null || retFlag) {
							MagicXSign_Exception Exception =new MagicXSign_Exception("DB is not Ready", 13002);
							throw Exception;
						}
						this.threadCount = this.dbStore.getTableCount(this.slotId, this.deviceId);
						if ((this.threadCount>0)&&(this.threadCount>=nIndex+1)) {
							retFlag = this.dbStore.updateKey(this.slotId, this.deviceId, keyType, nIndex, kmPri);
						}
					}

					if ((this.storageFlags & 2) != 0) {
						if(this.diskStore == null){
							MagicXSign_Exception Exception =new MagicXSign_Exception("DISK is not Ready", 13003);
							throw Exception;
						}
						if (retFlag == false) {
							retFlag = this.diskStore.setCertData(nIndex - this.threadCount, keyType, kmPri);
						}
					}

				} else {
					if (keyType == 2) {
						MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_ChangePassword - kmPri is null.", CONTENT_ENTRY, DEBUG_TRACE);
						retFlag = signFlag;
						break;
					} else {
						MagicXSign_Exception nse = new MagicXSign_Exception("ReadKey is Failed", 2504);
						throw nse;
					}
				}
			}//--for
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
			retFlag = false;
		}
		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_ChangePassword", END_ENTRY, DEBUG_TRACE);
		return retFlag;
	}    //--MEDIA_ChangePassword

	// ---------------------------------------- MEDIA_DeleteCertificate ----------------------------------------- //
	/**
	 * Deletes a certificate from media based on index
	 * @param nIndex Index of the certificate
	 * @return true if successful
	 * @throws MagicXSign_Exception
	 */
	public boolean MEDIA_DeleteCertificate(int nIndex) throws MagicXSign_Exception {
		boolean bRet = false;
		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_DeleteCertificate", START_ENTRY, DEBUG_TRACE);

		try {
			// Delete from DB first, then from DISK if DB did not delete it
			if ((this.storageFlags & 1) != 0) {
				if (this.dbStore == null) {
					MagicXSign_Exception nse = new MagicXSign_Exception("DB is not Ready", 13002);
					throw nse;
				}
				this.threadCount = this.dbStore.getTableCount(this.slotId, this.deviceId);
				MagicXSign_Exception.logMessage("MagicXSign", "nThreadCount="+this.threadCount, CONTENT_ENTRY, DEBUG_TRACE);
				if ((this.threadCount > 0) && (this.threadCount >= nIndex + 1)) {
					bRet = this.dbStore.deleteCert(this.slotId, this.deviceId, nIndex);
				}
			}

			if ((this.storageFlags & 2) != 0) {
				if (this.diskStore == null) {
					MagicXSign_Exception nse = new MagicXSign_Exception("DISK is not Ready", 13003);
					throw nse;
				}
				if (bRet == false) {
					bRet = this.diskStore.removeCert(nIndex - this.threadCount);
				}
			}
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
			bRet = false;
		}
		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_DeleteCertificate", END_ENTRY, DEBUG_TRACE);
		return bRet;
	}    //--MEDIA_DeleteCertificate

	// ---------------------------------------- MEDIA_ReadCert ----------------------------------------- //
	/**
	 * Reads certificate from media based on index and type
	 * @param nIndex Index of the certificate
	 * @param nType Type (e.g., sign/encrypt)
	 * @param pnOption Output for read option (DB/DISK)
	 * @return Certificate data
	 * @throws MagicXSign_Exception
	 */
	public byte[] MEDIA_ReadCert(
			int nIndex, int nType, int[] pnOption
	) throws MagicXSign_Exception{
		byte[]  retValue = null;
		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_ReadCert", START_ENTRY, DEBUG_TRACE);
		try {
            /*
                 ReadCertificate Ordering(Priority)
                 1st. DB
                 2nd. DISK
             */
			if ((this.storageFlags & 1) != 0) {
				if (this.dbStore == null) {
					MagicXSign_Exception Exception =new MagicXSign_Exception("DB is not Ready", 13002);
					throw Exception;
				}
				this.threadCount = this.dbStore.getTableCount(this.slotId, this.deviceId);
				MagicXSign_Exception.logMessage("MagicXSign", "nThreadCount="+this.threadCount, CONTENT_ENTRY, DEBUG_TRACE);
				if ((this.threadCount > 0) && (this.threadCount >= nIndex + 1)) {
					retValue = this.dbStore.readCert(this.slotId, this.deviceId, nType, nIndex);
					if (pnOption != null) {
						pnOption[0] = 1;
					}
				}
			}

			if ((this.storageFlags & 2) != 0) {
				if (this.diskStore == null) {
					MagicXSign_Exception nse = new MagicXSign_Exception("DISK is not Ready", 13003);
					throw nse;
				}
				if (retValue == null) {
					retValue = this.diskStore.getCertKey(nIndex-this.threadCount, nType);
					if (pnOption != null) {
						pnOption[0] = 2;
					}
				}
			}
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
			retValue = null;
		}
		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_ReadCert", END_ENTRY, DEBUG_TRACE);
		return retValue;
	}    //--MEDIA_ReadCert

	//----------------------------------------MEDIA_ReadPriKey
	/**
	 * Reads private key from media based on index and type
	 * @param nIndex Index of the private key
	 * @param nType Type (e.g., sign/encrypt)
	 * @return Private key data
	 * @throws MagicXSign_Exception
	 */
	public byte[] MEDIA_ReadPriKey(
			int nIndex,	int nType
	) throws MagicXSign_Exception {
		byte[]  retValue = null;
		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_ReadPriKey", START_ENTRY, DEBUG_TRACE);

		try {
            /*
                 ReadCertificate Ordering(Priority)
                 1st. DB
                 2nd. DISK
             */
			if ((this.storageFlags & 1) != 0) {
				if (this.dbStore == null) {
					MagicXSign_Exception nse = new MagicXSign_Exception("DB is not Ready", 13002);
					throw nse;
				}
				this.threadCount = this.dbStore.getTableCount(this.slotId, this.deviceId);
				MagicXSign_Exception.logMessage("MagicXSign", "nThreadCount="+this.threadCount, CONTENT_ENTRY, DEBUG_TRACE);
				if ((this.threadCount > 0) && (this.threadCount >= nIndex + 1)) {
					retValue = this.dbStore.readPriKey(this.slotId, this.deviceId, nType, nIndex);
				}
			}

			//From Disk
			if ((this.storageFlags & 2) != 0) {
				if (this.diskStore == null) {
					MagicXSign_Exception Exception =new MagicXSign_Exception("DISK is not Ready", 13003);
					throw Exception;
				}
				if (retValue == null) {
					retValue = this.diskStore.getCertData(nIndex-this.threadCount, nType); 
				}
			}
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
			retValue = null;
		}
		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_ReadPriKey", END_ENTRY, DEBUG_TRACE);

		return retValue;
	}    //--MEDIA_ReadPriKey

	//---------------------------------------- MEDIA_UnLoad ------------------------------------------//
	/**
	 * Unloads media and clears all data
	 * @throws MagicXSign_Exception
	 */
	public void MEDIA_UnLoad() throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_UnLoad", START_ENTRY, DEBUG_TRACE);

		this.slotId = 0;
		this.deviceId = 0;
		this.mediaType    = 0;
		this.threadCount  = 0;

		try {
			if ((this.storageFlags & 1) != 0) {
				if(this.dbStore != null){
					this.dbStore.closeAll();
				}
			}
			if ((this.storageFlags & 2) != 0) {
				if(this.diskStore != null){
					this.diskStore.clearCerts();
				}
			}
		} catch(Exception e){
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_UnLoad", END_ENTRY, DEBUG_TRACE);
	}

	// ---------------------------------------- MEDIA_WriteCertAndPriKey-----------------------------------------//
	/**
	 * Writes certificate and private key to media
	 * @param pucCert Certificate data
	 * @param pucKey Private key data
	 * @param nOption Storage option (DB/DISK)
	 * @return true if successful
	 * @throws MagicXSign_Exception
	 */
	public boolean MEDIA_WriteCertAndPriKey(
			byte[] pucCert,
			byte[] pucKey,
			int nOption
	) throws MagicXSign_Exception {
		boolean bRet = false;
		int pkiType  = 0; 
		int certType = 0;  
		int keyType  = 0;   

		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_WriteCertAndPriKey", START_ENTRY, DEBUG_TRACE);

		try {
			String  issuerDN  = CERT_GetAttribute(pucCert, 3, true);
			String  subjectDN = CERT_GetAttribute(pucCert, 6, false);
			String  keyUsage  = CERT_GetAttribute(pucCert, 12, false);

			// extract issuer organization from DN (o=)
			String  issuerOrg = getDNValue("o=", issuerDN);

			MagicXSign_Exception.logMessage("MagicXSign", "IssuerDN[" + issuerDN + "]", CONTENT_ENTRY, DEBUG_TRACE);
			MagicXSign_Exception.logMessage("MagicXSign", "SubjectDN[" + subjectDN + "]", CONTENT_ENTRY, DEBUG_TRACE);
			MagicXSign_Exception.logMessage("MagicXSign", "KeyUsage[" + keyUsage + "]", CONTENT_ENTRY, DEBUG_TRACE);

			// determine cert type / key type
			if (issuerDN.compareTo(subjectDN) == 0) {
				// self-signed 
				certType = 1;
				keyType  = 0;
			} else if ( (keyUsage.contains("digitalSignature")) || (keyUsage.contains("nonRepudiation")) ) {
				keyType = 1;
				certType = 3; 
			} else if ( (keyUsage.contains("keyEncipherment")) || (keyUsage.contains("dataEncipherment")) || 
					    (keyUsage.contains("keyAgreement"))    || (keyUsage.contains("encipherOnly")) ) {
				keyType = 2;
				certType = 3; 

			} else if ( (keyUsage.contains("keyCertSign")) || (keyUsage.contains("crlSign")) ) {
				keyType = 0;
				certType = 2; 
			} else {
				MagicXSign_Exception nse = new MagicXSign_Exception("This Cert's Key Usage is not conisdered in this module", 1013);
				throw nse;
			}

			// determine PKI type by issuer org 
			if( (issuerOrg.compareTo("Government of Korea") == 0) || 
				(issuerOrg.compareTo("Public of Korea") == 0) || 
				(issuerOrg.compareTo("Private of Korea") == 0) ) {
				pkiType = 2; 
			} else if ( (issuerOrg.compareTo("TradeSign") == 0) ||
						(issuerOrg.compareTo("SignKorea") == 0) ||
						(issuerOrg.compareTo("NCASign") == 0) ||
						(issuerOrg.compareTo("CrossCert") == 0) ||
						(issuerOrg.compareTo("KICA") == 0) ||
						(issuerOrg.compareTo("yessign") == 0) ||
						(issuerOrg.compareTo("KISA") == 0) ) {
				pkiType = 1; 
			} else if (issuerOrg.compareTo("Ministry of National Defense") == 0) {
				pkiType = 8; 
			} else {
				// other issuers
				pkiType = 4; 
			}

			String strLog = "";
			strLog = "PKITYPE["  + pkiType + "]";
			strLog += " CERTTYPE[" + certType + "]";
			strLog += " KEYTYPE[" + keyType + "]";
			MagicXSign_Exception.logMessage("MagicXSign", strLog, CONTENT_ENTRY, DEBUG_TRACE);
			strLog  = "binCert=" + pucCert + " binCertLen" + pucCert.length;
			strLog += " binKey"  + pucKey + " binKeyLen"  + pucKey.length;
			MagicXSign_Exception.logMessage("MagicXSign", strLog, CONTENT_ENTRY, DEBUG_TRACE);

			if ((nOption & 1) != 0) {
				MagicXSign_Exception.logMessage("MagicXSign", "Write To DB", CONTENT_ENTRY, DEBUG_TRACE);

				if (this.dbStore == null) {
					MagicXSign_Exception Exception =new MagicXSign_Exception("DB is not Ready", 13002);
					throw Exception;
				}
				//on DB Insert 
				switch (keyType) {
					case 1: {
						bRet = this.dbStore.insertCert(pkiType, certType, subjectDN, pucCert, pucKey, null, null);
					} break;
					
					case 2: {
						bRet = dbStore.insertCert(pkiType, certType, subjectDN, null, null, pucCert, pucKey);
					} break;
					
					default: {
						String errStr1 = "Not Supported KEY Type[" + keyType + "] ";
						MagicXSign_Exception nse = new MagicXSign_Exception(errStr1, 1013);
						throw nse;
					}
				}//--switch
			}
			if ((nOption & 2) != 0){
				MagicXSign_Exception.logMessage("MagicXSign", "Wirte To DISK", CONTENT_ENTRY, DEBUG_TRACE);

				if(this.diskStore == null){
					MagicXSign_Exception nse = new MagicXSign_Exception("DISK is not Ready", 13003);
					throw nse;
				}
				if (pkiType == 2) {
					String szSub = getDNValue("cn=", subjectDN);
					bRet = this.diskStore.saveGpkiCertificate(szSub, certType, keyType, pucCert, pucKey);
				} else if (pkiType == 1) {
					bRet = this.diskStore.savePersonalCertificate(issuerOrg, subjectDN, certType, keyType, pucCert, pucKey, true);
				} else if (pkiType == 8) {
					bRet = this.diskStore.saveMpkiCertificate(subjectDN, certType, keyType, pucCert, pucKey);
				} else {
					bRet = this.diskStore.savePersonalCertificate(issuerOrg, subjectDN, certType, keyType, pucCert, pucKey, false);
				}
			}
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
			bRet = false;
		}
		MagicXSign_Exception.logMessage("MagicXSign", "MEDIA_WriteCertAndPriKey", END_ENTRY, DEBUG_TRACE);

		return bRet;
	}    //--MEDIA_WriteCertAndPriKey


	// -------------------------------------- VID Api ----------------------------------------------- //

	// ---------------------------------------- VID_GetRandom ----------------------------------------- //
	/**
	 * Returns the VID random value stored in the private key
	 * @param pucKey Key data
	 * @param pszPw Password for key
	 * @return Random VID data
	 * @throws MagicXSign_Exception
	 */
	public byte[] VID_GetRandom(byte[] pucKey, String pszPw) throws MagicXSign_Exception {
		byte[] pucVID = null;
		MagicXSign_Exception.logMessage("MagicXSign", "VID_GetRandom", START_ENTRY, DEBUG_TRACE);

		try {
			pkcs5      = new Pkcs5();
			this.privateKey    = pkcs5.decrypt(pucKey, pszPw);    
			pucVID     = this.privateKey.getRandomForVID();
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
			pucVID = null;    
		}finally{
			this.pkcs5 = null;
			this.privateKey    = null;
		}
		MagicXSign_Exception.logMessage("MagicXSign", "VID_GenRandom", END_ENTRY, DEBUG_TRACE);
		return pucVID;
	}

	// ---------------------------------------- VID_Verify ----------------------------------------- //
	/**
	 * Verifies Virtual ID (VID) using certificate and key
	 * @param pucCert Certificate data
	 * @param pucKey Key data
	 * @param pszPwd Password for key
	 * @param pszVid VID to verify
	 * @return true if valid
	 * @throws MagicXSign_Exception
	 */    
	public boolean VID_Verify(
			byte[] pucCert, byte[] pucKey,
			String pszPwd, String pszVid
	) throws MagicXSign_Exception {
		byte[] pucVID = null;
		boolean retFlag = true;
		MagicXSign_Exception.logMessage("MagicXSign", "VID_Verfiy", START_ENTRY, DEBUG_TRACE);

		try {
			this.certificate = new X509Certificate(pucCert);
			pkcs5      = new Pkcs5();
			this.privateKey    = pkcs5.decrypt(pucKey, pszPwd);
			pucVID     = this.privateKey.getRandomForVID();
			this.certificate.verifyVID(pszVid, pucVID);
		} catch (Exception e) {
			retFlag = false;
			MagicXSign_Exception.logException("MagicXSign", e);
		} finally{
			this.certificate = null;
			this.pkcs5 = null;
			this.privateKey    = null;
		}    
		MagicXSign_Exception.logMessage("MagicXSign", "VID_Verify", END_ENTRY, DEBUG_TRACE);
		return retFlag;
	}


	// -------------------------------------- CRYPTO Api ----------------------------------------- //

	// ---------------------------------------- CRYPTO_Decrypt ----------------------------------------- //
	/**
	 * Decrypts data using a previously set symmetric key
	 * @param inBuf Data to decrypt
	 * @return Decrypted data
	 * @throws MagicXSign_Exception
	 */
	public byte[] CRYPTO_Decrypt(byte[] inBuf) throws MagicXSign_Exception {
        
        byte[] outBuf = null;

        MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_Decrypt", START_ENTRY, DEBUG_TRACE);

        try {
            // 1. Create Cipher object for the key's algorithm in CBC mode
            // Padding type can be set with CRYPTO_SetPaddingType()
            Cipher cipher = Cipher.getInstance(secretKey.getKeyAlg() + "/CBC/"+ paddingType);

            // 2. Initialize Cipher for decryption
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            // 3. Decrypt inBuf
            outBuf = cipher.doFinal(inBuf);

        } catch(Exception e) {
            MagicXSign_Exception.logException("MagicXSign", e);
            outBuf = null;
        }

    	MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_Decrypt", END_ENTRY, DEBUG_TRACE);
        return outBuf;
    }

	// ---------------------------------------- CRYPTO_Encrypt ----------------------------------------- //
	/**
	 * Encrypts data using a previously set symmetric key
	 * @param inBuf Data to encrypt
	 * @return Encrypted data
	 * @throws MagicXSign_Exception
	 */
	public byte[] CRYPTO_Encrypt(byte[] inBuf) throws MagicXSign_Exception {
        
        byte[] outBuf = null;

    	MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_Encrypt", START_ENTRY, DEBUG_TRACE);

        try {
            // 1. Create Cipher object for the key's algorithm in CBC mode
            // Padding type can be set with CRYPTO_SetPaddingType()
            Cipher cipher = Cipher.getInstance(secretKey.getKeyAlg() + "/CBC/"+ paddingType);

            // 2. Initialize Cipher for encryption
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

            // 3. Encrypt inBuf
            outBuf = cipher.doFinal(inBuf);

        } catch(Exception e) {
            MagicXSign_Exception.logException("MagicXSign", e);
            outBuf = null;
        }

    	MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_Encrypt", END_ENTRY, DEBUG_TRACE);
        return outBuf;
	}

	// ---------------------------------------- CRYPTO_GenKeyAndIV ----------------------------------------- //
	/**
	 * Generates a symmetric key for the specified algorithm
	 * @param pszAlgName Symmetric algorithm name (e.g., "SEED")
	 * @return true if successful
	 * @throws MagicXSign_Exception
	 */
	public boolean CRYPTO_GenKeyAndIV(String pszAlgName) throws MagicXSign_Exception {
        
		boolean bRet = true;

    	MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_GenKeyAndIV", START_ENTRY, DEBUG_TRACE);
    
        try {
            // 1. Generate Key
            secretKey = KeyGenerator.getInstance(pszAlgName).generateKey();

        } catch(Exception e) {
            MagicXSign_Exception.logException("MagicXSign", e);
            bRet = false;
        }

    	MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_GenKeyAndIV", END_ENTRY, DEBUG_TRACE);
    	return bRet;
	}

	// ---------------------------------------- CRYPTO_GenRandom ----------------------------------------- //
	/**
	 * Generates random bytes
	 * @param nLen Length of random bytes to generate
	 * @return Generated random bytes
	 * @throws MagicXSign_Exception
	 */
	public byte[] CRYPTO_GenRandom(int nLen) throws MagicXSign_Exception {
		byte[] outBuf = null;
    	
    	MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_GenRandom", START_ENTRY, DEBUG_TRACE);
        
        try {
            // 1. Generate Random
            outBuf = new Random().generateRandom(nLen);

        } catch(Exception e) {
            MagicXSign_Exception.logException("MagicXSign", e);
            outBuf = null;
        }

    	MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_GenRandom", END_ENTRY, DEBUG_TRACE);
        return outBuf;
    }

	// ---------------------------------------- CRYPTO_GetKey ----------------------------------------- //
	/**
	 * Retrieves the current symmetric key
	 * @return Symmetric key data
	 * @throws MagicXSign_Exception
	 */
	public byte[] CRYPTO_GetKey() throws MagicXSign_Exception {
		byte[] key = null;

    	MagicXSign_Exception.logMessage("MagiCXSign", "CRYPTO_GetKey", START_ENTRY, DEBUG_TRACE);

        try {
            // 1. Get Key
            key = secretKey.getKey();
        } catch(Exception e) {
            MagicXSign_Exception.logException("MagicXSign", e);
            key = null;
        }
    	MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_GetKey", END_ENTRY, DEBUG_TRACE);
    	
        return key;
	}

	// ---------------------------------------- CRYPTO_GetIV ----------------------------------------- //
	/**
	 * Retrieves the current Initialization Vector (IV)
	 * @return IV data
	 * @throws MagicXSign_Exception
	 */
	public byte[] CRYPTO_GetIV() throws MagicXSign_Exception {
		byte[] iv = null;

    	MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_GetIV", START_ENTRY, DEBUG_TRACE);

        try {
            // 1. Get IV
            iv = secretKey.getIv();

        } catch(Exception e) {
            MagicXSign_Exception.logException("MagicXSign", e);
            iv = null;
        }

    	MagicXSign_Exception.logMessage("MagiCXsign", "CRYPTO_GetIV", END_ENTRY, DEBUG_TRACE);
        return iv;
	}

	// ---------------------------------------- CRYPTO_Hash ----------------------------------------- //
	/**
	 * Hashes input data using the specified algorithm
	 * @param pszAlgName Hash algorithm name (e.g., "SHA256")
	 * @param inData Input data to hash
	 * @return Hashed data
	 * @throws MagicXSign_Exception
	 */
	public byte[] CRYPTO_Hash(String pszAlgName, byte[] inData) throws MagicXSign_Exception {
		byte[] outBuf = null;

    	MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_Hash", START_ENTRY, DEBUG_TRACE);

        try {
            // 1. Create Message Digest
            MessageDigest digest = MessageDigest.getInstance(pszAlgName);
            outBuf = digest.digest(inData);
        } catch(Exception e) {
            MagicXSign_Exception.logException("MagicXSign", e);
            outBuf = null;
        }
    	MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_Hash", END_ENTRY, DEBUG_TRACE);
        return outBuf;
	}

	// ---------------------------------------- CRYPTO_SetKeyAndIV ----------------------------------------- //
	/**
	 * Sets the symmetric key and IV for the specified algorithm
	 * @param pszAlgName Symmetric algorithm name (e.g., "SEED")
	 * @param pucKey Symmetric key data
	 * @param pucIv Initialization Vector data
	 * @return true if successful
	 * @throws MagicXSign_Exception
	 */
	public boolean CRYPTO_SetKeyAndIV(String pszAlgName, byte[] pucKey, byte[] pucIv) throws MagicXSign_Exception {
		boolean bRet = true;
    	MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_SetKeyAndIV", START_ENTRY, DEBUG_TRACE);

        try {
            // 1. Create Symmetric Key
            secretKey = KeyGenerator.getInstance(pszAlgName).generateKey();

            // 2. Set Key and IV
            secretKey.setKeyAndIv(pucKey, pucIv);

        } catch(Exception e) {
            MagicXSign_Exception.logException("MagicXSign", e);
            bRet = false;
        }
    	MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_SetKeyAndIV", END_ENTRY, DEBUG_TRACE);
        return bRet;
	}

	// ---------------------------------------- CRYPTO_SetPaddingType ----------------------------------------- //
	/**
	 * Sets the padding type for symmetric encryption
	 * @param padding Padding type (e.g., "PKCS5")
	 * @throws MagicXSign_Exception
	 */
	public void CRYPTO_SetPaddingType(String padding) throws MagicXSign_Exception {
		this.paddingType = padding;
	}


	// -------------------------------------- PRIKEY Api ----------------------------------------- //

	// ---------------------------------------- PRIKEY_Decrypt ----------------------------------------- //
	/**
	 * Decrypts the private key using the specified password
	 * @param pucKey Encrypted private key data
	 * @param pszPw Password for decryption
	 * @return Decrypted private key data
	 * @throws MagicXSign_Exception
	 */
	public byte[] PRIKEY_Decrypt(byte[] pucKey, String pszPw) throws MagicXSign_Exception {
		byte[] pucBuf = null;
		MagicXSign_Exception.logMessage("MagicXSign", "PRIKEY_Decrypt", START_ENTRY, DEBUG_TRACE);

		try {
			pkcs5 = new Pkcs5();
			pucBuf = pkcs5.decrypt(pucKey, pszPw).getKey();
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
			pucBuf = null;
		} finally {
			this.pkcs5 = null;
		}
		MagicXSign_Exception.logMessage("MagicXSign", "PRIKEY_Decrypt", END_ENTRY, DEBUG_TRACE);
		return pucBuf;
	}

	// -------------------------------------- CMS Api ----------------------------------------------- //

	// ---------------------------------------- CMS_DecryptData ----------------------------------------- //
	/**
	 * Decrypts data using the provided key and certificate
	 * @param pucCert Certificate data
	 * @param pucKey Encrypted private key data
	 * @param pszPw Password for key decryption
	 * @param pucMessage Encrypted data to decrypt
	 * @return Decrypted data
	 * @throws MagicXSign_Exception
	 */
	public byte[] CMS_DecryptData(
			byte[] pucCert, byte[] pucKey, String pszPw, byte[] pucMessage
	) throws MagicXSign_Exception {
		byte[] pucRet = null;
		EnvelopedData envData = null;
		MagicXSign_Exception.logMessage("MagicXSign", "CMS_DecryptData", START_ENTRY, DEBUG_TRACE);

		try {
			envData = new EnvelopedData();

			// Load certificate
			this.certificate = new X509Certificate(pucCert);

			// Decrypt private key
			this.pkcs5 = new Pkcs5();
			this.privateKey = this.pkcs5.decrypt(pucKey, pszPw);
			pucRet = envData.process(pucMessage, this.certificate, this.privateKey);

		}catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
		} finally {
			this.certificate = null;
			this.pkcs5 = null;
			this.privateKey = null;
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CMS_DecryptData", END_ENTRY, DEBUG_TRACE);

		return pucRet;
	}

	// ---------------------------------------- CMS_EncryptData ----------------------------------------- //
	/**
	 * Encrypts data using the provided algorithm and certificate
	 * @param nBlockSize Enveloped data option
	 * @param pszAlgName Symmetric algorithm name (e.g., "SEED")
	 * @param pucCert Certificate data
	 * @param inBuf Data to encrypt
	 * @return Encrypted data
	 * @throws MagicXSign_Exception
	 */
	public byte[] CMS_EncryptData(
			int nBlockSize, String pszAlgName, byte[] pucCert, byte[] inBuf
	) throws MagicXSign_Exception {
		EnvelopedData envData = null;
		byte[] pucRet = null;
		MagicXSign_Exception.logMessage("MagicXSign", "CMS_EncryptData", START_ENTRY, DEBUG_TRACE);

		try {
			envData = new EnvelopedData(nBlockSize, pszAlgName);

			// Load recipient certificate
			this.certificate = new X509Certificate(pucCert);
			envData.addRecipient(this.certificate);

			pucRet = envData.generate(inBuf);
			this.secretKey = envData.getSecretKey();    // Set secret key for future use

		} catch(Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
		} finally {
			this.certificate = null;
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CMS_EncryptData", END_ENTRY, DEBUG_TRACE);

		return pucRet;
	}

	public byte[] CMS_SF_makeEnvelopedVID(byte[] pucCert, String pVID, String pwd, int id )    throws MagicXSign_Exception {
	    
	    ByteBuffer toBuf = ByteBuffer.allocate(64); //VID TLV data Buffer
	    ByteBuffer iv = ByteBuffer.allocate(32); //Zero-filled buffer the IV is read from
	    byte [] sKeyIV = new byte[16]; 	
	    
	    byte[] cert = null;
	    byte[] priKey      = null;

	    try{
	          // read km cert
		      cert = this.MEDIA_ReadCert(id, 1, null);
	          String msg_str;
	          if (cert == null) {
	              msg_str= "Get Km Cert is Failed";
	          } else {
	              priKey = this.MEDIA_ReadPriKey(id, 1);
	              if (priKey != null) {
	                  this.pkcs5 = new Pkcs5();   
	                  byte[] pVIDBuf = pVID.getBytes(); 
	          
	                  this.certificate = new X509Certificate(cert);
	                  this.privateKey  = this.pkcs5.decrypt(priKey, pwd);
	                  byte[] priRandom = this.privateKey.getRandomForVID();
	      
	                  this.certificate.verifyVID(pVID, priRandom);
	          
	                  //get Random for SEED key
	                  Random rand = new Random();
	                  byte[] sKey = rand.generateRandom(16);
	                
	                  // read peer cert
	                  this.certificate = new X509Certificate(pucCert);
	                  Cipher cipher = Cipher.getInstance(this.certificate.getSubjectPublicKeyInfo().getKeyAlg());
	                  cipher.init(Cipher.ENCRYPT_MODE, this.certificate.getSubjectPublicKeyInfo());   
	                  byte[] encKey = cipher.doFinal(sKey);
	                
	                  //make VID TLV data start 
	                  toBuf.put((byte) 0x30).put((byte) (pVIDBuf.length+priRandom.length+5)); //Tag & Len
	                  toBuf.put((byte) 0x13).put((byte)pVIDBuf.length);
	                  toBuf.put(pVIDBuf, 0, pVIDBuf.length); //Value
	                  toBuf.put((byte) 0x03).put((byte)(priRandom.length+1)); //Tag & Len
	                  toBuf.put((byte) 0x00); //Fixed data 0
	                  toBuf.put(priRandom, 0, priRandom.length); //Value
	                  byte[] tmpBuf = new byte[toBuf.position()];
	                  toBuf.flip();
	                  toBuf.get(tmpBuf,0, tmpBuf.length);
	          
	                  //IV is all zero bytes
	                  iv.get(sKeyIV, 0, 16);

	                  KeyGenerator kGen =  KeyGenerator.getInstance("SEED");
	                    SecretKey skey = kGen.generateKey(); 
	                    skey.setKeyAndIv(sKey, sKeyIV);  
	            
	                  cipher = Cipher.getInstance("SEED/CBC/PKCS5");
	                  cipher.init(Cipher.ENCRYPT_MODE, skey);
	                  byte[] enctmpBuf = cipher.doFinal(tmpBuf);
	          
	                  ByteBuffer resultBuf = ByteBuffer.allocate(encKey.length+enctmpBuf.length);
	                  resultBuf.put(encKey, 0, encKey.length);
	                  resultBuf.put(enctmpBuf, 0, enctmpBuf.length);      
		        
	                  return resultBuf.array();
	              }
	              msg_str= " Get Km PriKey is Failed";
	          }
	          MagicXSign_Exception.logMessage("CMS_SF_makeEnvelopedVID", msg_str, CONTENT_ENTRY, DEBUG_ERROR);
	          return null;
	
	        } catch (Exception e) {
	        	MagicXSign_Exception.logException("MagicXSign", e); 
	        } finally{
	        	this.certificate   = null;
	        	this.privateKey    = null;
	        	this.pkcs5         = null;
	        }
	        return null;
	    }

	// ---------------------------------------- CMS_SignData ----------------------------------------- //
	/**
	 * Signs data using the specified certificate and key
	 * @param nBlockSize Signed data option
	 * @param nIndex Index of the certificate
	 * @param pszPw Password for key decryption
	 * @param inBuf Data to sign
	 * @return Signed data
	 * @throws MagicXSign_Exception
	 */
	public byte[] CMS_SignData(
			int nBlockSize, int nIndex, String pszPw, byte[] inBuf
	) throws MagicXSign_Exception {
		byte[]  cert = null;
		byte[]  priKey      = null;
		byte[]  outBuf = null;

		MagicXSign_Exception.logMessage("MagicXSign", "CMS_SignData", START_ENTRY, DEBUG_TRACE);

		try {
			cert = this.MEDIA_ReadCert(nIndex, 1, null);
			String msg_str= "Read Cert is Failed";
			if(cert == null) {
				throw new Exception(msg_str);    
			}   	
			MagicXSign_Exception.logMessage("MagicXSign", "binCert : "+ cert.length, CONTENT_ENTRY, DEBUG_TRACE);

			priKey = this.MEDIA_ReadPriKey(nIndex, 1);
			msg_str= "Read Key is Failed";
			if(priKey == null) {
				throw new Exception(msg_str);    
			}   	

			MagicXSign_Exception.logMessage("MagicXSign", "binKey : "+ priKey.length, CONTENT_ENTRY, DEBUG_TRACE);
			MagicXSign_Exception.logMessage("MagicXSign", "inBuf : " + new String(inBuf) + " inBuf Len : " + inBuf.length,
					CONTENT_ENTRY, DEBUG_TRACE);

			this.signedData    = new SignedData(nBlockSize);
			this.pkcs5         = new Pkcs5();   

			this.certificate   = new X509Certificate(cert);

			this.privateKey    = this.pkcs5.decrypt(priKey, pszPw);
			this.signedData.setMessage(inBuf);
			outBuf = this.signedData.generate(this.certificate, this.privateKey);
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e); 
			outBuf = null;
		} finally{
			this.signedData    = null;
			this.pkcs5         = null;

			this.certificate   = null;
			this.privateKey    = null;
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CMS_SignData", END_ENTRY, DEBUG_TRACE);
		return outBuf;
	}

	// ---------------------------------------- CMS_Sign_Compose ----------------------------------------- //
	/**
	 * Composes the final signature from signature value
	 * @param pucSign Signature value
	 * @return Composed signature data
	 * @throws MagicXSign_Exception
	 */
	public byte[] CMS_Sign_Compose(byte[] pucSign)throws MagicXSign_Exception
	{
		byte[] pucVal = null;

		MagicXSign_Exception.logMessage("MagicXSign", "CMS_Sign_Compose", START_ENTRY, DEBUG_TRACE);

		try {
			pucVal = this.signedData.compose(pucSign);
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e); 
			pucVal = null;
		} 
		MagicXSign_Exception.logMessage("MagicXSign", "CMS_Sign_Compose", END_ENTRY, DEBUG_TRACE);

		return pucVal;
	}

	// ---------------------------------------- CMS_Sign_GetHashAlgo ---------------------------------------- //
	/**
	 * Retrieves the hash algorithm used for signing
	 * @return Hash algorithm name (e.g., "SHA256")
	 * @throws MagicXSign_Exception
	 */
	public String CMS_Sign_GetHashAlgo() throws MagicXSign_Exception
	{
		String pszAlgorise;

		MagicXSign_Exception.logMessage("MagicXSign", "CMS_Sign_GetHashAlgo", START_ENTRY, DEBUG_TRACE);

		try {
			// Parse signature algorithm
			String tmp = this.certificate.getSigAlgName();
			if(tmp.contains("sha1") || !(tmp.contains("sha256"))){
				pszAlgorise = "SHA1";
			}else{
				pszAlgorise = "SHA256";
			} 
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e); 
			pszAlgorise = null;
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CMS_Sign_GetHashAlgo", END_ENTRY, DEBUG_TRACE);
		return pszAlgorise;
	}
	/// ---------------------------------------- CMS_Sign_GetTBSData -----------------------------------------///
	public byte[] CMS_Sign_GetTBSData(String pszAlgorise) throws MagicXSign_Exception
	{
		byte[] TBSSign;    

		MagicXSign_Exception.logMessage("MagicXSign", "CMS_Sign_GetTBSData", START_ENTRY, DEBUG_TRACE);

		try {
			if(pszAlgorise == null){
				pszAlgorise = this.CMS_Sign_GetHashAlgo();
			}

			//get TBSdata
			TBSSign = this.signedData.makeTBSData(this.certificate, pszAlgorise);
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e); 
			TBSSign = null;
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CMS_Sign_GetTBSData", END_ENTRY, DEBUG_TRACE);
		return TBSSign;
	}

	/// ---------------------------------------- CMS_Sign_Init -----------------------------------------///
	public void CMS_Sign_Init(byte[] pucCert, int nBlockSize, byte[] pucMessage)throws MagicXSign_Exception
	{
		MagicXSign_Exception.logMessage("MagicXSign", "CMS_Sign_Init", START_ENTRY, DEBUG_TRACE);

		try {

			this.certificate   = new X509Certificate(pucCert);
			this.signedData    = new SignedData(nBlockSize);
			this.signedData.setMessage(pucMessage);
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e); 
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CMS_Sign_Init", END_ENTRY, DEBUG_TRACE);

	}

	/// --------------------------------------- CMS_VerifyData ----------------------------------------- //
	/**
	 * Verifies the signature of the provided data
	 * @param nBlockSize Unused
	 * @param pucSigned Signed data to verify
	 * @return Verified data
	 * @throws MagicXSign_Exception
	 */
	public byte[] CMS_VerifyData(int nBlockSize, byte[] pucSigned) throws MagicXSign_Exception {
		byte[] outbuf = null;

		MagicXSign_Exception.logMessage("MagicXSign", "CMS_VerifyData", START_ENTRY, DEBUG_TRACE);

		try {
			this.signedData = new SignedData();
			this.signedData.verify(pucSigned);
			MagicXSign_Exception.logMessage("MagicXSign", "inBuf : " + pucSigned  + " inBuf Len : " + pucSigned.length,
					CONTENT_ENTRY, DEBUG_TRACE);
			outbuf = this.signedData.getMessage();
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
			outbuf = null;
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CMS_VerifyData", END_ENTRY, DEBUG_TRACE);

		return outbuf;
	}

	// ---------------------------------------- CRYPTO_AsymEncrypt ----------------------------------------- //
	/**
	 * Encrypts data using the provided key and certificate or private key
	 * @param pucKey Certificate or private key data
	 * @param isPriKey Indicates if the key is a private key
	 * @param pszPw Password for private key decryption
	 * @param inBuf Data to encrypt
	 * @return Encrypted data
	 * @throws MagicXSign_Exception
	 */
	public byte[] CRYPTO_AsymEncrypt(byte[] pucKey, boolean isPriKey, String pszPw, byte[] inBuf) throws MagicXSign_Exception {
		byte[] pucRet = null;
		PublicKey pub = null;
		Cipher c = null;
		MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_AsymEncrypt", START_ENTRY, DEBUG_TRACE);

		try {
			if(isPriKey) {
				pkcs5 = new Pkcs5();
				this.privateKey = pkcs5.decrypt(pucKey, pszPw);    
				c = Cipher.getInstance(this.privateKey.getKeyAlg());
				c.init(Cipher.ENCRYPT_MODE, this.privateKey);  

			} else {
				pub = new X509Certificate(pucKey).getSubjectPublicKeyInfo();
				c = Cipher.getInstance(pub.getKeyAlg());
				c.init(Cipher.ENCRYPT_MODE, pub);         
			}    
			pucRet = c.doFinal(inBuf);
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
			pucRet = null;
		} finally {
			pkcs5 = null;
			this.privateKey = null;
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_AsymEncrypt", END_ENTRY, DEBUG_TRACE);

		return pucRet;
	}

	// ---------------------------------------- CRYPTO_AsymDecrypt ----------------------------------------- //
	/**
	 * Decrypts data using the provided key and certificate or private key
	 * @param pucKey Certificate or private key data
	 * @param isPriKey Indicates if the key is a private key
	 * @param pszPw Password for private key decryption
	 * @param inBuf Data to decrypt
	 * @return Decrypted data
	 * @throws MagicXSign_Exception
	 */
	public byte[] CRYPTO_AsymDecrypt(byte[] pucKey, boolean isPriKey, String pszPw, byte[] inBuf) throws MagicXSign_Exception {
		byte[]        pucRet = null;
		PublicKey     pub = null;
		Cipher        c = null;

		MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_AsymDecrypt", START_ENTRY, DEBUG_TRACE);

		try {
			if(isPriKey) {
				//Decrypt Key
				pkcs5 = new Pkcs5();
				this.privateKey = pkcs5.decrypt(pucKey, pszPw);    
				c = Cipher.getInstance(this.privateKey.getKeyAlg());
				c.init(Cipher.DECRYPT_MODE, this.privateKey); 
			} else {
				pub = new X509Certificate(pucKey).getSubjectPublicKeyInfo();
				c = Cipher.getInstance(pub.getKeyAlg());
				c.init(Cipher.DECRYPT_MODE, pub);         
			}    
			pucRet = c.doFinal(inBuf);
		} catch(Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
			pucRet = null;
		} finally {
			pkcs5 = null;
			this.privateKey  = null;
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_AsymDecrypt", END_ENTRY, DEBUG_TRACE);

		return pucRet;
	}

	// ---------------------------------------- Finish ----------------------------------------- //
	/**
	 * Finalizes the module and releases resources
	 * @throws MagicXSign_Exception
	 */
	public void Finish() throws MagicXSign_Exception {
		MagicXSign_Exception.logMessage("MagicXSign", "Finish", START_ENTRY, DEBUG_TRACE);

		try {
			this.certificate = null;
			this.privateKey = null;
			this.signedData = null;
			this.pkcs5 = null;
			if(this.dbStore != null) { this.dbStore.closeAll(); }
			this.dbStore = null;
			if(this.diskStore != null) { this.diskStore.reset(); }
			this.diskStore = null;
			this.toolkit = null;
			this.threadCount = 0;
		} catch(Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
		}
		MagicXSign_Exception.logMessage("MagicXSign", "Finish", END_ENTRY, DEBUG_TRACE);
	}

	// ---------------------------------------- CRYPTO_VerifyData ----------------------------------------- //
	/**
	 * Verifies signature using the provided certificate and key
	 * @param candidate Certificate data
	 * @param tokenId Encrypted private key data
	 * @param cert Password for key decryption
	 * @param hashValue Data to verify
	 * @param signValue Signature value to verify
	 * @return true if valid
	 * @throws MagicXSign_Exception
	 */
	public boolean CRYPTO_VerifyData(byte[] candidate, byte[] tokenId, String cert, byte[] hashValue, byte[] signValue) throws MagicXSign_Exception {
		boolean flag = true;
		String SignAlgorithm = null;
		Signature sign = null;
		MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_VerifyData", START_ENTRY, DEBUG_TRACE);

		try {
			this.certificate = new X509Certificate(candidate);
			this.pkcs5           = new Pkcs5();
			this.privateKey      = pkcs5.decrypt(tokenId, cert);    
			SignAlgorithm = this.certificate.getSigAlgName();

			String signAlg = null;
			if((!(SignAlgorithm.contains("sha1")))&&(SignAlgorithm.contains("sha256"))){
				signAlg = "SHA256";
			}else{
				signAlg = "SHA1";
			}
			MagicXSign_Exception.logMessage("MagicXSign", "SignAlgorith :" + signAlg, CONTENT_ENTRY, DEBUG_TRACE);
			sign = new Signature();

			sign.initVerify(this.certificate.getSubjectPublicKeyInfo(), signAlg);
			sign.verify(hashValue, signValue);
		} catch(Exception e) {
			flag = false;
			MagicXSign_Exception.logException("MagicXSign", e);
		} finally {
			this.privateKey = null;
			this.pkcs5 = null;
			this.certificate = null;
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_VerifyData", END_ENTRY, DEBUG_TRACE);
		return flag;
	}

	// ---------------------------------------- CRYPTO_SignData ----------------------------------------- //
	/**
	 * Signs data using the provided certificate and key
	 * @param candidate Certificate data
	 * @param tokenId Key data
	 * @param cert Password for key decryption
	 * @param inBuf Data to sign
	 * @return Signed data
	 * @throws MagicXSign_Exception
	 */
	public byte[] CRYPTO_SignData(byte[] candidate, byte[] tokenId, String cert, byte[] inBuf) throws MagicXSign_Exception {
		byte[] outBuf = null;
		String SignAlgorithm = null;
		MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_SignData", START_ENTRY, DEBUG_TRACE);

		try {
			this.certificate = new X509Certificate(candidate);
			this.pkcs5 = new Pkcs5();
			this.privateKey      = this.pkcs5.decrypt(tokenId, cert);    
			SignAlgorithm = this.certificate.getSigAlgName();
			String signAlg = null;
			if((!(SignAlgorithm.contains("sha1")))&&(SignAlgorithm.contains("sha256"))){
				signAlg = "SHA256";
			}else{
				signAlg = "SHA1";
			}
			MagicXSign_Exception.logMessage("MagicXSign", "SignAlgorithm :" + signAlg, CONTENT_ENTRY, DEBUG_TRACE);
			Signature sign = new Signature();
			sign.initSign(this.privateKey, signAlg);
			outBuf = sign.sign(inBuf);
		} catch (Exception e) {
			MagicXSign_Exception.logException("MagicXSign", e);
			outBuf = null;
		} finally {
			this.privateKey = null;
			this.pkcs5 = null;
			this.certificate = null;
		}
		MagicXSign_Exception.logMessage("MagicXSign", "CRYPTO_SignData", END_ENTRY, DEBUG_TRACE);

		return outBuf;
	}
}

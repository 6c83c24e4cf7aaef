/*
 * Implements a TCP client for a certificate-management exchange with a CA. The exchange requests,
 * renews, revokes or confirms a pair of certificates: a signing one and a key-management ("km")
 * one. The public operations issue, update, revoke, suspend and restore each open the connection
 * and run one or more request/reply rounds. Each round builds a PKIHeader and PKIBody, protects
 * them with a password-derived MAC or with a signature from the old signing key, and sends the
 * message through CmpTransporter with a five-byte frame prefix. The reply either yields
 * certificates or has its status copied into CaPolicy, which status() and statusString() expose.
 * All rounds share one CmpParameter holding keys, nonces and the current step, so a caller must
 * set the address, key algorithm and credentials (and, for update or revoke, the old certificates
 * and keys) before starting.
 */
package com.eldelor.cmp;

import com.eldelor.KCaseLogging;
import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.ASN1EncodableVector;
import com.eldelor.asn1.ASN1InputStream;
import com.eldelor.asn1.ASN1Sequence;
import com.eldelor.asn1.BERSequence;
import com.eldelor.asn1.BERSet;
import com.eldelor.asn1.DERBitString;
import com.eldelor.asn1.DERGeneralizedTime;
import com.eldelor.asn1.DERInteger;
import com.eldelor.asn1.DERObjectIdentifier;
import com.eldelor.asn1.DEROctetString;
import com.eldelor.asn1.DERSequence;
import com.eldelor.asn1.DERTaggedObject;
import com.eldelor.asn1.cmp.CMPCertificate;
import com.eldelor.asn1.cmp.CMPObjectIdentifiers;
import com.eldelor.asn1.cmp.CertRepMessage;
import com.eldelor.asn1.cmp.CertResponse;
import com.eldelor.asn1.cmp.CertifiedKeyPair;
import com.eldelor.asn1.cmp.ErrorMsgContent;
import com.eldelor.asn1.cmp.GenMsgContent;
import com.eldelor.asn1.cmp.GenRepContent;
import com.eldelor.asn1.cmp.InfoTypeAndValue;
import com.eldelor.asn1.cmp.PKIBody;
import com.eldelor.asn1.cmp.PKIConfirmContent;
import com.eldelor.asn1.cmp.PKIFreeText;
import com.eldelor.asn1.cmp.PKIHeader;
import com.eldelor.asn1.cmp.PKIHeaderBuilder;
import com.eldelor.asn1.cmp.PKIMessage;
import com.eldelor.asn1.cmp.PKIStatusInfo;
import com.eldelor.asn1.cmp.ProtectedPart;
import com.eldelor.asn1.cmp.RevDetails;
import com.eldelor.asn1.cmp.RevRepContent;
import com.eldelor.asn1.cms.IssuerAndSerialNumber;
import com.eldelor.asn1.crmf.AttributeTypeAndValue;
import com.eldelor.asn1.crmf.CertReqMsg;
import com.eldelor.asn1.crmf.CertRequest;
import com.eldelor.asn1.crmf.CertTemplate;
import com.eldelor.asn1.crmf.CertTemplateBuilder;
import com.eldelor.asn1.crmf.Controls;
import com.eldelor.asn1.crmf.EncryptedValue;
import com.eldelor.asn1.crmf.POPOSigningKey;
import com.eldelor.asn1.crmf.POPOSigningKeyInput;
import com.eldelor.asn1.crmf.ProofOfPossession;
import com.eldelor.asn1.kisa.KISAObjectIdentifiers;
import com.eldelor.asn1.korea.EncryptedVID;
import com.eldelor.asn1.pkcs.Attribute;
import com.eldelor.asn1.pkcs.PKCSObjectIdentifiers;
import com.eldelor.asn1.pkcs.PrivateKeyInfo;
import com.eldelor.asn1.x509.AlgorithmIdentifier;
import com.eldelor.asn1.x509.GeneralName;
import com.eldelor.asn1.x509.ReasonFlags;
import com.eldelor.asn1.x509.SubjectPublicKeyInfo;
import com.eldelor.asn1.x509.X509CertificateStructure;
import com.eldelor.pkcs11.PKCS11S;
import com.eldelor.protocol.CMPTransport;
import com.eldelor.protocol.TCPIP;
import eldelor.jce.crypto.engines.DESCipherEngine;
import eldelor.jce.crypto.macs.CBCBlockCipherMac;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.UnknownHostException;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CMP {
	/**
	 * Key names for the key=value pairs the CA sends in header free text; parseFreeText compares
	 * against string literals equal to six of these constants rather than referring to them.
	 */
	class CMPConfigVariable {
		public static final String CMP_ALLOW_SUSPEND = "allow_suspend";
		public static final String CMP_DIR_SERVER_ADDR = "dir_server_addr";
		public static final String CMP_KEY_SIZE = "key_size";
		public static final String CMP_KEY_UPDATE_DAY = "key_update_day";
		public static final String CMP_KM_KEY_BACKUP = "km_key_backup";
		public static final String CMP_KM_KEY_GEN = "km_key_gen";
		public static final String CMP_PASSWD_ALPHA_LEN = "passwd_alpha_len";
		public static final String CMP_PASSWD_LEN = "passwd_len";
		public static final String CMP_PASSWD_MOD = "passwd_mod";
		public static final String CMP_PASSWD_NUM_LEN = "passwd_num_len";
		public static final String CMP_PROTEC_ALGORITHM = "protect_algorithm";
		public static final String CMP_SIG_ALGORITHM = "signature_algorithm";
		public static final String CMP_SIG_ALGORITHM_1 = "algorithm";
		public static final String CMP_USER_NOTICE = "user_notice";
	}
	
	/**
	 * Mutable session state shared by every exchange: identity taken from old certificates, key
	 * pairs and certificates in maps keyed by CertType, both nonces, the random R value and the
	 * step marker that later methods branch on.
	 */
	class CmpParameter {
		public String subjectDN;
		public String issuerDN;
		public String keyAlgoName;
		public int keySize;
		public String password;
		public BigInteger serialNo_sign;
		public BigInteger serialNo_km;
		public Map certMap;
		public Map certKeyPairMap;
		public Map oldCertMap;
		public Map oldCertKeyPairMap;
		public ReasonFlags reason;

		public String refNum;
		public String authCode;

		/**
		 * myNonce is refilled with random bytes before each request and echoed in sendConf;
		 * caNonce is copied from each reply header so sendConf can send it back as recipNonce.
		 */
		public byte[] myNonce;
		public byte[] caNonce;
		/**
		 * Twenty random bytes regenerated by every getRegInfowithR call; the same bytes are sent
		 * encrypted to the CA and later embedded in the exported private key by
		 * getHotPrivateKeyBytes.
		 */
		public byte[] rValue;

		public CMPCertificate[] caPubs;
		/**
		 * Hex string of the symmetric key recovered while decrypting the km certificate; sendConf
		 * uses it as the MAC secret unless the step is KUP.
		 */
		public String ip_authcode;

		/**
		 * Read by generateKeys and generateReqMsg (KUR means reuse old keys and add the
		 * old-certificate control) and by sendConf (KUP selects signature protection, KUP or CONF
		 * drops the senderKID).
		 */
		CMPStep currentStep;

		/**
		 * Set only through setProvider; when non-null it is used for signing-key generation and
		 * proof-of-possession signing.
		 */
		Provider provider;
		KeyStore ks;

		/**
		 * Defaults give a 1024-bit key size until setKeyAlgo overrides it, empty maps, and step
		 * INIT; the default revocation reason is the flag value 128 passed to ReasonFlags.
		 */
		public CmpParameter() {
			myNonce = new byte[128];
			rValue = new byte[20];
			keySize = 1024;
			reason = new ReasonFlags(128);
			certMap = new HashMap();
			certKeyPairMap = new HashMap();
			oldCertMap = new HashMap();
			oldCertKeyPairMap = new HashMap();
			currentStep = CMP.CMPStep.INIT;
			provider = null;
			ks = null;
		}

		/**
		 * issue() refuses to start unless both the reference number and the authorization code are
		 * non-null and non-empty, since the MAC key and senderKID are derived from them.
		 */
		public boolean issuable() {
			if (refNum == null || refNum.isEmpty())
				return false;
			if (authCode == null || authCode.isEmpty())
				return false;
			return true;
		}

		public CMP.CMPStep getCurrentStep() {
			return currentStep;
		}

		public void setCurrentStep(CMP.CMPStep currentStep) {
			this.currentStep = currentStep;
		}
	}

	/**
	 * Holds what the CA announces: settings parsed from free text, the CA certificate from the
	 * genp reply, and the status of the last reply.
	 */
	class CaPolicy {
		public static final int KCM_VIDTYPE_R = 1;
		public static final int KCM_VIDTYPE_VIDR = 2;
		public static final int KCM_KEYBACKUP_DISKETTE = 1;
		public static final int KCM_KEYBACKUP_CA = 2;
		public static final int KCM_KEYBACKUP_NO = 3;
		public static final String KCM_KM_KEY_GEN_USER = "user";
		public static final String KCM_KM_KEY_GEN_CA = "ca";
		String userNotice;
		String assyAlgorithm;
		String assyAlgorithm_km;
		int assyKeySize_km;

		int nPasswdLen;
		int nPasswdLen_Alpha;
		int nPasswdLen_Num;

		String userChoice;
		String kmKeyGen;
		boolean useKeyBackup;
		String backupLocation;
		int assyKeySize;
		String protecAlgorithm;

		/**
		 * caCert is set by processGenMGenP and must be present before getRegInfowithR encrypts the
		 * R value under its public key.
		 */
		public Certificate kmCert;
		public Certificate caCert;

		/**
		 * Reply status: the code treats 0 as success and anything else as failure; 2 is written
		 * locally when the reply body has an unexpected type.
		 */
		int status; // PKI_STATUS
		String statusString;

		public CaPolicy() {
			useKeyBackup = false;

			assyKeySize = 0;
			kmCert = null;
			caCert = null;
		}
	}

	/**
	 * Wraps a CMPTransport and adds framing; transport stays null until bindAddress creates a
	 * TCPIP instance, so bindAddress must come before setTimeOut, connect, send or recv.
	 */
	class CmpTransporter implements CMPTransport {
		public CMPTransport transport = null;

		public void setTimeOut(int millis) {
			transport.setTimeOut(millis);
		}

		public boolean bindAddress(String address) {
			transport = new TCPIP();
			return transport.bindAddress(address);
		}

		/**
		 * Resetting the step to INIT on every connect means each public operation starts from
		 * INIT, whatever the previous operation left.
		 */
		public void connect() throws IOException, UnknownHostException {

			params.setCurrentStep(CMPStep.INIT);

			transport.connect();
		}

		public void close() throws IOException {
			transport.close();
		}

		public void send(byte[] msg) throws IOException {

			// 4-byte big-endian length (counting the type byte), then type byte 0
			int send_size = msg.length + 1;
			// Fills the four length bytes from index 3 down to 0, taking the low byte each time;
			// e.g. a 300-byte message gives send_size 301 = 0x12D, so the prefix is 00 00 01 2D
			// followed by type byte 00.
			byte[] tmp = new byte[5];
			for (int i = 3; i >= 0; i--) {
				tmp[i] = (byte) (send_size % 256);
				send_size = send_size >> 8;
			}
			tmp[4] = (byte) 0x00;
			byte[] send_msg = concat(tmp, 0, tmp.length, msg, 0, msg.length);

			transport.send(send_msg);
		}

		/**
		 * Encodes the ASN.1 object and passes the bytes to the framing overload.
		 */
		public void send(ASN1Encodable msg) throws IOException {

			if (params.getCurrentStep() == CMPStep.KUR || params.getCurrentStep() == CMPStep.CONF)
				;

			send(msg.getEncoded());
		}

		/**
		 * Reads the four-byte length and the one type byte, then the body of length-1 bytes; no
		 * body is read when the length is 1 or less or the type is 3 (negPollRep), leaving
		 * getPkim() null.
		 */
		public TCPPKIMessage recv() throws IOException {
			// BigInteger reads the prefix as signed two's complement, so a first byte of 0x80 or
			// more gives a negative size and no body is read.
			int recv_size = new BigInteger(recv(4)).intValue();
			TCPPKIMessage tpMsg = new TCPPKIMessage();
			tpMsg.setPkitype(recv(1)[0]);
			if ((recv_size > 1) && (tpMsg.getPkitype() != 3)) {
				tpMsg.setPkim(PKIMessage.getInstance(recv(recv_size - 1)));
			}
			return tpMsg;
		}

		public byte[] recv(int size) throws IOException {
			return transport.recv(size);
		}
	}

	/**
	 * One received frame: the frame type byte and the decoded message, which is null when the
	 * frame carried no body.
	 */
	class TCPPKIMessage {
		private int pkitype;
		private PKIMessage pkim;

		public int getPkitype() {
			return pkitype;
		}

		public void setPkitype(int pkitype) {
			this.pkitype = pkitype;
		}

		public PKIMessage getPkim() {
			return pkim;
		}

		public void setPkim(PKIMessage pkim) {
			this.pkim = pkim;
		}
	}

	/**
	 * Frame type values carried in the fifth prefix byte; recv and sendConf test the literals 3
	 * (negPollRep) and 6 (errorMsgRep).
	 */
	private static final int maybe_ietf_version2 = 0;
	public static final int pkiMsg = 0;
	public static final int pollRep = 1;
	public static final int pollReq = 2;
	public static final int negPollRep = 3;
	public static final int partialMsgRep = 4;
	public static final int finalMsgRep = 5;
	public static final int errorMsgRep = 6;

	/**
	 * Protocol stage markers; the shown code sets INIT, GENM, GENP, IR, IP, KUR, KUP, RR, RP and
	 * CONF.
	 */
	private enum CMPStep {
		INIT, GENM, GENP, IR, IP, KUR, KUP, CR, CP, P10CR, POPDECC, POPDECR, KRR, KRP, RR, RP, CCR, CCP, CKUANN, CANN, RANN, CRLANN, NESTED, ERROR, CONF

	}

	/**
	 * Keys for every certificate and key-pair map: sign for the signing certificate, km for the
	 * key-management certificate.
	 */
	public enum CertType {
		sign, km
	}

	Provider EldeLorP = null;
	private SecureRandom random = null;
	private CmpTransporter transporter = null;
	private CmpParameter params = null;
	private CaPolicy policy = null;

	private String _pbeAlgName = null;
	private int _pbeIterationCount = 0;
	/**
	 * Random source used for nonces, PBE salts and the R value; replaced through
	 * setRandomProvider.
	 */
	private String _randomProviderName = null;

	/**
	 * Defaults are PBE with 16 iterations and SHA1PRNG; the constructor throws
	 * NoSuchAlgorithmException if that random algorithm is unavailable.
	 */
	public CMP() throws NoSuchAlgorithmException {
		transporter = new CmpTransporter();
		params = new CmpParameter();
		policy = new CaPolicy();

		_pbeAlgName = new String("PBEWithSHA1AndDESede");
		_pbeIterationCount = 16;

		_randomProviderName = new String("SHA1PRNG");
		setRandomProvider(_randomProviderName);
	}

	public void setProvider(Provider p, KeyStore ks) {
		params.provider = p;
		params.ks = ks;
	}

	/**
	 * getInstance runs first, so on failure both the random source and the stored name stay
	 * unchanged.
	 */
	public void setRandomProvider(String randomProviderName) throws NoSuchAlgorithmException {
		random = SecureRandom.getInstance(randomProviderName);
		_randomProviderName = randomProviderName;
	}

	public void setPbeAlgo(String pbeAlgName) {
		_pbeAlgName = pbeAlgName;
	}

	public String statusString() {
		return policy.statusString;
	}

	public int status() {
		return policy.status;
	}

	public void connect() throws UnknownHostException, IOException {
		transporter.connect();
	}

	public void close() throws IOException {
		transporter.close();
	}

	public void bind(String address) {
		transporter.bindAddress(address);
	}

	public void setParameter(String referenceNum, String authCode) {
		params.refNum = referenceNum;
		params.authCode = authCode;
	}

	public void setKeyAlgo(String algName, int keySize) {
		params.keyAlgoName = algName;
		params.keySize = keySize;
	}

	public void setPassword(String passwd) {
		params.password = passwd;
	}

	public CMPCertificate[] getCaPubs() {
		return params.caPubs;
	}

	private void setHotCertificate(CertType ct, Certificate certificate) {
		params.certMap.put(ct, certificate);
	}

	/**
	 * Encrypts the PKCS#8 encoding of the new private key for ct with a key derived from
	 * params.password, a fresh 8-byte salt and the configured iteration count, and returns the DER
	 * EncryptedPrivateKeyInfo; it needs setPassword and a key pair for ct, or it dereferences
	 * null.
	 */
	public byte[] getHotEncryptedPrivateKeyInfo(CertType ct) throws NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, InvalidKeySpecException, InvalidKeyException, InvalidAlgorithmParameterException, InvalidParameterSpecException, IOException {
		byte[] salt = new byte[8];

		random.nextBytes(salt);
		PBEParameterSpec paramSpec = new PBEParameterSpec(salt, _pbeIterationCount);

		PBEKeySpec keySpec = new PBEKeySpec(params.password.toCharArray());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(_pbeAlgName);
		SecretKey key = keyFactory.generateSecret(keySpec);

		Cipher c = Cipher.getInstance(_pbeAlgName);
		KeyPair keypair = (KeyPair) params.certKeyPairMap.get(ct);

		PrivateKey priKey = keypair.getPrivate();
		c.init(Cipher.ENCRYPT_MODE, key, paramSpec);
		byte[] enc = c.doFinal(priKey.getEncoded());

		// The parameters carry the salt and iteration count so that a reader holding the password
		// can derive the same key again.
		AlgorithmParameters params2 = AlgorithmParameters.getInstance(_pbeAlgName);
		params2.init(paramSpec);

		return new EncryptedPrivateKeyInfo(params2, enc).getEncoded();
	}

	/**
	 * Re-wraps the private key as a PrivateKeyInfo with one added attribute holding the current
	 * rValue as a bit string, the same value sent encrypted in the signing request's registration
	 * info.
	 */
	public byte[] getHotPrivateKeyBytes(CertType ct) {
		KeyPair keypair = (KeyPair) params.certKeyPairMap.get(ct);

		PrivateKey priv = keypair.getPrivate();
		PrivateKeyInfo privInfo = PrivateKeyInfo.getInstance(ASN1Sequence.getInstance(priv.getEncoded()));

		Attribute attr = new Attribute(KISAObjectIdentifiers.id_randomNum, new BERSet(new DERBitString(params.rValue)));
		PrivateKeyInfo privInfo2 = new PrivateKeyInfo(privInfo.getAlgorithmId(), privInfo.getPrivateKey(), new BERSet(attr));

		return privInfo2.getDEREncoded();
	}

	public PrivateKey getHotPrivateKey(CertType ct) {
		KeyPair keypair = (KeyPair) params.certKeyPairMap.get(ct);
		return keypair.getPrivate();
	}

	/**
	 * Returns null when no old key pair was registered for ct; any exception is logged and also
	 * results in null, which makes the later signature fail at initSign.
	 */
	private PrivateKey getOldPrivateKey(CertType ct) {
		KeyPair keypair;
		try {
			Object keyPairObject = params.oldCertKeyPairMap.get(ct);
			if (keyPairObject != null) {
				keypair = (KeyPair) params.oldCertKeyPairMap.get(ct);
				return keypair.getPrivate();
			}
		} catch (Exception e) {
			KCaseLogging.print(e);
		}
		return null;
	}

	public Certificate getHotCertificate(CertType ct) {
		return (Certificate) params.certMap.get(ct);
	}

	/**
	 * Pairs the old certificate's public key with the supplied private key; update and revoke read
	 * the sign entry, so it must be registered first.
	 */
	public void setOldCertWithPriKey(CertType certtype, Certificate cf, PrivateKey PriKey) {
		params.oldCertMap.put(certtype, cf);
		params.oldCertKeyPairMap.put(certtype, new KeyPair(cf.getPublicKey(), PriKey));
	}

	/**
	 * Returns the old certificates as X509Certificate, with the sign certificate at index 0 and
	 * the km certificate at index 1 only when one was registered; a parse failure is logged and
	 * leaves null entries.
	 */
	public X509Certificate[] getOldCert() {
		X509Certificate[] oldCert = null;
		int flag = 0;

		if (params.oldCertMap.get(CMP.CertType.km) != null) {
			flag = 1;
			oldCert = new X509Certificate[2];
		} else
			oldCert = new X509Certificate[1];
		try {
			CertificateFactory fac = CertificateFactory.getInstance("X.509");
			oldCert[0] = (X509Certificate) fac.generateCertificate(new ByteArrayInputStream(((Certificate) params.oldCertMap.get(CMP.CertType.sign)).getEncoded()));
			if (flag == 1)
				oldCert[1] = (X509Certificate) fac.generateCertificate(new ByteArrayInputStream(((Certificate) params.oldCertMap.get(CMP.CertType.km)).getEncoded()));
		} catch (Exception e) {
			KCaseLogging.println(e);
			KCaseLogging.println("error to get Signature cert." + e.getMessage());
		}
		return oldCert;
	}

	public void setRevocationReason(ReasonFlags reason) {
		params.reason = reason;
	}

	/**
	 * Sends a genm asking for the CA's protection/encryption certificate, then reads the genp,
	 * applies the free-text policy and stores the returned certificate as policy.caCert; it
	 * returns false after closing the connection on an error or unexpected reply.
	 */
	private boolean processGenMGenP(boolean isUpdate) throws IOException, CertificateException {
		GeneralName sender = null;
		GeneralName recipient = new GeneralName(1, " ");

		params.setCurrentStep(CMPStep.GENM);

		// For an update, the sender is a directory name built from the old subject; otherwise both
		// sender and recipient are rfc822Name entries holding a single space.
		if (isUpdate)
			sender = new GeneralName(4, params.subjectDN);
		else
			sender = new GeneralName(1, " ");
		PKIHeaderBuilder pkiHdrBuilder = new PKIHeaderBuilder(0, sender, recipient);
		if (!isUpdate)
			pkiHdrBuilder.setSenderKID(params.refNum.getBytes());
		else {
			// For an update the key id is the hex text of the old signing serial, e.g. serial 500
			// gives bytes 01 F4, then "01f4", then those four ASCII bytes.
			pkiHdrBuilder.setSenderKID(byteArrayToHex(params.serialNo_sign.toByteArray()).getBytes());
		}

		DERObjectIdentifier id = CMPObjectIdentifiers.it_caProtEncCert;
		InfoTypeAndValue itv = new InfoTypeAndValue(id);
		GenMsgContent content = new GenMsgContent(itv);
		// Body choice 21 is genm; the reply is expected as 22 (genp), and 23 carries an error.
		PKIBody pkiBody = new PKIBody(21, content);

		PKIHeader pkiHdr = pkiHdrBuilder.build();
		PKIMessage pkiMessage = new PKIMessage(pkiHdr, pkiBody);
		transporter.send(pkiMessage);

		params.setCurrentStep(CMPStep.GENP);

		TCPPKIMessage tmp = transporter.recv();
		PKIMessage pkim = tmp.getPkim();
		PKIFreeText pkiFreetext = pkim.getHeader().getFreeText();
		// Free text is parsed before the body type is checked, so policy settings change even when
		// the reply is an error.
		parseFreeText(pkiFreetext);

		PKIBody body = pkim.getBody();

		if (body.getType() != 22) {
			close();
			if (body.getType() == 23) {
				ErrorMsgContent eContent = ErrorMsgContent.getInstance(body.getContent());
				policy.status = eContent.getPKIStatusInfo().getStatus().intValue();
				// Only the first status string of the error is kept; a status without text makes
				// getStringAt fail here.
				policy.statusString = eContent.getPKIStatusInfo().getStatusString().getStringAt(0).getString();
				return false;
			}
			policy.statusString = "Corrupt response! GENP";
			policy.status = 2;
			return false;
		}

		GenRepContent pns = GenRepContent.getInstance(body.getContent());
		InfoTypeAndValue[] itvs = pns.toInfoTypeAndValueArray();
		CertificateFactory fac = CertificateFactory.getInstance("X.509");
		// Each info value is parsed as an X.509 certificate and overwrites caCert, so the last
		// entry wins.
		for (int i = 0; i < itvs.length; i++) {
			byte[] tt = itvs[i].getInfoValue().getEncoded();
			X509Certificate c = (X509Certificate) fac.generateCertificate(new ByteArrayInputStream(tt));
			policy.caCert = c;
		}

		return true;
	}

	/**
	 * Sends an initialization request with two certificate requests, sign then km, protected by a
	 * MAC derived from authCode, and expects body type 1 (ip); on success the new certificates are
	 * stored and the connection is left open for sendConf.
	 */
	private boolean processIRIP() throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, IOException, InvalidKeyException, SignatureException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException,
			CertificateException, InvalidAlgorithmParameterException, Exception {

		params.setCurrentStep(CMPStep.IR);

		GeneralName sender = new GeneralName(1, " ");
		GeneralName recipient = new GeneralName(1, " ");
		PKIHeaderBuilder pkiHdrBuilder = new PKIHeaderBuilder(0, sender, recipient);
		ASN1EncodableVector bodyContents = new ASN1EncodableVector();

		random.nextBytes(params.myNonce);
		pkiHdrBuilder.setSenderNonce(params.myNonce);

		AlgorithmIdentifier pbmAlgId = AlgorithmIdentifier.getInstance(CMPObjectIdentifiers.passwordBasedMac);
		// The protection algorithm is set in the header before the MAC is computed, because the
		// MAC covers the built header.
		pkiHdrBuilder.setProtectionAlg(pbmAlgId);
		pkiHdrBuilder.setMessageTime(new DERGeneralizedTime(Calendar.getInstance().getTime()));

		pkiHdrBuilder.setSenderKID(params.refNum.getBytes());

		// The step is IR here, so generateKeys creates fresh key pairs for both certificate types.
		generateKeys();

		// The signing request calls getRegInfowithR, which needs policy.caCert, so processGenMGenP
		// must succeed first.
		CertReqMsg sigCerReq = generateReqMsg(CertType.sign);
		bodyContents.add(sigCerReq);

		CertReqMsg kmCertReq = generateReqMsg(CertType.km);
		bodyContents.add(kmCertReq);

		// Body choice 0 is ir; its content is the sequence of both CertReqMsg entries in sign, km
		// order.
		PKIBody pkiBody = new PKIBody(0, new DERSequence(bodyContents));
		PKIHeader pkiHdr = pkiHdrBuilder.build();
		DERBitString doctor = getMACProtection(pkiHdr, pkiBody, params.authCode);
		PKIMessage pkiMessage = new PKIMessage(pkiHdr, pkiBody, doctor);

		transporter.send(pkiMessage);
		params.setCurrentStep(CMPStep.IP);

		TCPPKIMessage tmp = transporter.recv();
		PKIMessage pkim = tmp.getPkim();
		// Saved so sendConf can echo the CA's nonce as recipNonce.
		params.caNonce = pkim.getHeader().getSenderNonce().getOctets();

		PKIBody body = pkim.getBody();
		if (body.getType() != 1) {
			close();
			if (body.getType() == 23) {
				ErrorMsgContent eContent = ErrorMsgContent.getInstance(body.getContent());
				policy.status = eContent.getPKIStatusInfo().getStatus().intValue();
				policy.statusString = eContent.getPKIStatusInfo().getStatusString().getStringAt(0).getString();
				return false;
			}
			policy.statusString = "Corrupt response! IP";
			policy.status = 2;
			return false;
		}
		CertRepMessage rep = CertRepMessage.getInstance(body.getContent());
		params.caPubs = rep.getCaPubs();

		CertResponse[] cResps = rep.getResponse();

		// Only the first CertResponse's status is examined; a missing status text yields a null
		// statusString instead of an exception.
		PKIFreeText statusText = cResps[0].getStatus().getStatusString();
		policy.statusString = (statusText == null) ? null : statusText.getStringAt(0).getString();
		policy.status = cResps[0].getStatus().getStatus().intValue();
		if (policy.status != 0) {
			close();
			return false;
		}

		extractUserCerts(cResps);
		return true;
	}

	/**
	 * Sends a key update request (body 7) for both certificates, signed with the old signing key
	 * and without a senderKID, and expects body 8 (kup).
	 */
	private boolean processKurKup() throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException,
			InvalidKeySpecException, IOException, CertificateException, InvalidAlgorithmParameterException, RuntimeException {

		params.setCurrentStep(CMPStep.KUR);

		GeneralName sender = new GeneralName(4, params.subjectDN);
		GeneralName recipient = new GeneralName(1, " ");
		PKIHeaderBuilder pkiHdrBuilder = new PKIHeaderBuilder(0, sender, recipient);

		ASN1EncodableVector bodyContents = new ASN1EncodableVector();

		random.nextBytes(params.myNonce);
		pkiHdrBuilder.setSenderNonce(params.myNonce);
		pkiHdrBuilder.setMessageTime(new DERGeneralizedTime(Calendar.getInstance().getTime()));

		// With the step at KUR, generateKeys copies the old key pairs instead of generating new
		// ones, so the requests certify the existing public keys.
		generateKeys();

		CertReqMsg sigCerReq = generateReqMsg(CertType.sign);
		bodyContents.add(sigCerReq);

		CertReqMsg kmCertReq = generateReqMsg(CertType.km);
		bodyContents.add(kmCertReq);
		PKIBody pkiBody = new PKIBody(7, new DERSequence(bodyContents));

		PKIHeader pkiHdr = pkiHdrBuilder.build();
		// The old signing private key must have been registered with setOldCertWithPriKey; a null
		// key makes initSign throw.
		DERBitString doctor = getSignedProtection(pkiHdr, pkiBody, getOldPrivateKey(CertType.sign));

		PKIMessage pkiMessage = new PKIMessage(pkiHdr, pkiBody, doctor);
		transporter.send(pkiMessage);
		params.setCurrentStep(CMPStep.KUP);

		TCPPKIMessage tmp = transporter.recv();
		PKIMessage pkim = tmp.getPkim();
		params.caNonce = pkim.getHeader().getSenderNonce().getOctets();

		PKIBody body = pkim.getBody();
		if (body.getType() != 8) {
			close();
			if (body.getType() == 23) {
				ErrorMsgContent eContent = ErrorMsgContent.getInstance(body.getContent());
				policy.status = eContent.getPKIStatusInfo().getStatus().intValue();
				policy.statusString = eContent.getPKIStatusInfo().getStatusString().getStringAt(0).getString();
				return false;
			}
			policy.statusString = "Corrupt response! KUP";
			policy.status = 2;
			return false;
		}
		CertRepMessage rep = CertRepMessage.getInstance(body.getContent());

		params.caPubs = rep.getCaPubs();

		CertResponse[] cResps = rep.getResponse();
		PKIFreeText statusText = cResps[0].getStatus().getStatusString();
		policy.statusString = (statusText == null) ? null : statusText.getStringAt(0).getString();
		policy.status = cResps[0].getStatus().getStatus().intValue();
		if (policy.status != 0) {
			close();
			return false;
		}

		extractUserCerts(cResps);
		return true;
	}

	/**
	 * Sends a revocation request (body 11) listing the old signing certificate and, when present,
	 * the old km certificate with the same reason, signed with the old signing key; it expects
	 * body 12 (rp).
	 */
	private boolean processRrRp() throws IOException, InvalidKeyException, CertificateException, NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException,
			InvalidAlgorithmParameterException, RuntimeException, SignatureException {

		X509Certificate[] oldCer = getOldCert();

		params.setCurrentStep(CMPStep.RR);

		// The sender name is the subject of the old signing certificate, read from the array
		// returned by getOldCert.
		GeneralName sender = new GeneralName(4, oldCer[0].getSubjectDN().getName());

		GeneralName recipient = new GeneralName(1, " ");
		PKIHeaderBuilder pkiHdrBuilder = new PKIHeaderBuilder(0, sender, recipient);

		ASN1EncodableVector bodyContents = new ASN1EncodableVector();

		random.nextBytes(params.myNonce);
		pkiHdrBuilder.setSenderNonce(params.myNonce);
		pkiHdrBuilder.setMessageTime(new DERGeneralizedTime(Calendar.getInstance().getTime()));

		ReasonFlags newRea = params.reason;

		CertTemplateBuilder certBuilder = new CertTemplateBuilder();
		certBuilder.setSerialNumber(new DERInteger(oldCer[0].getSerialNumber()));
		RevDetails revDetail1 = new RevDetails(certBuilder.build(), newRea);
		bodyContents.add(revDetail1);
		if (oldCer.length > 1) {
			// The same builder is reused; changing the serial before the second build gives a
			// template that differs only in serial number.
			certBuilder.setSerialNumber(new DERInteger(oldCer[1].getSerialNumber()));
			RevDetails revDetail2 = new RevDetails(certBuilder.build(), newRea);
			bodyContents.add(revDetail2);
		}
		PKIBody pkiBody = new PKIBody(11, new DERSequence(bodyContents));

		PKIHeader pkiHdr = pkiHdrBuilder.build();
		DERBitString doctor = getSignedProtection(pkiHdr, pkiBody, getOldPrivateKey(CertType.sign));

		PKIMessage pkiMessage = new PKIMessage(pkiHdr, pkiBody, doctor);
		transporter.send(pkiMessage);
		params.setCurrentStep(CMPStep.RP);

		TCPPKIMessage tmp = transporter.recv();
		PKIMessage pkim = tmp.getPkim();

		PKIBody body = pkim.getBody();
		if (body.getType() != 12) {
			close();
			if (body.getType() == 23) {
				ErrorMsgContent eContent = ErrorMsgContent.getInstance(body.getContent());
				policy.status = eContent.getPKIStatusInfo().getStatus().intValue();
				policy.statusString = eContent.getPKIStatusInfo().getStatusString().getStringAt(0).getString();
				return false;
			}

			policy.statusString = "Corrupt response! RP";
			policy.status = 2;
			return false;
		}
		RevRepContent cResps = RevRepContent.getInstance(body.getContent());

		PKIStatusInfo[] status = cResps.getStatus();

		// The first status decides, then the second if the CA returned two; each nonzero status
		// closes the connection and returns false.
		PKIFreeText statusText = status[0].getStatusString();
		policy.statusString = (statusText == null) ? null : statusText.getStringAt(0).toString();
		policy.status = status[0].getStatus().intValue();
		if (policy.status != 0) {
			close();
			return false;
		}
		if (status.length > 1) {
			statusText = status[1].getStatusString();
			policy.statusString = (statusText == null) ? null : statusText.getStringAt(0).toString();
			policy.status = status[1].getStatus().intValue();
			if (policy.status != 0) {
				close();
				return false;
			}
		}

		return true;
	}

	/**
	 * Splits each free-text string on '$', then each piece on '=', trimming both sides; pieces
	 * without '=' are skipped and later keys overwrite earlier ones. For example "key_size =
	 * 2048$km_key_gen=ca" yields key_size 2048 and km_key_gen "ca".
	 */
	private void parseFreeText(PKIFreeText pkiFreetext) {
		if (pkiFreetext == null)
			return;

		Map items = new HashMap();
		for (int i = 0; i < pkiFreetext.size(); i++) {
			String[] splits = pkiFreetext.getStringAt(i).getString().split("\\$");
			for (int j = 0; j < splits.length; j++) {
				// Only the first two fields are kept, so "a=b=c" stores key "a" with value "b".
				String[] fields = splits[j].split("=");
				if (fields.length < 2)
					continue;
				fields[0] = fields[0].trim();
				fields[1] = fields[1].trim();
				items.put(fields[0], fields[1]);
			}
		}
		policy.userNotice = ((String) items.get("user_notice"));
		policy.assyAlgorithm = ((String) items.get("signature_algorithm"));
		policy.assyAlgorithm_km = policy.assyAlgorithm;
		String keySize = (String) items.get("key_size");
		if (keySize != null)
			policy.assyKeySize = Integer.parseInt(keySize);
		policy.assyKeySize_km = policy.assyKeySize;
		policy.userChoice = ((String) items.get("km_key_gen"));
		policy.backupLocation = ((String) items.get("km_key_backup"));
		policy.protecAlgorithm = ((String) items.get("protect_algorithm"));
	}

	/**
	 * Outside the KUR step it creates new sign and km key pairs of params.keyAlgoName and
	 * params.keySize; during KUR it reuses the registered old pairs.
	 */
	private void generateKeys() throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, IOException {
		KeyPairGenerator signKpg;
		KeyPairGenerator kmKpg;

		if (params.provider != null)
			signKpg = KeyPairGenerator.getInstance(params.keyAlgoName, params.provider);
		else
			signKpg = KeyPairGenerator.getInstance(params.keyAlgoName);
		KCaseLogging.println("CMP.geberateKeys....2");

		if (params.getCurrentStep() == CMPStep.KUR) {
			params.certKeyPairMap.put(CertType.sign, params.oldCertKeyPairMap.get(CertType.sign));
			params.certKeyPairMap.put(CertType.km, params.oldCertKeyPairMap.get(CertType.km));
		} else {
			signKpg.initialize(params.keySize);
			KeyPair keypair = signKpg.generateKeyPair();
			params.certKeyPairMap.put(CertType.sign, keypair);

			// The km generator uses the default provider lookup even when params.provider is set.
			kmKpg = KeyPairGenerator.getInstance(params.keyAlgoName);
			kmKpg.initialize(params.keySize);
			keypair = kmKpg.generateKeyPair();
			params.certKeyPairMap.put(CertType.km, keypair);
		}
	}

	/**
	 * Builds a signature-based proof of possession: the DER encoding of a POPOSigningKeyInput (a
	 * one-space rfc822Name sender plus the public key) is signed with the matching private key
	 * under the algorithm OID that is also recorded in the result.
	 */
	private ProofOfPossession generatePoP(PrivateKey priKey, SubjectPublicKeyInfo pubKeyInfo) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeyException, SignatureException, IOException {
		GeneralName enameOfSender = new GeneralName(1, " ");
		POPOSigningKeyInput popInput = new POPOSigningKeyInput(enameOfSender, pubKeyInfo);
		AlgorithmIdentifier pid = AlgorithmIdentifier.getInstance("1.2.840.113549.1.1.5");

		Signature sig = null;
		KCaseLogging.println("CMP.generatePoP() : before signature getInstance");
		if (params.provider != null)
			sig = Signature.getInstance("1.2.840.113549.1.1.5", params.provider);
		else
			sig = Signature.getInstance("1.2.840.113549.1.1.5");
		KCaseLogging.println("before initSign");
		sig.initSign(priKey);
		KCaseLogging.println("before update");
		sig.update(popInput.getEncoded());
		KCaseLogging.println("before sign()");
		byte[] sigBytes = sig.sign();

		DERBitString pkiSig = new DERBitString(sigBytes);
		POPOSigningKey popSigningKey = new POPOSigningKey(popInput, pid, pkiSig);
		return new ProofOfPossession(popSigningKey);
	}

	/**
	 * Builds one CertReqMsg for the given type: a template holding only the public key, certReqId
	 * 0 for sign and 1 for km, a proof of possession, and registration info only for the sign
	 * request.
	 */
	private CertReqMsg generateReqMsg(CertType isKm) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, IOException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException,
			CertificateEncodingException {

		KeyPair keyPair = (KeyPair) params.certKeyPairMap.get(isKm);

		SubjectPublicKeyInfo pubKeyInfo = SubjectPublicKeyInfo.getInstance(new ASN1InputStream(keyPair.getPublic().getEncoded()).readObject());

		PrivateKey priKey = keyPair.getPrivate();
		ProofOfPossession pop = null;

		int kmCertReq = 0;
		DERInteger derInt;
		if (isKm == CertType.km)
			kmCertReq = 1;

		Controls controls = null;
		// Insert Old Certid For Renewal
		if (params.getCurrentStep() == CMPStep.KUR) {
			ASN1EncodableVector oldCertId = new ASN1EncodableVector();
			GeneralName issuer = new GeneralName(4, params.issuerDN);

			derInt = new DERInteger(params.serialNo_sign);

			oldCertId.add(issuer);
			oldCertId.add(derInt);

			AttributeTypeAndValue attTV1 = new AttributeTypeAndValue(CMPObjectIdentifiers.regCtrl_oldCertID, new BERSequence(oldCertId));
			controls = new Controls(attTV1);
		}
		CertTemplateBuilder certTemplBuilder = new CertTemplateBuilder();
		certTemplBuilder.setPublicKey(pubKeyInfo);
		CertTemplate certTemplate = certTemplBuilder.build();
		CertRequest certReq = new CertRequest(kmCertReq, certTemplate, controls);
		pop = generatePoP(priKey, pubKeyInfo);

		if (isKm == CertType.sign) {
			return new CertReqMsg(certReq, pop, getRegInfowithR());
		}
		return new CertReqMsg(certReq, pop, null);
	}

	/**
	 * Draws a fresh R value, DER-encodes it as a bit string and encrypts it with RSA PKCS#1 under
	 * the CA certificate's public key. It then packs the algorithm, the CA certificate's issuer
	 * and serial, and the ciphertext as explicit tags 2, 3 and 4 into an EncryptedVID attribute.
	 */
	private AttributeTypeAndValue[] getRegInfowithR() throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, IOException, NoSuchPaddingException, BadPaddingException,
			IllegalBlockSizeException, CertificateEncodingException {
		random.nextBytes(params.rValue);
		Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		c.init(Cipher.ENCRYPT_MODE, policy.caCert.getPublicKey());
		byte[] cInput = new DERBitString(params.rValue).getDEREncoded();
		byte[] cipherText = c.doFinal(cInput);
		AlgorithmIdentifier algoId = new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption);

		X509CertificateStructure caCertStructure = X509CertificateStructure.getInstance(ASN1Sequence.getInstance(policy.caCert.getEncoded()));

		IssuerAndSerialNumber issuerAndSerialNumber = new IssuerAndSerialNumber(caCertStructure.getIssuer(), caCertStructure.getSerialNumber().getValue());
		DEROctetString octetString = new DEROctetString(cipherText);

		ASN1EncodableVector items = new ASN1EncodableVector();
		items.add(new DERTaggedObject(true, 2, algoId));
		items.add(new DERTaggedObject(true, 3, issuerAndSerialNumber));
		items.add(new DERTaggedObject(true, 4, octetString));

		EncryptedVID vid = EncryptedVID.getInstance(new BERSequence(items));

		AttributeTypeAndValue attTV1 = new AttributeTypeAndValue(KISAObjectIdentifiers.id_EncryptedVID, vid);

		return new AttributeTypeAndValue[] { attTV1 };
	}

	/**
	 * Signs the DER encoding of the header and body together, so any header change after this call
	 * invalidates the protection; it uses the default provider.
	 */
	private DERBitString getSignedProtection(PKIHeader pkiHdr, PKIBody pkiBody, PrivateKey privKey) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
		ProtectedPart protPart = new ProtectedPart(pkiHdr, pkiBody);

		byte[] enc = protPart.getDEREncoded();

		Signature sig = Signature.getInstance("1.2.840.113549.1.1.5");
		sig.initSign(privKey);
		sig.update(enc);
		byte[] output = sig.sign();
		return new DERBitString(output);
	}

	/**
	 * Derives an 8-byte DES key from the fixed salt "aaaaabbbbb" followed by the secret's bytes,
	 * hashed twice with SHA-1, and returns a 64-bit DES CBC-MAC over the DER header and body. For
	 * a 4-character secret the 14-byte input becomes a 20-byte digest, then another, whose first 8
	 * bytes form the key.
	 */
	private DERBitString getMACProtection(PKIHeader pkiHdr, PKIBody pkiBody, String authCode) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeyException, SignatureException, NoSuchPaddingException,
			IllegalBlockSizeException, BadPaddingException, Exception {

		byte[] protectionKey = new byte[8];

		byte[] nonce = "aaaaabbbbb".getBytes();
		// getBytes uses the platform default charset, which affects the key for non-ASCII secrets.
		byte[] pwd = authCode.getBytes();

		byte[] baseKey = concat(nonce, 0, nonce.length, pwd, 0, pwd.length);
		MessageDigest md = null;

		int iterations = 2;

		for (int i = 0; i < iterations; i++) {

			md = MessageDigest.getInstance("SHA1");

			baseKey = md.digest(baseKey);

		}

		System.arraycopy(baseKey, 0, protectionKey, 0, 8);

		ProtectedPart protPart = new ProtectedPart(pkiHdr, pkiBody);
		byte[] enc = protPart.getDEREncoded();
		CBCBlockCipherMac mac = null;

		mac = new CBCBlockCipherMac(new DESCipherEngine(), 64);

		byte[] output = new byte[mac.getMacSize()];
		mac.init(protectionKey);
		mac.EldeLorUpdate(enc, 0, enc.length);
		mac.doFinal(output, 0);

		return new DERBitString(output);
	}

	/**
	 * Stores one certificate per response. A plain certificate is taken as sign; an encrypted one
	 * is taken as km and is opened by RSA-decrypting the symmetric key with the new km private
	 * key, then DES/OFB-decrypting the value with the fixed IV "01234567".
	 */
	private void extractUserCerts(CertResponse[] cResp) throws CertificateException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException,
			InvalidAlgorithmParameterException, IOException, RuntimeException {
		CertificateFactory fac = CertificateFactory.getInstance("X.509");

		for (int i = 0; i < cResp.length; i++) {
			CertifiedKeyPair cKPair = cResp[i].getCertifiedKeyPair();
			byte[] cert = null;
			CertType ct = null;

			CMPCertificate cc = cKPair.getCertOrEncCert().getCertificate();
			EncryptedValue encCert = cKPair.getCertOrEncCert().getEncryptedCert();

			if (cc == null) {
				byte[] iv = "01234567".getBytes();
				byte[] digest = encCert.getEncSymmKey().getBytes();
				javax.crypto.Cipher c = null;

				c = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");

				c.init(Cipher.DECRYPT_MODE, ((KeyPair) params.certKeyPairMap.get(CertType.km)).getPrivate());

				byte[] raw_key = c.doFinal(digest);

				javax.crypto.Cipher c2 = javax.crypto.Cipher.getInstance("DES/OFB/PKCS5Padding");

				IvParameterSpec ivParam = new IvParameterSpec(iv);

				c2.init(Cipher.DECRYPT_MODE, new SecretKeySpec(raw_key, "DES"), ivParam);
				cert = c2.doFinal(encCert.getEncValue().getBytes());
				ct = CertType.km;
				// The recovered DES key, as hex, becomes the MAC secret that sendConf uses later.
				params.ip_authcode = byteArrayToHex(raw_key);
			} else {
				cert = cc.getEncoded();
				ct = CertType.sign;
			}

			if (cert == null)
				throw new RuntimeException("");
			setHotCertificate(ct, (X509Certificate) fac.generateCertificate(new ByteArrayInputStream(cert)));
		}
	}

	/**
	 * Sends a confirmation (body 19) with both nonces, signed with the old signing key after KUP
	 * and otherwise MAC-protected with ip_authcode, then closes the connection. Frame type 3 means
	 * success, type 6 is parsed as an error, and any other type returns true without inspection.
	 */
	public boolean sendConf() throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, IOException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException,
			CertificateException, Exception {

		GeneralName sender = new GeneralName(1, " ");
		GeneralName recipient = new GeneralName(1, " ");

		PKIHeaderBuilder pkiHdrBuilder = new PKIHeaderBuilder(0, sender, recipient);

		pkiHdrBuilder.setSenderNonce(params.myNonce);
		pkiHdrBuilder.setRecipNonce(params.caNonce);
		pkiHdrBuilder.setMessageTime(new DERGeneralizedTime(Calendar.getInstance().getTime()));
		// The reference number goes into the key id only outside KUP and CONF, so an update
		// confirmation identifies itself by signature alone.
		if ((params.getCurrentStep() != CMPStep.KUP) && (params.getCurrentStep() != CMPStep.CONF))
			pkiHdrBuilder.setSenderKID(params.refNum.getBytes());

		PKIConfirmContent confirmContent = new PKIConfirmContent();
		PKIBody pkiBody = new PKIBody(19, confirmContent);

		PKIHeader pkiHdr = pkiHdrBuilder.build();

		PKIMessage pkiMessage = null;
		if (params.getCurrentStep() == CMPStep.KUP) {
			DERBitString doctor = getSignedProtection(pkiHdr, pkiBody, getOldPrivateKey(CertType.sign));
			pkiMessage = new PKIMessage(pkiHdr, pkiBody, doctor);
		} else {
			DERBitString doctor = getMACProtection(pkiHdr, pkiBody, params.ip_authcode);
			pkiMessage = new PKIMessage(pkiHdr, pkiBody, doctor);
		}

		// The step is set to CONF before sending, so a repeated sendConf without a new connect
		// uses the MAC branch and omits the key id.
		params.setCurrentStep(CMPStep.CONF);
		transporter.send(pkiMessage);
		KCaseLogging.print("before receive ....");

		TCPPKIMessage tmsg = transporter.recv();
		// The connection is closed right after the reply arrives, before its content is examined.
		close();

		KCaseLogging.print("after  received......");
		if (3 == tmsg.getPkitype()) {
			policy.statusString = "Granted";
			policy.status = 0;
			return true;
		}

		PKIMessage pkim = tmsg.getPkim();

		if (6 == tmsg.getPkitype()) {
			PKIFreeText pkiFreetext = pkim.getHeader().getFreeText();

			parseFreeText(pkiFreetext);
			PKIBody body = pkim.getBody();
			{
				if (body.getType() == 23) {
					ErrorMsgContent eContent = ErrorMsgContent.getInstance(body.getContent());
					policy.status = eContent.getPKIStatusInfo().getStatus().intValue();
					PKIFreeText statusText = eContent.getPKIStatusInfo().getStatusString();
					policy.statusString = (statusText == null) ? null : statusText.getStringAt(0).getString();
					return false;
				}
				policy.statusString = "Corrupt response! MSGREP";
				policy.status = 2;
				return false;
			}

		}

		return true;
	}

	/**
	 * Runs genm/genp and then ir/ip; it returns true with the connection still open and the
	 * certificates stored, and the confirmation is left to a separate sendConf call.
	 */
	public boolean issue() throws UnknownHostException, IOException, CertificateException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, InvalidKeyException, SignatureException,
			NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException, Exception {
		if (!params.issuable())
			return false;

		connect();

		if (!processGenMGenP(false))
			return false;
		if (!processIRIP())
			return false;
		return true;
	}

	/**
	 * Copies subject, serial and issuer from the old signing certificate, then runs genm/genp in
	 * update mode, kur/kup and a signed confirmation.
	 */
	public boolean update() throws UnknownHostException, IOException, CertificateException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, NoSuchPaddingException,
			IllegalBlockSizeException, BadPaddingException, InvalidKeySpecException, InvalidAlgorithmParameterException, RuntimeException, Exception {
		connect();

		// Requires setOldCertWithPriKey for the sign type first; without it oldCert[0] is null and
		// the next line throws.
		X509Certificate[] oldCert = getOldCert();
		params.subjectDN = oldCert[0].getSubjectDN().getName();
		params.serialNo_sign = oldCert[0].getSerialNumber();
		params.issuerDN = oldCert[0].getIssuerDN().getName();

		if (!processGenMGenP(true))
			return false;

		if (!processKurKup())
			return false;

		KCaseLogging.println("kur/kup completed........");
		boolean ret = sendConf();
		if (!ret) {
			return false;
		}
		close();
		return true;
	}

	/**
	 * Uses params.reason, either the constructor default or the value from setRevocationReason.
	 */
	public boolean revoke() throws UnknownHostException, IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, NoSuchPaddingException, IllegalBlockSizeException,
			BadPaddingException, CertificateException, InvalidAlgorithmParameterException, RuntimeException, Exception {
		connect();

		if (!processRrRp())
			return false;
		close();
		return true;
	}

	public boolean suspend() throws UnknownHostException, IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, NoSuchPaddingException, IllegalBlockSizeException,
			BadPaddingException, CertificateException, InvalidAlgorithmParameterException, RuntimeException, Exception {
		// The new reason stays in params, so later revoke calls also use flag value 2 unless it is
		// reset.
		setRevocationReason(new ReasonFlags(2));

		return revoke();
	}

	/**
	 * connect resets the step to INIT, so this confirmation carries the reference number and is
	 * MAC-protected with ip_authcode, which only a prior extractUserCerts on this object sets.
	 */
	public boolean restore() throws UnknownHostException, IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, SignatureException, NoSuchPaddingException, IllegalBlockSizeException,
			BadPaddingException, CertificateException, Exception {
		connect();

		if (!sendConf())
			return false;

		close();
		return true;
	}

	/**
	 * Offsets and lengths are not checked here; out-of-range values surface as exceptions from
	 * System.arraycopy.
	 */
	public static byte[] concat(byte[] x, int xOff, int xLen, byte[] y, int yOff, int yLen) {
		byte[] ret = null;

		ret = new byte[xLen + yLen];

		System.arraycopy(x, xOff, ret, 0, xLen);
		System.arraycopy(y, yOff, ret, xLen, yLen);

		return ret;
	}

	/**
	 * Produces two lowercase hex digits per byte by padding with "0" and keeping the last two
	 * characters, e.g. 0x0A gives "0a" and 0xFF gives "ff"; null or empty input returns null.
	 */
	public static String byteArrayToHex(byte[] scr) {
		if ((scr == null) || (scr.length == 0))
			return null;
		StringBuffer sbHex = new StringBuffer(scr.length * 2);
		String szHex = "";

		for (int i = 0; i < scr.length; i++) {
			szHex = "0" + Integer.toHexString(scr[i] & 0xFF);
			sbHex.append(szHex.substring(szHex.length() - 2));
		}
		return sbHex.toString();
	}

	/**
	 * Parses pairs of hex digits; an odd trailing digit is ignored ("0aF" gives one byte 0x0A),
	 * input shorter than two characters returns null, and non-hex text throws
	 * NumberFormatException.
	 */
	public static byte[] hexToBytes(String hex) {
		if (hex == null)
			return null;
		if (hex.length() < 2) {
			return null;
		}

		int size = hex.length() / 2;
		byte[] returnData = new byte[size];

		for (int i = 0; i < size; i++) {
			returnData[i] = ((byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16));
		}

		return returnData;
	}

	/**
	 * Logs the CA certificates from the last reply, then both new certificates, raw private keys
	 * and password-encrypted keys as hex; a NullPointerException from a missing entry ends the
	 * dump silently.
	 */
	public static void dumpCertificates(String info, CMP cmp) throws CertificateEncodingException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException,
			InvalidKeySpecException, InvalidAlgorithmParameterException, InvalidParameterSpecException, IOException {
		CMPCertificate[] caPubs = cmp.getCaPubs();
		if (caPubs != null) {
			KCaseLogging.println("\n\n" + info + "\n\nCaPubs has " + caPubs.length + " entry(s).");
			for (int i = 0; i < caPubs.length; i++)
				if (caPubs[i].isX509v3PKCert())
					KCaseLogging.println("#" + (i + 1) + " v3cert\n" + byteArrayToHex(caPubs[i].getX509v3PKCert().getEncoded()));
				else {
					KCaseLogging.println("#" + (i + 1) + " v2cert\n" + byteArrayToHex(caPubs[i].getX509v2AttrCert().getEncoded()));
				}
		}
		try {
			Certificate hotCert = cmp.getHotCertificate(CertType.sign);
			KCaseLogging.println("\n\nSignCert\n" + byteArrayToHex(hotCert.getEncoded()));
			hotCert = cmp.getHotCertificate(CertType.km);
			KCaseLogging.println("\n\nKmCert\n" + byteArrayToHex(hotCert.getEncoded()));
			KCaseLogging.println("\n\nSignPriKey\n" + byteArrayToHex(cmp.getHotPrivateKeyBytes(CertType.sign)));
			KCaseLogging.println("\n\nKmPriKey\n" + byteArrayToHex(cmp.getHotPrivateKeyBytes(CertType.km)));
			KCaseLogging.println("\n\nEncryptedSignPriKey\n" + byteArrayToHex(cmp.getHotEncryptedPrivateKeyInfo(CertType.sign)));
			KCaseLogging.println("\n\nEncryptedKmPriKey\n" + byteArrayToHex(cmp.getHotEncryptedPrivateKeyInfo(CertType.km)));
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Produces the same log output as dumpCertificates from the same accessors.
	 */
	public static void dumpCertificates2(String info, CMP cmp) throws CertificateEncodingException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException,
			InvalidKeySpecException, InvalidAlgorithmParameterException, InvalidParameterSpecException, IOException {
		CMPCertificate[] caPubs = cmp.getCaPubs();
		if (caPubs != null) {
			KCaseLogging.println("\n\n" + info + "\n\nCaPubs has " + caPubs.length + " entry(s).");
			for (int i = 0; i < caPubs.length; i++)
				if (caPubs[i].isX509v3PKCert())
					KCaseLogging.println("#" + (i + 1) + " v3cert\n" + byteArrayToHex(caPubs[i].getX509v3PKCert().getEncoded()));
				else {
					KCaseLogging.println("#" + (i + 1) + " v2cert\n" + byteArrayToHex(caPubs[i].getX509v2AttrCert().getEncoded()));
				}
		}
		try {
			Certificate hotCert = cmp.getHotCertificate(CertType.sign);

			KCaseLogging.println("\n\nSignCert\n" + byteArrayToHex(hotCert.getEncoded()));
			hotCert = cmp.getHotCertificate(CertType.km);
			KCaseLogging.println("\n\nKmCert\n" + byteArrayToHex(hotCert.getEncoded()));
			KCaseLogging.println("\n\nSignPriKey\n" + byteArrayToHex(cmp.getHotPrivateKeyBytes(CertType.sign)));
			KCaseLogging.println("\n\nKmPriKey\n" + byteArrayToHex(cmp.getHotPrivateKeyBytes(CertType.km)));
			KCaseLogging.println("\n\nEncryptedSignPriKey\n" + byteArrayToHex(cmp.getHotEncryptedPrivateKeyInfo(CertType.sign)));
			KCaseLogging.println("\n\nEncryptedKmPriKey\n" + byteArrayToHex(cmp.getHotEncryptedPrivateKeyInfo(CertType.km)));
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Sample run: opens a PKCS#11 session, hands its provider to CMP, issues both certificates,
	 * then stores the signing key under the label "sign" and registers the km certificate and key
	 * as the old pair.
	 */
	public static void main(String[] args) {
		KCaseLogging.setDebug(true);       // 디버깅 로그 및 에러로그 남김
		try
		{
			PKCS11S p11s = new PKCS11S();
			p11s.initialize(null, 1);
	
			try {
				p11s.login("PIN_PLACEHOLDER");
			} catch (KeyStoreException ex) {
				KCaseLogging.println("No PKCS#11 key");
		       }
	
			// CMP 초기화
			CMP cmp = new CMP();
			cmp.setProvider(p11s.getProvider(), p11s.getKeyStore());
			
			cmp.bind(System.getProperty("eldelor.cmp.url", "tcp://10.10.20.32:4502"));        // CA 에서 제공하는 주소 (setting: eldelor.cmp.url)
			cmp.setKeyAlgo("RSA", 1024);               // 생성할 인증서의 키 크기 및 키 알고리즘
			cmp.setPassword("PASSWORD_PLACEHOLDER");   // 생성할 인증서의 비밀번호
			cmp.setParameter("532", "AUTH_CODE_PLACEHOLDER");   // CA 에서 제공하는 참조번호, 인증번호

			if (!cmp.issue())
				KCaseLogging.println("[issue] CA returns #" + cmp.status() + " with " + cmp.statusString());
			else {
		          
				Certificate[] chains = new Certificate[1];
		
				// The chain stored with the key holds only the new signing certificate.
				chains[0] = cmp.getHotCertificate(CMP.CertType.sign);

				p11s.setKeyLabel("sign", "PASSWORD_PLACEHOLDER", cmp.getHotPrivateKey(CMP.CertType.sign), chains);

				// set old certificate and key
				cmp.setOldCertWithPriKey(CMP.CertType.km, cmp.getHotCertificate(CMP.CertType.km), cmp.getHotPrivateKey(CMP.CertType.km));
			}
		}
		catch(UnknownHostException e) {KCaseLogging.println(e);
		} catch (CertificateException e) {KCaseLogging.println(e);
		} catch (NoSuchAlgorithmException e) {KCaseLogging.println(e);
		} catch (NoSuchProviderException e) {KCaseLogging.println(e);
		} catch (InvalidKeySpecException e) {KCaseLogging.println(e);
		} catch (IOException e) {KCaseLogging.println(e);
		} catch (InvalidKeyException e) {KCaseLogging.println(e);
		} catch (SignatureException e) {KCaseLogging.println(e);
		} catch (NoSuchPaddingException e) {KCaseLogging.println(e);
		} catch (IllegalBlockSizeException e) {KCaseLogging.println(e);
		} catch (BadPaddingException e) {KCaseLogging.println(e);
		} catch (InvalidAlgorithmParameterException e) {KCaseLogging.println(e);
		} catch (InvalidParameterSpecException e) {KCaseLogging.println(e);
		} catch (Exception e) {KCaseLogging.println(e);
		}
	}
}

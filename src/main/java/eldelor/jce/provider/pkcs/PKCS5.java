/*
 * Encrypts PKCS#8 private keys under a password and decrypts them again, writing and reading DER
 * EncryptedPrivateKeyInfo structures with the PKCS#5 v1 and v2 (PBES2/PBKDF2) schemes. Each
 * encoder derives a key and IV from the password, salt and iteration count, encrypts the given
 * PrivateKeyInfo with a padded CBC cipher, and records in the structure the parameters that
 * decryption reads back. The decoders read one structure from a stream and pick a scheme by its
 * outer algorithm OID. They hand off to the S1 or S2 decryptor, then return the PrivateKeyInfo
 * bytes, just the inner key octets, or a PrivateKey built by an "Eldelor" key factory. The class
 * keeps no mutable state, only constant OIDs, so calls can come in any order, but every decoder
 * closes the stream it is given.
 */
package eldelor.jce.provider.pkcs;

import com.eldelor.KCaseLogging;
import com.eldelor.asn1.ASN1EncodableVector;
import com.eldelor.asn1.ASN1InputStream;
import com.eldelor.asn1.ASN1ObjectIdentifier;
import com.eldelor.asn1.ASN1OctetString;
import com.eldelor.asn1.ASN1Sequence;
import com.eldelor.asn1.DERInteger;
import com.eldelor.asn1.DEROctetString;
import com.eldelor.asn1.DERSequence;
import com.eldelor.asn1.kisa.KISAObjectIdentifiers;
import com.eldelor.asn1.pkcs.EncryptedPrivateKeyInfo;
import com.eldelor.asn1.pkcs.EncryptionScheme;
import com.eldelor.asn1.pkcs.KeyDerivationFunc;
import com.eldelor.asn1.pkcs.PBEParameter;
import com.eldelor.asn1.pkcs.PBES2Parameters;
import com.eldelor.asn1.pkcs.PBKDF2Params;
import com.eldelor.asn1.pkcs.PKCSObjectIdentifiers;
import com.eldelor.asn1.pkcs.PrivateKeyInfo;
import com.eldelor.asn1.util.ASN1Dump;
import com.eldelor.asn1.x509.AlgorithmIdentifier;
import com.eldelor.asn1.x9.X9ObjectIdentifiers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import eldelor.jce.crypto.common.BufferedBlockCipher;
import eldelor.jce.crypto.common.PBEParametersGenerator;
import eldelor.jce.crypto.digests.MD5EldeLorDigest;
import eldelor.jce.crypto.digests.SHA1EldeLorDigest;
import eldelor.jce.crypto.engines.ARIACipherEngine;
import eldelor.jce.crypto.engines.DESCipherEngine;
import eldelor.jce.crypto.engines.DESedeCipherEngine;
import eldelor.jce.crypto.engines.SEEDCipherEngine;
import eldelor.jce.crypto.generators.PKCS5S1ParametersGenerator;
import eldelor.jce.crypto.generators.PKCS5S2ParametersGenerator;
import eldelor.jce.crypto.modes.CBCBlockCipher;
import eldelor.jce.crypto.modes.CBCBlockCipherBack;
import eldelor.jce.crypto.paddings.PaddedBufferedBlockCipher;
import eldelor.jce.crypto.params.KeyParameterWithIV;
import eldelor.jce.provider.PKCS12KeyStore;

/**
 * <pre>
 *     - Topic.
 *                       PKCS5 방식으로 EncodedKeyInfo 저장 및 로딩 
 *
 *     - Note.
 *                     <저장>
 *                             PKCS5S1 (SHA1 + DES-CBC / SEED-CBC) 암호화 -> EncodedEncryptedKeyInfo
 *                             PKCS5S2 (PBKDF2 + DESede-CBC / SEED-CBC / ARIA-CBC) 암호화 -> EncodedEncryptedKeyInfo
 *
 *                     <로딩>
 *                             EncodedEncryptedKeyInfo -> PKCS5S1 / PKCS5S2 복호화 -> EncodedKeyInfo
 * </pre>
 */

public class PKCS5
{
    static { eldelor.jce.util.JCEUtil.initProvider(); } // the "Eldelor" provider that the key factories name
    /**
     * OID accepted only on decryption: as an outer algorithm it routes to PKCS5S1 and then to
     * PKCS12KeyStore.decryptData, and as a PBES2 encryption scheme it selects SEED-CBC.
     */
    private static final ASN1ObjectIdentifier   KCDSAtempOID  = new ASN1ObjectIdentifier("1.2.410.200004.1.4.12");	

    /**
     * Algorithm OIDs that callers pass as algorithmOID: DESV1 and SEEDV1 are the two accepted by
     * PKCS5S1Encode, and each is written as the outer algorithm of the result.
     */
    public static final ASN1ObjectIdentifier DESV1 = PKCSObjectIdentifiers.pbeWithSHA1AndDES_CBC;
    /**
     * Accepted by PKCS5S2Encode; it is written inside the PBES2 EncryptionScheme, not as the outer
     * algorithm, which is always id_PBES2.
     */
    public static final ASN1ObjectIdentifier DESedeV2 = PKCSObjectIdentifiers.des_EDE3_CBC;

    public static final ASN1ObjectIdentifier SEEDV1 = KISAObjectIdentifiers.seedCBCWithSHA1;
    /**
     * As a PBES2 scheme this selects SEED-CBC in both directions; met as an outer algorithm when
     * decoding, it instead takes the PKCS5S1 path with trailing-byte trimming.
     */
    public static final ASN1ObjectIdentifier SEEDV2 = KISAObjectIdentifiers.seedCBC;

    /**
     * Third OID accepted by PKCS5S2Encode, selecting ARIA-CBC with a 16-byte default key on
     * decryption.
     */
    public static final ASN1ObjectIdentifier ARIACBC  = KISAObjectIdentifiers.ariaCBC;	

    /**
     * Wraps an unlabelled private key structure in a PrivateKeyInfo and returns its DER encoding;
     * it is the inverse of privateKeyInfoDecodeValue.
     */
    public static byte[] privateKeyInfoEncodeValue(byte[] privateKeyInfo) throws IOException
    {
	ASN1Sequence privateKeyInfoSeq = null;

	try
	{
	    // The algorithm is always rsaEncryption with null parameters, whatever kind of key the
	    // input holds.
	    AlgorithmIdentifier algorithmId = new AlgorithmIdentifier(  
	                                PKCSObjectIdentifiers.rsaEncryption, null);

	    // The input must be a DER SEQUENCE; a parse failure is logged and rethrown as IOException
	    // with a fixed message, so the cause appears only in the log.
	    privateKeyInfoSeq = ASN1Sequence.getInstance(privateKeyInfo);
	    PrivateKeyInfo defPkInfo = new PrivateKeyInfo(algorithmId, privateKeyInfoSeq);


	    return defPkInfo.getEncoded();          
	}
	catch (Exception e)
	{
	    KCaseLogging.print(e);
	    throw new IOException("(EldeLor) PKCS5 : privateKeyInfo Encoding Error");
	}
    }

    /**
     * Parses a full PrivateKeyInfo encoding and returns only its inner private key octets,
     * dropping the algorithm identifier.
     */
    public static byte[] privateKeyInfoDecodeValue(byte[] privateKeyInfo) throws IOException
    {
	ASN1Sequence privateKeyInfoSeq = null;

	try
	{
	    privateKeyInfoSeq = ASN1Sequence.getInstance(privateKeyInfo);

	    PrivateKeyInfo defPkInfo = new PrivateKeyInfo(privateKeyInfoSeq);

 
	    return defPkInfo.getPrivateKey().getEncoded();
	}
	catch (Exception e)
	{
	    KCaseLogging.print(e);
	    throw new IOException("(EldeLor) PKCS5 : privateKeyInfo Decode Error");
	}
    }

    /********************************************************************************************************
     * KeyInfo 를 PKCS5S1방식으로 Encoding할때 포맷에 맞게 하기위한 method        - SHA1 + DES-CBC / SEED-CBC 
    ********************************************************************************************************/
    public static void PKCS5S1Encode(ASN1ObjectIdentifier algorithmOID, char[] password, byte[] salt, int iteration, byte[]  privateKeyInfo, OutputStream out) throws IOException
    {
	// inode is the IV length in bits and keySize the key length in bits; the 64/128 defaults are
	// adjusted per cipher below.
	int inode = 64;
	int keySize = 128;

	BufferedBlockCipher bbc = null;
		
	if(algorithmOID.equals(DESV1)){
	    bbc = new PaddedBufferedBlockCipher(
              	    new CBCBlockCipher(
              	    new DESCipherEngine()    ) );

	    // DES uses a 64-bit key and keeps the 64-bit IV, matching its 8-byte block.
	    keySize = 64;

	}else if(algorithmOID.equals(SEEDV1)){
	    bbc = new PaddedBufferedBlockCipher(
                    new CBCBlockCipher(
                    new SEEDCipherEngine() ));

	    // SEED uses a 16-byte block, so the IV grows to 128 bits while the key stays 128.
	    inode = 128;

	} else throw new IOException("(EldeLor) No supported cipher algorithmOID!!!");

	PBEParametersGenerator SHA1Gen = new PKCS5S1ParametersGenerator( new SHA1EldeLorDigest() );
	// The password-to-bytes conversion must match the one in DecryptPrivateKeyInfo_PKCS5S1, or
	// decryption derives a different key.
	SHA1Gen.init(PBEParametersGenerator.PKCS5PassToBytes(password), salt, iteration);

	// One derivation call yields both key and IV; the IV is not stored, because the decoder
	// derives it again from the same salt and count.
	bbc.init(true, SHA1Gen.generateDerivedParameters(keySize, inode));

	byte[] encrypt;

	try 
	{
	    // getOutputSize reserves room for the padding block that doFinal adds.
	    encrypt = new byte[bbc.getOutputSize(privateKeyInfo.length)];
	    int encryptLength = bbc.calcBytes(privateKeyInfo, 0, privateKeyInfo.length, encrypt, 0);

	    // doFinal flushes the buffered last block with padding, so the ciphertext is always a
	    // whole number of blocks.
	    encryptLength += bbc.doFinal(encrypt, encryptLength);
	}
	catch (Exception e) 
	{
	    KCaseLogging.print(e);
	    throw new IOException("(EldeLor) PKCS5S1 Encrypted failed.     " + e.toString());
	}

	try 
	{
	    // Salt and iteration count are recorded so that DecryptPrivateKeyInfo_PKCS5S1 can read
	    // them back through PBEParameter.getInstance.
	    PBEParameter ps = new PBEParameter(salt, iteration);
	    AlgorithmIdentifier  defAlgorithmOID = new AlgorithmIdentifier(algorithmOID, ps);

	    EncryptedPrivateKeyInfo EncPrivKInfo = new EncryptedPrivateKeyInfo(defAlgorithmOID, encrypt);

	    byte[] encryptedPrivateKeyInfo = EncPrivKInfo.getEncoded();
		    						
	    // Only writes to out; flushing and closing stay with the caller.
	    out.write(encryptedPrivateKeyInfo);

	} 
	catch (Exception e)
	{
	    KCaseLogging.print(e);
	    throw new IOException("(EldeLor) PKCS5 : PKCS5S1 Encoding failed.    " + e.toString());
	}

    }

    /********************************************************************************************************
     * KeyInfo 를 PKCS5S2방식으로 Encoding할때 포맷에 맞게 하기위한 method        - PBKDF2로 Password 생성 + DESede-CBC / SEED-CBC / ARIA-CBC 
    ********************************************************************************************************/
    public static void PKCS5S2Encode(ASN1ObjectIdentifier algorithmOID, char[] password, byte[] salt, int iteration, byte[]  privateKeyInfo, OutputStream out) throws IOException
    {
	// Defaults of a 128-bit key and a 128-bit IV serve SEED and ARIA; the DESede branch overrides
	// both.
	int inode = 128;
	int keySize = 128;

	BufferedBlockCipher bbc = null;
		
	if(algorithmOID.equals(DESedeV2)){
	    bbc = new PaddedBufferedBlockCipher(
              	    new CBCBlockCipher(
              	    new DESedeCipherEngine()    ) );

	    // DESede takes three 64-bit DES keys, so 192 bits, and its 8-byte block needs a 64-bit IV.
	    keySize = 192;
	    inode = 64;

	}else if(algorithmOID.equals(SEEDV2)){
	    
	    KCaseLogging.println( "KISAObjectIdentifiers.seedCBC" );
	    
            bbc = new PaddedBufferedBlockCipher(
                          new CBCBlockCipher(new SEEDCipherEngine() ));

	} else if(algorithmOID.equals(ARIACBC)){

	    KCaseLogging.println( "KISAObjectIdentifiers.seedCBC" );

            bbc = new PaddedBufferedBlockCipher(
                          new CBCBlockCipher(
                          new ARIACipherEngine()    ) );

        } else throw new IOException("(EldeLor) No supported cipher algorithmOID!!!");


        PBEParametersGenerator PBKDF2Gen = new PKCS5S2ParametersGenerator();

	PBKDF2Gen.init(PBEParametersGenerator.PKCS5PassToBytes(password), salt, iteration);
	// Passing an IV size makes the generator return key plus IV, and the cast relies on that; the
	// key fills the first keySize bits.
	KeyParameterWithIV cp = (KeyParameterWithIV) PBKDF2Gen.generateDerivedParameters(keySize, inode);

	// 파생된 IV 는 EncryptionScheme 에 기록된다.
	byte[] bIv = cp.getIV();	    
	// Initialization happens outside the try below, so failures here are not turned into the
	// IOException messages that follow.
	bbc.init(true, cp);

	byte[] encrypt;

	try 
	{
	    encrypt = new byte[bbc.getOutputSize(privateKeyInfo.length)];
	    int encryptLength = bbc.calcBytes(privateKeyInfo, 0, privateKeyInfo.length, encrypt, 0);

	    encryptLength += bbc.doFinal(encrypt, encryptLength);
	}
	catch (Exception e) 
	{
	    KCaseLogging.print(e);
	    throw new IOException("(EldeLor) PKCS5S2 Encrypted failed.    " + e.toString() );
	}

	try 
	{
	    ASN1EncodableVector pbkdf2ParamsList = new ASN1EncodableVector();
	    pbkdf2ParamsList.add(new DEROctetString(salt));
	    // Key length is stored in bytes, for example 192/8 = 24 for DESede and 128/8 = 16 for SEED
	    // or ARIA; these match the defaults the decoder uses when the field is absent.
	    pbkdf2ParamsList.add(new DERInteger(new BigInteger(Integer.toString(iteration))));
	    pbkdf2ParamsList.add(new DERInteger(new BigInteger(Integer.toString(keySize/8) )));

	    PBKDF2Params pbkdf2Params = new PBKDF2Params( new DERSequence(pbkdf2ParamsList));
	    KeyDerivationFunc kdf2 = new KeyDerivationFunc(PKCSObjectIdentifiers.id_PBKDF2, pbkdf2Params);

	    // Unlike PKCS5S1, the IV is written into the structure, and DecryptPrivateKeyInfo_PKCS5S2
	    // reads it from there instead of deriving it.
	    EncryptionScheme es = new EncryptionScheme(algorithmOID, new DEROctetString(bIv));

	    ASN1EncodableVector pbes2ParamsList = new ASN1EncodableVector();
	    pbes2ParamsList.add(kdf2);
	    pbes2ParamsList.add(es);
	      
	    PBES2Parameters pbes2Params = new PBES2Parameters(new DERSequence(pbes2ParamsList));

	    // The outer OID is id_PBES2, which sends getDecryptedPrivateKeyInfo and
	    // getDecryptedPrivateKey down the PKCS5S2 path.
	    AlgorithmIdentifier  defAlgorithmOID = new AlgorithmIdentifier(PKCSObjectIdentifiers.id_PBES2, pbes2Params);

	    EncryptedPrivateKeyInfo EncPrivKInfo = new EncryptedPrivateKeyInfo(defAlgorithmOID, encrypt);

	    byte[] encryptedPrivateKeyInfo = EncPrivKInfo.getEncoded();
		   						
	    out.write(encryptedPrivateKeyInfo);

	} 
	catch (Exception e)
	{
	    KCaseLogging.print(e);
	    throw new IOException("(EldeLor) PKCS5 : PKCS5S2 Encoding failed.    " + e.toString());
	}
    }
    
    public static void PKCS5Decode(InputStream dataInputStream, char[] password, OutputStream out) throws Exception
    {	  	
	// Writes only the inner private key octets, not the surrounding PrivateKeyInfo.
	byte[] keyinfo_stream = getDecryptedPrivateKey(dataInputStream, password);			
	
	out.write(keyinfo_stream);    
    }
    
    public static void PKCS5DecodeForPrivateKeyInfo(InputStream dataInputStream, char[] password, OutputStream out) throws IOException
    {
	// Writes the whole decrypted PrivateKeyInfo, algorithm identifier included.
	byte[] PrivateKeyInfo_stream = getDecryptedPrivateKeyInfo(dataInputStream, password);
	
	out.write(PrivateKeyInfo_stream);
    }
       
    public static PrivateKey PKCS5DecodeForPrivateKey(InputStream dataInputStream, char[] password) throws IOException
    {
	byte[] encoding = getDecryptedPrivateKeyInfo(dataInputStream, password);

	// The algorithm OID of the decrypted PrivateKeyInfo decides which key factory rebuilds the
	// key.
	PrivateKeyInfo info = PrivateKeyInfo.getInstance(encoding);
	AlgorithmIdentifier algId = info.getAlgorithmId();

	try {
	    KeyFactory keyFactory = null;

	    // Both KISA KCDSA OIDs map to the same factory, and id_ecPublicKey maps to ECDSA.
	    if (algId.getAlgorithm().equals(PKCSObjectIdentifiers.rsaEncryption))
	    {
		keyFactory = KeyFactory.getInstance("RSA", "Eldelor");
	    }
	    else if (algId.getAlgorithm().equals(X9ObjectIdentifiers.id_dsa))
	    {
		keyFactory = KeyFactory.getInstance("DSA", "Eldelor");
	    }
	    else if (algId.getAlgorithm().equals(KISAObjectIdentifiers.kcdsa))
	    {
		keyFactory = KeyFactory.getInstance("KCDSA", "Eldelor");
	    }
	    else if (algId.getAlgorithm().equals(KISAObjectIdentifiers.kcdsa1))
	    {
		keyFactory = KeyFactory.getInstance("KCDSA", "Eldelor");
	    }
	    else if (algId.getAlgorithm().equals(X9ObjectIdentifiers.id_ecPublicKey))
	    {
		keyFactory = KeyFactory.getInstance("ECDSA", "Eldelor");
	    }
	    else
	    {
		// This exception is caught just below and, like any factory failure, reaches the caller as
		// an IOException.
		throw new RuntimeException("(EldeLor) algorithm identifier in key not recognised");
	    }

	    // The spec takes the full PrivateKeyInfo encoding, not just the inner key octets.
	    PKCS8EncodedKeySpec pkcs8 = new PKCS8EncodedKeySpec(encoding);

	    PrivateKey pvKey = keyFactory.generatePrivate(pkcs8);

	    KCaseLogging.println("DEREncodable : \n" + ASN1Dump.dumpAsString(pkcs8));

	    return pvKey;
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	    // Only the message is kept; the original exception type is lost to the caller.
	    throw new IOException(e.getMessage());
	}
    }
   
    public static PrivateKey PKCS5DecodeForPrivateKey(InputStream dataInputStream, char[] password, String provider) throws IOException
    {
	return PKCS5DecodeForPrivateKey(dataInputStream, password);
    }

    /*****************************************************************************************
     * PKCS5 방식으로 EncodingKeyInfo 로 Encoding 된 바이트를 decode 하기위한 함수
     *****************************************************************************************/

    private static byte[] getDecryptedPrivateKeyInfo(InputStream dataInputStream, char[] password) throws IOException
    {
	// Exactly one ASN.1 object is read; any bytes after it are ignored.
	ASN1InputStream dais = new ASN1InputStream(dataInputStream);

	EncryptedPrivateKeyInfo EncryptedPrivKeyinfo = null;	

	// Set true only for an outer seedCBC OID, which triggers the trimming step after PKCS5S1
	// decryption.
	boolean bSho = false;			// 복호화 후 패딩 제거를 해줘야하는지 여부
	byte PKCS5Version = 0;

	try 
	{
	    // A parse failure becomes an IOException, and the stream is still closed by the finally
	    // block.
	    EncryptedPrivKeyinfo = EncryptedPrivateKeyInfo.getInstance(dais.readObject());
        } 
	catch (Exception e)
        {
            KCaseLogging.print(e);
            throw new IOException("(EldeLor) PKCS5 Decoding failed. : " + e.toString() );
        }
	finally
	{
	    // The caller's stream is closed whether or not parsing succeeds, so it cannot be reused
	    // afterwards.
	    dataInputStream.close();
	}

	// The outer algorithm OID alone picks PKCS5S1 or PKCS5S2; any other OID is rejected before
	// decryption starts.
	ASN1ObjectIdentifier dfAlgOID = EncryptedPrivKeyinfo.getEncryptionAlgorithm().getAlgorithm();

	//-----------------------------------------------------------------------------------------------//
	//                       AlgorithmID 비교하여 방식 선택                               //
	//-----------------------------------------------------------------------------------------------//

	if(       	   dfAlgOID.equals(PKCSObjectIdentifiers.pbeWithSHA1AndDES_CBC)
	        || dfAlgOID.equals(KISAObjectIdentifiers.seedCBCWithSHA1)
	        || dfAlgOID.equals(KCDSAtempOID)
	        || dfAlgOID.equals(PKCSObjectIdentifiers.pbeWithMD5AndDES_CBC)
	        )
	{
	    // PKCS5S1 방식
	    PKCS5Version = 1;
	    bSho = false;
	}	     	
	else if ( dfAlgOID.equals(KISAObjectIdentifiers.seedCBC) )
	{
	    // PKCS5S1 + SEED, 복호화 후 패딩 제거
	    PKCS5Version = 1;
	    // PKCS5S1 path, but the result is then shortened by the value of its last byte.
	    bSho = true;
	}
	else if ( dfAlgOID.equals(PKCSObjectIdentifiers.id_PBES2) )
	{
	    // PKCS5S2 방식
	    PKCS5Version = 2;
	}
	else
	{
	    throw new IOException("(EldeLor) Not Supported Algorithm name : " + dfAlgOID.toString());
	}

	byte[] dfPriKeyInfo = null;

	// PKCS5S2 failures already arrive as IOException from the decryptor, so they are not wrapped
	// again here.
	if ( PKCS5Version == 2 )
	{
	    dfPriKeyInfo = DecryptPrivateKeyInfo_PKCS5S2(EncryptedPrivKeyinfo, dfAlgOID, password);
	}
	else
	{
	    try
	    {
		dfPriKeyInfo = DecryptPrivateKeyInfo_PKCS5S1(EncryptedPrivKeyinfo, dfAlgOID, password);
		
		// ---------------------------------------------------- //
		//       SEED-CBC 로 PKCS5S1 Decoding 한 경우                //
		//       Padding 처리를 해준다.                                          //
		// ---------------------------------------------------- //
		
		if ( bSho == true )
		{
		    // The parse result goes unused; if the decrypted bytes are not a valid PrivateKeyInfo
		    // it throws, and the catch below turns that into an IOException.
		    PrivateKeyInfo dfPKInfo = PrivateKeyInfo.getInstance(dfPriKeyInfo);

		    // The last byte gives how many bytes to drop: with 48 decrypted bytes ending in 0x10,
		    // 48 - 16 = 32 bytes are kept. A byte above 0x7F reads as negative, and one larger
		    // than the array length makes the allocation throw.
		    byte[] shortPriKeyInfo = new byte[dfPriKeyInfo.length - dfPriKeyInfo[dfPriKeyInfo.length-1]];
		    
		    // A last byte of zero, or one read as negative, leaves the length unchanged or larger,
		    // so no copy is made and the array is returned as it is.
		    if ( dfPriKeyInfo.length > shortPriKeyInfo.length )
		    {
			System.arraycopy(dfPriKeyInfo, 0, shortPriKeyInfo, 0, shortPriKeyInfo.length);
			    
			dfPriKeyInfo = shortPriKeyInfo;                                                               
		    }		    
		}
	    }
	    catch (Exception e)
	    {
		// Wraps any failure from decryption, parsing or trimming, keeping only its toString text.
		throw new IOException("(EldeLor) PKCS5S1 Decoding failed. : " + e.toString() );
	    }
	}
	
	return dfPriKeyInfo;
    }
    
    /**
     * Same read and dispatch as getDecryptedPrivateKeyInfo, but with no trimming for seedCBC; it
     * returns the inner private key octets instead.
     */
    private static byte[] getDecryptedPrivateKey(InputStream dataInputStream, char[] password) throws IOException
    {
	ASN1InputStream dais = new ASN1InputStream(dataInputStream);

	EncryptedPrivateKeyInfo EncryptedPrivKeyinfo = null;

	byte PKCS5Version = 0;

	try 
	{
	    EncryptedPrivKeyinfo = EncryptedPrivateKeyInfo.getInstance(dais.readObject());
        } 
	catch (Exception e)
        {
            throw new IOException("(EldeLor) PKCS5 Decoding failed. : " + e.toString() );
        }
	finally
	{
	    // As above, the caller's stream is always closed.
	    dataInputStream.close();
	}

	ASN1ObjectIdentifier dfAlgOID = EncryptedPrivKeyinfo.getEncryptionAlgorithm().getAlgorithm();

	//-----------------------------------------------------------------------------------------------//
	//            AlgorithmID 비교하여 방식 선택       
	//-----------------------------------------------------------------------------------------------//

	if(         dfAlgOID.equals(PKCSObjectIdentifiers.pbeWithSHA1AndDES_CBC)
	        || dfAlgOID.equals(KISAObjectIdentifiers.seedCBCWithSHA1)
	        || dfAlgOID.equals(KCDSAtempOID)
	        || dfAlgOID.equals(PKCSObjectIdentifiers.pbeWithMD5AndDES_CBC)
	        )
	{
	    // PKCS5S1 방식
	    PKCS5Version = 1;
	}	     	
	else if ( dfAlgOID.equals(KISAObjectIdentifiers.seedCBC) )
	{
	    // PKCS5S1 + SEED
	    PKCS5Version = 1;
	}
	else if ( dfAlgOID.equals(PKCSObjectIdentifiers.id_PBES2) )
	{
	    // PKCS5S2 방식
	    PKCS5Version = 2;
	}
	else
	{
	    throw new IOException("(EldeLor) Not Supported Algorithm name : " + dfAlgOID.toString());
	}

	byte[] pkInfo = null;

        PrivateKeyInfo defkInfo = null;

	if ( PKCS5Version == 2 )
	{
	    pkInfo = DecryptPrivateKeyInfo_PKCS5S2(EncryptedPrivKeyinfo, dfAlgOID, password);

	    // Both branches must yield a valid PrivateKeyInfo; a parse failure here escapes without a
	    // wrapping message.
	    defkInfo = PrivateKeyInfo.getInstance(pkInfo);

	    pkInfo = defkInfo.getPrivateKey().getEncoded();
	}
	else
	{
	    pkInfo = DecryptPrivateKeyInfo_PKCS5S1(EncryptedPrivKeyinfo, dfAlgOID, password);

	    defkInfo = PrivateKeyInfo.getInstance(pkInfo);

	    pkInfo = defkInfo.getPrivateKey().getEncoded();
	}

	return pkInfo;
    }
    
    /*****************************************************
     * PKCS5S1 방식으로 Encryption 한 경우 Decryption을 하기 위한 함수
    *****************************************************/
    private static byte[] DecryptPrivateKeyInfo_PKCS5S1(EncryptedPrivateKeyInfo EncryptedPrivKeyinfo, ASN1ObjectIdentifier dfAlgOID, char[] password ) throws IOException
    {
	// Chooses a cipher and key and IV sizes in bits from the outer OID, then derives key and IV
	// from the salt and count stored in PBEParameter.
	BufferedBlockCipher dfCipher = null;

	byte[] privKeyinfo = null;

	int dfKeyLength;		// key 길이 (bit)
	int dfBlockSize;		// IV(Block) 길이 (bit)

	//----------------------------------------------------------------------------//
	//               방식에 따른 구현                                               //
	//----------------------------------------------------------------------------//
	if ( dfAlgOID.equals(PKCSObjectIdentifiers.pbeWithSHA1AndDES_CBC) )
	{
	    // DES with a 64-bit key and a 64-bit IV, the same sizes PKCS5S1Encode uses for DESV1.
	    dfCipher = new PaddedBufferedBlockCipher(
	                    new CBCBlockCipher(
	                    new DESCipherEngine() ));

	    dfKeyLength = 64;
	    dfBlockSize = 64;
	}
	else if ( dfAlgOID.equals(KCDSAtempOID)		//KCDSA 
	       || dfAlgOID.equals(KISAObjectIdentifiers.seedCBCWithSHA1) )
	{
	    // SEED with 128-bit key and IV, as written by PKCS5S1Encode for SEEDV1; for the KCDSA OID
	    // this cipher is built but not used.
	    dfCipher = new PaddedBufferedBlockCipher(
	    		new CBCBlockCipher(
	    		new SEEDCipherEngine()   ) );

            dfKeyLength = 128;
            dfBlockSize = 128;
	}
	else if ( dfAlgOID.equals(KISAObjectIdentifiers.seedCBC) )
        {
            // Same sizes as the SEED branch above, but with the CBCBlockCipherBack mode.
            dfCipher = new PaddedBufferedBlockCipher(
            		new CBCBlockCipherBack(
            		new SEEDCipherEngine()   ) );

            dfKeyLength = 128;
            dfBlockSize = 128;
	}
	else if ( dfAlgOID.equals(PKCSObjectIdentifiers.pbeWithMD5AndDES_CBC) )
	{
	    dfCipher = new PaddedBufferedBlockCipher(
	                    new CBCBlockCipher(
	                    new DESCipherEngine() ));

	    dfKeyLength = 64;
	    dfBlockSize = 64;
	}    
	else
	{
	    // Both callers reject any other OID before calling, so this branch is not reached from
	    // them.
	    dfCipher = null;
	    dfKeyLength = 0;
	    dfBlockSize = 0;
	}	

	try
	{
	    byte[] encData = EncryptedPrivKeyinfo.getEncryptedData();

	    // Both PKCS5S1 layouts keep their salt and iteration count in PBEParameter; the local
	    // named padding holds the salt.
	    PBEParameter p = PBEParameter.getInstance(EncryptedPrivKeyinfo.getEncryptionAlgorithm().getParameters());

	    byte[] padding = p.getSalt();
	    int count = p.getIterationCount().intValue();


	    //-----------------------------------------------------------------------------------------------------//	   
	    //             PKCS#5 version 1.5 Decryption                                                           //
	    //-----------------------------------------------------------------------------------------------------//
	    
	    if ( dfAlgOID.equals(KCDSAtempOID))
	    {
		// For the KCDSA OID, decryption is handed to PKCS12KeyStore.decryptData with the same
		// salt, count and password, and the cipher chosen above plays no part.
		privKeyinfo   = PKCS12KeyStore.decryptData( padding, count, encData,  password );
	    }
	    else 
	    {
		MD5EldeLorDigest MD5Digest;
		SHA1EldeLorDigest SHA1Digest;

		PBEParametersGenerator BaseKeyGen;

		// Only pbeWithMD5AndDES_CBC derives with MD5; SHA-1 serves every other OID reaching this
		// point, seedCBC included.
		if (dfAlgOID.equals(PKCSObjectIdentifiers.pbeWithMD5AndDES_CBC))
		{
		    MD5Digest = new MD5EldeLorDigest();

		    BaseKeyGen = new PKCS5S1ParametersGenerator( MD5Digest );
		}
		else
		{
		    SHA1Digest = new SHA1EldeLorDigest();

		    BaseKeyGen = new PKCS5S1ParametersGenerator( SHA1Digest );
		}

		BaseKeyGen.init(PBEParametersGenerator.PKCS5PassToBytes(password), padding, count);

		// false selects decryption; the key and IV sizes come from the branch chosen above.
		dfCipher.init( false, BaseKeyGen.generateDerivedParameters(dfKeyLength, dfBlockSize) );

		int outSize = dfCipher.getOutputSize(encData.length);

		byte[] outBytes = new byte[outSize];

		int processedCount = dfCipher.calcBytes(encData, 0, encData.length, outBytes, 0);

		// doFinal checks and removes the padding, so a wrong password usually fails here and
		// surfaces as the IOException below.
		processedCount += dfCipher.doFinal(outBytes, processedCount);

		// getOutputSize can over-reserve once padding is removed: with 40 input bytes and 8 bytes
		// of DES padding, processedCount ends at 32, and the copy drops the 8 unused trailing
		// bytes.
		privKeyinfo = new byte[processedCount];
		System.arraycopy(outBytes, 0, privKeyinfo, 0, privKeyinfo.length);
	    }
	}
	catch(Exception e)
	{
	    throw new IOException("(EldeLor) PKCS5S1 Decoding failed. : " + e.toString() );
	}    

	return privKeyinfo;        
    }
   
    /*****************************************************
     * PKCS5S2 방식으로 Encryption 한 경우 Decryption을 하기 위한 함수
    *****************************************************/
   private static byte[] DecryptPrivateKeyInfo_PKCS5S2(EncryptedPrivateKeyInfo EncryptedPrivKeyinfo, ASN1ObjectIdentifier dfAlgOID, char[] password ) throws IOException
   {
       	BufferedBlockCipher dfCipher = null;

        byte[] privKeyinfo = null;

	try
	{
            byte[] encData = EncryptedPrivKeyinfo.getEncryptedData();

	    PBES2Parameters params = PBES2Parameters.getInstance(EncryptedPrivKeyinfo.getEncryptionAlgorithm().getParameters());
	    // The key derivation parameters are read as PBKDF2Params without checking the KDF OID, so
	    // any PBES2 KDF is treated as PBKDF2.
	    PBKDF2Params params2 = PBKDF2Params.getInstance(params.getKeyDerivationFunc().getParameters());

	    byte[] salt  = params2.getSalt();
	    int count     = params2.getIterationCount().intValue();
	    
	    //-----------------------------------------------------------------------------------------------------//	   
	    //       keyLength (Byte) 가 없을 수도 있으므로 설정 해야함.      //
	    //----------------------------------------------------------------//
	    boolean noKeyLength = false;
	    int keyLength = 0;
	    
	    try{
		// The key length is optional in PBKDF2Params; when it is missing, getKeyLength returns
		// null and the NullPointerException marks it absent.
		keyLength = params2.getKeyLength().intValue();
	    } catch (NullPointerException e) {
		noKeyLength = true;
	    }
	
	    //-----------------------------------------------------------------------------------------------------//	   
	    //             PKCS#5 version 2 Decryption                                                             //
	    //-----------------------------------------------------------------------------------------------------//
	    
	    EncryptionScheme ES_PRM = params.getEncryptionScheme();
	    // The cipher comes from the inner EncryptionScheme OID, with a default key length in bytes
	    // for each: 24 for DESede, 16 for SEED and ARIA.
	    if( ES_PRM.getAlgorithm().equals(PKCSObjectIdentifiers.des_EDE3_CBC) )
	    {
	    	 dfCipher = new PaddedBufferedBlockCipher(
				   			new CBCBlockCipher(
		    								new DESedeCipherEngine()) );
		//keyLength 가 주어지지 않으면 default 값을 사용.
		if( noKeyLength == true )
		    keyLength = 24;
	    }
	    else if( ES_PRM.getAlgorithm().equals(KISAObjectIdentifiers.seedCBC) || ES_PRM.getAlgorithm().equals(KCDSAtempOID) )
	    {
		dfCipher = new PaddedBufferedBlockCipher(
			   			   new CBCBlockCipher(
			    						new SEEDCipherEngine()));
		//keyLength 가 주어지지 않으면 default 값을 사용.
		if( noKeyLength == true )
		    keyLength = 16;
	    }
	    else if( ES_PRM.getAlgorithm().equals(KISAObjectIdentifiers.ariaCBC) || ES_PRM.getAlgorithm().equals(KCDSAtempOID) )
	    {
		 dfCipher = new PaddedBufferedBlockCipher(
				   			new CBCBlockCipher(
		    								new ARIACipherEngine()) );
		//keyLength 가 주어지지 않으면 default 값을 사용.
		if( noKeyLength == true )
		    keyLength = 16;
	    }
	    else
	    {
		throw new Exception("unsupporting Encryption Scheme Algorithm");
	    }	  

	    //-----------------------------------------------------------------------------------------------------//	   
	    //iv 값 구하기
	    //-----------------------------------------------------------------------------------------------------//	    
	    
	    byte[] bIV  = ASN1OctetString.getInstance(ES_PRM.getObject()).getOctets();

	    //-----------------------------------------------------------------------------------------------------//	   
	    //                        PBKDF로 Password 생산 Decryption
	    //-----------------------------------------------------------------------------------------------------//	    

	    PBEParametersGenerator PBKDF2Gen = new PKCS5S2ParametersGenerator();    	     

	    PBKDF2Gen.init(PBEParametersGenerator.PKCS5PassToBytes(password), salt, count);

	    // Key length is stored in bytes, so 24 becomes 192 bits; only the key is derived, and the
	    // IV comes from the EncryptionScheme as written by PKCS5S2Encode.
	    dfCipher.init(false, new KeyParameterWithIV(PBKDF2Gen.generateDerivedParameters( keyLength*8 ), bIV) );
	    
	    int outSize = dfCipher.getOutputSize(encData.length);
	    byte[] outBytes = new byte[outSize];
	    int processedCount = dfCipher.calcBytes(encData, 0, encData.length, outBytes, 0);
	    processedCount += dfCipher.doFinal(outBytes, processedCount);
	    // Trims the buffer to the bytes actually produced once doFinal has removed the padding.
	    privKeyinfo = new byte[processedCount];
	    System.arraycopy(outBytes, 0, privKeyinfo, 0, privKeyinfo.length);
	}
	catch(Exception e)
	{
	    KCaseLogging.print(e);
	    // Every failure, including an unsupported scheme or a bad password, reaches the caller as
	    // IOException, with the cause logged first.
	    throw new IOException("(EldeLor) PKCS5 : PKCS5S2 Decoding failed. : " + e.toString() );
	}    

	return privKeyinfo;
    }
}

package eldelor.jce.provider.pkcs;

import com.eldelor.asn1.ASN1Set;
import com.eldelor.asn1.DERBitString;
import com.eldelor.asn1.kisa.KISAObjectIdentifiers;
import com.eldelor.asn1.pkcs.Attribute;
import com.eldelor.asn1.pkcs.PrivateKeyInfo;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Arrays;

/**
 * The KISA virtual ID (VID): the random number R kept in the private key's attributes, and the
 * check of h(h(SEQUENCE { idn PrintableString, R BIT STRING })) against the certificate's
 * identifyData otherName.
 */
public class VID {
	private static final ASN1ObjectIdentifier ID_IDENTIFY_DATA = new ASN1ObjectIdentifier("1.2.410.200004.10.1.1");

	/** R from an encrypted private key file; throws on a wrong password or a key without R. */
	public static byte[] getRFromPrivateKey(InputStream encryptedKey, char[] password) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PKCS5.PKCS5DecodeForPrivateKeyInfo(encryptedKey, password, out);
		ASN1Set attrs = PrivateKeyInfo.getInstance(out.toByteArray()).getAttributes();
		for (int i = 0; attrs != null && i < attrs.size(); i++) {
			Attribute a = Attribute.getInstance(attrs.getObjectAt(i));
			if (a.getAttrType().equals(KISAObjectIdentifiers.id_randomNum)) {
				return ((DERBitString) a.getAttrValues().getObjectAt(0)).getBytes();
			}
		}
		throw new PrivateKeyException("(EldeLor) The private key has no random number.");
	}

	public static boolean validCertVID(X509Certificate cert, byte[] r, char[] idn) throws Exception {
		byte[] san = cert.getExtensionValue(Extension.subjectAlternativeName.getId());
		if (san == null || r == null) {
			return false;
		}
		for (GeneralName gn : GeneralNames.getInstance(ASN1Primitive.fromByteArray(ASN1OctetString.getInstance(san).getOctets())).getNames()) {
			if (gn.getTagNo() != GeneralName.otherName) continue;
			ASN1Sequence other = ASN1Sequence.getInstance(gn.getName());
			if (!ID_IDENTIFY_DATA.equals(other.getObjectAt(0))) continue;
			ASN1Sequence id = ASN1Sequence.getInstance(ASN1TaggedObject.getInstance(other.getObjectAt(1)).getExplicitBaseObject());
			ASN1Sequence vid = ASN1Sequence.getInstance(ASN1Sequence.getInstance(ASN1Sequence.getInstance(id.getObjectAt(1)).getObjectAt(0)).getObjectAt(0));
			AlgorithmIdentifier hashAlg = AlgorithmIdentifier.getInstance(vid.getObjectAt(0));
			byte[] expected = ASN1OctetString.getInstance(ASN1TaggedObject.getInstance(vid.getObjectAt(1)).getExplicitBaseObject()).getOctets();
			ASN1EncodableVector v = new ASN1EncodableVector();
			v.add(new DERPrintableString(new String(idn)));
			v.add(new org.bouncycastle.asn1.DERBitString(r));
			MessageDigest md = MessageDigest.getInstance(hashAlg.getAlgorithm().getId(), new org.bouncycastle.jce.provider.BouncyCastleProvider());
			return Arrays.equals(expected, md.digest(md.digest(new DERSequence(v).getEncoded())));
		}
		return false;
	}
}

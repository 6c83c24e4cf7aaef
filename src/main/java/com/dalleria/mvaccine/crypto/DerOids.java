package com.dalleria.mvaccine.crypto;

// DER-encoded object identifiers (tag, length, value) of the message formats, the standard PKCS ones that the names point to.
public final class DerOids {
    // pkcs7-data 1.2.840.113549.1.7.1
    public static final byte[] CONTENT_HEADER = {6, 9, 42, -122, 72, -122, -9, 13, 1, 7, 1};
    // pkcs7-signedData 1.2.840.113549.1.7.2
    public static final byte[] SIGNATURE_HEADER = {6, 9, 42, -122, 72, -122, -9, 13, 1, 7, 2};
    // pkcs7-envelopedData 1.2.840.113549.1.7.3
    public static final byte[] OID_SCHEME_NESTED = {6, 9, 42, -122, 72, -122, -9, 13, 1, 7, 3};
    // rsaEncryption 1.2.840.113549.1.1.1
    public static final byte[] OID_KEY_PARAMS = {6, 9, 42, -122, 72, -122, -9, 13, 1, 1, 1};
    // md5WithRSAEncryption 1.2.840.113549.1.1.4
    public static final byte[] OID_MODE_4 = {6, 9, 42, -122, 72, -122, -9, 13, 1, 1, 4};
    // sha512-224WithRSAEncryption 1.2.840.113549.1.1.15
    public static final byte[] OID_MODE_15 = {6, 9, 42, -122, 72, -122, -9, 13, 1, 1, 15};
}

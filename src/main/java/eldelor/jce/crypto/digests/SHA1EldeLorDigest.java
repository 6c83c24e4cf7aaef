package eldelor.jce.crypto.digests;

public class SHA1EldeLorDigest extends org.bouncycastle.crypto.digests.SHA1Digest {
}

package eldelor.jce.crypto.digests;

public class MD5EldeLorDigest extends org.bouncycastle.crypto.digests.MD5Digest {
}

package com.dalleria.mvaccine.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;

import org.bouncycastle.util.BigIntegers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The crypto package's DER codec, message parser, and password cipher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptoCodecTest {
    final Asn1Codec codec = new Asn1Codec();

    @Test
    public void integersKeepTheirValueThroughTheCodec() throws Exception {
        for (int value : new int[] {1, 200}) {
            assertEquals(value, codec.decodeInteger(codec.encodeInteger(value), 0).intValue);
        }
    }

    @Test
    public void receivedMessageGivesItsInnerHeaderAndServerBlock() throws Exception {
        byte[] header = codec.encodeSequence(codec.encodeOctetString(new byte[] {7}));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(codec.encodeInteger(1));
        body.write(header);
        body.write(codec.encodeOctetString(new byte[] {1, 2, 3}));
        body.write(new byte[20]);
        SecureMessage message = new SecureMessage(codec.encodeSequence(body.toByteArray()));
        assertEquals(1, message.getVersion());
        assertArrayEquals(header, message.getHeader());
        assertArrayEquals(new byte[] {1, 2, 3}, message.getServerBlock());
    }

    @Test
    public void defaultDecryptionReadsWhatDefaultEncryptionWrote() throws Exception {
        byte[] plain = {48, 3, 1, 2, 3};
        byte[] salt = {9, 8, 7, 6, 5, 4, 3, 2};
        byte[] sealed = new PaddedCipher().encryptDefault(plain.clone(), "pw".getBytes(), salt.clone());
        assertArrayEquals(plain, new PaddedCipher().decryptDefault(sealed, "pw".getBytes(), salt.clone()));
    }

    @Test
    public void remainderLeavesTheDividendAsItWas() {
        int[] dividend = {0, 0, 1};
        assertArrayEquals(new int[] {1, 0}, new ModularBigInteger().mod(dividend, new int[] {1, 1}));
        assertArrayEquals(new int[] {0, 0, 1}, dividend);
    }

    static BigInteger big(int[] words) {
        return new BigInteger(1, RsaEngine.intsToBytes(words, words.length * 4));
    }

    @Test
    public void rsaArithmeticMatchesBigInteger() throws Exception {
        BigInteger e = BigInteger.valueOf(65537);
        // a modulus shorter than 16 words with a full-length input, and a 512-bit one with a one-word input
        for (int bits : new int[] {256, 512}) {
            BigInteger m = BigInteger.ONE.shiftLeft(bits - 1).add(BigInteger.valueOf(0x7A9B3F));
            BigInteger x = bits == 256 ? m.shiftRight(1).add(BigInteger.valueOf(12345)) : BigInteger.valueOf(3);
            int[] r = new RsaEngine().modPowPublic(new KeyMaterial(BigIntegers.asUnsignedByteArray(m), BigIntegers.asUnsignedByteArray(e)), RsaEngine.bytesToInts(BigIntegers.asUnsignedByteArray(x)));
            assertEquals(x.modPow(e, m), big(r));
        }
        // divisors with their top bit set (no normalizing shift) and clear (a shift across words with high bits)
        BigInteger x = new BigInteger("ffffffffffffffffffffffff", 16);
        for (String divisor : new String[] {"80000000f0000001", "fffffffffffffff1", "7ffffffffffffff1"}) {
            BigInteger m = new BigInteger(divisor, 16);
            int[] rem = new ModularBigInteger().mod(RsaEngine.bytesToInts(BigIntegers.asUnsignedByteArray(x)), RsaEngine.bytesToInts(BigIntegers.asUnsignedByteArray(m)));
            assertEquals(x.mod(m), big(rem));
        }
    }

    @Test
    public void unpaddingNeedsTheZeroSeparator() throws Exception {
        RsaEngine rsa = new RsaEngine();
        assertArrayEquals(new byte[] {5, 6}, rsa.unpad(new byte[] {2, 1, 1, 1, 1, 1, 1, 1, 0, 5, 6}));
        try {
            rsa.unpad(new byte[] {2, 1, 1, 1, 1, 1, 1, 1, 1, 5, 6});
            fail();
        } catch (ProtocolException2 expected) {
        }
    }
}

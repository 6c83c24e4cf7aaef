package com.dalleria.mvaccine.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import java.io.ByteArrayOutputStream;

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

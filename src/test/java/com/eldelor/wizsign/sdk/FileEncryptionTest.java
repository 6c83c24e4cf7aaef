package com.eldelor.wizsign.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import com.eldelor.TestPki;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FileEncryptionTest {
	@Test
	public void encryptsAFileOrTextAndOpensOnlyWithThePassword() throws Exception {
		File src = File.createTempFile("plain", ".txt"), dst = File.createTempFile("enc", ".bin");
		TestPki.write(src, "파일 내용".getBytes("UTF-8"));
		FileEncryption fe = new FileEncryption();
		fe.doEncrypt(null, src.getPath(), dst.getPath(), "cert-pw", FileEncryption.MODE_FILE);
		assertArrayEquals("파일 내용".getBytes("UTF-8"), fe.doDecrypt(null, dst.getPath(), "cert-pw"));
		assertFalse(Arrays.equals("파일 내용".getBytes("UTF-8"), fe.doDecrypt(null, dst.getPath(), "wrong")));
		fe.doEncrypt(null, "text itself", dst.getPath(), "cert-pw", FileEncryption.MODE_BYTES);
		assertArrayEquals("text itself".getBytes("UTF-8"), fe.doDecrypt(null, dst.getPath(), "cert-pw"));
	}
}

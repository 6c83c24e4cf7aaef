package com.eldelor.wizsign.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.eldelor.TestPki;

import kr.co.dorvanix.coremas.core.crypt.FileCrypter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

/** FileEncryption as the app's FileCrypter calls it. */
@RunWith(RobolectricTestRunner.class)
public class FileEncryptionTest {
	@Test
	public void encryptsAFileOrTextAndOpensOnlyWithThePassword() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		File src = File.createTempFile("plain", ".txt"), dst = File.createTempFile("enc", ".bin");
		TestPki.write(src, "파일 내용".getBytes("UTF-8"));
		FileCrypter fc = new FileCrypter();
		assertTrue(fc.encryptFile(ctx, src.getPath(), dst.getPath(), "cert-pw", FileCrypter.MODE_FILE));
		assertArrayEquals("파일 내용".getBytes("UTF-8"), fc.decryptFile(ctx, "cert-pw", dst.getPath()));
		assertFalse(Arrays.equals("파일 내용".getBytes("UTF-8"), fc.decryptFile(ctx, "wrong", dst.getPath())));
		assertTrue(fc.encryptFile(ctx, "text itself", dst.getPath(), "cert-pw", FileCrypter.MODE_BYTES));
		assertArrayEquals("text itself".getBytes("UTF-8"), fc.decryptFile(ctx, "cert-pw", dst.getPath()));
	}
}

package com.rennedor.pdfform.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** MAPPDF's file operations, plain and on AES-encrypted ".enc" forms. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PdfFileOpsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void plain() {
		MAPConfig.IS_AES = false;
		MAPPDF.ghmend();
	}

	private static float[] widths(File f) throws Exception {
		PDDocument d = PDDocument.load(f);
		float[] w = new float[d.getNumberOfPages()];
		for (int i = 0; i < w.length; i++) {
			w[i] = d.getPage(i).getMediaBox().getWidth();
		}
		d.close();
		return w;
	}

	@Test
	public void mergesDeletesPagesAndSavesAPageImage() throws Exception {
		File pdf = FormPdf.make(tmp.getRoot());
		File out = new File(tmp.getRoot(), "out.pdf");
		assertEquals(2, MAPPDF.ghmpdfifstart(pdf.getPath()));
		assertEquals(0, MAPPDF.ghmmerge(pdf.getPath(), new int[] { 2, 1 }, 2));
		assertEquals(0, MAPPDF.ghmdeletepages(new int[] { 1 }, 1));
		assertEquals(1, MAPPDF.ghmpdfifend(out.getPath()));
		assertTrue(Arrays.equals(new float[] { 842, 842, 612 }, widths(out)));

		File png = new File(tmp.getRoot(), "p2.png");
		assertEquals(1, MAPPDF.ghmspdfsaveimage(pdf.getPath(), png.getPath(), 2, 36));
		BufferedImage img = ImageIO.read(png);
		assertEquals(421, img.getWidth());
	}

	@Test
	public void opensAndEditsEncryptedFormsThroughPlainCopies() throws Exception {
		File pdf = FormPdf.make(tmp.getRoot());
		File enc = new File(tmp.getRoot(), "form.enc");
		MAPPDF.createAES("secret", 1000);
		MAPPDF.getAESUtil().encryptFile(pdf, enc);
		assertTrue(pdf.delete());
		MAPConfig.IS_AES = true;

		assertEquals(2, MAPPDF.ghmstart(enc.getPath()));
		assertFalse("the plain copy is removed", pdf.exists());
		assertEquals(1020, MAPPDF.ghmcurrenderwid());
		MAPPDF.ghmend();
		// only ".enc" names pass while AES is on
		assertEquals(0, MAPPDF.ghmstart(pdf.getPath()));

		assertEquals(2, MAPPDF.ghmpdfifstart(enc.getPath()));
		assertEquals(0, MAPPDF.ghmdeletepages(new int[] { 2 }, 1));
		assertEquals(1, MAPPDF.ghmpdfifend(enc.getPath()));
		assertFalse(pdf.exists());
		File check = new File(tmp.getRoot(), "check.pdf");
		MAPPDF.getAESUtil().decryptFile(enc, check);
		assertTrue(Arrays.equals(new float[] { 612 }, widths(check)));

		// a wrong password does not open the form
		MAPPDF.createAES("wrong", 1000);
		assertEquals(0, MAPPDF.ghmstart(enc.getPath()));
		assertFalse(pdf.exists());
	}
}

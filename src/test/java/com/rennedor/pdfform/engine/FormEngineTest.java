package com.rennedor.pdfform.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Process;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The form model as a host screen drives it: open the PDF, InitPdf, fill, validate, save. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FormEngineTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private Context ctx;
	private File pdf;
	private MAPDFInfo info;

	@Before
	public void open() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		pdf = FormPdf.make(tmp.getRoot());
		info = new MAPDFInfo(ctx);
		info.InitPdf(MAPPDF.ghmstart(pdf.getPath()));
	}

	@After
	public void close() {
		MAPPDF.ghmend();
	}

	@Test
	public void licenceGateStillEndsAnUnlistedPackage() {
		ShadowProcess.clearKilledProcesses();
		new MAPDFInfo(ctx);
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void opensPdfWithEachPagesSizeFormsAndThumbnails() {
		assertEquals(2, info.getPageList().size());
		MAPPager p1 = info.getPageList().get(0), p2 = info.getPageList().get(1);
		// 120 dpi: 612x792 pt and 842x595 pt
		assertEquals(1020, p1.mPdfRenderWid);
		assertEquals(1320, p1.mPdfRenderHgt);
		assertEquals(1403, p2.mPdfRenderWid);
		assertEquals(992, p2.mPdfRenderHgt);
		assertEquals(4, p1.getFormItemMap().size());
		FormItem name = info.getFormItem(1, "name");
		assertEquals(0, name.formtype);
		assertEquals(120.0, name.x, 0.01);
		assertEquals((792 - 724) * 120 / 72.0, name.y, 0.01);
		assertEquals(1, info.getFormItem("agree").formtype);
		assertEquals(4, info.getFormItem("sign").formtype);
		assertEquals(2, info.getFormItem("memo").getPageNum());
		assertNull(info.getFormItem(1, "memo"));

		ArrayList<Bitmap> thumbs = info.getThumbnailList(pdf.getPath());
		assertEquals(2, thumbs.size());
		assertEquals(1403 / 8, thumbs.get(1).getWidth());
		assertEquals(992 / 8, thumbs.get(1).getHeight());
	}

	@Test
	public void fillsClearsGroupsAndValidatesFields() {
		info.getFormItem("name").setMustCheck(true);
		info.getFormItem("agree2").setMustCheck(true);
		info.getFormItem("agree").setFormGroup(1);
		info.getFormItem("agree2").setFormGroup(1);

		// the top-most required empty field comes first
		assertSame(info.getFormItem("name"), info.isFormValidate());
		info.setForm_txt("name", "\n");
		assertEquals("\n", info.getForm_txt("name"));
		info.setForm_txt("name", "Hong Gildong");
		assertEquals("Hong Gildong", info.getForm_txt("name"));
		assertSame(info.getFormItem("agree2"), info.isFormValidate());

		// checking one member of the group satisfies the group and unchecks the others
		info.setForm_check("agree2", true);
		info.setForm_check("agree", true);
		info.checkFormGroup(info.getFormItem("agree"));
		assertTrue(info.getForm_check("agree"));
		assertFalse(info.getForm_check("agree2"));
		assertNull(info.isFormValidate());
		assertNull(info.isFormValidateAll());
		info.formUIValidate();
		assertTrue(info.getFormItem("agree2").isFillColor());

		info.clearForm("name");
		assertEquals("", info.getForm_txt("name"));
		assertSame(info.getFormItem("name"), info.isFormValidateAll());
		info.formUIValidate();
		assertFalse(info.getFormItem("name").isFillColor());
		// setters only act on their own field type
		info.setForm_check("name", true);
		assertFalse(info.getForm_check("name"));
	}

	@Test
	public void parentRuleMakesAFieldRequiredOnceItsParentIsFilled() {
		info.getFormItem("agree").setParent("name");
		assertNull(info.isFormValidate());
		info.setForm_txt("name", "x");
		assertSame(info.getFormItem("agree"), info.isFormValidate());
		info.getFormItem("agree").setViewOnly(true);
		assertNull(info.isFormValidate());
	}

	@Test
	public void validateAllReportsTheFirstPageWithAnEmptyRequiredField() {
		info.getFormItem("memo").setMustCheck(true);
		info.setCurPagenum(1);
		assertNull(info.isFormValidate());
		assertSame(info.getFormItem("memo"), info.isFormValidateAll());
	}

	@Test
	public void savesAndLoadsFormInputAsXmlAndWritesMask() throws Exception {
		info.setForm_txt("name", "Kim");
		info.setForm_check("agree", true);
		info.getFormItem("agree").setFormGroup(3);
		info.setCurPagenum(2);
		info.setForm_txt("memo", "second page");
		File xml = new File(tmp.getRoot(), "form.xml");
		assertTrue(info.SaveToXML(xml.getPath()));

		MAPDFInfo again = new MAPDFInfo(ctx);
		again.InitPdf(MAPPDF.ghmstart(pdf.getPath()));
		assertTrue(again.LoadToXML(xml.getPath()));
		assertEquals("Kim", again.getForm_txt("name"));
		assertTrue(again.getForm_check("agree"));
		assertFalse(again.getForm_check("agree2"));
		assertEquals(3, again.getFormItem("agree").getFormGroup());
		again.setCurPagenum(2);
		assertEquals("second page", again.getForm_txt("memo"));

		// saving over an existing file updates the values in place
		again.setForm_txt("memo", "changed");
		assertTrue(again.SaveToXML(xml.getPath()));
		assertTrue(new String(Files.readAllBytes(xml.toPath()), Charset.forName("UTF-8")).contains("Label=\"changed\""));
		assertFalse(again.LoadToXML(new File(tmp.getRoot(), "none.xml").getPath()));

		File mask = new File(tmp.getRoot(), "mask.xml");
		assertTrue(info.CreateMaskXML(mask.getPath(), new ArrayList<String>(Arrays.asList("2")),
				new ArrayList<int[]>(Arrays.asList(new int[] { 1, 120, 120, 60, 30 }))));
		String m = new String(Files.readAllBytes(mask.toPath()), Charset.forName("UTF-8"));
		assertTrue(m, m.contains("no=\"1\""));
		assertFalse(m, m.contains("no=\"0\""));
		assertTrue(m, m.contains("x=\"7200\"") && m.contains("y=\"76968\"") && m.contains("w=\"3600\""));
	}

	@Test
	public void writesMaskFromTheFormXmlItSaved() throws Exception {
		File xml = new File(tmp.getRoot(), "form.xml");
		assertTrue(info.SaveToXML(xml.getPath()));
		File mask = new File(tmp.getRoot(), "mask.xml");
		// the saved form's two pages come first, so the count entry's page is numbered 2
		assertTrue(info.CreateMaskXML(mask.getPath(), new ArrayList<String>(Arrays.asList(xml.getPath(), "1")),
				new ArrayList<int[]>(Arrays.asList(new int[] { 1, 120, 120, 60, 30 }, new int[] { 2, 120, 120, 60, 30 }))));
		String m = new String(Files.readAllBytes(mask.toPath()), Charset.forName("UTF-8"));
		assertTrue(m, m.contains("no=\"1\"") && m.contains("no=\"2\""));
	}
}

package com.rennedor.pdfform.engine;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;

import java.io.File;

/** Test input: a two-page form PDF. Page 1 (612x792 pt) has the text field "name", the
 *  checkboxes "agree" and "agree2" and the signature field "sign"; page 2 (842x595 pt) has the
 *  text field "memo". */
public final class FormPdf {
	public static File make(File dir) throws Exception {
		PDDocument doc = new PDDocument();
		PDPage p1 = new PDPage(new PDRectangle(612, 792));
		PDPage p2 = new PDPage(new PDRectangle(842, 595));
		doc.addPage(p1);
		doc.addPage(p2);
		PDAcroForm form = new PDAcroForm(doc);
		doc.getDocumentCatalog().setAcroForm(form);
		add(form, new PDTextField(form), "name", p1, new PDRectangle(72, 700, 216, 24));
		add(form, new PDCheckBox(form), "agree", p1, new PDRectangle(72, 600, 18, 18));
		add(form, new PDCheckBox(form), "agree2", p1, new PDRectangle(144, 600, 18, 18));
		add(form, new PDSignatureField(form), "sign", p1, new PDRectangle(72, 400, 216, 72));
		add(form, new PDTextField(form), "memo", p2, new PDRectangle(36, 36, 300, 30));
		File f = new File(dir, "form.pdf");
		doc.save(f);
		doc.close();
		return f;
	}

	private static void add(PDAcroForm form, PDTerminalField field, String name, PDPage page, PDRectangle r) throws Exception {
		field.setPartialName(name);
		PDAnnotationWidget w = field.getWidgets().get(0);
		w.setRectangle(r);
		w.setPage(page);
		page.getAnnotations().add(w);
		form.getFields().add(field);
	}
}

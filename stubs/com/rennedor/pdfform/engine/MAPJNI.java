package com.rennedor.pdfform.engine;

import org.apache.fontbox.ttf.TTFParser;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.cos.COSObjectKey;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDRadioButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * STAND-IN for the native PDF form renderer (its library is not available). It is not a renderer:
 * documents are read with Apache PDFBox for their page count, page sizes, rotation and AcroForm
 * fields; pages are "drawn" as blank white ARGB buffers of the asked size. File operations
 * (delete pages, merge, save a page image, clean annotations, check a font) are handed on to
 * PDFBox. The form conversion ghmts/ghmts_ex is not available and always answers 1000 (error).
 *
 * Conventions chosen from the callers: pages are 1-based; a resolution level n renders at n*24
 * dpi (the default 5 = 120 dpi, the unit of the form coordinates that MAPXmlManager's mask
 * conversion assumes); form types are 0 text, 1 checkbox/radio, 4 signature. Results: ghmstart
 * and ghmpdfifstart give the page count (0 = failure); ghmpdfifend, ghmspdfsaveimage and
 * ghminitfont give 1 on success and 0 on failure; ghmmerge and ghmdeletepages give 0 on success
 * and 1 on failure (MAPPDF.ghmmerge's own error value).
 */
public class MAPJNI {

	private static PDDocument sDoc = null; // ghmstart session
	private static int sPage = 1;
	private static int sResolution = 5;
	private static List<Object[]> sForms = null; // {field, widget} of the current page

	private static PDDocument sEditDoc = null; // ghmpdfifstart session
	private static final List<PDDocument> sMergeSources = new ArrayList<PDDocument>();

	public static int ghmstart(String path) {
		ghmend();
		try {
			// read whole: MAPPDF deletes a decrypted copy as soon as this returns
			sDoc = PDDocument.load(Files.readAllBytes(new File(path).toPath()));
		} catch (Exception e) {
			sDoc = null;
			return 0;
		}
		sPage = 1;
		return sDoc.getNumberOfPages();
	}

	public static void ghmend() {
		close(sDoc);
		sDoc = null;
		sForms = null;
	}

	public static int ghmsetpdfpage(int pagenum) {
		if (sDoc == null || pagenum < 1 || pagenum > sDoc.getNumberOfPages()) {
			return -1;
		}
		sPage = pagenum;
		sForms = null;
		return 0;
	}

	private static PDPage curPage() {
		return sDoc == null ? null : sDoc.getPage(sPage - 1);
	}

	private static float scale() {
		return sResolution * 24f / 72f;
	}

	public static int ghmcurrenderwid() {
		PDPage page = curPage();
		return page == null ? 0 : Math.round(page.getCropBox().getWidth() * scale());
	}

	public static int ghmcurrenderhgt() {
		PDPage page = curPage();
		return page == null ? 0 : Math.round(page.getCropBox().getHeight() * scale());
	}

	public static int ghmcurresolution() {
		return sResolution;
	}

	public static int ghmsetresoltion(int resolution) {
		if (resolution > 0) {
			sResolution = resolution;
		}
		return sResolution;
	}

	public static int ghmcurrotate() {
		PDPage page = curPage();
		return page == null ? 0 : ((page.getRotation() % 360) + 360) % 360;
	}

	/** The text, checkbox/radio and signature widgets on the current page, in page order. */
	private static List<Object[]> forms() {
		if (sForms != null) {
			return sForms;
		}
		sForms = new ArrayList<Object[]>();
		PDPage page = curPage();
		PDAcroForm acroForm = sDoc == null ? null : sDoc.getDocumentCatalog().getAcroForm();
		if (page == null || acroForm == null) {
			return sForms;
		}
		try {
			List<PDAnnotation> annots = page.getAnnotations();
			for (PDField field : acroForm.getFieldTree()) {
				if (!(field instanceof PDTextField || field instanceof PDCheckBox
						|| field instanceof PDRadioButton || field instanceof PDSignatureField)) {
					continue;
				}
				for (PDAnnotationWidget widget : field.getWidgets()) {
					boolean onPage = false;
					for (PDAnnotation a : annots) {
						onPage |= a.getCOSObject() == widget.getCOSObject();
					}
					if (onPage && widget.getRectangle() != null) {
						sForms.add(new Object[] { field, widget });
					}
				}
			}
		} catch (Exception e) {
			sForms.clear();
		}
		return sForms;
	}

	public static int ghmcurformcount() {
		return forms().size();
	}

	/** Fills a FormItem with the id, type, label and position of the index-th form field. */
	public static int ghmgetformInfo(int index, Object info) {
		List<Object[]> list = forms();
		if (!(info instanceof FormItem) || index < 0 || index >= list.size()) {
			return -1;
		}
		FormItem item = (FormItem) info;
		PDField field = (PDField) list.get(index)[0];
		PDAnnotationWidget widget = (PDAnnotationWidget) list.get(index)[1];
		PDRectangle r = widget.getRectangle();
		PDRectangle box = curPage().getCropBox();
		float s = scale();

		item.szformidtxt = field.getFullyQualifiedName();
		item.szformlabel = field.getAlternateFieldName();
		item.formtype = field instanceof PDTextField ? 0 : (field instanceof PDSignatureField ? 4 : 1);
		item.pdf_x1 = r.getLowerLeftX();
		item.pdf_y1 = r.getLowerLeftY();
		item.pdf_x2 = r.getUpperRightX();
		item.pdf_y2 = r.getUpperRightY();
		item.pdfratio = s;
		// PDF space starts at the bottom left, page pixels at the top left.
		item.x = (r.getLowerLeftX() - box.getLowerLeftX()) * s;
		item.y = (box.getUpperRightY() - r.getUpperRightY()) * s;
		item.wid = r.getWidth() * s;
		item.hgt = r.getHeight() * s;
		COSObjectKey key = sDoc.getDocument().getKey(widget.getCOSObject());
		item.id = key == null ? 0 : (int) key.getNumber();
		item.gen = key == null ? 0 : key.getGeneration();
		return 0;
	}

	public static Object ghmNativeBuffer(long size) {
		return ByteBuffer.allocateDirect((int) size);
	}

	public static void ghmfreeNativeBuffer(Object buffer) {
		if (buffer instanceof ByteBuffer) {
			((ByteBuffer) buffer).clear();
		}
	}

	/** Fills the buffer with opaque white pixels: the stand-in draws no page content. */
	private static int blank(ByteBuffer buffer, int pixels) {
		if (buffer == null || sDoc == null) {
			return -1;
		}
		buffer.clear();
		int n = Math.min(buffer.capacity(), pixels * 4);
		for (int i = 0; i < n; i++) {
			buffer.put((byte) 0xFF);
		}
		buffer.rewind();
		return 0;
	}

	public static int ghmDrawPage(ByteBuffer buffer) {
		return blank(buffer, ghmcurrenderwid() * ghmcurrenderhgt());
	}

	/** Draws the area (left, top, width, height) of the page scaled to pageW x pageH. */
	public static int ghmDrawPatchPage(ByteBuffer buffer, int pageW, int pageH, int left, int top,
			int width, int height) {
		return blank(buffer, width * height) == 0 ? 100 : 0;
	}

	/** Writes the buffer's pixels as an 8-bit grey PGM file; look 1 inverts the greys. */
	public static int ghmsavegray(ByteBuffer buffer, String path, int w, int h, int look) {
		if (buffer == null || buffer.capacity() < w * h * 4) {
			return -1;
		}
		try {
			OutputStream os = new FileOutputStream(path);
			try {
				os.write(("P5\n" + w + " " + h + "\n255\n").getBytes("US-ASCII"));
				byte[] row = new byte[w];
				for (int y = 0; y < h; y++) {
					for (int x = 0; x < w; x++) {
						int p = (y * w + x) * 4;
						int grey = ((buffer.get(p) & 0xFF) * 30 + (buffer.get(p + 1) & 0xFF) * 59
								+ (buffer.get(p + 2) & 0xFF) * 11) / 100;
						row[x] = (byte) (look == 1 ? 255 - grey : grey);
					}
					os.write(row);
				}
			} finally {
				os.close();
			}
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	/** Not available in the stand-in. */
	public static int ghmSaveImageObject(Object obj) {
		return -1;
	}

	public static int ghmpdfifstart(String path) {
		ghmpdfifend(null);
		try {
			sEditDoc = PDDocument.load(new File(path));
			return sEditDoc.getNumberOfPages();
		} catch (Exception e) {
			sEditDoc = null;
			return 0;
		}
	}

	/** Saves the edited document to path (nothing is saved for a null path) and ends the session. */
	public static int ghmpdfifend(String path) {
		int ret = 0;
		try {
			if (sEditDoc != null && path != null) {
				sEditDoc.save(new File(path));
				ret = 1;
			}
		} catch (Exception e) {
			ret = 0;
		} finally {
			close(sEditDoc);
			sEditDoc = null;
			for (PDDocument d : sMergeSources) {
				close(d);
			}
			sMergeSources.clear();
		}
		return ret;
	}

	/** Removes the given 1-based pages from the edited document. */
	public static int ghmdeletepages(int[] pages, int size) {
		if (sEditDoc == null || pages == null || size > pages.length) {
			return 1;
		}
		int[] sorted = Arrays.copyOf(pages, size);
		Arrays.sort(sorted);
		for (int i = sorted.length - 1; i >= 0; i--) {
			if (sorted[i] < 1 || sorted[i] > sEditDoc.getNumberOfPages()) {
				return 1;
			}
			if (i == sorted.length - 1 || sorted[i] != sorted[i + 1]) {
				sEditDoc.removePage(sorted[i] - 1);
			}
		}
		return 0;
	}

	/** Appends the given 1-based pages of src to the edited document. */
	public static int ghmmerge(String src, int[] pages, int size) {
		if (sEditDoc == null || pages == null || size > pages.length) {
			return 1;
		}
		try {
			PDDocument srcDoc = PDDocument.load(new File(src));
			sMergeSources.add(srcDoc); // imported pages stay backed by it until ghmpdfifend
			for (int i = 0; i < size; i++) {
				if (pages[i] < 1 || pages[i] > srcDoc.getNumberOfPages()) {
					return 1;
				}
			}
			for (int i = 0; i < size; i++) {
				sEditDoc.importPage(srcDoc.getPage(pages[i] - 1));
			}
			return 0;
		} catch (Exception e) {
			return 1;
		}
	}

	/** Removes every annotation that is not a form widget from the edited document. */
	public static int ghmcleanannot() {
		if (sEditDoc == null) {
			return 0;
		}
		int removed = 0;
		try {
			for (PDPage page : sEditDoc.getPages()) {
				List<PDAnnotation> kept = new ArrayList<PDAnnotation>();
				for (PDAnnotation a : page.getAnnotations()) {
					if (a instanceof PDAnnotationWidget) {
						kept.add(a);
					} else {
						removed++;
					}
				}
				page.setAnnotations(kept);
			}
		} catch (Exception e) {
			return 0;
		}
		return removed;
	}

	/** Renders one 1-based page of a PDF file at dpi and saves it as PNG, or JPEG for .jpg names. */
	public static int ghmspdfsaveimage(String pdf, String out, int pagenum, int dpi) {
		PDDocument doc = null;
		try {
			doc = PDDocument.load(new File(pdf));
			if (pagenum < 1 || pagenum > doc.getNumberOfPages()) {
				return 0;
			}
			String lower = out.toLowerCase();
			boolean jpg = lower.endsWith(".jpg") || lower.endsWith(".jpeg");
			BufferedImage img = new PDFRenderer(doc).renderImageWithDPI(pagenum - 1, dpi);
			return ImageIO.write(img, jpg ? "jpeg" : "png", new File(out)) ? 1 : 0;
		} catch (Exception e) {
			return 0;
		} finally {
			close(doc);
		}
	}

	/** Checks that the file is a readable TrueType font. */
	public static int ghminitfont(String fontPath) {
		try {
			TrueTypeFont font = new TTFParser().parse(new File(fontPath));
			font.close();
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}

	/** Counts the AcroForm fields of a PDF file that hold a value. */
	public static int ghmgetfillingcount(String path) {
		PDDocument doc = null;
		try {
			doc = PDDocument.load(new File(path));
			PDAcroForm acroForm = doc.getDocumentCatalog().getAcroForm();
			int count = 0;
			if (acroForm != null) {
				for (PDField field : acroForm.getFieldTree()) {
					String v = field.getValueAsString();
					if (v != null && v.length() > 0 && !"Off".equals(v)) {
						count++;
					}
				}
			}
			return count;
		} catch (Exception e) {
			return 0;
		} finally {
			close(doc);
		}
	}

	/** The form conversion engine is not available: always 1000, MAPPDF.ghmts's error value. */
	public static int ghmts(String isf, String out, String field, String printInfo, String optionInfo,
			int mapKey, String fontPath) {
		return 1000;
	}

	public static int ghmts_ex(String isf, String out, String field, String printInfo,
			String optionInfo, int mapKey, String fontPath, String extra) {
		return 1000;
	}

	private static void close(PDDocument doc) {
		if (doc != null) {
			try {
				doc.close();
			} catch (Exception e) {
				// already closed
			}
		}
	}
}

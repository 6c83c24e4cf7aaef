/*
 * Stand-in for a missing class of the report viewer SDK's barcode reader: the one- and
 * two-dimensional barcode families.
 */
package oz.util.barcode.client.android;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;

import oz.util.barcode.BarcodeFormat;

public final class DecodeFormatManager {

	public static final Collection<BarcodeFormat> ONE_D_FORMATS = Collections.unmodifiableSet(EnumSet.of(
			BarcodeFormat.CODABAR, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.EAN_8,
			BarcodeFormat.EAN_13, BarcodeFormat.ITF, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED, BarcodeFormat.UPC_A,
			BarcodeFormat.UPC_E));

	public static final Collection<BarcodeFormat> TWO_D_FORMATS = Collections.unmodifiableSet(EnumSet.of(
			BarcodeFormat.AZTEC, BarcodeFormat.DATA_MATRIX, BarcodeFormat.PDF_417, BarcodeFormat.QR_CODE));

	private DecodeFormatManager() {
	}
}

/*
 * Stand-in for a missing type of the report viewer SDK's barcode reader: the barcode kinds a text
 * field can scan.
 */
package oz.util.barcode;

public enum BarcodeFormat {
	AZTEC, CODABAR, CODE_39, CODE_93, CODE_128, DATA_MATRIX, EAN_8, EAN_13, ITF, PDF_417, QR_CODE, RSS_14,
	RSS_EXPANDED, UPC_A, UPC_E
}

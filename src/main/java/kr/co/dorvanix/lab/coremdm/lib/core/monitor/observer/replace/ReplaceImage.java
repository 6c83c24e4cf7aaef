package kr.co.dorvanix.lab.coremdm.lib.core.monitor.observer.replace;

/**
 * 
 * 세 개의 원시 데이터 조각을 이어 붙여 만든<br/>
 * 치환용 이미지 데이터.
 */

public class ReplaceImage {
	
	/**
	 * Parts 1, 2 and 3 of the image written over screenshots while capture is blocked (the
	 * constructor joins the parts in order). The original image data is lost: this is a plain
	 * placeholder, a dark grey 48x48 PNG.
	 */
	private static final byte[] RAW_DATA1 = { -119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 48, 0, 0, 0, 48, 8, 2, 0, 0, 0, -40, 96, 110, -48, 0, 0, 0, 54 };
	private static final byte[] RAW_DATA2 = { 73, 68, 65, 84, 120, -38, -19, -50, 65, 17, 0, 0, 12, 2, 32, -93, -39, 63, -107, 45, 118, 123, 64, 2, -46, 103, 34, 36, 36, 36, 36, 36, 36, 36, 36, 36, 36 };
	private static final byte[] RAW_DATA3 = { 36, 36, 36, 36, 36, 36, 36, 36, 36, 36, 36, 36, 36, 36, 36, 116, 103, 123, -39, -64, 91, 109, 100, 71, -87, 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126 };
	
	/**
	 * Holds the three raw pieces joined in order: RAW_DATA1, then 2, then 3.
	 */
	private byte[] mRepalceImageBuffer = null;	// 치환할 이미지 데이터
	
	public ReplaceImage() {
		
		int iRawLen1 = RAW_DATA1.length;
		int iRawLen2 = RAW_DATA2.length;
		int iRawLen3 = RAW_DATA3.length;
		
		// Each piece starts where the one before it ends. For lengths 10, 20 and 5, the offsets
		// are 0, 10 and 30, and the total is 35.
		mRepalceImageBuffer = new byte[iRawLen1 + iRawLen2 + iRawLen3];
		System.arraycopy(RAW_DATA1, 0, mRepalceImageBuffer, 0, iRawLen1);
		System.arraycopy(RAW_DATA2, 0, mRepalceImageBuffer, iRawLen1, iRawLen2);
		System.arraycopy(RAW_DATA3, 0, mRepalceImageBuffer, (iRawLen1 + iRawLen2), iRawLen3);
	}
	
	public byte[] getImageByte() {
		// Returns the internal array itself, so a caller that changes it changes what later calls
		// see.
		return mRepalceImageBuffer;
	}
}

package kr.co.dorvanix.lab.coremdm.lib.core.monitor.observer.replace;

/**
 * 
 * 세 개의 원시 데이터 조각을 이어 붙여 만든<br/>
 * 치환용 이미지 데이터.
 */

public class ReplaceImage {
	
	/**
	 * Holds the three raw pieces joined in order: ReplaceImageByte1, then 2, then 3.
	 */
	private byte[] mRepalceImageBuffer = null;	// 치환할 이미지 데이터
	
	public ReplaceImage() {
		
		int iRawLen1 = ReplaceImageByte1.RAW_DATA.length;
		int iRawLen2 = ReplaceImageByte2.RAW_DATA.length;
		int iRawLen3 = ReplaceImageByte3.RAW_DATA.length;
		
		// Each piece starts where the one before it ends. For lengths 10, 20 and 5, the offsets
		// are 0, 10 and 30, and the total is 35.
		mRepalceImageBuffer = new byte[iRawLen1 + iRawLen2 + iRawLen3];
		System.arraycopy(ReplaceImageByte1.RAW_DATA, 0, mRepalceImageBuffer, 0, iRawLen1);
		System.arraycopy(ReplaceImageByte2.RAW_DATA, 0, mRepalceImageBuffer, iRawLen1, iRawLen2);
		System.arraycopy(ReplaceImageByte3.RAW_DATA, 0, mRepalceImageBuffer, (iRawLen1 + iRawLen2), iRawLen3);
	}
	
	public byte[] getImageByte() {
		// Returns the internal array itself, so a caller that changes it changes what later calls
		// see.
		return mRepalceImageBuffer;
	}
}

/*
 * Holds one fillable form field (text type 0, checkbox type 1, signature type 4) and draws it onto
 * a Canvas through a page Matrix. Setters for text, check state and signature image update the
 * fill flag, then recompute a content box (the txt* fields for text, the img* fields for images)
 * in page units. getX, getY, getWidth and getHeight report that content box in place of the field
 * box whenever content exists. DrawItem maps the field box to screen space, draws the content,
 * refreshes those same boxes unless bCalPDF is set, paints a rounded background in editing mode
 * and can overlay a speech bubble. Sizing reads MAPConfig zoom, typeface and auto-line settings at
 * call time.
 */
package com.rennedor.pdfform.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;

import com.rennedor.pdfform.util.AESUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FormItem {

	private static final String TAG = "FormItem";

	protected int id; // 폼 아이템의 고유값
	protected int gen; // 폼 아이템의 버전

	protected int keypadType = 0; // 키패드 형태

	public String szformidtxt; // 폼 아이템 id
	public int formtype; // 폼 종류
	public int formidx = -1; // 폼 아이템 번호
	public String szformsubmiturl; // 폼 데이터 전송 URL
	public String szformlabel; // 폼 아이템 라벨링 string
	public String szformTooltip; // 폼 아이템 툴팁 string

	protected Bitmap mCurImg = null; // 폼 아이템 이미지 객체
	protected String mFormStr = new String(); // 폼 아이템 string
	protected String mSigPathStr = null; // 폼 아이템 이미지 파일 경로

	/**
	 * Holds 1 when checked and 0 otherwise; the bounds getters compare it against 1 directly.
	 */
	protected int mCheckStatus = 0; // 폼 checkbox 아이템 체크 여부
	/**
	 * Set by each content setter: true for non-empty text, a check, a signature bitmap or a
	 * signature path.
	 */
	protected boolean mIsFill = false; // 폼 아이템 필드 체크 변수
	protected boolean mPopUPSig = false;
	protected boolean mIsSigImg = false;

	protected boolean mViewOnly = false; // 폼 편집 상태
	protected boolean mIsSiging = false; // 서명 입력 중 여부

	protected Align mTextAlign = Align.LEFT; // 폼 아이템 에딧 정렬
	protected int mFontSize = 20; // 폼 아이템 폰트의 크기값 저장
	protected int mTextLength = 1000; // 폼 아이템 내 string 길이 저장
	protected String mFormTag = new String(); // 폼 아이템 tag
	protected int mFormGroup = 0; // 폼 radio 아이템 그루핑 레벨 저장
	protected int mPageNum = 1; // 폼 아이템 페이지 번호
	protected boolean mMustCheck = false;
	protected String mParent = ""; // 폼 아이템의 부모(통합된 폼 아이템들) 키값

	private String mImage = ""; // image tag
	private boolean isImgFitting = true;

	protected double pdf_x1, pdf_y1, pdf_x2, pdf_y2;
	public double x, y, wid, hgt, pdfratio; // 폼 아이템의 위치값과 넓이 높이 저장
	/**
	 * widGap pads each measured line by 8 pixels on both sides, and hgtGap adds 8 pixels to the
	 * total line height, before division by the zoom or scale.
	 */
	private int widGap = 8, hgtGap = 8; // 폼 아이템의 간격 설정

	private boolean isSpeechBubble = false;
	private Paint balloonTextPaint;
	private RectF balloonTextRect = null;
	private PointF balloonTextPoint = null;
	private Paint trianglePaint;
	private Paint rectPaint;
	private Path trianglePath;
	/**
	 * Fixed bubble caption, measured in drawBalloon to size the balloon rectangle.
	 */
	private String balloonText = "\ucc98\uc74c \uc785\ub825\ub780\uc785\ub2c8\ub2e4.";
	/**
	 * An int, so TriangleSize / 2 in drawTriangle is integer division: 25 / 2 gives 12.
	 */
	private int TriangleSize = 25;
	/**
	 * At 60 degrees, cos is 0.5 and sin is about 0.866, so each slanted edge moves 12.5 pixels
	 * across and about 21.65 pixels up or down.
	 */
	private final int degree_of_triangle = 60;
	private final float radian_of_triangle = (float) Math.toRadians(degree_of_triangle);

	private Context mContext;

	/**
	 * The Context is kept only for its ContentResolver, which DrawItem uses to load signature
	 * files.
	 */
	public FormItem(Context context) {
		this.mContext = context;
	}

	public boolean isFillColor() {
		return isFillColor;
	}

	public void setFillColor(boolean isFillColor) {
		this.isFillColor = isFillColor;
	}

	/**
	 * Rule shared by getX, getY, getWidth and getHeight: a text field reports its measured text
	 * box. A signature field holding an image, or a checked checkbox, reports the fitted image
	 * box. Everything else reports the raw field box. The text and image boxes are only as fresh
	 * as the last setText, setCheck, setSignatureImg or DrawItem call.
	 */
	public double getX() {
		if (this.formtype == 0) // text type
			return this.txtX;
		else if (this.formtype == 4 && this.mIsSigImg == true) // sign type
			return this.imgX;
		else if (this.formtype == 1 && mCheckStatus == 1)
			return this.imgX;

		return this.x;
	}

	public double getY() {
		if (this.formtype == 0) // text type
			return this.txtY;
		else if (this.formtype == 4 && this.mIsSigImg == true) // sign type
			return this.imgY;
		else if (this.formtype == 1 && mCheckStatus == 1)
			return this.imgY;

		return this.y;
	}

	public double getWidth() {
		if (this.formtype == 0) // text type
			return this.txtWid;
		else if (this.formtype == 4 && this.mIsSigImg == true) // sign type
			return this.imgWid;
		else if (this.formtype == 1 && mCheckStatus == 1)
			return this.imgWid;

		return this.wid;
	}

	public double getHeight() {
		if (this.formtype == 0) // text type
			return this.txtHgt;
		else if (this.formtype == 4 && this.mIsSigImg == true) // sign type
			return this.imgHgt;
		else if (this.formtype == 1 && mCheckStatus == 1)
			return this.imgHgt;

		return this.hgt;
	}

	/**
	 * Null is treated like the empty string; in either case setTextRect resets the text box to the
	 * field box.
	 */
	public void setText(String text) {
		if (text != null) {
			this.mFormStr = text;
			this.mIsFill = text.length() != 0 ? true : false;
		} else {
			this.mFormStr = "";
			this.mIsFill = false;
		}

		setTextRect();
	}

	public String getText() {
		return mFormStr;
	}

	/**
	 * Checking takes the checkbox bitmap from MAPConfig only when no bitmap is held. Unchecking
	 * drops the reference without recycling it, unlike setSignatureImg. setImgRect then recomputes
	 * or zeroes the image box.
	 */
	public void setCheck(boolean bCheck) {
		mCheckStatus = bCheck ? 1 : 0;
		mIsFill = bCheck;
		if (bCheck) {
			if (mCurImg == null) {
				mCurImg = MAPConfig.getCheckBox();
			}
		} else {
			if (mCurImg != null)
				mCurImg = null;
		}

		setImgRect();
	}

	/**
	 * Any bitmap held before is recycled first, so a caller must not draw a bitmap it passed in
	 * earlier. A null argument clears both flags and zeroes the image box.
	 */
	public void setSignatureImg(Bitmap bmp) {
		if (mCurImg != null) {
			if (!mCurImg.isRecycled())
				mCurImg.recycle();

			mCurImg = null;
		}

		mCurImg = bmp;
		if (bmp != null) {
			mIsFill = true;
			mIsSigImg = true;
		} else {
			mIsFill = false;
			mIsSigImg = false;
		}

		setImgRect();
	}

	public Bitmap getSignatureImg() {
		if (mCurImg != null) {
			return mCurImg;
		} else
			return null;
	}

	/**
	 * Only records the path. DrawItem reads and decodes the file on every draw, so mCurImg stays
	 * null between draws for path-based signatures. A null or empty path clears both flags.
	 */
	public void setSignatureImgPath(String imgRefId) {
		if (imgRefId != null && !imgRefId.equals("")) {
			mIsFill = true;
			mIsSigImg = true;
			mSigPathStr = imgRefId;
		} else {
			mIsFill = false;
			mIsSigImg = false;
			mSigPathStr = null;
		}
	}

	public String getSignatureImgPath() {
		return mSigPathStr;
	}

	public boolean isPopUpSignature() {
		return mPopUPSig;
	}

	public void setPopUpSignature(boolean bCheck) {
		mPopUPSig = bCheck;
	}

	public boolean isSignatureImg() {
		return mIsSigImg;
	}

	/**
	 * This overload only sets the signature flag and leaves the bitmap, path and image box
	 * untouched.
	 */
	public void setSignatureImg(boolean bCheck) {
		mIsSigImg = bCheck;
	}

	public void setViewOnly(boolean viewOnly) {
		this.mViewOnly = viewOnly;
	}

	public boolean isViewOnly() {
		return this.mViewOnly;
	}

	/**
	 * A null alignment is ignored, so the previous alignment stays.
	 */
	public void setTextAlign(Paint.Align align) {
		if (align != null)
			this.mTextAlign = align;
	}

	public Align getTextAlign() {
		return this.mTextAlign;
	}

	public int getFontSize() {
		return this.mFontSize;
	}

	public void setFontSize(int fontSize) {
		this.mFontSize = fontSize;
	}

	public String getFormTag() {
		return mFormTag;
	}

	public int getTextLength() {
		return this.mTextLength;
	}

	public void setTextLength(int txtLen) {
		this.mTextLength = txtLen;
	}

	public void setFormTag(String name) {
		this.mFormTag = name;
	}

	public int getFormGroup() {
		return this.mFormGroup;
	}

	public void setFormGroup(int nValue) {
		this.mFormGroup = nValue;
	}

	public int getPageNum() {
		return this.mPageNum;
	}

	public boolean isMustCheck() {
		return this.mMustCheck;
	}

	public void setMustCheck(boolean bCheck) {
		this.mMustCheck = bCheck;
	}

	public String getParent() {
		return this.mParent;
	}

	public void setParent(String parent) {
		this.mParent = parent;
	}

	public int getKeypadType() {
		return this.keypadType;
	}

	public void setKeypadType(int value) {
		this.keypadType = value;
	}

	public boolean isFilling() {
		return this.mIsFill;
	}

	public boolean isImgFitting() {
		return this.isImgFitting;
	}

	public void setImgFitting(boolean flag) {
		this.isImgFitting = flag;
	}

	public String getImageTag() {
		return mImage;
	}

	public void setImageTag(String url) {
		this.mImage = url;
	}

	/**
	 * Maps the field box, grown by Inflate page units on every side, into screen pixels using only
	 * the matrix scale and translation. Example: x=100, Inflate=5, scale 2 and translate 10 give
	 * left = 95*2+10 = 200 and a width of (wid+10)*2. Each product is truncated to int on its own.
	 */
	public Rect getSignFormRect(Matrix matrix, int Inflate) {
		Rect rcRet = null;

		float[] matValue = new float[9];
		matrix.getValues(matValue);

		rcRet = new Rect();

		rcRet.left = (int) ((this.x - Inflate) * matValue[Matrix.MSCALE_X]) + (int) matValue[Matrix.MTRANS_X];
		rcRet.top = (int) ((this.y - Inflate) * matValue[Matrix.MSCALE_Y]) + (int) matValue[Matrix.MTRANS_Y];
		rcRet.right = rcRet.left + (int) ((this.wid + (Inflate * 2)) * matValue[Matrix.MSCALE_X]);
		rcRet.bottom = rcRet.top + (int) ((this.hgt + (Inflate * 2)) * matValue[Matrix.MSCALE_X]);

		return rcRet;
	}

	/**
	 * Reused source rectangle covering the whole bitmap for each drawBitmap call in DrawItem.
	 */
	private Rect curRC = new Rect(0, 0, 0, 0);

	/**
	 * Image box in page units, filled by setImgRect; all four values are zero while no bitmap is
	 * held.
	 */
	private double imgWid = 0, imgHgt = 0;
	private double imgX = 0, imgY = 0;

	/**
	 * Fits the bitmap into the field box through MAPCommonAPI.calcFittingRect, passing
	 * isImgFitting through, and stores the result as the image box. It must run while mCurImg is
	 * non-null, which is why DrawItem calls it before recycling a loaded signature.
	 */
	private void setImgRect() {
		if (mCurImg != null) {
			float zoomRatio = MAPConfig.getZoomRatio();

			RectF rect = new RectF();
			rect.left = (float) this.x;
			rect.top = (float) this.y;
			rect.right = (float) (rect.left + this.wid);
			rect.bottom = (float) (rect.top + this.hgt);

			rect = MAPCommonAPI.calcFittingRect(rect, mCurImg.getWidth(), mCurImg.getHeight(), isImgFitting);

			imgWid = rect.width();
			imgHgt = rect.height();
			imgX = rect.left;
			imgY = rect.top;
		} else {
			imgWid = 0;
			imgHgt = 0;
			imgX = 0;
			imgY = 0;
		}
	}

	/**
	 * Field initializers run while x, y, wid and hgt are still 0, so the text box starts at all
	 * zeros until setTextRect or DrawItem sets it.
	 */
	private double txtX = x;

	private double txtY = y;
	private double txtWid = wid;
	private double txtHgt = hgt;

	/**
	 * Measures the text without a canvas, following the same layout as DrawItem, so the bounds
	 * getters are right before the first draw. Layout runs in zoomed pixels (page units times the
	 * MAPConfig zoom), and results are divided back into page units. Empty text resets the text
	 * box to the field box.
	 */
	private void setTextRect() {
		if (this.mFormStr.equals("") == true) {
			this.txtY = this.y;
			this.txtHgt = this.hgt;
			this.txtX = this.x;
			this.txtWid = this.wid;
		} else {
			float zoomRatio = MAPConfig.getZoomRatio();

			// Both offsets stay zero here; DrawItem uses the matrix translation in their place.
			float offX = 0, offY = 0;

			RectF rectSrc = new RectF();
			rectSrc.left = (float) ((x * zoomRatio) + offX);
			rectSrc.top = (float) ((y * zoomRatio) + offY);
			rectSrc.right = (float) (rectSrc.left + (wid * zoomRatio));
			rectSrc.bottom = (float) (rectSrc.top + (hgt * zoomRatio));

			float fontSize = mFontSize * zoomRatio;
			Paint orgPaint = new Paint();
			orgPaint.setTextSize(fontSize);
			orgPaint.setSubpixelText(false);

			orgPaint.setTextAlign(mTextAlign);
			orgPaint.setTypeface(MAPConfig.getFontTypeface());
			orgPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
			orgPaint.setAntiAlias(true);

			// Line height in pixels, measured from ascent to descent.
			float sy = -orgPaint.ascent() + orgPaint.descent();

			// Horizontal anchor for the alignment: the centre, right edge or left edge of the
			// zoomed box.
			float originX = (mTextAlign == Align.CENTER ? rectSrc.centerX() : (mTextAlign == Align.RIGHT ? rectSrc.right
					: rectSrc.left));

			// In auto-line mode, wrapped lines are counted first so the block can be centred
			// vertically, and widths are measured afterwards.
			if (MAPConfig.isTxtAutoLine() == true) {

				int lineCount = 0;
				// Java's split drops trailing empty strings, so "a\n\nb" gives three parts; the
				// empty middle part counts as one blank line.
				String[] sAry = this.mFormStr.split("\\n");
				for (int k = 0; k < sAry.length; k++) {
					if (sAry[k].equals("") == false) {
						String str = sAry[k];
						float[] mes = new float[1];
						while (true) {
							// breakText returns how many leading characters fit in the box width.
							// The loop consumes that many until breakText returns 0, counting one
							// line per chunk.
							int charopt = orgPaint.breakText(str, true, rectSrc.width(), mes);
							if (charopt == 0)
								break;
							str = str.substring(charopt);
							lineCount++;
						}
					} else {
						lineCount++;
					}
				}

				// Centres the block: the first baseline sits sy/3 below the box centre and rises
				// half a line for each extra line. Example: centreY=100, sy=30 and three lines
				// give 100+10-30 = 80.
				float originY = rectSrc.centerY() + (sy / 3) - ((lineCount - 1) * sy / 2);
				// originY - sy is the top of the first line. Its offset from the box top,
				// unzoomed, shifts txtY away from y; txtHgt covers all lines plus hgtGap.
				this.txtY = this.y - ((rectSrc.top - (originY - sy)) / zoomRatio);
				this.txtHgt = ((sy * lineCount) + hgtGap) / zoomRatio;

				// In this second pass lineCount counts the lines left. It is decremented per chunk
				// across all parts, and when one line remains the whole rest of the part is
				// measured in place of the fitted chunk.
				for (int k = 0; k < sAry.length; k++) {
					String str = sAry[k];
					if (str.equals("") == false) {
						do {
							float[] mes = new float[1];
							int charopt = orgPaint.breakText(str, true, rectSrc.width(), mes);
							if (charopt == 0)
								break;

							double dLen = 0;
							if (lineCount == 1)
								dLen = Math.ceil(orgPaint.measureText(str.substring(0, str.length())));
							else
								dLen = Math.ceil(orgPaint.measureText(str.substring(0, charopt)));

							// txtWid only grows: it keeps the widest padded line, including widths
							// from earlier calls, because this branch never resets it.
							if (this.txtWid < ((dLen + widGap + widGap) / zoomRatio))
								this.txtWid = (dLen + widGap + widGap) / zoomRatio;

							str = str.substring(charopt);
						} while ((--lineCount) != 0);
					} else {
						lineCount--;
					}
				}
			} else {
				// Without wrapping, each newline-separated part is one line. A string made only of
				// newlines splits to an empty array, so a single empty line is substituted to keep
				// index 0 valid in the do-while.
				String[] sAry = this.mFormStr.split("\\n");
				if (sAry.length == 0)
					sAry = new String[] { "" };
				int lineCount = sAry.length;

				float originY = rectSrc.centerY() + (sy / 3) - ((lineCount - 1) * sy / 2);
				this.txtY = this.y - ((rectSrc.top - (originY - sy)) / zoomRatio);
				this.txtHgt = ((sy * lineCount) + hgtGap) / zoomRatio;

				int nIdx = 0;
				do {
					double dataLen = Math.ceil(orgPaint.measureText(sAry[nIdx]));
					if (this.txtWid < ((dataLen + widGap + widGap) / zoomRatio))
						this.txtWid = (dataLen + widGap + widGap) / zoomRatio;

					nIdx++;
				} while ((--lineCount) != 0);
			}

			// Converts the anchor back to page units. For left alignment txtX = x - widGap/zoom,
			// so zoom 2 gives x - 4. For right alignment the box ends widGap pixels past the right
			// edge, and for centre alignment it straddles the centre.
			if (mTextAlign == Align.CENTER) {
				this.txtX = (originX - offX) / zoomRatio - (this.txtWid / 2);
			} else if (mTextAlign == Align.RIGHT) {
				this.txtX = ((originX - offX) + widGap) / zoomRatio - this.txtWid;
			} else {
				this.txtX = ((originX - offX) - widGap) / zoomRatio;
			}
		}
	}

	// 폼 아이템을 캔버스에 그린다. bCalPDF가 true이면 텍스트 영역 계산과 배경 그리기를 생략한다.
	protected void DrawItem(Canvas canvas, Matrix matrix, boolean bCalPDF, boolean bPrint) {
		// Screen box of the field: page coordinates times the matrix scale, plus its translation.
		float[] matValue = new float[9];
		matrix.getValues(matValue);

		Paint itemPaint = new Paint();
		itemPaint.setDither(true);
		itemPaint.setAntiAlias(true);

		RectF rect = new RectF();
		rect.left = (float) ((this.x * matValue[Matrix.MSCALE_X]) + matValue[Matrix.MTRANS_X]);
		rect.top = (float) ((this.y * matValue[Matrix.MSCALE_Y]) + matValue[Matrix.MTRANS_Y]);
		rect.right = (float) (rect.left + (this.wid * matValue[Matrix.MSCALE_X]));
		rect.bottom = (float) (rect.top + (this.hgt * matValue[Matrix.MSCALE_X]));

		// Balloon geometry is rebuilt on every draw at the field centre, whether or not the bubble
		// is shown.
		prepareBalloonPaint(rect);

		if (this.formtype == 4) { // signature form type

			// A popup signature or signature image is drawn from its file. A field being signed
			// that holds neither gets a red outline; otherwise nothing is drawn here.
			if (mPopUPSig == true || mIsSigImg == true) {

				if (mIsSigImg == true && this.mSigPathStr != null) {
					// In plain mode the file is decoded directly through the ContentResolver. On
					// failure the error is printed and nothing is drawn.
					if (MAPConfig.isAES() == false) {
						Uri uri = Uri.fromFile(new File(this.mSigPathStr));
						boolean bSucc = false;
						try {
							mCurImg = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), uri);
							bSucc = true;
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

						if (bSucc == true) {
							RectF fitRect = MAPCommonAPI.calcFittingRect(rect, mCurImg.getWidth(), mCurImg.getHeight(), isImgFitting);
							curRC.set(0, 0, mCurImg.getWidth(), mCurImg.getHeight());
							canvas.drawBitmap(mCurImg, curRC, fitRect, null);

							// The image box is refreshed while the bitmap is alive. The bitmap is
							// then recycled, so each draw reloads it from the path.
							setImgRect();

							mCurImg.recycle();
							mCurImg = null;
						}
					} else {
						// In encrypted mode the file is first decrypted into a sibling .jpg file.
						// Example: "sig.dat" gives "sig.jpg", and a source already named "sig.jpg"
						// gives "sig_tmp.jpg" so the decrypted copy does not overwrite it.
						AESUtil aesUtil = MAPPDF.getAESUtil();
						String szTempPath = this.mSigPathStr.substring(0, this.mSigPathStr.lastIndexOf("."));
						szTempPath += ".jpg";
						if (szTempPath.equals(this.mSigPathStr))
							szTempPath = szTempPath.substring(0, szTempPath.lastIndexOf(".")) + "_tmp.jpg";
						File temp = new File(szTempPath);
						try {
							aesUtil.decryptFile(new File(this.mSigPathStr), temp);
						} catch (Exception e) {
							e.printStackTrace();
						}

						Uri uri = Uri.fromFile(temp);
						boolean bSucc = false;
						try {
							mCurImg = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), uri);
							bSucc = true;
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

						if (bSucc == true) {
							RectF fitRect = MAPCommonAPI.calcFittingRect(rect, mCurImg.getWidth(), mCurImg.getHeight(), isImgFitting);
							curRC.set(0, 0, mCurImg.getWidth(), mCurImg.getHeight());
							canvas.drawBitmap(mCurImg, curRC, fitRect, null);

							setImgRect();

							mCurImg.recycle();
							mCurImg = null;

							// The decrypted temp file is deleted after a successful draw.
							if (temp.exists() == true)
								temp.delete();
						}
					}
				}
			} else if (mIsSiging == true) {
				// While signing, a rounded red outline is drawn with a stroke of 3 page units
				// scaled to screen. It is grown on each side by MAPConfig.getSignOverFlow, clamped
				// at zero.
				itemPaint.setColor(Color.RED);
				itemPaint.setStyle(Style.STROKE);
				itemPaint.setStrokeWidth(3 * matValue[Matrix.MSCALE_X]);

				// The corner radius is 10 page units, reduced to size/3.5 for a side under 30, and
				// the smaller of the two values wins. Example: wid=21 gives 6, hgt=40 keeps 10, so
				// 6 is used.
				float r = 10;
				if (this.wid < 30)
					r = (float) this.wid / 3.5f;
				float r2 = 10;
				if (this.hgt < 30)
					r2 = (float) this.hgt / 3.5f;
				r = (r > r2 ? r2 : r);

				RectF rectR = new RectF();

				int nGap = MAPConfig.getSignOverFlow();
				if (nGap < 0)
					nGap = 0;

				rectR.left = (float) (((this.x - nGap) * matValue[Matrix.MSCALE_X]) + matValue[Matrix.MTRANS_X]);
				rectR.top = (float) (((this.y - nGap) * matValue[Matrix.MSCALE_Y]) + matValue[Matrix.MTRANS_Y]);
				rectR.right = (float) (rectR.left + ((this.wid + (nGap * 2)) * matValue[Matrix.MSCALE_X]));
				rectR.bottom = (float) (rectR.top + ((this.hgt + (nGap * 2)) * matValue[Matrix.MSCALE_X]));
				canvas.drawRoundRect(rectR, r * matValue[Matrix.MSCALE_X], r * matValue[Matrix.MSCALE_X], itemPaint);
				// Returning here skips the background fill and the speech bubble while signing.
				return;
			}
		} else if (this.formtype == 0) // text type
		{
			// Same layout as setTextRect, but in screen pixels, with the font scaled by the matrix
			// x-scale and lines drawn as they are measured.
			itemPaint.setTextSize(mFontSize * matValue[Matrix.MSCALE_X]);
			itemPaint.setTextAlign(mTextAlign);
			itemPaint.setTypeface(MAPConfig.getFontTypeface());
			itemPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

			float sy = -itemPaint.ascent() + itemPaint.descent();

			float originX = (mTextAlign == Align.CENTER ? rect.centerX() : (mTextAlign == Align.RIGHT ? rect.right
					: rect.left));

			if (MAPConfig.isTxtAutoLine() == true) {

				int lineCount = 0;
				String[] sAry = this.mFormStr.split("\\n");
				for (int k = 0; k < sAry.length; k++) {
					if (sAry[k].equals("") == false) {
						String str = sAry[k];
						float[] mes = new float[1];
						while (true) {
							int charopt = itemPaint.breakText(str, true, rect.width(), mes);
							if (charopt == 0)
								break;
							str = str.substring(charopt);
							lineCount++;
						}
					} else {
						lineCount++;
					}
				}

				float originY = rect.centerY() + (sy / 3) - ((lineCount - 1) * sy / 2);

				// With bCalPDF set the text is still drawn, but the text box fields are left
				// untouched.
				if (bCalPDF == false) {
					this.txtY = this.y - ((rect.top - (originY - sy)) / matValue[Matrix.MSCALE_Y]);
					this.txtHgt = ((sy * lineCount) + hgtGap) / matValue[Matrix.MSCALE_Y];
				}

				for (int k = 0; k < sAry.length; k++) {
					String str = sAry[k];
					if (str.equals("") == false) {
						do {
							float[] mes = new float[1];
							int charopt = itemPaint.breakText(str, true, rect.width(), mes);
							if (charopt == 0)
								break;

							String lineStr;
							if (lineCount == 1)
								lineStr = str.substring(0, str.length());
							else
								lineStr = str.substring(0, charopt);

							if (bCalPDF == false) {
								double dLen = Math.ceil(itemPaint.measureText(lineStr));
								if (this.txtWid < ((dLen + widGap + widGap) / matValue[Matrix.MSCALE_X]))
									this.txtWid = (dLen + widGap + widGap) / matValue[Matrix.MSCALE_X];
							}

							str = str.substring(charopt);

							canvas.drawText(lineStr, originX, originY, itemPaint);

							originY += sy;
						} while ((--lineCount) != 0);
					} else {
						// A blank line draws nothing visible but still advances the baseline by
						// one line height and uses up one line of the count.
						canvas.drawText("", originX, originY, itemPaint);

						originY += sy;

						lineCount--;
					}
				}
			} else {
				String[] sAry = this.mFormStr.split("\\n");
				if (sAry.length == 0)
					sAry = new String[] { "" };
				int lineCount = sAry.length;

				float originY = rect.centerY() + (sy / 3) - ((lineCount - 1) * sy / 2);

				if (bCalPDF == false) {
					this.txtY = this.y - ((rect.top - (originY - sy)) / matValue[Matrix.MSCALE_Y]);
					this.txtHgt = ((sy * lineCount) + hgtGap) / matValue[Matrix.MSCALE_Y];
				}

				int nIdx = 0;
				do {
					if (bCalPDF == false) {
						double dataLen = Math.ceil(itemPaint.measureText(sAry[nIdx]));
						if (this.txtWid < ((dataLen + widGap + widGap) / matValue[Matrix.MSCALE_X]))
							this.txtWid = (dataLen + widGap + widGap) / matValue[Matrix.MSCALE_X];
					}

					canvas.drawText(sAry[nIdx], originX, originY, itemPaint);

					nIdx++;

					originY += sy;
				} while ((--lineCount) != 0);
			}

			// Same conversion as setTextRect, subtracting the matrix translation where setTextRect
			// subtracts offX.
			if (bCalPDF == false) {
				if (mTextAlign == Align.CENTER) {
					this.txtX = (originX - matValue[Matrix.MTRANS_X]) / matValue[Matrix.MSCALE_X] - (this.txtWid / 2);
				} else if (mTextAlign == Align.RIGHT) {
					this.txtX = ((originX - matValue[Matrix.MTRANS_X]) + widGap) / matValue[Matrix.MSCALE_X] - this.txtWid;
				} else {
					this.txtX = ((originX - matValue[Matrix.MTRANS_X]) - widGap) / matValue[Matrix.MSCALE_X];
				}
			}
		} else if (this.formtype == 1) // checkbox
		{
			// The checked box bitmap is fitted here with fitting always on, while setImgRect
			// passes isImgFitting for the stored box.
			if (mCurImg != null && mCheckStatus == 1) {
				RectF fitRect = MAPCommonAPI.calcFittingRect(rect, mCurImg.getWidth(), mCurImg.getHeight(), true);
				curRC.set(0, 0, mCurImg.getWidth(), mCurImg.getHeight());
				canvas.drawBitmap(mCurImg, curRC, fitRect, null);

				setImgRect();
			}
		}

		// The background is painted only for interactive editing, never during PDF calculation,
		// printing or view-only display.
		if (bCalPDF == false && bPrint == false && mViewOnly == false) {
			// With MAPConfig.isParentYN on, the config fill colour applies regardless of
			// isFillColor. Otherwise custom ARGB values apply only when all four differ from -1;
			// if not, the MAPConfig defaults are used.
			if (MAPConfig.isParentYN()) {
				itemPaint.setARGB(Color.alpha(MAPConfig.getFormFillColor()), Color.red(MAPConfig.getFormFillColor()),
						Color.green(MAPConfig.getFormFillColor()), Color.blue(MAPConfig.getFormFillColor()));
			} else {
				if (isFillColor == true) {
					if (mFillRGB_A != -1 && mFillRGB_R != -1 && mFillRGB_G != -1 && mFillRGB_B != -1)
						itemPaint.setARGB(mFillRGB_A, mFillRGB_R, mFillRGB_G, mFillRGB_B);
					else
						itemPaint.setARGB(Color.alpha(MAPConfig.getFormFillColor()),
								Color.red(MAPConfig.getFormFillColor()), Color.green(MAPConfig.getFormFillColor()),
								Color.blue(MAPConfig.getFormFillColor()));
				} else {
					if (mUnFillRGB_A != -1 && mUnFillRGB_R != -1 && mUnFillRGB_G != -1 && mUnFillRGB_B != -1)
						itemPaint.setARGB(mUnFillRGB_A, mUnFillRGB_R, mUnFillRGB_G, mUnFillRGB_B);
					else
						itemPaint.setARGB(Color.alpha(MAPConfig.getFormUnFillColor()),
								Color.red(MAPConfig.getFormUnFillColor()), Color.green(MAPConfig.getFormUnFillColor()),
								Color.blue(MAPConfig.getFormUnFillColor()));
				}
			}
			// Same corner-radius rule as the signing outline, applied to the unscaled field size.
			float r = 10;
			if (this.wid < 30)
				r = (float) this.wid / 3.5f;
			float r2 = 10;
			if (this.hgt < 30)
				r2 = (float) this.hgt / 3.5f;
			r = (r > r2 ? r2 : r);
			canvas.drawRoundRect(rect, r * matValue[Matrix.MSCALE_X], r * matValue[Matrix.MSCALE_X], itemPaint);
		}

		// Drawn after the background so the bubble stays on top of it.
		if (bCalPDF == false && isSpeechBubble == true) {
			drawSpeechBubble(canvas, matValue);
		}
	}

	/**
	 * Allocates fresh paints and a fresh path, then builds the triangle and balloon around the
	 * given screen point; drawSpeechBubble relies on these being set.
	 */
	private void prepareBalloonPaint(RectF rect) {
		trianglePath = new Path();
		balloonTextRect = new RectF();
		balloonTextPoint = new PointF();

		trianglePaint = new Paint();
		trianglePaint.setAntiAlias(true);
		trianglePaint.setColor(Color.BLACK);

		rectPaint = new Paint();
		rectPaint.setDither(true);
		rectPaint.setAntiAlias(true);
		rectPaint.setColor(Color.BLACK);

		balloonTextPaint = new Paint();
		balloonTextPaint.setDither(true);
		balloonTextPaint.setAntiAlias(true);
		balloonTextPaint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL));
		balloonTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		balloonTextPaint.setColor(Color.WHITE);
		balloonTextPaint.setTextSize(17);

		drawTriangle(rect.centerX(), rect.centerY());
		drawBalloon(rect.centerX(), rect.centerY());
	}

	/**
	 * The path starts at the centre and moves up-left by (12.5, 21.65), right by 25, then down by
	 * (-12, 21.65), ending about half a pixel right of the start, followed by one more up-left
	 * segment. Sizes are in unscaled screen pixels.
	 */
	private void drawTriangle(float centerX, float centerY) {
		trianglePath.moveTo(centerX, centerY);
		trianglePath.rLineTo(-TriangleSize * (float) Math.cos(radian_of_triangle),
				-TriangleSize * (float) Math.sin(radian_of_triangle));
		trianglePath.rLineTo(TriangleSize, 0);
		trianglePath.rLineTo(-TriangleSize / 2, TriangleSize * (float) Math.sin(radian_of_triangle));
		trianglePath.rLineTo(-TriangleSize * (float) Math.cos(radian_of_triangle),
				-TriangleSize * (float) Math.sin(radian_of_triangle));
	}

	/**
	 * The balloon sits above the triangle tip. The offset is truncated to int as (-12, -21), so
	 * triangleHeight is 21. The rectangle is as wide as the caption and sy tall, centred on
	 * centreX, with its bottom 21 above the centre and 10 pixels of padding on every side.
	 */
	private void drawBalloon(float centerX, float centerY) {
		Point balloon = new Point();
		balloon.set((int) centerX, (int) centerY);
		balloon.offset((int) (-TriangleSize * (float) Math.cos(radian_of_triangle)),
				(int) (-TriangleSize * (float) Math.sin(radian_of_triangle)));

		float triangleHeight = centerY - balloon.y;

		double balloonWidth = Math.ceil(balloonTextPaint.measureText(balloonText));
		float sy = -balloonTextPaint.ascent() + balloonTextPaint.descent();

		float startX = (float) (centerX - (balloonWidth / 2));
		float startY = centerY - triangleHeight - sy;

		balloonTextRect.set(startX - 10, startY - 10, (float) (startX + balloonWidth) + 10, startY + sy + 10); // 간격만큼
																												// 크게 잡아야함
		balloonTextPoint.set(startX, startY + sy - 5); // 글씨가 rect의 제일 아래에 쓰이는 거 방지
	}

	/**
	 * Draws the triangle, then a rounded rectangle with radius 15 page units scaled to screen,
	 * then the white caption over the black shapes.
	 */
	private void drawSpeechBubble(Canvas canvas, float[] matValue) {
		canvas.drawPath(trianglePath, trianglePaint);
		canvas.drawRoundRect(balloonTextRect, 15 * matValue[Matrix.MSCALE_X], 15 * matValue[Matrix.MSCALE_X], rectPaint);
		canvas.drawText(balloonText, balloonTextPoint.x, balloonTextPoint.y, balloonTextPaint);
	}

	protected void showSpeechBubble() {
		isSpeechBubble = true;
	}

	protected boolean isSpeechBubble() {
		return isSpeechBubble;
	}

	protected void hideSpeechBubble() {
		isSpeechBubble = false;
	}

	/**
	 * isFillColor selects which colour set DrawItem uses for the background; the ARGB fields use
	 * -1 to mean unset.
	 */
	protected boolean isFillColor = true;
	private int mFillRGB_A = -1;
	private int mFillRGB_R = -1;
	private int mFillRGB_G = -1;
	private int mFillRGB_B = -1;

	private int mUnFillRGB_A = -1;
	private int mUnFillRGB_R = -1;
	private int mUnFillRGB_G = -1;
	private int mUnFillRGB_B = -1;

	/**
	 * The components reach Paint.setARGB unchanged, and any -1 makes DrawItem fall back to the
	 * MAPConfig colour.
	 */
	public void setForm_FillColor(int a, int r, int g, int b) {
		mFillRGB_A = a;
		mFillRGB_R = r;
		mFillRGB_G = g;
		mFillRGB_B = b;
	}

	public void setForm_UnFillColor(int a, int r, int g, int b) {
		mUnFillRGB_A = a;
		mUnFillRGB_R = r;
		mUnFillRGB_G = g;
		mUnFillRGB_B = b;
	}
}

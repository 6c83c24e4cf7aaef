/*
 * Hosts an editor's image, memo and comment-drawing children, draws a white page with a black
 * border behind them, and pans and zooms that page. drawEditableCanvasView fills the children
 * either from a single bitmap or from the "items" list of the edit JSON, and on every path ends by
 * making sure a comment canvas exists and starting its draw thread. onDraw rebuilds the base
 * view's destination rectangle on each call so that it keeps the component's aspect ratio. It then
 * applies the zoom set through setCanvasScale and the pan built up by onTouchEvent. A touch move
 * leaves a pending delta in mX/mY, which the next onDraw applies once and then clears.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import oz.main.OZStorage;

public class AEditableCanvasView extends AEditableFrameLayout {
	public final int EDITABLE_MODE_ZOOM = 10003;
	public final int EDITABLE_MODE_DRAG = 10004;
	/**
	 * m_translateX/Y are pan offsets in screen pixels, applied as a negative translation and
	 * clamped in onDraw to the range 0 to scale*w - w.
	 */
	public float m_scaleFactor, m_translateX, m_translateY;
	/**
	 * Component size, used only in onDraw to keep the page's aspect ratio.
	 */
	float m_compWidth, m_compHeight;
	private GestureDetector mGestureDetector;
	private ScaleGestureDetector mScaleDetector;
	/**
	 * mX/mY hold the drag delta from the last accepted move; m_oldX/m_oldY hold the drag origin;
	 * m_old_scaleFactor is the scale at the last onDraw, kept so the pan can be corrected for zoom
	 * changes.
	 */
	private float mX, mY, m_oldX, m_oldY, m_old_scaleFactor;
	private static final float TOUCH_TOLERANCE = 4;
	/**
	 * Icon height times 1.5, used as the margin around the page so tracker handles fit outside it;
	 * it stays 0 if the asset cannot be opened.
	 */
	private float m_trackerIconSize;
	private boolean isFirst;
	/**
	 * Reused across onDraw calls so no Paint is allocated per frame.
	 */
	private Paint mTempPaint;
	ACanvasCommentView m_commentCanvas;

	public AEditableCanvasView(Context context, AEditableBaseView parent, float width, float height) {
		super(context, parent);

		isFirst = true;
		m_scaleFactor = 1.0f;
		m_old_scaleFactor = 1.0f;
		mTempPaint = new Paint();

		m_compWidth = width;
		m_compHeight = height;

		try {
			m_trackerIconSize = OZStorage.getDrawable(getResources().getAssets().open(OZStorage.getImagePath("resource/tracker_rotate@2x.png"))).getIntrinsicHeight();
			m_trackerIconSize *= 1.5f;
		} catch (IOException e) {
			e.printStackTrace();
		}

		mGestureDetector = new GestureDetector(context, new AEditableCanvasView$OZGestureListener(this), null, false);
		mScaleDetector = new ScaleGestureDetector(context, new AEditableCanvasView$OZScaleListener(this));

		// A ViewGroup skips onDraw by default; without this the page and the pan/zoom transform
		// are never drawn.
		this.setWillNotDraw(false);
	}

	public void addCanvasImageView(ACanvasImageView view) {
		// Tracker children are dropped before the new view is added, so the tracker created below
		// is the one bound to this view.
		for(int i = 0; i < getChildCount(); ++i) {
			if(getChildAt(i) instanceof ACanvasTrackerView) {
				removeViewAt(i);
			}
		}

		addView(view);
		if(m_commentCanvas != null) {
			m_commentCanvas.bringToFront();
		}
		// The tracker is added after the comment canvas is raised, so it lies above the comments.
		addView(new ACanvasTrackerView(getContext(), view), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		getBaseView().repaint();
	}

	public void addCanvasMemoView(ACanvasMemoView view) {
		for(int i = 0; i < getChildCount(); ++i) {
			if(getChildAt(i) instanceof ACanvasTrackerView) {
				removeViewAt(i);
			}
		}

		// A recorded size of 0 means onDraw has not stored this view's size yet, so MATCH_PARENT
		// is used; after that the memo and its tracker get the explicit size.
		int _width = (getBaseView().getEditableViewWidth() == 0) ? ViewGroup.LayoutParams.MATCH_PARENT : getBaseView().getEditableViewWidth();
		int _height = (getBaseView().getEditableViewHeight() == 0) ? ViewGroup.LayoutParams.MATCH_PARENT : getBaseView().getEditableViewHeight();

		addView(view, new FrameLayout.LayoutParams(_width, _height));
		if(m_commentCanvas != null) {
			m_commentCanvas.bringToFront();
		}

		ACanvasTrackerView trackerView = new ACanvasTrackerView(getContext(), view);
		addView(trackerView, new FrameLayout.LayoutParams(_width, _height));
		trackerView.bringToFront();
		getBaseView().repaint();
	}

	/**
	 * Wraps the bitmap in a controller, registers it as the current image and in the controller
	 * list, then adds its view with a tracker.
	 */
	public void addEditableImageView(Bitmap image) {
		getBaseView().m_ctrlImage = new AControllerImage(getContext(), image, getBaseView());
		getBaseView().m_ctrlArrayList.add(getBaseView().m_ctrlImage);
		addCanvasImageView(getBaseView().m_ctrlImage.getImageView());
	}

	/**
	 * Back key events are consumed here and never passed on.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			return true;

		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * Renders this view into a bitmap the size of the destination rectangle; translating by
	 * -left/-top moves the page to the bitmap origin. onDraw must have built a non-empty rectangle
	 * first, since createBitmap rejects zero sizes.
	 */
	public Bitmap drawCanvas() {
		Bitmap bitmap = Bitmap.createBitmap((int) getBaseView().getDstRect().width(), (int) getBaseView().getDstRect().height(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.translate(-getBaseView().getDstRect().left, -getBaseView().getDstRect().top);
		draw(canvas);
		return bitmap;
	}

	/**
	 * With no edit JSON, only the bitmap (if any) is added. Saved items are restored only for edit
	 * type 2 with camera type 0. Non-object entries and unknown types are skipped, and a JSON
	 * error stops at that entry, keeping the items already added.
	 */
	public void drawEditableCanvasView(Bitmap currentBitmap) {
		if((getBaseView().getICImagePickerWnd().getEditJSON() == null)
				|| getBaseView().getICImagePickerWnd().getEditJSON().isEmpty()) {

			if(currentBitmap != null) {
				addEditableImageView(currentBitmap);
			}

		} else {
			// 편집 영역 데이터가 있는 경우 Json 데이터를 파싱해서 처리함.
			if ((getBaseView().getICImagePickerWnd().getEditType() == 2)
					&& (getBaseView().getICImagePickerWnd().getCameraType() == 0)) {
				try {
					JSONObject jsonObject = new JSONObject(getBaseView().getICImagePickerWnd().getEditJSON().trim());

					if(jsonObject.get("items") instanceof JSONArray) {
						JSONArray jsonArray = (JSONArray) jsonObject.get("items");

						for(int i = 0; i < jsonArray.length(); ++i) {
							Object jsonDataObject = jsonArray.get(i);
							if(jsonDataObject instanceof JSONObject) {
								JSONObject jsonData = (JSONObject) jsonDataObject;

								String imageType = jsonData.getString("type");
								if(imageType.equalsIgnoreCase("image")) {
									getBaseView().m_ctrlImage = new AControllerImage(getContext(), jsonData, getBaseView());
									getBaseView().m_ctrlArrayList.add(getBaseView().m_ctrlImage);
									getBaseView().m_imageEditor_middle_Layout.addCanvasImageView(getBaseView().m_ctrlImage.getImageView());

								} else if(imageType.equalsIgnoreCase("memo")) {
									getBaseView().m_ctrlMemo = new AControllerMemo(getContext(), jsonData, getBaseView());
									getBaseView().m_ctrlArrayList.add(getBaseView().m_ctrlMemo);
									getBaseView().m_imageEditor_middle_Layout.addCanvasMemoView(getBaseView().m_ctrlMemo.getMemoView());

								} else if(imageType.equalsIgnoreCase("comment")) {
									// The comment canvas is created only for the first comment
									// item; later comment items only add paths to it.
									if(m_commentCanvas == null) {
										m_commentCanvas = getCommantView();
										m_commentCanvas.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
										addView(m_commentCanvas);
									}

									m_commentCanvas.createCommentPath(jsonData);
								}
							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// Runs on every path, so the draw thread starts even when no comment item was restored.
		if(m_commentCanvas == null) {
			m_commentCanvas = getCommantView();
			m_commentCanvas.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			addView(m_commentCanvas);
		}

		m_commentCanvas.initDrawThread();
		m_commentCanvas.startDrawThread();
	}

	public float getCanvasOldScale() {
		return m_old_scaleFactor;
	}

	public float getCanvasScale() {
		return m_scaleFactor;
	}

	public ACanvasCommentView getCommantView() {
		return new ACanvasCommentView(getContext(), getBaseView());
	}

	/**
	 * Maps a touch in view pixels to page coordinates by adding the pan and dividing by the scale,
	 * e.g. x=100, m_translateX=50, scale 2 gives 75.
	 */
	public Point getScaledTouch(float x, float y) {
		return new Point((int) ((x + m_translateX) / getCanvasScale()), (int) ((y + m_translateY) / getCanvasScale()));
	}

	protected void onDraw(Canvas canvas) {
		// The size is stored once, when the view first has a non-zero size; addCanvasMemoView
		// relies on it.
		if(getWidth() != 0 && getHeight() != 0 && isFirst) {
			getBaseView().setEditableViewHeight(getHeight());
			getBaseView().setEditableViewWidth(getWidth());
			isFirst = false;
		}

		float BT_SIZE = getBaseView().getBottomBar().getHeight();
		float BORDER_OFFSET = m_trackerIconSize;
		float w = getBaseView().getEditableViewWidth();
		// Twice the bottom bar height is removed, and the rectangle is shifted down by one bar
		// height below, leaving a bar-sized band above and below the page.
		float h = getBaseView().getEditableViewHeight() - BT_SIZE * 2;
		float canvasWidth = m_compWidth;
		float canvasHeight = m_compHeight;

		getBaseView().createDstRect();
		getBaseView().getDstRect().set(0, 0, w, h);

		// Aspect ratios are compared by cross-multiplying. E.g. w=1000, h=1500 with an 800x600
		// component gives 600000 < 1200000, so top=(1500-750)/2=375 and bottom=1125.
		if (w * canvasHeight < h * canvasWidth) {		// 이미지 가로가 길다(가로를 딱 맞춰야 함)
			getBaseView().getDstRect().top = (h - w * canvasHeight / canvasWidth) / 2;
			getBaseView().getDstRect().bottom -= getBaseView().getDstRect().top;
			// The width loses room for tracker icons on both sides, and the height shrinks by the
			// same ratio so the aspect ratio is kept.
			float rWidth = getBaseView().getDstRect().width() - BORDER_OFFSET * 2 - AEditableConst$Size.EDITABLE_GAP_10;
			float scale = rWidth / getBaseView().getDstRect().width();
			float GAP = (getBaseView().getDstRect().height() - (getBaseView().getDstRect().height() * scale)) / 2;
			getBaseView().getDstRect().top += GAP;
			getBaseView().getDstRect().bottom -= GAP;
			getBaseView().getDstRect().left += BORDER_OFFSET + AEditableConst$Size.EDITABLE_GAP_5;
			getBaseView().getDstRect().right -= BORDER_OFFSET + AEditableConst$Size.EDITABLE_GAP_5;
		} else {									// 이미지 세로가 길다(세로를 딱 맞춰야 함)
			getBaseView().getDstRect().left = (w - h * canvasWidth / canvasHeight) / 2;
			getBaseView().getDstRect().right -= getBaseView().getDstRect().left;
			float rHeight = getBaseView().getDstRect().height() - BORDER_OFFSET * 2 - AEditableConst$Size.EDITABLE_GAP_10;
			float scale = rHeight / getBaseView().getDstRect().height();
			float GAP = (getBaseView().getDstRect().width() - (getBaseView().getDstRect().width() * scale)) / 2;
			getBaseView().getDstRect().left += GAP;
			getBaseView().getDstRect().right -= GAP;
			getBaseView().getDstRect().top += BORDER_OFFSET + AEditableConst$Size.EDITABLE_GAP_5;
			getBaseView().getDstRect().bottom -= BORDER_OFFSET + AEditableConst$Size.EDITABLE_GAP_5;
		}

		getBaseView().getDstRect().top += BT_SIZE;
		getBaseView().getDstRect().bottom += BT_SIZE;
		// Ratio of the base view's canvas width to the page width on screen.
		getBaseView().m_canvasW = getBaseView().getCanvasWidth() / getBaseView().getDstRect().width();

		// Keeps the page centre fixed when the scale changes. E.g. left=100, width=800, scale 1 to
		// 2: m_translateX grows by 400+100=500, and the centre at 500 maps to 2*500-500=500.
		m_translateX += ((getBaseView().getDstRect().right - getBaseView().getDstRect().left) * (getCanvasScale() - getCanvasOldScale())) / 2 + getBaseView().getDstRect().left * (getCanvasScale() - getCanvasOldScale());
		m_translateY += ((getBaseView().getDstRect().bottom - getBaseView().getDstRect().top) * (getCanvasScale() - getCanvasOldScale())) / 2 + getBaseView().getDstRect().top * (getCanvasScale() - getCanvasOldScale());

		// At scale 1 or less there is nothing to pan; above 1 the drag delta is subtracted so the
		// content follows the finger.
		if(getCanvasScale() <= 1) {
			m_translateX = 0;
			m_translateY = 0;
		} else {
			m_translateX -= mX;
			m_translateY -= mY;
		}
		// Cleared so each move delta is applied exactly once.
		mX = 0;
		mY = 0;

		// Clamped so the scaled content never shows past its edges, e.g. scale 2 with w=1000
		// allows 0 to 1000.
		if (m_translateX <= 0) {
			m_translateX = 0;
		} else if (m_translateX >= m_scaleFactor * w - w) {
			m_translateX = m_scaleFactor * w - w;
		}

		if (m_translateY <= 0) {
			m_translateY = 0;
		} else if (m_translateY >= m_scaleFactor * h - h) {
			m_translateY = m_scaleFactor * h - h;
		}

		// Translating before scaling gives screen = scale*p - translate, the inverse of
		// getScaledTouch.
		canvas.translate(-m_translateX, -m_translateY);
		canvas.scale(getCanvasScale(), getCanvasScale());
		// Recorded so the next onDraw corrects the pan only for later scale changes.
		setCanvasOldScale(getCanvasScale());

		Paint paint = mTempPaint;
		paint.reset();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		canvas.drawRect(getBaseView().getDstRect(), paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(AEditableConst$Size.EDITABLE_GAP_1);
		// The outline is grown by half the stroke width so the stroke lies just outside the white
		// fill.
		canvas.drawRect(getBaseView().getDstRect().left - AEditableConst$Size.EDITABLE_GAP_1 / 2.0f, getBaseView().getDstRect().top - AEditableConst$Size.EDITABLE_GAP_1 / 2.0f, getBaseView().getDstRect().right + AEditableConst$Size.EDITABLE_GAP_1 / 2.0f, getBaseView().getDstRect().bottom + AEditableConst$Size.EDITABLE_GAP_1 / 2.0f, paint);

		super.onDraw(canvas);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Both detectors see every event first. The switch uses getAction() unmasked, so pointer codes
	 * match only for the indexes they encode. Cases that break fall through to record the touch as
	 * the new drag origin.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);

		float x = event.getX();
		float y = event.getY();
		float dx;
		float dy;

		switch (event.getAction()) {
		// In hand mode a pointer-down resets the drag origin; in other modes it is ignored.
		case MotionEvent.ACTION_POINTER_DOWN:
			if (getBaseView().getMode() == AEditableBaseView.MODE_HAND) {
				break;
			}
			return true;

		// second pointer down, reported with its pointer index in the action
		case MotionEvent.ACTION_POINTER_2_DOWN:
			if ((event.getPointerCount() >= 2) && (getBaseView().getMode() == AEditableBaseView.MODE_COMMENT)) {
				break;
			}
			return true;

		case MotionEvent.ACTION_DOWN:
			break;

		// The pointer at index 1 becomes the drag origin, so the pan does not jump to the
		// remaining finger.
		case MotionEvent.ACTION_POINTER_UP:
			m_oldX = event.getX(1);
			m_oldY = event.getY(1);
			return true;

		case MotionEvent.ACTION_MOVE:
			dx = Math.abs(x - m_oldX);
			dy = Math.abs(y - m_oldY);

			// Moves under 4 px on both axes keep the old origin, so small steps add up: from 100,
			// a move to 103 is ignored and a move to 105 gives mX=5.
			if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
				mX = x - m_oldX;
				m_oldX = x;
				mY = y - m_oldY;
				m_oldY = y;

				// Relies on drawEditableCanvasView having created the comment canvas.
				m_commentCanvas.updateSurface();
				invalidate();
				return true;
			}
			return true;

		case MotionEvent.ACTION_UP:
			return true;

		default:
			return true;
		}

		m_oldX = x;
		m_oldY = y;
		return true;
	}

	public void setCanvasOldScale(float scaleFactor) {
		m_old_scaleFactor = scaleFactor;
	}

	/**
	 * Only stores the value; the pan correction happens in the next onDraw, against the old scale.
	 */
	public void setCanvasScale(float scaleFactor) {
		m_scaleFactor = scaleFactor;
	}
}

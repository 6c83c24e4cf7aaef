/*
 * Stand-in for a missing class of the report viewer SDK: the pen layer of the image editor. It
 * draws the saved strokes ({"type":"comment","color":int,"thick":int,"points":[x,y,x,y,...]})
 * and, in comment mode, what the finger draws with the chosen pen. The SDK draws on a thread;
 * here each change is drawn on the next frame.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ACanvasCommentView extends View {

	private static class Stroke {
		final Path path = new Path();
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		Stroke(int color, float thick) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(color);
			paint.setStrokeWidth(thick);
		}
	}

	private final AEditableBaseView baseView;
	private final ArrayList<Stroke> strokes = new ArrayList<>();
	private boolean drawing;

	public ACanvasCommentView(Context context, AEditableBaseView baseView) {
		super(context);
		this.baseView = baseView;
	}

	public void createCommentPath(JSONObject saved) {
		Stroke s = new Stroke(saved.optInt("color"), (float) saved.optDouble("thick", 1));
		JSONArray points = saved.optJSONArray("points");
		for (int i = 0; points != null && i + 1 < points.length(); i += 2) {
			float x = (float) points.optDouble(i);
			float y = (float) points.optDouble(i + 1);
			if (i == 0) {
				s.path.moveTo(x, y);
			} else {
				s.path.lineTo(x, y);
			}
		}
		strokes.add(s);
		updateSurface();
	}

	public void initDrawThread() {
		drawing = false;
	}

	public void startDrawThread() {
		drawing = true;
		updateSurface();
	}

	public void updateSurface() {
		postInvalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!drawing || baseView.getMode() != AEditableBaseView.MODE_COMMENT) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Stroke s = new Stroke(baseView.getSelectedPenColor(), baseView.getSelectedPenThick());
			s.path.moveTo(event.getX(), event.getY());
			strokes.add(s);
		} else if (!strokes.isEmpty()) {
			strokes.get(strokes.size() - 1).path.lineTo(event.getX(), event.getY());
		}
		updateSurface();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Stroke s : strokes) {
			canvas.drawPath(s.path, s.paint);
		}
	}
}

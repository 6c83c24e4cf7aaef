/*
 * Supplies the combo dialog's ListView with one row per entry in the owning window's ComboDatas.
 * Count, item and checked state are read live on each call, so notifyDataSetChanged after a tap
 * redraws the radio marks. Each row is a horizontal layout with wrapping text and a radio button.
 * It is built once by createView and rebound for each position by updateView when recycled. The
 * row position doubles as the item id.
 */
package oz.client.shape.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import oz.main.OZStorage;

class ItemsAdapter extends BaseAdapter {
	/**
	 * Ids used to find the text and radio children again inside a recycled row.
	 */
	private static final int ID_TEXT = 16777201;
	private static final int ID_RADIO = 16777202;

	final ICComboWnd wnd;
	
	ItemsAdapter(ICComboWnd parent)
	{
		wnd = parent;
	}

	private View createView()
	{
		LinearLayout ll = new LinearLayout( wnd.getContext() );
		ll.setPadding(OZStorage.padding_10, 0, OZStorage.padding_10, 0);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		
		StateListDrawable drawables = new StateListDrawable();
		// Unpressed rows keep the layout's existing background, and pressed rows get a solid fill.
		drawables.addState(new int[]{-android.R.attr.state_pressed}, ll.getBackground());
		drawables.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xFFF5D050));
		ll.setBackground(drawables);
			
		TextView tv = new TextView( wnd.getContext() );
		// The children are neither focusable nor clickable, so taps reach the ListView's
		// item-click listener, ICComboWnd.onItemClick.
		tv.setFocusable(false);
		tv.setClickable(false);
		tv.setTextColor(Color.BLACK);
		tv.setId(ID_TEXT);
		tv.setSingleLine(false);
		tv.setGravity(Gravity.CENTER_VERTICAL | wnd.getComponentGravity());
		
		RadioButton btn = new RadioButton( wnd.getContext() );
		btn.setFocusable(false);
		btn.setClickable(false);
		btn.setId(ID_RADIO);
		btn.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		
		// Weight 1 gives the text all width left after the radio button takes its wrap-content
		// width.
		ll.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f) );
		ll.addView(btn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT) );
		
		return ll;
	}

	/**
	 * For a position outside the data, the text becomes null and the radio is unchecked, since the
	 * getters return null and false.
	 */
	private void updateView( View v, int position)
	{
		TextView tv = (TextView)v.findViewById(ID_TEXT);
		if( tv != null )
			tv.setText(wnd.getDatas().getText(position));

		RadioButton btn = (RadioButton)v.findViewById(ID_RADIO);
		if( btn != null )
			btn.setChecked(wnd.getDatas().isSelected(position));
	}

	@Override
	public int getCount() { return wnd.getDatas().size(); }

	@Override
	public Object getItem(int position) { return wnd.getDatas().getData(position); }

	@Override
	public long getItemId(int position) { return position; }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are created only when the ListView has none to recycle. Existing rows are just
		// rebound.
		if(convertView == null){
			convertView = createView();
		}
		
		updateView(convertView, position);
		
		return convertView;
	}
}

/*
 * Shows each OZFileInfo as one simple_list_item_1 row: an inline image tag followed by the name,
 * rendered by Html.fromHtml with the list view's ImageGetter resolving the image source.
 * Directories use source "dicon" and files "ficon".
 */
package oz.main;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class OZFileBrowserListView$DataInfoAdapter extends ArrayAdapter {
	private ArrayList items;

	final OZFileBrowserListView listView;
	public OZFileBrowserListView$DataInfoAdapter(OZFileBrowserListView self, Context context, int textViewResourceId,
			ArrayList items) {
		super(context, textViewResourceId, items);
		listView = self;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		// Recycled rows skip inflation, so text colour, size and layout are reapplied on every
		// call.
		if (v == null)
		{
			LayoutInflater vi = (LayoutInflater) listView.m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(android.R.layout.simple_list_item_1, null);
		}
		
		
		// A null entry returns the row unchanged, which may leave the text of a recycled row
		// showing.
		OZFileInfo o = (OZFileInfo) items.get(position);
		if (o != null)
		{
			String name = o.getName();
			TextView tt = (TextView) v.findViewById(android.R.id.text1);
			// taller rows on higher-density screens
			int height = OZStorage.m_scaledDensity <= 1.0 ? 50 : 50 + (int) (OZStorage.m_scaledDensity * 15.0f);
			// At scaled density 2.0 the height is 50 + 30 = 80 px; at 1.0 or below it stays 50.
			tt.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height, Gravity.LEFT | Gravity.CENTER_VERTICAL));
			if (tt != null)
			{				
				String icon;
				OZFileBrowserListView$ImageGetter imgGetter;

				tt.setTextColor(Color.BLACK);
				tt.setTextSize(12);
				
				if (((OZFileInfo)items.get(position)).isDirectory())
				{
					// Both branches build the same getter type; only the image source key differs.
					icon = "<img src=\"dicon\" /> " + name;
					imgGetter = new OZFileBrowserListView$ImageGetter(listView);
				}
				else
				{
					icon = "<img src=\"ficon\" /> " + name;
					imgGetter = new OZFileBrowserListView$ImageGetter(listView);
				}
				tt.setText(Html.fromHtml(icon, imgGetter, null));
			}
		}
		return v;
	}
}

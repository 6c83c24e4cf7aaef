package com.WellaVik.mVaccine.b2b2c.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.WellaVik.mVaccine.b2b2c.LogTags;
import com.WellaVik.mVaccine.b2b2c.util.RootCheckThread;

import java.util.Map;

// Rows of the scan result list: the app, the threat and a check box that puts the row into the fragment's selection.
final class ResultAdapter extends BaseAdapter {
	final UiScanResultFragment fragment;

	ResultAdapter(UiScanResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.results == null ? 0 : fragment.results.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	void checkAllItems(boolean checked) {
		fragment.selected.clear();
		if (checked) {
			fragment.selected.addAll(fragment.results);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScanResultViewHolder holder;
		if (convertView == null) {
			Context context = parent.getContext();
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			holder = new ScanResultViewHolder(this);
			holder.checkBox = new CheckBox(context);
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			holder.titleView = new TextView(context);
			holder.summaryView = new TextView(context);
			texts.addView(holder.titleView);
			texts.addView(holder.summaryView);
			row.addView(holder.checkBox);
			row.addView(texts);
			row.setTag(holder);
			convertView = row;
		} else {
			holder = (ScanResultViewHolder) convertView.getTag();
		}
		final Map item = (Map) getItem(position);
		holder.titleView.setText(String.valueOf(item.get(LogTags.getLogTag(""))));
		holder.summaryView.setText(String.valueOf(item.get(RootCheckThread.getRootTag((Object) ""))));
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setChecked(fragment.selected.contains(item));
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				if (checked && !fragment.selected.contains(item)) {
					fragment.selected.add(item);
				} else if (!checked) {
					fragment.selected.remove(item);
				}
			}
		});
		return convertView;
	}
}

/*
 * Stand-in for a missing class of the report viewer SDK: the list rows of a radio component's
 * dialog, one radio button per visible option, greyed when disabled.
 */
package oz.client.shape.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import java.util.ArrayList;

class RadioItemAdapter extends BaseAdapter {

	private final ICRadioWnd owner;
	private final RadioGroup group;

	RadioItemAdapter(ICRadioWnd owner, RadioGroup group) {
		this.owner = owner;
		this.group = group;
	}

	RadioGroup getOriginalItems() {
		return group;
	}

	/** The options as listed; hidden options are left out by getCount and getItem. */
	RadioGroup getItems() {
		return group;
	}

	private ArrayList<RadioData> visible() {
		ArrayList<RadioData> list = new ArrayList<>();
		for (int i = 0; i < group.size(); i++) {
			if (group.get(i).isVisible()) {
				list.add(group.get(i));
			}
		}
		return list;
	}

	@Override
	public int getCount() {
		return visible().size();
	}

	@Override
	public Object getItem(int position) {
		return visible().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RadioData data = (RadioData) getItem(position);
		RadioButton row = convertView instanceof RadioButton ? (RadioButton) convertView : new RadioButton(owner.getContext());
		row.setText(data.text);
		row.setChecked(data.isSelected());
		row.setClickable(false);
		row.setFocusable(false);
		row.setTextColor(data.isEnable() ? Color.BLACK : 0xffcccccc);
		return row;
	}
}

/*
 * Holds one combo-box parameter whose shown labels and stored values sit in parallel arrays. The
 * constructor splits the value argument into display items and getText() into value items, both on
 * the literal "$OZ$". It picks the initial index by matching listValue among the value items.
 * getView builds the row, a title plus a spinner, once and caches it, and getValue later maps the
 * spinner's position back into the value items.
 */
package oz.viewer.ui.main.overlay;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.regex.Pattern;

class AParameterManager$ParameterComboBoxData extends AParameterManager$ParameterData {
    final AParameterManager parameterManager;

    /**
     * View id used to find this spinner again inside the row.
     */
    public int BTN_ID_SPINNER = 10000;

    private LinearLayout mView;
    private String[] mItems;
    private String[] mValueItems;
    private int mSelection;

    public AParameterManager$ParameterComboBoxData(AParameterManager parameterManager, String nodeID, String label, String value, String items, int labelWidth, String listValue) {
        super(parameterManager.getContext(), TYPE_COMBOBOX, nodeID, label, items, labelWidth);
        this.parameterManager = parameterManager;

        // A non-null empty listValue puts an empty entry first in both arrays, and getSelection
        // then matches it at index 0. A null listValue adds no entry and yields -1.
        boolean hasEmptyItem = false;
        if (listValue != null && listValue.isEmpty())
            hasEmptyItem = true;

        mItems = Split(value, "$OZ$", hasEmptyItem);
        mValueItems = Split(getText(), "$OZ$", hasEmptyItem);

        mSelection = getSelection(listValue);

    }

    /**
     * Splits on the whole delimiter string and drops empty tokens. "a$OZ$b"
     * gives {"a","b"}, or {"","a","b"} with hasEmptyItem.
     */
    private String[] Split(String data, String delimiter, boolean hasEmptyItem) {
        ArrayList<String> result = new ArrayList<String>();
        if (hasEmptyItem)
            result.add("");
        // Pattern.quote is needed because $ is a regex metacharacter for split.
        for (String item : data.split(Pattern.quote(delimiter))) {
            if (!item.isEmpty())
                result.add(item);
        }
        return result.toArray(new String[result.size()]);
    }

    /**
     * Returns the first matching index, or -1 when data is null or absent.
     */
    private int getSelection(String data) {
        for (int i = 0; i < mValueItems.length; i++) {
            if (mValueItems[i].equals(data)) {
                return i;
            }
        }

        return -1;
    }

    private Spinner getSpinner() {
        Spinner spinner = new Spinner(parameterManager.getContext());
        spinner.setId(BTN_ID_SPINNER);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(parameterManager.getContext(), android.R.layout.simple_spinner_item, mItems);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // The drop down view
        spinner.setAdapter(spinnerArrayAdapter);

        spinner.setPadding(AOverlayUtil.getDP10(), AOverlayUtil.getDP10(), AOverlayUtil.getDP10(), AOverlayUtil.getDP10());
        spinner.setSelection(mSelection);
        return spinner;
    }

    @Override
    public View getFocusView() {
        return getView().findViewById(BTN_ID_SPINNER);
    }

    public int getSelectedItemPosition() {
        // Calls getView, so the row is built on first use if it does not exist yet.
        return ((Spinner) getView().findViewById(BTN_ID_SPINNER)).getSelectedItemPosition();
    }

    /**
     * Positions outside the value items give "": for example -1 with nothing selected, or index 2
     * when three labels face two values.
     */
    public String getSelectedItemValue() {
        int i = getSelectedItemPosition();
        return i >= 0 && i < mValueItems.length ? mValueItems[i] : "";
    }

    @Override
    public String getTag() {
        return getKey();
    }

    @Override
    public String getValue() {
        return getSelectedItemValue();
    }

    @Override
    public View getView() {
        if (mView == null) {
            mView = new LinearLayout(parameterManager.getContext());
            mView.setOrientation(LinearLayout.HORIZONTAL);
            mView.setGravity(Gravity.CENTER_VERTICAL);
            mView.setPadding(AOverlayUtil.getDP20(), 0, 0, 0);

            mView.addView(getTitleView(parameterManager.getContext()));
            int w = getMeasuredWidth() + AOverlayUtil.getDP20();

            mView.addView(getSpinner(), new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT));

        }

        return mView;
    }
}

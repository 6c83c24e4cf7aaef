/*
 * Creates an empty horizontal spacer that asks a vertical parent for a weight 4 share of its
 * height.
 */
package kr.co.dorvanix.coremis.keyboard.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class CEmptyLayout extends LinearLayout
{
    public CEmptyLayout(Context context)
    {
        super(context);
        this.initLayout();
    }

    public CEmptyLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.initLayout();
    }

    private void initLayout()
    {
        // The keyboard views replace these params right after construction with their own weight 4
        // params.
        LinearLayout.LayoutParams mainLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        mainLayoutParam.weight = 4;

        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setLayoutParams(mainLayoutParam);
    }
}

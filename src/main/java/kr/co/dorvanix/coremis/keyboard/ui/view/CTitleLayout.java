/*
 * Builds a centered title bar with a single-line title label between two hidden side labels, and
 * setTitle writes the title label's text. The side labels are GONE, so they take no space, and the
 * title label with weight 6 gets the whole width less its 5 px side margins.
 */
package kr.co.dorvanix.coremis.keyboard.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.dorvanix.coremis.system.DrawableLoader;

public class CTitleLayout extends LinearLayout
{
    private TextView titleView;

    public CTitleLayout(Context context)
    {
        super(context);
        this.initLayout();
    }

    public CTitleLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.initLayout();
    }

    public void setTitle(String title)
    {
        // titleView is created in initLayout, which both constructors call, so it already exists
        // when a caller reaches this method.
        this.titleView.setText(title);
    }

    private void initLayout()
    {
        // Height 0 with weight 1; the keyboard views replace these params with their own weight 1
        // params after construction.
        LinearLayout.LayoutParams mainLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        mainLayoutParam.weight = 1;

        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setLayoutParams(mainLayoutParam);
        this.setGravity(Gravity.CENTER);
        this.setBackgroundDrawable(DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_fun_top_bg.9.png"));
        
        // Laying out
        TextView leftTextView = new TextView(super.getContext());
        LinearLayout.LayoutParams leftViewHParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        leftViewHParam.weight = 2;
        leftTextView.setLayoutParams(leftViewHParam);
        leftTextView.setGravity(Gravity.CENTER);
        // GONE views are left out of the weight sum, so this weight 2 holds no space unless the
        // label is made visible; with both side labels shown, the widths would split 2:6:2.
        leftTextView.setVisibility(View.GONE);
        leftTextView.setText("test");

        TextView rightTextView = new TextView(super.getContext());
        LinearLayout.LayoutParams rightViewHParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        rightViewHParam.weight = 2;
        rightTextView.setLayoutParams(rightViewHParam);
        rightTextView.setGravity(Gravity.CENTER);
        rightTextView.setVisibility(View.GONE);
        rightTextView.setText("test");

        this.titleView = new TextView(super.getContext());
        LinearLayout.LayoutParams titleViewHParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        titleViewHParam.weight = 6;
        titleViewHParam.leftMargin = 5;
        titleViewHParam.rightMargin = 5;
        titleViewHParam.topMargin = 5;
        this.titleView.setLayoutParams(titleViewHParam);
        this.titleView.setTextColor(Color.parseColor("#000000"));//black 지정
        this.titleView.setGravity(Gravity.CENTER);
        this.titleView.setBackgroundDrawable(DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_bg_edit_text.9.png"));
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        this.titleView.setText("");
        // With a single line and end ellipsis, a title too long for the label is cut off and ends
        // in an ellipsis instead of wrapping.
        this.titleView.setSingleLine(true);
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);

        // Add to parent
        this.addView(leftTextView);
        this.addView(this.titleView);
        this.addView(rightTextView);
    }
}

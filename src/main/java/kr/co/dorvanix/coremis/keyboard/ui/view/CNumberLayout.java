/*
 * Builds a numeric keypad view stacked top to bottom as spacer, title bar, display bar and key
 * body, with height weights 4, 1, 1 and 4. The key body has four rows: two of four keys, one of
 * two keys followed by two blank filler cells, and a last row of three function keys. Ordinary
 * keys go into keyList in row order, the display's function key and the last row's keys go into
 * funList, and the first three rows go into realignList.
 */
package kr.co.dorvanix.coremis.keyboard.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import kr.co.dorvanix.coremis.system.DebugLog;
import kr.co.dorvanix.coremis.system.DrawableLoader;

public class CNumberLayout extends CBaseKeyboardView
{
	
    public CNumberLayout(Context context)
    {
        super(context);
        this.initLayout();
    }

    public CNumberLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.initLayout();
    }

    private void initLayout()
    {
        DebugLog.log("CNumberLayout::init");
        final RelativeLayout.LayoutParams mainLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        this.setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(mainLayoutParam);
        
        // Laying out
        this.emptyLayout = new CEmptyLayout(super.getContext());
        LinearLayout.LayoutParams emptyHParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        emptyHParam.weight = 4;
        this.emptyLayout.setLayoutParams(emptyHParam);
        
        this.titleLayout = new CTitleLayout(super.getContext());
        LinearLayout.LayoutParams titleHParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        titleHParam.weight = 1;
        this.titleLayout.setLayoutParams(titleHParam);

        this.displayLayout = new CDisplayLayout(super.getContext());
        LinearLayout.LayoutParams displayHParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        displayHParam.weight = 1;
        this.displayLayout.setLayoutParams(displayHParam);
        // Added first, so the display's function key is index 0 of funList, ahead of the three
        // bottom-row keys.
        this.funList.add(this.displayLayout.getFunKeyView());

        // Num Pad
        this.keyBodyLayout = new LinearLayout(super.getContext());
        LinearLayout.LayoutParams keysetLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        // With all four sections shown, the key body gets 4 of 10 height shares; once
        // onSizeChanged sets the spacer to GONE it gets 4 of 6.
        keysetLayoutParam.weight = 4;
        this.keyBodyLayout.setOrientation(LinearLayout.VERTICAL);
        this.keyBodyLayout.setBackgroundDrawable(DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_bg_keypad_char.9.png"));
        this.keyBodyLayout.setLayoutParams(keysetLayoutParam);


        LinearLayout keyRow1 = new LinearLayout(super.getContext());
        LinearLayout.LayoutParams keyRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        keyRowParams.weight = 1;
        // Each row keeps 3 px below it, matching the 3 px right margin that createKeyView gives
        // each key.
        keyRowParams.bottomMargin = 3;
        keyRow1.setOrientation(LinearLayout.HORIZONTAL);
        keyRow1.setGravity(Gravity.CENTER_VERTICAL);
        keyRow1.setLayoutParams(keyRowParams);
        LinearLayout keyRow2 = new LinearLayout(super.getContext());
        keyRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        keyRowParams.weight = 1;
        keyRowParams.bottomMargin = 3;
        keyRow2.setOrientation(LinearLayout.HORIZONTAL);
        keyRow2.setGravity(Gravity.CENTER_VERTICAL);
        keyRow2.setLayoutParams(keyRowParams);
        LinearLayout keyRow3 = new LinearLayout(super.getContext());
        keyRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        keyRowParams.weight = 1;
        keyRowParams.bottomMargin = 3;
        keyRow3.setOrientation(LinearLayout.HORIZONTAL);
        keyRow3.setGravity(Gravity.CENTER_VERTICAL);
        keyRow3.setLayoutParams(keyRowParams);
        LinearLayout keyRow4 = new LinearLayout(super.getContext());
        keyRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        keyRowParams.weight = 1;
        keyRowParams.bottomMargin = 3;
        keyRow4.setOrientation(LinearLayout.HORIZONTAL);
        keyRow4.setGravity(Gravity.CENTER_VERTICAL);
        keyRow4.setLayoutParams(keyRowParams);

        // Rows 1 and 2 each add four keys and row 3 adds two keys then two blanks, so keyList
        // holds ten keys: indices 0 to 3, 4 to 7 and 8 to 9.
        this.addKeyRow(keyRow1, 4, 0);
        this.addKeyRow(keyRow2, 4, 0);
        this.addKeyRow(keyRow3, 4, 2);

        // The bottom row has no blanks; its three keys share the width equally and take funList
        // indices 1 to 3.
        for (int i = 0; i < 3; ++i)
        {
            ImageView funKey = this.createKeyView(1);
            this.funList.add(funKey);
            keyRow4.addView(funKey);
        }

        // Only rows built by addKeyRow are listed here; row 4 has no blank cells.
        this.realignList.add(keyRow1);
        this.realignList.add(keyRow2);
        this.realignList.add(keyRow3);

        // Rows are added top to bottom with weight 1 each, so each gets a quarter of the key
        // body's height, less the bottom margins.
        this.keyBodyLayout.addView(keyRow1);
        this.keyBodyLayout.addView(keyRow2);
        this.keyBodyLayout.addView(keyRow3);
        this.keyBodyLayout.addView(keyRow4);

        // Add to main view
        this.addView(this.emptyLayout);
        this.addView(this.titleLayout);
        this.addView(this.displayLayout);
        this.addView(this.keyBodyLayout);
        
        DebugLog.log("CNumberLayout::init - DONE!!!");
    }




}

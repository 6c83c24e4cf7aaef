/*
 * Builds a QWERTY keyboard view stacked as spacer, title bar, display bar and key body, with
 * height weights 4, 1, 1 and 5. The key body holds five rows: three character rows, a row with
 * shiftKey, a nested run of character keys and backKey, and a bottom row whose wide key is tagged
 * "SPACE". Character keys and the space key go into keyList. The display's function key and the
 * other row keys go into funList, and every row filled by addKeyRow goes into realignList. Each
 * row's weights add up to 11, so the columns line up across rows.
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

/**
 * QWERTY 키보드 Layout
 */
public class CQwertyLayout extends CBaseKeyboardView
{

    public CQwertyLayout(Context context)
    {
        super(context);
        initLayout();
    }

    public CQwertyLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initLayout();
    }

    /**
     * 초기화
     */
    private void initLayout()
    {
        DebugLog.log("CQwertyLayout::init");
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
        // Added first, so the display's function key takes index 0 of funList, ahead of shiftKey
        // and backKey at 1 and 2.
        this.funList.add(this.displayLayout.getFunKeyView());

        // Key Pad
        this.keyBodyLayout = new LinearLayout(super.getContext());
        LinearLayout.LayoutParams keysetLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        // The key body gets 5 of 11 height shares while the spacer takes up space, and 5 of 7 once
        // the spacer is GONE.
        keysetLayoutParam.weight = 5;
        this.keyBodyLayout.setOrientation(LinearLayout.VERTICAL);
        this.keyBodyLayout.setBackgroundDrawable(DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_bg_keypad_char.9.png"));
        this.keyBodyLayout.setLayoutParams(keysetLayoutParam);

        LinearLayout keyRow1 = new LinearLayout(super.getContext());
        LinearLayout.LayoutParams keyRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        keyRowParams.weight = 1;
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
        
        LinearLayout keyRowMid = new LinearLayout(super.getContext());
        // keyRowMid sits horizontally inside row 4, so its params give it zero width and weight 8
        // rather than zero height.
        keyRowParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        keyRowParams.weight = 8;
        keyRowMid.setOrientation(LinearLayout.HORIZONTAL);
        keyRowMid.setGravity(Gravity.CENTER_VERTICAL);
        keyRowMid.setLayoutParams(keyRowParams);

        LinearLayout keyRowSpacebar = new LinearLayout(super.getContext());
        keyRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        keyRowParams.weight = 1;
        keyRowSpacebar.setOrientation(LinearLayout.HORIZONTAL);
        keyRowSpacebar.setGravity(Gravity.CENTER_VERTICAL);
        // This row has no bottom margin because it is the last row of the key body.
        keyRowSpacebar.setLayoutParams(keyRowParams);

        // Qwerty Char Pad
        this.addKeyRow(keyRow1, 11, 1);
        this.addKeyRow(keyRow2, 11, 1);
        this.addKeyRow(keyRow3, 11, 2);
        this.addKeyRow(keyRowMid, 8, 1);


        ImageView shiftKey = this.createKeyView(1.5f);
        keyRow4.addView(shiftKey);
        ImageView backKey  = this.createKeyView(1.5f);
        keyRow4.addView(backKey);
        // Inserting at index 1 after both wide keys are added puts keyRowMid between them as
        // shiftKey, keyRowMid, backKey, with weights 1.5 + 8 + 1.5 = 11, matching the 11 columns
        // above.
        keyRow4.addView(keyRowMid, 1);
        this.funList.add(shiftKey);
        this.funList.add(backKey);

        for (int i = 0; i < 4; ++i)
        {
            ImageView funKey;
            // Weights 2, 2, 5, 2 sum to 11. Only index 2 is the wide "SPACE" key, which joins
            // keyList at index 36 and so gets the handlers of an ordinary key; the other three
            // join funList at indices 3 to 5.
            if (i == 2)
            {
                funKey = this.createKeyView(5);
                funKey.setTag("SPACE");
                this.keyList.add(funKey);
            }
            else
            {
                funKey = this.createKeyView(2);
                this.funList.add(funKey);
            }
            keyRowSpacebar.addView(funKey);
        }

        // Add to list
        this.realignList.add(keyRow1);
        this.realignList.add(keyRow2);
        this.realignList.add(keyRow3);
        this.realignList.add(keyRowMid);

        // Five rows of weight 1 each get a fifth of the key body's height, less the 3 px bottom
        // margins of the first four.
        this.keyBodyLayout.addView(keyRow1);
        this.keyBodyLayout.addView(keyRow2);
        this.keyBodyLayout.addView(keyRow3);
        this.keyBodyLayout.addView(keyRow4);
        this.keyBodyLayout.addView(keyRowSpacebar);

        // Add to main view
        this.addView(this.emptyLayout);
        this.addView(this.titleLayout);
        this.addView(this.displayLayout);
        this.addView(this.keyBodyLayout);
        DebugLog.log("CQwertyLayout::init - DONE!!!");
    }
}

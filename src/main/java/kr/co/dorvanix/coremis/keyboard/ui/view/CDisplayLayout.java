/*
 * Builds a one-row bar holding a single-line text field, a number label that starts at "0" and a
 * clickable function key image, weighted 7, 2 and 2 across the width. Callers read and write the
 * text field through setText and getText. A DisplayTextWatcher built with this layout is attached
 * to the field, so each change to its text reaches that watcher. getFunKeyView exposes the
 * function key image so keyboard views can add it to their function key list; no image is set on
 * it here.
 */
package kr.co.dorvanix.coremis.keyboard.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.dorvanix.coremis.system.DrawableLoader;

public class CDisplayLayout extends LinearLayout
{
    /**
     * 정보 필드
     */
    private TextView textField;
    /**
     * 숫자 표시
     */
    TextView numberView;
    /**
     * 기능 키
     */
    private ImageView funKeyImage;

    public CDisplayLayout(Context context)
    {
        super(context);
        this.initLayout();
    }

    public CDisplayLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.initLayout();
    }

    public ImageView getFunKeyView()
    {
        return this.funKeyImage;
    }

    public void setText(String text)
    {
        this.textField.setText(text);
    }

    public String getText()
    {
        // The field's text is converted with toString, so the caller gets a String rather than the
        // field's CharSequence.
        return this.textField.getText().toString();
    }

    /**
     * 초기화
     */
    private void initLayout()
    {
        // Height 0 with weight 1 lets a vertical parent size this bar by weight; CNumberLayout and
        // CQwertyLayout replace these params with their own weight 1 params after construction.
        LinearLayout.LayoutParams mainLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        mainLayoutParam.weight = 1;

        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setBackgroundDrawable(DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_fun_top_bg.9.png"));
        this.setLayoutParams(mainLayoutParam);

        // Layout
        textField = new TextView(super.getContext());
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        textLayoutParams.weight = 7;
        textLayoutParams.setMargins(4, 10, 14, 10);

        this.textField.setSingleLine(true);
        this.textField.setTextColor(Color.parseColor("#000000"));
        this.textField.setGravity(Gravity.CENTER_VERTICAL);
        this.textField.setBackgroundDrawable(DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_bg_edit_text.9.png"));
        this.textField.setLayoutParams(textLayoutParams);
        // The watcher is attached before any text is set here, so it also sees the changes made
        // later through setText.
        this.textField.addTextChangedListener(new DisplayTextWatcher(this));
        // The field's text is sized in SP, which follows the user's font scale, while numberView
        // below uses DIP, which does not.
        this.textField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        numberView = new TextView(super.getContext());
        LinearLayout.LayoutParams numberLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        numberLayoutParams.weight = 2;
        numberLayoutParams.setMargins(0, 10, 14, 10);
        numberView.setTextColor(Color.parseColor("#000000"));
        numberView.setGravity(Gravity.CENTER);
        numberView.setBackgroundDrawable(DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_bg_edit_text.9.png"));
        numberView.setLayoutParams(numberLayoutParams);
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        numberView.setText(new String("0"));

        // Fun-Key
        this.funKeyImage = new ImageView(super.getContext());
        LinearLayout.LayoutParams funKeyLayoutParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        funKeyLayoutParam.weight = 2;
        funKeyLayoutParam.setMargins(0, 10, 4, 10);
        this.funKeyImage.setLayoutParams(funKeyLayoutParam);
        this.funKeyImage.setClickable(true);
        // Children are added left to right as text field, number label and function key; the
        // weights total 11, so the text field gets 7/11 of the width before margins.
        this.addView(this.textField);
        this.addView(this.numberView);
        this.addView(this.funKeyImage);
    }
}

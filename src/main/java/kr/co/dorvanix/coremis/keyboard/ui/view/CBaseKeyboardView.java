/*
 * Provides the shared frame for keyboard views: subclasses build a spacer, a title bar, a display
 * bar and a key body in their constructors and fill three lists as they go. keyList collects
 * ordinary key images, funList collects function key images and realignList collects the rows that
 * hold blank filler cells. After a subclass has finished building, setKeyListeners attaches
 * handlers to every image in keyList and funList. onSizeChanged collapses or hides the spacer
 * according to the view's height.
 */
package kr.co.dorvanix.coremis.keyboard.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 기본 키보드 레이아웃
 */
public abstract class CBaseKeyboardView extends LinearLayout
{
    protected CEmptyLayout emptyLayout;
    protected CTitleLayout titleLayout;
    protected CDisplayLayout displayLayout;
    protected LinearLayout keyBodyLayout;

    /**
     * Subclasses add LinearLayout rows to realignList, while keyList and funList receive ImageView
     * keys, which setKeyListeners relies on when it casts them.
     */
    protected ArrayList realignList = new ArrayList();
    protected ArrayList keyList = new ArrayList();
    protected ArrayList funList = new ArrayList();

    public CBaseKeyboardView(Context context)
    {
        super(context);
    }

    public CBaseKeyboardView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CEmptyLayout getEmptyLayout()
    {
        return this.emptyLayout;
    }

    public CTitleLayout getTitleLayout()
    {
        return this.titleLayout;
    }

    public CDisplayLayout getCDisplayLayout()
    {
        return this.displayLayout;
    }

    public LinearLayout getKeyBodyLayout()
    {
        return this.keyBodyLayout;
    }

    public ArrayList getALRealignList()
    {
        return this.realignList;
    }

    public ArrayList getALKeyList()
    {
        return this.keyList;
    }

    public ArrayList getALFunList()
    {
        return this.funList;
    }

    /**
     * 리스너
     */
    public void setKeyListeners(OnClickListener normalKeyClickHandler, OnTouchListener keyTouchHandler, OnLongClickListener funKeyClickHandler)
    {
        // Must run after construction, since it only reaches views already in the lists; blank
        // filler cells are in neither list and get no handlers.
        for (ImageView imageView : (ArrayList<ImageView>) this.keyList)
        {
            imageView.setOnClickListener(normalKeyClickHandler);
            imageView.setOnTouchListener(keyTouchHandler);
        }

        for (ImageView imageView : (ArrayList<ImageView>) this.funList)
        {
            imageView.setOnClickListener(normalKeyClickHandler);
            imageView.setOnLongClickListener(funKeyClickHandler);
        }
    }

    /**
     * Key 생성
     */
    protected ImageView createKeyView(float weight)
    {
        ImageView imageView = new ImageView(super.getContext());
        // Zero width plus a weight splits the row by weight: in a row weighted 1.5, 8, 1.5 the
        // first key gets 1.5/11 of the width before margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = weight;
        layoutParams.rightMargin = 3;
        imageView.setLayoutParams(layoutParams);
        imageView.setClickable(true);
        return imageView;
    }

    // 일반 키를 먼저 추가하고 나머지 칸은 정렬용 빈 키로 채움
    protected void addKeyRow(LinearLayout parent, int keyTotalColumnLength, int realignKeyColumnLength)
    {
        // Example: a total of 11 with 1 realign column adds 10 keys to keyList and 1 blank
        // CRealignView, which joins no list.
        int startKeyPos = keyTotalColumnLength - realignKeyColumnLength;
        for (int i = 0; i < startKeyPos; ++i)
        {
            ImageView keyView = this.createKeyView(1);
            parent.addView(keyView);
            this.keyList.add(keyView);
        }

        for (int j = 0; j < realignKeyColumnLength; ++j)
        {
            ImageView realignKey = new CRealignView(super.getContext());
            parent.addView(realignKey);
        }
    }

    /**
     * 사이즈 변화 반응
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // The subclass must set emptyLayout before the first layout pass. Below 750 px tall, GONE
        // gives the spacer's weight share to the other sections; at 750 or more, INVISIBLE keeps
        // its share as blank space.
        if (h < 750)
            this.emptyLayout.setVisibility(View.GONE);
        else
            // 해당 영역만 안보이게 처리하고 공간은 남겨둠
            this.emptyLayout.setVisibility(View.INVISIBLE);

    }
}

/*
 * Abstract base for building dialogs from queued child views placed into containers found by
 * numeric id. addButton and addView only record each child with a target layout id and a priority.
 * A later CreateAddView call looks each container up in a root view or a list of inner layouts and
 * attaches the children in the order they were queued. Title text, size, alignment and color,
 * minimum width and the custom-title bit mask are also held here; -1 means "use the default" for
 * size and alignment and "no width set" for the minimum width.
 */
package oz.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import oz.main.OZStorage;

public abstract class OZDialogBuilder
{
    private Context mContext;
    public static final int OZ_DIALOG_LAYOUT_DEFAULT = 9999;
    public static final int OZ_DIALOG_LAYOUT_CUSTOM_TOP = 10000;
    /**
     * Layout ids double as view ids, matched by findViewById and getId in CreateAddView. In the
     * title values the hundreds digit splits top (1) from bottom (2), and the tens digit picks
     * left, middle or right (1, 2, 3).
     */
    public static final int OZ_DIALOG_LAYOUT_CUSTOM_TITLE = 11000;
    public static final int OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP = 11100;
    public static final int OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP_LEFT = 11110;
    public static final int OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP_MIDDLE = 11120;
    public static final int OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP_RIGHT = 11130;
    public static final int OZ_DIALOG_VIEW_TITLE_TOP = 11121;
    public static final int OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM = 11200;
    public static final int OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_LEFT = 11210;
    public static final int OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_MIDDLE = 11220;
    public static final int OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_RIGHT = 11230;
    public static final int OZ_DIALOG_VIEW_TITLE_BOTTOM = 11221;

    public static final int OZ_DIALOG_LAYOUT_CUSTOM_BOTTOM = 12000;

    /**
     * Bit flags for useCustomTitle. Bottom positions use bits 0x1 to 0x8 and top positions 0x10 to
     * 0x80, so CUSTOM_TITLE_BOTTOM is 0x0F, CUSTOM_TITLE_TOP is 0xF0 and CUSTOM_TITLE_ALL is 0xFF.
     */
    public static final int CUSTOM_TITLE_NONE = 0x00000000;
    public static final int CUSTOM_TITLE_BOTTOM_CENTER = 0x00000001;
    public static final int CUSTOM_TITLE_BOTTOM_RIGHT = 0x00000002;
    public static final int CUSTOM_TITLE_BOTTOM_TEXT = 0x00000008;
    public static final int CUSTOM_TITLE_BOTTOM_LEFT = 0x00000004;
    public static final int CUSTOM_TITLE_BOTTOM = CUSTOM_TITLE_BOTTOM_CENTER
            | CUSTOM_TITLE_BOTTOM_RIGHT | CUSTOM_TITLE_BOTTOM_LEFT
            | CUSTOM_TITLE_BOTTOM_TEXT;
    public static final int CUSTOM_TITLE_TOP_CENTER = 0x00000010;
    public static final int CUSTOM_TITLE_TOP_RIGHT = 0x00000020;
    public static final int CUSTOM_TITLE_TOP_LEFT = 0x00000040;
    public static final int CUSTOM_TITLE_TOP_TEXT = 0x00000080;
    public static final int CUSTOM_TITLE_TOP = CUSTOM_TITLE_TOP_CENTER
            | CUSTOM_TITLE_TOP_RIGHT | CUSTOM_TITLE_TOP_LEFT
            | CUSTOM_TITLE_TOP_TEXT;
    public static final int CUSTOM_TITLE_ALL = CUSTOM_TITLE_TOP
            | CUSTOM_TITLE_BOTTOM;

    private int useCustomTitle;

    /**
     * Untyped list of wrapView entries (view, layout id, priority) in the order they were added;
     * CreateAddView casts every element to wrapView.
     */
    protected ArrayList mViews;

    private float mTitleSize;

    private String mTitle;

    private int mTitleAlign;

    private int mMinWidth;

    private int mTitleTextColor;

    public OZDialogBuilder(Context context)
    {
        mContext = context;
        // -1 makes the getters fall back to getDefaultTitleTextAlign and getDefaultTitleTextSize.
        mTitleAlign = -1;
        mTitleSize = -1;
        mTitleTextColor = 0;
        // All custom title positions are enabled until setUseCustomTitle changes the mask.
        useCustomTitle = CUSTOM_TITLE_ALL;
        mViews = new ArrayList();
        mMinWidth = -1;
    }

    protected void CreateAddView(ArrayList vertArrayList,
            final ViewGroup landRoot, ArrayList innerLayout, boolean bIsVert)
    {
        for (Object v : mViews)
        {
            // < binds tighter than ==, so this reads bIsVert == (priority < 0). The vertical pass
            // takes only negative priorities and the other pass takes zero and above, so each
            // entry belongs to exactly one pass.
            if (bIsVert == ((wrapView) v).priority < 0)
            {
                try
                {
                    ViewGroup root = null;

                    // The root is searched first. If no descendant has the id, the inner layouts
                    // are matched by their own id, and an entry with no match anywhere is skipped
                    // without error.
                    root = (ViewGroup) landRoot
                            .findViewById(((wrapView) v).layout);

                    if (root == null)
                    {
                        if (innerLayout != null)
                        {
                            for (int i = 0; i < innerLayout.size(); i++)
                            {
                                if (((ViewGroup) innerLayout.get(i)).getId() == ((wrapView) v).layout)
                                {
                                    root = (ViewGroup) innerLayout.get(i);
                                    break;
                                }
                            }
                        }
                        if (root == null)
                        {
                            continue;
                        }
                    }

                    // A bottom-left or bottom-right container that already has children gets a
                    // spacer OZStorage.padding_5 wide and full height before the new view; the
                    // first item gets no spacer.
                    if ((((wrapView) v).layout == OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_LEFT || ((wrapView) v).layout == OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_RIGHT)
                            && root.getChildCount() > 0)
                    {
                        root.addView(new View(getContext()),
                                new LinearLayout.LayoutParams(
                                        OZStorage.padding_5,
                                        LinearLayout.LayoutParams.MATCH_PARENT));
                    }

                    // OZButtons going into a LinearLayout go through addViewbutton, so subclasses
                    // can override how buttons are attached.
                    if (((wrapView) v).view instanceof OZButton
                            && root instanceof LinearLayout)
                    {
                        addViewbutton((LinearLayout) root,
                                (OZButton) ((wrapView) v).view);
                    }
                    else
                    {
                        root.addView(((wrapView) v).view);
                    }
                }
                catch (Exception ee)
                {
                    // A failure on one entry is printed and the loop moves on to the next entry.
                    ee.printStackTrace();
                }
            }
        }
    }

    public void addButton(final OZButton button, int layout_id, int priority)
    {
        if (button != null)
        {
            addView(button, layout_id, priority);
        }
    }

    public void addButton(final OZButton button, int layout_id, int priority,
            View.OnClickListener l)
    {
        if (button != null)
        {
            // The click listener is set before the button is queued, so it is in place once
            // CreateAddView attaches the button.
            OZStorage.setOZButtonOnClickListener(button, l);
            addView(button, layout_id, priority);
        }
    }

    public void addButton(final OZButton button, int layout_id,
            View.OnClickListener l)
    {
        // Priority 0 puts the button in the non-vertical pass of CreateAddView.
        addButton(button, layout_id, 0, l);
    }

    public void addView(View child, int layout_id)
    {
        addView(child, layout_id, 0);
    }

    public void addView(View child, int layout_id, int priority)
    {
        if (child != null)
        {
            // A null child is dropped rather than queued; addButton does the same for a null
            // button.
            mViews.add(new wrapView(child, layout_id, priority));
        }
    }

    public void addViewbutton(LinearLayout layout, OZButton button)
    {
        layout.addView(button);
    }

    public abstract View createCustomView();

    protected Context getContext()
    {
        return mContext;
    }

    public int getDefaultTitleTextAlign()
    {
        return Gravity.CENTER;
    }

    public float getDefaultTitleTextSize()
    {
        return 21;
    }

    protected abstract ViewGroup getLayout(int layout);

    public int getMinWidth()
    {
        return mMinWidth;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public int getTitleTextAlign()
    {
        // E.g. with no setTitleTextAlign call this returns Gravity.CENTER; passing -1 to the
        // setter brings that default back.
        return (mTitleAlign == -1) ? getDefaultTitleTextAlign() : mTitleAlign;
    }

    public int getTitleTextColor()
    {
        // Returned as stored; unlike size and alignment, 0 is not mapped to a default.
        return mTitleTextColor;
    }

    public float getTitleTextSize()
    {
        // Same rule as alignment: unset or -1 gives 21.
        return (mTitleSize == -1) ? getDefaultTitleTextSize() : mTitleSize;
    }

    public int getUseCustomTitle()
    {
        return useCustomTitle;
    }

    protected abstract View getView(int layout);

    public void setMinWidth(int width)
    {
        // Zero and negative widths are stored as -1, so getMinWidth returns either a positive
        // width or -1; e.g. setMinWidth(0) gives -1.
        if (width <= 0)
            width = -1;
        mMinWidth = width;
    }

    public void setTitle(String title)
    {
        mTitle = title;
    }

    public void setTitleTextAlign(int align)
    {
        mTitleAlign = align;
    }

    public void setTitleTextColor(int color)
    {
        mTitleTextColor = color;
    }

    public void setTitleTextSize(float size)
    {
        mTitleSize = size;
    }

    public void setUseCustomTitle(int useCustomTitle)
    {
        this.useCustomTitle = useCustomTitle;
    }
}

/*
 * Builds a horizontal strip of step tabs, one per document of an insurance record, colouring each
 * tab by whether its step is already reached. The view has no children until initView() adds the
 * blue inner row docTitleBasis and measures the arrow image into mArrowPadding. genProcessTabs()
 * needs initView() to have run first, since it clears and refills docTitleBasis. It builds each
 * tab with getTitleLayout(), and every image comes from the app assets through
 * loadAssetDrawable().
 */
package com.pelbebex.projectmap.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbebex.projectmap.documentsinfo.InsurenceDocInfo;
import com.pelbebex.projectmap.documentsinfo.PdfDocInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 显示流程步骤标签的View
 * 
 */
public class ProcessTabView extends LinearLayout {

    private static final String TAG = "ProcessTabView";

    /**
     * Inner horizontal row that holds the tabs; it stays null until initView() runs.
     */
    private LinearLayout docTitleBasis;

    /**
     * Left text padding that keeps tab text clear of the arrow image; it stays 0 if the arrow
     * asset fails to load.
     */
    private int mArrowPadding;

    /**
     * Only the superclass is set up here; no child views exist until initView() is called.
     */
    public ProcessTabView(final Context context,
            final InsurenceDocInfo info) {
        super(context);
    }

    public void initView() {

        docTitleBasis = new LinearLayout(getContext());

        docTitleBasis.setBackgroundColor(Color.BLUE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        params.gravity = Gravity.CENTER;

        docTitleBasis.setOrientation(LinearLayout.HORIZONTAL);
        docTitleBasis.setLayoutParams(params);

        try {

            String fileName = "top_bluebg_right.png";
            Drawable d = loadAssetDrawable(fileName);
            BitmapDrawable bit = (BitmapDrawable) d;
            Bitmap bitmap = bit.getBitmap();
            // Padding is the arrow bitmap width plus 2; a 20px-wide arrow gives 22. The cast
            // requires the asset to decode to a BitmapDrawable.
            mArrowPadding = bitmap.getWidth() + 2;

        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "padding :" + mArrowPadding);

        addView(docTitleBasis);
    }

    /**
     * Decodes an asset image, using the file name as the drawable's source name. The stream is
     * closed in finally even if decoding throws, and an IOException from open() reaches the
     * caller.
     */
    private Drawable loadAssetDrawable(String fileName) throws IOException {
        InputStream in = getContext().getAssets().open(fileName);
        try {
            return Drawable.createFromStream(in, fileName);
        } finally {
            in.close();
        }
    }

    /**
     * 获取标题的布局
     * 
     * @param num
     *            进度序号
     * @param text
     *            标题文字
     * @param isProcessed
     *            是否是过去的进度
     * @param isPrevGrouProcessed
     *            前一组进度是否是过去
     * @return 标题布局
     */
    private FrameLayout getTitleLayout(int num, String text,
            boolean isProcessed, boolean isPrevGrouProcessed) {

        // The frame stacks its children, so the arrow image added below is drawn under the text
        // column added last.
        FrameLayout fLayout = new FrameLayout(getContext());

        LinearLayout contentLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams clParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
        clParams.weight = 1;
        contentLayout.setLayoutParams(clParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams numberP = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        TextView number = new TextView(getContext());
        number.setPadding(mArrowPadding, 2, 0, 0);

        numberP.gravity = Gravity.CENTER;

        LinearLayout.LayoutParams titleP = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        TextView title = new TextView(getContext());
        title.setPadding(mArrowPadding, 2, 0, 0);

        // Titles longer than 10 characters drop from 16sp to 14sp.
        float textsize = 16;

        if (text.length() > 10) {
            textsize = 14;
        }

        String numStr;

        // Single digits get a leading zero, so 3 gives "STEP 03"; from 10 there is no space, so 12
        // gives "STEP12".
        if (num <= 9) {
            numStr = "STEP 0" + num;
        } else {
            numStr = "STEP" + num;
        }

        LinearLayout.LayoutParams frameP = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        frameP.gravity = Gravity.CENTER_VERTICAL;
        fLayout.setLayoutParams(frameP);

        // If any asset load throws, the remaining styling in this block is skipped, but number and
        // title are still added below, possibly without text.
        try {
            // A reached step gets the blue background, and any other step gets the gray one.
            if (isProcessed) {

                String fileName = "top_bluebg.png";
                Drawable d = loadAssetDrawable(fileName);
                fLayout.setBackgroundDrawable(d);

                number.setLayoutParams(numberP);
                number.setTextColor(Color.argb(0xfff, 0, 0, 0));
                number.setTextSize(13);
                number.setText(String.valueOf(numStr));
                number.setGravity(Gravity.CENTER);

                title.setLayoutParams(titleP);
                title.setText(text);
                title.setTextColor(Color.argb(0xfff, 0xfff, 0xfff, 0xfff));
                title.setTextSize(textsize);
                title.setGravity(Gravity.CENTER);

            } else {

                String fileName = "top_graybg.png";
                Drawable d = loadAssetDrawable(fileName);
                fLayout.setBackgroundDrawable(d);

                number.setLayoutParams(numberP);
                number.setTextColor(Color.argb(0xfff, 0x333, 0x333, 0x333));
                number.setTextSize(13);
                number.setText(String.valueOf(numStr));
                number.setGravity(Gravity.CENTER);

                title.setLayoutParams(titleP);
                title.setText(text);
                title.setTextColor(Color.argb(0xfff, 0x666, 0x666, 0x666));
                title.setTextSize(textsize);
                title.setGravity(Gravity.CENTER);
            }

            // Every tab except the first gets an arrow image on its left edge. The text is then
            // padded by mArrowPadding so it starts after the arrow.
            if (num != 1) {

                // The arrow's colour follows the previous step: blue when that step is reached,
                // gray otherwise.
                if (isPrevGrouProcessed) {
                    ImageView img = new ImageView(getContext());
                    LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);

                    img.setLayoutParams(imgParams);

                    String fName = "top_bluebg_right.png";
                    Drawable arrowDrawable = loadAssetDrawable(fName);
                    img.setBackgroundDrawable(arrowDrawable);

                    fLayout.addView(img);
                } else {
                    ImageView img = new ImageView(getContext());
                    LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);

                    img.setLayoutParams(imgParams);

                    String fName = "top_graybg_right.png";
                    Drawable arrowDrawable = loadAssetDrawable(fName);
                    img.setBackgroundDrawable(arrowDrawable);

                    fLayout.addView(img);
                }
            } else {
                // The first tab has no arrow, so only a 2px padding replaces mArrowPadding.
                number.setPadding(2, 2, 0, 0);
                title.setPadding(2, 2, 0, 0);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        contentLayout.addView(number);
        contentLayout.addView(title);
        // This replaces the weighted clParams set on contentLayout when it was created.
        contentLayout.setLayoutParams(titleP);
        fLayout.addView(contentLayout);

        return fLayout;
    }

    /**
     * 生成最顶端的操作栏
     */
    public void genProcessTabs(InsurenceDocInfo insurenceDocInfo,
            int processId) {

        // Removing the old tabs lets repeated calls rebuild the strip instead of appending to it.
        docTitleBasis.removeAllViews();

        // The cast requires getDocumentsInfo() to return an ArrayList.
        ArrayList<PdfDocInfo> docs = (ArrayList<PdfDocInfo>) insurenceDocInfo.getDocumentsInfo();

        // Zero width with weight 1 shares the row equally among all tabs. All tabs use this one
        // params object.
        android.widget.LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT);

        p.weight = 1.0f;

        // i is the 0-based document index; the displayed step number is i + 1.
        int i = 0;

        for (PdfDocInfo doc : docs) {
            String docTitle = "";
            String formNumber = doc.getFormNumber();

            // Forms whose number is in this fixed list show an empty title and only their step
            // number.
            if ("3230000001".equals(formNumber) || "3230000000".equals(formNumber)
                    || "3833300000".equals(formNumber)
                    || "3230004006".equals(formNumber)
                    || "3230001062".equals(formNumber)
                    || "3230001019".equals(formNumber)
                    || "3230001061".equals(formNumber)
                    || "3230001060".equals(formNumber)
                    || "3230001015".equals(formNumber)
                    || "3230001058".equals(formNumber)
                    || "3230001059".equals(formNumber)
                    || "3270001010".equals(formNumber)
                    || "3270001008".equals(formNumber)
                    || "3230001014".equals(formNumber)
                    || "3230001011".equals(formNumber)
                    || "3270001009".equals(formNumber)
                    || "3270001007".equals(formNumber)) {
                docTitle = "";
            } else {
                docTitle = doc.getFormName();
            }

            FrameLayout fLayout;

            // processId is the 0-based index of the last reached step. With processId 1 and four
            // documents, indices 0 and 1 are blue with blue arrows. Index 2 is gray with a blue
            // arrow because it directly follows a reached step. Index 3 is gray with a gray arrow.
            if (processId >= i) {
                fLayout = getTitleLayout(i + 1, docTitle,
                        true, true);
            } else if(processId == (i-1)){
                fLayout = getTitleLayout(i + 1, docTitle,
                        false, true);
            } else {
                fLayout = getTitleLayout(i + 1, docTitle,
                        false, false);
            }

            fLayout.setLayoutParams(p);

            docTitleBasis.addView(fLayout);

            i++;
        }
    }
}

/*
 * Dresses a qwerty keyboard view inside a RelativeLayout with image-based keys. setupChildren
 * picks the CQwertyLayout child as keyboardView and hides every other child. The portrait and
 * landscape methods then walk that view's key and function ImageView lists, giving each button a
 * background, icon and spoken description by list position. The per-button tables are parallel
 * arrays indexed the same way: 37 entries for character keys and 6 for function keys. Each layout
 * loop runs only when the view's list size equals the matching icon array length. applyImages
 * hands every drawable array to the superclass recycler, and realignKeys passes each realign row
 * to the superclass.
 */
package kr.co.dorvanix.coremis.keyboard.ui.keypad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import kr.co.dorvanix.coremis.keyboard.ui.view.CBaseKeyboardView;
import kr.co.dorvanix.coremis.keyboard.ui.view.CQwertyLayout;
import kr.co.dorvanix.coremis.system.DrawableLoader;

/**
 * Image 키보드 Skin
 */
public class KeyboardImageSkin extends RealignableKeypad {

    /**
     * Tags written onto the six function buttons by position, so index 0 gets CANCEL and index 5
     * gets DONE. The same index picks the entry in funBackgrounds, funIconsUpper, funIconsLower
     * and funDescriptions, so these five arrays must keep the same order and length.
     */
    private final String[] keyTags = new String[] { "CANCEL", "UPPER", "BACK", "LOWER", "RAND", "DONE" };
    
    /**
     * Background per function button position, read in both orientations. Index 0 and index 5 each
     * have their own image, and indices 1 to 4 load the same nine-patch path.
     */
    private final Drawable[] funBackgrounds = new Drawable[] {
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_btn_cancel_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_fun_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_fun_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_fun_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_fun_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_fun_done.9.png") 

    };

    /**
     * Background per character key, read at the same index as the icon arrays and keyDescriptions,
     * so it must stay at 37 entries. The first ten entries load one nine-patch path and the
     * remaining 27 load another. The trailing 11 mark counts from one, so it labels index 10.
     */
    private final Drawable[] numBackgrounds = new Drawable[] { 
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_num_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_num_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_num_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_num_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_num_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_num_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_num_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_num_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_num_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_num_bg.9.png"),

            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_bg.9.png"),        //11
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_bg.9.png"),
            
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_bg.9.png"), 
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_bg.9.png"),

            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_bg.9.png"),

            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_bg.9.png"), 
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_bg.9.png"),

            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_bg.9.png") };
    
    /**
     * Icons applied by applyPortraitLayout to the 37 character keys; its length is the size that
     * gates the portrait key loop. Indices 0 to 31 load s0 to s31, indices 32 to 35 load s0 to s3
     * again, and index 36 is the space image. The 11, 21 and 31 marks are one-based, so 31 labels
     * index 30.
     */
    private final Drawable[] keyIcons = new Drawable[] { 
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_s0.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_s1.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_s2.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_s3.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_s4.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_s5.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_s6.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_s7.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_s8.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_s9.png"),

            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_s10.png"), //11
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_s11.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_s12.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_s13.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_s14.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_s15.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_s16.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_s17.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_s18.png"), 
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_s19.png"),

            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_s20.png"), //21
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_s21.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_s22.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_s23.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_s24.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_s25.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_s26.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_s27.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_s28.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_s29.png"),

            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_s30.png"), //31
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_s31.png"),
            
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_s0.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_s1.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_s2.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_s3.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_btn_key_fun_space.png") };

    /**
     * Icons applied by applyLandscapeLayout, with the same 37-entry arrangement as keyIcons but
     * from the anl image set: s0 to s31, then s0 to s3 again, then the space image at index 36.
     * Its length gates the landscape key loop.
     */
    private final Drawable[] keyIconsLower = new Drawable[] { 
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_s0.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_s1.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_s2.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_s3.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_s4.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_s5.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_s6.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_s7.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_s8.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_s9.png"),

            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_s10.png"), //11
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_s11.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_s12.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_s13.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_s14.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_s15.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_s16.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_s17.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_s18.png"), 
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_s19.png"),

            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_s20.png"), 
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_s21.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_s22.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_s23.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_s24.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_s25.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_s26.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_s27.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_s28.png"),

            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_s29.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_s30.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_s31.png"),
            
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_s0.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_s1.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_s2.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_s3.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_btn_key_fun_space.png") };
    
    /**
     * Function icons applied in portrait, in keyTags order from cancel to done. Its length of six
     * gates the portrait function loop.
     */
    private final Drawable[] funIconsUpper = new Drawable[] { 
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_cancel.png"), 
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_btn_key_fun_shif.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_btn_key_fun_delete.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_btn_key_fun_change.png"),  
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_rand.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_done.png") };  //done

    /**
     * Function icons applied in landscape, in the same order and length as funIconsUpper. Its
     * length gates the landscape function loop.
     */
    private final Drawable[] funIconsLower = new Drawable[] { 
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_cancel.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_btn_key_fun_shif.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_btn_key_fun_delete.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_btn_key_fun_change.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_rand.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_done.png") };

    /**
     * Korean accessibility names for the 37 character keys, set as content descriptions by index
     * in both orientations. Entries 32 to 35 repeat entries 0 to 3 and the last entry names the
     * space. This mirrors how the icon arrays repeat s0 to s3 and end with the space image, so
     * both must change together.
     */
    private final String[] keyDescriptions = new String[] { "느낌표", "골뱅이", "샵", "달러표시", "퍼센트", "캐럿", "앰퍼샌드", "별표",
            "왼쪽괄호", "오른쪽괄호", "어금기호", "물결표시", "빼기", "밑줄", "등호", "더하기", "백슬래시", "수직막대", "왼쪽대괄호",
            "오른쪽대괄호", "왼쪽중괄호", "오른쪽중괄호", "세미콜론", "콜론", "따옴표", "쌍따옴표", "쉼표", "마침표", "왼쪽꺽새괄호",
            "오른쪽꺽새괄호", "슬래시", "물음표", "느낌표", "골뱅이", "샵", "달러표시", "공백" };
    
    /**
     * Content descriptions for the six function buttons in keyTags order, shared by portrait and
     * landscape.
     */
    private final String[] funDescriptions = new String[] { "취소", "Shift", "지우기", "영문 변환", "재배열", "확인" };

    /**
     * Java runs the field initializers above only after super(context, rl) returns. While the
     * superclass constructor runs, the drawable and string arrays of this class are therefore not
     * yet assigned.
     */
    public KeyboardImageSkin(Context context, RelativeLayout rl) {
        super(context, rl);
    }

    @Override
    protected void setupChildren(RelativeLayout rl) {
        // Scans every direct child once. A CQwertyLayout child is stored as keyboardView, which
        // the layout and realign methods read later, and is made visible; every other child is set
        // GONE. If several CQwertyLayout children exist, all stay visible and the last one scanned
        // is stored. If none exists, this loop assigns nothing.
        final int childCount = rl.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View view = rl.getChildAt(i);

            if (view instanceof CQwertyLayout) {
                keyboardView = (CBaseKeyboardView) view;
                view.setVisibility(View.VISIBLE);
            } else
                view.setVisibility(View.GONE);
        }
    }

    @Override
    public void applyImages() {
        /** recycling */
        super.recycleDrawables(funBackgrounds);
        // Each of the six drawable arrays is passed to the superclass recycleDrawables in turn. No
        // view is changed here; drawables reach the buttons only through the layout methods.
        super.recycleDrawables(numBackgrounds);

        super.recycleDrawables(keyIcons);
        super.recycleDrawables(keyIconsLower);

        super.recycleDrawables(funIconsUpper);
        super.recycleDrawables(funIconsLower);
    }

    @Override
    protected void applyPortraitLayout() {
        // Both lists come from the keyboardView stored by setupChildren, so that method must have
        // run before this one.
        ArrayList<ImageView> alKeyList = keyboardView.getALKeyList();
        ArrayList<ImageView> alFunList = keyboardView.getALFunList();

        /** 키 이미지 적용 */
        final int length = alKeyList.size();

        // The whole key loop is skipped unless the view has exactly 37 key views, as keyIcons
        // does. On a mismatch, each key keeps whatever it showed before. numBackgrounds and
        // keyDescriptions are read at the same index i, so they must be at least this long.
        if (length == keyIcons.length) {
            for (int i = 0; i < length; i++) {
                ImageView btn = alKeyList.get(i);

                // Each button's current image goes to the superclass recycleImage before the new
                // background and icon are set on it.
                super.recycleImage(btn);

                btn.setBackgroundDrawable(numBackgrounds[i]);
                btn.setImageDrawable(keyIcons[i]);

                btn.setContentDescription(keyDescriptions[i]);

                // The cast expects the tag to be a String or null. Keys carrying a non-empty tag
                // keep their existing scale type, and untagged keys are forced to FIT_CENTER.
                String tag = (String) btn.getTag();

                if (tag == null || tag.length() <= 0) {
                    btn.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            }
        }

        final int funLength = alFunList.size();
        // Runs only when the view has exactly six function buttons. Index i selects background,
        // icon, description and tag together. For example, i = 5 gets the done background, the
        // done icon, the last description and the tag DONE.
        if (funLength == funIconsUpper.length) {
            for (int i = 0; i < funLength; i++) {
                ImageView btn = alFunList.get(i);

                super.recycleImage(btn);

                btn.setBackgroundDrawable(funBackgrounds[i]);
                btn.setImageDrawable(funIconsUpper[i]);
                btn.setContentDescription(funDescriptions[i]);

                // Every function button receives its tag from keyTags, so its scale type is set
                // unconditionally here instead of through the tag check used for character keys.
                btn.setTag(keyTags[i]);
                btn.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }
    }

    @Override
    protected void applyLandscapeLayout() {
        // The same steps as applyPortraitLayout, but the icons come from keyIconsLower and
        // funIconsLower. Backgrounds, descriptions and tags are the arrays both orientations
        // share, and keyboardView must already be set by setupChildren.
        ArrayList<ImageView> alKeyList = keyboardView.getALKeyList();
        ArrayList<ImageView> alFunList = keyboardView.getALFunList();

        final int length = alKeyList.size();

        // Gated on keyIconsLower.length, also 37. numBackgrounds and keyDescriptions are again
        // read at index i, so all three arrays must keep the same length.
        if (length == keyIconsLower.length) {
            for (int i = 0; i < length; i++) {
                ImageView btn = alKeyList.get(i);

                super.recycleImage(btn);

                btn.setBackgroundDrawable(numBackgrounds[i]);
                btn.setImageDrawable(keyIconsLower[i]);
                btn.setContentDescription(keyDescriptions[i]);

                String tag = (String) btn.getTag();

                if (tag == null || tag.length() <= 0) {
                    btn.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            }
        }

        final int funLength = alFunList.size();
        // Runs only when the view has exactly six function buttons, the length of funIconsLower.
        // On a mismatch, function buttons keep their previous images, descriptions and tags.
        if (funLength == funIconsLower.length) {
            for (int i = 0; i < funLength; i++) {
                ImageView btn = alFunList.get(i);

                super.recycleImage(btn);

                btn.setBackgroundDrawable(funBackgrounds[i]);
                btn.setImageDrawable(funIconsLower[i]);
                btn.setContentDescription(funDescriptions[i]);

                btn.setTag(keyTags[i]);
                btn.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }
    }

    @Override
    protected int getKeyOffset() {
        // Fixed value handed to the superclass through this override. This class neither scales
        // nor adjusts it for orientation.
        return 74;
    }
        
    @Override
    public void realignKeys() {
        // Each row in the view's realign list goes to the superclass realignChildren in list
        // order, and an empty list leaves every key as it is. keyboardView must already be set by
        // setupChildren, as in the layout methods.
        ArrayList<LinearLayout> alRealignList = keyboardView.getALRealignList();
        
        for (LinearLayout realignRow : alRealignList) {
            super.realignChildren(realignRow);
        }
    }
}

/*
 * Skins a QWERTY keypad with bitmap drawables loaded from bundled image paths. There are 37
 * character keys (ten digits, 26 letters and a space key) and six function keys. Construction
 * first runs setupChildren, which keeps the container's CQwertyLayout child as the keyboard view
 * and hides every other child; the drawable arrays load only after that. The portrait and
 * landscape hooks walk the view's key list and function list against parallel arrays by index,
 * freeing each button's old bitmaps before setting its background, image, content description and,
 * for function keys, a tag. applyImages recycles every loaded bitmap, and realignKeys hands each
 * realign row to the inherited realignChildren.
 */
package kr.co.dorvanix.coremis.keyboard.ui.keypad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import kr.co.dorvanix.coremis.system.DrawableLoader;
import kr.co.dorvanix.coremis.keyboard.ui.view.CBaseKeyboardView;
import kr.co.dorvanix.coremis.keyboard.ui.view.CQwertyLayout;

/**
 * Views are matched to drawables, labels and tags purely by list position, so the keyboard view
 * must return its key and function views in the order the arrays below use.
 */
public class QwertyKeyboardStyle extends RealignableKeypad {

    /**
     * Tags written onto function keys. They are index-aligned with funcBackgrounds, funcImages,
     * funcImagesLandscape and funcLabels; all five hold six entries.
     */
    private final String[] funcKeyTags = {"CANCEL", "LOWER", "BACK", "SPECIAL", "RAND", "DONE"};

    // 기능 버튼 배경
    private final Drawable[] funcBackgrounds = {
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_btn_cancel_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_fun_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_fun_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_fun_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_fun_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_fun_done.9.png"),
    };

    // 숫자 및 문자 버튼 배경
    private final Drawable[] numBackgrounds = {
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
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_bg.9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_bg.9.png"),
    };

    // 숫자 및 문자 버튼 이미지(세로)
    private final Drawable[] numImages = {
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_n1.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_n2.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_n3.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_n4.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_n5.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_n6.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_n7.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_n8.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_n9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_n0.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_uq.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_uw.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_ue.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_ur.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_ut.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_uy.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_uu.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_ui.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_uo.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_up.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_ua.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_us.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_ud.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_uf.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_ug.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_uh.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_uj.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_uk.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_ul.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_uz.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_ux.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_uc.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_uv.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_ub.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_un.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_um.png"),

            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_btn_key_fun_space.png"),
    };

    // 숫자 및 문자 버튼 이미지(가로)
    private final Drawable[] numImagesLandscape = {
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_n1.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_n2.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_n3.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_n4.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_n5.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_n6.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_n7.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_n8.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_n9.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_n0.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_uq.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_uw.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_ue.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_ur.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_ut.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_uy.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_uu.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_ui.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_uo.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_up.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_ua.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_us.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_ud.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_uf.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_ug.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_uh.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_uj.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_uk.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_ul.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_uz.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_ux.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_uc.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_uv.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_ub.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_un.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_um.png"),

            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_btn_key_fun_space.png"),
    };

    // 기능 버튼 이미지(세로)
    private final Drawable[] funcImages = {
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_cancel.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_btn_key_fun_shif_upper.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_btn_key_fun_delete.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_btn_key_fun_change_special.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_rand.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_done.png"),
    };

    // 기능 버튼 이미지(가로)
    private final Drawable[] funcImagesLandscape = {
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_cancel.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_btn_key_fun_shif_upper.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_btn_key_fun_delete.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_btn_key_fun_change_special.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_rand.png"),
            DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_done.png"),
    };

    /**
     * Content descriptions for the character keys. There are 37 entries in the same order as
     * numImages and numImagesLandscape: ten digits, letter rows of 10, 9 and 7, then the space
     * key. Element 0 goes to the first view of the key list and element 36 to the last.
     */
    private final String[] keyLabels = {
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "0",
            "q", "w", "e", "r", "t", "y", "u", "i", "o", "p",
            "a", "s", "d", "f", "g", "h", "j", "k", "l",
            "z", "x", "c", "v", "b", "n", "m",

            "공백"
    };
    /**
     * Content descriptions for the six function keys: cancel, Shift, delete, special-character
     * switch, rearrange and confirm. They match funcKeyTags position by position.
     */
    private final String[] funcLabels = {"취소", "Shift", "지우기", "특수문자 변환", "재배열", "확인"};

    public QwertyKeyboardStyle(Context context, RelativeLayout container) {
        // The superclass constructor calls setupChildren before this class's field initializers
        // run, so keyboardView is assigned first and the drawable arrays are loaded right after.
        super(context, container);
    }

    /**
     * Picks the keyboard view by type, not by id or position, and sets the visibility of every
     * direct child of the container.
     */
    @Override
    protected void setupChildren(RelativeLayout container) {
        int i, count;
        View child;

        // Only direct children are checked. If there are several CQwertyLayout children, the last
        // one becomes keyboardView. If there are none, keyboardView stays null, and the layout,
        // key index and realign methods that dereference it would then fail.
        for (i = 0, count = container.getChildCount(); i < count; i++) {
            child = container.getChildAt(i);
            if (child instanceof CQwertyLayout) {
                this.keyboardView = (CBaseKeyboardView) child;
                // The chosen view is forced visible whatever its visibility in the inflated layout
                // was.
                child.setVisibility(View.VISIBLE);
            } else {
                // Each other child is set to GONE, so it takes no room in the container.
                child.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Despite its name, this method only frees bitmaps. It sets nothing on any view, and the
     * arrays keep referencing the same Drawable objects afterwards.
     */
    @Override
    public void applyImages() {
        // Order does not matter here; each of the six arrays is handled on its own by the base
        // helper, which skips non-bitmap entries.
        this.recycleDrawables(this.funcBackgrounds);
        this.recycleDrawables(this.numBackgrounds);
        this.recycleDrawables(this.numImages);
        this.recycleDrawables(this.numImagesLandscape);
        this.recycleDrawables(this.funcImages);
        this.recycleDrawables(this.funcImagesLandscape);
    }

    @Override
    protected void applyPortraitLayout() {
        // Both lists come from the keyboard view. Position i in keyList pairs with index i of
        // numBackgrounds, numImages and keyLabels, and position i in funList pairs with index i of
        // the function arrays.
        ArrayList<ImageView> keyList = this.keyboardView.getALKeyList();
        ArrayList<ImageView> funList = this.keyboardView.getALFunList();

        int i, count;

        // Regular Buttons
        count = keyList.size();
        // The whole character pass is skipped unless the list holds exactly 37 views, the length
        // of numImages. On a mismatch, every key keeps whatever it showed before.
        if (count == this.numImages.length) {
            ImageView button;

            for (i = 0; i < count; i++) {
                button = keyList.get(i);

                // Frees the bitmaps this button displays right now, before the replacements are
                // set on the next lines.
                this.recycleImage(button);

                // Background and image come from parallel arrays. For example, index 0 gets the
                // images and label for "1", and index 36 gets those for the space key.
                button.setBackgroundDrawable(this.numBackgrounds[i]);
                button.setImageDrawable(this.numImages[i]);
                button.setContentDescription(keyLabels[i]);

                // The tag is cast to String, so a key whose tag holds any other type throws
                // ClassCastException here. A null or empty tag is handled by the test below.
                String value = (String)button.getTag();

                // Untagged keys get FIT_CENTER. A key with a non-empty tag keeps the scale type it
                // already had.
                if( value == null || value.length() <= 0 ) {
                    button.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            }
        }

        count = funList.size();
        // Function keys are skinned only when exactly six are present, matching the six-entry
        // function arrays. Otherwise they are left as they were.
        if (count == this.funcImages.length) {
            ImageView button;

            for (i = 0; i < count; i++) {
                button = funList.get(i);

                this.recycleImage(button);

                // Each function key reuses its background from funcBackgrounds in both
                // orientations. Only the foreground image array differs between the hooks.
                button.setBackgroundDrawable(this.funcBackgrounds[i]);
                button.setImageDrawable(this.funcImages[i]);
                button.setContentDescription(funcLabels[i]);
                // The tag is overwritten on every call, so a function key's tag follows its list
                // position rather than anything set in the layout. For example, the view at index
                // 2 ends up tagged BACK.
                button.setTag(funcKeyTags[i]);
                // Unlike character keys, function keys get FIT_CENTER regardless of the tag they
                // carried before.
                button.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }
    }

    /**
     * Same pass as the portrait hook, with numImagesLandscape and funcImagesLandscape as the
     * foreground images. Backgrounds, content descriptions and tags are the same as in portrait.
     */
    @Override
    protected void applyLandscapeLayout() {
        ArrayList<ImageView> keyList = this.keyboardView.getALKeyList();
        ArrayList<ImageView> funList = this.keyboardView.getALFunList();

        int i, count;

        // Regular Buttons
        count = keyList.size();
        // The landscape image array also has 37 entries, so the key view needs the same count in
        // both orientations for the keys to be reskinned.
        if (count == this.numImagesLandscape.length) {
            ImageView button;

            for (i = 0; i < count; i++) {
                button = keyList.get(i);

                // As in portrait, the button's current bitmaps are freed before the landscape
                // drawables replace them.
                this.recycleImage(button);

                // Backgrounds are shared with portrait; only the foreground image changes with
                // orientation.
                button.setBackgroundDrawable(this.numBackgrounds[i]);
                button.setImageDrawable(this.numImagesLandscape[i]);
                button.setContentDescription(keyLabels[i]);

                String value = (String)button.getTag();

                // Same rule as portrait: only keys with a null or empty tag are switched to
                // FIT_CENTER.
                if( value == null || value.length() <= 0 ) {
                    button.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            }
        }

        count = funList.size();
        // funcImagesLandscape holds six entries, and its Shift entry loads the same portrait-named
        // file that funcImages uses.
        if (count == funcImagesLandscape.length) {
            ImageView button;

            for (i = 0; i < count; i++) {
                button = funList.get(i);

                // Reaches the same inherited recycleImage that the portrait hook calls through
                // this, because this class does not override it.
                super.recycleImage(button);

                button.setBackgroundDrawable(this.funcBackgrounds[i]);
                button.setImageDrawable(this.funcImagesLandscape[i]);
                button.setContentDescription(funcLabels[i]);
                // Tags are written in both orientations, so switching orientation never leaves a
                // function key without its tag.
                button.setTag(funcKeyTags[i]);
                button.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }
    }

    @Override
    protected int getKeyOffset() {
        // Key numbers from getKeyIndex start at keyBaseIndex. The first view of the key list
        // reports 37, and the space key at list position 36 reports 73.
        return this.keyBaseIndex;
    }

    @Override
    public void realignKeys() {
        // The rows come from the keyboard view, and an empty list makes this method do nothing.
        ArrayList<LinearLayout> alRealign = this.keyboardView.getALRealignList();

        for (LinearLayout lin : alRealign) {
            // Each row is passed to the inherited realignChildren in list order, one row at a
            // time.
            super.realignChildren(lin);
        }
    }
}

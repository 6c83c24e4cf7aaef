/*
 * Skins a QWERTY keyboard view with image keys. It keeps the CQwertyLayout child of the root
 * visible and stores it as keyboardView, then pairs each key view and function view, by position,
 * with a background, a glyph image and a content description held in parallel arrays. The key
 * arrays hold 37 entries (ten digits, 26 letters in three rows, then space) and the function
 * arrays hold six; index i of every array in a group lands on the same view. Portrait uses the
 * primary images and landscape the secondary ones, while backgrounds, descriptions and tags are
 * shared by both. Within this class only setupChildren assigns keyboardView, which the layout and
 * realign methods dereference.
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

public class KeyboardImageLayout extends RealignableKeypad{

	/**
	 * Tags written onto the six function views in both orientations, replacing any earlier tag.
	 * Index i goes to position i of getALFunList, so CANCEL lands on the first function view and
	 * DONE on the sixth.
	 */
	private final String[] funTags={"CANCEL","UPPER","BACK","SPECIAL","RAND","DONE"};
	/**
	 * Backgrounds for the six function views, in funTags order. The first and last entries use
	 * their own assets, and positions 1 to 4 load the same asset path through four separate
	 * loadDrawable calls. Portrait and landscape both use this array.
	 */
	private final Drawable[] funButtonBackgrounds={
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_btn_cancel_bg.9.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_fun_bg.9.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_fun_bg.9.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_fun_bg.9.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_fun_bg.9.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_fun_done.9.png"),
	};
	/**
	 * One background per character key, 37 in all, used in both orientations. The first ten (the
	 * digit row) load one asset and the remaining 27 (letters and space) load another. Its length
	 * must equal that of both key image arrays, because the layout methods index it with the same
	 * i after checking only the image array's length.
	 */
	private final Drawable[] keyBackgrounds={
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
	/**
	 * Portrait glyphs for the 37 keys: digits 1 to 9 then 0, the letter rows q to p, a to l and z
	 * to m, and the space image last. Its length is the key count applyPortraitLayout requires
	 * from the view.
	 */
	private final Drawable[] primaryKeyImages={	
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
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_lq.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_lw.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_le.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_lr.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_lt.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_ly.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_lu.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_li.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_lo.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_lp.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_la.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_ls.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_ld.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_lf.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_lg.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_lh.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_lj.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_lk.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_ll.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_lz.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_lx.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_lc.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_lv.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_lb.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_ln.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_lm.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_btn_key_fun_space.png"),
	};
	/**
	 * Landscape counterpart of primaryKeyImages, entry for entry in the same order. Its length is
	 * the key count applyLandscapeLayout requires.
	 */
	private final Drawable[] secondaryKeyImages={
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
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_lq.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_lw.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_le.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_lr.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_lt.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_ly.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_lu.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_li.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_lo.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_lp.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_la.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_ls.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_ld.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_lf.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_lg.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_lh.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_lj.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_lk.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_ll.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_lz.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_lx.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_lc.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_lv.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_lb.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_ln.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_lm.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_btn_key_fun_space.png"),
	};
	/**
	 * Portrait images for the six function views, aligned index for index with funTags and
	 * funDescriptions.
	 */
	private final Drawable[] primaryFunImages={
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_cancel.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_btn_key_fun_shif.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_btn_key_fun_delete.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_btn_key_fun_change_special.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_rand.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_done.png"),
	};
	/**
	 * Landscape images for the six function views, in the same order as primaryFunImages.
	 */
	private final Drawable[] secondaryFunImages={
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_cancel.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_btn_key_fun_shif.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_btn_key_fun_delete.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_btn_key_fun_change_special.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_rand.png"),
			DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_done.png"),
	};
	
	/**
	 * Text set as each key's content description: 37 entries aligned with the key image arrays,
	 * with the last one labelling the space key.
	 */
	private final String[] keyDescriptions={
			"1","2","3","4","5","6","7","8","9","0",
			"q","w","e","r","t","y","u","i","o","p",
			"a","s","d","f","g","h","j","k","l",
			"z","x","c","v","b","n","m","공백"
	};
	/**
	 * Content descriptions for the six function views, in funTags order.
	 */
	private final String[] funDescriptions={
			"취소","Shift","지우기","특수문자 변환","재배열","확인"
	};
	
	/**
	 * Java runs this class's field initializers only after super(context, parent) returns. Any
	 * overridden method that the base constructor invokes would therefore still see every drawable
	 * and string array here as null.
	 */
	public KeyboardImageLayout(Context context, RelativeLayout parent) {
		super(context, parent);
	}

	// Shows only the QWERTY layout and keeps it as the keyboard view.
	@Override
	protected void setupChildren(RelativeLayout rootLayout) {
		// Every child is visited. Each CQwertyLayout is made visible and assigned, so if there are
		// several, the last one in child order ends up as keyboardView. If there is none,
		// keyboardView is left as it was.
		int count = rootLayout.getChildCount();
		for(int i=0;i<count;i++){
			View itr=rootLayout.getChildAt(i);
			if(itr instanceof CQwertyLayout){
				keyboardView=(CBaseKeyboardView) itr;
				itr.setVisibility(View.VISIBLE);
			}else{
				// GONE rather than INVISIBLE, so the hidden children take no space in the
				// RelativeLayout.
				itr.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void applyImages() {
		// Passes each of the six drawable arrays, in declaration order, to the inherited
		// recycleDrawables. Nothing in this method assigns drawables to views; that happens in
		// applyPortraitLayout and applyLandscapeLayout.
		super.recycleDrawables(funButtonBackgrounds);
		super.recycleDrawables(keyBackgrounds);
		super.recycleDrawables(primaryKeyImages);
		super.recycleDrawables(secondaryKeyImages);
		super.recycleDrawables(primaryFunImages);
		super.recycleDrawables(secondaryFunImages);
	}
	// Images are applied only when the view's key counts match the image arrays.
	@SuppressWarnings("unchecked")
	@Override
	protected void applyPortraitLayout() {
		// Both lists are fetched from the view on every call, so they reflect whatever keys it
		// currently holds. Each element is cast to ImageView and must be one.
		ArrayList alKeyList=keyboardView.getALKeyList();
		ArrayList alFunList=keyboardView.getALFunList();
		ImageView iterator=null;
		// Example: the view reports 37 keys, matching the 37 primary images, so key 0 gets the
		// digit background, the image for 1 and the description "1". With 36 keys this whole block
		// is skipped and the keys keep whatever drawables they already had.
		if(alKeyList.size()==primaryKeyImages.length){
			int count=alKeyList.size();
			for(int i=0;i<count;i++){
				iterator=(ImageView) alKeyList.get(i);
				iterator.setBackgroundDrawable(keyBackgrounds[i]);
				iterator.setImageDrawable((primaryKeyImages[i]));
				iterator.setContentDescription(keyDescriptions[i]);
				// A key that already carries a non-empty tag keeps its current scale type; only
				// keys with a null or empty tag are switched to FIT_CENTER. Because of the cast,
				// any tag on a key view must be a String or null.
				String tag=(String)iterator.getTag();
				if(tag==null||tag.length()<=0){
					iterator.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
				iterator=null;
			}
		}
		// The function list is checked separately from the key list. Keys can therefore be skinned
		// while the function row is skipped, or the reverse.
		if(alFunList.size()==primaryFunImages.length){
			int count=alFunList.size();
			for(int i=0;i<count;i++){
				iterator=(ImageView) alFunList.get(i);
				iterator.setBackgroundDrawable(funButtonBackgrounds[i]);
				iterator.setImageDrawable((primaryFunImages[i]));
				iterator.setContentDescription(funDescriptions[i]);
				// Function views always get their tag overwritten from funTags and are always
				// scaled FIT_CENTER. Character keys differ: an existing tag suppresses the scale
				// change there.
				iterator.setTag(funTags[i]);
				iterator.setScaleType(ImageView.ScaleType.FIT_CENTER);
				iterator=null;
			}
		}
	}
	@SuppressWarnings("unchecked")
	@Override
	protected void applyLandscapeLayout(){
		// Same steps as applyPortraitLayout but with the secondary image arrays. Backgrounds,
		// descriptions and tags come from the same shared arrays.
		ArrayList alKeyList=keyboardView.getALKeyList();
		ArrayList alFunList=keyboardView.getALFunList();
		ImageView iterator=null;
		// The view must report exactly 37 keys, the length of secondaryKeyImages, or no key is
		// touched.
		if(alKeyList.size()==secondaryKeyImages.length){
			int count=alKeyList.size();
			for(int i=0;i<count;i++){
				iterator=(ImageView) alKeyList.get(i);
				iterator.setBackgroundDrawable(keyBackgrounds[i]);
				iterator.setImageDrawable((secondaryKeyImages[i]));
				iterator.setContentDescription(keyDescriptions[i]);
				String tag=(String)iterator.getTag();
				if(tag==null||tag.length()<=0){
					iterator.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
				iterator=null;
			}
		}
		// The view must report exactly six function views, or none of them is touched.
		if(alFunList.size()==secondaryFunImages.length){
			int count=alFunList.size();
			for(int i=0;i<count;i++){
				iterator=(ImageView) alFunList.get(i);
				iterator.setBackgroundDrawable(funButtonBackgrounds[i]);
				iterator.setImageDrawable((secondaryFunImages[i]));
				iterator.setContentDescription(funDescriptions[i]);
				iterator.setTag(funTags[i]);
				iterator.setScaleType(ImageView.ScaleType.FIT_CENTER);
				iterator=null;
			}
		}
	}
	@SuppressWarnings("unchecked")
	@Override
	public void realignKeys() {
		// Each entry of the realignment list is cast to LinearLayout and handed to the inherited
		// realignChildren one at a time, in list order. An empty list does nothing, and an entry
		// that is not a LinearLayout throws ClassCastException.
		ArrayList realignList=keyboardView.getALRealignList();
		int count=realignList.size();
		for(int i=0;i<count;i++){
			LinearLayout itr=(LinearLayout)realignList.get(i);
			super.realignChildren(itr);
		}
	}
	
	@Override
	protected int getKeyOffset() {
		// Always zero for this keypad, whatever the orientation or key count.
		return 0;
	}
}

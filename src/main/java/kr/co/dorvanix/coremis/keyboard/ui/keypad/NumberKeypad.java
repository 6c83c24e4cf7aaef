/*
 * Builds a numeric keypad on top of the base keyboard style: it picks the CNumberLayout child of
 * the keyboard layout as the active keyboard view, skins its number and function keys with
 * portrait or landscape drawables, and can shuffle the positions of the views held in its realign
 * rows. The layout, realign and image methods all read super.keyboardView, which only
 * setupChildren assigns here, so they rely on it having run and found a CNumberLayout. Drawables,
 * content descriptions and tags come from parallel arrays indexed by each key's position in the
 * view's key lists.
 */
package kr.co.dorvanix.coremis.keyboard.ui.keypad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.ListIterator;

import kr.co.dorvanix.coremis.system.DrawableLoader;
import kr.co.dorvanix.coremis.random.RandomIndexPicker;
import kr.co.dorvanix.coremis.keyboard.ui.view.CBaseKeyboardView;
import kr.co.dorvanix.coremis.keyboard.ui.view.CNumberLayout;

/**
 * 숫자패드<p>
 * 화면방향이 landscape이면 가로용 숫자키 이미지가 표시되고 portrait이면 세로용 숫자키 이미지가 표시된다.<p>
 * CNumberLayout클래스를 기반으로 한다.<p>
 */
public class NumberKeypad extends BaseKeyboardStyle
{
	
	/** 기능키 배경 이미지 */
	private final Drawable[] BG_FUN_KEYS =
	{
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_btn_cancel_bg.9.png"),
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_fun_bg.9.png"),
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_fun_bg.9.png"),
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_fun_bg.9.png")
	};
	
	/** 숫자키 배경 이미지 */
	private final Drawable[] BG_NUM_KEYS =
	{
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_num_bg.9.png"),
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_num_bg.9.png"),
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_num_bg.9.png"),
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_num_bg.9.png"),
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_num_bg.9.png"),
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_num_bg.9.png"),
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_num_bg.9.png"),
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_num_bg.9.png"),
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_num_bg.9.png"),
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/nf_btn_key_num_bg.9.png")
	};

	/** 숫자키 1, 2, 3, 4, 5, 6, 7, 8, 9, 0 이미지 (portrait) */
	private final Drawable[] IMG_NUM_KEYS_PORT =
	{
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_n1.png"),
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_n2.png"),
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_n3.png"),
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_n4.png"),
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_n5.png"),
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_n6.png"),
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_n7.png"),
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_n8.png"),
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_n9.png"),
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_n0.png")
	};

	/** 숫자키 1, 2, 3, 4, 5, 6, 7, 8, 9, 0 이미지 (landscape) */
	private final Drawable[] IMG_NUM_KEYS_LAND =
	{
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_n1.png"),
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_n2.png"),
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_n3.png"),
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_n4.png"),
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_n5.png"),
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_n6.png"),
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_n7.png"),
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_n8.png"),
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_n9.png"),
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_n0.png")
	};

	/** Cancel, Random, Backspace, Done 이미지 (portrait) */
	private final Drawable[] IMG_FUN_KEYS_PORT =
	{
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_cancel.png"),
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_rand.png"),
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_btn_key_fun_delete.png"),
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_done.png")
	};

	/** Cancel, Random, Backspace, Done 이미지 (landscape) */
	private final Drawable[] IMG_FUN_KEYS_LAND =
	{
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_cancel.png"),
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_rand.png"),
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_btn_key_fun_delete.png"),
		DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anl_done.png")
	};

	/** 숫자키 CD */
	private final String[] CD_NUM_KEYS =
	{
		"1", "2", "3",
		"4", "5", "6",
		"7", "8", "9",
		"0"
	};
	
	/** 기능키 태그 */
	private final String[] TAG_FUNC_KEYS =
	{
		"CANCEL", "RAND", "BACK", "DONE"
	};
	
	/** 기능키 CD */
	private final String[] CD_FUNC_KEYS =
	{
		"취소", "재배열", "지우기", "확인"
	};

	/**
	 * Holds no state of its own; the context and keyboard layout go straight to the base class.
	 */
	public NumberKeypad(Context context, RelativeLayout layoutKeyboard)
	{
		super(context, layoutKeyboard);
	}
	
	
	/**
	 * Shows only CNumberLayout children and hides every other child with GONE, so the other views
	 * take no space. If several children are CNumberLayout, each becomes visible but keyboardView
	 * keeps the last one found.
	 */
	@Override
	protected void setupChildren(RelativeLayout layoutKeyboard)
	{
		int nChildren = layoutKeyboard.getChildCount();
		for (int i = 0; i < nChildren; i++)
		{
			View view = layoutKeyboard.getChildAt(i);

			if (view instanceof CNumberLayout)
			{
				// Every later call that reads super.keyboardView (layouts, realignKeys) depends on
				// this assignment; with no CNumberLayout child it is not set here.
				super.keyboardView = (CBaseKeyboardView)view;
				super.keyboardView.setVisibility(View.VISIBLE);
			}
			else
			{
				view.setVisibility(View.GONE);
			}
		}
	}
	
	
	/**
	 * Hands all six drawable arrays, backgrounds and both orientations of key images, to the base
	 * class's recycleDrawables, one array per call.
	 */
	@Override
	public void applyImages()
	{
		super.recycleDrawables(BG_FUN_KEYS);
		super.recycleDrawables(BG_NUM_KEYS);
		super.recycleDrawables(IMG_NUM_KEYS_PORT);
		super.recycleDrawables(IMG_NUM_KEYS_LAND);
		super.recycleDrawables(IMG_FUN_KEYS_PORT);
		super.recycleDrawables(IMG_FUN_KEYS_LAND);
	}
	
	
	/**
	 * Skins keys with the portrait set; each key list is matched by index to the arrays, so view i
	 * of the key list gets BG_NUM_KEYS[i], IMG_NUM_KEYS_PORT[i] and CD_NUM_KEYS[i], e.g. index 9
	 * shows the 0 image and reads "0".
	 */
	@Override
	protected void applyPortraitLayout()
	{
		final ArrayList<ImageView> list_keys = super.keyboardView.getALKeyList();
		final ArrayList<ImageView> list_funs = super.keyboardView.getALFunList();

		// Number keys
		int nKeys = list_keys.size();
		// A key list of any other size than 10 skips the whole number-key block silently, leaving
		// those views as they were; there is no partial update.
		if(nKeys == IMG_NUM_KEYS_PORT.length)
		{
			for (int i = 0; i < nKeys; i++)
			{
				ImageView key = list_keys.get(i);
				super.recycleImage(key);
				key.setBackgroundDrawable(BG_NUM_KEYS[i]);
				key.setImageDrawable(IMG_NUM_KEYS_PORT[i]);
				key.setContentDescription(CD_NUM_KEYS[i]);

				// tag = null|"" ==> ScaleType.FIT_CENTER
				String tag = (String)key.getTag();
				// A non-empty tag keeps whatever scale type the view already has, so only untagged
				// number keys are forced to FIT_CENTER.
				if(tag == null || tag.length() <= 0)
					key.setScaleType(ScaleType.FIT_CENTER);
			}
		}

		// Function keys
		int nFuns = list_funs.size();
		// Needs exactly four function views, ordered as Cancel, Random, Backspace, Done, since
		// index i picks its image, tag and description; any other count leaves them unchanged.
		if(nFuns == IMG_FUN_KEYS_PORT.length)
		{
			for (int i = 0; i < nFuns; i++)
			{
				ImageView fun = list_funs.get(i);
				super.recycleImage(fun);
				fun.setBackgroundDrawable(BG_FUN_KEYS[i]);
				fun.setImageDrawable(IMG_FUN_KEYS_PORT[i]);
				// The tag identifies the function key by name (CANCEL, RAND, BACK, DONE) and
				// overwrites any tag the view had.
				fun.setTag(TAG_FUNC_KEYS[i]);
				fun.setContentDescription(CD_FUNC_KEYS[i]);
				fun.setScaleType(ScaleType.FIT_CENTER);
			}
		}
	}


	/**
	 * Same index mapping and size checks as the portrait layout, using the landscape image arrays
	 * with the same backgrounds, descriptions and tags.
	 */
	@Override
	protected void applyLandscapeLayout()
	{
		final ArrayList<ImageView> list_keys = super.keyboardView.getALKeyList();
		final ArrayList<ImageView> list_funs = super.keyboardView.getALFunList();
		
		// Number keys
		int nKeys = list_keys.size();
		if(nKeys == IMG_NUM_KEYS_LAND.length)
		{
			for (int i = 0; i < nKeys; i++)
			{
				ImageView key = list_keys.get(i);
				super.recycleImage(key);
				key.setBackgroundDrawable(BG_NUM_KEYS[i]);
				key.setImageDrawable(IMG_NUM_KEYS_LAND[i]);
				key.setContentDescription(CD_NUM_KEYS[i]);
				
				// tag = null|"" ==> ScaleType.FIT_CENTER
				String tag = (String)key.getTag();
				if(tag == null || tag.length() <= 0)
					key.setScaleType(ScaleType.FIT_CENTER);
			}
		}

		// Function keys
		int nFuns = list_funs.size();
		if(nFuns == IMG_FUN_KEYS_LAND.length)
		{
			for (int i = 0; i < nFuns; i++)
			{
				ImageView fun = list_funs.get(i);
				super.recycleImage(fun);
				fun.setBackgroundDrawable(BG_FUN_KEYS[i]);
				fun.setImageDrawable(IMG_FUN_KEYS_LAND[i]);
				fun.setTag(TAG_FUNC_KEYS[i]);
				fun.setScaleType(ScaleType.FIT_CENTER);
				fun.setContentDescription(CD_FUNC_KEYS[i]);
			}
		}
	}
	

	/**
	 * Offset zero: this keypad adds nothing to the base class's key offset.
	 */
	@Override
	protected int getKeyOffset()
	{
		return 0;
	}
	
	
	/**
	 * Shuffles every view found in the realign rows, function keys included if they sit in those
	 * rows, then refills the rows in the new order, four views per row.
	 */
	@Override
	public void realignKeys()
	{
		// 재배열할 레이아웃 리스트를 얻는다
		final ArrayList<LinearLayout> list_rows = super.keyboardView.getALRealignList();

		/*
		 * 각 레이아웃의 자식 뷰를 리스트로 복사한다
		 */
		final ArrayList<View> list_keys = new ArrayList<View>();
		// Views are collected row by row in their on-screen order, and each row is emptied so
		// every view is detached before it is re-added to a possibly different row.
		for(LinearLayout row : list_rows)
		{
			// 한 줄(ROW)의 모든 키 뷰를 리스트에 복사
			for(int i = 0, nChildren = row.getChildCount() ; i < nChildren ; i++)
				list_keys.add(row.getChildAt(i));

			// 원래의 레이아웃의 모든 자식 뷰를 삭제한다
			row.removeAllViews();
		}

		/*
		 * 리스트의 뷰를 배열에 복사하여 셔플한다.
		 */
		Object[] objs = list_keys.toArray();
		// The count is fixed before shuffling; it bounds both the swap loop and the refill loop
		// below.
		final int TOTAL_KEYS = objs.length;
		final RandomIndexPicker gen = new RandomIndexPicker();

		// 셔플 (교환할 위치는 0..nEnd 범위에서 뽑는다)
		for(int nEnd = TOTAL_KEYS - 1 ; nEnd > 0 ; nEnd--)
		{
			// The result is used as an index into objs, so it must fall in 0..nEnd. Only
			// the first element is read.
			ArrayList<Integer> array = gen.pickDistinct(nEnd + 1, 1);
			int random = (int)array.get(0);

			// Backward Fisher-Yates swap: with 12 views, nEnd runs 11 down to 1, each step
			// swapping slot nEnd with a slot drawn from 0..nEnd; drawing nEnd itself leaves that
			// view in place. Slots above nEnd are final.
			Object temp = objs[nEnd];
			objs[nEnd] = objs[random];
			objs[random] = temp;
		}


		/*
		 * 새롭게 재배열된 뷰를 리스트에 복사한다.
		 */
		ListIterator<View> it = list_keys.listIterator();
		// Writes the shuffled order back over list_keys in place; the iterator and objs have the
		// same length because objs came from this list.
		for(int i = 0 ; it.hasNext() ; i++)
		{
			it.next();
			it.set((View)objs[i]);
		}


		/*
		 * 재배열된 키 뷰를 레이아웃에 순서대로 나누어 삽입한다
		 */
		int nAddingKeys = 0;
		// Rows are filled in list order from the shared cursor nAddingKeys, so a row that follows
		// the last key stays empty. With 3 rows and 12 views each row gets 4; with 2 rows and 12
		// views, views 8 to 11 are never re-added.
		for(LinearLayout row : list_rows)
		{
			for(int i = nAddingKeys  ; i < TOTAL_KEYS ; i++)
			{
				// List에서 한개의 뷰를 꺼내 레이아웃에 삽입
				row.addView(list_keys.get(i));
				nAddingKeys++;

				// 자식 뷰가 3개를 넘으면 다음 줄로 넘어간다
				int nChildren = row.getChildCount();
				// Rows start empty after removeAllViews, so the break fires right after the fourth
				// view is added.
				if(nChildren > 3) break;
			}
		}
	}
}

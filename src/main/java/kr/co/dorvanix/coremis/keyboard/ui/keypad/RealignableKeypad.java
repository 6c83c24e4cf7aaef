package kr.co.dorvanix.coremis.keyboard.ui.keypad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import kr.co.dorvanix.coremis.random.RandomIndexPicker;
import kr.co.dorvanix.coremis.keyboard.ui.view.CRealignView;

/**
 * 재배열뷰의 위치를 무작위로 바꿀 수 있는 키패드의 기반 클래스
 */
public abstract class RealignableKeypad extends BaseKeyboardStyle
{
	public RealignableKeypad(Context context, RelativeLayout layout) {
		super(context, layout);
	}


	/**
	 * 재배열 레이아웃의 하위 항목을 재배열한다.
	 */
	protected void realignChildren(ViewGroup rowGroup)
	{
		// 자식뷰의 개수
		int nChildren = rowGroup.getChildCount();

		// 레이아웃의 자식뷰를 '재배열뷰' 리스트에 복사한다
		ArrayList<View> list_views = new ArrayList<View>();
		// Only CRealignView children move. Other children stay in the group and shift only as
		// moved views are inserted around them.
		for(int i = 0 ; i < nChildren ; i++)
		{
			View child = rowGroup.getChildAt(i);
			if(child instanceof CRealignView)
				list_views.add(child);
		}


		/*
		 * 재배열뷰를 삽입할 무작위 위치를 뽑는다.
		 */
		RandomIndexPicker gen = new RandomIndexPicker();
		ArrayList<Integer> pickList = gen.pickDistinct(nChildren - 1, list_views.size());


		// 재배열뷰를 재삽입한다.
		for(int i = 0 ; i < list_views.size() ; i++)
		{
			// Removing first leaves nChildren - 1 children, so an insert index of nChildren - 1
			// appends at the end.
			rowGroup.removeView(list_views.get(i));
			rowGroup.addView(list_views.get(i), pickList.get(i));
		}
	}
}

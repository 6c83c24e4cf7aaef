/*
 * Builds a scroll container in which a vertical scroller sits inside a horizontal scroller and
 * wraps a LinearLayout that callers fill through addContent. A separate layer on top holds a
 * vertical and a horizontal bar view. Scrolling goes through ScrollCommand objects: each axis uses
 * a custom command if one was set, otherwise its built-in scroller. nextScroll queues messages
 * with what 1 on a handler, and cancelScroll drops the ones still pending. When a command reports
 * a change, onScrollChanged finds its axis and asks that bar to update and redraw.
 */
package oz.client.shape.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;

import oz.main.OZStorage;

public class OZSignpadScrollView extends FrameLayout
{
	/**
	 * Receives the what-1 messages built by nextScroll; cancelScroll removes only those still
	 * queued.
	 */
	private OZSignpadScrollView$ScrollHandler mScrollHandler;
	private OZSignpadScrollView$CHorizontalScrollView mHorizontalScrollView;
	private OZSignpadScrollView$CVerticalScrollView mVerticalScrollView;
	private OZSignpadScrollBarView mVerticalBarView;
	private OZSignpadScrollBarView mHorizontalBarView;
	private FrameLayout mBarLayout;
	
	
	/**
	 * When non-null, getHorizontalCommand returns this instead of the built-in horizontal
	 * scroller, and onScrollChanged compares against it by identity.
	 */
	private OZSignpadScrollView$ScrollCommand mCustomScrollHorizontal;
	private OZSignpadScrollView$ScrollCommand mCustomScrollVertical;

	LinearLayout mContentView;
	
	public OZSignpadScrollView(Context context) {
		super(context);
		
		mScrollHandler = new OZSignpadScrollView$ScrollHandler(this);
		
		mHorizontalScrollView = new OZSignpadScrollView$CHorizontalScrollView(this,context);
		mVerticalScrollView = new OZSignpadScrollView$CVerticalScrollView(this,context);
		// The horizontal scroller is the outer view, so the content scrolls on both axes; the
		// content is wrap-sized and centred inside the vertical scroller.
		mHorizontalScrollView.addView(mVerticalScrollView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	
		mContentView = new LinearLayout(getContext());
		mVerticalScrollView.addView(mContentView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		
		
		// The scrollers are added before the bar layer, and a FrameLayout draws children in order,
		// so the bars are painted over the content.
		addView(mHorizontalScrollView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		mBarLayout = new FrameLayout(getContext());
		mVerticalBarView = new OZSignpadScrollBarView(getContext());
		mVerticalBarView.setTargetView(this);
		mVerticalBarView.setVertical(true);
		// The vertical bar starts GONE, while the horizontal bar keeps its default visibility.
		mVerticalBarView.setVisibility(View.GONE);
		mHorizontalBarView = new OZSignpadScrollBarView(getContext());
		mHorizontalBarView.setTargetView(this);
		InputStream vbarStream = null;
		InputStream hbarStream = null;
		// If the first asset fails to open, the exception also skips the horizontal drawable; the
		// finally block closes whichever streams were opened.
		try
		{
			vbarStream = getContext().getAssets().open("resource/btn_view_scroll_v@2x.png");
			mVerticalBarView.setBarDrawable(new BitmapDrawable(getContext().getResources(),vbarStream));
			hbarStream = getContext().getAssets().open("resource/btn_view_scroll_h@2x.png");
			mHorizontalBarView.setBarDrawable(new BitmapDrawable(getContext().getResources(),hbarStream));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			closeStream(vbarStream);
			closeStream(hbarStream);
		}
		
		// Both sizes scale with OZStorage.padding_1 and are truncated by the cast; e.g. padding_1
		// = 1.5 gives a 3 px margin and 45 px thickness.
		int baseLineSize = (int)(OZStorage.padding_1*2.0f);
		int barWidthSize = (int)(OZStorage.padding_1*30.0f);
		FrameLayout.LayoutParams vbarParams = new FrameLayout.LayoutParams(barWidthSize, LayoutParams.MATCH_PARENT);
		vbarParams.setMargins(baseLineSize, baseLineSize, 0, baseLineSize);
		mBarLayout.addView(mVerticalBarView,vbarParams);
		
		FrameLayout.LayoutParams hbarParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, barWidthSize, Gravity.BOTTOM);
		hbarParams.setMargins(baseLineSize, 0, baseLineSize, baseLineSize);
		mBarLayout.addView(mHorizontalBarView, hbarParams);
	
		addView(mBarLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		
	}
	
	/**
	 * Accepts null and only prints close failures, so cleanup never throws out of the constructor.
	 */
	private static void closeStream(InputStream stream)
	{
		if (stream == null)
			return;
		try
		{
			stream.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public void addContent(View view)
	{
		mContentView.addView(view);
	}
	
	// 스크롤 해제
	public void cancelScroll()
	{
		if (mScrollHandler.hasMessages(1) == true)
			mScrollHandler.removeMessages(1);
	}
	
	public OZSignpadScrollView$ScrollCommand getHorizontalCommand()
	{
		return (mCustomScrollHorizontal == null) ? mHorizontalScrollView : mCustomScrollHorizontal;
	}
	
	public OZSignpadScrollView$ScrollCommand getVerticalCommand()
	{
		return (mCustomScrollVertical == null) ? mVerticalScrollView : mCustomScrollVertical;
	}
	/**
	 * The value is boxed into obj and the flag is stored in arg1 as 1 or 0; a negative delay posts
	 * at once, while 0 or more goes through sendMessageDelayed.
	 */
	public void nextScroll(float value, int millis, boolean after)
	{
		Message msg = new Message();
		msg.arg1 = after == true ? 1 : 0;
		msg.what = 1;
		msg.obj = value;
		if(millis < 0)
			mScrollHandler.sendMessage(msg);
		else
			mScrollHandler.sendMessageDelayed(msg, millis);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Returning false leaves any touch that reaches this view unconsumed.
		return false;
	}
	
	// 서브 객체에서 스크롤 변경됬을떄 update
	public void onScrollChanged(OZSignpadScrollView$ScrollCommand command) 
	{
		OZSignpadScrollBarView view = null;
		// Matching is by identity with the current command, so once a custom command is set for an
		// axis, reports from that axis's built-in scroller fall through to the return.
		if (command == getHorizontalCommand())
		{
			view = mHorizontalBarView;
			mHorizontalBarView.requestUpdateScroll();
		}
		else if (command == getVerticalCommand())
		{
			view = mVerticalBarView;
			mVerticalBarView.requestUpdateScroll();
		}
		else
			return;
		
		// postInvalidate lets the redraw be requested from any thread.
		view.postInvalidate();
	}
	// 스크롤 초기화
	public void resetScroll()
	{
		// Resets through the current commands, so custom commands are reset too.
		getVerticalCommand().scrollTo(0);
		getHorizontalCommand().scrollTo(0);
	}
	
	public void setCustomScrollCommandHorizontal(OZSignpadScrollView$ScrollCommand command)
	{
		mCustomScrollHorizontal = command;
	}
	public void setCustomScrollCommandVertical(OZSignpadScrollView$ScrollCommand command)
	{
		mCustomScrollVertical = command;
	}
}

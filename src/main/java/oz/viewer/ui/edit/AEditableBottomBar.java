/*
 * Builds the editing view's bottom toolbar as a row of popup buttons over a translucent rounded
 * background. A flag fixed at construction splits behaviour. For image-picker editing, hand or
 * comment mode lives in a local field. For comment editing, mode queries and changes go through
 * the screen tool controller of the MainFrameView overlay and through the comment toolbar object.
 * Button visibility is applied on the first sized draw.
 */
package oz.viewer.ui.edit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;

import oz.main.MainFrameView;
import oz.resource.OZAndroidResource;

public class AEditableBottomBar extends AEditableLinearLayout
{
	// toolbar button types, in display order
	private static final int[]	TOOLBAR_BUTTONS	= { 0, 1, 2, 3, 4 };

	private MainFrameView	m_mfView;

	private APopupToolbarButton[]	mToolbarButtons;

	private boolean	m_isEditableImagePicker;
	/**
	 * Read only on the image-picker path; the comment path asks the screen tool controller
	 * instead.
	 */
	private boolean	mIsHandMode;

	private AEditableBottomBar$BaseCommentAble m_commentToolbar;

	// ////////// Paint Draw //////////
	private RectF	mBorderRect;
	private Paint	mPaint;
	/**
	 * Stays true until the first onDraw with nonzero width and height.
	 */
	private boolean		mIsFirstDraw;

	public AEditableBottomBar(Context context, AEditableBaseView baseView, boolean editableImagePicker, AEditableBottomBar$BaseCommentAble toolbar, MainFrameView _mfView)
	{
		super(context, baseView);

		m_isEditableImagePicker = editableImagePicker;
		m_commentToolbar = toolbar;
		m_mfView = _mfView;

		init();
	}

	private void init()
	{
		setPadding(AEditableConst.Size.EDITABLE_GAP_30, 0, AEditableConst.Size.EDITABLE_GAP_30, AEditableConst.Size.EDITABLE_GAP_15);
		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.TRANSPARENT);

		init_ToolbarButtons();
		init_Draw();
		
		if(isFromImagePicker()) {
			// Defers the button state refresh so it runs later on the UI thread rather than inside
			// the constructor.
			post(new Runnable() {
				@Override
				public void run()
				{
					setModeBackground();
				}
			});
		}
	}

	private void init_Draw()
	{
		mIsFirstDraw = true;
		
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.BLACK);
        // Alpha 191 of 255 gives roughly 75% opaque black.
        mPaint.setAlpha(191);
        mPaint.setStyle(Paint.Style.FILL);
        
        mBorderRect = new RectF();
	}

	private void init_ToolbarButtons()
	{
		mToolbarButtons = new APopupToolbarButton[TOOLBAR_BUTTONS.length];
		for (int i = 0; i < TOOLBAR_BUTTONS.length; i++)
		{
			// Buttons are built in TOOLBAR_BUTTONS order, so index i holds the type at index i;
			// getToolbarButton relies on this.
			mToolbarButtons[i] = new APopupToolbarButton(getContext(), TOOLBAR_BUTTONS[i], getBaseView());

			if (i == 0)
			{
				// The first button gets no left padding and sits flush with the bar's own padding.
				AEditableUtil.setViewPadding(mToolbarButtons[i], 0, mToolbarButtons[i].getPaddingTop(), mToolbarButtons[i].getPaddingRight(), mToolbarButtons[i].getPaddingBottom());
			}
			addView(mToolbarButtons[i]);
		}

	}

	private void setMode(boolean isHandMode)
	{
		mIsHandMode = isHandMode;
	}

	public void callAlertDlg()
	{
		// Image-picker edits are cleared only after the user confirms in a dialog. Comment edits
		// leave confirmation to the comment toolbar, which is passed its eraser-confirm flag.
		if (isFromImagePicker())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setMessage(OZAndroidResource.getResource("image.edit.remove.all.edits"));
			builder.setPositiveButton(OZAndroidResource.getResource(60019), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dlg, int which)
				{
					getBaseView().getImageToolController().clearDrawings();
					dlg.dismiss();
				}
			});
			builder.setNegativeButton(OZAndroidResource.getResource(60020), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dlg, int which)
				{
					dlg.dismiss();
				}
			});
			builder.show();
		}
		else
		{
			getCommentAble().CommentConfirmClearForScript(getCommentAble().IsEraserConfirm());
		}
	}

	public AEditableBottomBar$BaseCommentAble getCommentAble()
	{
		return m_commentToolbar;
	}

	public MainFrameView getMainFrameView()
	{
		return m_mfView;
	}

	public APopupToolbarButton getToolbarButton(int buttonType)
	{
		// Linear search by type; returns null for a type not in TOOLBAR_BUTTONS.
		for (int i = 0; i < TOOLBAR_BUTTONS.length; i++)
		{
			if (TOOLBAR_BUTTONS[i] == buttonType)
			{
				return mToolbarButtons[i];
			}
		}
		return null;
	}

	public boolean isCommentMode()
	{
		if (isFromImagePicker())
		{
			return !mIsHandMode;
		}
		else
		{
			// True only when the controller is in comment mode and not in memo mode, because memo
			// mode is what isHandMode reports as hand mode.
			return (getMainFrameView().getOverlayLayout().getScreenToolController().isCommentMemoMode() || !getMainFrameView().getOverlayLayout().getScreenToolController().isCommentMode()) ? false : true;
		}
	}

	public boolean isFromComment()
	{
		return !m_isEditableImagePicker;
	}

	public boolean isFromImagePicker()
	{
		return m_isEditableImagePicker;
	}

	public boolean isHandMode()
	{
		if (isFromImagePicker())
		{
			return mIsHandMode;
		}
		else
		{
			return getMainFrameView().getOverlayLayout().getScreenToolController().isCommentMemoMode();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		int w = getWidth();
		int h = getHeight();
		int r = h - AEditableConst.Size.EDITABLE_GAP_15;
		
		// Width and height are 0 before layout, so the visibility pass waits until the view has a
		// size and then runs once.
		if(mIsFirstDraw && w != 0 && h != 0)
		{
			setVisibleBtn();
	        mIsFirstDraw = false;
		}
		
		// The bottom gap is left unpainted. A corner radius of half the rectangle height makes the
		// ends semicircles: a rectangle 10 high gives r 10 and radius 5.
		mBorderRect.set(0, 0, w, h - AEditableConst.Size.EDITABLE_GAP_15);
		canvas.drawRoundRect(mBorderRect, r / 2, r / 2, mPaint);
	}
	

	public void setCommentMode()
	{
		setCommentMode(true);
	}

	public void setCommentMode(boolean pen)
	{
		setMode(false);

		if (isFromComment())
		{
			boolean draw = false;
			// comment modes 3 and 4 use the fill mode
			switch (getBaseView().getCommentMode())
			{
				case 3:
				case 4:
					draw = true;
					break;
			}

			if (draw)
			{
				getMainFrameView().getOverlayLayout().getScreenToolController().setCommentFillMode();
			}
			else
			{
				getMainFrameView().getOverlayLayout().getScreenToolController().setCommentMode();
			}
			// When pen is true, as from the no-argument overload, the comment toolbar is also told
			// to show comments.
			if (pen)
			{
				getCommentAble().SetCommentShow(true);
			}
		}
	}

	public void setHandMode()
	{
		setMode(true);

		if (isFromComment())
		{
			getMainFrameView().getOverlayLayout().getScreenToolController().setCommentMemoMode();
		}
	}

	public void setModeBackground()
	{
		for (int i = 0; i < mToolbarButtons.length; i++)
		{
			mToolbarButtons[i].updateState();
		}
	}

	public void setVisibleBtn()
	{
		if (isFromComment())
		{
			// Buttons of types 2, 3 and 4 are shown or removed from layout according to the
			// comment toolbar's flags.
			getToolbarButton(2).setVisibility(getCommentAble().IsVisibleEraserAll()? View.VISIBLE : View.GONE);
			getToolbarButton(3).setVisibility(getCommentAble().IsVisibleMemo()? View.VISIBLE : View.GONE);
			getToolbarButton(4).setVisibility(getCommentAble().IsVisibleImage()? View.VISIBLE : View.GONE);
			// Color and thickness controls are adjusted only when the base view has a popup
			// parent; the pen seek bar is fixed when thickness is not visible.
			if (getBaseView().getPopupParent() != null)
			{
				if(!getCommentAble().IsVisibleColor())
				{
					getBaseView().setButtonProperties(getBaseView().getPopupParent(), false, false);
				}
				getBaseView().getPenSeekBar().setFixedEnabled(!getCommentAble().IsVisibleThick());
			}
		}
	}
}

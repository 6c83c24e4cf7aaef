/*
 * Runnable that sizes and shows the sign pad tooltip. It starts from the button layer width and
 * subtracts room for the prev/next buttons, margins and the icon, depending on the icon position
 * codes. It applies that width to the tooltip text view, and when the text would wrap it switches
 * from the inline tooltip layout to the top one.
 */
package oz.client.shape.ui;

import android.view.View;
import android.widget.LinearLayout;

import oz.main.OZStorage;

class ICSignPadWnd$38 implements java.lang.Runnable {
	
	ICSignPadWnd$38(ICSignPadWnd wnd){
		owner = wnd;
	}
	
	public void run() {
        if(owner.OZSignPadPrevButton == null || owner.OZSignPadNextButton == null)
        {
            return;
        } else
        {
            // Combined intrinsic width of both button backgrounds, subtracted only while the
            // prev/next buttons are shown.
            int buttonsWidth = owner.OZSignPadPrevButton.getBackground().getIntrinsicWidth() + owner.OZSignPadNextButton.getBackground().getIntrinsicWidth();
            owner._tooltipWidth = (int)owner.m_buttonLayerWidth;
            if(owner.m_prevNextIconPosition == 3 && owner.m_SignPadIconPos != 3 || owner.m_prevNextIconPosition == 7 && owner.m_SignPadIconPos != 3)
            {
                // Example: a layer width of 600 px with 80 px of shown buttons, and 20 dp
                // converting to 40 px, gives a tooltip width of 480.
                owner._tooltipWidth = owner._tooltipWidth - ((!owner.isShowPrevNextBtn() ? 0 : buttonsWidth) + OZStorage.DpToPx(owner.getContext(), 20F, true));
            } else
            if(owner.m_prevNextIconPosition == 7 && owner.m_SignPadIconPos == 3)
            {
                owner._tooltipWidth = owner._tooltipWidth - ((!owner.isShowPrevNextBtn() ? 0 : buttonsWidth) + OZStorage.DpToPx(owner.getContext(), 20F, true));
                owner._tooltipWidth = owner._tooltipWidth - owner.getIconWidthMargin();
                owner._tooltipWidth = owner._tooltipWidth - OZStorage.DpToPx(owner.getContext(), 10F, true);
            } else
            if(owner.m_SignPadIconPos == 3)
            {
            	// A zero width leaves no room for the inline tooltip.
            	owner._tooltipWidth = 0;
            }
            owner._tooltipTextView.setLayoutParams(new LinearLayout.LayoutParams(owner._tooltipWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            if(owner.hasTooltip())
            {
            	owner._tooltipTextView.setText(owner.getTooltip_2());
            	owner.OZTooltipTextLayout.setVisibility(View.VISIBLE);
                if(owner.isCheckMultiLine(owner._tooltipTextView, owner.getTooltip_2(), owner._tooltipWidth))
                {
                	owner.OZTooltipTextLayout_Top.setVisibility(View.VISIBLE);
                	owner.OZTooltipTextLayout.setVisibility(View.INVISIBLE);
					if (owner.m_SignPadIconPos == 3 ||
							owner.m_prevNextIconPosition == 3 ||
							owner.m_prevNextIconPosition == 7) {
						// For these icon positions the top sign layout stays visible instead of
						// being removed.
						return;
					}
					owner.linearLayoutSignTop.setVisibility(View.GONE);
				}
				else
				{
					owner.OZTooltipTextLayout_Top.setVisibility(View.GONE);
				}
			}
        }
	}
    final ICSignPadWnd owner;
}

/*
 * Click handler that clears signatures, picking the reset by the owner's sign mode: the scrollable
 * keep-ratio pad and its scroll view, every sign view in the keep-ratio fit-to-frame list, or
 * otherwise the key-pad group. It does nothing until the owner has a dialog controller.
 */
package oz.client.shape.ui;

import android.view.View;
import android.view.ViewGroup;

import oz.client.shape.ui.view.OZSignpadScrollView;

class ICSignPadWnd$27 implements android.view.View.OnClickListener {

	
ICSignPadWnd$27(ICSignPadWnd wnd){
	owner = wnd;
}
public void onClick(View view)
{
        if(owner.getDialogController() == null)
            return;
        if(owner.isSignModePadLikeScrollable_Type_KeepRatio())
        {
        	OZSignView oZSignView = owner.getScrollableSignView();
            if(oZSignView != null)
                oZSignView.clear();
            OZSignpadScrollView oZSignpadScrollView = owner.getScrollableScrollView();
            if(oZSignpadScrollView != null)
            {
                oZSignpadScrollView.cancelScroll();
                oZSignpadScrollView.resetScroll();
            }
            // With a positive commit interval, the owner's image bitmap is also set to null before
            // the repaint.
            if(owner.getCommitInterval() > 0)
            {
                owner.setImageBitmap(null, true);
            }
            owner.repaint();
        } else
        if(owner.isSignModePadLikeKeepRatioAndFitToFrame())
        {
            for(int i = 0; i < owner.viewList.size(); i++)
            {
                OZSignView oZSignView2 = (OZSignView)owner.viewList.get(i);
                oZSignView2.clear();
            }

        } else
        {
            // All other modes hand the clearing to the owner's key-pad init-button handler, which
            // is skipped when no group view exists.
            ViewGroup viewgroup = owner.getKeyPadGroupView();
            if(viewgroup != null)
                owner.signGroupPadKeyPadInitButtonClick(viewgroup);
        }
}
final ICSignPadWnd owner;
}

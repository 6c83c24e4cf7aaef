/*
 * Click handler that, only in the scrollable keep-ratio sign mode, passes the owner's scrollable
 * sign view and its parent pad to the reusable-path update.
 */
package oz.client.shape.ui;

import android.view.View;

class ICSignPadWnd$18 implements android.view.View.OnClickListener {

ICSignPadWnd$18(ICSignPadWnd wnd){
	owner = wnd;
}
public void onClick(View view)
{
if(owner.isSignModePadLikeScrollable_Type_KeepRatio())
{
	OZSignView oZSignView = owner.getScrollableSignView();
    owner.updateReusablePath(oZSignView.getICParent(), oZSignView);

}

}
final ICSignPadWnd owner;
}

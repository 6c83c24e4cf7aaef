/*
 * Click handler that, once the dialog content view exists, passes every sign view in the owner's
 * view list, with its parent pad, to the reusable-path update; a null list does nothing.
 */
package oz.client.shape.ui;

import android.view.View;

class ICSignPadWnd$29 implements android.view.View.OnClickListener {

	
ICSignPadWnd$29(ICSignPadWnd wnd){
	owner = wnd;
}
public void onClick(View view)
{
if(owner.getDialogController() == null || owner.getDialogController().getContentView() == null)
    return;
if(owner.viewList != null)
{
    for(int i = 0; i < owner.viewList.size(); i++)
    {
        OZSignView oZSignView = (OZSignView)owner.viewList.get(i);
        owner.updateReusablePath(oZSignView.getICParent(), oZSignView);
    }

}

}

final ICSignPadWnd owner;
}

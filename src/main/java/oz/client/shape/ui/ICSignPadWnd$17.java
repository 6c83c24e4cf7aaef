/*
 * Click handler that, once the owner's dialog content view exists, walks the children of the
 * owner's key-pad group view and passes each grouped sign view, with its parent pad, to the
 * owner's reusable-path update.
 */
package oz.client.shape.ui;

import android.view.View;
import android.view.ViewGroup;

class ICSignPadWnd$17 implements android.view.View.OnClickListener {
ICSignPadWnd$17(ICSignPadWnd wnd){
	owner = wnd;
}
public void onClick(View view){
    if (owner.getDialogController() == null || owner.getDialogController().getContentView() == null)
        return;
    ViewGroup viewgroup = owner.getKeyPadGroupView();
    if (viewgroup != null)
	 for (int j = 0; j < viewgroup.getChildCount(); j++)
	     if (viewgroup.getChildAt(j) instanceof OZSignPadGroupKeyPadWndView)
	     {
	    	    
			OZSignPadGroupKeyPadWndView oZSignPadGroupKeyPadWndView = (OZSignPadGroupKeyPadWndView)viewgroup.getChildAt(j);
			 owner.updateReusablePath(oZSignPadGroupKeyPadWndView.getICParent(), oZSignPadGroupKeyPadWndView.getSignView());
	     }
	   
}
final ICSignPadWnd owner;
}

/*
 * Click handler fixed at construction to one pad and one sign view; each click passes exactly that
 * pair to the owner's reusable-path update.
 */
package oz.client.shape.ui;

import android.view.View;

class ICSignPadWnd$23 implements View.OnClickListener {

ICSignPadWnd$23(ICSignPadWnd wnd,ICSignPadWnd padWnd,OZSignView padView){
	owner = wnd;
	signPadWnd=padWnd;
	signView = padView;
}
public void onClick(View view)
{
owner.updateReusablePath(signPadWnd, signView);
}

final ICSignPadWnd signPadWnd;
final ICSignPadWnd owner;
final OZSignView signView;
}

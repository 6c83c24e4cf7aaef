package oz.client.shape.ui;

import android.view.View;

class ICSignPadWnd$23 implements View.OnClickListener {

/**
 * The pad and sign view are fixed when the listener is built.
 */
ICSignPadWnd$23(ICSignPadWnd ic1,ICSignPadWnd ic2,OZSignView oz1){
	owner = ic1;
	signPadWnd=ic2;
	signView = oz1;
}
public void onClick(View view)
{
// Each click refreshes the reusable path for the pair captured at construction.
owner.updateReusablePath(signPadWnd, signView);
}

final ICSignPadWnd signPadWnd;
final ICSignPadWnd owner;
final OZSignView signView;
}

/*
 * Search callback run over the page's input components that closes keyboards opened by other
 * components. An edit component showing a keyboard has it closed and hidden, and 300 is stored as
 * the object result. Another sign pad with its keyboard shown has it closed, and if the owner is
 * in status 2 or 8, the owner clears its input list and shows itself again after 300 ms.
 */
package oz.client.shape.ui;

import android.view.ViewGroup;

import oz.main.OZPageView$OnFindCompWndListenerBase;

class ICSignPadWnd$33 extends OZPageView$OnFindCompWndListenerBase {

	ICSignPadWnd$33(ICSignPadWnd wnd){
		owner = wnd;
	}
	public boolean OnFind(ViewGroup viewgroup, OZInputComponent ozinputcomponent)
    {
        switch(ozinputcomponent.getComponentType())
        {
        case 54: // edit component
            ICEditWnd icedit = (ICEditWnd)ozinputcomponent;
            if(icedit.isShow)
            {
                icedit.keyboardClose();
                icedit.keyboardHide();
                icedit.mShownKeyboard = false;
                setObjResult(Long.valueOf(300L));
            }
            break;

        case 57: // sign pad component
	            ICSignPadWnd icsignpad = (ICSignPadWnd)ozinputcomponent;
	            // Comparing toString values keeps the owner from closing its own keyboard.
	            if(!owner.toString().equals(icsignpad.toString()) && icsignpad.mShownKeyboard)
	            {
	                icsignpad.closeKeyBoard();
	                if(owner.isStatus(new int[] {
	                    2, 8
	                }))
	                {
	                	owner.postDelayed(new Runnable() {

	                        public void run()
	                        {
	                            owner.clearInputList();
	                            owner.show();
	                        }

	                    }, 300L);
	                    // Only this branch returns true; every other component yields false.
	                    return true;
	                }
	            }
            break;
        }
        return false;
    }
	
	
	final ICSignPadWnd owner;
}

/*
 * Runnable that retries opening the keyboard. While owner.isOpenKeyboard() holds and fewer than 20
 * tries have run, it asks the owner for the next try; otherwise, after 300 ms, it reshows the
 * input list if the keyboard is still flagged as shown.
 */
package oz.client.shape.ui;

class ICSignPadWnd$40 implements java.lang.Runnable {
	
	ICSignPadWnd$40(ICSignPadWnd wnd,int count){
		owner = wnd;
		tryCount = count;
	}
	
	@Override
	public void run() {
        if(owner.isOpenKeyboard() && tryCount < 20)
        {
            owner.OpenReTry(tryCount + 1);
        } else
        {
            owner.postDelayed(new Runnable() {
                public void run()
                {
                    if(owner.mShownKeyboard)
                    {
                    	owner.clearInputList();
                    	owner.show();                      
                    }
                }
            }, 300L);
        }
   
	}
	final int tryCount;
	final ICSignPadWnd owner;
}

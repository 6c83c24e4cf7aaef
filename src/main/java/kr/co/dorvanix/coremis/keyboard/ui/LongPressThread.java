/*
 * Repeats the BACK key: once started, it sleeps 50 ms and then posts message 0, which deletes the
 * last key, to the owner's handler, until stopRunning clears the flag.
 */
package kr.co.dorvanix.coremis.keyboard.ui;

class LongPressThread extends Thread {
	final CoreMisView owner;
	private boolean running=false;
	
	public LongPressThread(CoreMisView ownr) {
		super();
		owner = ownr;
	}
	
	public void stopRunning(){
		running = false;
	}
	
	@Override
	public void run() {
		super.run();
		running = true;
		while(running){
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			owner.handler.sendEmptyMessage(0);
		}
	}
	
}

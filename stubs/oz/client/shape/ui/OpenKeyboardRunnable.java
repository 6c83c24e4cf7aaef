/*
 * Stand-in for a missing class of the report viewer SDK: opens a radio component once the soft
 * keyboard has gone (ICRadioWnd.Open posts it).
 */
package oz.client.shape.ui;

class OpenKeyboardRunnable implements Runnable {

	private final ICRadioWnd owner;

	OpenKeyboardRunnable(ICRadioWnd owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.onClick();
	}
}

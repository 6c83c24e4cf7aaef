/*
 * Stand-in for a missing class of the report viewer SDK: the look of an e-form sign pad.
 */
package oz.client.shape.ui;

public class ICSignPadWndEform$Options {

	public String text;
	public int textColor;
	public int textGravity;
	public int borderColor;
	public int backgroundColor;
	public int penColor;
	public int penThick;
	public float textSizeScale;
	public boolean showBorder;
}

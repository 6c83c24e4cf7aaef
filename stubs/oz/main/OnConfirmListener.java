/*
 * Stand-in for a missing interface of the report viewer SDK: the answer of a command message
 * (C4CmdLinearLayout), by button id.
 */
package oz.main;

public interface OnConfirmListener {

	void onConfirmResponse(int id);
}

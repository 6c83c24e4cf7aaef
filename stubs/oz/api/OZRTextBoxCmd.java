/*
 * Stand-in for the report viewer SDK's text box command handle, handed to
 * OZReportCommandListener.OZTextBoxCommand. No caller uses a member of it.
 */
package oz.api;

public abstract class OZRTextBoxCmd {
}

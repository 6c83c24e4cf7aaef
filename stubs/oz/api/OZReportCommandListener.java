/*
 * Stand-in for the report viewer SDK's event listener (the SDK is not served by any registry).
 * The viewer calls these methods; every body is empty so that a subclass overrides only what it
 * needs and may call super.
 */
package oz.api;

public class OZReportCommandListener {

	public void OZPostCommand(String postUrl, String postbody) {
	}

	public void OZPrintCommand(String jobName, String dpi, String paperType, String mode, String count,
			String bReverse, String scale, String align, String printerName, String bBackground) {
	}

	public void OZExportCommand(String fileName, String fileFormat, String encoding, String password, String option) {
	}

	public void OZProgressCommand(String state, String pagecount, String totalPageCount) {
	}

	public void OZErrorCommand(String errCode, String errMsg, String errDetail, String pFileName) {
	}

	public void OZCommand(String command, String argument) {
	}

	public void OZExitCommand() {
	}

	public void OZMailCommand(String maildata) {
	}

	public void OZUserActionCommand(String command, String argument) {
	}

	public void OZLinkCommand(String linkdata0, String linkdata1, String linkdata2, String linkdata3, String linkdata4) {
	}

	public void OZBankBookPrintCommand(String pPara) {
	}

	public void OZReportChangeCommand(String preport) {
	}

	public String OZUserEvent(String eventname, String encoding, String param1, String param2) {
		return "";
	}

	/** Returning true lets the page change go ahead. */
	public boolean OZWillChangeIndex_Paging(int Pageindex, int state) {
		return true;
	}

	public void OZPageChangeCommand(String preport) {
	}

	public void OZPageBindCommand(String preport, String ppara) {
	}

	public void OZTextBoxCommand(OZRTextBoxCmd pTextboxCMD, int status) {
	}

	public void OZEFormInputEventCommand(String pReportName, String pInputTagNm, String pType, String pValue) {
	}

	public void OZExportMemoryStreamCallBack(String ppara) {
	}

	public void OZKeyboardEventCommand(String pEvent, String ppara) {
	}

	public void OZEFormCustomEvent(String pData) {
	}
}

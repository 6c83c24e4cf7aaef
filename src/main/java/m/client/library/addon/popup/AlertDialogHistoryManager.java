package m.client.library.addon.popup;

import android.app.Dialog;

import java.util.ArrayList;

/**
 * The popup add-on's open dialogs: dismissDialog() closes the one opened last.
 */
public class AlertDialogHistoryManager {
	private static final ArrayList<Dialog> dialogs = new ArrayList<Dialog>();

	public static synchronized void addDialog(Dialog dialog) {
		dialogs.add(dialog);
	}

	public static synchronized void dismissDialog() {
		if (dialogs.isEmpty()) return;
		Dialog dialog = dialogs.remove(dialogs.size() - 1);
		if (dialog.isShowing()) dialog.dismiss();
	}
}

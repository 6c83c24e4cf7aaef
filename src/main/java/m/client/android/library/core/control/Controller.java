package m.client.android.library.core.control;

import android.app.Activity;
import android.content.Intent;

import m.client.android.library.core.common.Parameters;
import m.client.android.library.core.utils.ClassManager;
import m.client.android.library.core.utils.PLog;

/**
 * The app's navigation controller: AbstractController.moveActivity with the intent that each form
 * of actionMoveActivity needs.
 */
public class Controller extends AbstractController {
	private static Controller instance = null;

	public static synchronized Controller getInstance() {
		if (instance == null) {
			instance = new Controller();
		}
		return instance;
	}

	@Override
	public void actionMoveActivity(int nextActivityIdx, int actionType, Activity callerActivity, String animationType, Parameters param) {
		moveActivity(null, nextActivityIdx, actionType, callerActivity, animationType, param);
	}

	/** Opens a native activity: entryParam is its class name, fully qualified or simple. */
	@Override
	public void actionMoveActivity(int nextActivityIdx, int actionType, Activity callerActivity, String animationType, Parameters param, String entryParam) {
		Class<?> target;
		try {
			target = Class.forName(entryParam);
		} catch (Exception e) {
			target = ClassManager.getClass(callerActivity.getApplicationContext(), entryParam);
		}
		if (target == null) {
			PLog.e("Controller", "activity class not found: " + entryParam);
			return;
		}
		moveActivity(new Intent(callerActivity, target), nextActivityIdx, actionType, callerActivity, animationType, param);
	}
}

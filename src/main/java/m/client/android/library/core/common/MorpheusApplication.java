package m.client.android.library.core.common;

import android.app.Application;

/**
 * The framework's Application: keeps the instance and offers the lateInit1() hook that an app's
 * Application overrides; it runs once the application is created.
 */
public class MorpheusApplication extends Application {
	private static MorpheusApplication instance = null;

	public static MorpheusApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		lateInit1();
	}

	protected void lateInit1() {
	}
}

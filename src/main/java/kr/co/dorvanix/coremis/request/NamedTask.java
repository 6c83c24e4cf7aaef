/*
 * Adds a required task name to TaskConfig, which still owns the context.
 */
package kr.co.dorvanix.coremis.request;

import android.content.Context;

public abstract class NamedTask extends TaskConfig {

	public NamedTask(Context context) {
		super(context);
	}

	public abstract String getTaskName();
}

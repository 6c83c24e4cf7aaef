/*
 * Stand-in for a missing interface of the report viewer SDK: a component that an e-form script
 * can lay out, drive by script actions and dispose.
 */
package oz.client.shape.ui;

import android.view.View;

public interface EFormComponent {

	View getComponentView(int width, int height);

	void updateLayout(int width, int height);

	String script(String action);

	void dispose();
}

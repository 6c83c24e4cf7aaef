package kr.co.dorvanix.coremis.server;

import android.content.Context;

import kr.co.dorvanix.coremis.core.network.site.SiteManager;
import kr.co.dorvanix.coremis.request.NamedTask;

/**
 * Builds the request configuration of the async API and the keypad cipher for a server type,
 * which is the site id of project.properties (see SiteManager).
 */
public class ServerConfigFactory {
	public static NamedTask createConfig(Context context, int serverType) {
		return new SiteTaskConfig(context, serverType, new SiteManager(context, serverType));
	}
}

/*
 * Builds a classpath resource path from this class's package, with each dot-separated segment as a
 * directory, and returns ConfigLoader's decrypted result for project.properties at that path.
 */
package kr.co.dorvanix.coremis;

import kr.co.dorvanix.coremis.core.util.AppUtils;
import kr.co.dorvanix.coremis.core.util.ConfigLoader;

public class ProjectPropertiesReader {

	public String readProperties() {
		String packageName = getClass().getPackage()
				.getName();
		// For a package a.b the loop yields "/a/b/" and the final path "/a/b/project.properties".
		String[] arrays = AppUtils.splitTokens(packageName, ".");
		StringBuilder sb = new StringBuilder();
		sb.append("/");
		for(int i=0; i<arrays.length; i++) {
			sb.append(arrays[i]).append("/");
		}
		sb.append("project.properties");

		return ConfigLoader.loadEncryptedProperty(ProjectPropertiesReader.class, 
				sb.toString());
	}

}

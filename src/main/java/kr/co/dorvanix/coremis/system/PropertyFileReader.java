package kr.co.dorvanix.coremis.system;

import kr.co.dorvanix.coremis.core.util.ConfigLoader;

/**
 * Reads the (encrypted) project property beside the given class.
 */
public class PropertyFileReader {
	private final Class owner;

	public PropertyFileReader(Class owner) {
		this.owner = owner;
	}

	public String readProperty(String resPath) {
		return ConfigLoader.loadEncryptedProperty(owner, resPath);
	}
}

package com.selvetra.ks;

/** A stored user certificate: its folder with signCert.der and signPri.key. */
public class KSCertificate {
	private final String dirPath;

	public KSCertificate(String dirPath) {
		this.dirPath = dirPath;
	}

	public String getDirPath() {
		return dirPath;
	}

	public String getCertPath() {
		return KSUtil.makeCertFilePath(dirPath);
	}

	public String getKeyPath() {
		return KSUtil.makeKeyFilePath(dirPath);
	}
}

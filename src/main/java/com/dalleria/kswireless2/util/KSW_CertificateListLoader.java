package com.dalleria.kswireless2.util;

import android.content.Context;

import com.selvetra.ks.KSCertificate;
import com.selvetra.ks.KSConstants;
import com.selvetra.ks.KSException;
import com.selvetra.ks.KSUtil;
import com.selvetra.ks.KSX509Util;

import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.PolicyInformation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The stored user certificates: every NPKI/&lt;CA&gt;/USER/&lt;user&gt; folder with a signCert.der and a
 * signPri.key, on external storage and in the app's own folder, that passes KSW_Filter.
 */
public class KSW_CertificateListLoader implements KSConstants {
	private static KSW_CertificateListLoader instance;

	public static synchronized KSW_CertificateListLoader getInstance() {
		if (instance == null) {
			instance = new KSW_CertificateListLoader();
		}
		return instance;
	}

	public Vector<KSCertificate> getCertificateList(Context context) throws KSException {
		Vector<KSCertificate> out = new Vector<KSCertificate>();
		scan(new File(EXTERNAL_STORAGE_PATH, "NPKI"), out);
		scan(new File("/data/data/" + context.getPackageName(), "NPKI"), out);
		return out;
	}

	private void scan(File npki, Vector<KSCertificate> out) throws KSException {
		File[] cas = npki.listFiles();
		if (cas == null) return;
		for (File ca : cas) {
			File[] users = new File(ca, "USER").listFiles();
			if (users == null) continue;
			for (File user : users) {
				KSCertificate c = new KSCertificate(user.getAbsolutePath());
				if (!new File(c.getCertPath()).isFile() || !new File(c.getKeyPath()).isFile()) continue;
				byte[] der;
				try {
					der = KSUtil.readFile(c.getCertPath());
				} catch (java.io.IOException e) {
					throw new KSException("Can't read " + c.getCertPath());
				}
				if (KSW_Filter.passes(new KSX509Util(der).issuer.getOrganization(), policies(der))) {
					out.add(c);
				}
			}
		}
	}

	private static List<String> policies(byte[] der) {
		List<String> out = new ArrayList<String>();
		try {
			Extension e = Certificate.getInstance(der).getTBSCertificate().getExtensions().getExtension(Extension.certificatePolicies);
			if (e != null) {
				for (PolicyInformation pi : CertificatePolicies.getInstance(e.getParsedValue()).getPolicyInformation()) {
					out.add(pi.getPolicyIdentifier().getId());
				}
			}
		} catch (RuntimeException ignored) {
		}
		return out;
	}
}

package com.dalleria.kswireless2.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The certificate list filters: issuer organisation names and certificate policy OIDs, each a list
 * separated by '|' or ','. An empty filter lets every certificate through.
 */
public class KSW_Filter {
	private static String issuerCertFilter = "";
	private static String policyOidCertFilter = "";

	public static synchronized void setIssuerCertFilter(String filter) {
		issuerCertFilter = filter == null ? "" : filter;
	}

	public static synchronized void setPolicyOidCertFilter(String filter) {
		policyOidCertFilter = filter == null ? "" : filter;
	}

	private static List<String> split(String f) {
		List<String> out = new ArrayList<String>();
		for (String s : f.split("[|,]")) {
			if (s.trim().length() > 0) out.add(s.trim());
		}
		return out;
	}

	public static synchronized boolean passes(String issuerOrg, List<String> policyOids) {
		List<String> issuers = split(issuerCertFilter);
		if (!issuers.isEmpty() && !issuers.contains(issuerOrg)) return false;
		List<String> policies = split(policyOidCertFilter);
		if (policies.isEmpty()) return true;
		for (String p : policyOids) {
			if (policies.contains(p)) return true;
		}
		return false;
	}
}

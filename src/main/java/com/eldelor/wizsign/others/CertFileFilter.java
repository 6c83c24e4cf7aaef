/*
 * Filters directory listings by substring: the flag given at construction picks whether names
 * containing "cer" or "der", names containing "key", or both are accepted.
 */
package com.eldelor.wizsign.others;

import java.io.File;
import java.io.FilenameFilter;

public class CertFileFilter implements FilenameFilter {
	private String m_flag;
	public CertFileFilter(String x) {
		m_flag=x;
	}
	@Override
	public boolean accept(File dir, String name) {
	
		boolean r = false;
		
		if(m_flag.indexOf("cert")!=-1){
			if(name.indexOf("cer")!=-1) 		r=true;
			if(name.indexOf("der")!=-1)        r=true;
		}
			
		// a key file is accepted whenever key files are requested
		if((m_flag.indexOf("key")!=-1) )
			if (name.indexOf("key") != -1 ){r=true;}
		
		return r;
	}
}

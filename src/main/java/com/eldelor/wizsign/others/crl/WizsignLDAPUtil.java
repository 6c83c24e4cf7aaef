/*
 * Loads certificates and CRLs from LDAP directories through a caller-supplied LDAPConnection.
 * createLDAP_wizsign connects and optionally binds, and the two find methods then read a single
 * entry by DN with a base-scope search. divisionFromLDAPUrl_wizsign splits a distribution URL into
 * the server prefix and DN those calls take, optionally remapped through a table. Errors are
 * rethrown as plain Exceptions with a prefixed message. A numeric error code is recorded through
 * JCEUtil only when none is set yet, so the first, most specific code is kept.
 */
package com.eldelor.wizsign.others.crl;

import com.novell.ldap.LDAPAttribute;
import com.novell.ldap.LDAPAttributeSet;
import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPEntry;
import com.novell.ldap.LDAPException;
import com.novell.ldap.LDAPSearchResults;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

import eldelor.jce.util.JCEUtil;

/**
 * CRL, 인증서를 명시한 LDAP 서버로부터 검색하여 load 하는 유틸리티 class
 */
public class WizsignLDAPUtil  
{ 

	private static final int MAX_DIRCONTEXT_NO = 10;

    /**
     * 명시한 LDAP 서버에 연결하고, id 와 pass 가 있으면 bind 한다.
     *
     * @ ldap       url 주소
     * @exception   Exception
     */
    public static void createLDAP_wizsign(LDAPConnection CX, String strURL, String id, String pass )	throws Exception {
        try {
        	String ldapInfo[] = new String[3];
        	
        	StringTokenizer token = new StringTokenizer(strURL, "/"); 
        	ldapInfo[0]=(String)token.nextElement();
        	ldapInfo[1]=(String)token.nextElement(); // host:port
        	token = new StringTokenizer(ldapInfo[1], ":");
        	
        	String host = (String)token.nextElement();
        	CX.connect(host, token.hasMoreElements() ? Integer.parseInt((String)token.nextElement()) : LDAPConnection.DEFAULT_PORT);
            
        	// Binds only when both credentials are given; otherwise no bind is made.
        	if( (id != null) && (pass != null ) )
    			CX.bind(LDAPConnection.LDAP_V3,id,pass);
        } catch (Exception e) {
       		if(JCEUtil.getErrorcode()==0)
       			JCEUtil.setErrorcode("50032");
            throw new Exception("(EldeLor) LDAPUtil : createLDAP's LDAP initialize failed    " + e.toString());
        }
    }
    
    /**
     * 명시한 LDAP 서버의 DN entry 에서 certificate을 load 해온다.
     * @param LDAPConnection CX    LDAP 연결
     * @param String DNpath        인증서의 주소 (subject)
     * @return X509Certificate[]   load한 인증서
     * @exception Exception        일반적인 오류 처리
     */
    public static X509Certificate[] findCertificatesFromLDAP_wizsign( LDAPConnection CX, String DNpath) 	throws Exception {

        try {
            LDAPEntry nextEntry = null;
           
        	if(DNpath == null) {
                JCEUtil.setErrorcode("20007");
        		throw new Exception("(EldeLor) findCertificatesFromLDAP's certificate DN is null");
        	}
        	
        	// Base scope reads only the entry at DNpath itself, and the null attribute list
        	// requests all of its attributes.
        	LDAPSearchResults res = CX.search(DNpath, LDAPConnection.SCOPE_BASE, "Objectclass=*", null, false);
        
        	//
            // Get attributes on this entry
            //
        	
            try {
            	// A failure on the first result is ignored here. nextEntry then stays null, the
            	// dereference below throws, and the outer catch reports it.
            	nextEntry = res.next(); // first search result
            } catch (LDAPException e) {
            }

            final LDAPAttributeSet attributeSet = nextEntry.getAttributeSet();

            final Iterator allAttributes = attributeSet.iterator();
            
            byte[] binCert[] = null;
        	String attrName;
        	while (allAttributes.hasNext()) {
        		LDAPAttribute attribute = (LDAPAttribute) allAttributes.next();
        		attrName = attribute.getName();
        		
        		if (attrName.equalsIgnoreCase("cACertificate") || attrName.equalsIgnoreCase("cACertificate;binary")) {
        			binCert = attribute.getByteValueArray();
        			break;
        		} else if (attrName.equals("cacertificate;binary")) {
        			binCert = attribute.getByteValueArray();
        			break;
        		} else if (attrName.equals("cACertificate;binary")) {
					binCert = attribute.getByteValueArray();
					break;
        		} else if (attrName.equals("usercertificate")) {
        			binCert = attribute.getByteValueArray();
        			break;
        		} else if (attrName.equals("usercertificate;binary")) {
        			binCert = attribute.getByteValueArray();
        			break;
        		} else if (attrName.equals("caCertificate")) {
        			binCert = attribute.getByteValueArray();
        			break;
        		} else if (attrName.equals("userCertificate")) {
        			binCert = attribute.getByteValueArray();
        			break;
        		} else if (attrName.equals("userCertificate;binary")) {
        			binCert = attribute.getByteValueArray();
        			break;
        		} 
        	}
        		
            // Reached when none of the listed attributes exists on the entry.
            if(binCert == null) {
                JCEUtil.setErrorcode("50035");
                throw new  Exception("(EldeLor) findCertificatesFromLDAP's : The certificate has not been loaded yet at DN entry");
            }
            int totalCertLen = binCert.length;

            X509Certificate[] ldapcert = new X509Certificate[totalCertLen];
            //
            // Get the certificate factory
            //
            for(int i = 0 ; i < totalCertLen ; i++) {
            	CertificateFactory cf = CertificateFactory.getInstance("X.509","Eldelor");
            	// A null value leaves a null slot, so the returned array is always as long as the
            	// number of values.
            	if(binCert[i] != null)
            		ldapcert[i] = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(binCert[i]));
            }
                    
            return ldapcert;
        } catch (Exception e) {
        	if(JCEUtil.getErrorcode()==0)
        		JCEUtil.setErrorcode("50033");
            throw new Exception("(EldeLor) LDAPUtil :  findCertificatesFromLDAP's process error    " + e.toString());
        }
    }
    
    /**
     * 명시된 LDAP 서버의 DN entry 에서 CRL 을 load 하여 xcrl[0] 에 넣는다.
     * @param 1 LDAPConnection CX    LDAP 연결
     * @param 2 String DNpath        CRL의 주소 (subject)
     * @param 3 boolean authority    true - Authority Revocation List  
     * 									false- Certificate Revocation List
     * @param 4 X509CRL[] xcrl       load한 CRL 을 받을 배열
     * @exception Exception          일반적인 오류 처리
     */
    public static void findCRLFromLDAP_wizsign( LDAPConnection CX,String DNpath, boolean authority, X509CRL[] xcrl) 	throws Exception {

        try {
            LDAPEntry nextEntry = null;
            
        	if(DNpath == null) {
           		JCEUtil.setErrorcode("20007");
        		throw new Exception("(EldeLor) findCRLFromLDAP's CRL DN is null");
        	}
        	
        	LDAPSearchResults res = CX.search(DNpath, LDAPConnection.SCOPE_BASE, "Objectclass=*", null, false);
        
            //
            // Get attributes on this entry
            //
            try {
            	nextEntry = res.next(); // first search result
            } catch (LDAPException e) {
            }
            
            final LDAPAttributeSet attributeSet = nextEntry.getAttributeSet();

            final Iterator allAttributes = attributeSet.iterator();
                    
            byte[][] c = null;
            String attrName;
        	while (allAttributes.hasNext()) {
        		LDAPAttribute attribute = (LDAPAttribute) allAttributes.next();
        		attrName = attribute.getName();
        		
        		// The authority flag fixes which attribute family is searched, so a CRL stored
        		// only under the other family is not found.
        		if (authority) {
            		if (attrName.equals("authorityrevocationlist")) {
            			c = attribute.getByteValueArray();
                		break;
            		} else if (attrName.equals("authorityrevocationlist;binary")) {
            			c = attribute.getByteValueArray();
            			break;
            		} else if (attrName.equals("authorityRevocationlist")) {
            			c = attribute.getByteValueArray();
                		break;
            		} else if (attrName.equals("authorityRevocationlist;binary")) {
            			c = attribute.getByteValueArray();
            			break;
            		} else if (attrName.equals("authorityRevocationList")) {
            			c = attribute.getByteValueArray();
                		break;
            		} else if (attrName.equals("authorityRevocationList;binary")) {
            			c = attribute.getByteValueArray();
            			break;
            		} 
        		} else {
            		if (attrName.equals("certificaterevocationlist")) {
            			c = attribute.getByteValueArray();
                		break;
            		} else if (attrName.equals("certificaterevocationlist;binary")) {
            			c = attribute.getByteValueArray();
            			break;
            		} else if (attrName.equals("certificateRevocationList")) {
            			c = attribute.getByteValueArray();
                		break;
            		} else if (attrName.equals("certificateRevocationList;binary")) {
            			c = attribute.getByteValueArray();
            			break;
            		} 
        		}	
        	}
        	
            if(c == null) {
                JCEUtil.setErrorcode("50060");
                throw new Exception("(EldeLor) findCRLFromLDAP's Not found CRL in directory server");
            }
            
            if(c != null){
            	//
                // Get the certificate factory
                //
            	CertificateFactory cf = CertificateFactory.getInstance("X.509","Eldelor");
            	// Any further values of the attribute are ignored.
            	xcrl[0] = (X509CRL) cf.generateCRL(new ByteArrayInputStream(c[0]));
            }
            
            if(xcrl == null){
                JCEUtil.setErrorcode("50055");
                throw new Exception("(EldeLor) findCRLFromLDAP's no appropriate CRL at directory server");
            }

        } catch (Exception e) {
        	if(JCEUtil.getErrorcode()==0)
        		JCEUtil.setErrorcode("50055");
            throw new Exception("(EldeLor) LDAPUtil : findCRLFromLDAP process error    " + e.toString());
        }
    }

    /**
     * 인증서의 주소 String 을 분할한다.
     *
     * @String
     * @return   문자열 두개
     * @exception Exception
     */
    public static String[] divisionFromLDAPUrl_wizsign(String url) throws Exception
    {
    	String ldapServer[] = null;
    	if(url == null)
    		return ldapServer;
    	
    	if( (url != null) && (url.startsWith("ldap") || url.startsWith("LDAP")) ){
	    	ldapServer = new String[2];
	        StringTokenizer slash = new StringTokenizer( url, "/"); 
	        // Each token overwrites the previous one, so only the text after the final slash
	        // remains.
	        while (slash.hasMoreElements())
	        	ldapServer[1] = (String)slash.nextElement();
        
	        ldapServer[0] = url.substring(0,url.indexOf(ldapServer[1]));
	        StringTokenizer token = new StringTokenizer(ldapServer[1],"?");
	  		if(token.hasMoreElements())
	  			ldapServer[1] = (String)token.nextElement();
	    } else if( (url != null) && url.startsWith("http")){
	  
	    	ldapServer  = new String[]{url, null};
	    }
	    return ldapServer;
    }
    /**
     * 인증서의 주소 String 을 분할한다. url mapping을 포함한 함수
     * 
     * @String
     * @return   문자열 두개
     * @exception Exception
     */
    public static String[] divisionFromLDAPUrl_wizsign(String url, Hashtable mappingTable)  throws Exception
    {
    	String ldapServer[] = null;
    	if(url == null)
    		return ldapServer;
    	
    	try {
    	if( (url != null) && (url.startsWith("ldap") || url.startsWith("LDAP")) ){
	    	ldapServer = new String[2];
	        StringTokenizer slash = new StringTokenizer( url, "/"); 
	        while (slash.hasMoreElements())
	        	ldapServer[1] = (String)slash.nextElement();
        
	        ldapServer[0] = url.substring(0,url.indexOf(ldapServer[1]));
	        StringTokenizer token = new StringTokenizer(ldapServer[1],"?");
	  		if(token.hasMoreElements())
	  			ldapServer[1] = (String)token.nextElement();
	  		
	  		// mapping
	  		if (mappingTable!=null) {
	  			// The prefix is mapped first, so the JP check below sees the mapped server string.
	  			String ret = (String)mappingTable.get(ldapServer[0]);
	  			if (ret!=null) {
	  				ldapServer[0] = ret;
	  			}
  		
	  			ret = (String)mappingTable.get(ldapServer[1]);
	  			if (ret!=null) {
	  				ldapServer[1] = ret;
	  			}
	  		}
	  		if (ldapServer[0].endsWith("JP/") || ldapServer[0].endsWith("jp/")) {
				// The one-argument URLDecoder.decode uses the platform default encoding.
				ldapServer[1] = URLDecoder.decode(ldapServer[1].toString());
			}
	    } else if( (url != null) && url.startsWith("http")){
	  
	    	ldapServer = new String[2];
	    	ldapServer[0] = url;
	    }
	    else
	    	ldapServer = null;
	    return ldapServer;
    	} catch (Exception e) {
    		return ldapServer;
    	}
    }
   
    
    public void closeLDAP()
    {
    	
    }
    
    public void closeDirContexts()
    {
    	
    }
    
}

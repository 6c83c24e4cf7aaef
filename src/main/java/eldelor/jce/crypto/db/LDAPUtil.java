/*
 * Opens JNDI LDAP directory contexts, reads certificate and CRL attribute values from directory
 * entries, and decodes them with a named X.509 CertificateFactory provider. The verification
 * methods check a certificate's validity period and, depending on their flags, look up the CRL
 * named by its distribution point, fetch the issuer by issuer DN, check signatures, and recurse up
 * the chain until they reach a self-issued certificate. Failures record an error code through
 * JCEUtil and are rethrown as NamingException, or turn into a false or null result. Each instance
 * also keeps its own small cache of open contexts, which getCertFromLDAP fills and reuses.
 */
package eldelor.jce.crypto.db;

import com.eldelor.KCaseLogging;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import eldelor.jce.provider.x509.X509CertificateObject;
import eldelor.jce.util.JCEUtil;

/**
 * Most members are static helpers; only findDirContext, addDirContext and getCertFromLDAP use the
 * per-instance context cache.
 */
public class LDAPUtil {
	/**
	 * Capacity of the context cache; addDirContext stores nothing once all slots are taken.
	 */
	private static final int MAX_DIRCONTEXT_NO = 10;
	/**
	 * Slots fill from index 0 upward and are never cleared here; empty slots make compareLDAPUrl
	 * return false, so lookups pass over them.
	 */
	private DirContext[] m_dircontexts = new DirContext[MAX_DIRCONTEXT_NO]; 

	/**
	 * Unlike the createLDAP overloads, this sets no referral policy; the URL comes from the
	 * eldelor.ldap.url system property when set, otherwise from the built-in default.
	 */
	public static DirContext createDefaultLDAP() throws NamingException {
		DirContext dircontext = null;
		
		try {
			Hashtable env = new Hashtable();
			env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
			env.put(Context.PROVIDER_URL, System.getProperty("eldelor.ldap.url", "ldap://203.0.113.10:389/")); // setting: the directory to use

			dircontext = new InitialDirContext(env);
		} catch (Exception ne) {
			// The code is recorded only when no earlier error code is pending, so a more specific
			// code set upstream survives; the original exception's text is carried in the new
			// message.
			if (JCEUtil.getErrorcode() == 0)
				JCEUtil.setErrorcode("50032");

			throw new NamingException(
					"(EldeLor) LDAPUtil : createDefaultLDAP's LDAP initialize failed    " + ne.toString());
		}

		return dircontext;
	} // end of createDefaultLDAP

	public static DirContext createLDAP(String ldapUrl) throws NamingException {
		DirContext dircontext = null;
		
		try {
			Hashtable env = new Hashtable();
			env.put(Context.INITIAL_CONTEXT_FACTORY,"com.sun.jndi.ldap.LdapCtxFactory");
			env.put(Context.PROVIDER_URL, ldapUrl);
			// Makes JNDI follow directory referrals instead of failing on them.
			env.put(Context.REFERRAL, "follow");

			dircontext = new InitialDirContext(env);
		} catch (Exception ne) {
			if (JCEUtil.getErrorcode() == 0)
				JCEUtil.setErrorcode("50032");

			throw new NamingException("(EldeLor) LDAPUtil : createLDAP's LDAP initialize failed    " + ne.toString());
		}

		return dircontext;
	} // end of createLDAP

	public static DirContext createLDAP(String ldapUrl, String id, String pwd)
			throws NamingException {
		DirContext dircontext = null;
		
		try {
			Hashtable env = new Hashtable();
			env.put(Context.INITIAL_CONTEXT_FACTORY,"com.sun.jndi.ldap.LdapCtxFactory");
			env.put(Context.PROVIDER_URL, ldapUrl);
			env.put(Context.REFERRAL, "follow");

			// When either value is null the bind is anonymous; getCertFromLDAP always takes this
			// path with both null.
			if (id != null && pwd != null) {
				env.put(Context.SECURITY_PRINCIPAL, id);
				env.put(Context.SECURITY_CREDENTIALS, pwd);
			}

			dircontext = new InitialDirContext(env);
		} catch (Exception ne) {
			if (JCEUtil.getErrorcode() == 0)
				JCEUtil.setErrorcode("50032");

			throw new NamingException(
					"(EldeLor) LDAPUtil : createLDAP's LDAP initialize failed    " + ne.toString());
		}

		return dircontext;
	} // end of createLDAP

	public static DirContext createLDAP(String ldapUrl, String driver)
			throws NamingException {
		DirContext dircontext = null;
		
		try {
			Hashtable env = new Hashtable();
			// The caller supplies the initial context factory class name in place of the default
			// LDAP factory.
			env.put(Context.INITIAL_CONTEXT_FACTORY, driver);
			env.put(Context.PROVIDER_URL, ldapUrl);
			env.put(Context.REFERRAL, "follow");

			dircontext = new InitialDirContext(env);
		} catch (Exception ne) {
			if (JCEUtil.getErrorcode() == 0)
				JCEUtil.setErrorcode("50032");

			throw new NamingException("(EldeLor) LDAPUtil : createLDAP's LDAP initialize failed    " + ne.toString());
		}

		return dircontext;
	} // end of createLDAP

	// dircontext's ldap와 ldapUrl를 비교하여 결과를 boolean으로 return
	// 같다면 true를, 다르다면 false를 return한다.
	public static boolean compareLDAPUrl(DirContext cdir, String ldapUrl) {
		// The match is an exact, case-sensitive string comparison, so a URL that differs only by a
		// trailing slash or letter case counts as different; a null context or a missing
		// PROVIDER_URL throws inside the try and yields false.
		try {
			Hashtable contextldap = cdir.getEnvironment();
			String dirurl = (String) contextldap.get(Context.PROVIDER_URL);
			if (dirurl.equals(ldapUrl))
				return true;
			else
				return false;
		} catch (Exception ne) {
			return false;
		}
	} // end of compareLDAPUrl

      /**
       * Returns null when the attribute is absent, has no values, or reading fails (the error is
       * only printed). For several values, byte[] values whose text is "NULL" are skipped, and the
       * first other byte[] value is stored and ends the loop. Example: values ["NULL", A, B] give
       * an array of length 3 holding A at index 0 and null after it. Callers only read index 0.
       */
      public static Object[] searchLDAP(DirContext dircontext, String entryDN, String type)
      {
             Object[] obj = null;

             try {
	           Attributes attrs    = dircontext.getAttributes(entryDN);
		       Attribute attribute = attrs.get(type);

		       int value_size      = 0;

		       if (attribute != null) value_size = attribute.size();

		       if (value_size > 1) {
			        obj     = new Object[value_size];
			        int i   = 0;

			        if (attribute != null) {
			            for (NamingEnumeration values = attribute.getAll(); values.hasMoreElements();) {
			                    Object objecelt = values.nextElement();
			                    if (objecelt instanceof byte[]) {
			                        // Decoded with the platform default charset purely for the
			                        // "NULL" comparison; the stored value stays the raw byte
			                        // array.
			                        String str = new String((byte[]) objecelt);
			                        if (!str.equals("NULL")) {
			                        	obj[i] = objecelt;
			                        	break;
			                        }
			                    } else {
			                    	obj[i++] = objecelt;
			                    }
			            }
			        }
		       } else if (value_size == 1) {
			        obj    = new Object[value_size];
			        // A single value is returned as is, even when its text is "NULL".
			        obj[0] = attribute.get();
		       }
	    } catch (Exception ne) {
		        System.err.println("(EldeLor) LDAPUtil : searchLDAP's process error    " + ne.toString());
	    }

       return obj;
   } // end of searchLDAP

   /**
    * Same lookup as searchLDAP, but every value except "NULL" byte arrays is kept, packed from
    * index 0; each skipped value leaves one null slot at the end, e.g. [A, "NULL", B] becomes [A,
    * B, null].
    */
   private static Object[] searchForAllFromLDAP(DirContext dircontext, String entryDN, String type)
   {

            Object []obj = null;
            try {
	            Attributes attrs    = dircontext.getAttributes(entryDN);
				Attribute attribute = attrs.get(type);
				int value_size      = 0;

			    if (attribute != null) value_size = attribute.size();
                if (value_size > 1) {
				    obj = new Object[value_size];
				    int i = 0;

				    if (attribute != null) {
				        for (NamingEnumeration values = attribute.getAll(); values.hasMoreElements();) {
				            Object objecelt = values.nextElement();
				            if (objecelt instanceof byte[]) {
				                String str = new String((byte[]) objecelt);
				                if(!str.equals("NULL")) {
				                obj[i++] = objecelt;
				                }
				            } else {
		                       obj[i++] = objecelt;
		                    }
				        }
				    }
		        } else if (value_size == 1) {
			       obj    = new Object[value_size];
				   obj[0] = attribute.get();
                }
            } catch (Exception ne) {
			        System.err.println("(EldeLor) searchForAllFromLDAP's Problem getting attribute: " + ne.toString());
            }

            return obj;
   } // end of searchForAllFromLDAP

  /**
   * Returns the first certificate, in attribute order, whose KeyUsage has bit 0 (digitalSignature)
   * set when idx is true, or bit 2 (keyEncipherment) when idx is false. Certificates without a
   * KeyUsage extension are passed over. Returns null when no attribute has values, when none
   * match, or when decoding throws before a match.
   */
  public static X509Certificate findCertificateForKeyUsageFromLDAP(DirContext dircontext, String entryDN, boolean idx)
  {
         X509Certificate cert = null;

         // The four attribute names are tried in turn, and the first one that yields any values is
         // the only one examined.
         Object []obj = searchForAllFromLDAP(dircontext, entryDN, "cacertificate");
         if (obj == null) obj = searchForAllFromLDAP(dircontext, entryDN, "cacertificate;binary");
         if (obj == null) obj = searchForAllFromLDAP(dircontext, entryDN, "usercertificate");
         if (obj == null) obj = searchForAllFromLDAP(dircontext, entryDN, "usercertificate;binary");

         try {
              if (obj !=null) {
                boolean []flag = null;

                  for(int i = 0; i < obj.length; i++) {

                      // A null slot left by skipped "NULL" values, or a value that is not a byte
                      // array, throws here and ends the search through the catch below.
                      X509Certificate c = (X509Certificate)CertificateFactory.getInstance("X.509", "Eldelor").generateCertificate(
                              new ByteArrayInputStream((byte[])obj[i]));


						flag = c.getKeyUsage();

						// Example: with idx false, a certificate whose usage array is [true,
						// false, false, ...] is skipped, and the next one with index 2 set is
						// returned.
						if (flag != null && idx) {
							if (flag[0]) {
								// digitalSignature
								cert = c;
								break;
							}
						} else if (flag != null && !idx) {
							if (flag[2]) {
								// keyEncipherment
								cert = c;
								break;
							}
						}
                   }
	           }
				   else return null;
         } catch(Exception ne) {
              System.err.println("(EldeLor) LDAPUtil : findCertificateForKeyUsageFromLDAP's process error    " + ne.toString());
         }
         return cert;
  } // end of findCertificateForKeyUsageFromLDAP

  /**
   * Throws NamingException when entryDN is null or no certificate attribute has values. The
   * returned array is sized to the number of values, but only index 0 is decoded, so later entries
   * stay null.
   */
  public static X509Certificate[] findCertificatesFromLDAP(DirContext dircontext, String entryDN)
      throws NamingException
  {
        try {	
	          X509Certificate []cert = null;	
	          Object []obj = null;

             if (entryDN != null) {
	             obj = searchLDAP(dircontext, entryDN, "cACertificate");
	             if (obj == null) obj = searchLDAP(dircontext, entryDN, "cacertificate;binary");
				 if (obj == null) obj = searchLDAP(dircontext, entryDN, "usercertificate");
				 if (obj == null) obj = searchLDAP(dircontext, entryDN, "usercertificate;binary");

				 // Mixed-case names are retried after the lowercase and ";binary" forms.
				 if (obj == null) obj = searchLDAP(dircontext, entryDN, "caCertificate");
				 if (obj == null) obj = searchLDAP(dircontext, entryDN, "userCertificate");

                 if (obj == null) {
                     JCEUtil.setErrorcode("50035");
				     throw new NamingException("(EldeLor) findCertificatesFromLDAP's : The certificate has not been loaded yet at DN entry");
                 }

		         // Example: an attribute with three values yields an array of length 3 with only
		         // cert[0] filled.
		         cert = new X509Certificate[obj.length];

	                 if (obj.length > 0) {
	                    CertificateFactory cf = CertificateFactory.getInstance("X.509", "Eldelor");

				        cert[0] = (X509Certificate)
	                                cf.generateCertificate(new ByteArrayInputStream((byte[])obj[0]));
	                 }
             } else {
	                 JCEUtil.setErrorcode("20007");
	                 throw new NamingException("(EldeLor) findCertificatesFromLDAP's certificate DN is null");
            }

        	return cert;
	   } catch(Exception ne) {
    	      	// Codes set inside the try (20007, 50035) are kept because 50033 is written only
    	      	// when no code is pending; the inner exception is wrapped a second time.
    	      	if (JCEUtil.getErrorcode() == 0)
        			   JCEUtil.setErrorcode("50033");

                throw new NamingException(
                		"(EldeLor) LDAPUtil :  findCertificatesFromLDAP's process error " + "   " + ne.toString());

	   }
  } // end of findCertificatesFromLDAP


  /**
   * The certificate must be an X509CertificateObject, otherwise the cast throws
   * ClassCastException, which is not caught here. Returns a new context only when the distribution
   * point's server differs from dircontext's URL. It returns null when the servers match, when the
   * distribution point is not an LDAP URL, or when connecting fails. The caller must close a
   * returned context.
   */
  public static DirContext changedContextFromDP(DirContext dircontext, Certificate cert)
  {
            String []ldap = null;

            DirContext returndircontext = null;

            String dp = ((X509CertificateObject)cert).getDistributionPoint();

            ldap = divisionFromLDAPUrl(dp);

            if (ldap == null) return null;

            if (!compareLDAPUrl(dircontext, ldap[0])) {
                try {
	                returndircontext = createLDAP(ldap[0]);  
                } catch (Exception ne) {
                    return null;	
                }
            }
            
            return returndircontext;
  } // end of changedContextFromDP


  /**
   * Returns true when the certificate is currently valid and passes the checks its flags ask for.
   * With crl set, it must not be revoked under its distribution point's CRL, and that CRL must not
   * be past nextUpdate. With flag set, the issuer is fetched from the directory by issuer DN and
   * used to verify the certificate and CRL signatures. With flag and ck both set, the issuer is
   * checked the same way, recursively. Any exception becomes false.
   */
  private static boolean verifyCertificateFromLDAP(DirContext dircontext, Certificate cert, boolean ck, boolean crl, boolean flag) throws Exception
  {
       boolean newfindDirContext = false;

       X509Certificate []c = null;

       if (cert instanceof X509Certificate) {
	            X509Certificate x509cert     = (X509Certificate) cert;
			    // Equal issuer and subject name strings are treated as a self-issued certificate,
			    // which skips the CRL lookup.
			    String test1                 = x509cert.getIssuerDN().getName();
			    String test2                 = x509cert.getSubjectDN().getName();
                X509Certificate issuercert   = null;
                DirContext createdirContext  = null;
                String []ldap = null;

				try{ 
					// An expired or not-yet-valid certificate throws here and the catch returns
					// false.
					x509cert.checkValidity();
                    
                    X509CRL[] x509crl = null;

                    if (crl && !test1.equals(test2)) {
                        String dp = ((X509CertificateObject)x509cert).getDistributionPoint();

                        ldap = divisionFromLDAPUrl(dp);

                        if (ldap == null) return false;

                        // When the CRL lives on another server, a new context is opened, and
                        // newfindDirContext makes the issuer lookup and recursion use that server
                        // too.
                        if (!compareLDAPUrl(dircontext, ldap[0])) {
                            createdirContext = createLDAP(ldap[0]);
                            x509crl = findCRLFromLDAP(createdirContext, ldap[1], x509cert);

                            if (x509crl == null) throw new Exception("(EldeLor) verifyCertificateFromLDAP's  LDAP Server something wrong.(CRL2)");

                            if (x509crl[0].isRevoked(x509cert)) {
                                return false;
                            } else {
	                            newfindDirContext = true;
                            }
                        } else {
	                        x509crl = findCRLFromLDAP(dircontext, ldap[1], x509cert);
	                        
	                        if (x509crl == null) throw new Exception("(EldeLor) verifyCertificateFromLDAP's LDAP Server something wrong.(CRL1)");
	                        if(x509crl[0].isRevoked(x509cert))
		                        return false;
                        }
                        // A CRL whose nextUpdate has passed is rejected through the catch; a CRL
                        // without nextUpdate is accepted.
                        if (x509crl[0].getNextUpdate() != null && x509crl[0].getNextUpdate().getTime() < System.currentTimeMillis()) throw new Exception("(EldeLor) verifyCertificateFromLDAP's CRL is out of date");
                    }

                    // With flag set but crl off, the distribution point still picks which server
                    // the issuer is fetched from.
                    if (createdirContext==null
                    		&& flag
                    		&& !crl) {
                        createdirContext = changedContextFromDP(dircontext, x509cert);
                        if (createdirContext != null) newfindDirContext = true;
                    }
                     
                    if (flag) {
                        if (newfindDirContext)
	                        c = findCertificatesFromLDAP(createdirContext, test1);
                        else
	                        c = findCertificatesFromLDAP(dircontext, test1);

						if (c == null) throw new Exception("(EldeLor) verifyCertificateFromLDAP's LDAP Server something wrong.(Certificate1)");

						// findCertificatesFromLDAP fills only index 0, so the issuer is c[0]
						// whenever it decoded.
						for (int j = 0; j < c.length; j++) {
		                	if (c[j]!=null) {
			                    issuercert = c[j];
			                    break;
		                    }
					    }

					    // The certificate is verified with the named provider; the CRL signature
					    // check uses the default provider lookup.
					    x509cert.verify(issuercert.getPublicKey(), "Eldelor");
					    if (x509crl != null) x509crl[0].verify(issuercert.getPublicKey());
                    }

					if (flag && ck) {
						String temp1 = issuercert.getIssuerDN().getName();
				        String temp2 = issuercert.getSubjectDN().getName();
				        
						// A non-self-issued issuer is verified recursively on the same server
						// choice; for a self-issued issuer with crl set, only its own revocation
						// status is checked through verifyCRLFromLDAP.
						if (!temp1.equals(temp2)) {
							if(newfindDirContext) {	
								if (!(verifyCertificateFromLDAP(createdirContext, issuercert, ck, crl, flag))) {
                                    // A failed recursion on the new context is turned into an
                                    // exception so the catch below returns false.
                                    closeLDAP(createdirContext);
                                    throw new Exception("(EldeLor) verifyCertificateFromLDAP's LDAP Server something wrong.(CRL3)");
                                }
							} else {
								if(!(verifyCertificateFromLDAP(dircontext, issuercert, ck, crl, flag))) return false;
                            }
						} else if (crl) {
	                            // On the original context the root's CRL result is returned
	                            // directly; on a new context it is closed first when the check
	                            // fails.
	                            if(newfindDirContext) {
	                                if (!verifyCRLFromLDAP(createdirContext, issuercert)) {
								        closeLDAP(createdirContext);
								        return false;
                                 }
		                    	} else 
			                    	return verifyCRLFromLDAP(dircontext, issuercert);
						}
					}
      
                    // The context opened in this call is closed before success is reported, so the
                    // caller never holds it.
                    if (createdirContext != null) closeLDAP(createdirContext);

					return true;               
				}  catch(Exception e) {
						if (createdirContext != null) closeLDAP(createdirContext);
						return false;
				}
			}
			else return false;
   } // end of verifyCertificateFromLDAP


  /**
   * Same checks as the three-flag overload, but the first issuer is supplied by the caller instead
   * of fetched from the directory, and the certificate is always verified against it. Any
   * recursion above that issuer goes through the three-flag overload, which does fetch issuers
   * from the directory.
   */
  private static boolean verifyCertificateFromLDAP(DirContext dircontext, Certificate cert, Certificate issuercert, boolean ck, boolean crl, boolean flag) throws Exception
  {
       if (cert instanceof X509Certificate && issuercert instanceof X509Certificate)	{
				X509Certificate x509cert     = (X509Certificate) cert;
			    String test1                 = x509cert.getIssuerDN().getName();
			    String test2                 = x509cert.getSubjectDN().getName();
                X509Certificate issuercert2  = (X509Certificate) issuercert;
                DirContext createdirContext  = null;
                String []ldap = null;

				try { 
					x509cert.checkValidity();

                    X509CRL[] x509crl = null;

                    // Set only by the CRL branch; this overload never calls changedContextFromDP.
                    boolean newfindDirContext = false;

                    if (crl && !test1.equals(test2)) {
                        String dp = ((X509CertificateObject)x509cert).getDistributionPoint();

                        ldap = divisionFromLDAPUrl(dp);

                        if (ldap == null) return false;

                        if (!compareLDAPUrl(dircontext, ldap[0])) {
                            createdirContext = createLDAP(ldap[0]);
                            x509crl = findCRLFromLDAP(createdirContext, ldap[1], x509cert);

                            if (x509crl == null) throw new Exception("(EldeLor) verifyCertificateFromLDAP's LDAP Server something wrong.(CRL5)");

                            if (x509crl[0].isRevoked(x509cert)) {
                                return false;
                            } else {
	                            newfindDirContext = true;
                            }
                        } else {
	                        x509crl = findCRLFromLDAP(dircontext, ldap[1], x509cert);
	                        
	                        if (x509crl == null) throw new Exception("(EldeLor) verifyCertificateFromLDAP's LDAP Server something wrong.(CRL4)");
	                        
	                        if (x509crl[0].isRevoked(x509cert))
		                        return false;
                        }
                        if (x509crl[0].getNextUpdate() != null && x509crl[0].getNextUpdate().getTime() < System.currentTimeMillis()) throw new Exception("(EldeLor) verifyCertificateFromLDAP's CRL is out of date");
                    }

					// Runs whether or not flag is set, because the issuer is already known.
					x509cert.verify(issuercert.getPublicKey(), "Eldelor");
					if (x509crl != null) x509crl[0].verify(issuercert2.getPublicKey());

					if (flag && ck) {
						String temp1 = issuercert2.getIssuerDN().getName();
				        String temp2 = issuercert2.getSubjectDN().getName();
				        
						if (!temp1.equals(temp2)) {
                              if(newfindDirContext) {	
								if (!(verifyCertificateFromLDAP(createdirContext, issuercert2, ck, crl, flag))) {
                                    closeLDAP(createdirContext);
                                    throw new Exception("(EldeLor) verifyCertificateFromLDAP's LDAP Server something wrong.(CRL6)");
                                }
							} else {
								if(!(verifyCertificateFromLDAP(dircontext, issuercert2, ck, crl, flag))) return false;
                            }
						} else if (crl) {
	                            if(newfindDirContext) {
	                                if (!verifyCRLFromLDAP(createdirContext, issuercert2)) {
								        closeLDAP(createdirContext);
								        return false;
                                 }
		                    	} else 
			                    	return verifyCRLFromLDAP(dircontext, issuercert2);
						}
					}

                    if (createdirContext != null) closeLDAP(createdirContext);
						   return true;
				}  catch(Exception e) {
						if (createdirContext != null) closeLDAP(createdirContext);
						return false;
				}
			}
			else return false;
   } // end of verifyCertificateFromLDAP


  /**
   * Returns true only when a CRL is found for the certificate and does not list it; the CRL's
   * signature and nextUpdate are not checked here. A non-X509CertificateObject argument throws
   * ClassCastException before the try.
   */
  public static boolean verifyCRLFromLDAP(DirContext dircontext, Certificate cert)
  {
           String []ldap = null;
           X509CRL []x509crl = null;
           DirContext createdirContext = null;

           String dp = ((X509CertificateObject)cert).getDistributionPoint();

                ldap = divisionFromLDAPUrl(dp);

                if (ldap == null) return false;

                try {
                if (compareLDAPUrl(dircontext, ldap[0])) {
                    x509crl = findCRLFromLDAP(dircontext, ldap[1], (X509Certificate) cert);
                    if (x509crl == null) return false;                  
                    if (x509crl[0].isRevoked(cert)) return false;
                } else {
                    createdirContext = createLDAP(ldap[0]);
                    x509crl = findCRLFromLDAP(createdirContext, ldap[1], (X509Certificate) cert);
                    // The temporary context is closed straight after the fetch, before the
                    // revocation test.
                    closeLDAP(createdirContext);
                    if (x509crl == null) return false;	
                    if (x509crl[0].isRevoked(cert)) return false;
                }
               } catch(Exception e) {
                   if (createdirContext != null) closeLDAP(createdirContext);
                   return false;
               }
           return true;
  } //end of verifyCRLFromLDAP

      /**
       * isArlCrl picks the authority revocation list names (error code 50059 when absent) or the
       * certificate revocation list names (50060). As with certificates, only the first value is
       * decoded into index 0.
       */
      public static X509CRL[] findCRLFromLDAP(DirContext dircontext, String entryDN, boolean isArlCrl)
                    throws NamingException
      {
        try {
	          X509CRL []x509crl = null;	
	          Object []obj      = null;

            if (entryDN != null)
            {
            	if(isArlCrl){
            		obj = searchLDAP(dircontext,entryDN,"authorityrevocationlist");
    	            if (obj == null) obj = searchLDAP(dircontext, entryDN, "authorityrevocationlist;binary");
    	            if (obj == null) obj = searchLDAP(dircontext, entryDN, "authorityRevocationList");
    	            if(obj == null){
    	            	JCEUtil.setErrorcode("50059");
    	            	throw new NamingException("(EldeLor) findCRLFromLDAP's Not found ARL in directory server");
    	            }
            	} else {
	                   obj = searchLDAP(dircontext, entryDN, "certificaterevocationlist");
	                   if (obj == null) obj = searchLDAP(dircontext, entryDN, "certificaterevocationlist;binary");
	                   if (obj == null) obj = searchLDAP(dircontext, entryDN, "certificateRevocationList");
	                   if(obj == null){
	                   	JCEUtil.setErrorcode("50060");
	                   	throw new NamingException("(EldeLor) findCRLFromLDAP's Not found CRL in directory server");
	                   }
            	}

               if (obj != null) {
	              x509crl = new X509CRL[obj.length];
	                                  if ( obj.length > 0) {
	                                        CertificateFactory cf = CertificateFactory.getInstance("X.509", "Eldelor");
	                                        x509crl[0] = (X509CRL)
	                                                cf.generateCRL(new ByteArrayInputStream((byte[])obj[0]));
	                                    }
              }
              if (x509crl == null) {
	          			JCEUtil.setErrorcode("50055");
                    throw new NamingException("(EldeLor) findCRLFromLDAP's no appropriate CRL at directory server");
            } 
            } else {
            	JCEUtil.setErrorcode("20007");
            	throw new NamingException("(EldeLor) findCRLFromLDAP's CRL DN is null");
            }
            return x509crl;
      } catch(Exception ne) {
    	      	// Codes set in the try survive because 50055 is written only when no code is
    	      	// pending.
    	      	if (JCEUtil.getErrorcode() == 0)
    	      		JCEUtil.setErrorcode("50055");

                throw new NamingException(
                      "(EldeLor) LDAPUtil : findCRLFromLDAP process error    " + ne.toString());
      }
    } // end of findCRLFromLDAP


  // an end-entity certificate is checked against the entry's CRL, a CA certificate against its ARL first
  private static X509CRL[] findCRLFromLDAP(DirContext dircontext, String entryDN, X509Certificate cert) throws NamingException {
      // getBasicConstraints returns -1 for a non-CA certificate, which selects the CRL-only
      // search; a CA certificate goes to the two-argument search, which also falls back to CRL
      // attributes when no ARL is present.
      return cert.getBasicConstraints() == -1 ? findCRLFromLDAP(dircontext, entryDN, false) : findCRLFromLDAP(dircontext, entryDN);
  }

  /**
   * Attribute names are tried in order: ARL lowercase, ARL ";binary", CRL lowercase, CRL
   * ";binary", then the mixed-case ARL and CRL names. The first name with any values wins, and
   * only its first value is decoded.
   */
  public static X509CRL[] findCRLFromLDAP(DirContext dircontext, String entryDN) throws NamingException
  {
	            try {
	                X509CRL []x509crl = null;	
	                Object []obj = null;

                if (entryDN != null) {
	                obj = searchLDAP(dircontext, entryDN, "authorityrevocationlist");
	                if (obj == null) obj = searchLDAP(dircontext, entryDN, "authorityrevocationlist;binary");
	                if (obj == null) obj = searchLDAP(dircontext, entryDN, "certificaterevocationlist");
	                if (obj == null) obj = searchLDAP(dircontext, entryDN, "certificaterevocationlist;binary");
	                if (obj == null) obj = searchLDAP(dircontext, entryDN, "authorityRevocationList");
	                if (obj == null) obj = searchLDAP(dircontext, entryDN, "certificateRevocationList");

                    if (obj == null) {
                    	JCEUtil.setErrorcode("50060");
                    	throw new NamingException("(EldeLor) findCRLFromLDAP's Not found CRL in directory server");
                    }

		            x509crl = new X509CRL[obj.length];

	                    if (obj.length > 0) {
	                        CertificateFactory cf = CertificateFactory.getInstance("X.509", "Eldelor");
	                        x509crl[0] = (X509CRL)
	                                cf.generateCRL(new ByteArrayInputStream((byte[])obj[0]));
	                    }
                } else {
                	JCEUtil.setErrorcode("20007");
                	throw new NamingException("(EldeLor) findCRLFromLDAP's CRL DN is null");
                }
                return x509crl;
	      } catch(Exception ne) {
      	      	if (JCEUtil.getErrorcode() == 0)
          	      		JCEUtil.setErrorcode("50055");

                  throw new NamingException(
                      "(EldeLor) LDAPUtil : findCRLFromLDAP process error    " + ne.toString());
          }
 } // end of findCRLFromLDAP


    /**
     * Reads every attribute and walks every value without keeping any; the only visible effect is
     * the directory read and a printed error on failure.
     */
    public static void attributesFromLDAP(DirContext dircontext, String entryDN)
    {
            try {
	                Attributes attrs = dircontext.getAttributes(entryDN);

	                for (NamingEnumeration e = attrs.getAll(); e.hasMoreElements();) {
	                    Attribute attr = (Attribute)e.nextElement();
	                                	
	                    for (NamingEnumeration values = attr.getAll(); values.hasMoreElements();) {
	                         Object anobject = values.nextElement();
	                    }
	                }
	        } catch (Exception ne) {
	            	System.err.println("(EldeLor) attributesFromLDAP's Problem getting attribute: " + ne.toString());
            }
    } // end of attributesFromLDAP
   

    // parameter로 넘어오는 dircontext는 NullPointException을 발생하지 않는다.
    public static void closeLDAP(DirContext dircontext)
    {
           // Any exception, including the NullPointerException a null argument would raise, is
           // printed and not rethrown.
           try {
    	           dircontext.close();
           } catch(Exception ne) {
	             System.err.println("(EldeLor) LDAPUtil : closeLDAP process error    " + ne.toString());
	       }
    } // end of closeLDAP

   public static String[] divisionFromLDAPUrl(String ldapurl)
   {
        String []ldap = null;

           try
           {
			    if (ldapurl != null && (ldapurl.startsWith("ldap") || ldapurl.startsWith("LDAP"))) {

			     ldap = new String[2];

			     StringTokenizer st = new StringTokenizer(ldapurl, "/");

			     while(st.hasMoreElements()) ldap[1] = (String) st.nextElement();

			     // indexOf finds the first occurrence of the last token, so the server part ends
			     // where that text first appears in the URL.
			     ldap[0] = ldapurl.substring(0, ldapurl.indexOf(ldap[1]));

			     StringTokenizer st0 = new StringTokenizer(ldap[1], "?");

			     // Drops the query part after "?", keeping only the DN.
			     if(st0.hasMoreElements()) ldap[1] = (String) st0.nextElement();
                 }
           }
           catch(Exception ne)
           {}

           return ldap;
   } // end of divisionFromLDAPUrl

   /**
    * Splits the URL the same way as the one-argument overload. ldaphash can then replace the
    * server part and the DN, each keyed by its parsed value. A server part ending in "JP/" or
    * "jp/" has its DN URL-decoded. Errors are printed and the partly filled array is returned.
    */
   public static String[] divisionFromLDAPUrl(String ldapurl, Hashtable ldaphash)
     throws NamingException
   {
        String []ldap = null;

           try
           {
                if (ldapurl != null && (ldapurl.startsWith("ldap") || ldapurl.startsWith("LDAP"))) {
                 ldap = new String[2];
                 StringTokenizer st = new StringTokenizer(ldapurl, "/");
                 while(st.hasMoreElements()) ldap[1] = (String) st.nextElement();
                 ldap[0] = ldapurl.substring(0, ldapurl.indexOf(ldap[1]));
                 StringTokenizer st0 = new StringTokenizer(ldap[1], "?");
                 if(st0.hasMoreElements()) ldap[1] = (String) st0.nextElement();
                 if (ldaphash !=null) {
	                 // Values must be Strings; any other type throws ClassCastException, which the
	                 // catch prints.
	                 String changedHost = (String)ldaphash.get(ldap[0]);
	                 if (changedHost != null) ldap[0] = changedHost;
	                 String changedDN   = (String)ldaphash.get(ldap[1]);
	                 if (changedDN != null) ldap[1] = changedDN;
                 }
                 // for JP CRL
                 if(ldap[0].endsWith("JP/")||ldap[0].endsWith("jp/")){
                 	// The one-argument URLDecoder.decode uses the platform default charset, so
                 	// "%2C" becomes "," and "+" becomes a space.
                 	ldap[1] = URLDecoder.decode(ldap[1].toString());
                 }
                }
           }
           catch(Exception ne)
           {
               System.err.println("(EldeLor) LDAPUtil : divisionFromLDAPUrl's process Error");
           }

           return ldap;
   } // end of divisionFromLDAPUrl
   
   /**
    * Returns the first cached context whose PROVIDER_URL equals ldapUrl exactly, or null when
    * there is none.
    */
   public DirContext findDirContext(String ldapUrl)
   {
   	if (m_dircontexts == null) return null;
   	
   	for (int i = 0; i < m_dircontexts.length; i++) {
   		if (compareLDAPUrl(m_dircontexts[i], ldapUrl) == true)
   			return m_dircontexts[i];
   	}
   	
   	return null;
   }
   
   /**
    * dn must be non-null, since it is read before the try. The directory URL is chosen by a
    * case-insensitive match on the DN's organization suffix, and the eldelor.ldap.url system
    * property overrides that choice. Any failure is logged and gives null, including no URL at
    * all, where a null PROVIDER_URL makes Hashtable.put throw.
    */
   public X509Certificate getCertFromLDAP(String dn) {
	String ldapUrl = null;

	if (dn.toLowerCase().endsWith("o=government of korea,c=kr"))
		ldapUrl = "ldap://ldap.gcc.go.kr:389";
	else if (dn.toLowerCase().endsWith("o=crosscert,c=kr"))
		ldapUrl = "ldap://dir.crosscert.com:389";
	else if (dn.toLowerCase().endsWith("o=kica,c=kr"))
		ldapUrl = "ldap://ldap.signgate.com:389";
	else if (dn.toLowerCase().endsWith("o=signkorea,c=kr"))
		ldapUrl = "ldap://dir.signkorea.com:389";
	else if (dn.toLowerCase().endsWith("o=tradesign,c=kr"))
		ldapUrl = "ldap://ldap.tradesign.net:389";
	else if (dn.toLowerCase().endsWith("o=yessign,c=kr"))
		ldapUrl = "ldap://ds.yessign.or.kr:389";
	else if (dn.toLowerCase().endsWith("o=public of korea,c=kr"))
		ldapUrl = "ldap://ldap.gcc.go.kr:389";
	else if (dn.toLowerCase().endsWith("o=private of korea,c=kr"))
		ldapUrl = "ldap://ldap.gcc.go.kr:389";
	ldapUrl = System.getProperty("eldelor.ldap.url", ldapUrl); // setting: the directory to use

	try {
		// Reuses an open context for the same URL so that repeated lookups against one server do
		// not reconnect.
		DirContext dircontext = findDirContext(ldapUrl);

		if (dircontext == null) {
			dircontext = createLDAP(ldapUrl, null, null);
			// When all ten slots are taken, the new context is not cached, and the next call opens
			// another one.
			addDirContext(dircontext);
		}

		if (dircontext == null) {
			JCEUtil.setErrorcode("50031");
			throw new NamingException("(EldeLor) setCertListFromLdap3280's No directory server information.");
		} else {
			X509Certificate certificates[] = findCertificatesFromLDAP(dircontext, dn);

			// findCertificatesFromLDAP throws when nothing is found, so reaching this line means
			// index 0 was decoded.
			return certificates[0];
		}

	} catch (Exception ne) {
		KCaseLogging.print(ne);
	}

	return null;
   } // end of getCertFromLDAP
   
   /**
    * Stores the context in the first empty slot without checking for duplicates; when the cache is
    * full the context is silently not stored.
    */
   public void addDirContext(DirContext dircontext)
   {
   	int i;
   	for (i = 0; i < MAX_DIRCONTEXT_NO; i++) {
   		if (m_dircontexts[i] == null)
   			break;
   	}

   	if (i < MAX_DIRCONTEXT_NO) {
   		m_dircontexts[i] = dircontext;
   	}
   }
} // end of class LDAPUtil

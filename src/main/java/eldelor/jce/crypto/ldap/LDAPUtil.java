/*
 * Looks up X.509 certificates and revocation lists in LDAP directories through JNDI and checks
 * certificates against them. Static factory methods open DirContext objects, and the search
 * helpers read one attribute of a DN entry, trying several spellings of the attribute name until
 * one returns data. The bytes are parsed with the "Eldelor" provider's X.509 CertificateFactory.
 * The verify methods split a certificate's distribution point into server and DN with
 * divisionFromLDAPUrl, open a second context when that server differs from the given one, and
 * recurse up the issuer chain. Instances keep a small pool of open contexts that getCertFromLDAP
 * fills and closeDirContexts releases.
 */
package eldelor.jce.crypto.ldap;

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
 * Most members are static and share no state; only the pool field and the methods that read it
 * need an instance.
 */
public class LDAPUtil {
    /**
     * Capacity of the per-instance context pool; addDirContext silently drops any context beyond
     * this count.
     */
    private static final int MAX_DIRCONTEXT_NO = 10;
    /**
     * Slots are filled front to back and never cleared, so the first null marks the end of the
     * stored contexts.
     */
    private DirContext[] m_dircontexts = new DirContext[MAX_DIRCONTEXT_NO];

    /**
     * Opens an unauthenticated context on the default directory server, wrapping any failure in a
     * NamingException.
     */
    public static DirContext createDefaultLDAP() throws NamingException {
        try {
            Hashtable env = new Hashtable();
            env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
            // The eldelor.ldap.url system property overrides the built-in default server URL.
            env.put(Context.PROVIDER_URL, System.getProperty("eldelor.ldap.url", "ldap://203.0.113.10:389/")); // setting: the directory to use
            return new InitialDirContext(env);
        }
        catch (Exception ex) {
            // An error code already set by an earlier step is kept, so the first recorded cause
            // survives this generic fallback code.
            if (JCEUtil.getErrorcode() == 0) {
                JCEUtil.setErrorcode("50032");
            }
            throw new NamingException(
                    "(EldeLor) LDAPUtil : createDefaultLDAP's LDAP initialize failed    " +
                    ex.toString());
        }
    }

    /**
     * Opens a context on the given URL with referrals set to "follow", so JNDI chases referrals
     * instead of raising ReferralException.
     */
    public static DirContext createLDAP(String ldapUrl) throws NamingException {
        try {
            KCaseLogging.println("URL : " + ldapUrl);
            Hashtable env = new Hashtable();

            env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
            env.put(Context.PROVIDER_URL, ldapUrl);
            env.put(Context.REFERRAL, "follow");

            return new InitialDirContext(env);
        }
        catch (Exception ex) {
            if (JCEUtil.getErrorcode() == 0) {
                JCEUtil.setErrorcode("50032");
            }
            throw new NamingException(
                    "(EldeLor) LDAPUtil : createLDAP's LDAP initialize failed    " +
                    ex.toString());
        }
    }

    /**
     * Variant that binds as userDn when credentials are supplied; getCertFromLDAP calls it with
     * both null.
     */
    public static DirContext createLDAP(String ldapUrl, String userDn, String password) throws NamingException {
        try {
            Hashtable env = new Hashtable();

            env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
            env.put(Context.PROVIDER_URL, ldapUrl);
            env.put(Context.REFERRAL, "follow");

            // Security properties are added only when both values are present; if either is null,
            // no principal or credentials are set.
            if (userDn != null && password != null) {
                env.put(javax.naming.Context.SECURITY_PRINCIPAL, userDn);
                env.put(javax.naming.Context.SECURITY_CREDENTIALS, password);
            }

            return new InitialDirContext(env);
        }
        catch (Exception ex) {
            if (JCEUtil.getErrorcode() == 0) {
                JCEUtil.setErrorcode("50032");
            }
            throw new NamingException(
                    "(EldeLor) LDAPUtil : createLDAP's LDAP initialize failed    " +
                    ex.toString());
        }
    }

    /**
     * Variant that lets the caller pick the JNDI initial context factory class instead of the Sun
     * LDAP factory.
     */
    public static DirContext createLDAP(String ldapUrl, String contextFactory) throws NamingException {
        try {
            KCaseLogging.println("URL : " + ldapUrl);
            Hashtable env = new Hashtable();

            env.put(Context.INITIAL_CONTEXT_FACTORY, contextFactory);
            env.put(Context.PROVIDER_URL, ldapUrl);
            env.put(Context.REFERRAL, "follow");

            return new InitialDirContext(env);
        }
        catch (Exception ex) {
            if (JCEUtil.getErrorcode() == 0) {
                JCEUtil.setErrorcode("50032");
            }
            throw new NamingException(
                    "(EldeLor) LDAPUtil : createLDAP's LDAP initialize failed    " +
                    ex.toString());
        }
    }

    /**
     * Matches by exact string equality with the PROVIDER_URL in the context's environment, so a
     * trailing slash or a case difference counts as a different server. A null context, a missing
     * property or any other exception yields false, which findDirContext relies on when it meets
     * empty pool slots.
     */
    public static boolean compareLDAPUrl(DirContext dirContext, String ldapUrl) {
        try {
            return ( (String) dirContext.getEnvironment().get(
                    javax.naming.Context.PROVIDER_URL)).equals(ldapUrl);
        }
        catch (Exception ex) {
            return false;
        }
    }

    /**
     * Returns the values of one attribute of the entry at dn, or null when the attribute is
     * absent, has no values, or the read fails (failures are only printed). The array length
     * equals the attribute's value count, so slots that are never filled stay null. With more than
     * one value, text values are copied in order. The first binary value that is not the literal
     * "NULL" ends the search: it goes into the next free slot and the partly filled array is
     * returned.
     */
    public static Object[] searchLDAP(DirContext dirContext, String dn, String attributeName) {
        Object[] data = null;
        try {
            NamingEnumeration ne;
            Attribute attr = dirContext.getAttributes(dn)
                    .get(attributeName);
            int cnt = 0;
            if (attr != null) {
                cnt = attr.size();
            }

            // Several values: collect them, treating binary values specially as described above.
            if (cnt > 1) {
                data = new Object[cnt];

                ne = attr.getAll();

                int i = 0;
                while (ne.hasMoreElements()) {
                    Object object = ne.nextElement();
                    if (object instanceof byte[]) {
                        // "NULL" placeholders are skipped; the first real binary value is returned
                        if (!new String( (byte[]) object).equals("NULL")) {
                            data[i] = object;
                            return data;
                        }
                    }
                    else {
                        // Non-binary values are stored in order; the index advances only here.
                        data[i++] = object;
                    }
                }
            }
            else if (cnt == 1) {
                // A single value is returned as is, without the "NULL" check applied to
                // multi-valued attributes.
                data = new Object[1];
                data[0] = attr.get();
            }
        }
        catch (Exception ex) {
            // Errors are reported on stderr and the method falls through to return null, so
            // callers see a failed read the same way as a missing attribute.
            System.err.println(
                    "(EldeLor) LDAPUtil : searchLDAP's process error    " +
                    ex.toString());
        }

        return data;
    }

    /**
     * Like searchLDAP, but it keeps every multi-valued entry except binary "NULL" placeholders
     * instead of stopping at the first binary value. Each skipped placeholder leaves one trailing
     * null in the array. For example, three values of which one is "NULL" give a length-3 array
     * with its last slot null.
     */
    private static Object[] searchForAllFromLDAP(DirContext dirContext, String dn, String attributeName) {

        Object[] data = null;
        NamingEnumeration ne;

        try {
            Attribute attr = dirContext.getAttributes(dn).get(attributeName);
            int cnt = 0;

            if (attr != null) {
                cnt = attr.size();
            }

            if (cnt > 1) {
                data = new Object[cnt];
                ne = attr.getAll();
                int i = 0;
                while (ne.hasMoreElements()) {
                    Object object = ne.nextElement();
                    if (object instanceof byte[]) {
                        // Placeholder values are skipped without advancing i, so later values move
                        // down to fill the gap.
                        if (new String( (byte[]) object).equals("NULL")) {
                            continue;
                        }
                        data[i++] = object;
                    }
                    else {
                        data[i++] = object;
                    }
                }

            }
            else if (cnt == 1) {
                data = new Object[1];
                data[0] = attr.get();
            }
        }
        catch (Exception ex4) {
            System.err.println(
                    "(EldeLor) searchForAllFromLDAP's Problem getting attribute: " +
                    ex4.toString());
        }

        return data;
    }

    /**
     * Returns the first certificate at dn whose key usage matches flag: digitalSignature (bit 0)
     * when flag is true, keyEncipherment (bit 2) when false. Certificates without a key usage
     * extension never match. Null comes back when no attribute has data, nothing matches, or
     * parsing fails.
     */
    public static X509Certificate findCertificateForKeyUsageFromLDAP(DirContext dirContext, String dn,
                                                                     boolean flag) {
        X509Certificate signCert = null;

        // Attribute spellings are tried in order and the first one yielding data wins; later
        // spellings are not consulted even if the first holds no matching certificate.
        Object[] data = searchForAllFromLDAP(dirContext, dn, "cacertificate");

        if (data == null) {
            data = searchForAllFromLDAP(dirContext, dn, "cacertificate;binary");
        }
        if (data == null) {
            data = searchForAllFromLDAP(dirContext, dn, "usercertificate");
        }
        if (data == null) {
            data = searchForAllFromLDAP(dirContext, dn, "usercertificate;binary");
        }

        if (data != null) {
            X509Certificate x509cert = null;
            try {
                // Values are parsed one by one; a value that is not a byte[] or does not parse
                // lands in the catch and ends the loop with null.
                for (int i = 0; i < data.length; i++) {
                    x509cert = (X509Certificate)
                            CertificateFactory.getInstance("X.509", "Eldelor").
                            generateCertificate(new ByteArrayInputStream( (byte[]) data[i]));
                    // getKeyUsage follows the X.509 KeyUsage bit order, so index 0 is
                    // digitalSignature and index 2 is keyEncipherment.
                    boolean[] keyUsage = x509cert.getKeyUsage();
                    if ( (keyUsage != null && flag && keyUsage[0]) ||
                        (keyUsage != null && !flag && keyUsage[2])) {
                        signCert = x509cert;
                        return signCert;
                    }
                }
            }
            catch (Exception ex1) {
                System.err.println(
                        "(EldeLor) LDAPUtil : findCertificateForKeyUsageFromLDAP's process error    " +
                        ex1.toString());
            }

        }

        return null;
    }

    /**
     * Fetches the certificate stored at dn and returns an array sized to the attribute's value
     * count, with only element 0 parsed and the rest null. Callers must look for the first
     * non-null entry or use index 0. A null dn, no data under any tried attribute name, or a parse
     * error all end in a NamingException, never a null return.
     */
    public static X509Certificate[] findCertificatesFromLDAP(DirContext dirContext,
                                                                String dn) throws NamingException {
        X509Certificate[] x509cert = null;

        try {
            // Sets its own error code before throwing so the catch below keeps it.
            if (dn == null) {
                JCEUtil.setErrorcode("20007");
                throw new NamingException(
                        "(EldeLor) findCertificatesFromLDAP's certificate DN is null");
            }

            KCaseLogging.println("<<ELDELOR>> findCertificatesFromLDAP");
            KCaseLogging.println("<<ELDELOR>> DN :: " + dn);

            // Seven attribute spellings, CA attributes before user ones, are tried until
            // searchLDAP returns non-null.
            Object[] data = searchLDAP(dirContext, dn, "cACertificate");
            if (data == null) {
                data = searchLDAP(dirContext, dn, "cacertificate;binary");
            }
            if (data == null) {
                data = searchLDAP(dirContext, dn, "cACertificate;binary");
            }
            if (data == null) {
                data = searchLDAP(dirContext, dn, "usercertificate");
            }
            if (data == null) {
                data = searchLDAP(dirContext, dn, "usercertificate;binary");
            }
            if (data == null) {
                data = searchLDAP(dirContext, dn, "caCertificate");
            }
            if (data == null) {
                data = searchLDAP(dirContext, dn, "userCertificate");
            }
            if (data == null) {
                JCEUtil.setErrorcode("50035");
                throw new NamingException(
                        "(EldeLor) findCertificatesFromLDAP's : The certificate has not been loaded yet at DN entry");
            }
            // data is never empty here because searchLDAP only returns arrays of length one or
            // more.
            x509cert = new X509Certificate[data.length];
            if (data.length > 0) {
                x509cert[0] = (X509Certificate)
                        CertificateFactory.getInstance("X.509", "Eldelor").
                        generateCertificate(new ByteArrayInputStream( (byte[]) data[0])
                        );
            }
        }
        catch (Exception ex) {
            // Codes already set for a null DN or missing data are kept, so this code marks other
            // failures such as parse errors.
            if (JCEUtil.getErrorcode() == 0) {
                JCEUtil.setErrorcode("50033");
            }
            throw new NamingException(
                    "(EldeLor) LDAPUtil :  findCertificatesFromLDAP's process error    " +
                    ex.toString());
        }

        return x509cert;
    }

    /**
     * Returns a newly opened context on the server named by the certificate's distribution point,
     * but only when that server differs from dirContext's URL. Null is returned both when the
     * server is the same and when the URL cannot be split or opened, so callers treat null as "use
     * the current context". The certificate must be an X509CertificateObject, and the caller owns
     * and must close the returned context.
     */
    public static DirContext changedContextFromDP(DirContext dirContext,
                                                  java.security.cert.Certificate x509Certificate) {
        DirContext dirContext2 = null;

        String[] newUrl = divisionFromLDAPUrl( ( (eldelor.jce.provider.x509.
                                                  X509CertificateObject)
                                                x509Certificate).
                                              getDistributionPoint());
        if (newUrl == null) {
            return null;
        }
        // When the URLs match, dirContext2 stays null and no new connection is made.
        if (!compareLDAPUrl(dirContext, newUrl[0])) {
            try {
                dirContext2 = createLDAP(newUrl[0]);
            }
            catch (Exception ex2) {
                return null;
            }
        }
        return dirContext2;
    }

    /**
     * Checks a certificate's validity period and, depending on the flags, its revocation status
     * and issuer signature. isCRL checks the certificate's CRL or ARL from its distribution point.
     * isCertificateChain fetches the issuer by issuerDN and verifies the signature. isRoot keeps
     * climbing until a self-issued issuer is reached. Any exception, including an expired
     * certificate or a stale CRL, is caught and turned into false after closing the second
     * context.
     */
    private static boolean verifyCertificateFromLDAP(DirContext dirContext,
                                                    java.security.cert.Certificate signingCertificate,
                                                    boolean isRoot, boolean isCRL,
                                                    boolean isCertificateChain) throws Exception {
        if (!(signingCertificate instanceof X509Certificate)) {
            return false;
        }
        X509Certificate x509cert = (X509Certificate) signingCertificate;

        String issuerDN = x509cert.getIssuerDN().getName();
        String subjectDN = x509cert.getSubjectDN().getName();

        DirContext dirContext2 = null;
        boolean isDifferentOfDirServer = false;
        X509CRL[] crls = null;

        try {
            // Throws for an expired or not-yet-valid certificate, which the catch turns into
            // false.
            x509cert.checkValidity();
            if (isCRL) {
                // Self-issued certificates, where issuer equals subject, skip the revocation
                // lookup.
                if (!issuerDN.equals(subjectDN)) {
                    String[] newUrl = divisionFromLDAPUrl( ( (eldelor.jce.provider.x509.
                            X509CertificateObject) x509cert).getDistributionPoint());
                    // An unparseable distribution point fails verification outright.
                    if (newUrl == null) {
                        return false;
                    }
                    // A distribution point on another server gets its own context, recorded in
                    // isDifferentOfDirServer so later issuer lookups use that same server.
                    if (!compareLDAPUrl(dirContext, newUrl[0])) {
                        isDifferentOfDirServer = true;
                        dirContext2 = createLDAP(newUrl[0]);
                        // The overload taking a certificate picks a CRL for end-entity
                        // certificates and an ARL-first search for CA certificates.
                        crls = findCRLFromLDAP(dirContext2, newUrl[1], x509cert);
                        if (crls == null) {
                            throw new Exception(
                                    "(EldeLor) verifyCertificateFromLDAP's  LDAP Server something wrong.(CRL2)");
                        }
                        // Only the first parsed CRL is consulted; the other array slots are always
                        // null.
                        if (crls[0].isRevoked(x509cert)) {
                            return false;
                        }
                    }
                    else {
                        crls = findCRLFromLDAP(dirContext, newUrl[1], x509cert);
                        if (crls == null) {
                            throw new Exception(
                                    "(EldeLor) verifyCertificateFromLDAP's LDAP Server something wrong.(CRL1)");
                        }
                        if (crls[0].isRevoked(x509cert)) {
                            return false;
                        }
                    }
                    // A CRL whose nextUpdate time has passed is rejected; one without nextUpdate
                    // is accepted.
                    if (crls[0].getNextUpdate() != null && crls[0].getNextUpdate().getTime() < System.currentTimeMillis()) {
                        throw new Exception("(EldeLor) verifyCertificateFromLDAP's CRL is out of date");
                    }
                }
            }
            if (isCRL || isCertificateChain) {
                // Without the CRL step no second context exists yet, so the distribution point
                // alone decides which server holds the issuer.
                if (isCertificateChain && !isCRL) {
                    dirContext2 = changedContextFromDP(dirContext, x509cert);
                    if (dirContext2 != null) {
                        isDifferentOfDirServer = true;
                    }
                }
                X509Certificate x509cert2 = null;
                if (isCertificateChain) {
                    X509Certificate[] superX509Certs = null;
                    if (isDifferentOfDirServer) {
                        superX509Certs = findCertificatesFromLDAP(dirContext2, issuerDN);
                    }
                    else {
                        superX509Certs = findCertificatesFromLDAP(dirContext, issuerDN);
                    }

                    if (superX509Certs == null) {
                        throw new Exception(
                                "(EldeLor) verifyCertificateFromLDAP's LDAP Server something wrong.(Certificate1)");
                    }

                    // findCertificatesFromLDAP fills only index 0, so this picks that entry; if no
                    // entry is set, the verify call below throws and the result is false.
                    for (int i = 0; i < superX509Certs.length; i++) {
                        if (superX509Certs[i] != null) {
                            x509cert2 = superX509Certs[i];
                            break;
                        }
                    }
                    // Verifies the certificate's signature with the issuer's public key through
                    // the "Eldelor" provider.
                    x509cert.verify(x509cert2.getPublicKey(), "Eldelor");
                    if (crls != null) {
                        // The CRL must also be signed by the same issuer; a failed check throws
                        // and leads to false.
                        crls[0].verify(x509cert2.getPublicKey());
                    }

                    // isRoot asks for the whole chain: a non-self-issued issuer is verified
                    // recursively on the server where it was found, with the same flags.
                    if (isRoot) {
                        if (!x509cert2.getIssuerDN().getName().equals(x509cert2.getSubjectDN().getName())) {
                            if (isDifferentOfDirServer) {
                                if (!verifyCertificateFromLDAP(dirContext2,
                                                               x509cert2,
                                                               isRoot,
                                                               isCRL, isCertificateChain)) {
                                    closeLDAP(dirContext2);
                                    throw new Exception(
                                            "(EldeLor) verifyCertificateFromLDAP's LDAP Server something wrong.(CRL3)");
                                }
                            }
                            else {
                                if (!verifyCertificateFromLDAP(dirContext, x509cert2, isRoot,
                                                               isCRL, isCertificateChain)) {
                                    return false;
                                }
                            }
                        }
                        else if (isCRL) {
                            // At a self-issued issuer, the issuer's own distribution-point CRL
                            // must not list it. On the original server the result is returned
                            // directly; on a second server the context is closed first on failure.
                            if (!isDifferentOfDirServer) {
                                return verifyCRLFromLDAP(dirContext, x509cert2);
                            }
                            else if (!verifyCRLFromLDAP(dirContext2, x509cert2)) {
                                closeLDAP(dirContext2);
                                return false;
                            }
                        }
                    }
                }
            }
            // The extra context is closed on the normal path; the catch below closes it on
            // failures.
            if (dirContext2 != null) {
                closeLDAP(dirContext2);
            }
            return true;

        }
        catch (Exception ex) {
            if (dirContext2 != null) {
                closeLDAP(dirContext2);
            }
            return false;
        }
    }

    /**
     * Same checks as the overload above, but the issuer certificate is supplied by the caller
     * instead of being looked up by issuerDN. Levels above it are handled by the five-argument
     * overload, which does look issuers up. Both arguments must be X509Certificate instances, or
     * false is returned at once.
     */
    private static boolean verifyCertificateFromLDAP(DirContext dirContext,
                                                    java.security.cert.Certificate signingCertificate,
                                                    java.security.cert.Certificate superCertificate,
                                                    boolean isRoot, boolean isCRL,
                                                    boolean isCertificateChain) throws Exception {

        if (!(signingCertificate instanceof X509Certificate) ||
            !(superCertificate instanceof X509Certificate)) {
            return false;
        }

        X509Certificate x509cert = (X509Certificate) signingCertificate;

        String issuerDN = x509cert.getIssuerDN().getName();
        String subjectDN = x509cert.getSubjectDN().getName();

        X509Certificate superX509Cert =
                (X509Certificate) superCertificate;

        DirContext dirContext2 = null;
        boolean isDifferentOfDirServer = false;
        X509CRL[] crls = null;

        try {
            x509cert.checkValidity();
            if (isCRL) {
                if (!issuerDN.equals(subjectDN)) {
                    String[] newUrl = divisionFromLDAPUrl( ( (eldelor.jce.provider.x509.
                            X509CertificateObject) x509cert).getDistributionPoint());
                    if (newUrl == null) {
                        return false;
                    }
                    if (!compareLDAPUrl(dirContext, newUrl[0])) {
                        isDifferentOfDirServer = true;
                        dirContext2 = createLDAP(newUrl[0]);
                        crls = findCRLFromLDAP(dirContext2, newUrl[1], x509cert);
                        if (crls == null) {
                            throw new Exception(
                                    "(EldeLor) verifyCertificateFromLDAP's LDAP Server something wrong.(CRL5)");
                        }
                        if (crls[0].isRevoked(x509cert)) {
                            return false;
                        }
                    }
                    else {
                        crls = findCRLFromLDAP(dirContext, newUrl[1], x509cert);
                        if (crls == null) {
                            throw new Exception(
                                    "(EldeLor) verifyCertificateFromLDAP's LDAP Server something wrong.(CRL4)");
                        }
                        if (crls[0].isRevoked(x509cert)) {
                            return false;
                        }
                    }
                    if (crls[0].getNextUpdate() != null && crls[0].getNextUpdate().getTime() < System.currentTimeMillis()) {
                        throw new Exception("(EldeLor) verifyCertificateFromLDAP's CRL is out of date");
                    }
                }
            }
            // The signature check runs on every call here, regardless of isCertificateChain.
            x509cert.verify(superX509Cert.getPublicKey(), "Eldelor");
            if (crls != null) {
                crls[0].verify(superX509Cert.getPublicKey());
            }
            // Climbing beyond the supplied issuer needs both isCertificateChain and isRoot.
            if (isCertificateChain && isRoot) {
                if (!superX509Cert.getIssuerDN().getName().equals(superX509Cert.getSubjectDN().getName())) {
                    if (isDifferentOfDirServer) {
                        if (!verifyCertificateFromLDAP(dirContext2,
                                                       superX509Cert, isRoot, isCRL,
                                                       isCertificateChain)) {
                            closeLDAP(dirContext2);
                            throw new Exception(
                                    "(EldeLor) verifyCertificateFromLDAP's LDAP Server something wrong.(CRL6)");
                        }
                    }
                    else {
                        if (!verifyCertificateFromLDAP(dirContext, superX509Cert, isRoot,
                                                       isCRL, isCertificateChain)) {
                            return false;
                        }
                    }
                }
                else if (isCRL) {
                    if (!isDifferentOfDirServer) {
                        return verifyCRLFromLDAP(dirContext, superX509Cert);
                    }
                    else if (!verifyCRLFromLDAP(dirContext2, superX509Cert)) {
                        closeLDAP(dirContext2);
                        return false;
                    }
                }
            }
            if (dirContext2 != null) {
                closeLDAP(dirContext2);
            }
            return true;

        }
        catch (Exception ex) {
            if (dirContext2 != null) {
                closeLDAP(dirContext2);
            }
            return false;
        }
    }

    /**
     * Returns true only when the CRL found at the certificate's distribution point could be read
     * and does not list the certificate. An unparseable distribution point, no CRL or any lookup
     * error gives false. The certificate must be an X509CertificateObject; the cast happens before
     * the try block.
     */
    public static boolean verifyCRLFromLDAP(DirContext dirContext,
                                            java.security.cert.Certificate signingCertificate) {
        DirContext dirContext2 = null;

        String[] newUrl = divisionFromLDAPUrl( ( (eldelor.jce.provider.x509.
                                                  X509CertificateObject)
                                                signingCertificate).
                                              getDistributionPoint());
        if (newUrl == null) {
            return false;
        }
        try {
            // Same server: reuse the caller's context, which stays open.
            if (compareLDAPUrl(dirContext, newUrl[0])) {
                X509CRL[] crls = findCRLFromLDAP(dirContext, newUrl[1], (X509Certificate) signingCertificate);
                if (crls == null) {
                    return false;
                }
                if (crls[0].isRevoked(signingCertificate)) {
                    return false;
                }
            }
            else {
                // Other server: the temporary context is closed in the finally block before the
                // CRL is inspected, even when the lookup throws.
                dirContext2 = createLDAP(newUrl[0]);
                X509CRL[] crls;
                try {
                    crls = findCRLFromLDAP(dirContext2, newUrl[1], (X509Certificate) signingCertificate);
                }
                finally {
                    closeLDAP(dirContext2);
                }
                if (crls == null) {
                    return false;
                }
                if (crls[0].isRevoked(signingCertificate)) {
                    return false;
                }
            }
            return true;
        }
        catch (Exception ex2) {
            return false;
        }
    }

    /**
     * Fetches either the authority revocation list (isARL true) or the certificate revocation list
     * at dn, trying name spellings in a fixed order. The returned array has only element 0 parsed.
     * Failures set a specific error code when one applies and are rethrown as NamingException.
     */
    public static X509CRL[] findCRLFromLDAP(DirContext dirContext,
                                            String dn,
                                            boolean isARL) throws NamingException {

        X509CRL[] x509crl = null;

        try {
            if (dn == null) {
                JCEUtil.setErrorcode("20007");
                throw new NamingException(
                        "(EldeLor) findCRLFromLDAP's CRL DN is null");
            }
            Object[] data = null;
            KCaseLogging.
                    println("findCRLFromLDAP(DirContext dirContext, String dn, boolean isRoot) ===> find DN : " +
                            dn);
            // ARL branch: three capitalisations, each tried plain and with the ";binary" option.
            if (isARL) {
                data = searchLDAP(dirContext, dn, "authorityrevocationlist");
                if (data == null) {
                    data = searchLDAP(dirContext, dn,
                                      "authorityrevocationlist;binary");
                }
                if (data == null) {
                    data = searchLDAP(dirContext, dn, "authorityRevocationlist");
                }
                if (data == null) {
                    data = searchLDAP(dirContext, dn,
                                      "authorityRevocationlist;binary");
                }
                if (data == null) {
                    data = searchLDAP(dirContext, dn, "authorityRevocationList");
                }
                if (data == null) {
                    data = searchLDAP(dirContext, dn,
                                      "authorityRevocationList;binary");
                }

                if (data == null) {
                    JCEUtil.setErrorcode("50059");
                    throw new NamingException(
                            "(EldeLor) findCRLFromLDAP's Not found ARL in directory server");
                }
            }
            else {
                // CRL branch: two capitalisations, each plain and binary.
                data = searchLDAP(dirContext, dn, "certificaterevocationlist");
                if (data == null) {
                    data = searchLDAP(dirContext, dn,
                                      "certificaterevocationlist;binary");
                }
                if (data == null) {
                    data = searchLDAP(dirContext, dn, "certificateRevocationList");
                }
                if (data == null) {
                    data = searchLDAP(dirContext, dn,
                                      "certificateRevocationList;binary");
                }
                if (data == null) {
                    JCEUtil.setErrorcode("50060");
                    throw new NamingException(
                            "(EldeLor) findCRLFromLDAP's Not found CRL in directory server");
                }
            }
            // Only the first value is parsed into an X509CRL.
            if (data != null) {
                x509crl = new X509CRL[data.length];
                if (data.length > 0) {
                    x509crl[0] = (X509CRL)
                            CertificateFactory.getInstance("X.509", "Eldelor").
                            generateCRL(new ByteArrayInputStream( (byte[]) data[0]));
                }

            }
            if (x509crl == null) {
                JCEUtil.setErrorcode("50055");
                throw new NamingException(
                        "(EldeLor) findCRLFromLDAP's no appropriate CRL at directory server");
            }
        }
        catch (Exception ex) {
            if (JCEUtil.getErrorcode() == 0) {
                JCEUtil.setErrorcode("50055");
            }
            throw new NamingException(
                    "(EldeLor) LDAPUtil : findCRLFromLDAP process error    " +
                    ex.toString());
        }

        return x509crl;
    }

    // an end-entity certificate is checked against the entry's CRL, a CA certificate against its ARL first
    private static X509CRL[] findCRLFromLDAP(DirContext dirContext, String dn, X509Certificate cert) throws NamingException {
        return cert.getBasicConstraints() == -1 ? findCRLFromLDAP(dirContext, dn, false) : findCRLFromLDAP(dirContext, dn);
    }

    /**
     * Searches authority lists before certificate lists in each spelling pair, so an entry
     * carrying both returns its ARL. This is the ARL-first lookup used for CA certificates.
     */
    public static X509CRL[] findCRLFromLDAP(DirContext dirContext, String dn) throws
            NamingException {

        X509CRL[] x509crl = null;

        try {
            if (dn == null) {
                JCEUtil.setErrorcode("20007");
                throw new NamingException(
                        "(EldeLor) findCRLFromLDAP's CRL DN is null");
            }
            Object[] data = null;
            KCaseLogging.
                    println("findCRLFromLDAP(DirContext dirContext, String dn) ====>  find DN : " +
                            dn);

            // Lower-case ARL and CRL names come first, then mixed-case ARL names, then the
            // mixed-case CRL name.
            data = searchLDAP(dirContext, dn, "authorityrevocationlist");
            if (data == null) {
                data = searchLDAP(dirContext, dn, "authorityrevocationlist;binary");
            }
            if (data == null) {
                data = searchLDAP(dirContext, dn, "certificaterevocationlist");
            }
            if (data == null) {
                data = searchLDAP(dirContext, dn, "certificaterevocationlist;binary");
            }
            if (data == null) {
                data = searchLDAP(dirContext, dn, "authorityRevocationlist");
            }
            if (data == null) {
                data = searchLDAP(dirContext, dn, "authorityRevocationlist;binary");
            }
            if (data == null) {
                data = searchLDAP(dirContext, dn, "authorityRevocationList");
            }
            if (data == null) {
                data = searchLDAP(dirContext, dn, "authorityRevocationList;binary");
            }
            if (data == null) {
                data = searchLDAP(dirContext, dn, "certificateRevocationList");
            }
            if (data == null) {
                data = searchLDAP(dirContext, dn,
                                  "certificateRevocationList;binary");
            }
            if (data == null) {
                JCEUtil.setErrorcode("50060");
                throw new NamingException(
                        "(EldeLor) findCRLFromLDAP's Not found CRL in directory server");
            }

            // Length matches the attribute's value count; only index 0 is filled.
            x509crl = new X509CRL[data.length];
            if (data.length > 0) {
                x509crl[0] = (X509CRL)
                        CertificateFactory.getInstance("X.509", "Eldelor").
                        generateCRL(new ByteArrayInputStream( (byte[]) data[0]));
            }
        }
        catch (Exception ex) {
            if (JCEUtil.getErrorcode() == 0) {
                JCEUtil.setErrorcode("50055");
            }
            throw new NamingException(
                    "(EldeLor) LDAPUtil : findCRLFromLDAP process error    " +
                    ex.toString());
        }
        return x509crl;
    }

    /**
     * Reads every attribute and every value of the entry at dn and drops them; nothing is
     * returned, and a failed read is only printed to stderr.
     */
    public static void attributesFromLDAP(DirContext ctx, String dn) {
        try {
            Attributes as = ctx.getAttributes(dn);

            // this will have collection of the attributes returned
            NamingEnumeration ae = as.getAll();

            while (ae.hasMoreElements()) {
                // get the next in the collection
                Attribute attr = (Attribute) ae.nextElement();

                // this will have the actual values of the attribute
                NamingEnumeration e = attr.getAll();

                while (e.hasMoreElements()) {
                    e.nextElement();
                }
            }
        }
        catch (Exception ex1) {
            System.err.println(
                    "(EldeLor) attributesFromLDAP's Problem getting attribute: " +
                    ex1.toString());
        }
    }

    /**
     * Closes the context and reports any failure, including a null context, on stderr instead of
     * throwing.
     */
    public static void closeLDAP(DirContext dirContext) {
        try {
            dirContext.close();
        }
        catch (Exception ex) {
            System.err.println(
                    "(EldeLor) LDAPUtil : closeLDAP process error    " +
                    ex.toString());
        }
    }

    /**
     * Splits a distribution-point URL into {server part ending with a slash, entry DN}. The last
     * slash-separated token becomes the DN after cutting it at the first "?"; everything before
     * that token becomes the server part. For a tail of "cn=a,c=b?x", result[1] is "cn=a,c=b".
     * URLs starting with "http" give {url, null}; anything else, or null, gives null.
     */
    public static String[] divisionFromLDAPUrl(String ldapUrl) {
        StringTokenizer st = null;
        String[] result = null;

        try {
            if (ldapUrl != null &&
                (ldapUrl.startsWith("ldap") || ldapUrl.startsWith("LDAP"))) {
                result = new String[2];
                // The loop keeps only the last token, so the DN is whatever follows the final
                // slash.
                st = new StringTokenizer(ldapUrl, "/");
                while (st.hasMoreElements()) {
                    result[1] = (String) st.nextElement();
                }
                // The server part ends just before the first occurrence of the DN text, which
                // keeps its trailing slash.
                result[0] = ldapUrl.substring(0, ldapUrl.indexOf(result[1]));
                // Query parts such as attribute lists after "?" are dropped.
                st = new StringTokenizer(result[1], "?");
                if (st.hasMoreElements()) {
                    result[1] = (String) st.nextElement();
                }
            }
            else if (ldapUrl != null && ldapUrl.startsWith("http")) {
                // A null DN here makes later findCRLFromLDAP calls fail their null-DN check.
                result = new String[2];
                result[0] = ldapUrl;
                result[1] = null;
            }
            else {
                return null;
            }
        }
        catch (Exception ex1) {
            // On an exception the partly filled array is returned, possibly with null entries.
            return result;
        }
        return result;
    }

    /**
     * Same split as the one-argument version, plus two optional rewrites: the server part and the
     * DN are each replaced by their value in apMapTbl when a mapping exists. After that, a server
     * part ending in "JP/" or "jp/" has its DN URL-decoded. For http URLs url[1] stays null.
     */
    public static String[] divisionFromLDAPUrl(String ldapUrl, Hashtable apMapTbl) throws
            NamingException {
        StringTokenizer st = null;
        String[] url = null;

        try {
            if (ldapUrl != null &&
                (ldapUrl.startsWith("ldap") || ldapUrl.startsWith("LDAP"))) {
                url = new String[2];
                st = new StringTokenizer(ldapUrl, "/");
                while (st.hasMoreElements()) {
                    url[1] = (String) st.nextElement();
                }
                url[0] = ldapUrl.substring(0, ldapUrl.indexOf(url[1]));
                st = new StringTokenizer(url[1], "?");
                if (st.hasMoreElements()) {
                    url[1] = (String) st.nextElement();
                }

                // Lookups use the split parts as keys, so the table must hold exact server strings
                // (with trailing slash) or exact DNs.
                if (apMapTbl != null) {
                    String value = null;

                    value = (String) apMapTbl.get(url[0]);
                    if (value != null) {
                        url[0] = value;
                    }

                    value = (String) apMapTbl.get(url[1]);
                    if (value != null) {
                        url[1] = value;
                    }
                }

                if (url[0].endsWith("JP/") || url[0].endsWith("jp/")) {
                    // Decoding uses the platform default charset of the deprecated one-argument
                    // URLDecoder.decode.
                    url[1] = URLDecoder.decode(url[1].toString());
                }
            }
            else if (ldapUrl != null && ldapUrl.startsWith("http")) {
                url = new String[2];
                url[0] = ldapUrl;
            }
            else {
                return null;
            }
        }
        catch (Exception ex) {
            // Errors are printed and the partly filled array is returned without throwing,
            // although the method declares NamingException.
            System.err.println(
                    "(EldeLor) LDAPUtil : divisionFromLDAPUrl's process Error");
            return url;
        }

        return url;
    }

    /**
     * Returns the first pooled context whose provider URL equals ldapUrl exactly, or null when
     * none matches.
     */
    public DirContext findDirContext(String ldapUrl) {
        if (m_dircontexts == null) {
            return null;
        }
        DirContext target = null;
        for (int i = 0; i < m_dircontexts.length; i++) {
            // Empty slots are null, and compareLDAPUrl returns false for them through its catch,
            // so the scan needs no null check.
            if (LDAPUtil.compareLDAPUrl(m_dircontexts[i], ldapUrl)) {
                target = m_dircontexts[i];
                break;
            }
        }
        return target;
    }

    /**
     * Picks a directory server from the DN's organization and country suffix, reuses a pooled
     * context for it or opens and pools a new anonymous one, and returns the certificate at dn.
     * Any failure is logged and yields null.
     */
    public X509Certificate getCertFromLDAP(String dn) {
        String ldapServer = null;
        // The DN is lower-cased before the comparison, so suffix matching ignores case; three
        // different suffixes map to the same server.
        if (dn.toLowerCase().endsWith("o=government of korea,c=kr")) {
            ldapServer = "ldap://ldap.gcc.go.kr:389";
        }
        else if (dn.toLowerCase().endsWith("o=crosscert,c=kr")) {
            ldapServer = "ldap://dir.crosscert.com:389";
        }
        else if (dn.toLowerCase().endsWith("o=kica,c=kr")) {
            ldapServer = "ldap://ldap.signgate.com:389";
        }
        else if (dn.toLowerCase().endsWith("o=signkorea,c=kr")) {
            ldapServer = "ldap://dir.signkorea.com:389";
        }
        else if (dn.toLowerCase().endsWith("o=tradesign,c=kr")) {
            ldapServer = "ldap://ldap.tradesign.net:389";
        }
        else if (dn.toLowerCase().endsWith("o=yessign,c=kr")) {
            ldapServer = "ldap://ds.yessign.or.kr:389";
        }
        else if (dn.toLowerCase().endsWith("o=public of korea,c=kr")) {
            ldapServer = "ldap://ldap.gcc.go.kr:389";
        }
        else if (dn.toLowerCase().endsWith("o=private of korea,c=kr")) {
            ldapServer = "ldap://ldap.gcc.go.kr:389";
        }

        X509Certificate cert = null;
        DirContext ctx = null;
        // The system property, when set, overrides the server picked from the DN suffix.
        ldapServer = System.getProperty("eldelor.ldap.url", ldapServer); // setting: the directory to use
        try {
            ctx = findDirContext(ldapServer);
            if (ctx == null) {
                // With no matching suffix and no property, ldapServer is null; putting null into
                // the Hashtable throws, so the call fails and the method returns null.
                ctx = createLDAP(ldapServer, null, null);
                this.addDirContext(ctx);
            }

            if (ctx != null) {
                // get certificate
                X509Certificate[] certs = LDAPUtil.findCertificatesFromLDAP(ctx, dn);
                // findCertificatesFromLDAP throws rather than returning null and always fills
                // index 0, so this element is the parsed certificate.
                cert = certs[0];
            }
            else {
                JCEUtil.setErrorcode("50031");

                throw new NamingException(
                        "(EldeLor) setCertListFromLdap3280's No directory server information.");
            }

        }
        catch (Exception ex) {
            KCaseLogging.print(ex);
        }
        return cert;
    }

    /**
     * Stores the context in the first empty slot; when all ten are taken it is not stored, and
     * closeDirContexts will not close it.
     */
    public void addDirContext(DirContext dirContext) {
        int index = 0;
        for (index = 0; index < MAX_DIRCONTEXT_NO; index++) {
            if (m_dircontexts[index] == null) {
                break;
            }
        }

        if (index < MAX_DIRCONTEXT_NO) {
            m_dircontexts[index] = dirContext;
        }
    }

    /**
     * Closes pooled contexts from the front and stops at the first empty slot, which reaches every
     * stored one because slots fill in order.
     */
    public void closeDirContexts() {
        int index = 0;
        for (index = 0; index < MAX_DIRCONTEXT_NO; index++) {
            if (m_dircontexts[index] == null) {
                break;
            }
            closeLDAP(m_dircontexts[index]);
        }
    }
}

/*
 * Exchanges data over an encrypted channel whose session object and raw reply bytes are fields
 * shared between calls. connect opens a SecChannelWeb session against the secure address, and send
 * encrypts the data and posts it to the plain address as a data= field with the current cookie.
 * recv decrypts the stored reply, and getRespPayload returns it. Calling send before connect hits
 * the null session and returns -102.
 */
package kr.co.dorvanix.coremds2.core.network.sync.comm;

import com.eldelor.wizsign.others.CookieManager;
import com.eldelor.wizsign.others.E2E_Connection;
import com.eldelor.wizsign.sdk.SecChannelWeb;

import java.net.URLEncoder;

import kr.co.dorvanix.coremds2.core.network.sync.SyncTransport;

public class SyncEldeLor implements SyncTransport
{
    private final String CERTIFICATE_DN = "CN=applet3,OU=pki,DC=pki,DC=ksign,DC=com";
    private final String ENCODING_UTF8 = "UTF-8";
    private final String REQULAR_EXPRESSION = "\\+";
    private final String REPLACEMENT = "%20";
    private final String PARAM_DATA = "data=";
    private SecChannelWeb mSecChannelWeb = null;
    private String mSecureAddr = null;
    private byte[] mRespPayload = null;
    private String mResponse = null;

    private String mAddr = null;

    @Override
    public int connect(String addr, String secureAddr)
    {
        mAddr = addr;
        mSecureAddr = secureAddr;
        mSecChannelWeb = new SecChannelWeb();
        try
        {
            int ret = 0;
            // A false result and any exception both map to -105; 0 means the session opened.
            if (!mSecChannelWeb.openSession(mSecureAddr, null, false, CERTIFICATE_DN))
            {
                ret = -105;
            }
            return ret;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return -105;
        }
    }

    @Override
    public int connect(String protocol, String domainAddr, String port, String context, String secureAddr)
    {
        StringBuilder url = new StringBuilder();
        url.append(protocol);
        url.append(domainAddr);
        url.append(":");
        url.append(port);
        url.append(context);
        mAddr = url.toString();
        mSecureAddr = secureAddr;
        mSecChannelWeb = new SecChannelWeb();
        try
        {
            int ret = 0;
            if (!mSecChannelWeb.openSession(mSecureAddr, null, false, CERTIFICATE_DN))
            {
                ret = -105;
            }
            return ret;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return -105;
        }
    }

    @Override
    public int send(String data)
    {
        String cookie = CookieManager.getInstance().getCookie();
        E2E_Connection e2eConnection = new E2E_Connection();
        try
        {
            String encrypted = mSecChannelWeb.doEncrypt(data);
            // URLEncoder turns spaces into "+" and a literal "+" into "%2B", so replacing "+"
            // afterwards only rewrites spaces; "a b" becomes "a+b" and then "a%20b".
            encrypted = URLEncoder.encode(encrypted, ENCODING_UTF8).replaceAll(REQULAR_EXPRESSION, REPLACEMENT);
            // The raw reply is kept for recv to decrypt; send itself never inspects it.
            mRespPayload = e2eConnection.request(mAddr, PARAM_DATA + encrypted, cookie);
            return 0;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return -102;
        }
    }

    @Override
    public int recv()
    {
        try
        {
            // A null or empty reply leaves mResponse as it was, possibly an earlier call's result,
            // and still returns 0; the bytes become text in the platform default charset.
            if (mRespPayload != null && mRespPayload.length > 0)
            {
                mResponse = mSecChannelWeb.doDecrypt(new String(mRespPayload));
            }
            return 0;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return -103;
        }
    }

    @Override
    public int close()
    {
        try
        {
            mSecChannelWeb.closeSession();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Cleared even when closeSession throws, so a later send without reconnecting fails
            // with -102.
            mSecChannelWeb = null;
        }
        return 0;
    }

    @Override
    public String getRespPayload()
    {
        return mResponse;
    }
}

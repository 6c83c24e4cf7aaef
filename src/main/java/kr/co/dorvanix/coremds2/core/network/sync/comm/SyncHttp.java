/*
 * Plain HTTP POST transport built on one HttpURLConnection held in a field. connect opens it with
 * 10-second connect and read timeouts, send writes the body, recv reads the whole reply into
 * mResponse, getRespPayload returns it and close disconnects. The calls must run in that order.
 * send before connect fails on the null connection with -102, and getRespPayload returns an empty
 * string until recv has run.
 */
package kr.co.dorvanix.coremds2.core.network.sync.comm;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

import kr.co.dorvanix.coremds2.core.network.sync.SyncTransport;

public class SyncHttp implements SyncTransport
{
    private final int MAX_TIME_OUT = 10 * 1000;
    private HttpURLConnection mHttp = null;
    private String mResponse = "";

    @Override
    public int connect(String addr, String secureAddr)
    {
        int ret = 0;
        try
        {
            URL url = new URL(addr);
            mHttp = (HttpURLConnection) url.openConnection();
            mHttp.setUseCaches(false);
            mHttp.setDoInput(true);
            mHttp.setDoOutput(true);
            mHttp.setConnectTimeout(MAX_TIME_OUT);
            mHttp.setReadTimeout(MAX_TIME_OUT);
            mHttp.setRequestMethod("POST");
            mHttp.connect();
        }
        catch (Exception e)
        {
            ret = -104;
        }
        return ret;
    }

    @Override
    public int connect(String protocol, String domainAddr, String port, String context, String secureAddr)
    {
        int ret = 0;
        InetAddress address = null;
        String hostname = null;
        try
        {
            // The host is looked up first only as a check: a failed lookup gives -105 and an empty
            // textual address gives -100, but the URL below still uses domainAddr, not the
            // resolved address.
            address = InetAddress.getByName(domainAddr);
        }
        catch (Exception e)
        {
            address = null;
            ret = -105;
        }

        if (address == null)
        {
            return -105;
        }

        hostname = address.getHostAddress();
        if (hostname == null || hostname.length() <= 0)
        {
            return -100;
        }

        StringBuilder url = new StringBuilder();
        url.append(protocol);
        url.append(domainAddr);
        url.append(":");
        url.append(port);
        url.append(context);

        try
        {
            URL urlConn = new URL(url.toString());
            mHttp = (HttpURLConnection) urlConn.openConnection();
            mHttp.setUseCaches(false);
            mHttp.setDoInput(true);
            mHttp.setDoOutput(true);
            mHttp.setConnectTimeout(MAX_TIME_OUT);
            mHttp.setReadTimeout(MAX_TIME_OUT);
            mHttp.setRequestMethod("POST");
            mHttp.connect();
        }
        catch (Exception e)
        {
            ret = -104;
        }
        return ret;
    }

    @Override
    public int send(String data)
    {
        int ret = 0;
        DataOutputStream dos = null;

        try
        {
            dos = new DataOutputStream(mHttp.getOutputStream());
            // getBytes uses the platform default charset; the stream is closed in finally, and
            // errors while closing are ignored so they cannot change the status.
            dos.write(data.getBytes());
            dos.flush();
        }
        catch (Exception e)
        {
            ret = -102;
        }
        finally
        {
            if (dos != null)
            {
                try
                {
                    dos.close();
                }
                catch (Exception e)
                {
                }
            }
        }
        return ret;
    }

    @Override
    public int recv()
    {
        int ret = 0;
        StringBuilder respBuffer = new StringBuilder();
        BufferedReader in = null;
        String line = "";
        try
        {
            in = new BufferedReader(new InputStreamReader(mHttp.getInputStream()));
            // readLine drops line terminators and none are put back, so "ok\r\nbody\n" becomes
            // "okbody"; the joined text is then trimmed.
            while ((line = in.readLine()) != null)
            {
                respBuffer.append(line);
            }
        }
        catch (Exception e)
        {
            ret = -103;
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (Exception e)
                {
                }
            }
        }
        // Runs even after a read error, so mResponse then holds whatever was read before the
        // failure, possibly an empty string, alongside -103.
        mResponse = respBuffer.toString().trim();
        return ret;
    }

    @Override
    public int close()
    {
        try
        {
            // Nulling the field turns a repeated close into a no-op; close always returns 0.
            if (mHttp != null)
            {
                mHttp.disconnect();
                mHttp = null;
            }
        }
        catch (Exception e)
        {
        }
        return 0;
    }

    @Override
    public String getRespPayload()
    {
        return mResponse;
    }
}

/*
 * Forwards every transport call to a SyncTransport implementation that is loaded by reflection,
 * chosen by simple class name from the comm subpackage when the object is constructed. If that
 * class cannot be found or instantiated, the delegate stays null. Each call then returns -1, or
 * null for getRespPayload, instead of throwing.
 */
package kr.co.dorvanix.coremds2.core.network.sync;

import android.content.Context;

public class SyncManager implements SyncTransport
{
    /**
     * Null when loading failed; every forwarding method below checks it first.
     */
    private SyncTransport delegate = null;

    public SyncManager(Context ctx, String implName)
    {
        loadCommImpl(implName);
    }

    /**
     * Builds the full name from this class's package, so implName "SyncHttp" resolves to
     * kr.co.dorvanix.coremds2.core.network.sync.comm.SyncHttp. newInstance needs a public
     * no-argument constructor, and a class that does not implement SyncTransport fails the cast
     * and leaves the delegate null.
     */
    private void loadCommImpl(String implName)
    {
        Class implClass = null;
        try
        {
            implClass = Class.forName(getClass().getPackage().getName() + ".comm." + implName);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if (implClass != null)
        {
            try
            {
                delegate = (SyncTransport) implClass.newInstance();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                delegate = null;
            }
        }
    }

    @Override
    public int connect(String addr, String secureAddr)
    {
        if (delegate == null)
        {
            return -1;
        }
        return delegate.connect(addr, secureAddr);
    }

    @Override
    public int connect(String protocol, String domainAddr, String port, String context, String secureAddr)
    {
        if (delegate == null)
        {
            return -1;
        }
        return delegate.connect(protocol, domainAddr, port, context, secureAddr);
    }

    @Override
    public int send(String data)
    {
        if (delegate == null)
        {
            return -1;
        }
        return delegate.send(data);
    }

    @Override
    public int recv()
    {
        if (delegate == null)
        {
            return -1;
        }
        return delegate.recv();
    }

    @Override
    public int close()
    {
        if (delegate == null)
        {
            return -1;
        }
        return delegate.close();
    }

    @Override
    public String getRespPayload()
    {
        if (delegate == null)
        {
            return null;
        }
        return delegate.getRespPayload();
    }
}

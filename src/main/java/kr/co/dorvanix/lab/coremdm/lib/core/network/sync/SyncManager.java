/*
 * Forwards each ISyncManager call unchanged to one SyncHttps instance created in the constructor
 * and returns its result. The Context argument is neither stored nor used. This class adds no
 * checks or state of its own.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.network.sync;

import android.content.Context;

import kr.co.dorvanix.lab.coremdm.lib.core.network.sync.comm.SyncHttps;

/**
 * This is just for having wrapper library class providing HTTPS communication
 * implemented by SyncHttps class.
 */
public class SyncManager implements ISyncManager
{
    /**
     * The single object that every method delegates to, so connection and response state live
     * there.
     */
    private SyncHttps mSyncHttps = null;

    public SyncManager(Context context)
    {
        mSyncHttps = new SyncHttps();
    }

    @Override
    public int connect(String serverUrl)
    {
        return mSyncHttps.connect(serverUrl);
    }

    @Override
    public int send(String reqPayload)
    {
        return mSyncHttps.send(reqPayload);
    }

    @Override
    public int recv()
    {
        return mSyncHttps.recv();
    }

    @Override
    public int close()
    {
        return mSyncHttps.close();
    }

    @Override
    public int getRespCode()
    {
        return mSyncHttps.getRespCode();
    }

    @Override
    public String getRespPayload()
    {
        return mSyncHttps.getRespPayload();
    }
}

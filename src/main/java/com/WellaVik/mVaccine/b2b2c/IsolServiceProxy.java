package com.WellaVik.mVaccine.b2b2c;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

// Proxy of IMvcIsolService for a binder in another process (the isolated service).
final class IsolServiceProxy implements IMvcIsolService {
    static IMvcIsolService defaultImpl;

    private final IBinder remote;

    IsolServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public boolean isMagiskPresent() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.WellaVik.mVaccine.b2b2c.IMvcIsolService");
            if (!remote.transact(IMvcIsolService.Stub.TRANSACTION_isMagiskPresent, data, reply, 0) && defaultImpl != null) {
                return defaultImpl.isMagiskPresent();
            }
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}

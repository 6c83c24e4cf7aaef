/*
 * Defines a Binder callback with a single operation that reports completion as an integer id and a
 * string result. A receiver subclasses Stub and implements callBackCompleted. Callers wrap an
 * IBinder with asInterface, which returns the local object when it lives in the same process and a
 * Proxy otherwise. The Proxy writes the interface token, the id and the result into a Parcel and
 * transacts code 1. onTransact reads them back in that same order and calls the implementation.
 */
package com.dalleria.wellavik_mguard_4_0.remote.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMdmMonitorListener extends IInterface {
    void callBackCompleted(int id, String result) throws RemoteException;

    public abstract static class Stub extends Binder implements IMdmMonitorListener {
        private static final String DESCRIPTOR = "com.dalleria.wellavik_mguard_4_0.remote.aidl.IMdmMonitorListener";
        static final int TRANSACTION_callBackCompleted = 1;

        /**
         * Registering this object under the descriptor lets queryLocalInterface in asInterface
         * find it, so same-process callers get it directly and skip Parcel marshalling.
         */
        public Stub() {
            this.attachInterface(this, "com.dalleria.wellavik_mguard_4_0.remote.aidl.IMdmMonitorListener");
        }

        public static IMdmMonitorListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.dalleria.wellavik_mguard_4_0.remote.aidl.IMdmMonitorListener");
                return (iin != null && iin instanceof IMdmMonitorListener ? (IMdmMonitorListener)iin : new Proxy(obj));
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = "com.dalleria.wellavik_mguard_4_0.remote.aidl.IMdmMonitorListener";
            switch(code) {
                case 1:
                    // enforceInterface rejects a Parcel whose token differs from the descriptor
                    // written by the Proxy; the reads must keep the Proxy's write order, int then
                    // String.
                    data.enforceInterface(descriptor);
                    int id = data.readInt();
                    String result = data.readString();
                    this.callBackCompleted(id, result);
                    reply.writeNoException();
                    return true;
                // For this code the stub only answers with its descriptor string and does not call
                // the implementation.
                case 1598968902:
                    reply.writeString(descriptor);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMdmMonitorListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.dalleria.wellavik_mguard_4_0.remote.aidl.IMdmMonitorListener";
            }

            public void callBackCompleted(int id, String result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.dalleria.wellavik_mguard_4_0.remote.aidl.IMdmMonitorListener");
                    _data.writeInt(id);
                    _data.writeString(result);
                    this.mRemote.transact(1, _data, _reply, 0);
                    // readException rethrows here an exception reported by the remote onTransact;
                    // after writeNoException it returns normally.
                    _reply.readException();
                } finally {
                    // The finally block recycles both parcels even when transact or readException
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }
}

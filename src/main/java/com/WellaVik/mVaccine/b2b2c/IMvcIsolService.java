/*
 * Declares a Binder interface with one call, isMagiskPresent, plus the code to serve it.
 * Stub.asInterface returns the local object when the binder lives in this process and otherwise
 * wraps it in IsolServiceProxy. Stub.onTransact unpacks call code 1, runs the implementation, and
 * writes a no-exception header and then 1 or 0. Default is an implementation that answers false
 * and has no binder.
 */
package com.WellaVik.mVaccine.b2b2c;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMvcIsolService extends IInterface
{
    boolean isMagiskPresent() throws RemoteException;

    abstract class Stub extends Binder implements IMvcIsolService
    {
        private static final String DESCRIPTOR = "com.WellaVik.mVaccine.b2b2c.IMvcIsolService";
        /**
         * Equal to IBinder.FIRST_CALL_TRANSACTION; the calling side must send this code for
         * onTransact to dispatch the call.
         */
        static final int TRANSACTION_isMagiskPresent = 1;

        // The default implementation may only be set once
        public static boolean setDefaultImpl(IMvcIsolService impl) {
            // A second registration throws, while a null impl is ignored and returns false,
            // leaving the slot unset.
            if (IsolServiceProxy.defaultImpl != null) {
                throw new IllegalStateException(n.anyValidIdentifierName(""));
            }
            if (impl != null) {
                IsolServiceProxy.defaultImpl = impl;
                return true;
            }

            return false;
        }

        public Stub() {
            // This string must match the descriptor used in asInterface and onTransact, or the
            // local lookup and the interface checks fail.
            this.attachInterface(this, "com.WellaVik.mVaccine.b2b2c.IMvcIsolService");
        }

        public static IMvcIsolService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface local = binder.queryLocalInterface("com.WellaVik.mVaccine.b2b2c.IMvcIsolService");
                return local != null && local instanceof IMvcIsolService ? (IMvcIsolService)local : new IsolServiceProxy(binder);
            }
        }

        public static IMvcIsolService getDefaultImpl() {
            return IsolServiceProxy.defaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_isMagiskPresent) {
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                } else {
                    reply.writeString("com.WellaVik.mVaccine.b2b2c.IMvcIsolService");
                    return true;
                }
            } else {
                // Throws SecurityException when the caller's interface token differs from this
                // descriptor.
                data.enforceInterface("com.WellaVik.mVaccine.b2b2c.IMvcIsolService");
                boolean magiskPresent = this.isMagiskPresent();
                // The header goes before the int, and the reader must consume them in that same
                // order.
                reply.writeNoException();
                reply.writeInt(magiskPresent ? 1 : 0);
                return true;
            }
        }
    }

    final class Default implements IMvcIsolService
    {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public boolean isMagiskPresent() throws RemoteException {
            return false;
        }
    }
}

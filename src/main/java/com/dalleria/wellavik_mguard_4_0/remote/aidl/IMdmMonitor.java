package com.dalleria.wellavik_mguard_4_0.remote.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * The agent app's remote service interface (AIDL), written from its callers in RemoteMDMServiceConn.
 * Each call but isLogin/isRooting answers through the listener; the int returned is 1 when the
 * agent took the request.
 */
public interface IMdmMonitor extends IInterface {
    int isLogin() throws RemoteException;
    int isRooting() throws RemoteException;
    int officeBlock(String officeCode, int reason, IMdmMonitorListener listener) throws RemoteException;
    int officeLoginCheck(List<String> officeCodes, IMdmMonitorListener listener) throws RemoteException;
    int officeLoginEx(String officeCode, boolean showLoginUI, IMdmMonitorListener listener) throws RemoteException;
    int officeLogoutEx(String officeCode, boolean eraseAll, IMdmMonitorListener listener) throws RemoteException;
    int getDeviceUserInfo(IMdmMonitorListener listener) throws RemoteException;
    int checkAgent(IMdmMonitorListener listener) throws RemoteException;
    int checkAgentEx(String companyKey, IMdmMonitorListener listener) throws RemoteException;
    int loginDirectly(String timeStamp, String encData, IMdmMonitorListener listener) throws RemoteException;
    int loginDirectlyEx(String timeStamp, String encData, String companyKey, IMdmMonitorListener listener) throws RemoteException;
    int sendOfficeData(String systemCategory, String category, String itemCategory, String officeData, IMdmMonitorListener listener) throws RemoteException;
    int getFidoPattern(String id, String officeCode, IMdmMonitorListener listener) throws RemoteException;
    int getFidoAuthResult(String protocolString, String userId, String officeCode, int patternCode, IMdmMonitorListener listener) throws RemoteException;
    int goFidoRegisterActivity(IMdmMonitorListener listener) throws RemoteException;
    int getOtpValue(IMdmMonitorListener listener) throws RemoteException;
    int officeAuth(String userId, String infoType, String challenge, String authData, IMdmMonitorListener listener) throws RemoteException;
    int getSGVPNStatus(IMdmMonitorListener listener) throws RemoteException;
    int checkLatestStoreApp(String pkgName, IMdmMonitorListener listener) throws RemoteException;
    int officeForceDeviceRestrict(String officeCode, Map restrictMap, IMdmMonitorListener listener) throws RemoteException;
    int checkForgeApp(String pkgName, IMdmMonitorListener listener) throws RemoteException;

    public abstract static class Stub extends Binder implements IMdmMonitor {
        private static final String DESCRIPTOR = "com.dalleria.wellavik_mguard_4_0.remote.aidl.IMdmMonitor";

        static final int TRANSACTION_isLogin = 1;
        static final int TRANSACTION_isRooting = 2;
        static final int TRANSACTION_officeBlock = 3;
        static final int TRANSACTION_officeLoginCheck = 4;
        static final int TRANSACTION_officeLoginEx = 5;
        static final int TRANSACTION_officeLogoutEx = 6;
        static final int TRANSACTION_getDeviceUserInfo = 7;
        static final int TRANSACTION_checkAgent = 8;
        static final int TRANSACTION_checkAgentEx = 9;
        static final int TRANSACTION_loginDirectly = 10;
        static final int TRANSACTION_loginDirectlyEx = 11;
        static final int TRANSACTION_sendOfficeData = 12;
        static final int TRANSACTION_getFidoPattern = 13;
        static final int TRANSACTION_getFidoAuthResult = 14;
        static final int TRANSACTION_goFidoRegisterActivity = 15;
        static final int TRANSACTION_getOtpValue = 16;
        static final int TRANSACTION_officeAuth = 17;
        static final int TRANSACTION_getSGVPNStatus = 18;
        static final int TRANSACTION_checkLatestStoreApp = 19;
        static final int TRANSACTION_officeForceDeviceRestrict = 20;
        static final int TRANSACTION_checkForgeApp = 21;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IMdmMonitor asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return (iin != null && iin instanceof IMdmMonitor ? (IMdmMonitor)iin : new Proxy(obj));
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case TRANSACTION_isLogin: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.isLogin();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_isRooting: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.isRooting();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_officeBlock: {
                    data.enforceInterface(DESCRIPTOR);
                    String officeCode = data.readString();
                    int reason = data.readInt();
                    IMdmMonitorListener listener = IMdmMonitorListener.Stub.asInterface(data.readStrongBinder());
                    int _result = this.officeBlock(officeCode, reason, listener);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_officeLoginCheck: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> officeCodes = data.createStringArrayList();
                    IMdmMonitorListener listener = IMdmMonitorListener.Stub.asInterface(data.readStrongBinder());
                    int _result = this.officeLoginCheck(officeCodes, listener);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_officeLoginEx: {
                    data.enforceInterface(DESCRIPTOR);
                    String officeCode = data.readString();
                    boolean showLoginUI = data.readInt() != 0;
                    IMdmMonitorListener listener = IMdmMonitorListener.Stub.asInterface(data.readStrongBinder());
                    int _result = this.officeLoginEx(officeCode, showLoginUI, listener);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_officeLogoutEx: {
                    data.enforceInterface(DESCRIPTOR);
                    String officeCode = data.readString();
                    boolean eraseAll = data.readInt() != 0;
                    IMdmMonitorListener listener = IMdmMonitorListener.Stub.asInterface(data.readStrongBinder());
                    int _result = this.officeLogoutEx(officeCode, eraseAll, listener);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getDeviceUserInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    IMdmMonitorListener listener = IMdmMonitorListener.Stub.asInterface(data.readStrongBinder());
                    int _result = this.getDeviceUserInfo(listener);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_checkAgent: {
                    data.enforceInterface(DESCRIPTOR);
                    IMdmMonitorListener listener = IMdmMonitorListener.Stub.asInterface(data.readStrongBinder());
                    int _result = this.checkAgent(listener);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_checkAgentEx: {
                    data.enforceInterface(DESCRIPTOR);
                    String companyKey = data.readString();
                    IMdmMonitorListener listener = IMdmMonitorListener.Stub.asInterface(data.readStrongBinder());
                    int _result = this.checkAgentEx(companyKey, listener);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_loginDirectly: {
                    data.enforceInterface(DESCRIPTOR);
                    String timeStamp = data.readString();
                    String encData = data.readString();
                    IMdmMonitorListener listener = IMdmMonitorListener.Stub.asInterface(data.readStrongBinder());
                    int _result = this.loginDirectly(timeStamp, encData, listener);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_loginDirectlyEx: {
                    data.enforceInterface(DESCRIPTOR);
                    String timeStamp = data.readString();
                    String encData = data.readString();
                    String companyKey = data.readString();
                    IMdmMonitorListener listener = IMdmMonitorListener.Stub.asInterface(data.readStrongBinder());
                    int _result = this.loginDirectlyEx(timeStamp, encData, companyKey, listener);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_sendOfficeData: {
                    data.enforceInterface(DESCRIPTOR);
                    String systemCategory = data.readString();
                    String category = data.readString();
                    String itemCategory = data.readString();
                    String officeData = data.readString();
                    IMdmMonitorListener listener = IMdmMonitorListener.Stub.asInterface(data.readStrongBinder());
                    int _result = this.sendOfficeData(systemCategory, category, itemCategory, officeData, listener);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getFidoPattern: {
                    data.enforceInterface(DESCRIPTOR);
                    String id = data.readString();
                    String officeCode = data.readString();
                    IMdmMonitorListener listener = IMdmMonitorListener.Stub.asInterface(data.readStrongBinder());
                    int _result = this.getFidoPattern(id, officeCode, listener);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getFidoAuthResult: {
                    data.enforceInterface(DESCRIPTOR);
                    String protocolString = data.readString();
                    String userId = data.readString();
                    String officeCode = data.readString();
                    int patternCode = data.readInt();
                    IMdmMonitorListener listener = IMdmMonitorListener.Stub.asInterface(data.readStrongBinder());
                    int _result = this.getFidoAuthResult(protocolString, userId, officeCode, patternCode, listener);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_goFidoRegisterActivity: {
                    data.enforceInterface(DESCRIPTOR);
                    IMdmMonitorListener listener = IMdmMonitorListener.Stub.asInterface(data.readStrongBinder());
                    int _result = this.goFidoRegisterActivity(listener);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getOtpValue: {
                    data.enforceInterface(DESCRIPTOR);
                    IMdmMonitorListener listener = IMdmMonitorListener.Stub.asInterface(data.readStrongBinder());
                    int _result = this.getOtpValue(listener);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_officeAuth: {
                    data.enforceInterface(DESCRIPTOR);
                    String userId = data.readString();
                    String infoType = data.readString();
                    String challenge = data.readString();
                    String authData = data.readString();
                    IMdmMonitorListener listener = IMdmMonitorListener.Stub.asInterface(data.readStrongBinder());
                    int _result = this.officeAuth(userId, infoType, challenge, authData, listener);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getSGVPNStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    IMdmMonitorListener listener = IMdmMonitorListener.Stub.asInterface(data.readStrongBinder());
                    int _result = this.getSGVPNStatus(listener);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_checkLatestStoreApp: {
                    data.enforceInterface(DESCRIPTOR);
                    String pkgName = data.readString();
                    IMdmMonitorListener listener = IMdmMonitorListener.Stub.asInterface(data.readStrongBinder());
                    int _result = this.checkLatestStoreApp(pkgName, listener);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_officeForceDeviceRestrict: {
                    data.enforceInterface(DESCRIPTOR);
                    String officeCode = data.readString();
                    Map restrictMap = data.readHashMap(getClass().getClassLoader());
                    IMdmMonitorListener listener = IMdmMonitorListener.Stub.asInterface(data.readStrongBinder());
                    int _result = this.officeForceDeviceRestrict(officeCode, restrictMap, listener);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_checkForgeApp: {
                    data.enforceInterface(DESCRIPTOR);
                    String pkgName = data.readString();
                    IMdmMonitorListener listener = IMdmMonitorListener.Stub.asInterface(data.readStrongBinder());
                    int _result = this.checkForgeApp(pkgName, listener);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMdmMonitor {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public int isLogin() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_isLogin, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int isRooting() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_isRooting, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int officeBlock(String officeCode, int reason, IMdmMonitorListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(officeCode);
                    _data.writeInt(reason);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_officeBlock, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int officeLoginCheck(List<String> officeCodes, IMdmMonitorListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringList(officeCodes);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_officeLoginCheck, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int officeLoginEx(String officeCode, boolean showLoginUI, IMdmMonitorListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(officeCode);
                    _data.writeInt(showLoginUI ? 1 : 0);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_officeLoginEx, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int officeLogoutEx(String officeCode, boolean eraseAll, IMdmMonitorListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(officeCode);
                    _data.writeInt(eraseAll ? 1 : 0);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_officeLogoutEx, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getDeviceUserInfo(IMdmMonitorListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_getDeviceUserInfo, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int checkAgent(IMdmMonitorListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_checkAgent, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int checkAgentEx(String companyKey, IMdmMonitorListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(companyKey);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_checkAgentEx, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int loginDirectly(String timeStamp, String encData, IMdmMonitorListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(timeStamp);
                    _data.writeString(encData);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_loginDirectly, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int loginDirectlyEx(String timeStamp, String encData, String companyKey, IMdmMonitorListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(timeStamp);
                    _data.writeString(encData);
                    _data.writeString(companyKey);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_loginDirectlyEx, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int sendOfficeData(String systemCategory, String category, String itemCategory, String officeData, IMdmMonitorListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(systemCategory);
                    _data.writeString(category);
                    _data.writeString(itemCategory);
                    _data.writeString(officeData);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_sendOfficeData, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getFidoPattern(String id, String officeCode, IMdmMonitorListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);
                    _data.writeString(officeCode);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_getFidoPattern, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getFidoAuthResult(String protocolString, String userId, String officeCode, int patternCode, IMdmMonitorListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(protocolString);
                    _data.writeString(userId);
                    _data.writeString(officeCode);
                    _data.writeInt(patternCode);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_getFidoAuthResult, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int goFidoRegisterActivity(IMdmMonitorListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_goFidoRegisterActivity, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getOtpValue(IMdmMonitorListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_getOtpValue, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int officeAuth(String userId, String infoType, String challenge, String authData, IMdmMonitorListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(userId);
                    _data.writeString(infoType);
                    _data.writeString(challenge);
                    _data.writeString(authData);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_officeAuth, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getSGVPNStatus(IMdmMonitorListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_getSGVPNStatus, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int checkLatestStoreApp(String pkgName, IMdmMonitorListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkgName);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_checkLatestStoreApp, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int officeForceDeviceRestrict(String officeCode, Map restrictMap, IMdmMonitorListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(officeCode);
                    _data.writeMap(restrictMap);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_officeForceDeviceRestrict, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int checkForgeApp(String pkgName, IMdmMonitorListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkgName);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_checkForgeApp, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }
    }
}

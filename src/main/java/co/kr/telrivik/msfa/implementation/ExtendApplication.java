package co.kr.telrivik.msfa.implementation;

import android.content.Context;
import android.support.v4.content.FileProvider;

import com.dalleria.wellavik_mguard_4_0.provider.MGuardSdkFileProvider;
import com.stealien.simpleauth.Core;
import com.stealien.simpleauth.SimpleAuth;
import com.stealien.simpleauth.SimpleAuthReal;

import m.client.android.library.core.common.MorpheusApplication;
import m.client.android.library.core.managers.LocalFileContentProvider;

import unnamed.CallDispatch;
import unnamed.ConfigConstants;
import unnamed.NativeBridge;
import unnamed.NativeSecureStorage;
import unnamed.SimpleTokenStore;
import unnamed.StringDecryptor;
import unnamed.TokenStore;

public class ExtendApplication extends MorpheusApplication
{

    public Core core;
    public SimpleAuth simpleAuth;
    public LocalFileContentProvider localFileContentProvider;
    public MGuardSdkFileProvider mGuardSdkFileProvider;
    public SimpleTokenStore simpleTokenStore;
    public NativeBridge nativeBridge;
    public SimpleAuthReal simpleAuthReal;
    public NativeSecureStorage nativeSecureStorage;
    public ConfigConstants configConstants;
    public FileProvider fileProvider;
    public NativeBridge.CachedConfig cachedConfig;
    public TokenStore tokenStore;
    public TokenStore.TokenException tokenException;

    @Override
    public void attachBaseContext(Context context) {
        try {
            super.attachBaseContext(context);

            // Hand this application instance to the protected start-up dispatcher
            int action = CallDispatch.INIT_ACTION;
            Object[] args = new Object[Integer.parseInt(StringDecryptor.decrypt(new byte[]{-127}, -1318086196, -1449208493, 914111764, -1909589970, false)) > 0 ? 1 : 0];
            args[Integer.parseInt(StringDecryptor.decrypt(new byte[]{-32}, -908491187, -1605336583, 201190799, -1547852722, false)) <= 1 ? 0 : 1] = this;
            CallDispatch.dispatch(null, action, args);
        }catch(Throwable e){
            throw rethrow(e);
        }
    }

    @Override
    public void lateInit1(){}

    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

}

/*
 * Process-wide entry point that owns one CoreManager, hands out the feature objects chosen by
 * CoreApis ids, and reports start-up through ICoreMdmListener. init() stores the listener,
 * initializes CoreManager and starts a MAC address query. The query's callbacks either fill
 * mMacAddr or set mError. Its completion calls showInitResult, which saves the address into the
 * config manager on success and then tells the listener the result. getInterface yields null until
 * CoreManager reports itself initialized.
 */
package kr.co.dorvanix.lab.coremdm.lib.api;

import android.content.Context;

import kr.co.dorvanix.lab.coremdm.lib.core.manager.CoreManager;
import kr.co.dorvanix.lab.coremdm.lib.core.util.IMacAddrListener;
import kr.co.dorvanix.lab.coremdm.lib.core.util.MacAddrManager;

public class COREMDM {
    
    public static final String VERSION = "1.0.0.1";

    /**
     * Created by the first getInstance call with that call's context; contexts passed to later
     * calls are ignored.
     */
    private static COREMDM mInst = null;

    private Context mContext = null;
    private CoreManager mCoreManager = null;
    private ICoreMdmListener mListener = null;
    /**
     * Reset to E_NONE at the start of each init, so a failed earlier query does not carry over;
     * only a null or empty MAC result changes it.
     */
    private int mError = CoreErrors.E_NONE;
    
    /**
     * Replaced only by a non-empty query result; a failed query leaves the previous value in
     * place.
     */
    private String mMacAddr = "";
    
    /**
     * onMacAddrDone reports whatever mError holds when it runs, so a null or empty result
     * delivered before it turns the whole init into E_NOT_INIT.
     */
    private IMacAddrListener mMacAddrListener = new IMacAddrListener() {
        @Override
        public void onMacAddrResult(String mac_addr) {
            if(mac_addr != null && mac_addr.length() > 0) {
                mMacAddr = mac_addr;
            } else {
                mError = CoreErrors.E_NOT_INIT;
            }
        }

        @Override
        public void onMacAddrDone() {
            showInitResult(mError);
        }
    };
    
    public COREMDM(Context context) {
        this.mContext = context;
    }

    /**
     * Lazy creation with no locking; the first caller's context is the one kept for CoreManager
     * and the MAC query.
     */
    public static COREMDM getInstance(Context context) {
        if(mInst == null) {
            mInst = new COREMDM(context);
        }
        
        return mInst;
    }
    
    /**
     * The return value is always E_NONE; the real outcome arrives later through
     * obj.onCoreInitResult. The listener is stored before the query starts so showInitResult can
     * reach it, and the manager is fetched only once and reused on later calls.
     */
    public int init(ICoreMdmListener obj) {
        mListener = obj;
        
        if(mCoreManager == null) {
            mCoreManager = CoreManager.getInst(this.mContext);
        }
        
        mCoreManager.init();
        
        mError = CoreErrors.E_NONE;
        queryMacAddr();
        
        return CoreErrors.E_NONE;
        
    }
    
    /**
     * Keeps the CoreManager reference after release, so a later init calls init() on the same
     * manager again.
     */
    public int release() {
        if(mCoreManager == null) {
            return CoreErrors.E_NONE;
        }
        
        mCoreManager.release();
        
        return CoreErrors.E_NONE;
    }
    
    /**
     * Both bounds are exclusive: API_NONE (-1) and API_MAX (5) are rejected, so only 0 to 4 pass.
     * For example, API_MONITOR (3) passes and goes on to the init checks.
     */
    public Object getInterface(int api) {
        if(api > CoreApis.API_NONE && api < CoreApis.API_MAX) {
            if(mCoreManager == null) {
                return null;
            }
            
            if(!mCoreManager.isInitial()) {
                return null;
            }
            
            return mCoreManager.getInterface(api); 
        } else {
            return null;
        }
    }
    
    public boolean isInit() {
        if(mCoreManager == null) {
            return false;
        }
        
        return mCoreManager.isInitial();
    }
    
    public String getMacAddr() {
        return mMacAddr;
    }
    
    /**
     * A new MacAddrManager is built for every query, each bound to the shared mMacAddrListener.
     */
    private void queryMacAddr() {
        new MacAddrManager(mContext, mMacAddrListener).startQuery();
    }
    
    /**
     * On failure the address is not written to config, but the listener still receives the error
     * code.
     */
    private void showInitResult(int result) {
        if(result == CoreErrors.E_NONE) {
            if(mCoreManager != null) {
                mCoreManager.getConfigManager().setMacAddr(mContext, mMacAddr);
            }
        }
        
        if(mListener != null) {
            mListener.onCoreInitResult(result);
        }
        
    }
}

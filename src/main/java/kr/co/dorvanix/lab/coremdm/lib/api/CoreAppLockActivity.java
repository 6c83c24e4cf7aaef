/*
 * Base activity for the screen shown when a monitored browser, market or app is caught. setState
 * turns a CoreMonitor type and a LOCK_STATE_* value into the matching STATE constant of
 * WatchingBrowser, WatchingMarket or WatchingApp. It passes that constant to the CoreMonitor taken
 * from the COREMDM singleton. killApp stops the named package, brings up the home screen and
 * finishes this activity.
 */
package kr.co.dorvanix.lab.coremdm.lib.api;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Method;

import kr.co.dorvanix.lab.coremdm.lib.core.monitor.observer.WatchingApp;
import kr.co.dorvanix.lab.coremdm.lib.core.monitor.observer.WatchingBrowser;
import kr.co.dorvanix.lab.coremdm.lib.core.monitor.observer.WatchingMarket;
import kr.co.dorvanix.lab.coremdm.lib.core.util.CoreLog;

public abstract class CoreAppLockActivity extends Activity{
    
    public static final int LOCK_STATE_NORMAL           = 0;
    public static final int LOCK_STATE_CATCH            = 1;
    
    /**
     * Accepts only types 3 to 5 and the two lock states, so after the checks param is always set.
     * For example, TYPE_APP with LOCK_STATE_CATCH sends WatchingApp.STATE.CATCHED. COREMDM must
     * already be initialized, since getInterface returns null otherwise and the result is used
     * directly.
     */
    protected int setState(int type, int state) {
        if(type < CoreMonitor.TYPE_BROWSER || type > CoreMonitor.TYPE_APP ) {
            return CoreErrors.E_INVALID_PARAM;
        }
        
        if(state !=  LOCK_STATE_NORMAL && state != LOCK_STATE_CATCH) {
            return CoreErrors.E_INVALID_PARAM;
        }
        
        Object param = null;
        
        if(state == LOCK_STATE_NORMAL) {
            if(type == CoreMonitor.TYPE_BROWSER) {
                param = WatchingBrowser.STATE.NORMAL;
            } else if(type == CoreMonitor.TYPE_MARKET) {
                param = WatchingMarket.STATE.NORMAL;
            } else if(type == CoreMonitor.TYPE_APP) {
                param = WatchingApp.STATE.NORMAL;
            }
        } else if(state == LOCK_STATE_CATCH) {
            if(type == CoreMonitor.TYPE_BROWSER) {
                param = WatchingBrowser.STATE.CATCHED;
            } else if(type == CoreMonitor.TYPE_MARKET) {
                param = WatchingMarket.STATE.CATCHED;
            } else if(type == CoreMonitor.TYPE_APP) {
                param = WatchingApp.STATE.CATCHED;
            }
        }
        
        // The return of setAppLockState is not checked; this method reports E_NONE whenever its
        // own checks pass.
        CoreMonitor monitor = (CoreMonitor) COREMDM.getInstance(this).getInterface(CoreApis.API_MONITOR);

        monitor.setAppLockState(type, param);
        
        return CoreErrors.E_NONE;
    }
    
    /**
     * A null or empty name returns at once, leaving the activity open.
     */
    protected void killApp(String pkg_name) {
        
        CoreLog.d("CoreAppLockActivity::killApp - pkg_name : " + pkg_name);
        
        if(pkg_name == null || pkg_name.length() == 0)
            return;
        
        ActivityManager am = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);

        // The first stop attempt is made before the reflective one, and it is repeated on each
        // fallback path.
        am.killBackgroundProcesses(pkg_name);
        
        Method method = null;
        // Searches the public methods of the ActivityManager implementation by name only, taking
        // the first match.
        Method[] methods = am.getClass().getMethods();
        
        int cnt = methods.length;
        
        for(int i = 0; i < cnt; i++) {
            if(methods[i].getName().equals("forceStopPackage")) {
                method = methods[i];
                break;
            }
        }
            
        // Without forceStopPackage the method returns here, so the home screen is not launched and
        // the activity stays open.
        if(method == null) {
            am.killBackgroundProcesses(pkg_name);
            return;
        }

        try {
            method.setAccessible(true);
            method.invoke(am, new String(pkg_name));
        } catch(Exception e1) {
            am.killBackgroundProcesses(pkg_name);
        }
        
        // Starts the home screen as a new task and then finishes, so the lock screen does not
        // remain on top.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);

        finish();
    }
}

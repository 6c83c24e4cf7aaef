/*
 * A WebView that carries per-screen state for the hosting library: a name, the directory of the
 * loaded page, animation and orientation codes, a Parameters store and a WNInterfaceManager, all
 * set and read by callers through plain accessors. Its loadUrl override drops some javascript:
 * URLs, makes the background transparent and then picks a layer type from either the per-view
 * hardware flag or the library-wide setting held by CommonLibHandler, so each load reapplies these
 * rendering settings. The parameter methods all delegate to one Parameters object, which only
 * initParameters creates.
 */
package m.client.android.library.core.customview;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import java.util.List;

import m.client.android.library.core.common.CommonLibHandler;
import m.client.android.library.core.common.Parameters;
import m.client.android.library.core.managers.WNInterfaceManager;
import m.client.android.library.core.utils.CommonLibUtil;
import m.client.android.library.core.utils.PLog;

public class MPWebView extends WebView {

    private String name = "";
    private String filePath = "";
    private int animationType = 1;
    private int orientationType = 0;
    protected Parameters parameters = null;
    /**
     * Held only for callers; the view itself never calls it.
     */
    private WNInterfaceManager wnInterfaceMananger = null;
    /**
     * When true, loadUrl forces a hardware layer and ignores the library-wide accelerate setting.
     */
    private boolean onHwAccelerate = false;
    private Context mContext = null;

    public MPWebView(Context context) {
        super(context);
        mContext = context;
    }

    public MPWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
    }

    public MPWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Keeps only the directory part with its trailing slash: "res/www/html/main.html" splits to a
     * last segment "main.html", found at index 13, giving "res/www/html/". A path with no slash
     * gives "", and for "a/b/" the split drops the empty tail, so the result is "a/".
     */
    public void setFilePath(String filePath) {
        String splitName[] = filePath.split("/");
        int index = filePath.lastIndexOf(splitName[splitName.length - 1]);
        filePath = filePath.substring(0, index);

        this.filePath = filePath;
    }

    public String getFilePath() {
        return this.filePath;
    }

    /**
     * Asks the ActivityManager for the single most recent running task and returns the package of
     * its top activity; it assumes at least one task comes back.
     */
    private String getForegroundActivityPackageName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
        ComponentName componentInfo = taskInfo.get(0).topActivity;

        return componentInfo.getPackageName();
    }

    @Override
    @TargetApi(11)
    public void loadUrl(String url) {
        HitTestResult hitTestResult = null;

        // Hit testing can throw here, so that failure is treated as having no hit result.
        try {
            hitTestResult = getHitTestResult();
        } catch (NullPointerException e) {
            hitTestResult = null;
        }
        try {
            // A javascript: URL is skipped without loading only when the keep-keyboard option is
            // on and the last hit test found an editable text field; every other URL goes to the
            // WebView.
            if ( !(CommonLibHandler.getInstance().getIsKeepKeyboardEditText()
                    && url.startsWith("javascript:") && hitTestResult != null
                    && hitTestResult.getType() == HitTestResult.EDIT_TEXT_TYPE) ) {
                super.loadUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Color 0 is fully transparent, so whatever is behind the view shows through.
        setBackgroundColor(0);

        if(this.onHwAccelerate){
           this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            if(isHardwareAccelerated()){
                PLog.d("MPWebView","on Hardware Accelerate");
            }
            // Returning here skips the library-wide setting below.
            return;
        }

        // setLayerType exists from API 11; values other than "hardware" or "software" leave the
        // current layer type unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (CommonLibHandler.getInstance().getHardWareAccelerated().equals("hardware")) {
                this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else if (CommonLibHandler.getInstance().getHardWareAccelerated().equals("software")) {
                this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    /**
     * Must run before any other parameter method, because parameters starts null; later calls
     * merge the new string into the existing store.
     */
    public void initParameters(String strParams) {
        if (parameters == null)
            parameters = new Parameters(strParams);
        else
            parameters.putParams(strParams);
    }

    public String getParameter(String key) {
        // A missing key comes back as "" rather than null.
        String ret = (String) parameters.getParam(key);

        if (ret == null) {
            return "";
        } else {
            return ret;
        }
    }

    /**
     * Same effect as putParameter.
     */
    public void setParameter(String key, String value) {
        parameters.putParam(key, value);
    }

    public void putParameter(String key, String value) {
        parameters.putParam(key, value);
    }

    public void putParameters(String params) {
        parameters.putParams(params);
    }

    public String listAllParameters() {
        String ret = parameters.listAllParameters();

        if (ret == null) {
            return "";
        } else {
            return ret;
        }
    }

    public void removeParameter(String key) {
        parameters.remove(key);
    }

    public void removeAllParameter() {
        parameters.removeAll();
    }

    public Parameters getParameter() {
        return parameters;
    }

    public void setAnimationType(int type) {
        this.animationType = type;
    }

    public void setAnimationType(String type) {
        this.animationType = CommonLibUtil.getAnimationType(type);
    }

    public int getAnimationType() {
        return this.animationType;
    }

    public void setOrientationType(int type) {
        this.orientationType = type;
    }

    public void setOrientationType(String type) {
        setOrientationType(CommonLibUtil.getOrientation(type));
    }

    public int getOrientationType() {
        return this.orientationType;
    }

    public void setWNInterfaceManager( WNInterfaceManager wnInterfaceMananger ){
        this.wnInterfaceMananger = wnInterfaceMananger;
    }

    public WNInterfaceManager getWNInterfaceManager(){
        return this.wnInterfaceMananger;
    }

    public void setHwAccelerateFlag(boolean hwAccelerate){
        this.onHwAccelerate = hwAccelerate;
    }

}

/*
 * Displays the apps a local database records as detections, lets the user start an action on the
 * checked ones, and reports an outcome code to whoever launched it. onCreate and onResume both
 * read the vaccine or malware list from the shared DBManager, fill each entry map through
 * loadBaseInfo with the installed package's path, size, label and optionally icon, and bind the
 * maps to a ResultLogAdapter. cureApp starts one activity per selected entry. onActivityResult
 * then checks which packages are gone, deletes them from the database and rebuilds the list.
 * Outcome codes go through sendResult, and two notification ids are posted and cancelled so that
 * one replaces the other.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.WellaVik.mVaccine.b2b2c.TextDecoder;
import com.WellaVik.mVaccine.b2b2c.util.CommonUtil;
import com.WellaVik.mVaccine.b2b2c.util.DBManager;
import com.WellaVik.mVaccine.b2b2c.util.Global;
import com.WellaVik.mVaccine.b2b2c.util.NotificationHelper;
import com.WellaVik.mVaccine.b2b2c.util.NotificationHelper2;
import com.WellaVik.mVaccine.b2b2c.util.StringDecoder;
import com.solrelia.smartmedic.VLog;
import com.solrelia.smartmedic.core.Constants;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Map;

/**
 * All screen state lives in instance fields set from the launching intent in onCreate; appList is
 * replaced on every resume and edited after each cure result.
 */
public final class ResultLogActivity extends Activity {
    /**
     * Tag for the debug log calls, which run only when Global.debug is set.
     */
    static String logTag = "";
    public static final int RESULT_OK_CODE = 777;
    private static final int RESULT_NOTI_ID = 123456;
    public static final String DEFAULT_VALUE = "";
    private boolean resultMode = false;
    private boolean skipIntro = false;
    private boolean forceRescan = false;
    /**
     * Raw list of entry maps from DBManager.renewalVList; each element is cast to Map and filled
     * in place by loadBaseInfo, and an entry's position is the request code cureApp uses for it.
     */
    ArrayList appList;
    private boolean silentNotify = false;
    private boolean cancelOnStart = false;
    private boolean highPriority;
    private ListView resultList;
    private Button cureButton = null;
    private Button cancelButton = null;
    /**
     * Id of the start notification; runResultLogNotification cancels it before posting
     * RESULT_NOTI_ID, and runStartNotification cancels RESULT_NOTI_ID after posting this one.
     */
    private static final int START_NOTI_ID = 12345;
    private NotificationManager notificationManager;
    private boolean fromNotification;
    /**
     * Static, so one manager is shared by every instance of this activity; it is created on first
     * use in onCreate with database version 2 and closed in onDestroy.
     */
    private static DBManager dbManager = null;
    /**
     * If {@link #finishDirectly} is false, {@link #onBackPressed()} will show dialog to ask 'if want to cure'
     */
    boolean finishDirectly;
    private boolean showScanResult;
    private boolean autoStart;
    private boolean isVaccineMode;
    private boolean extraFlag;
    /**
     * Positions in appList, stored as decimal strings, of the entries cureApp launched; filled
     * from the highest position down so onActivityResult can remove them one at a time without
     * shifting the positions still to be processed.
     */
    ArrayList cureIndexes;
    private boolean scanAll;
    private boolean isSilent;
    private boolean showAlert;
    private boolean scanOnStart;
    private boolean scanApps;
    /**
     * The dialog from showIsCureDialog, kept so a back press and onDestroy can dismiss it.
     */
    AlertDialog confirmDialog;
    /**
     * Caller identifier; compared with a decoded constant to decide whether result broadcasts are
     * sent and whether handleEmptyList returns early.
     */
    String callerId;
    /**
     * When true, a back press that finishes directly reports code 1230 instead of 1100.
     */
    boolean exitAsSuccess;
    /**
     * If true, a notification is posted for the result list or the start screen
     */
    boolean notifyEnabled;
    /**
     * tag to know intent's source
     */
    String sourceTag = "";


    /**
     * Cap on listed entries: at or above this count the list is queried again with a limit, and
     * above it icons are not loaded.
     */
    private final int maxListSize = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and every other resource here are looked up by name through getResourceId, so
        // a name that does not exist yields id 0.
        setContentView(getResourceId(StringDecoder.decode((Object) ""), TextDecoder.decode("")));
        overridePendingTransition(0, 0);


        // Only the first instance creates the shared manager; later instances reuse it.
        if (dbManager == null) {
            dbManager = DBManager.getInstance(getApplicationContext(), StringDecoder.decode((Object) ""), null, 2);
        }

        //receives data
        Intent intent = getIntent();
        // Each extra falls back to the second argument of its getter when the launcher did not set
        // it; sourceTag may come back null and is handled below.
        callerId = intent.getStringExtra(TextDecoder.decode(""));
        scanOnStart = intent.getBooleanExtra(StringDecoder.decode((Object) ""), true);
        showScanResult = intent.getBooleanExtra(TextDecoder.decode(""), true);
        autoStart = intent.getBooleanExtra(StringDecoder.decode((Object) ""), true);
        scanAll = intent.getBooleanExtra(TextDecoder.decode(""), true);
        isVaccineMode = intent.getBooleanExtra(StringDecoder.decode((Object) ""), true);
        scanApps = intent.getBooleanExtra(TextDecoder.decode(""), true);
        showAlert = intent.getBooleanExtra(StringDecoder.decode((Object) ""), false);
        isSilent = intent.getBooleanExtra(TextDecoder.decode(""), false);
        extraFlag = intent.getBooleanExtra(StringDecoder.decode((Object) ""), true);
        fromNotification = intent.getBooleanExtra(TextDecoder.decode(""), false);
        highPriority = intent.getBooleanExtra(StringDecoder.decode((Object) ""), false);
        resultMode = intent.getBooleanExtra(TextDecoder.decode(""), false);
        skipIntro = intent.getBooleanExtra(StringDecoder.decode((Object) ""), false);
        forceRescan = intent.getBooleanExtra(TextDecoder.decode(""), false);
        exitAsSuccess = intent.getBooleanExtra(StringDecoder.decode((Object) ""), false);
        finishDirectly = intent.getBooleanExtra(TextDecoder.decode(""), true);
        silentNotify = intent.getBooleanExtra(StringDecoder.decode((Object) ""), false);
        cancelOnStart = intent.getBooleanExtra(TextDecoder.decode(""), false);
        notifyEnabled = intent.getBooleanExtra(StringDecoder.decode((Object) ""), false);
        sourceTag = intent.getStringExtra(TextDecoder.decode(""));


        // isVaccineMode chooses which table is read; renewalVList gets the PackageManager along
        // with the raw rows.
        PackageManager pm = getApplicationContext().getPackageManager();
        if (isVaccineMode)
            appList = dbManager.renewalVList(pm, dbManager.getVList());
        else
            appList = dbManager.renewalVList(pm, dbManager.getMalwareList());

        // getStringExtra returns null for a missing extra, and every later equalsIgnoreCase call
        // on sourceTag needs a non-null value.
        if (sourceTag == null) {
            sourceTag = "";
        }

        if (Global.debug) Log.d(logTag, StringDecoder.decode((Object) "") + appList.size());

        // An empty list clears the result notification, may post the start notification, and
        // reports 1000; onCreate still goes on to build the empty views.
        if (appList.size() < 1) {
            handleEmptyList();
            sendResult(1000);
        } else {
            // The result notification is posted only when the intent came from the matching source
            // tag and notifications were requested.
            if (sourceTag.equalsIgnoreCase(TextDecoder.decode("")) && notifyEnabled) {
                runResultLogNotification();
            }
        }

        //Assign ListView
        resultList = (ListView) findViewById(android.R.id.list);

        // The count is taken before any limit applies, so the totals on screen cover every
        // detection: with 250 rows the labels show 250 while the list is queried again with a
        // limit of 100.
        int moreFileCount = appList.size();
        // The extra count label appears only from 10 entries; any failure finding or casting the
        // view is swallowed so the screen still loads.
        if (moreFileCount >= 10) {
            try {
                TextView tmpView = (TextView) findViewById(getResourceId(StringDecoder.decode((Object) ""), TextDecoder.decode("")));
                tmpView.setText(String.valueOf(moreFileCount) + StringDecoder.decode((Object) ""));
                tmpView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        }

        // From 100 rows on, the full list is replaced by a query limited to maxListSize.
        if (moreFileCount >= maxListSize) {
            appList = new ArrayList();
            if (isVaccineMode)
                appList = dbManager.renewalVList(pm, dbManager.getVListWithLimit(maxListSize));
            else
                appList = dbManager.renewalVList(pm, dbManager.getMalwareListWithLimit(maxListSize));
        }
        // set listener
        cureButton = (Button) findViewById(getResourceId(TextDecoder.decode(""), StringDecoder.decode((Object) "")));
        // Both listeners receive this activity; what the buttons do is in those listener classes.
        cureButton.setOnClickListener(new CureButtonListener(this));
        cancelButton = (Button) findViewById(getResourceId(TextDecoder.decode(""), StringDecoder.decode((Object) "")));
        cancelButton.setOnClickListener(new CancelClickListener(this));

        if (appList != null) {
            // Entries whose package cannot be resolved or whose APK cannot be read are dropped,
            // and k-- keeps the loop on the same position after remove shifts the tail left. Icons
            // are loaded only while the list holds no more than maxListSize entries.
            for (int k = 0; k < appList.size(); ++k) {
                if (appList.size() > maxListSize) {
                    if (!loadBaseInfo((Map) appList.get(k), false)) {
                        appList.remove(k--);
                    }
                } else {
                    if (!loadBaseInfo((Map) appList.get(k), true)) {
                        appList.remove(k--);
                    }
                }
            }
            if (Global.debug)
                Log.d(logTag, TextDecoder.decode("") + appList.size());

            // A new adapter is bound over the filtered list; a failure to set it is printed and
            // ignored.
            ResultLogAdapter listAdapter = new ResultLogAdapter(this, this,
                    getResourceId(StringDecoder.decode((Object) ""), TextDecoder.decode("")), appList);
            try {
                resultList.setAdapter(listAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The summary joins a decoded prefix, the count taken before the limit and a string
        // resource; it is skipped when the layout has no such view.
        TextView textView = (TextView) findViewById(getResourceId(StringDecoder.decode((Object) ""), TextDecoder.decode("")));
        if (textView != null) {
            String mDetectedCount = StringDecoder.decode((Object) "") + moreFileCount
                    + this.getString(getResourceId(TextDecoder.decode(""), StringDecoder.decode((Object) "")));
            textView.setText(mDetectedCount);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Queries the list again on each resume, including after a cure screen returns. A list already
     * at the cap is reloaded with the limit, otherwise in full.
     */
    @Override
    protected void onResume() {
        if (Global.debug)
            Log.d(logTag, StringDecoder.decode((Object) "") + appList);

        PackageManager pm = getApplicationContext().getPackageManager();

        if (appList != null && appList.size() >= maxListSize) {
            if (isVaccineMode)
                appList = dbManager.renewalVList(pm, dbManager.getVListWithLimit(maxListSize));
            else
                appList = dbManager.renewalVList(pm, dbManager.getMalwareListWithLimit(maxListSize));
        } else {
            if (isVaccineMode)
                appList = dbManager.renewalVList(pm, dbManager.getVList());
            else
                appList = dbManager.renewalVList(pm, dbManager.getMalwareList());
        }

        if (Global.debug)
            Log.d(logTag, TextDecoder.decode("") + appList.size());


        // Same empty-list handling as onCreate, so an empty list reports 1000 again on every
        // resume.
        if (appList.size() < 1) {
            handleEmptyList();
            sendResult(1000);
        }

        // Unlike onCreate, entries that fail loadBaseInfo are kept here, so a package that is no
        // longer installed stays listed without updated details.
        if (appList != null) {
            for (int k = 0; k < appList.size(); ++k) {
                if (appList.size() > maxListSize) {
                    loadBaseInfo((Map) appList.get(k), false);
                } else {
                    loadBaseInfo((Map) appList.get(k), true);
                }
            }
            ResultLogAdapter listAdapter = new ResultLogAdapter(this, this,
                    getResourceId(StringDecoder.decode((Object) ""), TextDecoder.decode("")), appList);
            resultList.setAdapter(listAdapter);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Broadcasts first when enabled, then finishes with 1230 or 1100 depending on exitAsSuccess,
     * or, when finishDirectly is false, asks through the cure dialog instead of finishing.
     */
    @Override
    public void onBackPressed() {
        if (Global.useBroadcast) {
            sendResultBroadcast(StringDecoder.decode((Object) ""));
        }

        // An open dialog is dismissed before finishing or before showIsCureDialog replaces it with
        // a new one.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        if (finishDirectly) {
            if (exitAsSuccess) {
                sendResult(1230);
            } else {
                sendResult(1100);
            }
            super.finish();
        } else {
            showIsCureDialog();
        }
    }

    @Override
    protected void onDestroy() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }

        if (dbManager != null)
            dbManager.closeDatabase();

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The menu is cleared and rebuilt each time it is prepared, so the two items are not added
     * again on every opening; ids 10 and 11 are the cases onOptionsItemSelected handles.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();
        menu.add(Menu.FIRST, 10, 1, getString(getResourceId(TextDecoder.decode(""), StringDecoder.decode((Object) ""))));
        menu.add(Menu.FIRST, 11, 1, getString(getResourceId(TextDecoder.decode(""), StringDecoder.decode((Object) ""))));
        return true;
    }

    /**
     * Sends the result code to the caller as a broadcast.
     */
    private void sendResultBroadcast(String rCode) {
        // Sends only when the caller id matches the decoded constant and broadcasting is enabled
        // globally; the code travels as a string extra.
        if (TextDecoder.decode("").equals(callerId) && Global.useBroadcast) {
            //send intent
            Intent i = new Intent();
            i.setAction("");
            i.putExtra(StringDecoder.decode((Object) ""), rCode);
            sendBroadcast(i);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case 10:
                cureApp();
                return true;
            // Item 11 does what a back press does, minus its broadcast and exitAsSuccess: finish
            // with 1100, or ask first when finishDirectly is false; it then returns false.
            case 11:
                if (finishDirectly) {
                    sendResult(1100);
                    this.finish();
                } else {
                    showIsCureDialog();
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Position of the last entry that passed cureApp's first check, or -1 when none did;
     * onActivityResult acts only on the result whose request code equals it.
     */
    int pendingCureIndex = -1;

    /**
     * Starts an activity for each checked entry and waits for its result.
     */
    void cureApp() {
        if (Global.debug)
            Log.d(logTag, TextDecoder.decode(""));

        // Reset on each call so an index left from an earlier round cannot trigger processing.
        pendingCureIndex = -1;

        // The loop runs forward and keeps the last matching position, so with matches at 2 and 5
        // the index ends at 5.
        for (int k = 0; k < appList.size(); ++k) {
            Map m = (Map) appList.get(k);

            if (((String) m.get(StringDecoder.decode((Object) ""))).equals("")) {
                pendingCureIndex = k;
            }
        }

        try {
            // With no match a toast is shown; any failure while building it is printed and
            // ignored.
            if (pendingCureIndex == -1)
                Toast.makeText(getApplicationContext(), getString(getResourceId(TextDecoder.decode(""), StringDecoder.decode((Object) ""))), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        cureIndexes = new ArrayList();
        // Walks from the end so cureIndexes comes out in descending order; each launched activity
        // gets the entry's position as request code and a data URI made of a decoded prefix plus
        // the entry's value.
        for (int k = appList.size() - 1; k >= 0; --k) {
            Map m = (Map) appList.get(k);
            if (((String) m.get(TextDecoder.decode(""))).equals("")) {
                String uri = (String) m.get(StringDecoder.decode((Object) ""));
                if (Global.debug)
                    Log.d("", TextDecoder.decode("") + uri);
                cureIndexes.add(String.valueOf(k));
                Intent intent = new Intent(StringDecoder.decode((Object) ""));
                intent.setData(Uri.parse((TextDecoder.decode("") + uri)));
                startActivityForResult(intent, k);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (Global.debug)
            Log.d(logTag, StringDecoder.decode((Object) ""));

        // Results for other request codes are ignored; the one matching pendingCureIndex triggers
        // a check of every launched entry at once.
        if (pendingCureIndex > -1 && pendingCureIndex == requestCode) {
            if (Global.debug)
                Log.d(logTag, TextDecoder.decode("") + pendingCureIndex);

            if (Global.debug)
                Log.d(logTag, StringDecoder.decode((Object) "") + requestCode);

            PackageManager pm = getPackageManager();
            String targetPackage;
            // Because cureIndexes is descending, removing a position from appList leaves the lower
            // positions still to be checked where they were: with indexes 5 and 2, entry 5 goes
            // first and entry 2 does not move.
            for (int i = 0; i < cureIndexes.size(); i++) {
                int index = Integer.parseInt((String) cureIndexes.get(i));

                if (Global.debug)
                    Log.d(logTag, TextDecoder.decode("") + index);

                Map m = (Map) appList.get(index);
                targetPackage = (String) m.get(StringDecoder.decode((Object) ""));

                if (Global.debug)
                    Log.d(logTag, TextDecoder.decode("") + targetPackage);

                try {
                    PackageInfo pkgInfo = pm.getPackageInfo(targetPackage, 0);
                    // getPackageInfo throws when the package is not installed, and the explicit
                    // throw sends a null result down the same path, so both count as removed; a
                    // package still present only triggers a broadcast.
                    if (pkgInfo == null) throw new Exception();
                    if (Global.useBroadcast) {
                        sendResultBroadcast(StringDecoder.decode((Object) ""));
                    }
                } catch (Exception e) {
                    //Delete list from vaccine db
                    String filename = (String) m.get(TextDecoder.decode(""));
                    dbManager.deleteVList(filename);

                    // index is an int, so this removes by position, the same entry whose database
                    // row was deleted just above.
                    appList.remove(index);

                    // When the screen stays open, every entry is first stripped by
                    // loadBaseInfo_noti and then filled again, with icons unless the list is over
                    // the cap.
                    if (!finishDirectly) {
                        for (int k = 0; k < appList.size(); ++k) {
                            loadBaseInfo_noti((Map) appList.get(k));
                        }

                        for (int k = 0; k < appList.size(); ++k) {
                            if (appList.size() > maxListSize) {
                                loadBaseInfo((Map) appList.get(k), false);
                            } else {
                                loadBaseInfo((Map) appList.get(k), true);
                            }
                        }
                    }

                    if (Global.useBroadcast) {
                        sendResultBroadcast(StringDecoder.decode((Object) ""));
                    }

                    // Removing the last entry reports 1010 and finishes; otherwise the result
                    // notification is refreshed when allowed. The adapter is rebuilt in both
                    // cases.
                    if (appList.size() < 1) {
                        sendResult(1010);
                        this.finish();
                        handleEmptyList();
                    } else {
                        if (!finishDirectly && notifyEnabled) {
                            runResultLogNotification();
                        }
                    }

                    ResultLogAdapter listAdapter = new ResultLogAdapter(this, this,
                            getResourceId(TextDecoder.decode(""), StringDecoder.decode((Object) "")), appList);
                    resultList.setAdapter(listAdapter);
                }
            }
        }
    }

    /**
     * Clears the result notification, then posts the start notification only when notifyEnabled is
     * set and the early return below does not apply.
     */
    private void handleEmptyList() {
        NotificationHelper2.cancelNotification(getApplicationContext(), RESULT_NOTI_ID);
        // Java binds && tighter than ||, so this returns when finishDirectly is true, or when the
        // caller id matches and the source tag differs; with finishDirectly false, a matching
        // caller and a matching tag, it goes on to the notifyEnabled check.
        if (TextDecoder.decode("").equals(callerId)
                && !sourceTag.equalsIgnoreCase(StringDecoder.decode((Object) "")) || finishDirectly) {
            return;
        }
        if (notifyEnabled) {
            runStartNotification();
        }
    }

    /**
     * Posts the notification that reopens this activity with the caller id and mode, after
     * loadBaseInfo_noti has removed one field from every entry.
     */
    public void runResultLogNotification() {
        String appName = getString(getResourceId(StringDecoder.decode((Object) ""), TextDecoder.decode("")));
        String msg = getString(getResourceId(StringDecoder.decode((Object) ""), TextDecoder.decode("")));
        String btn_msg = getString(getResourceId(StringDecoder.decode((Object) ""), TextDecoder.decode("")));

        // on click intent
        Intent intent = new Intent(this, ResultLogActivity.class);
        if (appList != null) {
            for (int k = 0; k < appList.size(); ++k) {
                loadBaseInfo_noti((Map) appList.get(k));
            }
        }
        // Only three extras are passed and the second is fixed to false; any other extra onCreate
        // reads falls back to its default when the activity is started from this notification.
        intent.putExtra(StringDecoder.decode((Object) ""), callerId);
        intent.putExtra(TextDecoder.decode(""), false);
        intent.putExtra(StringDecoder.decode((Object) ""), isVaccineMode);

        //  start through notification
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);

        // The resource name for the notification icon differs on Lollipop and later.
        String category = TextDecoder.decode("");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            category = StringDecoder.decode((Object) "");
        }

        // Android 12 and later require PendingIntents to declare mutability; FLAG_UPDATE_CURRENT
        // makes a repeat call with request code 0 replace the extras of the existing
        // PendingIntent.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, (PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        Notification noti = NotificationHelper2.createNotification(getApplicationContext(), pIntent,
                msg, appName, btn_msg, getResourceId(TextDecoder.decode(""), category), silentNotify, highPriority);

        notificationManager = (NotificationManager) getSystemService(StringDecoder.decode((Object) ""));
        // The start notification is cancelled before posting, so only the result notification
        // remains.
        notificationManager.cancel(START_NOTI_ID);

        notificationManager.notify(RESULT_NOTI_ID, noti);

        //noti permission check
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and later a missing notification permission is logged and reported as
            // POST_NOTI_NO; notify has already been called by then.
            if (!CommonUtil.checkNotiPermission(getApplicationContext())) {
                VLog.warn(logTag, TextDecoder.decode(""));
                sendResult(Constants.POST_NOTI_NO);
            }
        }
    }

    /**
     * Posts a notification that opens BackgroundScanActivity and passes on the scan options this
     * activity received, so that screen starts with the same settings.
     */
    public void runStartNotification() {
        String appName = getString(getResourceId(StringDecoder.decode((Object) ""), TextDecoder.decode("")));
        String msg = getString(getResourceId(StringDecoder.decode((Object) ""), TextDecoder.decode("")));
        String btn_msg = getString(getResourceId(StringDecoder.decode((Object) ""), TextDecoder.decode("")));

        // on click intent
        Intent intent = new Intent(this, BackgroundScanActivity.class);

        intent.putExtra(StringDecoder.decode((Object) ""), callerId);
        intent.putExtra(TextDecoder.decode(""), false);
        intent.putExtra(StringDecoder.decode((Object) ""), scanOnStart);
        intent.putExtra(TextDecoder.decode(""), showScanResult);
        intent.putExtra(StringDecoder.decode((Object) ""), autoStart);
        intent.putExtra(TextDecoder.decode(""), scanAll);
        intent.putExtra(StringDecoder.decode((Object) ""), isVaccineMode);
        intent.putExtra(TextDecoder.decode(""), isSilent);
        intent.putExtra(StringDecoder.decode((Object) ""), scanApps);
        intent.putExtra(TextDecoder.decode(""), showAlert);
        intent.putExtra(StringDecoder.decode((Object) ""), extraFlag);
        intent.putExtra(TextDecoder.decode(""), highPriority);
        intent.putExtra(StringDecoder.decode((Object) ""), fromNotification);
        intent.putExtra(TextDecoder.decode(""), skipIntro);
        intent.putExtra(StringDecoder.decode((Object) ""), forceRescan);

        //  start through notification
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);

        String category = TextDecoder.decode("");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            category = StringDecoder.decode((Object) "");
        }

        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, (PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        Notification noti = NotificationHelper2.createNotification(getApplicationContext(), pIntent,
                msg, appName, btn_msg, getResourceId(TextDecoder.decode(""), category), silentNotify, highPriority);

        notificationManager = (NotificationManager) getSystemService(StringDecoder.decode((Object) ""));

        // Posted before the result notification is cancelled, the opposite order to
        // runResultLogNotification.
        notificationManager.notify(START_NOTI_ID, noti);
        notificationManager.cancel(RESULT_NOTI_ID);

        //noti permission check
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!CommonUtil.checkNotiPermission(getApplicationContext())) {
                VLog.warn(logTag, TextDecoder.decode(""));
                sendResult(Constants.POST_NOTI_NO);
            }
        }

        // With cancelOnStart, both notifications are removed right after posting, so the start
        // notification does not stay visible.
        if (cancelOnStart) {
            notificationManager = (NotificationManager) getSystemService(StringDecoder.decode((Object) ""));
            if (notificationManager != null) {
                notificationManager.cancel(START_NOTI_ID);
                notificationManager.cancel(RESULT_NOTI_ID);
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick one of the two buttons; what each
     * button does is in ConfirmClickListener and DismissClickListener.
     */
    public void showIsCureDialog() {
        confirmDialog = new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage(getString(getResourceId(StringDecoder.decode((Object) ""), TextDecoder.decode(""))))
                .setCancelable(false)
                .setPositiveButton(getString(getResourceId(StringDecoder.decode((Object) ""), TextDecoder.decode(""))), new ConfirmClickListener(this))
                .setNegativeButton(getString(getResourceId(StringDecoder.decode((Object) ""), TextDecoder.decode(""))), new DismissClickListener(this))
                .create();

        // Showing a dialog on an activity that is finishing can fail, so it is skipped then.
        if (!isFinishing() && confirmDialog != null) {
            confirmDialog.show();
        }
    }

    /**
     * Reads an image stored as a Java resource relative to the given class and wraps it as a
     * drawable.
     */
    public static Drawable loadDrawable(Class clazz, String filename) {
        InputStream is = clazz.getResourceAsStream(TextDecoder.decode("") + filename);
        // The InputStream constructor decodes the bitmap right away, so the stream can be closed
        // just after.
        BitmapDrawable drawable = new BitmapDrawable(is);

        try {
            if (is != null)
                is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return drawable;
    }

    /**
     * Resolves the entry's package and writes into the same map its APK path, APK size in bytes as
     * a string, label and, when getIcon is true, icon. Any exception, such as a package that is
     * gone or an APK that cannot be read, returns false and may leave the map partly updated.
     */
    boolean loadBaseInfo(Map m, boolean getIcon) {
        String pkgName = (String) m.get(TextDecoder.decode(""));
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(pkgName, 0);
            ApplicationInfo appInfo = packageInfo.applicationInfo;

            // The size is read from a channel opened on the installed APK file.
            FileInputStream fis = new FileInputStream(appInfo.sourceDir);
            FileChannel fc = fis.getChannel();
            long fc_size = fc.size();

            m.put(StringDecoder.decode((Object) ""), appInfo.sourceDir);
            m.put(TextDecoder.decode(""), String.valueOf(fc_size));

            //Update the app name
            m.put(StringDecoder.decode((Object) ""), String.valueOf(appInfo.loadLabel(getPackageManager()).toString()));

            //Update the app icon
            if (getIcon) {
                m.put(TextDecoder.decode(""), appInfo.loadIcon(getPackageManager()));
            }

            fis.close();
            return true;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Removes one field from the entry in place and returns the same map; runResultLogNotification
     * and the refresh after a cure call it on every entry.
     */
    Map loadBaseInfo_noti(Map m) {
        String pkgName = (String) m.get(StringDecoder.decode((Object) ""));
        try {
            m.remove(TextDecoder.decode(""));
            return m;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return m;
    }

    /**
     * Resolves a resource id by name within this app's package; Resources.getIdentifier returns 0
     * when nothing matches. The parameters are type first, then name, and are passed to
     * getIdentifier in the opposite order.
     */
    public int getResourceId(String type, String resId) {
        Resources resources = getResources();
        String packageName = getPackageName();
        return resources.getIdentifier(resId, type, packageName);
    }

    /**
     * When sourceTag matches the decoded tag the code goes out through
     * NotificationHelper.sendScanBroadcast; otherwise it becomes this activity's result. Codes
     * used here: 1000 empty list, 1010 emptied by a cure, 1100 closed, 1230 closed as success, and
     * POST_NOTI_NO.
     */
    private void sendResult(int code) {
        if (sourceTag != null && sourceTag.equalsIgnoreCase(TextDecoder.decode(""))) {
            NotificationHelper.sendScanBroadcast(getApplicationContext(), code);
        } else {
            setResult(code);
        }
    }
}

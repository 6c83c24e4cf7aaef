/*
 * Detects screen mirroring by inspecting the device's displays and matching them against package
 * data from the native SmartMedicJni library. CheckRmControl walks every display: one whose flags
 * equal exactly the secure or presentation flag is accepted outright or matched by package name,
 * depending on ckRmOps, and any other display is passed to CheckSpRmControl, which matches flags
 * and display names against a native table under the ckSpRmOps bits. monRmControl stores a
 * listener and context in static fields and registers the shared display listener, which reruns
 * CheckRmControl whenever a display is added or removed and reports 200 when anything is found.
 * All state is static, so the option setters and monRmControl must be called before display events
 * arrive.
 */
package com.solrelia.smartmedic;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.util.Log;
import android.view.Display;

import com.dalleria.mvaccine.crypto.Asn1Codec;
import com.solrelia.smartmedic.core.AutoConnections;
import com.solrelia.smartmedic.core.SmartMedicJni;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ManagerController {
    public interface CkRmActivityListener {
        void onDetected(String pkgName, Activity activity);
    }

    private final static String tag = "";
    private static SensorManager sensorManager;
    private static SensorEventListener sensorEventListener;
    private static double sensorValue;
    private static RmListener rmListener;
    private static Context context;
    private static boolean enabled;

    /**
     * Bit 0x01 accepts every secure or presentation display without a package match; 0 requires a
     * package match; any other value without bit 0x01 detects nothing on those displays.
     */
    private static int ckRmOps;
    /**
     * 0 turns the special check off; bit 0x01 matches flags and name; bit 0x02 also requires the
     * package to be installed and takes precedence over 0x01.
     */
    private static int ckSpRmOps;

    public static Set CheckRmControl(Context context) {
        Set set = new HashSet();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                DisplayManager mDisplayManager = (DisplayManager) context.getSystemService(AutoConnections.decodeString(""));//display
                for (Display display : mDisplayManager.getDisplays()) {
                    boolean isDet = false;
                    VLog.log(tag, Asn1Codec.decodeString("") + display.getFlags());
                    VLog.log(tag, AutoConnections.decodeString("") + display.toString());
                    // Flags are compared by equality, so a display carrying both flags, or any
                    // extra flag, falls to the special check instead.
                    if (display.getFlags() == Display.FLAG_SECURE || display.getFlags() == Display.FLAG_PRESENTATION) {
                        String displayInfo = display.toString().toLowerCase();
                        String displayAddress = "";

                        try {
                            // If the reflective call fails, displayAddress stays empty and
                            // matching relies only on the display's text form.
                            Method method = display.getClass().getDeclaredMethod(Asn1Codec.decodeString(""));
                            displayAddress = (String) method.invoke(display);
                        } catch (Exception e) {
                        }
                        VLog.log(tag, AutoConnections.decodeString("") + displayAddress);

                        if ((ckRmOps & 0x01) == 0x01) {
                            isDet = true;
                        } else if (ckRmOps == 0x00) {
                            String[] detPkgInfo = getDetectedPkgInfo(context);
                            if (detPkgInfo != null && detPkgInfo.length > 0) {
                                for (String pkg_name : detPkgInfo) {
                                    // Empty names are skipped because every string contains the
                                    // empty string and would match any display.
                                    if (pkg_name != null && !pkg_name.equals("")) {
                                        boolean isChked3 = false;
                                        if (displayInfo.contains(pkg_name.toLowerCase())) {
                                            isChked3 = true;
                                        }
                                        if (displayAddress != null && displayAddress.toLowerCase().equals(pkg_name.toLowerCase())) {
                                            isChked3 = true;
                                        }
                                        if (isChked3 == true) {
                                            isDet = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        if (isDet == true) {
                            // The address may be empty, and several displays with an empty address
                            // collapse into one entry; this path adds addresses while the special
                            // path adds package names.
                            set.add(displayAddress);
                        }

                    } else {
                        if (ckSpRmOps != 0x00) {//0x00 Disable Setting
                            Set spSet = CheckSpRmControl(context, display);
                            set.addAll(spSet);
                        }
                    }

                }
            }
        } catch (Exception e) {

        }
        // An exception ends the scan and returns whatever was gathered; below API 17 the set is
        // always empty.
        return set;
    }

    public static boolean isInstalledPackage(Context context, String pkgname) {

        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (PackageInfo pi : packages) {
            Log.d(tag, Asn1Codec.decodeString("") + pi.packageName);
            // The match is exact and case-sensitive, so callers pass a name already in the
            // installed form (CheckSpRmControl lowercases it).
            if (pkgname.equals(pi.packageName)) {
                return true;
            }
        }
        return false;
    }


    public static void monRmControl(final Context context, boolean isMonitoring, final RmListener monListener) {

        rmListener = monListener; // 미러링 상태 정보 업데이트 리스너
        ManagerController.context = context;

        // 버전 체크
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                DisplayManager mDisplayManager = (DisplayManager) context.getSystemService(Asn1Codec.decodeString(""));

                // enabled prevents a second registration of the same listener; turning monitoring
                // off always unregisters, whatever the flag was.
                if (isMonitoring == true && enabled == false) {
                    enabled = true;

                    // A null handler makes the callbacks run on the calling thread's looper.
                    mDisplayManager.registerDisplayListener(mDisplayListener, null); // 리스너 등록

                } else if (isMonitoring == false) {
                    enabled = false;
                    mDisplayManager.unregisterDisplayListener(mDisplayListener); // 리스너 해제
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Instances share the static context, so creating one replaces the context the display
     * listener uses.
     */
    public ManagerController(Context context) {
        ManagerController.context = context;
    }

    /**
     * The callbacks read the static context and rmListener, so monRmControl must have set both
     * before the listener is registered.
     */
    public static DisplayManager.DisplayListener mDisplayListener = new DisplayManager.DisplayListener() {

        // 해당 디바이스가 연결됐을 때
        @Override
        public void onDisplayAdded(int id) {

            // Display id 0 is the default display and is ignored.
            if ((id > 0)) {
                if (CheckRmControl(context).isEmpty() == false) {
                    rmListener.onCompleted(200);
                }
            }
        }

        // 해당 디바이스의 연결이 해제됐을 때
        @Override
        public void onDisplayRemoved(int id) {

            if ((id > 0)) {
                // On removal, 200 is reported only if some display still present remains detected.
                if (CheckRmControl(context).isEmpty() == false) {
                    rmListener.onCompleted(200);

                }
            }
        }

        // 해당 디바이스가 변경됐을 때
        @Override
        public void onDisplayChanged(int id) {
            // Do nothing.
        }
    };

    /**
     * Returns package names, not addresses, for displays in the requested category whose text form
     * contains a detected package name; the native list is fetched again for each display.
     */
    public static Set CheckMir(Context context) {
        Set set = new HashSet();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayManager dm = (DisplayManager) context.getSystemService(AutoConnections.decodeString(""));
            Display[] displays = dm.getDisplays(Asn1Codec.decodeString(""));
            if (displays.length > 0) {
                for (Display display : displays) {
                    VLog.log(tag, AutoConnections.decodeString("") + display.toString());
                    String chk = display.toString().toLowerCase();
                    String[] detPkgInfo = getDetectedPkgInfo(context);
                    if (detPkgInfo != null && detPkgInfo.length > 0) {
                        for (String pkg_name : detPkgInfo) {
                            if (!pkg_name.equals("") && chk.contains(pkg_name.toLowerCase())) {
                                set.add(pkg_name);
                            }
                        }
                    }
                }
            }
        }
        return set;
    }

    /**
     * Splits the native string into records and each record into fields, which CheckSpRmControl
     * reads as package name, flag integer and display name; returns an empty array when the
     * library is not loaded.
     */
    public static String[][] getSpecialPkgInfo(Context context) {
        VLog.log(tag, Asn1Codec.decodeString("") + SmartMedicJni.loaded);

        SmartMedicJni smartJni = new SmartMedicJni(context.getApplicationContext(), null);

        if (SmartMedicJni.loaded) {

            String libDetectedPkgInfo = smartJni.getPkgInfo();
            VLog.log(tag, AutoConnections.decodeString("") + libDetectedPkgInfo);

            String[] array = libDetectedPkgInfo.split(Asn1Codec.decodeString(""));
            String[][] returnArray = new String[array.length][];
            int i = 0;
            for (String each : array) {
                String[] sArray = each.split(AutoConnections.decodeString(""));
                returnArray[i++] = sArray;
            }
            return returnArray;
        } else {
            return new String[0][];
        }
    }

    /**
     * Returns the native package list split into names, or an empty array when the library is not
     * loaded.
     */
    public static String[] getDetectedPkgInfo(Context context) {

        VLog.log(tag, AutoConnections.decodeString("") + SmartMedicJni.loaded);

        SmartMedicJni smartJni = new SmartMedicJni(context.getApplicationContext(), null);
        if (SmartMedicJni.loaded) {
            String libDetectedPkgInfo = smartJni.getDetectedPkgInfoRaw();
            VLog.log(tag, Asn1Codec.decodeString("") + libDetectedPkgInfo);

            return libDetectedPkgInfo.split(AutoConnections.decodeString(""));
        } else {
            return new String[0];
        }
    }

    // 예외 단말 처리
    public static Set CheckSpRmControl(Context context, Display display) {
        Set set = new HashSet();
        try {
            // Display id 0 is never checked.
            if (display.getDisplayId() != 0) {
                String[][] pkgArray = getSpecialPkgInfo(context);// 패키지명 / display flag / name 데이터 셋
                if (pkgArray != null) {
                    if (pkgArray.length > 0) {
                        for (String[] spPkgInfo : pkgArray) {

                            boolean isChkSp1 = false;
                            boolean isChkSp2 = false;
                            boolean spResult = false;

                            if ((ckSpRmOps & 0x01) == 0x01) {
                                // A non-numeric flag or a record with fewer than three fields
                                // throws, which the outer catch turns into an early return of the
                                // matches so far.
                                if (display.getFlags() == Integer.parseInt(spPkgInfo[1]) && display.getName().toLowerCase().equals(spPkgInfo[2].toLowerCase()))
                                    isChkSp1 = true;
                            }
                            if ((ckSpRmOps & 0x02) == 0x02) {
                                if (display.getFlags() == Integer.parseInt(spPkgInfo[1]) && display.getName().toLowerCase().equals(spPkgInfo[2].toLowerCase()) && isInstalledPackage(context, spPkgInfo[0].toLowerCase()))
                                    isChkSp2 = true;
                            }

                            // the extended check, when enabled, decides on its own
                            spResult = ((ckSpRmOps & 0x02) == 0x02) ? isChkSp2 : isChkSp1;

                            // With ckSpRmOps 0x03 only isChkSp2 counts; with 0x01 only isChkSp1;
                            // with 0x04 neither bit is set and nothing is added.
                            if (spResult) {
                                set.add(spPkgInfo[0]);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }

        return set;
    }

    /**
     * Delegates to the native check and returns an empty string when the library is not loaded.
     */
    public String checkRmAllPkg(Context context, String pkgName, String ver) {
        SmartMedicJni smartJni = new SmartMedicJni(context.getApplicationContext(), null);
        VLog.log(tag, Asn1Codec.decodeString("") + smartJni.loaded);
        if (SmartMedicJni.loaded) {
            return smartJni.checkPkg(pkgName, ver);
        } else {
            return "";
        }
    }

    public static void setCkRmOps(int ops) {
        ckRmOps = ops;
    }

    public static Set checkRmInternal(Context context) {
        Set set = new HashSet();
        SmartMedicJni smartMedicJni = new SmartMedicJni(context, null);

        if (SmartMedicJni.loaded) {
            String internalString = smartMedicJni.getInternalList();
            // The length guard matters because splitting an empty string yields one empty element,
            // which would otherwise enter the set.
            if (internalString.length() > 0) {
                for (String each : internalString.split(Asn1Codec.decodeString(""))) {
                    set.add(each);
                }
            }
        }
        return set;
    }

    public static void setCkSpRmOps(int ops) {
        ckSpRmOps = ops;
    }
}

/*
 * Keeps one SQLite helper per process and uses it to store, read and prune two lists of rows: app
 * records (an md5 value, a name, a feature string and a registration date) and entries in another
 * list (an id, a plugin version, a package name, a name and a 0/1 flag). Every operation first
 * calls getDatabase, which reopens the writable database and keeps the handle in a field so
 * closeDatabase can close it later; only execSQL closes after itself. Statement text is built by
 * joining caller values with fragments returned by the two decoder classes. Read methods turn each
 * cursor row into a HashMap and return those maps in ArrayLists. The renewal methods check each
 * map's package against PackageManager and drop missing ones from both the table and the list.
 */
package com.WellaVik.mVaccine.b2b2c.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.WellaVik.mVaccine.b2b2c.StringDecoder;
import com.WellaVik.mVaccine.b2b2c.data.CheckRemoteOption;
import com.solrelia.smartmedic.VLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The constructor is private, so getInstance is the only way in, and all callers share one helper
 * and one database field.
 */
public final class DBManager extends SQLiteOpenHelper {

    /**
     * Passed as the log tag on every VLog call here; nothing in this class assigns it after
     * initialisation.
     */
    private static String TAG = "";
    /**
     * Created lazily by the first getInstance call and kept for the life of the process.
     */
    private static DBManager instance = null;
    /**
     * Holds the handle returned by the most recent getDatabase call so closeDatabase can close it;
     * it is not reset to null after closing.
     */
    private SQLiteDatabase database;

    private DBManager(Context context, String name,
                      SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Synchronized so two threads cannot both see null and build two helpers. Arguments passed
     * after the first call are ignored: a later call with a different name or version still gets
     * the helper built from the first call's values.
     */
    public static synchronized DBManager getInstance(Context context,
                                                     String name, SQLiteDatabase.CursorFactory factory, int version) {
        if (instance == null) {
            instance = new DBManager(context, name, factory, version);
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this the first time the database is opened without an existing
        // schema; it runs a single statement whose text comes from the decoder.
        db.execSQL(CheckRemoteOption.decode(""));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs when the version given to the first getInstance call is higher than the stored one;
        // after this statement onCreate runs, so the upgraded schema is whatever onCreate builds.
        db.execSQL(StringDecoder.decode(""));
        onCreate(db);
    }

    public void execSQL(String query) {
        // Runs any caller statement through the shared handle, then closes it at once, unlike the
        // other writers, which leave the handle open.
        getDatabase().execSQL(query);

        closeDatabase();
    }

    private synchronized SQLiteDatabase getDatabase() {
        // getWritableDatabase returns the already open database or opens it again, and that open
        // is what can trigger onCreate or onUpgrade.
        database = getWritableDatabase();

        return database;
    }

    public synchronized void closeDatabase() {
        // After a close, the next getDatabase call reopens through getWritableDatabase, so closing
        // between operations does not break later calls.
        if (database != null) {
            database.close();
        }
    }

    // 앱 목록 insert
    public void insertAppList(String md5, String name,
                              String featureString, String regDate) {
        // Logs the four incoming values before the write so the inserted row can be traced.
        VLog.log(TAG, new StringBuilder().insert(0, StringDecoder.decode("")).
                append(md5).append(CheckRemoteOption.decode("")).
                append(name).append(StringDecoder.decode("")).append(featureString)
                .append(CheckRemoteOption.decode("")).append(regDate).toString());

        // The four values are placed straight into the statement text between decoded fragments,
        // with no bind arguments, in the order md5, name, featureString, regDate.
        getDatabase()
                .execSQL(
                        new StringBuilder().insert(0, StringDecoder.decode("")).append(md5)
                                .append(CheckRemoteOption.decode("")).append(name)
                                .append(StringDecoder.decode(""))
                                .append(featureString).append(CheckRemoteOption.decode("")).append(regDate)
                                .append(StringDecoder.decode("")).toString());
    }

    // 앱 목록을 전부 리스트로 반환
    public ArrayList getAppList() {
        // Reads every row of the queried table; an empty table yields an empty list, never null.
        VLog.log(TAG, CheckRemoteOption.decode(""));

        ArrayList arrResult = new ArrayList();
        Cursor cursor = null;

        cursor = getDatabase().rawQuery(CheckRemoteOption.decode(""), null);

        try {
            if (cursor != null) {
                // The count check is needed because the do-while reads a row before its first
                // moveToNext; on an empty cursor moveToFirst fails and getString would throw.
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();

                    do {
                        // Each row becomes its own map of five string columns, taken by position 0
                        // to 4.
                        Map dictAdd = new HashMap();
                        dictAdd.put(StringDecoder.decode(""), cursor.getString(0));
                        dictAdd.put(CheckRemoteOption.decode(""), cursor.getString(1));
                        dictAdd.put(StringDecoder.decode(""), cursor.getString(2));
                        dictAdd.put(CheckRemoteOption.decode(""), cursor.getString(3));
                        dictAdd.put(StringDecoder.decode(""), cursor.getString(4));

                        VLog.log(TAG, new StringBuilder().insert(0, CheckRemoteOption.decode("")).append(cursor.getString(1)).append(StringDecoder.decode("")).
                                append(cursor.getString(2)).append(CheckRemoteOption.decode("")).
                                append(cursor.getString(3)).append(StringDecoder.decode("")).append(cursor.getString(4))
                                .toString());

                        // One map is added per row, so three rows give a list of size 3, the
                        // number logged after the loop.
                        arrResult.add(dictAdd);
                    } while (cursor.moveToNext());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Only the cursor is closed here; the database handle stays open for the next call.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        VLog.log(TAG, new StringBuilder().insert(0, CheckRemoteOption.decode("")).append(arrResult.size()).toString());


        return arrResult;
    }


    /**
     * Looks up a single record, passing md5p as a bind argument rather than splicing it into the
     * text.
     */
    public Map getAppList(String md5p) {
        VLog.log(TAG, StringDecoder.decode(""));

        Map dictAdd = new HashMap();
        Cursor cursor = null;

        cursor = getDatabase().rawQuery(CheckRemoteOption.decode(""),
                new String[]{md5p});

        try {
            if (cursor != null) {
                // Only the first matching row is copied; with no match the map stays empty and
                // size 0 is logged.
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();

                    dictAdd.put(StringDecoder.decode(""), cursor.getString(0));
                    dictAdd.put(CheckRemoteOption.decode(""), cursor.getString(1));
                    dictAdd.put(StringDecoder.decode(""), cursor.getString(2));
                    dictAdd.put(CheckRemoteOption.decode(""), cursor.getString(3));
                    dictAdd.put(StringDecoder.decode(""), cursor.getString(4));

                    VLog.log(TAG, new StringBuilder().insert(0, CheckRemoteOption.decode("")).append(cursor.getString(1)).append(StringDecoder.decode("")).
                            append(cursor.getString(2)).append(CheckRemoteOption.decode("")).
                            append(cursor.getString(3)).append(StringDecoder.decode("")).append(cursor.getString(4))
                            .toString());


                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        VLog.log(TAG, new StringBuilder().insert(0, CheckRemoteOption.decode("")).append(dictAdd.size()).toString());


        return dictAdd;
    }

    /**
     * Scans column 0 of every row for an exact, case-sensitive match with name and stops at the
     * first hit; no rows or no match gives false.
     */
    public boolean checkAppList(String name) {
        boolean bResult = false;
        Cursor cursor = null;

        cursor = getDatabase().rawQuery(StringDecoder.decode(""), null);

        try {
            if (cursor != null) {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();

                    do {
                        if (name.equals(cursor.getString(0)) || cursor.getString(0).equals(name)) {
                            bResult = true;
                            break;
                        }

                    } while (cursor.moveToNext());

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return bResult;
    }

    /**
     * Walks the caller's list and asks PackageManager about each map's package; getPackageInfo
     * throws for a package that is not installed, and that exception (or a null result) sends the
     * entry to the catch block.
     */
    public ArrayList renewalAppList(PackageManager packageManager, ArrayList voListAll) {
        VLog.log(TAG, CheckRemoteOption.decode(""));

        Map dictAppsInfo = new HashMap();

        for (int index = 0; index < voListAll.size(); index++) {
            Map dictAppsResult = (Map) voListAll.get(index);
            String pkg_name = (String) dictAppsResult.get(StringDecoder.decode(""));

            VLog.log(TAG, new StringBuilder().insert(0, CheckRemoteOption.decode("")).append(pkg_name).toString());


            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(pkg_name, 0);
                if (packageInfo == null) {
                    throw new Exception();
                }
            } catch (Exception e) {
                // A missing package is deleted from the table using a value read from the same map
                // and removed from the list that is being iterated.
                deleteAppList((String) dictAppsResult.get(StringDecoder.decode("")));
                voListAll.remove(voListAll.get(index));
                // Stepping back keeps the element that slid into this slot from being skipped:
                // with [A, B, C] and B missing at index 1, B is removed, index drops to 0, the
                // loop raises it to 1, and C is checked next.
                index--;
            }
        }

        // Returns the same list object it was given, now holding only installed packages.
        return voListAll;
    }

    public void deleteAppList() {
        // Runs a fixed statement that takes no caller value.
        getDatabase().execSQL(CheckRemoteOption.decode(""));
    }

    public void deleteAppList(String md5p) {
        // Splices md5p directly into the statement text between two decoded fragments.
        getDatabase().execSQL(new StringBuilder().insert(0, CheckRemoteOption.decode(""))
                .append(md5p).append(StringDecoder.decode("")).toString());
    }

    /**
     * Runs a single decoded statement on demand, separate from the one onCreate runs.
     */
    public void createAppListTable() {
        VLog.log(TAG, CheckRemoteOption.decode(""));

        getDatabase().execSQL(StringDecoder.decode(""));
    }


    // 차단 목록에 한 건 insert
    public void insertVList(String virusId, String malwarePluginVer,
                            String packageName, String virusName) {
        // The flag records whether packageName contains a given decoded fragment and is stored as
        // 1 or 0.
        boolean bAlarmON;
        // 특정 문자열 포함 여부를 0/1 플래그로 저장
        if (packageName.contains(CheckRemoteOption.decode("")) == true) {
            bAlarmON = true;
        } else {
            bAlarmON = false;
        }

        String new_blocked_pkg = packageName;
        // When packageName contains one fragment, every occurrence of a second fragment is
        // removed, and the stripped name is the one that gets stored.
        if (packageName.contains(StringDecoder.decode("")) == true) {
            new_blocked_pkg = packageName.replace(CheckRemoteOption.decode(""), "");
        }

        // Values go into the statement text in the order virusId, malwarePluginVer,
        // new_blocked_pkg, virusName, flag, with no bind arguments.
        getDatabase()
                .execSQL(new StringBuilder()
                .insert(0, StringDecoder.decode(""))
                .append(virusId)
                .append(CheckRemoteOption.decode(""))
                .append(malwarePluginVer)
                .append(StringDecoder.decode(""))
                .append(new_blocked_pkg)
                .append(CheckRemoteOption.decode(""))
                .append(virusName)
                .append(StringDecoder.decode(""))
                .append(bAlarmON ? 1 : 0)
                .append(CheckRemoteOption.decode("")).toString()
        );
    }

    // 차단 목록 리스트
    public ArrayList getVList() {
        // Reads every row of this list as six positional columns; an empty table yields an empty
        // list.
        VLog.log(TAG, CheckRemoteOption.decode(""));

        ArrayList arrResult = new ArrayList();
        Cursor cursor = null;

        cursor = getDatabase().rawQuery(StringDecoder.decode(""), null);

        try {
            if (cursor != null) {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();

                    do {
                        Map dictAdd = new HashMap();
                        dictAdd.put(CheckRemoteOption.decode(""), cursor.getString(0));
                        dictAdd.put(StringDecoder.decode(""), cursor.getString(1));
                        dictAdd.put(CheckRemoteOption.decode(""), cursor.getString(2));
                        dictAdd.put(StringDecoder.decode(""), cursor.getString(3));
                        dictAdd.put(CheckRemoteOption.decode(""), cursor.getString(4));
                        dictAdd.put(StringDecoder.decode(""), cursor.getString(5));

                        // Only columns 2 and 3 of each row are logged.
                        VLog.log(TAG, new StringBuilder().insert(0, CheckRemoteOption.decode("")).append(cursor.getString(2)).append(StringDecoder.decode("")).
                                append(cursor.getString(3)).toString());

                        arrResult.add(dictAdd);
                    } while (cursor.moveToNext());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        VLog.log(TAG, new StringBuilder().insert(0, CheckRemoteOption.decode("")).append(arrResult.size()).toString());


        return arrResult;
    }

    // 차단 목록에 이미 존재하는지 체크
    public boolean checkVList(String name) {
        boolean bResult = false;
        Cursor cursor = null;

        cursor = getDatabase().rawQuery(CheckRemoteOption.decode(""), null);

        try {
            if (cursor != null) {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();

                    do {
                        if (name.equals(cursor.getString(2)) || cursor.getString(2).equals(name)) {
                            bResult = true;
                            break;
                        }
                    } while (cursor.moveToNext());

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return bResult;
    }

    // 개수를 제한하여 차단 목록을 리스트로 반환
    public ArrayList getVListWithLimit(int limitNumberVList) {
        VLog.log(TAG, StringDecoder.decode(""));

        ArrayList arrResult = new ArrayList();
        Cursor cursor = null;

        cursor = getDatabase()
                .rawQuery(new StringBuilder().insert(0,
                        CheckRemoteOption.decode("")).append(limitNumberVList).append(StringDecoder.decode("")).toString(), null);

        try {
            if (cursor != null) {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();

                    do {
                        // Rows here are copied as five columns (0 to 4), one fewer than getVList
                        // copies.
                        Map dictAdd = new HashMap();
                        dictAdd.put(CheckRemoteOption.decode(""), cursor.getString(0));
                        dictAdd.put(StringDecoder.decode(""), cursor.getString(1));
                        dictAdd.put(CheckRemoteOption.decode(""), cursor.getString(2));
                        dictAdd.put(StringDecoder.decode(""), cursor.getString(3));
                        dictAdd.put(CheckRemoteOption.decode(""), cursor.getString(4));

                        VLog.log(TAG, new StringBuilder().insert(0, StringDecoder.decode("")).append(cursor.getString(2)).append(CheckRemoteOption.decode("")).
                                append(cursor.getString(3)).toString());

                        arrResult.add(dictAdd);
                    } while (cursor.moveToNext());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // Logs how many rows were returned under the limit, which can be fewer than the limit.
        VLog.log(TAG, new StringBuilder().insert(0, StringDecoder.decode("")).append(arrResult.size()).toString());


        return arrResult;
    }


    // 개수를 제한하여 악성코드 목록을 리스트로 반환
    public ArrayList getMalwareListWithLimit(int mLimitNumberMalwareList) {
        VLog.log(TAG, StringDecoder.decode(""));

        ArrayList arrResult = new ArrayList();
        Cursor cursor = null;

        cursor = getDatabase()
                .rawQuery(new StringBuilder().insert(0,
                        CheckRemoteOption.decode("")).append(mLimitNumberMalwareList).append(StringDecoder.decode("")).toString(), null);

        try {
            if (cursor != null) {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();

                    do {
                        Map dictAdd = new HashMap();
                        dictAdd.put(CheckRemoteOption.decode(""), cursor.getString(0));
                        dictAdd.put(StringDecoder.decode(""), cursor.getString(1));
                        dictAdd.put(CheckRemoteOption.decode(""), cursor.getString(2));
                        dictAdd.put(StringDecoder.decode(""), cursor.getString(3));
                        dictAdd.put(CheckRemoteOption.decode(""), cursor.getString(4));

                        VLog.log(TAG, new StringBuilder().insert(0, StringDecoder.decode("")).append(cursor.getString(2)).append(CheckRemoteOption.decode("")).
                                append(cursor.getString(3)).toString());

                        arrResult.add(dictAdd);
                    } while (cursor.moveToNext());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        VLog.log(TAG, new StringBuilder().insert(0, StringDecoder.decode("")).append(arrResult.size()).toString());


        return arrResult;
    }

    // 악성코드 목록을 전부 리스트로 반환
    public ArrayList getMalwareList() {
        VLog.log(TAG, CheckRemoteOption.decode(""));

        ArrayList arrResult = new ArrayList();
        Cursor cursor = null;

        cursor = getDatabase().rawQuery(StringDecoder.decode(""), null);

        try {
            if (cursor != null) {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();

                    do {
                        Map dictAdd = new HashMap();
                        dictAdd.put(CheckRemoteOption.decode(""), cursor.getString(0));
                        dictAdd.put(StringDecoder.decode(""), cursor.getString(1));
                        dictAdd.put(CheckRemoteOption.decode(""), cursor.getString(2));
                        dictAdd.put(StringDecoder.decode(""), cursor.getString(3));
                        dictAdd.put(CheckRemoteOption.decode(""), cursor.getString(4));
                        dictAdd.put(StringDecoder.decode(""), cursor.getString(5));

                        VLog.log(TAG, new StringBuilder().insert(0, CheckRemoteOption.decode("")).append(cursor.getString(2)).append(StringDecoder.decode("")).
                                append(cursor.getString(3)).toString());

                        arrResult.add(dictAdd);
                    } while (cursor.moveToNext());
                }

            }
        } catch (Exception e) {
            // As in the other readers, a failure part-way through still returns the maps collected
            // so far.
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        VLog.log(TAG, new StringBuilder().insert(0, CheckRemoteOption.decode("")).append(arrResult.size()).toString());


        return arrResult;
    }

    public void deleteVList() {
        // Runs a fixed statement that takes no caller value.
        getDatabase().execSQL(StringDecoder.decode(""));
    }

    public void deleteVList(String packageName) {
        // Splices packageName directly into the statement text between two decoded fragments.
        getDatabase().execSQL(new StringBuilder().insert(0, StringDecoder.decode(""))
                .append(packageName).append(CheckRemoteOption.decode("")).toString());
    }

    // 단말에 설치되어 있지 않은 패키지를 DB와 리스트에서 삭제한 뒤 리스트 반환
    public ArrayList renewalVList(PackageManager packageManager, ArrayList voListAll) {
        VLog.log(TAG, StringDecoder.decode(""));

        Map dictAppsInfo = new HashMap();

        for (int index = 0; index < voListAll.size(); index++) {
            Map dictAppsResult = (Map) voListAll.get(index);
            String pkg_name = (String) dictAppsResult.get(CheckRemoteOption.decode(""));

            VLog.log(TAG, new StringBuilder().insert(0, StringDecoder.decode("")).append(pkg_name).toString());

            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(pkg_name, 0);
                if (packageInfo == null) {
                    throw new Exception();
                }
            } catch (Exception e) {
                deleteVList((String) dictAppsResult.get(CheckRemoteOption.decode("")));
                voListAll.remove(voListAll.get(index));
                // Stepping back makes the loop re-check the slot that the removal just refilled,
                // as in renewalAppList.
                index--;
            }
        }

        return voListAll;
    }

}

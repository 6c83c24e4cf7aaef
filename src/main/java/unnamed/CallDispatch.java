/*
 * Routes calls by integer selector. dispatch takes a receiver object, a selector and an argument
 * array; a switch picks one framework, library or JDK call, casts the receiver and each argument
 * to that call's parameter types, and runs it. Calls that produce a value return it, with
 * primitives autoboxed. Void calls break out of the switch and reach the shared final return of
 * null, and so does any selector without a case. Static calls ignore the receiver. The class also
 * holds two hundred int fields parsed from strings at class initialization, and dispatchFallback,
 * which returns null whatever it is given.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.WellaVik.mVaccine.b2b2c.util.CommonUtil;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.eldelor.wizsign.others.WizsignException;
import com.dalleria.wellavik_mguard_4_0.MDMAPI;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import kr.co.dorvanix.coremas.ICoreMasListener;
import kr.co.dorvanix.coremas.MasAuth;

import m.client.android.library.core.common.CommonLibHandler;
import m.client.android.library.core.common.Parameters;
import m.client.android.library.core.control.AbstractController;
import m.client.android.library.core.control.Controller;
import m.client.android.library.core.customview.MPWebView;
import m.client.android.library.core.lws.webserver.WebServer;
import m.client.android.library.core.model.NetReqOptions;
import m.client.android.library.core.networks.http.HttpPacketManager;
import m.client.android.library.core.utils.CommonLibUtil;
import m.client.android.library.core.utils.ImageLoader;
import m.client.android.library.core.utils.PLog;
import m.client.android.library.core.utils.Utils;
import m.client.android.library.core.view.AbstractActivity;
import m.client.push.library.PushManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

// ============================================================================
// ID → METHOD MAPPING TABLE
// ============================================================================
//  952433967 → HttpPost::setEntity(HttpEntity)
//  952433968 → HttpClient::execute(HttpUriRequest)
//  952433969 → HttpResponse::getStatusLine()
//  952433970 → StatusLine::getStatusCode()
//  952433971 → ResponseHandler::handleResponse(HttpResponse)
//  952433972 → RelativeLayout::setBackgroundColor(int)
//  952433973 → Window::clearFlags(int)
//  952433974 → Window::setSoftInputMode(int)
//  952433975 → MPWebView::setOnTouchListener(OnTouchListener)
//  952433976 → MPWebView::setOnLongClickListener(OnLongClickListener)
//  952433977 → WebView.setWebContentsDebuggingEnabled(boolean)
//  952433978 → AlarmManager::set(int, long, PendingIntent)
//  952433979 → System.exit(int)
//  952433980 → PLog.e(String, String)
//  952433981 → LayoutInflater::inflate(int, ViewGroup, boolean)
//  952433982 → View::setTag(Object)
//  952433983 → ContentResolver::query(Uri, String[], String, String[], String)
//  952433984 → Cursor::getInt(int)
//  952433985 → Cursor::getString(int)
//  952433986 → String::lastIndexOf(String)
//  952433987 → String::substring(int, int)
//  952433988 → StringBuilder::append(long)
//  952433989 → ArrayList::add(Object)
//  952433990 → Cursor::moveToNext()
//  952433991 → Cursor::close()
//  952433992 → String::substring(int)
//  952433993 → CommonLibHandler::getController()
//  952433994 → AbstractController::actionMoveActivity(int, int, Activity, String, Parameters)
//  952433995 → Process.myPid()
//  952433996 → Process.killProcess(int)
//  952433997 → Intent::setAction(String)
//  952433998 → Context::startActivity(Intent)
//  952433999 → View::setVisibility(int)
//  952434000 → Intent::getBooleanExtra(String, boolean)
//  952434001 → Intent::getSerializableExtra(String)
//  952434002 → PushManager::setPushJsonData(Context, String)
//  952434003 → PushManager.getInstance()
//  952434004 → PushManager::initPushServer(Context)
//  952434005 → CommonLibUtil.setDefaultTabAnimation(int, int, String, Context)
//  952434006 → List::clear()
//  952434007 → List::addAll(Collection)
//  952434008 → List::add(int, Object)
//  952434009 → LinearLayout::setOrientation(int)
//  952434010 → List::iterator()
//  952434011 → Iterator::hasNext()
//  952434012 → Iterator::next()
//  952434013 → LinearLayout::addView(View)
//  952434014 → TextView::setLayoutParams(LayoutParams)
//  952434015 → TextView::setSingleLine(boolean)
//  952434016 → TextView::setTextSize(int, float)
//  952434017 → String::length()
//  952434018 → TextView::setGravity(int)
//  952434019 → TextView::setPadding(int, int, int, int)
//  952434020 → LinearLayout::setLayoutParams(LayoutParams)
//  952434021 → LinearLayout::getChildCount()
//  952434022 → LinearLayout::getChildAt(int)
//  952434023 → Color.parseColor(String)
//  952434024 → TextView::setTextColor(int)
//  952434025 → TextView::setTypeface(Typeface, int)
//  952434026 → Activity::getWindowManager()
//  952434027 → WindowManager::getDefaultDisplay()
//  952434028 → Display::getWidth()
//  952434029 → Paint::setColor(int)
//  952434030 → Paint::setStrokeWidth(float)
//  952434031 → List::get(int)
//  952434032 → MotionEvent::getAction()
//  952434033 → MotionEvent::getY()
//  952434034 → Math.abs(int)
//  952434035 → List::size()
//  952434036 → Resources::getDisplayMetrics()
//  952434037 → View.MeasureSpec.makeMeasureSpec(int, int)
//  952434038 → View::measure(int, int)
//  952434039 → View::getMeasuredHeight()
//  952434040 → Handler::post(Runnable)
//  952434041 → Intent::setClass(Context, Class)
//  952434042 → Intent::putExtra(String, Bundle)
//  952434043 → AlertDialog.Builder::show()
//  952434044 → Activity::getSystemService(String)
//  952434045 → Vibrator::vibrate(long)
//  952434046 → Integer.toHexString(int)
//  952434047 → Integer.parseInt(String, int)
//  952434048 → EditText::setText(CharSequence)
//  952434049 → Controller::actionHistoryBack(Parameters, String)
//  952434050 → BitmapFactory.decodeFile(String, Options)
//  952434051 → Paint::setStyle(Style)
//  952434052 → Canvas::drawRoundRect(RectF, float, float, Paint)
//  952434053 → Button::setOnClickListener(OnClickListener)
//  952434054 → Handler::postDelayed(Runnable, long)
//  952434055 → Intent::setType(String)
//  952434056 → Intent::setPackage(String)
//  952434057 → DatePickerDialog::getDatePicker()
//  952434058 → DatePicker::setCalendarViewShown(boolean)
//  952434059 → DatePickerDialog::show()
//  952434060 → TextUtils.equals(CharSequence, CharSequence)
//  952434061 → Uri.parse(String)
//  952434062 → Intent::setData(Uri)
//  952434063 → AbstractActivity::startActivity(Intent)
//  952434064 → AbstractActivity::getExternalFilesDir(String)
//  952434065 → WebView::setDrawingCacheEnabled(boolean)
//  952434066 → WebView::buildDrawingCache(boolean)
//  952434067 → WebView::getMeasuredWidth()
//  952434068 → WebView::getMeasuredHeight()
//  952434069 → Bitmap.createBitmap(int, int, Config)
//  952434070 → Canvas::drawColor(int)
//  952434071 → Canvas::drawBitmap(Bitmap, float, float, Paint)
//  952434072 → WebView::draw(Canvas)
//  952434073 → File::isDirectory()
//  952434074 → File::mkdirs()
//  952434075 → AbstractActivity::getSharedPreferences(String, int)
//  952434076 → SharedPreferences::getString(String, String)
//  952434077 → UnsupportedEncodingException::printStackTrace()
//  952434078 → AbstractActivity::startActivityForResult(Intent, int)
//  952434079 → Environment.getExternalStorageState()
//  952434080 → Environment.getExternalStorageDirectory()
//  952434081 → File::getAbsolutePath()
//  952434082 → File::listFiles()
//  952434083 → String::split(String)
//  952434084 → String::matches(String)
//  952434085 → Intent::addCategory(String)
//  952434086 → Uri.fromFile(File)
//  952434087 → Intent::setDataAndType(Uri, String)
//  952434088 → ProgressDialog.show(Context, CharSequence, CharSequence, boolean, boolean)
//  952434089 → CommonLibHandler::getApplicationContext()
//  952434090 → Utils.getDynamicID(Context, String, String)
//  952434091 → ProgressDialog::setContentView(int)
//  952434092 → ProgressDialog::getWindow()
//  952434093 → Window::setBackgroundDrawable(Drawable)
//  952434094 → ProgressDialog::show()
//  952434095 → ProgressDialog::dismiss()
//  952434096 → Environment.getExternalStoragePublicDirectory(String)
//  952434097 → File::exists()
//  952434098 → CommonLibUtil.getVariable(String)
//  952434099 → AbstractActivity::getPackageManager()
//  952434100 → NameNotFoundException::printStackTrace()
//  952434101 → CommonLibUtil.isAvailableNetwork()
//  952434102 → String.valueOf(int)
//  952434103 → AbstractActivity::getString(int)
//  952434104 → ImageView::getTag()
//  952434105 → CheckBox::setVisibility(int)
//  952434106 → CheckBox::setFocusable(boolean)
//  952434107 → CheckBox::setOnClickListener(OnClickListener)
//  952434108 → ImageView::setTag(Object)
//  952434109 → CheckBox::setTag(Object)
//  952434110 → CheckBox::setChecked(boolean)
//  952434111 → ImageLoader::DisplayImage(String, Activity, ImageView)
//  952434112 → View::clearFocus()
//  952434113 → View::hasFocus()
//  952434114 → View::requestFocus()
//  952434115 → ActivityManager::getRunningTasks(int)
//  952434116 → ComponentName::getPackageName()
//  952434117 → Context::getApplicationInfo()
//  952434118 → HttpPacketManager.getInstance()
//  952434119 → HttpPacketManager::putPacketInfo(String, NetReqOptions, String, Object, Object)
//  952434120 → CommonLibHandler::getSelectedNetInfo(String)
//  952434121 → Exception::toString()
//  952434122 → HttpPacketManager::getCallerObject(int)
//  952434123 → HttpPacketManager::getCallBackFunctionName(int)
//  952434124 → HttpPacketManager::getNetworkOptions(int)
//  952434125 → HttpPacketManager::removeProgressDialog(int)
//  952434126 → String::compareTo(String)
//  952434127 → String::toString()
//  952434128 → HttpPacketManager::removeAllProgressDialog()
//  952434129 → Integer.valueOf(String)
//  952434130 → HttpPacketManager::removePacketInfo(int)
//  952434131 → HttpPacketManager::getTrCode(int)
//  952434132 → HttpPacketManager::clearAllPacketInfo()
//  952434133 → WebServer::startThread()
//  952434134 → WebServer::stopThread()
//  952434135 → WizsignException::getMessage()
//  952434136 → MapView::getController()
//  952434137 → Double.parseDouble(String)
//  952434138 → MapController::animateTo(GeoPoint)
//  952434139 → MapController::setZoom(int)
//  952434140 → MapView::addView(View, LayoutParams)
//  952434141 → MDMAPI::RS_MDM_Init(Context, String, MGuardConnectionListener, String)
//  952434142 → MDMAPI::RS_MDM_LoginOffice(MGuardCallbackListener)
//  952434143 → InterruptedException::printStackTrace()
//  952434144 → MDMAPI::RS_MDM_LogoutOffice(MGuardCallbackListener)
//  952434145 → MDMAPI::RS_MDM_CheckAgent(Context, MGuardCallbackListener)
//  952434146 → MDMAPI::RS_MDM_GetDeviceUserInfo(MGuardCallbackListener)
//  952434147 → MDMAPI::RS_MDM_InstallAgent(Activity, FileDownloadProgressListener)
//  952434148 → ConnectivityManager::getActiveNetworkInfo()
//  952434149 → NetworkInfo::getType()
//  952434150 → MDMAPI::RS_MDM_Release(Context)
//  952434151 → MasAuth::start(Context, ICoreMasListener)
//  952434152 → Activity::startActivityForResult(Intent, int)
//  952434153 → CommonUtil.checkRooting(Context, boolean, String[])
//  952434154 → MalformedURLException::getMessage()
//  952434155 → Handler::obtainMessage(int, Object)
//  952434156 → Handler::sendMessage(Message)
//  952434157 → MalformedURLException::getLocalizedMessage()
//  952434158 → IOException::getMessage()
//  952434159 → IOException::getLocalizedMessage()
//  952434160 → PushManager::getCurrentCallback(Context)
//  952434161 → MultiDex.install(Context)
//  952434162 → String::getBytes()
//  952434163 → Base64.encode(byte[], int)
//  952434164 → Base64.decode(byte[], int)
//  952434165 → Base64.decode(String, int)
//  952434166 → Random::nextInt(int)
// ============================================================================

public class CallDispatch {

    /**
     * Computed once, when CallDispatch is initialized, which happens before the first dispatch
     * call can run. The String returned by StringDecryptor.decryptFromThreeInts is parsed as a
     * base-10 int. If that String is null, not a number, or outside int range, Integer.parseInt
     * throws NumberFormatException. Class initialization then fails with
     * ExceptionInInitializerError, and every later use of CallDispatch in the same process fails
     * with NoClassDefFoundError.
     */
    public static final int DECODED_INT_001 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(-696874004, 341482854, new byte[]{}, 697228705, false));
    /**
     * Same parse through decryptFromFourInts. The value comes from a method call, not a literal,
     * so this is not a compile-time constant. Other classes read it from this class at run time
     * instead of having a copy inlined into them.
     */
    public static final int DECODED_INT_002 = Integer.parseInt(StringDecryptor.decryptFromFourInts(-373196864, -2049276823, new byte[]{}, 422475173, -654239701, false));
    /**
     * Same parse with the two-int form. The position of the empty byte array differs from field to
     * field, so keep each call's argument order exactly as written when editing any of these
     * initializers.
     */
    public static final int DECODED_INT_003 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(824741700, 200740701, new byte[]{}, false));
    /**
     * Here the byte array comes second among the arguments, which shows that the argument shape
     * varies across these fields. The result still goes straight into Integer.parseInt, so only a
     * String of digits with an optional sign is accepted.
     */
    public static final int DECODED_INT_004 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(-906027377, new byte[]{}, 1250065966, -604586313, false));
    /**
     * The byte array leads the argument list here. A value such as "+12" would parse to 12, while
     * "12 " with a trailing space would throw, because Integer.parseInt does not trim.
     */
    public static final int DECODED_INT_005 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(new byte[]{}, 1280195660, 1286810972, 222350386, false));
    public static final int DECODED_INT_006 = Integer.parseInt(StringDecryptor.decryptFromFourInts(-913047398, -1812927540, -317260803, -1590126859, new byte[]{}, false));
    public static final int DECODED_INT_007 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(new byte[]{}, -679776951, -1622659485, false));
    public static final int DECODED_INT_008 = Integer.parseInt(StringDecryptor.decryptFromFourInts(new byte[]{}, 1528615824, -894386234, 762405067, 1490419582, false));
    public static final int DECODED_INT_009 = Integer.parseInt(StringDecryptor.decryptFromFourInts(-1762748942, new byte[]{}, -2058888487, -1595671258, 1716709191, false));
    public static final int DECODED_INT_010 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(new byte[]{}, -1492914822, -1598526325, false));
    public static final int DECODED_INT_011 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(new byte[]{}, 2038261488, -936913, false));
    public static final int DECODED_INT_012 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(755591689, 1502790326, 2101340787, new byte[]{}, false));
    public static final int DECODED_INT_013 = Integer.parseInt(StringDecryptor.decryptFromFourInts(-1115505101, new byte[]{}, -507906727, 1210364441, 1654157084, false));
    public static final int DECODED_INT_014 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(-1240221780, new byte[]{}, -446952043, -640285654, false));
    public static final int DECODED_INT_015 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(1165722168, -1053407147, new byte[]{}, false));
    public static final int DECODED_INT_016 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(new byte[]{}, -1305652890, -1846917040, -55152707, false));
    public static final int DECODED_INT_017 = Integer.parseInt(StringDecryptor.decryptFromFourInts(-2114042759, new byte[]{}, -1877228027, 1555169798, 129308323, false));
    public static final int DECODED_INT_018 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(335060921, -1280758759, -1744168251, new byte[]{}, false));
    public static final int DECODED_INT_019 = Integer.parseInt(StringDecryptor.decryptFromFourInts(-1791191100, -1739016918, -609732768, new byte[]{}, -324028506, false));
    public static final int DECODED_INT_020 = Integer.parseInt(StringDecryptor.decryptFromFourInts(-361166719, new byte[]{}, 423893866, -220943127, -1532004307, false));
    public static final int DECODED_INT_021 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(1086730655, 74053414, new byte[]{}, false));
    public static final int DECODED_INT_022 = Integer.parseInt(StringDecryptor.decryptFromFourInts(2093950006, -252658467, 126770542, 393309063, new byte[]{}, false));
    public static final int DECODED_INT_023 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(1636832863, -2119961811, -1540106436, new byte[]{}, false));
    public static final int DECODED_INT_024 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(2102846524, 1426350504, new byte[]{}, 1717923266, false));
    public static final int DECODED_INT_025 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(-714477523, new byte[]{}, 330742515, false));
    public static final int DECODED_INT_026 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(519594335, new byte[]{}, 1753141205, -1433361012, false));
    public static final int DECODED_INT_027 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(1151208161, 824348165, new byte[]{}, -1576522869, false));
    public static final int DECODED_INT_028 = Integer.parseInt(StringDecryptor.decryptFromFourInts(872796458, new byte[]{}, 539083221, -322322294, 2053125236, false));
    public static final int DECODED_INT_029 = Integer.parseInt(StringDecryptor.decryptFromFourInts(-359212519, new byte[]{}, 815384460, -762234991, 687701982, false));
    public static final int DECODED_INT_030 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(new byte[]{}, 642385484, 2097563553, -502971741, false));
    public static final int DECODED_INT_031 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(-671373550, new byte[]{}, 1402064903, false));
    public static final int DECODED_INT_032 = Integer.parseInt(StringDecryptor.decryptFromFourInts(new byte[]{}, 1479690901, 78600320, 1351841958, 1804003629, false));
    public static final int DECODED_INT_033 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(-914074966, 631568145, new byte[]{}, false));
    public static final int DECODED_INT_034 = Integer.parseInt(StringDecryptor.decryptFromFourInts(new byte[]{}, -82734487, 1523490016, -2086995585, -1225247963, false));
    public static final int DECODED_INT_035 = Integer.parseInt(StringDecryptor.decryptFromFourInts(1977027285, -1806340522, new byte[]{}, 1536568488, 1748306948, false));
    public static final int DECODED_INT_036 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(new byte[]{}, -1866914508, -1446306516, 1267892399, false));
    public static final int DECODED_INT_037 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(529830340, 135898353, new byte[]{}, false));
    public static final int DECODED_INT_038 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(new byte[]{}, -320302238, 2057997355, -444749045, false));
    public static final int DECODED_INT_039 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(new byte[]{}, 1615185806, 1549003392, 2146029697, false));
    public static final int DECODED_INT_040 = Integer.parseInt(StringDecryptor.decryptFromFourInts(-1784918571, -1370941899, 918420842, new byte[]{}, 1310487123, false));
    public static final int DECODED_INT_041 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(-2011020288, new byte[]{}, 1263463651, false));
    public static final int DECODED_INT_042 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(-856957196, new byte[]{}, 2080289236, 1618639005, false));
    public static final int DECODED_INT_043 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(-1724338755, new byte[]{}, -807409820, false));
    public static final int DECODED_INT_044 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(-56290339, -1639497181, new byte[]{}, false));
    public static final int DECODED_INT_045 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(1879110341, -573609985, 1899261584, new byte[]{}, false));
    public static final int DECODED_INT_046 = Integer.parseInt(StringDecryptor.decryptFromFourInts(-1926488210, -1758203955, -45450167, 731066111, new byte[]{}, false));
    public static final int DECODED_INT_047 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(-239868734, new byte[]{}, 888816340, 323322521, false));
    public static final int DECODED_INT_048 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(891307411, -2034390679, new byte[]{}, 848505439, false));
    public static final int DECODED_INT_049 = Integer.parseInt(StringDecryptor.decryptFromFourInts(-765648399, 804124181, -315309953, new byte[]{}, 571730925, false));
    /**
     * These fields are public static final, so any class can read them. The first such read
     * triggers the same class initialization that runs the parse of every field in this block.
     */
    public static final int DECODED_INT_050 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(-685995060, new byte[]{}, 1945270897, false));
    public static final int DECODED_INT_051 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(new byte[]{}, -428315335, 769062691, false));
    public static final int DECODED_INT_052 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(-1773596468, -916517687, new byte[]{}, false));
    public static final int DECODED_INT_053 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(new byte[]{}, -1855327243, -635008346, false));
    public static final int DECODED_INT_054 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(new byte[]{}, -1793478076, 1056146075, 751724152, false));
    public static final int DECODED_INT_055 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(543326977, new byte[]{}, -931606879, false));
    public static final int DECODED_INT_056 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(-57627154, new byte[]{}, 1919154489, -2100876832, false));
    public static final int DECODED_INT_057 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(new byte[]{}, -1098400610, 148423895, false));
    public static final int DECODED_INT_058 = Integer.parseInt(StringDecryptor.decryptFromFourInts(998964057, 261932408, 1263442494, 1471231486, new byte[]{}, false));
    public static final int DECODED_INT_059 = Integer.parseInt(StringDecryptor.decryptFromFourInts(-287004437, -621963680, 1188847283, new byte[]{}, 1534816707, false));
    public static final int DECODED_INT_060 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(872543005, new byte[]{}, 1254224315, false));
    public static final int DECODED_INT_061 = Integer.parseInt(StringDecryptor.decryptFromFourInts(1970135380, new byte[]{}, -1213468087, -641778954, -706407128, false));
    public static final int DECODED_INT_062 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(2047574024, 1669995792, 251424390, new byte[]{}, false));
    public static final int DECODED_INT_063 = Integer.parseInt(StringDecryptor.decryptFromFourInts(new byte[]{}, 26535587, 68095599, 257068156, -899561153, false));
    public static final int DECODED_INT_064 = Integer.parseInt(StringDecryptor.decryptFromFourInts(new byte[]{}, -1962176852, -1330020435, 1040767097, -585141730, false));
    public static final int DECODED_INT_065 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(new byte[]{}, 1760025506, 1530819095, false));
    public static final int DECODED_INT_066 = Integer.parseInt(StringDecryptor.decryptFromFourInts(660424988, new byte[]{}, -408565929, 2075146136, 1525751237, false));
    public static final int DECODED_INT_067 = Integer.parseInt(StringDecryptor.decryptFromFourInts(new byte[]{}, 1198296983, -648590046, 277260062, -262160312, false));
    public static final int DECODED_INT_068 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(1345936166, 1245194933, -1846287985, new byte[]{}, false));
    public static final int DECODED_INT_069 = Integer.parseInt(StringDecryptor.decryptFromFourInts(-1096392507, 70114491, -1430850521, new byte[]{}, 70088085, false));
    public static final int DECODED_INT_070 = Integer.parseInt(StringDecryptor.decryptFromFourInts(-241372487, -431270925, 1676961144, new byte[]{}, -115923616, false));
    public static final int DECODED_INT_071 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(1650599738, new byte[]{}, 1747231807, -558141078, false));
    public static final int DECODED_INT_072 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(-862001425, new byte[]{}, -221349987, 1626593138, false));
    public static final int DECODED_INT_073 = Integer.parseInt(StringDecryptor.decryptFromFourInts(615784802, 422749911, 457408575, new byte[]{}, 1681068659, false));
    public static final int DECODED_INT_074 = Integer.parseInt(StringDecryptor.decryptFromFourInts(508440249, -1483154522, 284861647, new byte[]{}, 1671491888, false));
    public static final int DECODED_INT_075 = Integer.parseInt(StringDecryptor.decryptFromFourInts(-766052385, new byte[]{}, 1135173078, -1029616416, -32244648, false));
    public static final int DECODED_INT_076 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(895713458, new byte[]{}, -95230829, false));
    public static final int DECODED_INT_077 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(new byte[]{}, 1006209932, 136441018, 547328500, false));
    public static final int DECODED_INT_078 = Integer.parseInt(StringDecryptor.decryptFromFourInts(new byte[]{}, -1954664908, -62128151, 1910286076, -1375093765, false));
    public static final int DECODED_INT_079 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(new byte[]{}, -495233911, -1951025532, 1582911023, false));
    public static final int DECODED_INT_080 = Integer.parseInt(StringDecryptor.decryptFromFourInts(new byte[]{}, 1702919581, 754426898, 206643835, 1843214351, false));
    public static final int DECODED_INT_081 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(new byte[]{}, -538965480, -695115108, 629340599, false));
    public static final int DECODED_INT_082 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(new byte[]{}, -610279459, 456962445, 1351249563, false));
    public static final int DECODED_INT_083 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(new byte[]{}, 1162329338, -1200855312, false));
    public static final int DECODED_INT_084 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(new byte[]{}, 827350031, -1300483837, false));
    public static final int DECODED_INT_085 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(new byte[]{}, -1883640569, 1615730077, false));
    public static final int DECODED_INT_086 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(-26217515, -233315263, new byte[]{}, 1391841673, false));
    public static final int DECODED_INT_087 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(-255568619, 542716376, 580734927, new byte[]{}, false));
    public static final int DECODED_INT_088 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(999930534, -116999470, new byte[]{}, false));
    public static final int DECODED_INT_089 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(745155839, new byte[]{}, 882091401, -1847645453, false));
    public static final int DECODED_INT_090 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(new byte[]{}, 1367433092, 817334956, false));
    public static final int DECODED_INT_091 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(new byte[]{}, -1014365869, -317614363, false));
    public static final int DECODED_INT_092 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(-573530279, -710673804, new byte[]{}, false));
    public static final int DECODED_INT_093 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(459582128, -824565264, new byte[]{}, false));
    public static final int DECODED_INT_094 = Integer.parseInt(StringDecryptor.decryptFromFourInts(1528018941, 876310030, -1426512512, new byte[]{}, 1826641386, false));
    public static final int DECODED_INT_095 = Integer.parseInt(StringDecryptor.decryptFromFourInts(1376288480, new byte[]{}, -631219241, -1662238365, 548151180, false));
    public static final int DECODED_INT_096 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(591875506, new byte[]{}, 1459483034, false));
    public static final int DECODED_INT_097 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(919124402, -1546357567, 1211629681, new byte[]{}, false));
    public static final int DECODED_INT_098 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(new byte[]{}, 1989789338, 1241320022, -611194082, false));
    public static final int DECODED_INT_099 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(-1421668336, 1229598418, new byte[]{}, 432428767, false));
    /**
     * Parsed in the same static-initializer pass as its neighbours. The JVM runs that pass at most
     * once per class loader, so each of these calls executes one time only.
     */
    public static final int DECODED_INT_100 = Integer.parseInt(StringDecryptor.decryptFromFourInts(new byte[]{}, -1363254589, -1347013352, 701804150, -971763873, false));
    public static final int DECODED_INT_101 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(new byte[]{}, 49133258, -59088044, false));
    public static final int DECODED_INT_102 = Integer.parseInt(StringDecryptor.decryptFromFourInts(-110780342, -139549866, -666735967, 1013708496, new byte[]{}, false));
    public static final int DECODED_INT_103 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(2069199753, new byte[]{}, 507758905, 1382669625, false));
    public static final int DECODED_INT_104 = Integer.parseInt(StringDecryptor.decryptFromFourInts(1446649694, -1636459681, -934908224, new byte[]{}, -1643948174, false));
    public static final int DECODED_INT_105 = Integer.parseInt(StringDecryptor.decryptFromFourInts(355393274, new byte[]{}, -392282298, -765428328, 1535166909, false));
    public static final int DECODED_INT_106 = Integer.parseInt(StringDecryptor.decryptFromFourInts(-1007594183, -1257602573, new byte[]{}, 1297669030, 2037625836, false));
    public static final int DECODED_INT_107 = Integer.parseInt(StringDecryptor.decryptFromFourInts(new byte[]{}, -2066656596, -1629042653, 511988282, -809361465, false));
    public static final int DECODED_INT_108 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(1314792822, new byte[]{}, 199157394, -159379410, false));
    public static final int DECODED_INT_109 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(new byte[]{}, -244092241, 94554312, 1667321516, false));
    public static final int DECODED_INT_110 = Integer.parseInt(StringDecryptor.decryptFromFourInts(1625365816, new byte[]{}, -22732859, -486233547, 2030564762, false));
    public static final int DECODED_INT_111 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(-939936368, -169313574, new byte[]{}, 1610232566, false));
    public static final int DECODED_INT_112 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(538169468, -1607244299, new byte[]{}, -1145347696, false));
    public static final int DECODED_INT_113 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(-680352560, 420636518, new byte[]{}, 1811452141, false));
    public static final int DECODED_INT_114 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(1339935609, new byte[]{}, 256530070, false));
    public static final int DECODED_INT_115 = Integer.parseInt(StringDecryptor.decryptFromFourInts(115102617, -515161249, 243938610, -979816422, new byte[]{}, false));
    public static final int DECODED_INT_116 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(new byte[]{}, 677031256, 1040932670, false));
    public static final int DECODED_INT_117 = Integer.parseInt(StringDecryptor.decryptFromFourInts(new byte[]{}, -1681211888, -1907756507, -923859443, -1175465592, false));
    public static final int DECODED_INT_118 = Integer.parseInt(StringDecryptor.decryptFromFourInts(1591036615, 1370811421, -443210836, new byte[]{}, 2052059394, false));
    public static final int DECODED_INT_119 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(241783339, 75695360, new byte[]{}, -649246484, false));
    public static final int DECODED_INT_120 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(new byte[]{}, -1921306315, -1182694621, false));
    public static final int DECODED_INT_121 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(1043107158, -1538033603, new byte[]{}, 2139283072, false));
    public static final int DECODED_INT_122 = Integer.parseInt(StringDecryptor.decryptFromFourInts(-1937537428, 1983682800, -623300993, new byte[]{}, 1154844769, false));
    public static final int DECODED_INT_123 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(-1087656028, 107201908, new byte[]{}, false));
    public static final int DECODED_INT_124 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(2049992834, 123975704, -209443324, new byte[]{}, false));
    public static final int DECODED_INT_125 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(172226465, new byte[]{}, 1076925506, 2076638428, false));
    public static final int DECODED_INT_126 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(-749736446, -55356585, 1476596696, new byte[]{}, false));
    public static final int DECODED_INT_127 = Integer.parseInt(StringDecryptor.decryptFromFourInts(-1986137475, 1365242789, new byte[]{}, -644366292, 2145051578, false));
    public static final int DECODED_INT_128 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(-1240967188, new byte[]{}, -881158598, false));
    public static final int DECODED_INT_129 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(-920873937, 1975993864, new byte[]{}, -1425743879, false));
    public static final int DECODED_INT_130 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(2056723616, new byte[]{}, -488535339, -1922964784, false));
    public static final int DECODED_INT_131 = Integer.parseInt(StringDecryptor.decryptFromFourInts(-813390736, -2139743391, -787726972, -1685756868, new byte[]{}, false));
    public static final int DECODED_INT_132 = Integer.parseInt(StringDecryptor.decryptFromFourInts(-505343251, new byte[]{}, -977414894, 982446563, -1031794483, false));
    public static final int DECODED_INT_133 = Integer.parseInt(StringDecryptor.decryptFromFourInts(1793298140, 748293359, -108355467, new byte[]{}, -1170957183, false));
    public static final int DECODED_INT_134 = Integer.parseInt(StringDecryptor.decryptFromFourInts(-403305608, new byte[]{}, -510103758, 748427704, 1832058519, false));
    public static final int DECODED_INT_135 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(874028823, new byte[]{}, -440011693, 462162915, false));
    public static final int DECODED_INT_136 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(-2131501996, -1293646753, new byte[]{}, -410804977, false));
    public static final int DECODED_INT_137 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(838251267, new byte[]{}, -1738798447, 99869213, false));
    public static final int DECODED_INT_138 = Integer.parseInt(StringDecryptor.decryptFromFourInts(1305705106, 14824136, new byte[]{}, 1484121126, 1293104039, false));
    public static final int DECODED_INT_139 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(1079117936, new byte[]{}, -816042378, -2090789233, false));
    public static final int DECODED_INT_140 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(new byte[]{}, 623453558, 1703322025, -1765623081, false));
    public static final int DECODED_INT_141 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(new byte[]{}, 1385965578, -1261423451, 499501654, false));
    public static final int DECODED_INT_142 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(-97767434, -2082178448, new byte[]{}, 1208137878, false));
    public static final int DECODED_INT_143 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(-2143894860, 1001440558, 405309060, new byte[]{}, false));
    public static final int DECODED_INT_144 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(new byte[]{}, -931890438, -2011386691, -78759205, false));
    public static final int DECODED_INT_145 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(-1617189999, 276622285, new byte[]{}, false));
    public static final int DECODED_INT_146 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(-446745136, new byte[]{}, -761805325, -1466173450, false));
    public static final int DECODED_INT_147 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(-1326461264, new byte[]{}, 243842166, 1857797930, false));
    public static final int DECODED_INT_148 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(new byte[]{}, -641347970, -1055455307, false));
    public static final int DECODED_INT_149 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(-1592787263, new byte[]{}, 1261267003, false));
    public static final int DECODED_INT_150 = Integer.parseInt(StringDecryptor.decryptFromFourInts(-428682511, -558238075, -114317917, -1708816299, new byte[]{}, false));
    public static final int DECODED_INT_151 = Integer.parseInt(StringDecryptor.decryptFromFourInts(-2013598550, -987051545, 2075625985, new byte[]{}, -381511987, false));
    public static final int DECODED_INT_152 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(1280864353, 2098840851, new byte[]{}, 1729117431, false));
    public static final int DECODED_INT_153 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(new byte[]{}, 1093501088, 1759138861, false));
    public static final int DECODED_INT_154 = Integer.parseInt(StringDecryptor.decryptFromFourInts(new byte[]{}, -1786574734, 1035256706, -494804511, -1191915758, false));
    public static final int DECODED_INT_155 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(-2140173925, 740180621, new byte[]{}, false));
    public static final int DECODED_INT_156 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(753632732, -716540136, new byte[]{}, false));
    public static final int DECODED_INT_157 = Integer.parseInt(StringDecryptor.decryptFromFourInts(1194358146, 1826455531, new byte[]{}, -1944723813, -1591913297, false));
    public static final int DECODED_INT_158 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(-1250703143, 1537113795, new byte[]{}, -1721843781, false));
    public static final int DECODED_INT_159 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(912515094, 1014401750, new byte[]{}, false));
    public static final int DECODED_INT_160 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(new byte[]{}, 347600059, 834968579, false));
    public static final int DECODED_INT_161 = Integer.parseInt(StringDecryptor.decryptFromFourInts(446780257, -781632975, new byte[]{}, 291354169, -300625249, false));
    public static final int DECODED_INT_162 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(new byte[]{}, 1337885386, -1424677621, false));
    public static final int DECODED_INT_163 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(new byte[]{}, 1214788261, 1323405675, false));
    public static final int DECODED_INT_164 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(new byte[]{}, -5596907, -67147229, false));
    public static final int DECODED_INT_165 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(521101861, 432938257, new byte[]{}, false));
    public static final int DECODED_INT_166 = Integer.parseInt(StringDecryptor.decryptFromFourInts(-264556187, new byte[]{}, 323479606, -405851537, 330735742, false));
    public static final int DECODED_INT_167 = Integer.parseInt(StringDecryptor.decryptFromFourInts(1460681195, new byte[]{}, 1837463785, -2137885391, 927838890, false));
    public static final int DECODED_INT_168 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(new byte[]{}, -1712964446, -1899337606, false));
    public static final int DECODED_INT_169 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(new byte[]{}, -592950280, -1291570139, false));
    public static final int DECODED_INT_170 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(674173010, 298037424, 1417031996, new byte[]{}, false));
    public static final int DECODED_INT_171 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(new byte[]{}, -1844953748, 2099259653, 1325578472, false));
    public static final int DECODED_INT_172 = Integer.parseInt(StringDecryptor.decryptFromFourInts(-468608516, 1185174307, -84984878, new byte[]{}, -896802718, false));
    public static final int DECODED_INT_173 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(-228308476, -1890003384, 1101534530, new byte[]{}, false));
    public static final int DECODED_INT_174 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(-1286224422, 596263311, new byte[]{}, false));
    public static final int DECODED_INT_175 = Integer.parseInt(StringDecryptor.decryptFromFourInts(-1390242378, 2020111496, new byte[]{}, 2001317575, -1800121732, false));
    public static final int DECODED_INT_176 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(new byte[]{}, -1906703771, -235443746, false));
    public static final int DECODED_INT_177 = Integer.parseInt(StringDecryptor.decryptFromFourInts(906877461, 1233908461, new byte[]{}, 381543156, 993108010, false));
    public static final int DECODED_INT_178 = Integer.parseInt(StringDecryptor.decryptFromFourInts(-1981567792, -499853930, new byte[]{}, 310745911, 1853015271, false));
    public static final int DECODED_INT_179 = Integer.parseInt(StringDecryptor.decryptFromFourInts(-1801041784, 2091639201, 1140495532, 481387644, new byte[]{}, false));
    public static final int DECODED_INT_180 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(-1013729531, 872917393, -756756631, new byte[]{}, false));
    public static final int DECODED_INT_181 = Integer.parseInt(StringDecryptor.decryptFromFourInts(1279273744, -1936581165, 1289467273, -560444580, new byte[]{}, false));
    public static final int DECODED_INT_182 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(-641377410, 2134825068, new byte[]{}, 1292960373, false));
    public static final int DECODED_INT_183 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(-1619554032, new byte[]{}, 1163837068, 1988354406, false));
    public static final int DECODED_INT_184 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(new byte[]{}, 1225347712, -384895511, false));
    public static final int DECODED_INT_185 = Integer.parseInt(StringDecryptor.decryptFromFourInts(new byte[]{}, 628131914, 1206837934, -1365555547, 1756813102, false));
    public static final int DECODED_INT_186 = Integer.parseInt(StringDecryptor.decryptFromFourInts(1289705268, new byte[]{}, -85648377, 257747556, -603669446, false));
    public static final int DECODED_INT_187 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(-1560874426, new byte[]{}, -901300763, false));
    public static final int DECODED_INT_188 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(1351339440, -256753889, new byte[]{}, false));
    public static final int DECODED_INT_189 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(-1885145930, new byte[]{}, 1913121821, false));
    public static final int DECODED_INT_190 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(new byte[]{}, 361455918, -677090461, 786476558, false));
    public static final int DECODED_INT_191 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(1098055832, 1106510828, -38908723, new byte[]{}, false));
    public static final int DECODED_INT_192 = Integer.parseInt(StringDecryptor.decryptFromFourInts(-641382368, new byte[]{}, -1663314589, -1754722557, -1221854287, false));
    public static final int DECODED_INT_193 = Integer.parseInt(StringDecryptor.decryptFromFourInts(new byte[]{}, -1854738494, -244602404, 1051261691, 2003918332, false));
    public static final int DECODED_INT_194 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(new byte[]{}, -291641145, -1458063816, -1017805153, false));
    public static final int DECODED_INT_195 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(new byte[]{}, 619182271, 1632588418, false));
    public static final int DECODED_INT_196 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(1049071397, 1136642099, new byte[]{}, false));
    public static final int DECODED_INT_197 = Integer.parseInt(StringDecryptor.decryptFromThreeInts(new byte[]{}, 1059403507, 1997575645, -1252098306, false));
    public static final int DECODED_INT_198 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(-263853789, -1608554226, new byte[]{}, false));
    public static final int DECODED_INT_199 = Integer.parseInt(StringDecryptor.decryptFromFourInts(1782229175, -298197371, 1997975339, -1432090199, new byte[]{}, false));
    /**
     * Last of the two hundred parsed fields. Static initializers run in textual order, so an
     * exception in any earlier field stops initialization before this one is reached. After that,
     * none of these fields can be read. The literal-valued constants below are compile-time
     * constants, so reading them from another class does not run this initialization at all.
     */
    public static final int DECODED_INT_200 = Integer.parseInt(StringDecryptor.decryptFromTwoInts(769137798, new byte[]{}, -1882051198, false));

    /** MultiDex.install(Context): the Application installs its secondary dex files at start. */
    public static final int INIT_ACTION = 952434161;
    /** String.getBytes(): the token store reads the bytes of a token. */
    public static final int TOKEN_READ_CODE = 952434162;
    /** Base64.decode(byte[], int): the token store decodes a token. */
    public static final int TOKEN_DECODE_CODE = 952434164;

    // Invokes the operation selected by id on the target with the given arguments; returns its result or null.
    @SuppressWarnings("unchecked")
    public static Object dispatch(final Object object, final int selector, final Object[] args) throws Throwable {
        // The selector is compared against literal case values only. A value with no case falls to
        // default and yields null, the same result a void call gives, so the return value alone
        // cannot tell an unknown selector from a completed void call.
        switch (selector) {
            // Void call. The receiver must be an HttpPost, or the cast throws ClassCastException.
            // A null args[0] passes the reference cast unchanged. break then leads to the trailing
            // return null.
            case 952433967: {
                ((HttpPost)object).setEntity((HttpEntity)args[0]);
                break;
            }
            case 952433968: {
                // Returns the HttpResponse from execute. IOException and ClientProtocolException
                // thrown by the request propagate unchanged through the throws Throwable clause,
                // so the caller sees the original exception type.
                return ((HttpClient)object).execute((HttpUriRequest)args[0]);
            }
            case 952433969: {
                // The returned StatusLine is meant to be passed back as the receiver of selector
                // 952433970 to read the numeric status.
                return ((HttpResponse)object).getStatusLine();
            }
            case 952433970: {
                // getStatusCode returns a primitive int, which is autoboxed on return. A 200
                // status comes back as an Integer. Because 200 lies outside the guaranteed Integer
                // cache of -128 to 127, compare it with equals or after unboxing, not with ==.
                return ((StatusLine)object).getStatusCode();
            }
            case 952433971: {
                // The raw ResponseHandler type makes the cast unchecked, which the method-level
                // @SuppressWarnings covers. Whatever handleResponse returns, including null, is
                // passed back as is.
                return ((ResponseHandler)object).handleResponse((HttpResponse)args[0]);
            }
            // (int)args[0] on an Object first casts to Integer and then unboxes. An Integer works;
            // a Long, Short or Byte throws ClassCastException, and null throws
            // NullPointerException. The same holds for every primitive cast in this switch.
            case 952433972: {
                ((RelativeLayout)object).setBackgroundColor((int)args[0]);
                break;
            }
            // args[0] is a bit mask of WindowManager.LayoutParams flags. Only the bits set in it
            // are cleared, and all other window flags keep their values.
            case 952433973: {
                ((Window)object).clearFlags((int)args[0]);
                break;
            }
            // The int combines a soft-input state value with an adjust value, for example a
            // SOFT_INPUT_STATE_* constant ORed with a SOFT_INPUT_ADJUST_* constant, and replaces
            // the window's current mode.
            case 952433974: {
                ((Window)object).setSoftInputMode((int)args[0]);
                break;
            }
            // The receiver expression is cast before args[0]. Java evaluates the call target
            // first, so when both are wrong, the ClassCastException reports the receiver's type.
            case 952433975: {
                ((MPWebView)object).setOnTouchListener((View.OnTouchListener)args[0]);
                break;
            }
            // args[0] must implement View.OnLongClickListener. A null passes the cast, and the
            // result is left to MPWebView's own handling.
            case 952433976: {
                ((MPWebView)object).setOnLongClickListener((View.OnLongClickListener)args[0]);
                break;
            }
            // Static call, so the receiver is ignored and may be null. The setting applies to
            // every WebView in the app process, not to one instance. On platform levels below 19,
            // the method does not exist and the call fails with NoSuchMethodError.
            case 952433977: {
                WebView.setWebContentsDebuggingEnabled((boolean)args[0]);
                break;
            }
            // (long)args[1] needs a boxed Long. An Integer such as 5000 throws ClassCastException
            // here, even though int widens to long in ordinary Java, because the cast starts from
            // Object. args[0] is an AlarmManager type constant such as RTC or ELAPSED_REALTIME.
            case 952433978: {
                ((AlarmManager)object).set((int)args[0], (long)args[1], (PendingIntent)args[2]);
                break;
            }
            // System.exit starts JVM shutdown and does not return normally. The break after it
            // runs only if exit throws, for example with a SecurityException.
            case 952433979: {
                System.exit((int)args[0]);
                break;
            }
            // Static call with two String arguments. The receiver is not used, and args must hold
            // at least two elements or an ArrayIndexOutOfBoundsException is thrown before the
            // call.
            case 952433980: {
                PLog.e((String)args[0], (String)args[1]);
                break;
            }
            // inflate(resource, root, attachToRoot). When attachToRoot is true and root is
            // non-null, the returned view is root itself rather than the inflated layout. When
            // root is null, layout params from the XML root element are not applied.
            case 952433981: {
                return ((LayoutInflater)object).inflate((int)args[0], (ViewGroup)args[1], (boolean)args[2]);
            }
            // args[0] is passed without any cast, so any object, including null, becomes the tag.
            case 952433982: {
                ((View)object).setTag(args[0]);
                break;
            }
            // Returns a Cursor, or null when the provider cannot answer. The caller owns the
            // cursor and must close it through selector 952433991. The five arguments are, in
            // order, the URI, projection, selection, selection arguments and sort order.
            case 952433983: {
                return ((ContentResolver)object).query((Uri)args[0], (String[])args[1], (String)args[2], (String[])args[3], (String)args[4]);
            }
            // Reads the int in column args[0] of the current row. The cursor must first be moved
            // onto a row with selector 952433990; before that it sits before the first row.
            case 952433984: {
                return ((Cursor)object).getInt((int)args[0]);
            }
            // Column values come back as a String, or null when the column holds SQL NULL.
            case 952433985: {
                return ((Cursor)object).getString((int)args[0]);
            }
            // Returns -1 when the substring is absent. For "a/b/c" and "/", it returns 3, and
            // passing 3 + 1 = 4 to selector 952433992 yields "c".
            case 952433986: {
                return ((String)object).lastIndexOf((String)args[0]);
            }
            // The end index is exclusive: "abcdef" with 1 and 3 gives "bc". A begin greater than
            // end, or either index outside 0..length, throws StringIndexOutOfBoundsException.
            case 952433987: {
                return ((String)object).substring((int)args[0], (int)args[1]);
            }
            // append returns the same StringBuilder, so the result can be used as the receiver of
            // the next append. args[0] must be a Long, not an Integer.
            case 952433988: {
                return ((StringBuilder)object).append((long)args[0]);
            }
            // ArrayList.add always returns true, boxed as Boolean. The unchecked cast accepts any
            // ArrayList whatever its element type.
            case 952433989: {
                return ((ArrayList<Object>)object).add(args[0]);
            }
            // Returns false once the cursor has moved past the last row. A loop calls this until
            // it returns false, reading columns after each true.
            case 952433990: {
                return ((Cursor)object).moveToNext();
            }
            // After close, the cursor must not be passed to the other Cursor selectors, because
            // reads on a closed cursor throw.
            case 952433991: {
                ((Cursor)object).close();
                break;
            }
            // Keeps everything from the begin index onward: "a/b/c" with 4 yields "c". An index
            // equal to the length yields the empty String.
            case 952433992: {
                return ((String)object).substring((int)args[0]);
            }
            case 952433993: {
                return ((CommonLibHandler)object).getController();
            }
            // All five arguments are cast left to right before the call is made. An args array
            // shorter than five throws ArrayIndexOutOfBoundsException at the first missing index,
            // and actionMoveActivity is then not called.
            case 952433994: {
                ((AbstractController)object).actionMoveActivity((int)args[0], (int)args[1], (Activity)args[2], (String)args[3], (Parameters)args[4]);
                break;
            }
            // Static call that returns the current process id, boxed as an Integer. That value can
            // be fed back as args[0] of selector 952433996.
            case 952433995: {
                return android.os.Process.myPid();
            }
            // killProcess with the pid from selector 952433995 ends the calling process itself. As
            // with System.exit, code after the call is not expected to run.
            case 952433996: {
                android.os.Process.killProcess((int)args[0]);
                break;
            }
            // Intent setters return the same Intent, so the result can be reused as the receiver
            // of further Intent selectors to build one Intent step by step.
            case 952433997: {
                return ((Intent)object).setAction((String)args[0]);
            }
            // When the receiver is not an Activity, Android requires FLAG_ACTIVITY_NEW_TASK on the
            // Intent. Without it, startActivity throws AndroidRuntimeException.
            case 952433998: {
                ((Context)object).startActivity((Intent)args[0]);
                break;
            }
            // The int is View.VISIBLE (0), View.INVISIBLE (4) or View.GONE (8). Passing 4 keeps
            // the view's space in the layout, while 8 removes it from layout.
            case 952433999: {
                ((View)object).setVisibility((int)args[0]);
                break;
            }
            // args[1] is returned when the extra is missing. A missing key with default false
            // therefore yields Boolean.FALSE.
            case 952434000: {
                return ((Intent)object).getBooleanExtra((String)args[0], (boolean)args[1]);
            }
            // Returns null when no extra has that name. The caller casts the Serializable result
            // to the type that was stored.
            case 952434001: {
                return ((Intent)object).getSerializableExtra((String)args[0]);
            }
            case 952434002: {
                ((PushManager)object).setPushJsonData((Context)args[0], (String)args[1]);
                break;
            }
            // Static call, so the receiver is ignored. The result can serve as the receiver for
            // selectors 952434002, 952434004 and 952434160.
            case 952434003: {
                return PushManager.getInstance();
            }
            case 952434004: {
                ((PushManager)object).initPushServer((Context)args[0]);
                break;
            }
            // Static call taking two Integers, a String and a Context, in that order.
            case 952434005: {
                CommonLibUtil.setDefaultTabAnimation((int)args[0], (int)args[1], (String)args[2], (Context)args[3]);
                break;
            }
            // Removes every element. Any iterator obtained earlier through selector 952434010 from
            // an ArrayList then throws ConcurrentModificationException on its next call to next.
            case 952434006: {
                ((List<Object>)object).clear();
                break;
            }
            // Returns true only when the list changed, so adding an empty collection yields false.
            case 952434007: {
                return ((List<Object>)object).addAll((Collection<Object>)args[0]);
            }
            // Inserts at the index and shifts later elements right. With size 3, index 3 appends,
            // while index 4 or -1 throws IndexOutOfBoundsException.
            case 952434008: {
                ((List<Object>)object).add((int)args[0], args[1]);
                break;
            }
            // LinearLayout.HORIZONTAL is 0 and VERTICAL is 1. Any other value is stored but is not
            // one of these two layouts.
            case 952434009: {
                ((LinearLayout)object).setOrientation((int)args[0]);
                break;
            }
            // Start of the iteration protocol. Pass the result as the receiver of selector
            // 952434011, then 952434012, and repeat while the former returns true.
            case 952434010: {
                return ((List<Object>)object).iterator();
            }
            // Returns a boxed Boolean. It must be unboxed before being used as a loop condition.
            case 952434011: {
                return ((Iterator<Object>)object).hasNext();
            }
            // next throws NoSuchElementException once hasNext has returned false. On an ArrayList,
            // it throws ConcurrentModificationException if the list was changed structurally since
            // the iterator was created.
            case 952434012: {
                return ((Iterator<Object>)object).next();
            }
            // A child that already has a parent makes addView throw IllegalStateException. Remove
            // it from its old parent first.
            case 952434013: {
                ((LinearLayout)object).addView((View)args[0]);
                break;
            }
            case 952434014: {
                ((TextView)object).setLayoutParams((ViewGroup.LayoutParams)args[0]);
                break;
            }
            case 952434015: {
                ((TextView)object).setSingleLine((boolean)args[0]);
                break;
            }
            // The first argument is a TypedValue unit constant and the second the size.
            // (float)args[1] requires a Float, so a Double such as 14.0 throws ClassCastException.
            case 952434016: {
                ((TextView)object).setTextSize((int)args[0], (float)args[1]);
                break;
            }
            // Returns the number of UTF-16 code units, so a character outside the Basic
            // Multilingual Plane counts as 2.
            case 952434017: {
                return ((String)object).length();
            }
            case 952434018: {
                ((TextView)object).setGravity((int)args[0]);
                break;
            }
            // Padding values are in pixels, in the order left, top, right, bottom, and each must
            // be a boxed Integer.
            case 952434019: {
                ((TextView)object).setPadding((int)args[0], (int)args[1], (int)args[2], (int)args[3]);
                break;
            }
            case 952434020: {
                ((LinearLayout)object).setLayoutParams((ViewGroup.LayoutParams)args[0]);
                break;
            }
            // Returns the child count. Valid indexes for selector 952434022 then run from 0 to
            // that count minus 1.
            case 952434021: {
                return ((LinearLayout)object).getChildCount();
            }
            // ViewGroup.getChildAt returns null for an index outside 0..count-1 instead of
            // throwing.
            case 952434022: {
                return ((LinearLayout)object).getChildAt((int)args[0]);
            }
            // Accepts "#RRGGBB" or "#AARRGGBB", and a few named colors. "#FF0000" yields
            // 0xFFFF0000, because a missing alpha is filled with FF. An unknown format throws
            // IllegalArgumentException.
            case 952434023: {
                return Color.parseColor((String)args[0]);
            }
            // Takes a packed ARGB int, such as one returned by selector 952434023, not a color
            // resource id.
            case 952434024: {
                ((TextView)object).setTextColor((int)args[0]);
                break;
            }
            // The style is a Typeface constant such as Typeface.BOLD (1). A null Typeface argument
            // is allowed by the cast.
            case 952434025: {
                ((TextView)object).setTypeface((Typeface)args[0], (int)args[1]);
                break;
            }
            // First of a chain: Activity to WindowManager here, then Display through selector
            // 952434027, then pixel width through selector 952434028.
            case 952434026: {
                return ((Activity)object).getWindowManager();
            }
            case 952434027: {
                return ((WindowManager)object).getDefaultDisplay();
            }
            // Display.getWidth reports the width in pixels of the display area available to the
            // app.
            case 952434028: {
                return ((Display)object).getWidth();
            }
            case 952434029: {
                ((Paint)object).setColor((int)args[0]);
                break;
            }
            // (float)args[0] needs a Float. With Paint, a stroke width of 0 draws a one-pixel
            // hairline regardless of scale.
            case 952434030: {
                ((Paint)object).setStrokeWidth((float)args[0]);
                break;
            }
            // Throws IndexOutOfBoundsException for an index outside 0..size-1, unlike getChildAt,
            // which returns null.
            case 952434031: {
                return ((List<Object>)object).get((int)args[0]);
            }
            // On multi-touch events the action also carries the pointer index in its high bits.
            // Plain compare values are ACTION_DOWN 0, ACTION_UP 1 and ACTION_MOVE 2.
            case 952434032: {
                return ((MotionEvent)object).getAction();
            }
            // Returns a boxed Float in view-local pixels. It cannot be passed directly to selector
            // 952434034, which requires an Integer.
            case 952434033: {
                return ((MotionEvent)object).getY();
            }
            // Math.abs of Integer.MIN_VALUE overflows and returns -2147483648 unchanged, so the
            // result is not always non-negative.
            case 952434034: {
                return Math.abs((int)args[0]);
            }
            // Boxed Integer size of the list, which serves as the upper bound for the index passed
            // to selector 952434031.
            case 952434035: {
                return ((List<Object>)object).size();
            }
            case 952434036: {
                return ((Resources)object).getDisplayMetrics();
            }
            // Packs a size and a mode (MeasureSpec.EXACTLY, AT_MOST or UNSPECIFIED) into one int.
            // The result is meant for selector 952434038.
            case 952434037: {
                return View.MeasureSpec.makeMeasureSpec((int)args[0], (int)args[1]);
            }
            // Must run before selector 952434039. Measured sizes are only meaningful after a
            // measure pass, and a view that was never measured reports 0.
            case 952434038: {
                ((View)object).measure((int)args[0], (int)args[1]);
                break;
            }
            // Reads the height from the most recent measure pass, not the laid-out height on
            // screen.
            case 952434039: {
                return ((View)object).getMeasuredHeight();
            }
            // Queues the Runnable on the handler's looper thread and returns at once. A false
            // result means the message queue is exiting and the Runnable will not run.
            case 952434040: {
                return ((Handler)object).post((Runnable)args[0]);
            }
            case 952434041: {
                return ((Intent)object).setClass((Context)args[0], (Class<?>)args[1]);
            }
            case 952434042: {
                return ((Intent)object).putExtra((String)args[0], (Bundle)args[1]);
            }
            // Builds and shows the dialog in one step, and returns the created AlertDialog for
            // later dismissal.
            case 952434043: {
                return ((AlertDialog.Builder)object).show();
            }
            // Returns the service as a plain Object, or null for an unknown name. For
            // Context.VIBRATOR_SERVICE, the result is the receiver expected by selector 952434045.
            case 952434044: {
                return ((Activity)object).getSystemService((String)args[0]);
            }
            // args[0] is the duration in milliseconds and must be a Long, so an Integer 500 throws
            // ClassCastException. The app also needs the VIBRATE permission.
            case 952434045: {
                ((Vibrator)object).vibrate((long)args[0]);
                break;
            }
            // Formats the int as unsigned hexadecimal: 255 gives "ff" and -1 gives "ffffffff".
            case 952434046: {
                return Integer.toHexString((int)args[0]);
            }
            // Parses in the given radix: "ff" with 16 gives 255. "ffffffff" with 16 throws
            // NumberFormatException, because 4294967295 exceeds int range, so selector 952434046's
            // output for negative ints does not round-trip through here.
            case 952434047: {
                return Integer.parseInt((String)args[0], (int)args[1]);
            }
            case 952434048: {
                ((EditText)object).setText((CharSequence)args[0]);
                break;
            }
            case 952434049: {
                ((Controller)object).actionHistoryBack((Parameters)args[0], (String)args[1]);
                break;
            }
            // Returns null when the file cannot be decoded. The Options argument may be null, in
            // which case defaults are used.
            case 952434050: {
                return BitmapFactory.decodeFile((String)args[0], (BitmapFactory.Options)args[1]);
            }
            case 952434051: {
                ((Paint)object).setStyle((Paint.Style)args[0]);
                break;
            }
            // The two floats are the corner radii on x and y and must be boxed Floats. The Paint's
            // style, set through selector 952434051, decides between fill and outline.
            case 952434052: {
                ((Canvas)object).drawRoundRect((RectF)args[0], (float)args[1], (float)args[2], (Paint)args[3]);
                break;
            }
            case 952434053: {
                ((Button)object).setOnClickListener((View.OnClickListener)args[0]);
                break;
            }
            // The delay is in milliseconds and must be a Long. It is measured on the uptime clock,
            // which does not advance during deep sleep.
            case 952434054: {
                return ((Handler)object).postDelayed((Runnable)args[0], (long)args[1]);
            }
            // Intent.setType clears any data URI set earlier, and setData clears the type. Use
            // selector 952434087 when both are needed.
            case 952434055: {
                return ((Intent)object).setType((String)args[0]);
            }
            case 952434056: {
                return ((Intent)object).setPackage((String)args[0]);
            }
            case 952434057: {
                return ((DatePickerDialog)object).getDatePicker();
            }
            // Must be called on the picker from selector 952434057 before selector 952434059 shows
            // the dialog, so the first layout uses the chosen mode.
            case 952434058: {
                ((DatePicker)object).setCalendarViewShown((boolean)args[0]);
                break;
            }
            case 952434059: {
                ((DatePickerDialog)object).show();
                break;
            }
            // Accepts nulls: two nulls compare equal, and one null against a non-null is false.
            // Otherwise the characters are compared.
            case 952434060: {
                return TextUtils.equals((CharSequence)args[0], (CharSequence)args[1]);
            }
            // Uri.parse does not validate its input, so a malformed String still yields a Uri
            // object, and errors show up only when the Uri is used.
            case 952434061: {
                return Uri.parse((String)args[0]);
            }
            case 952434062: {
                return ((Intent)object).setData((Uri)args[0]);
            }
            case 952434063: {
                ((AbstractActivity)object).startActivity((Intent)args[0]);
                break;
            }
            // Returns null when shared storage is unavailable. Check the result before using it as
            // a File receiver.
            case 952434064: {
                return ((AbstractActivity)object).getExternalFilesDir((String)args[0]);
            }
            // The snapshot path enables the drawing cache, builds it, reads the measured size,
            // creates a bitmap of that size through selector 952434069, and draws the WebView into
            // a canvas through selector 952434072.
            case 952434065: {
                ((WebView)object).setDrawingCacheEnabled((boolean)args[0]);
                break;
            }
            case 952434066: {
                ((WebView)object).buildDrawingCache((boolean)args[0]);
                break;
            }
            case 952434067: {
                return ((WebView)object).getMeasuredWidth();
            }
            case 952434068: {
                return ((WebView)object).getMeasuredHeight();
            }
            // Width and height must both be greater than 0, or createBitmap throws
            // IllegalArgumentException. A WebView that was not measured reports 0 and would fail
            // here.
            case 952434069: {
                return Bitmap.createBitmap((int)args[0], (int)args[1], (Bitmap.Config)args[2]);
            }
            // Fills the whole canvas with one ARGB color, replacing earlier pixels, so it belongs
            // before any drawBitmap or draw step.
            case 952434070: {
                ((Canvas)object).drawColor((int)args[0]);
                break;
            }
            case 952434071: {
                ((Canvas)object).drawBitmap((Bitmap)args[0], (float)args[1], (float)args[2], (Paint)args[3]);
                break;
            }
            case 952434072: {
                ((WebView)object).draw((Canvas)args[0]);
                break;
            }
            // Check this before selector 952434074, because mkdirs also returns false when the
            // directory already exists.
            case 952434073: {
                return ((File)object).isDirectory();
            }
            // Returns true only if it created the directory. It returns false both on failure and
            // when the path already existed as a directory.
            case 952434074: {
                return ((File)object).mkdirs();
            }
            // Mode 0 is Context.MODE_PRIVATE. Repeated calls with the same name return the same
            // preferences file.
            case 952434075: {
                return ((AbstractActivity)object).getSharedPreferences((String)args[0], (int)args[1]);
            }
            // Returns args[1] when the key is absent. If the key holds a non-String value,
            // getString throws ClassCastException.
            case 952434076: {
                return ((SharedPreferences)object).getString((String)args[0], (String)args[1]);
            }
            case 952434077: {
                ((UnsupportedEncodingException)object).printStackTrace();
                break;
            }
            // A requestCode of 0 or more is needed for the result to come back to
            // onActivityResult.
            case 952434078: {
                ((AbstractActivity)object).startActivityForResult((Intent)args[0], (int)args[1]);
                break;
            }
            // Compare the result with Environment.MEDIA_MOUNTED before using the directory from
            // selector 952434080.
            case 952434079: {
                return Environment.getExternalStorageState();
            }
            case 952434080: {
                return Environment.getExternalStorageDirectory();
            }
            case 952434081: {
                return ((File)object).getAbsolutePath();
            }
            // Returns null, not an empty array, when the File is not a directory or an I/O error
            // occurs.
            case 952434082: {
                return ((File)object).listFiles();
            }
            // The argument is a regular expression and trailing empty strings are dropped:
            // "a,b,,".split(",") gives ["a", "b"], while split(".") on "a.b" gives an empty array
            // because "." matches every character.
            case 952434083: {
                return ((String)object).split((String)args[0]);
            }
            // matches tests the whole String against the regex: "abc".matches("b") is false, while
            // "abc".matches(".*b.*") is true.
            case 952434084: {
                return ((String)object).matches((String)args[0]);
            }
            case 952434085: {
                return ((Intent)object).addCategory((String)args[0]);
            }
            case 952434086: {
                return Uri.fromFile((File)args[0]);
            }
            // Sets data and type together without either clearing the other, unlike selectors
            // 952434055 and 952434062.
            case 952434087: {
                return ((Intent)object).setDataAndType((Uri)args[0], (String)args[1]);
            }
            // The five arguments are context, title, message, indeterminate and cancelable. The
            // returned dialog is already showing.
            case 952434088: {
                return ProgressDialog.show((Context)args[0], (CharSequence)args[1], (CharSequence)args[2], (boolean)args[3], (boolean)args[4]);
            }
            case 952434089: {
                return ((CommonLibHandler)object).getApplicationContext();
            }
            case 952434090: {
                return Utils.getDynamicID((Context)args[0], (String)args[1], (String)args[2]);
            }
            case 952434091: {
                ((ProgressDialog)object).setContentView((int)args[0]);
                break;
            }
            // Returns the dialog's Window, which serves as the receiver for selector 952434093.
            case 952434092: {
                return ((ProgressDialog)object).getWindow();
            }
            case 952434093: {
                ((Window)object).setBackgroundDrawable((Drawable)args[0]);
                break;
            }
            case 952434094: {
                ((ProgressDialog)object).show();
                break;
            }
            case 952434095: {
                ((ProgressDialog)object).dismiss();
                break;
            }
            // The type is an Environment.DIRECTORY_* name. The returned directory may not exist
            // yet, so check it with selector 952434097.
            case 952434096: {
                return Environment.getExternalStoragePublicDirectory((String)args[0]);
            }
            case 952434097: {
                return ((File)object).exists();
            }
            case 952434098: {
                return CommonLibUtil.getVariable((String)args[0]);
            }
            case 952434099: {
                return ((AbstractActivity)object).getPackageManager();
            }
            case 952434100: {
                ((PackageManager.NameNotFoundException)object).printStackTrace();
                break;
            }
            case 952434101: {
                return CommonLibUtil.isAvailableNetwork();
            }
            // Decimal text of the int: 42 gives "42" and -7 gives "-7".
            case 952434102: {
                return String.valueOf((int)args[0]);
            }
            // The id must be a string resource id, or getString throws
            // Resources.NotFoundException.
            case 952434103: {
                return ((AbstractActivity)object).getString((int)args[0]);
            }
            case 952434104: {
                return ((ImageView)object).getTag();
            }
            case 952434105: {
                ((CheckBox)object).setVisibility((int)args[0]);
                break;
            }
            case 952434106: {
                ((CheckBox)object).setFocusable((boolean)args[0]);
                break;
            }
            case 952434107: {
                ((CheckBox)object).setOnClickListener((View.OnClickListener)args[0]);
                break;
            }
            case 952434108: {
                ((ImageView)object).setTag(args[0]);
                break;
            }
            case 952434109: {
                ((CheckBox)object).setTag(args[0]);
                break;
            }
            case 952434110: {
                ((CheckBox)object).setChecked((boolean)args[0]);
                break;
            }
            case 952434111: {
                ((ImageLoader)object).DisplayImage((String)args[0], (Activity)args[1], (ImageView)args[2]);
                break;
            }
            case 952434112: {
                ((View)object).clearFocus();
                break;
            }
            case 952434113: {
                return ((View)object).hasFocus();
            }
            // Returns false when the view cannot take focus, for example after selector 952434106
            // set focusable to false.
            case 952434114: {
                return ((View)object).requestFocus();
            }
            // Returns a list of at most args[0] entries. From API 21 it lists only the caller's
            // own tasks; a task's ComponentName can then go through selector 952434116.
            case 952434115: {
                return ((ActivityManager)object).getRunningTasks((int)args[0]);
            }
            case 952434116: {
                return ((ComponentName)object).getPackageName();
            }
            case 952434117: {
                return ((Context)object).getApplicationInfo();
            }
            case 952434118: {
                return HttpPacketManager.getInstance();
            }
            // args[3] and args[4] are passed as plain Objects without a cast, so any value,
            // including null, is accepted.
            case 952434119: {
                return ((HttpPacketManager)object).putPacketInfo((String)args[0], (NetReqOptions)args[1], (String)args[2], args[3], args[4]);
            }
            case 952434120: {
                return ((CommonLibHandler)object).getSelectedNetInfo((String)args[0]);
            }
            // Throwable.toString gives the class name, followed by ": " and the message when the
            // message is non-null.
            case 952434121: {
                return ((Exception)object).toString();
            }
            case 952434122: {
                return ((HttpPacketManager)object).getCallerObject((int)args[0]);
            }
            case 952434123: {
                return ((HttpPacketManager)object).getCallBackFunctionName((int)args[0]);
            }
            case 952434124: {
                return ((HttpPacketManager)object).getNetworkOptions((int)args[0]);
            }
            case 952434125: {
                ((HttpPacketManager)object).removeProgressDialog((int)args[0]);
                break;
            }
            // Lexicographic compare returning a difference: "a" against "b" gives -1, and "ab"
            // against "abc" gives -1 from the length difference. 0 means equal.
            case 952434126: {
                return ((String)object).compareTo((String)args[0]);
            }
            // String.toString returns the same String instance.
            case 952434127: {
                return ((String)object).toString();
            }
            case 952434128: {
                ((HttpPacketManager)object).removeAllProgressDialog();
                break;
            }
            // Returns a boxed Integer. "007" gives 7, while "7.0" throws NumberFormatException.
            case 952434129: {
                return Integer.valueOf((String)args[0]);
            }
            case 952434130: {
                return ((HttpPacketManager)object).removePacketInfo((int)args[0]);
            }
            case 952434131: {
                return ((HttpPacketManager)object).getTrCode((int)args[0]);
            }
            case 952434132: {
                ((HttpPacketManager)object).clearAllPacketInfo();
                break;
            }
            case 952434133: {
                ((WebServer)object).startThread();
                break;
            }
            case 952434134: {
                ((WebServer)object).stopThread();
                break;
            }
            case 952434135: {
                return ((WizsignException)object).getMessage();
            }
            case 952434136: {
                return ((MapView)object).getController();
            }
            // Throws NumberFormatException for text that is not a number, and NullPointerException
            // for null.
            case 952434137: {
                return Double.parseDouble((String)args[0]);
            }
            // GeoPoint holds latitude and longitude as int microdegrees, so a degree value from
            // selector 952434137 is multiplied by 1,000,000 first: 37.5 becomes 37500000.
            case 952434138: {
                ((MapController)object).animateTo((GeoPoint)args[0]);
                break;
            }
            // Returns the zoom level actually set, which can differ from args[0] when the request
            // lies outside the map's supported range.
            case 952434139: {
                return ((MapController)object).setZoom((int)args[0]);
            }
            case 952434140: {
                ((MapView)object).addView((View)args[0], (ViewGroup.LayoutParams)args[1]);
                break;
            }
            // Four arguments in the order Context, String, connection listener, String. Both
            // listener types are nested in MDMAPI.
            case 952434141: {
                ((MDMAPI)object).RS_MDM_Init((Context)args[0], (String)args[1], (MDMAPI.MGuardConnectionListener)args[2], (String)args[3]);
                break;
            }
            case 952434142: {
                ((MDMAPI)object).RS_MDM_LoginOffice((MDMAPI.MGuardCallbackListener)args[0]);
                break;
            }
            // printStackTrace only logs. The thread's interrupt flag, cleared when the exception
            // was thrown, stays cleared.
            case 952434143: {
                ((InterruptedException)object).printStackTrace();
                break;
            }
            case 952434144: {
                ((MDMAPI)object).RS_MDM_LogoutOffice((MDMAPI.MGuardCallbackListener)args[0]);
                break;
            }
            case 952434145: {
                ((MDMAPI)object).RS_MDM_CheckAgent((Context)args[0], (MDMAPI.MGuardCallbackListener)args[1]);
                break;
            }
            case 952434146: {
                ((MDMAPI)object).RS_MDM_GetDeviceUserInfo((MDMAPI.MGuardCallbackListener)args[0]);
                break;
            }
            case 952434147: {
                ((MDMAPI)object).RS_MDM_InstallAgent((Activity)args[0], (MDMAPI.FileDownloadProgressListener)args[1]);
                break;
            }
            // Returns null when no network is active, so check it before using the result as the
            // receiver of selector 952434149.
            case 952434148: {
                return ((ConnectivityManager)object).getActiveNetworkInfo();
            }
            // The result is a ConnectivityManager type constant, for example TYPE_MOBILE (0) or
            // TYPE_WIFI (1).
            case 952434149: {
                return ((NetworkInfo)object).getType();
            }
            case 952434150: {
                ((MDMAPI)object).RS_MDM_Release((Context)args[0]);
                break;
            }
            case 952434151: {
                return ((MasAuth)object).start((Context)args[0], (ICoreMasListener)args[1]);
            }
            case 952434152: {
                ((Activity)object).startActivityForResult((Intent)args[0], (int)args[1]);
                break;
            }
            case 952434153: {
                return CommonUtil.checkRooting((Context)args[0], (boolean)args[1], (String[])args[2]);
            }
            case 952434154: {
                return ((MalformedURLException)object).getMessage();
            }
            // Builds a Message whose target is this handler, with what set to args[0] and obj set
            // to args[1]. It is meant for selector 952434156.
            case 952434155: {
                return ((Handler)object).obtainMessage((int)args[0], args[1]);
            }
            // Returns false when the looper is quitting, in which case the message is dropped.
            case 952434156: {
                return ((Handler)object).sendMessage((Message)args[0]);
            }
            // Throwable.getLocalizedMessage returns getMessage unless a subclass overrides it, so
            // this usually matches selector 952434154.
            case 952434157: {
                return ((MalformedURLException)object).getLocalizedMessage();
            }
            case 952434158: {
                return ((IOException)object).getMessage();
            }
            case 952434159: {
                return ((IOException)object).getLocalizedMessage();
            }
            case 952434160: {
                return ((PushManager)object).getCurrentCallback((Context)args[0]);
            }
            // Static call, so the receiver is ignored. On runtimes with built-in multidex support,
            // MultiDex.install does not load anything itself. Classes from secondary dex files
            // must not be touched before it returns.
            case 952434161: {
                MultiDex.install((Context)args[0]);
                break;
            }
            // Uses the platform default charset, which is UTF-8 on Android, so "é" becomes 2
            // bytes.
            case 952434162: {
                return ((String)object).getBytes();
            }
            // Every 3 input bytes become 4 output characters, padded with "=", so 4 bytes encode
            // to 8 characters. With the DEFAULT flag (0), line breaks are added, while NO_WRAP (2)
            // suppresses them.
            case 952434163: {
                return Base64.encode((byte[])args[0], (int)args[1]);
            }
            // Throws IllegalArgumentException when the input has bad padding or characters outside
            // the chosen alphabet.
            case 952434164: {
                return Base64.decode((byte[])args[0], (int)args[1]);
            }
            case 952434165: {
                return Base64.decode((String)args[0], (int)args[1]);
            }
            // Returns a value from 0 up to but excluding args[0]: 10 gives 0 through 9. A bound of
            // 0 or less throws IllegalArgumentException.
            case 952434166: {
                return ((Random)object).nextInt((int)args[0]);
            }
            // Unknown selectors end here without touching the receiver or args, so they never
            // throw.
            default:
                return null;
        }
        // Shared exit for every void case that breaks. Cases with a value return from inside their
        // own block and never reach this line.
        return null;
    }

    /**
     * Same parameters as dispatch, but it returns null for every input and reads none of its
     * arguments, so any selector yields null and no cast or lookup takes place.
     */
    public static Object dispatchFallback(final Object object, final int selector, final Object[] args) throws Throwable {
        return null;
    }
}

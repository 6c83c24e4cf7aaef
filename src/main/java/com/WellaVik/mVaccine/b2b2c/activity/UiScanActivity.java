/*
 * Full-screen scan activity that reads its options from the launching Intent, sets up the scan
 * engine and hosts one of three fragments. onCreate sets the window and layout, clears the stored
 * list, copies the extras into public fields and calls initScanState, which pushes options into
 * SmartMedic and Global and may bind the IMvcIsolService. It exits with result 1000 when the
 * native engine is not loaded, when CommonUtil.isRunFromUiScanActivity is set, or when neither
 * hasResult nor hasPendingItems is set. Otherwise it shows the scanning screen, and setFragment
 * later switches screens.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.WellaVik.mVaccine.b2b2c.IMvcIsolService;
import com.WellaVik.mVaccine.b2b2c.fragment.UiScanFinishFragment;
import com.WellaVik.mVaccine.b2b2c.fragment.UiScanResultFragment;
import com.WellaVik.mVaccine.b2b2c.fragment.UiScanningFragment;
import com.WellaVik.mVaccine.b2b2c.util.BannerConstants;
import com.WellaVik.mVaccine.b2b2c.util.CommonUtil;
import com.WellaVik.mVaccine.b2b2c.util.DBManager;
import com.WellaVik.mVaccine.b2b2c.util.DebugLog;
import com.WellaVik.mVaccine.b2b2c.util.Global;
import com.WellaVik.mVaccine.b2b2c.util.MvcScanUtil;
import com.solrelia.smartmedic.SmartMedic;
import com.solrelia.smartmedic.VLog;
import com.solrelia.smartmedic.core.SmartMedicJni;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

public final class UiScanActivity extends Activity {
	// region 변수 선언
	DBManager dbManager;
	public boolean scanOnCreate = true;
	public boolean showAlert;
	public boolean runFromScan;
	public boolean fromMain;
	public boolean bindEnabled;
	private boolean autoStart;
	/**
	 * Bit flags from the Intent; only the bit with value 2 is read here, where together with
	 * bindEnabled it requests binding of the IMvcIsolService.
	 */
	public int scanFlags;

	public ImageView logoImage;
	public ImageView statusImage;
	public boolean showIntro;
	public boolean forceRescan;
	/**
	 * isRooted, isPending and isRescan default to false; initScanState sets isPending when binding
	 * is enabled and none of the three is set.
	 */
	public boolean isRooted = false;
	public boolean isPending = false;
	public boolean isRescan = false;
	public boolean showToastFlag = true;
	public boolean showWarning = true;
	/**
	 * Cleared by initScanState when engine data is already found on the device; it also decides
	 * whether skipUpdate is reset.
	 */
	public boolean isUpdateNeeded = false;
	public boolean skipUpdate = false;
	public boolean isVerified = false;
	/**
	 * Together with hasResult this decides whether onCreate continues; when both are false the
	 * activity closes.
	 */
	public boolean hasPendingItems;
	public boolean isLocalScan;
	public boolean autoFinish;
	public boolean isWarned=false;
	//
	public int resultMode = 1;
	public String resultMessage = "";
	public String errorMessage = "";
	public int scanMode = 1;
	public int extraIndex;
	public String scanMessage = "";
	public String statusText;
	public boolean keepAlive;
	public boolean hasResult;

	// Root check and scan settings of the fragment scan, which no start sets
	public String scanOptions;
	public boolean checkRooting;
	public boolean rootingBlock;
	public boolean rootingWarn;
	public boolean rootingNotify;
	public boolean showRootingToast;
	public int rootingDelayExit;
	public boolean rootCheckLevel;
	public boolean showRootingAppName;
	public boolean runScan;
	public String scanTargets;

	final String TAG = UiScanActivity.class.getSimpleName();

	FragmentTransaction fragmentTransaction;

	/* 서비스 연동용 객체 */
	public IMvcIsolService mvcIsolService;
	/**
	 * Built around this activity; used for binding in initScanState and for unbinding in
	 * onDestroy.
	 */
	public ServiceConnection serviceConnection = new MvcServiceConnection(this);
	public boolean serviceBound;

	/* scan ui screen 리스트 */
	public static final int SCREEN_SCANNING = 9001;
	public static final int SCREEN_RESULT = 9002;
	public static final int SCREEN_FINISH = 9003;


	public static ReentrantLock scanLock = new ReentrantLock();

	// endregion


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			// Color.parseColor throws IllegalArgumentException if the decoded text is not a valid
			// colour, which would stop onCreate.
			getWindow().setStatusBarColor(Color.parseColor(DebugLog.decodeString((Object) "")));
		}
		setContentView(getResourceId(getApplicationContext(), BannerConstants.decodeString(""), DebugLog.decodeString((Object) "")));
		
		/// ui setting
		statusImage = (ImageView)findViewById(getResourceId(getApplicationContext(),BannerConstants.decodeString(""), DebugLog.decodeString((Object) "")));
		logoImage = ( ImageView)findViewById(getResourceId(getApplicationContext(), BannerConstants.decodeString(""), DebugLog.decodeString((Object) "")));
		// Views are looked up by name at run time; if getIdentifier finds no match the id is 0,
		// findViewById returns null and this call throws.
		statusImage.setOnClickListener(new VersionInfoClickListener(this));
				
		dbManager = DBManager.getInstance(getApplicationContext(),BannerConstants.decodeString(""),null,2);
		
		dbManager.deleteVList();
		
		Intent intent = this.getIntent();
		
		// Most booleans default to true when their extra is absent; forceRescan, isRooted,
		// isPending, isRescan, isUpdateNeeded and skipUpdate default to false.
		scanOnCreate = intent.getBooleanExtra(DebugLog.decodeString((Object) ""),true);
		showAlert = intent.getBooleanExtra(BannerConstants.decodeString(""),true);
		runFromScan = intent.getBooleanExtra(DebugLog.decodeString((Object) ""),true);
		fromMain = intent.getBooleanExtra(BannerConstants.decodeString(""),true);
		bindEnabled = intent.getBooleanExtra(DebugLog.decodeString((Object) ""),true);
		autoStart = intent.getBooleanExtra(BannerConstants.decodeString(""),true);
		scanFlags = intent.getIntExtra(DebugLog.decodeString((Object) ""), 0);
		hasResult = intent.getBooleanExtra(BannerConstants.decodeString(""), true);
		showIntro = intent.getBooleanExtra(DebugLog.decodeString((Object) ""),true);
		forceRescan = intent.getBooleanExtra(BannerConstants.decodeString(""),false);
		isRooted = intent.getBooleanExtra(DebugLog.decodeString((Object) ""),false);
		isPending = intent.getBooleanExtra(BannerConstants.decodeString(""),false);
		isRescan = intent.getBooleanExtra(DebugLog.decodeString((Object) ""),false);
		isLocalScan = intent.getBooleanExtra(BannerConstants.decodeString(""), true);
		autoFinish = intent.getBooleanExtra(DebugLog.decodeString((Object) ""), true);
		showToastFlag = intent.getBooleanExtra(BannerConstants.decodeString(""), true);
		showWarning = intent.getBooleanExtra(DebugLog.decodeString((Object) ""), true);
		isUpdateNeeded = intent.getBooleanExtra(BannerConstants.decodeString(""), false);
		skipUpdate = intent.getBooleanExtra(DebugLog.decodeString((Object) ""), false);
		keepAlive=intent.getBooleanExtra(BannerConstants.decodeString(""), true);
		isVerified=intent.getBooleanExtra(DebugLog.decodeString((Object) ""), true);
		// getStringExtra returns null for a missing extra, so resultMessage and errorMessage can
		// be null despite their field initialisers.
		resultMessage = intent.getStringExtra(BannerConstants.decodeString(""));
		scanMode = intent.getIntExtra(DebugLog.decodeString((Object) ""), 1);
		resultMode = intent.getIntExtra(BannerConstants.decodeString(""), 1);
		extraIndex = intent.getIntExtra(DebugLog.decodeString((Object) ""), 0);
		errorMessage = intent.getStringExtra(BannerConstants.decodeString(""));

		// Must follow the extras above, since initScanState reads scanOnCreate, isUpdateNeeded,
		// skipUpdate, bindEnabled and the other copied flags.
		initScanState();

		VLog.d(TAG, DebugLog.decodeString((Object) "") + showAlert);
		VLog.d(TAG, BannerConstants.decodeString("") + runFromScan);
		VLog.d(TAG, DebugLog.decodeString((Object) "") + fromMain);
		VLog.d(TAG, BannerConstants.decodeString("") + bindEnabled);
		VLog.d(TAG, DebugLog.decodeString((Object) "") + scanFlags);
		VLog.d(TAG, BannerConstants.decodeString("") + hasResult);
		VLog.d(TAG, DebugLog.decodeString((Object) "") + hasPendingItems);
		VLog.d(TAG, BannerConstants.decodeString("") + showIntro);
		VLog.d(TAG, DebugLog.decodeString((Object) "") + forceRescan);
		VLog.d(TAG, BannerConstants.decodeString("") + isLocalScan);
		VLog.d(TAG, DebugLog.decodeString((Object) "") + autoFinish);
		VLog.d(TAG, BannerConstants.decodeString("") + showToastFlag);
		VLog.d(TAG, DebugLog.decodeString((Object) "") + showWarning);
		VLog.d(TAG, BannerConstants.decodeString("") + isWarned);
		VLog.d(TAG, DebugLog.decodeString((Object) "") + scanMessage);
		VLog.d(TAG, BannerConstants.decodeString("") + isUpdateNeeded);
		VLog.d(TAG, DebugLog.decodeString((Object) "") + skipUpdate);
		VLog.d(TAG, BannerConstants.decodeString("") + isVerified);
		VLog.d(TAG, DebugLog.decodeString((Object) "") + scanOnCreate);

		//region 엔진 초기화
		try {
			// An init exception is only printed; the loaded check below is what stops the activity
			// when the engine is unavailable.
			SmartMedic.init(this);
		} catch (Exception e ) {
			e.printStackTrace();
		}
		//endregion


				VLog.d(TAG, BannerConstants.decodeString(""));

		// Each early exit sets result code 1000 and returns before any fragment is shown.
		if( !SmartMedicJni.loaded ){
			setResult(1000);
			finish();	
			return;
					}

		// While CommonUtil.isRunFromUiScanActivity is set, a short toast is shown and the activity
		// exits the same way instead of starting a scan.
		if(CommonUtil.isRunFromUiScanActivity){
			Toast.makeText(this, getString(getResourceId(getApplicationContext(), DebugLog.decodeString((Object) ""), BannerConstants.decodeString(""))), Toast.LENGTH_SHORT).show();
			setResult(1000);
			finish();	
			return;
		}
		
					// Example: hasResult false and hasPendingItems false gives !(false || false) =
					// true, so Global.ToastMessage is called with 5 and the activity exits.
					if( ! ( hasResult || hasPendingItems ) ){
		 	Global.ToastMessage(getApplicationContext(), 5);
				setResult(1000);
			finish();	
			return;
				}
		
				
				setFragment(SCREEN_SCANNING, 0, null);

	}

	/**
	 * 스캔 서비스에 로컬스캔에 필요한 전달인자 세팅
	 */
	private void initScanState() {
		
		// SmartMedic and Global options are static, so these assignments affect every later engine
		// use in the process, not just this activity.
		SmartMedic.checkIntegrity = scanOnCreate;

		// 저장 경로의 파일 존재 여부 확인
		if (SmartMedic.shouldUseLegacyPaths(getApplicationContext())) {
			// The path is the storage path with a fixed name appended; if that file exists no
			// update is needed.
			File dbFile = new File(MvcScanUtil.findStoragePath(getApplicationContext()) + DebugLog.decodeString((Object) ""));
			if (dbFile.exists()) {
				isUpdateNeeded = false;
				VLog.d(TAG, BannerConstants.decodeString(""));
			}
		}
		else if (SmartMedic.hasNativeLibrary(getApplicationContext())) {
			isUpdateNeeded = false;
	 		VLog.d(TAG, BannerConstants.decodeString(""));
	 	}

		// skipUpdate is reset only when an update is needed, skipping was asked for and the run is
		// verified; for example true, true, true sets it to false.
		if (isUpdateNeeded && skipUpdate && isVerified) {
			skipUpdate = false;
 }

		Global.bShowToast = showToastFlag;
		Global.bShowWarning = showWarning;



 	
       // Example: bindEnabled true with isRooted, isPending and isRescan all false sets isPending
       // to true; any one of them true leaves it unchanged.
       if( bindEnabled && ( ! isRooted ) && ( ! isPending ) && ( ! isRescan ) ){
    	   isPending = true;
        	  }
			statusText= "";
			
        // The bit test picks value 2: scanFlags 3 gives 3 & 2 = 2 and binds, while scanFlags 1
        // gives 0 and does not.
        if( bindEnabled && (( scanFlags & 2 ) == 2)) {
         	// 서비스 연결 
			MvcScanUtil.bindMvcIsolService(getApplicationContext(), serviceConnection);
		}
       
       
    
	} // end initScanState()

	/**
	 * 문자열 리소스를 HTML로 해석해 Spanned로 반환한다.
	 */
	public static Spanned getHtmlString(Context mContext, String imgName) {
		// getIdentifier returns 0 for an unknown name, and getString(0) then throws
		// Resources.NotFoundException.
		String html = mContext.getString(getResourceId(mContext, DebugLog.decodeString((Object) ""), imgName));
		Spanned result;
		// From API 24 the overload with flags is used in legacy mode; older releases only have the
		// single-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
		} else {
			result = Html.fromHtml(html);
		}
		return result;
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);

	}

	/**
	 * 리소스 타입과 이름으로 리소스 id를 가져온다.
	 */
	public static int getResourceId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * HTML 문자열을 Spanned로 변환한다.
	 */
	public static Spanned toSpanned(String htmlData){
		Spanned result;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			result = Html.fromHtml(htmlData, Html.FROM_HTML_MODE_LEGACY);
		} else {
			result = Html.fromHtml(htmlData);
		}
		return result;
	}

	// 뒤로 가기 무시
	@Override
	public void onBackPressed(){
		
	} 

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinding uses the application context, matching the context passed to
		// bindMvcIsolService, and runs only when serviceBound is true.
		if (serviceConnection != null) {
			if (serviceBound)
				getApplicationContext().unbindService(serviceConnection);
		}
	}


	/**
	 * resultStatus and extraArray are used only for SCREEN_FINISH, where they are passed to
	 * UiScanFinishFragment.newInstance.
	 */
	public void setFragment(int current, int resultStatus, final int[] extraArray){
		
		switch(current) {
			case SCREEN_SCANNING:
				// The status image, which carries the VersionInfoClickListener, is hidden while
				// scanning and shown on the result and finish screens.
				statusImage.setVisibility(View.GONE);
				
				getFragmentManager().beginTransaction()
				.replace(getResourceId(getApplicationContext(), DebugLog.decodeString((Object) ""), BannerConstants.decodeString("")), new UiScanningFragment())
				.commitAllowingStateLoss();
				break;
			case SCREEN_RESULT:
				statusImage.setVisibility(View.VISIBLE);
				getFragmentManager().beginTransaction()
				.replace(getResourceId(getApplicationContext(), DebugLog.decodeString((Object) ""), BannerConstants.decodeString("")), new UiScanResultFragment())
				.commitAllowingStateLoss();
				break;
			case SCREEN_FINISH:
				statusImage.setVisibility(View.VISIBLE);
				getFragmentManager().beginTransaction()
				.replace(getResourceId(getApplicationContext(), DebugLog.decodeString((Object) ""), BannerConstants.decodeString("")),UiScanFinishFragment.newInstance(resultStatus, extraArray))
				.commitAllowingStateLoss();
				break;
				
			default:
				break;
		}

	}



}

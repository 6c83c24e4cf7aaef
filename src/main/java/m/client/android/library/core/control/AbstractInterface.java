/*
 * Bridges JavaScript running in an MPWebView to native Java methods that are found by reflection,
 * and turns resource-update progress and results back into JavaScript calls on the page. A
 * JavaScript call passes a method name and a JSON array of arguments. The bridge converts each
 * argument to a Java type, asks PermissionUtil whether the method needs runtime permissions, and
 * invokes the method on the first configured handler class that returns a non-null value. The
 * bound activity and web view are shared by the bridge, the progress dialog helpers and the update
 * callbacks, and both should be set before any of them run.
 */
package m.client.android.library.core.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;

import m.client.android.library.core.common.CommonLibHandler;
import m.client.android.library.core.customview.MPWebView;
import m.client.android.library.core.managers.HttpAppUpdatingManager;
import m.client.android.library.core.model.NetReqOptions;
import m.client.android.library.core.utils.ClassManager;
import m.client.android.library.core.utils.CommonLibUtil;
import m.client.android.library.core.utils.Logger;
import m.client.android.library.core.utils.PLog;
import m.client.android.library.core.utils.PermissionUtil;
import m.client.android.library.core.view.AbstractActivity;
import m.client.android.library.core.view.IRequestPermissionsListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ThisCode_WorkName : AbstractInterface
 * 
 * Navite 웹뷰 인터페이스 클래스를 정의한 클래스 이다.
 *
 */

public class AbstractInterface {

	public static final int URL_LOADING_RETURN_STATUS_FALSE	= 0;
	public static final int URL_LOADING_RETURN_STATUS_NONE	= -1;
	public static final int URL_LOADING_RETURN_STATUS_TRUE	= 1;

	/**
	 * Log tag for the PLog error line written when the package version code cannot be read during
	 * a successful update.
	 */
	protected final String CLASS_TAG		= "NAVITE_INTERFACE";
	protected AbstractActivity				callerObject	= null;
	protected MPWebView						webView			= null;
	/**
	 * Shared singleton that supplies the handler class names and the start-page and first-run
	 * flags, and receives the reset root directory after an update.
	 */
	protected CommonLibHandler				commHandle		= CommonLibHandler.getInstance();
	/**
	 * Created with the no-argument Handler constructor, so it binds to the looper of the thread
	 * that constructs this object, and that thread must have one.
	 */
	protected Handler						mHandler		= new Handler();

	protected int		gUpdatedResCount			= 0;
	protected int		gUpdatedpartitionCount		= 0;
	protected int		gUpdatedpartitionTotalCount	= 0;
	protected HttpAppUpdatingManager.HttpUpdateCallBack	ucallBack			= null;	// common-lib 업데이트 콜백 객체
	protected CommonLibUtil.ResourceApdateCallBack		extNativeCallBack	= null;	// 외부 업데이트 객체
	/**
	 * Update callbacks call toString on this object, so it must be set before any update callback
	 * fires; returnLoginInfo must also be set when isLogin is true.
	 */
	protected JSONObject 					returnAppInfo				= null;					// Navite 업데이트 리턴 객체(외부연동용)
	protected JSONObject 					returnLoginInfo				= null;					// Navite 로그인 업데이트 리턴 객체(외부연동용)
	protected ProgressDialog				progressDialog				= null;					// 프로그레스 다이알로그
	
	/**
	 * Result handed back from the permission listener to the waiting call; it is shared by every
	 * bridge call on this instance.
	 */
	String _retVal = null;
	/**
	 * Volatile so the polling loop sees the write that the permission listener makes on another
	 * thread; reset to false before each permission request.
	 */
	volatile boolean isChecked = false;

	/**
	 * 메소드 명		: AbstractInterface<br>
	 * 동작			: AbstractInterface 생성자 메소드<br>
	 * @param activity
	 * @param webview
	 */
	public AbstractInterface(AbstractActivity activity, WebView webview) {
		// Null arguments are skipped by both setters, so passing null leaves the fields at their
		// initial null.
		setActivity(activity);
		setWebview(webview);
	}

	/**
	 * 메소드 명		: setActivity<br>
	 * 동작			: 어플의 액티비티 객체및 값를 설정하는 메소드 이다.<br>
	 * @param activity	: 안드로이드 액티비티 객체
	 * @return void
	 */
	public void setActivity(Activity activity) {
		// A null activity keeps the previous value; an activity that is not an AbstractActivity
		// makes the cast throw ClassCastException.
		if (activity != null) {
			callerObject = (AbstractActivity)activity;
		}
	}
	
	/**
	 * 메소드 명		: setWebview<br>
	 * 동작			: 어플의 웹뷰 객체및 값를 설정하는 메소드 이다.<br>
	 * @param webview	: 안드로이드 웹뷰 객체
	 * @return void
	 */	
	public void setWebview(WebView webview) {
		// Same rule as setActivity: null is ignored, and any WebView that is not an MPWebView
		// fails the cast.
		if(webview != null) {
			this.webView = (MPWebView)webview;
		}
	}

	/**
	 * 메소드 명		: setResultString<br>
	 * 동작			: 결과값을 리턴하는 메소드 이다.(JSON형태로 리턴한다.)
	 * @param result	: 전달하고자 하는 Result 값. 
	 * @return String
	 */	
	public String setResultString(String result) {
		// Wraps the value as {"status": result}; for example "SUCCESS" becomes
		// {"status":"SUCCESS"}, while a null result adds no key under org.json put rules and gives
		// "{}".
		JSONObject resultObj = new JSONObject();
		try {
			resultObj.put("status", result);
		} catch (JSONException e) {
			PLog.printTrace(e);
		}
		return resultObj.toString();
	}

	/**
	 * 프로그레스 실행
	 * @param title
	 * @param msg
	 * @param indeterminate
	 * @param cancelable
	 */
	public void showProgressDialog(final String title, final String msg, final boolean indeterminate, final boolean cancelable) {
		// ProgressDialog.show must run on the UI thread, so creation is posted there and
		// progressDialog is assigned only once the post runs.
		callerObject.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressDialog = ProgressDialog.show(callerObject, title, msg, indeterminate, cancelable);
			}
		});
	}

	/**
	 * 프로그레스 제거
	 */
	protected void progressClear() {
		// Posted to the UI thread, so a dismiss queued after a showProgressDialog post runs after
		// the dialog exists; dismiss errors are logged and not rethrown.
		callerObject.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null) {
					try {
						progressDialog.dismiss();
						progressDialog = null;
					}
					catch (Exception e) {
						PLog.printTrace(e);
					}
				}
			}
		});
	}

	/**
	 * Does the same dismissal as progressClear on the calling thread without posting, so it takes
	 * effect before the method returns.
	 */
	protected void progressClearDirect() {
		if (progressDialog != null) {
			try {
				PLog.i("progress","call progressClearDirect");
				progressDialog.dismiss();
				progressDialog = null;
			}
			catch (Exception e) {
				PLog.printTrace(e);
			}
		}
	}

	/**
	 * Common-lib 통신 펑션
	 */
	
	/**
	 * 메소드 명		: wnCommonInterface<br>
	 * 동작			: Navite 와 Common-lib 통신을 하는 인터페이스 클래스 이다.<br>
	 * @param fmethod	: 호출하고자하는 인터페이스 펑션명
	 * @return String	: Navite 웹뷰에서 전달받은 메시지를 처리하고 JASON 타입 문자열로 값을 리턴한다.
	 * @throws Exception
	 */
	@JavascriptInterface
	synchronized public String wnCommonInterface(String fmethod) throws Exception {
		// An empty JSON array means the target method is looked up with no parameters.
		return wnCommonInterface(fmethod, "[]");
	}
	
	/**
	 * 메소드 명		: wnCommonInterface<br>
	 * 동작			: Navite 와 Common-lib 통신을 하는 인터페이스 클래스 이다.<br>
	 * @param fmethod	: 호출하고자하는 인터페이스 펑션명
	 * @param param	: 전달받은 인터페이스 펑션에 대한 파라미자 값들
	 * @return String	: Navite 웹뷰에서 전달받은 메시지를 처리하고 JASON 타입 문자열로 값을 리턴한다.
	 * @throws Exception
	 */
	@JavascriptInterface
	synchronized public String wnCommonInterface(String fmethod, String param) throws Exception {
		// With no extra parameter, only the JSON arguments decide the reflected signature.
		return wnCommonInterface(fmethod, param, null);
	}	
	
	/**
	 * 메소드 명		: wnCommonInterface<br>
	 * 동작			: Navite 와 Common-lib 통신을 하는 인터페이스 클래스 이다.<br>
	 * @param fmethod	: 호출하고자하는 인터페이스 펑션명
	 * @param param	: 전달받은 인터페이스 펑션에 대한 파라미자 값들
	 * @param addParam	: 설정값에서 추가 설정하고자하는 파라미터 값, 주로 콜백 펑션명을 설정하는데 사용한다.
	 * @return String	: Navite 웹뷰에서 전달받은 메시지를 처리하고 JASON 타입 문자열로 값을 리턴한다.
	 * @throws Exception
	 */
	@JavascriptInterface
	synchronized public String wnCommonInterface(String fmethod, String param, Object addParam) throws Exception {
		// Null inputs are rejected up front; malformed JSON in param makes the JSONArray
		// constructor throw JSONException, which also reaches the JavaScript caller.
		if (fmethod == null) {
			throw new Exception("parameter [method] is empty");
		}
		if (param == null) {
			throw new Exception("parameter [param] is empty");
		}

		JSONArray jparam = new JSONArray(param);

		Logger.v(fmethod + "\n" + jparam.toString(2));

		// The extra parameter is appended last, so the target method must take it as its final
		// argument.
		if (addParam != null) {
			jparam.put(addParam);
		}
		// Each argument fixes both the value and the parameter type used to find the method. For
		// example [true, 3, "a", 1.5] is looked up as (boolean, int, String, String) with 1.5
		// passed as "1.5". Any value that is not a Boolean, Integer, NetReqOptions or
		// ResourceApdateCallBack, including JSON objects, arrays and longs, is passed as its
		// String form.
		final Class<?>[] fparamCls = new Class[jparam.length()];
		final Object[] fparam = new Object[jparam.length()];
		for (int zz = 0; zz < jparam.length(); zz++) {
			Object item = jparam.get(zz);
			if (item instanceof Boolean) {
				// Boolean으로 처리되지만 파라미터에서는 boolean값을 체크하도록 한다.
				fparamCls[zz] = boolean.class;
				fparam[zz] = item;
			} else if (item instanceof Integer) {
				fparamCls[zz] = int.class;
				fparam[zz] = item;
			} else if (item instanceof NetReqOptions) {
				fparamCls[zz] = NetReqOptions.class;
				fparam[zz] = item;
			} else if (item instanceof CommonLibUtil.ResourceApdateCallBack) {
				fparamCls[zz] = CommonLibUtil.ResourceApdateCallBack.class;
				fparam[zz] = item;
			}
			else {
				// String.valueOf turns a nested JSON object or array into its JSON text, so the
				// target receives it as a string.
				fparamCls[zz] = String.class;
				fparam[zz] = String.valueOf(item);
			}
			Logger.v("["+String.format("%02d", zz)+"]["+fparamCls[zz].getName()+"]["+fparam[zz]+"]");
		}


	    // Lookup order is every addon class, then every plugin class, then the single ext class,
	    // and the first non-null result wins; null addon or plugin arrays are skipped.
	    ArrayList<String> flstClassName	= new ArrayList<String>();
	    if( CommonLibHandler.getInstance().g_strAddonWNIClassPackageName != null ) {
	    	flstClassName.addAll(Arrays.asList(CommonLibHandler.getInstance().g_strAddonWNIClassPackageName));
	    }
	    if( CommonLibHandler.getInstance().g_strPluginWNIClassPackageName != null ) {
	    	flstClassName.addAll(Arrays.asList(CommonLibHandler.getInstance().g_strPluginWNIClassPackageName));
	    }
	    flstClassName.add(CommonLibHandler.getInstance().g_strExtWNIClassPackageName);

	    // Every handler class is built with the (AbstractActivity, WebView) constructor, fed with
	    // the current activity and web view.
	    final Class<?>[] _constructorCls = new Class<?>[] {AbstractActivity.class, WebView.class};
	    final Object[] _constructParam = new Object[] {callerObject, webView};

	    // A non-empty array means the call must wait for a runtime permission result before
	    // invoking the target.
	    String[] pms =  PermissionUtil.getNecessaryPermissions(callerObject, fmethod);

	    if( pms != null && pms.length > 0 ) {
	    	isChecked = false;

        	// Request code 999 is passed to the activity with this listener. Whichever of granted
        	// or denied fires stores the result and sets isChecked, and the finally blocks set the
        	// flag even if building the result throws.
        	callerObject.checkPermissionsFromInterface( pms, 999, new IRequestPermissionsListener() {
				@Override
				public void permissionGranted() {
					try {
						Object retObj = null;
						// An exception from one class, such as a missing class or method, is
						// swallowed so the next candidate is tried.
						for (String className : flstClassName) {
							try {
								retObj = ClassManager.getInstance().invoke(className, fmethod, fparamCls, fparam, _constructorCls, _constructParam);
							} catch (Exception ex) { }

							Logger.d("" + retObj);
							if (retObj != null) {
								Logger.v(className +"."+ fmethod + " : " + retObj.toString());
								break;
							}
						}

						// A non-String result is stringified; when no class answered, the caller
						// gets an empty string.
						if(retObj instanceof String) {
							_retVal = (String)retObj;
						}
						else {
							_retVal = retObj == null ? "" : String.valueOf(retObj);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						isChecked = true;
					}
				}

				@Override
				public void permissionDenied() {
					try {
						// A denied permission is reported to JavaScript as
						// {"status":"FAIL","error":"Permission Denied."} instead of invoking any
						// method.
						JSONObject jo = new JSONObject();
						jo.put("status",	"FAIL");
						jo.put("error",	"Permission Denied.");
						_retVal =  jo.toString();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						isChecked = true;
					}
				}
	    	});

			// 권한 요청 결과가 나올 때까지 대기한다.
			while (!isChecked) Thread.sleep(200);
			// The loop above polls every 200 ms and blocks this thread until a listener sets
			// isChecked, so the result comes back synchronously through _retVal.
			return _retVal;
	    } else {
		    // Same first-non-null lookup as the granted path, run directly on the calling thread.
		    Object retObj = null;
		    for (String className : flstClassName) {
		    	try {
		    		retObj = ClassManager.getInstance().invoke(className, fmethod, fparamCls, fparam, _constructorCls, _constructParam);
		    	} catch (Exception ex) { }

		    	if (retObj != null) {
		    		Logger.v(className +"."+ fmethod + " : " + retObj.toString());
		    		break;
		    	}
		    }
		    
		    // No class returned a value, for example for void methods or lookups that all failed,
		    // so JavaScript receives an empty string.
		    if(retObj == null) {
		        return "";
		    }
		    else {
				if(retObj instanceof String) {
					_retVal = (String)retObj;
				}
				else {
					_retVal = String.valueOf(retObj);
				}
		        return _retVal;
		    }
	    }
	}
	
	/**
	 * 메소드 명		: Async 형태로 커먼인터페이스를 호출한다. (콜백펑션을 갖는 결과값을 리턴하지 않는 펑션에 대해 처리)
	 * 
	 * @param fmethod
	 * @param param
	 * @param addParam
	 * 
	 * @return void
	 * @throws Exception
	 */
	public void asyncCommonInterface(String fmethod, String param, Object addParam) throws Exception {
		// Same argument checks, type mapping and class lookup as wnCommonInterface, but nothing is
		// returned. The outcome is left only in _retVal, and the method is not declared
		// synchronized.
		if (fmethod == null) {
			throw new Exception("parameter [method] is empty");
		}
		if (param == null) {
			throw new Exception("parameter [param] is empty");
		}

		Logger.v(fmethod + ":" + param);

		// Here the arguments are logged before parsing, so an unparsable param is still logged.
		JSONArray jparam = new JSONArray(param);
		if (addParam != null) {
			jparam.put(addParam);
		}
		final Class<?>[] fparamCls = new Class[jparam.length()];
		final Object[] fparam = new Object[jparam.length()];
		for (int zz = 0; zz < jparam.length(); zz++) {
			Object item = jparam.get(zz);
			if (item instanceof Boolean) {
				// Boolean으로 처리되지만 파라미터에서는 boolean값을 체크하도록 한다.
				fparamCls[zz] = boolean.class;
				fparam[zz] = item;
			} else if (item instanceof Integer) {
				fparamCls[zz] = int.class;
				fparam[zz] = item;
			} else if (item instanceof NetReqOptions) {
				fparamCls[zz] = NetReqOptions.class;
				fparam[zz] = item;
			} else if (item instanceof CommonLibUtil.ResourceApdateCallBack) {
				fparamCls[zz] = CommonLibUtil.ResourceApdateCallBack.class;
				fparam[zz] = item;
			} else {
				fparamCls[zz] = String.class;
				fparam[zz] = String.valueOf(item);
			}
			Logger.v("["+String.format("%02d", zz)+"]["+fparamCls[zz].getName()+"]["+fparam[zz]+"]");
		}

        ArrayList<String> flstClassName	= new ArrayList<String>();
        if( CommonLibHandler.getInstance().g_strAddonWNIClassPackageName != null ) {
        	flstClassName.addAll(Arrays.asList(CommonLibHandler.getInstance().g_strAddonWNIClassPackageName));
        }
        if( CommonLibHandler.getInstance().g_strPluginWNIClassPackageName != null ) {
        	flstClassName.addAll(Arrays.asList(CommonLibHandler.getInstance().g_strPluginWNIClassPackageName));
        }
        flstClassName.add(CommonLibHandler.getInstance().g_strExtWNIClassPackageName);

        final Class<?>[] _constructorCls = new Class<?>[] {AbstractActivity.class, WebView.class};
        final Object[] _constructParam = new Object[] { callerObject, webView };

        String[] pms =  PermissionUtil.getNecessaryPermissions(callerObject, fmethod);

        // The permission wait blocks this call exactly as in wnCommonInterface, polling isChecked
        // every 200 ms.
        if( pms != null && pms.length > 0 ) {
        	isChecked = false;

			callerObject.checkPermissionsFromInterface( pms, 999, new IRequestPermissionsListener() {
        		@Override
    			public void permissionGranted() {
					try {
						Object retObj = null;
						for (String className : flstClassName) {
							try {
								retObj = ClassManager.getInstance().invoke(className, fmethod, fparamCls, fparam, _constructorCls, _constructParam);
							}
							catch (Exception ex) { }
							if (retObj != null) {
								Logger.v(className + "." + fmethod + " : " + retObj.toString());
								break;
							}
						}

						if (retObj instanceof String) {
							_retVal = (String) retObj;
						} else {
							// Unlike wnCommonInterface, a null result is stored as the
							// four-character string "null" rather than "".
							_retVal = String.valueOf(retObj);
						}
					}
					catch(Exception ex) {
						ex.printStackTrace();
					}
					finally {
						isChecked = true;
					}
				}

				@Override
				public void permissionDenied() {
					try {
						JSONObject jo = new JSONObject();
						jo.put("status",	"FAIL");
						jo.put("error",	"Permission Denied.");
						_retVal =  jo.toString();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						isChecked = true;
					}
				}
        	});

        	while (!isChecked) Thread.sleep(200);


		} else {
			// With no permissions needed, the lookup and invocation run directly and only update
			// _retVal.
			Object retObj = null;
			for (String className : flstClassName) {
				try {
					retObj = ClassManager.getInstance().invoke(className, fmethod, fparamCls, fparam, _constructorCls, _constructParam);
				}
				catch (Exception ex) { }
				if (retObj != null) {
					Logger.v(className + "." + fmethod + " : " + retObj.toString());
					break;
				}
			}

			if (retObj instanceof String) {
				_retVal = (String) retObj;
			} else {
				_retVal = String.valueOf(retObj);
			}
		}
	}
	
	/**
	 * 메소드 명		: hiddeKeyboard
	 * 동작			: 키보드를 감춘다.
	 */
	public void hideKeybord() {
		// Uses the web view's window token, so webView must already be set or the call throws
		// NullPointerException.
		InputMethodManager imm = (InputMethodManager)callerObject.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);		
	}

	//////////////////////////////////////////////////////////////////////////////////////
	// 업데이트 관련 콜백 메소드
	//////////////////////////////////////////////////////////////////////////////////////

	/**
	 *  업데이트 콜백 패턴 펑션
	 * @param isLogin
	 * @return
	 */
	protected HttpAppUpdatingManager.HttpUpdateCallBack createResUpdateCallback( final boolean isLogin) {
		// Builds the listener for HttpAppUpdatingManager. Each UI result is sent to the login or
		// general JavaScript callback as isLogin chooses, or to extNativeCallBack when no web view
		// is bound. The two-argument onSuccess stores version bookkeeping, and the no-argument one
		// reports completion.
		return new HttpAppUpdatingManager.HttpUpdateCallBack() {
			@Override
			public void onFail(final String result, final Exception e) {
				// The result and the returnAppInfo JSON are placed inside single quotes in the
				// script; the string is built on the callback thread, and loading happens on the
				// UI thread.
				StringBuffer sbuff = new StringBuffer().append("javascript:CBUpdateResourceFiles('" + result + "' , JSON.parse('"+ returnAppInfo.toString() +"'));");
				callerObject.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The web view is checked when the runnable runs, not when the failure is
						// reported.
						if(webView != null) {
							if(isLogin) {
								webView.loadUrl("javascript:CBLoginUpdateResourceFiles('"+ result +"' , JSON.parse('" + returnAppInfo.toString() + "'), JSON.parse('"+ returnLoginInfo.toString() +"'));");
							} else {
								webView.loadUrl(sbuff.toString());
							}
						} else {
							// Without a web view the failure goes to extNativeCallBack, which must
							// be set in that case.
							extNativeCallBack.cbUpdateResourceFiles(result, returnAppInfo.toString());
						}
					}
				});
			}

			@Override
			public void onSuccess(String version, String roleID) {
				//리소스 업데이트 할 때마다 업데이트한 roleID, version를 버전 목록 config에 넣어둠.
				boolean isLocalList = true;

				// A non-empty roleID keeps one version per role in CF_CURRENT_VERSION_LIST; an
				// empty or null roleID stores a single CF_CURRENT_VERSION instead.
				if (roleID != null && roleID.length() >= 1) {
					String local_list = CommonLibUtil.getVariableFromStorage("CF_CURRENT_VERSION_LIST", callerObject.getApplicationContext());
					JSONArray jsArr;
					try {
						// Rebuilds the list without this role and then appends the new entry. For
						// example [{"role_id":"A","version":"1"},{"role_id":"B","version":"2"}]
						// with roleID "A" and version "3" becomes
						// [{"role_id":"B","version":"2"},{"role_id":"A","version":"3"}].
						jsArr = new JSONArray(local_list);
						JSONArray	resultArr = new JSONArray();
						for(int i=0;i<jsArr.length();i++) {
							JSONObject jsobj = jsArr.getJSONObject(i);
							// Equality is checked on the stored role_id value, so an entry without
							// role_id makes get throw JSONException and takes the failure path.
							if (!jsobj.get("role_id").equals(roleID)) {
								resultArr.put(jsobj);
							}
						}
						JSONObject jsobj = new JSONObject();
						jsobj.put("role_id",	roleID);
						jsobj.put("version",	version);
						resultArr.put(jsobj);

						CommonLibUtil.setConfigInfomation("CF_CURRENT_VERSION_LIST", resultArr.toString(), callerObject);
					} catch (JSONException e) {
						e.printStackTrace();
						// A list that cannot be parsed skips all the bookkeeping below, so the
						// last-update time, version code and first-run flag are left unchanged.
						isLocalList = false;
					}
				}
				else {
					CommonLibUtil.setConfigInfomation("CF_CURRENT_VERSION", version, callerObject);
				}

				// 업데이트 성공 시 최종 업데이트 시간과 버전 코드를 기록한다.
				if (isLocalList) {
					// Stores the update time as epoch milliseconds in decimal text.
					CommonLibUtil.setConfigInfomation("CF_LAST_UPDATE_DATE", String.valueOf(System.currentTimeMillis()), callerObject);

					// 업데이트가 성공하면 메타 파일의 버전 코드를 업데이트 한다.
					int versionCode_in_current_version_file = 0;
					try {
						// Stores the installed package's version code, or 0 if it cannot be read.
						versionCode_in_current_version_file = callerObject.getPackageManager().getPackageInfo(callerObject.getPackageName(), 0).versionCode;
					} catch (Exception e) {
						PLog.e(CLASS_TAG,"versionCode error.");
					}

					CommonLibUtil.setConfigInfomation("CF_CURRENT_VERSIONCODE", String.valueOf(versionCode_in_current_version_file), callerObject);
					// 업데이트 완료 시점에 최초 구동 플래그를 지운다
					CommonLibUtil.setConfigInfomation("CF_IS_FIRST_EXECUTING","N", callerObject);
					// Clears the first-run state in memory as well as in config; the root
					// directory is nulled before setApplicationContext is called with the
					// activity.
					commHandle.g_bFirstExecuting = false;
					commHandle.g_strRootDir = null;
					commHandle.setApplicationContext(callerObject);
				}
			}

			/**
			 * 업데이트 성공처리
			 */
			@Override
			public void onSuccess(){
				// Runs on the UI thread and reports SUCCESS_AND_REFRESH once while
				// startPageUpdateFlag is set, then plain SUCCESS afterwards.
				callerObject.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(commHandle.startPageUpdateFlag) {
							if(webView != null) {
								if(isLogin) {
									webView.loadUrl("javascript:CBLoginUpdateResourceFiles('SUCCESS_AND_REFRESH' , JSON.parse('"+ returnAppInfo.toString() +"'), JSON.parse('"+ returnLoginInfo.toString() +"'));");
								} else {
									webView.loadUrl("javascript:CBUpdateResourceFiles('SUCCESS_AND_REFRESH' , JSON.parse('"+ returnAppInfo.toString() +"'));");
								}
							} else {
								extNativeCallBack.cbUpdateResourceFiles("SUCCESS_AND_REFRESH", returnAppInfo.toString());
							}
							// Clearing the flag here means only the first success after it is
							// raised asks the page to refresh.
							commHandle.startPageUpdateFlag = false;
						} else {
							if(webView != null) {
								if(isLogin) {
									webView.loadUrl("javascript:CBLoginUpdateResourceFiles('SUCCESS' , JSON.parse('"+ returnAppInfo.toString() +"'), JSON.parse('"+ returnLoginInfo.toString() +"'));");
								} else {
									webView.loadUrl("javascript:CBUpdateResourceFiles('SUCCESS' , JSON.parse('"+ returnAppInfo.toString() +"'));");
								}
							} else {
								extNativeCallBack.cbUpdateResourceFiles("SUCCESS", returnAppInfo.toString());
							}
						}
					}
				});
			}

			/**
			 * @param totalSize
			 *            전체 사이즈
			 * @param readSize
			 *            읽은 사이즈
			 * @param remainingSize
			 *            남은 사이즈
			 * @param percentage
			 *            진행률
			 */
			@Override
			public void onProgress(final int totalSize,
                                   final int readSize, final int remainingSize,
                                   final int percentage) {

				// Produces a call such as javascript:CBUpdateResourceFilesOnProgress(1000, 250,
				// 750, 25); for totalSize 1000, readSize 250, remainingSize 750 and percentage 25.
				StringBuffer sbuff = new StringBuffer();
				if (isLogin) {
					sbuff.append("javascript:CBLoginUpdateResourceFilesOnProgress(");
				} else {
					sbuff.append("javascript:CBUpdateResourceFilesOnProgress(");
				}
				sbuff.append(totalSize)
						.append(", ").append(readSize).append(", ")
						.append(remainingSize).append(", ").append(percentage)
						.append(");");

				callerObject.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String callbackFn = sbuff.toString();
						
						// The script always has its prefix and is never empty, so the native
						// callback is used only when no web view is bound.
						if(webView != null && !TextUtils.isEmpty(callbackFn)) {
							webView.loadUrl(callbackFn);
						} else {
							extNativeCallBack.cbUpdateResourceFilesOnProgress(totalSize, readSize, remainingSize, percentage);
						}
					}
				});
			}
          };
	}
}

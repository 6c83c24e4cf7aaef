/*
 * Wraps PackageManager and ActivityManager for package lookups, task inspection, and starting
 * install, uninstall, launch or home-screen activities. Lookups catch the not-found exception and
 * return null, false or a fallback value instead of throwing. Activity starts share one pattern:
 * an Activity context with a requestCode above -1 uses startActivityForResult, an Activity context
 * otherwise uses startActivity, and any other context adds FLAG_ACTIVITY_NEW_TASK.
 * killBackgroundApp ties the pieces together: it checks installation, uses isAppInFront to move a
 * foreground target behind the launcher, then kills the target's background processes.
 */
package kr.co.dorvanix.coremis.system;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 패키지 관련 정보 요청 및 작업을 처리하는 클래스.
 * 
 */
public class PackageHelper {

	/**
	 * Passing this, or any negative value, as requestCode selects plain startActivity instead of
	 * startActivityForResult.
	 */
	public final static int REQUEST_CODE_NONE = -1;

	private Context context;
	private PackageManager packageManager;
	private ActivityManager activityManager;

	/**
	 * Install and uninstall intents are pinned to this package, so they resolve only to it; when
	 * it cannot handle them the start fails and the exception is swallowed.
	 */
	private final String installerPackage = "com.android.packageinstaller";

	public PackageHelper(Context context) {
		// The application context is kept for later starts, which is why moveToHome adds
		// FLAG_ACTIVITY_NEW_TASK; both managers come from the passed context.
		this.context = context.getApplicationContext();
		packageManager = context.getPackageManager();
		activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		
	}

	/**
	 * 패키지 정보 얻기.
	 * 
	 * @param packageName
	 * @return
	 */
	public PackageInfo getPackageInfo(String packageName) {
		PackageInfo info = null;

		try {
			// GET_ACTIVITIES makes the returned info include the package's activities; an unknown
			// package gives null.
			info = packageManager.getPackageInfo(packageName,
					PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
		}

		return info;
	}

	/**
	 * 패키지 응용 프로그램 정보 얻기.
	 * 
	 * @param packageName
	 * @return
	 */
	public ApplicationInfo getApplicationInfo(String packageName) {
		ApplicationInfo info = null;

		try {
			info = packageManager.getApplicationInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}

		return info;
	}

	/**
	 * 패키지로 어플리케이션 name을 얻기.
	 * 
	 * @param packageName
	 * @return
	 */
	public String getAppLabel(String packageName) {
		String label = null;

		try {
			ApplicationInfo info = packageManager.getApplicationInfo(
					packageName, 0);
			label = packageManager.getApplicationLabel(info).toString();
		} catch (Exception e) {
		}

		// Falls back to the package name when the package is unknown or its label is empty, so the
		// result is null only if packageName is null.
		if (label == null || label.length() == 0) {
			label = packageName;
		}

		return label;
	}

	/**
	 * 해당 패키지가 설치되었는지 여부 확인하기.
	 * 
	 * @param packageName
	 * @return
	 */
	public boolean isPackageInstalled(String packageName) {
		// Any name the package manager cannot resolve returns false; the metadata fetched by
		// GET_META_DATA is not used.
		try {
			packageManager.getApplicationInfo(packageName,
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}

		return true;
	}

	/**
	 * 패키지의 apk 실제 파일 이름 얻기.
	 * 
	 * @param packageName
	 * @return
	 */
	public String getApkPath(String packageName) {
		String apkpath = null;

		ApplicationInfo aInfo = getApplicationInfo(packageName);

		if (aInfo != null) {
			// publicSourceDir is the APK path readable by other apps; an unknown package leaves
			// the result null.
			apkpath = aInfo.publicSourceDir;
		}

		return apkpath;
	}

	/**
	 * passed package의 백그라운드 프로세스 종료하기.
	 * 
	 * @param packageName
	 * @return
	 */
	public boolean killBackgroundApp(String packageName) {
		boolean resultOK = false;

		try {
			if (!isPackageInstalled(packageName)) {
				return resultOK;
			}

			// A foreground target is first sent behind the launcher, and the 300 ms pause lets
			// that move run before killBackgroundProcesses, which acts on background processes.
			if (isAppInFront(packageName)) {
				moveToHome();
			}

			Thread.sleep(300);

			activityManager.killBackgroundProcesses(packageName);
			// true means the kill was requested, not that a process was running or actually
			// stopped; any exception, including an interrupted sleep, returns false.
			resultOK = true;
		}
		catch (Exception e) {
		}

		return resultOK;
	}

	/**
	 * passed package가 현재 실행 중인 최상위 프로세스 검사하기.
	 * 
	 * @param packageName
	 * @return
	 */
	public boolean isAppInFront(String packageName) {
		boolean resultOK = false; // 최상위에 실행 여부
		// -1 means the package has not been seen in the task list yet.
		int targetTopIndex = -1;
		int homeTopIndex = -1;

		ActivityManager am = null;

		try {
			// 매니저를 다시 얻는다.
			am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);

			// 모든 프로세스 목록을 가져온다.
			final List<ActivityManager.RunningTaskInfo> taskInfos = am
					.getRunningTasks(30);

			int size = taskInfos.size();

			final ComponentName componentName = getLauncherComponent();
			final String launcherPackageName = componentName.getPackageName();

			for (int i = 0; i < size; ++i) {
				final ActivityManager.RunningTaskInfo task = taskInfos.get(i);

				// 현재 실행중인 사용자 된 최상위 프로세스를 가져온다.
				final ComponentName cn = task.topActivity;
				final String pName = cn.getPackageName();

				if (packageName.equals(pName)) {
					// passed packageName이 리스트에서 최상위에 있는지 확인
					targetTopIndex = i;
				} else if (launcherPackageName.equals(pName)) {
					// 홈 프로세스가 리스트에서 최상위에 있는지 확인하기
					homeTopIndex = i;
				}

				// Each index keeps the latest match seen until both are set, at which point the
				// scan stops.
				if (targetTopIndex != -1 && homeTopIndex != -1) {
					break;
				}
			}

			// True when the target appears and the launcher is either absent or later in the list;
			// for example [other, target, launcher] gives target 1 and home 2, so true, while
			// [launcher, target] gives home 0 and target 1, so false. A null launcher component
			// throws inside the try and yields false.
			if (targetTopIndex != -1 && targetTopIndex != homeTopIndex
					&& (homeTopIndex == -1 || targetTopIndex < homeTopIndex)) {
				resultOK = true;
			}

		} catch (Exception e) {
		}

		return resultOK;
	}

	/**
	 * 사용 가능한 런처 컴포넌트를 얻기.
	 * 
	 * @return
	 */
	public ComponentName getLauncherComponent() {
		ComponentName cpName = null;
		Intent intent;

		// 우선 임의의 패키지중 런처가 있는지 확인하고, 가능하다면 사용한다.
		intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(
				intent, 0);

		// With no HOME activity at all, the method returns null, and callers get a null component.
		if (resolveInfoList == null || resolveInfoList.size() <= 0) {
			return cpName;
		}

		ArrayList<ComponentName> activityNames = new ArrayList<ComponentName>();
		ArrayList<IntentFilter> filters = new ArrayList<IntentFilter>();

		ComponentName componentName = null;

		for (ResolveInfo r : resolveInfoList) {
			if (r.activityInfo == null) {
				continue;
			}

			// The lists are cleared each round because getPreferredActivities adds to them; a
			// non-empty result means the user set this launcher as the default, and it is chosen
			// first.
			activityNames.clear();
			filters.clear();

			packageManager.getPreferredActivities(filters, activityNames,
					r.activityInfo.packageName);

			if (activityNames.size() > 0) {
				componentName = new ComponentName(r.activityInfo.packageName,
						r.activityInfo.name);

				cpName = componentName;
				break;
			}
		}

		// 현재 실행중인 어플 중 런처가 있는지 확인해본다.
		if (cpName == null) {
			ActivityManager manager = (ActivityManager) context
					.getSystemService(Activity.ACTIVITY_SERVICE);

			List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(30);

			for (ActivityManager.RunningTaskInfo task : list) {
				if (cpName != null) {
					break;
				}

				final ComponentName cpn = task.topActivity;
				final String pName = cpn.getPackageName();

				for (ResolveInfo r : resolveInfoList) {
					if (pName.equals(r.activityInfo.packageName)) {
						componentName = new ComponentName(
								r.activityInfo.packageName, r.activityInfo.name);

						cpName = componentName;
						break;
					}
				}
			}
		}

		// Last resort is the first resolved HOME activity, so once any HOME activity resolves the
		// result is non-null.
		if (cpName == null) {
			ResolveInfo resolveInfo = resolveInfoList.get(0);

			componentName = new ComponentName(resolveInfo.activityInfo.packageName,
					resolveInfo.activityInfo.name);

			cpName = componentName;
		}

		return cpName;
	}

	/**
	 * 홈메뉴(런처)로 이동하기
	 */
	public void moveToHome() {
		// 런처 컴포넌트를 얻어와서...
		final Intent launcherIntent = new Intent();
		launcherIntent.setComponent(getLauncherComponent());
		launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		context.startActivity(launcherIntent);
	}

	/**
	 * 패키지에 있는 퍼미션 리스트 얻기
	 * 
	 * @param packageName
	 * @return
	 */
	public String[] getRequestedPermissions(String packageName) {
		String[] permissions = null;
		PackageInfo info = null;

		try {
			info = packageManager.getPackageInfo(packageName,
					PackageManager.GET_PERMISSIONS);
			permissions = info.requestedPermissions;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return permissions;
	}

	/**
	 * app의 version name을 얻어온다.
	 * 
	 * @param packageName
	 * @return
	 */
	public String getVersionName(String packageName) {
		String versionName = null;

		try {
			PackageInfo pInfo = packageManager.getPackageInfo(
					packageName, 0);
			versionName = pInfo.versionName;
		} catch (Exception e) {
		}

		if (versionName == null || versionName.length() <= 0) {
			versionName = "1.0";
		}

		return versionName;
	}

	/**
	 * app의 version code을 얻어온다.
	 * 
	 * @param packageName
	 * @return
	 */
	public String getVersionCode(String packageName) {
		String versionCode = "0";

		try {
			PackageInfo pInfo = packageManager.getPackageInfo(
					packageName, 0);
			versionCode = pInfo.versionCode + "";
		} catch (Exception e) {
		}

		return versionCode;
	}

	/**
	 * 최근 사용된 task가 last 30개 내에 있는지 확인.
	 * 
	 * @param packageName
	 * @return
	 */
	public boolean isInRecentTasks(String packageName) {
		boolean bOk = false;
		List<ActivityManager.RecentTaskInfo> tasks = null;

		try {

			tasks = activityManager.getRecentTasks(30, 268435456);

			// Only tasks whose base intent names the given package count; an exception ends the
			// scan and returns whatever was found so far.
			for (ActivityManager.RecentTaskInfo task : tasks) {
				String pkgName = task.baseIntent.getComponent().getPackageName();

				if (packageName.equals(pkgName)) {
					if (task.id > 0) { // 값이 있는 경우 현재 실행중으로 판단한다.
						bOk = true;
					}
				}
			}

		} catch (Exception e) {
		}

		return bOk;
	}

	/**
	 * 특정 서비스가 실행 되었는지 확인
	 * 
	 * @param serviceClazz
	 * @return
	 */
	public boolean isServiceRunning(Class serviceClazz) {
		for (ActivityManager.RunningServiceInfo service : activityManager
				.getRunningServices(Integer.MAX_VALUE)) {
			// Matches on the fully qualified class name only; the service's package is not
			// compared.
			String className = service.service.getClassName();
			if (className.equals(serviceClazz.getName()))
				return true;
		}
		return false;
	}

	/**
	 * passed path의 apk 설치하기.
	 * 
	 * @param context
	 * @param filename
	 */
	public void installApk(Context context, String filename) {
		installApk(context, filename, REQUEST_CODE_NONE);
	}

	/**
	 * passed path의 apk 설치하기.
	 * 
	 * @param context
	 * @param filename
	 */
	public void installApk(Context context, String filename, int requestCode) {
		// The file is not checked here, and every start failure is swallowed, so the caller gets
		// no signal when nothing starts.
		File apkfile = new File(filename);

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setPackage(installerPackage);
		intent.setDataAndType(Uri.fromFile(apkfile),
				"application/vnd.android.package-archive");

		try {
			// An Activity context can start the installer in its own task and may ask for a
			// result; any other context needs FLAG_ACTIVITY_NEW_TASK.
			if (context instanceof Activity) {
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

				if (requestCode > -1) {
					((Activity) context).startActivityForResult(intent,
							requestCode);
				} else {
					context.startActivity(intent);
				}
			} else {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

				context.startActivity(intent);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * passed package uninstall 하기.
	 * 
	 * @param context
	 * @param packageName
	 */
	public void uninstallApp(Context context, String packageName) {
		uninstallApp(context, packageName, REQUEST_CODE_NONE);
	}

	/**
	 * passed package uninstall 하기.
	 * 
	 * @param context
	 * @param packageName
	 */
	public void uninstallApp(Context context, String packageName, int requestCode) {
		// The package: URI names the app to remove; the name is not checked against installed
		// packages here.
		Uri packageURI = Uri.fromParts("package", packageName, null);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		uninstallIntent.setPackage(installerPackage);

		try {
			if (context instanceof Activity) {
				uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

				if (requestCode > -1) {
					((Activity) context).startActivityForResult(uninstallIntent,
							requestCode);
				} else {
					context.startActivity(uninstallIntent);
				}
			} else {
				uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

				context.startActivity(uninstallIntent);
			}

		} catch (Exception e) {
		}
	}

	/******************
	 * activity manager interface
	 */

	//태스크 리스트 얻기.
	public List getRunningTasks2(int mode) {
		// The argument is the maximum number of tasks returned.
		return activityManager.getRunningTasks(mode);
	}

	public List getRunningServices(int mode) {
		return activityManager.getRunningServices(mode);
	}

	/********
	 * package manager interface
	 */

	public List getInstalledApps() {
		return packageManager.getInstalledApplications(0);
	}

	/**
	 * Resolves a VIEW intent for an http address in the browsable category, so the result lists
	 * activities that can open web links.
	 */
	public List getBrowserActivities() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setData(Uri.parse("http://www.google.com"));

		return packageManager.queryIntentActivities(intent, 0);
	}

	public boolean isSystemApp(String pkgName) {
		boolean isSystem = false;
		ApplicationInfo info;

		try {
			info = packageManager.getApplicationInfo(pkgName, 0);
			// Comparing the masked value with 1 works because FLAG_SYSTEM is the lowest bit;
			// unknown packages return false.
			if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
				isSystem = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}

		return isSystem;
	}

	/**
	 * 패키지를 실행하기(성공 실패 여부 리턴).
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public boolean launchApp(Context context, String packageName) {
		return launchApp(context, packageName, REQUEST_CODE_NONE);
	}

	/**
	 * 패키지를 실행하기(성공 실패 여부 리턴).
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public boolean launchApp(Context context, String packageName,
			int requestCode) {
		// A null launch intent, for a package without a launcher entry or not installed, is the
		// false case; start failures here are not caught and reach the caller.
		Intent startIntent = packageManager.getLaunchIntentForPackage(packageName);

		if (startIntent != null) {
			if (context instanceof Activity) {
				if (requestCode > -1) {
					((Activity) context).startActivityForResult(startIntent,
							requestCode);
				} else {
					context.startActivity(startIntent);
				}
			} else {
				startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(startIntent);
			}

			return true;
		} else {
			return false;
		}
	}

	/**
	 * packageName으로 실행 했을때 앱이 실행되지 않는 경우 검사한다.
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public boolean isNotLaunchable(Context context, String packageName) {
		// Uses the passed context's package manager rather than the helper's; a null or empty name
		// counts as not launchable.
		if (packageName == null || packageName.length() <= 0) {
			return true;
		}

		if (context.getPackageManager().getLaunchIntentForPackage(packageName) == null) {
			return true;
		}

		return false;
	}
}

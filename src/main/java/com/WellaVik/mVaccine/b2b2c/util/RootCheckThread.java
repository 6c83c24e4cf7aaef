/*
 * Runs a polling loop on its own thread that checks for rooting, and launches the BgRtCheck
 * activity once a positive result is found. Between checks it works out whether this app's package
 * is among the foreground packages. When the app leaves the foreground it arms a one-shot Timer
 * with a RootCheckTask, and it cancels that timer when the app returns. The setters configure the
 * intent extras, the poll interval and the timer delay, and they take effect on later loop passes.
 * The static decodeString family turns encoded constants into plain strings by a fixed XOR scheme.
 */
package com.WellaVik.mVaccine.b2b2c.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.WellaVik.mVaccine.b2b2c.activity.BgRtCheck;
import com.WellaVik.mVaccine.b2b2c.data.CheckRemoteOption;
import com.WellaVik.mVaccine.b2b2c.data.ScanOption;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;

public final class RootCheckThread extends Thread 
{	
	private Context context;
	/**
	 * Checked at the top of each loop pass and before arming or cancelling the timer; stopChecking
	 * ends the loop only after the current sleep finishes.
	 */
	private boolean running;
	private int extraCode;
	private String extraValue;
	private String extraName;
	private String extraTitle;
	/**
	 * Pause between rooting checks, 30000 ms (30 seconds) by default.
	 */
	private long sleepInterval;
	/**
	 * Delay before the scheduled RootCheckTask runs, 1800000 ms (30 minutes) by default;
	 * setTimerDelay changes it only in debug builds.
	 */
	private long timerDelay;
	private int logCount;
	private Timer timer;
	/**
	 * True while a timer is armed because the app is out of the foreground, so each
	 * foreground/background change arms or cancels the timer only once.
	 */
	private boolean detected;
	private boolean forceCheck;

	public RootCheckThread(Context context, boolean forceCheck) 
	{
		//13. 쓰레드 초기화
		detected = false;
		sleepInterval = 30000L;
		timerDelay = 1800000L;
		logCount = 0;
		timer = null;
		extraValue = "";
		extraName = "";
		extraTitle = "";
		this.context = context;
		this.forceCheck = forceCheck;
		running = true;
		extraCode = 0; 
		// These three values are read from app string resources by name and then overwrite the
		// empty defaults set above.
		extraValue = context.getString(getResourceId(context, ScanOption.decodeString(""), CheckRemoteOption.decodeString("")));
		extraName = context.getString(getResourceId(context, ScanOption.decodeString(""), CheckRemoteOption.decodeString(""))); 
		extraTitle = context.getString(getResourceId(context, ScanOption.decodeString(""), CheckRemoteOption.decodeString("")));
	}
	
	//14. 쓰레드 동작 정지
	public void stopChecking() 
	{ 
		running = false; 
	}
	
	//15. 쓰레드 동작 재개
	public void startChecking() 
	{ 
		running = true;
	}
	
	//16. 캡션 name 변수 설정
	public void setExtraName(String name)
	{ 
		extraName = name; 
	}
	
	//17. 캡션 value 변수 설정
	public void setExtraValue(String value)
	{ 
		extraValue = value; 
	}
	
	//18. 캡션 타이틀 변수 설정
	public void setCookie(String title) 
	{ 
		extraTitle = title; 
	}
	
	//19. 인텐트에 전달할 코드 번호 설정
	public void setExtraCode(int code)
	{ 
		extraCode = code; 
	}
	
	//20. 루팅 감지 주기 설정 (ms 단위, 기본값: 30초)
	public void setSleepInterval(long sleepInterval) 
	{
		// Outside debug builds intervals under 10 seconds are raised to the minimum, so
		// setSleepInterval(5000) stores 10000, while setSleepInterval(45000) stores 45000
		// unchanged.
		if ((sleepInterval < 10000L) && (!Global.debug))
			this.sleepInterval = 10000L;
		else
			this.sleepInterval = sleepInterval;
	}
	
	//21. 디버그 모드일 경우 타이머 지연시간 설정 (ms 단위)
	public void setTimerDelay(long delay) 
	{
		if (Global.debug) 
			timerDelay = delay; 
	}
	
	//22. 타이머 종료
	public void cancelTimer() 
	{
		// The null check lets cancelTimer be called when no timer is armed; setting the field to
		// null afterwards makes repeat calls do nothing.
		if (timer != null) 
		{
			timer.cancel();
			timer = null;
		}
	}
	
	//23. 쓰레드 run 메서드 정의
	@Override
	public void run() 
	{
		super.run();
		while (running) 
		{
			CheckRemoteOption.decodeString("");
			String topPackName = "";
			

			//6. 루팅 체크 루틴
			String[] rootingInfoStr = new String[2];
			// su is a numeric result code as a string. rootingInfoStr is filled in by the check,
			// and its first entry is read below as a package name.
			String su = CommonUtil.checkRootingWithoutSU(context, forceCheck, rootingInfoStr);
			
			//7. 루팅 체크 결과 디버깅
			if (Global.debug) 
				Log.d(ScanOption.decodeString(""), CheckRemoteOption.decodeString("") + su);
			if (Global.debug) 
			{
				logCount += 1;
				Log.d(ScanOption.decodeString(""), CheckRemoteOption.decodeString("") + logCount);
			}
			
			//8. 감지 결과가 양수일 경우 결과에 따라 인텐트에 정보를 추가하고 액티비티 실행
			if (ScanOption.decodeString("").equals(su))
				topPackName = rootingInfoStr[0];
			// Any positive code ends the monitoring. The activity's extras depend on the code: 3
			// adds the constant 94, 4 adds 93 plus the package name reported by the check, and
			// every other positive code adds the configured extraCode.
			if (Integer.parseInt(su) > 0)
			{
				Intent detectedIntent = new Intent(context, BgRtCheck.class);
				detectedIntent.putExtra(CheckRemoteOption.decodeString(""), extraValue);
				detectedIntent.putExtra(ScanOption.decodeString(""), extraName);
				detectedIntent.putExtra(CheckRemoteOption.decodeString(""), extraTitle);
				if (Integer.parseInt(su) == 3)
					detectedIntent.putExtra(ScanOption.decodeString(""), 94);
				else
				{
					if (Integer.parseInt(su) != 4)
						detectedIntent.putExtra(CheckRemoteOption.decodeString(""), extraCode);
					else
					{
						detectedIntent.putExtra(ScanOption.decodeString(""), 93);
						detectedIntent.putExtra(CheckRemoteOption.decodeString(""), topPackName);
					}
				}
				
				// After launching the activity, monitoring is stopped through CommonUtil and run
				// returns, so no timer is armed and no sleep happens on this path.
				context.startActivity(detectedIntent);
				
				//루팅 감지 모니터링 정지
				CommonUtil.stopRootingCheckThread();
				
				return;
			}
			
			//9. 앱이 실행 중인지 체크
			String pkgName = context.getPackageName();
			ActivityManager am = (ActivityManager)context.getSystemService(ScanOption.decodeString(""));
			
			// At most 10 running tasks are fetched; checkTopTask and, on older platforms,
			// getTopPackage both read this list.
			List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(10);
			
			checkTopTask(taskList);
			
			String[] topPackage;
			// On API levels above KITKAT_WATCH, getRunningTasks returns only the caller's own
			// tasks, so the foreground package set is read from the running process list instead.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) 
				topPackage = getRunningPackages();
			else
				topPackage = getTopPackage(taskList);
				
				
			boolean hasReturnApp = false;
			if (topPackage != null) 
			{
				for (String pckName : topPackage) 
				{
					if (pckName.equals(pkgName)) 
					{
						hasReturnApp = true;
						break;
					}
				}
			} 
			
			if (Global.debug) 
				Log.d(CheckRemoteOption.decodeString(""), ScanOption.decodeString("") + hasReturnApp);
			
			//10. 앱이 실행 중이 아니고, 감지중이 아니고, 동작중일 경우 타이머 시작
			if ((!hasReturnApp) && (!detected) && (running)) 
			{
				if (Global.debug)
					Log.d(CheckRemoteOption.decodeString(""), ScanOption.decodeString("") + detected);
				
				detected = true;
				timer = new Timer();
				RootCheckTask task = new RootCheckTask(this);
				timer.schedule(task, timerDelay);
			}
			else if ((hasReturnApp) && (detected) && (running)) 
			{
				if (Global.debug)
					Log.d(CheckRemoteOption.decodeString(""), ScanOption.decodeString("") + detected);
				
				detected = false;
				cancelTimer();
			}
			
			// An interrupt only cuts this sleep short and is logged; the loop then continues if
			// running is still true.
			try {
				sleep(sleepInterval);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	//24. 실행된 어플 목록 반환
    private String[] getRunningPackages()
    {
    	Set<String> packageList = new HashSet<String>();
    	ActivityManager am = (ActivityManager) context.getSystemService(ScanOption.decodeString(""));

    	List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
    	if (Global.debug) 
    		Log.d(CheckRemoteOption.decodeString(""), ScanOption.decodeString("") + processes.size());
    			
    	for (ActivityManager.RunningAppProcessInfo process : processes) 
    	{
    		if (Global.debug) 
    			Log.d(CheckRemoteOption.decodeString(""), ScanOption.decodeString("") + process.processName);
    					
    		// Only the first process with foreground importance is used, and its packages are
    		// gathered into a set to drop duplicates.
    		if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) 
    		{
    			packageList.addAll(Arrays.asList(process.pkgList));
    			break;
    		}
    	}
    	
    	// If no process is in the foreground, the result is an empty array and the app counts as
    	// not in the foreground.
    	return packageList.toArray(new String[packageList.size()]);
    }
    
  //25. 최상위 태스크의 패키지명 반환
    private String[] getTopPackage(List<ActivityManager.RunningTaskInfo> task) 
    {
    	if (Global.debug) 
    		Log.d(ScanOption.decodeString(""), CheckRemoteOption.decodeString("") + task.size());
    	
    	String topPackage[] = new String[1];
    	// The top activity's package of the first task in the list is taken as the foreground
    	// package.
    	topPackage[0] = task.get(0).topActivity.getPackageName();
    	
    	return topPackage;
    }
    
  //26. 동시 실행 어플 여부 감지
    private void checkTopTask(List<ActivityManager.RunningTaskInfo> taskList) 
    {
    	if (Global.debug) 
    		Log.d(CheckRemoteOption.decodeString(""), ScanOption.decodeString("") + taskList.size());
    		
    	// count tracks how many tasks have been examined. The loop stops quietly when a task's top
    	// activity belongs to this app, and stops monitoring when it reaches the last task without
    	// a match. For example, with 3 tasks and no match, the third pass sees count equal to 3
    	// and stops monitoring. An empty list does nothing.
    	int count = 1;
    	for (ActivityManager.RunningTaskInfo task : taskList) 
    	{
    		if (Global.debug) 
    			Log.d(CheckRemoteOption.decodeString(""), ScanOption.decodeString("") + task.topActivity.getPackageName());
    		if (Global.debug) 
    			Log.d(CheckRemoteOption.decodeString(""), ScanOption.decodeString("") + task.baseActivity.getPackageName());

    		if (context.getPackageName().equals(task.topActivity.getPackageName())) 
    			break;
        	if (taskList.size() == count) {
        		if (Global.debug) 
        			Log.d(CheckRemoteOption.decodeString(""), ScanOption.decodeString(""));
        			
        		//루팅 감지 모니터링 정지
           		CommonUtil.stopRootingCheckThread();
           		return;
        	}
        	count++;
    	}
    }
    
  //27. 리소스 아이디 반환
	public int getResourceId(Context context, String extraName, String extraTitle) 
	{
		// The third parameter is passed as the resource name and the second as the resource type,
		// looked up in this app's package; getIdentifier returns 0 when there is no match.
		return context.getResources().getIdentifier(extraTitle, extraName, context.getPackageName());
	}
	
//48. 인코딩된 문자열을 디코딩
	public static String decodeString(Object encodedString) {
        int i;
        int encodedStringLength;
        int encodedStringMaximumIndex;
        char[] decodedCharacterArray;
        String encodedString_str = (String) encodedString;

        encodedStringLength = encodedString_str.length();
        decodedCharacterArray = new char[encodedStringLength];

        encodedStringMaximumIndex = encodedStringLength - 1;

        // The string is decoded from the end backwards in pairs: the last character is XORed with
        // 0x36, the one before it with 0x35, and so on. For a length-3 input, index 2 uses 0x36,
        // index 1 uses 0x35 and index 0 uses 0x36. The break stops the loop on odd lengths.
        for (i = encodedStringMaximumIndex; i >= 0; i--) {
            decodedCharacterArray[i] = (char) (encodedString_str.charAt(i) ^ 0x36);

            i--;
            if (i < 0) {
                break;
            }

            decodedCharacterArray[i] = (char) (encodedString_str.charAt(i) ^ 0x35);
        }

        return new String(decodedCharacterArray);
    }
    
	

    /**
     * The five methods below each return decodeString's result unchanged.
     */
    public static String decode(Object value) {
        return decodeString(value);
    }

    public static String getRootTag(Object value) {
        return decodeString(value);
    }

    public static String getServiceName(Object value) {
        return decodeString(value);
    }

    public static String getString(Object value) {
        return decodeString(value);
    }

    public static String select(Object value) {
        return decodeString(value);
    }
}

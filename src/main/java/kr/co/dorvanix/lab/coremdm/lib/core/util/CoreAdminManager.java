/*
 * Wraps DevicePolicyManager for the admin component CoreAdminReceiver: the constructor resolves
 * the policy service and builds the component name, and every policy call passes that name. Lock,
 * wipe, camera-disable and admin removal first ask isAdminActived and silently do nothing when the
 * receiver is not an active admin. Camera and screen-capture queries, settings writes and the
 * password methods skip that check and call the service directly, re-fetching it if it is null.
 * Screen-capture and settings methods return early below API 21. Both password methods finish by
 * calling lock, so the screen locks only when the admin is active.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.util;

import android.annotation.SuppressLint;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import kr.co.dorvanix.lab.coremdm.lib.core.receiver.CoreAdminReceiver;

public class CoreAdminManager
{
	public static final int RESULT_ENABLE   = 1; // 디바이스 관리자 리턴값
	public static final int PASSWORD_QUALITY_NONE      = 0; // 아무것도 설정되지 않음
	public static final int PASSWORD_QUALITY_NUMERIC   = 1; // 숫자만 입력
	public static final int PASSWORD_QUALITY_ALPHABET  = 2; // 문자만 입력
	public static final int PASSWROD_QUALITY_COMPLEX   = 3; // 숫자, 특수문자 등 복합 설정

	private Context mContext = null;
	private DevicePolicyManager mDevicePolicy;               // DevicePolicyManager 객체
	/**
	 * Identifies CoreAdminReceiver; it must match the receiver declared as device admin, or
	 * isAdminActive is false and the gated operations do nothing.
	 */
	private ComponentName mAdminName = null;                              // component name: Manifest에 작성한 DeviceAdminReceiver

	public CoreAdminManager(Context context)
	{
		this.mContext = context;
		mDevicePolicy = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		mAdminName    = new ComponentName(context, CoreAdminReceiver.class);
	}

	/**
	 * 관리자 인증 정보를 가져온다.
	 */
	public ComponentName getAdminName()
	{
		if(mAdminName == null)
		{
			mAdminName    = new ComponentName(mContext, CoreAdminReceiver.class);
		}

		return mAdminName;
	}

	/**
	 * 디바이스 관리자 동작 여부 판단 메소드
	 *
	 * */
	public boolean isAdminActived(Context context)
	{
		// Re-fetches the service with the caller's context when the field holds null.
		if(mDevicePolicy == null)
		{
			mDevicePolicy = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		}

		// Lock, wipe, camera-disable and disableAdminActive all depend on this result, so each of
		// them is a no-op until the user has activated the admin.
		return mDevicePolicy.isAdminActive(mAdminName);
	}

	/**
	 * Admin activation을 해제한다.
	 * */
	public void disableAdminActive(Context context)
	{
		if(isAdminActived(context))
			mDevicePolicy.removeActiveAdmin(mAdminName);
	}

	/**
	 * 즉시 화면을 locking한다.
	 */
	public void lock(Context context)
	{
		if(isAdminActived(context))
		{
			mDevicePolicy.lockNow();
		}
	}

	/**
	 * 즉시 디바이스내의 모든 데이터를 삭제한다. (factory reset)
	 */
	@SuppressLint("InlinedApi")
	public void setWipeData(Context context)
	{
		if(isAdminActived(context))
		{
			// WIPE_EXTERNAL_STORAGE makes the factory reset erase external storage as well as
			// internal data.
			mDevicePolicy.wipeData(DevicePolicyManager.WIPE_EXTERNAL_STORAGE);
		}
	}

	/**
	 * 카메라 사용 비허용 설정
	 */
	@SuppressLint("NewApi")
	public void setCameraDisable(Context context, boolean disable)
	{
		if(isAdminActived(context))
		{
			mDevicePolicy.setCameraDisabled(mAdminName, disable);
		}
	}
	/**
	 * 카메라 사용 비허용 여부
	 */
	@SuppressLint("NewApi")
	public boolean isCameraDisabled(Context context)
	{
		if(mDevicePolicy == null)
		{
			mDevicePolicy = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		}

		// Reads the camera policy set by this admin only, without checking whether the admin is
		// active.
		return mDevicePolicy.getCameraDisabled(mAdminName);
	}

	/**
	 * 디바이스 관리자 권한으로 스크린캡쳐 막으려는 시도
	 */
	@SuppressLint("NewApi")
	public void setScrnCaptureDisable(Context context, boolean disable)
	{
		// The screen-capture API exists from API 21, so older devices do nothing here and
		// isScrnCaptureDisable reports false.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			return;

		if(mDevicePolicy == null)
			mDevicePolicy = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);

		mDevicePolicy.setScreenCaptureDisabled(mAdminName, disable);
	}

	@SuppressLint("NewApi")
	public boolean isScrnCaptureDisable(Context context)
	{
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			return false;

		if(mDevicePolicy == null)
			mDevicePolicy = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);

		return mDevicePolicy.getScreenCaptureDisabled(mAdminName);
	}

	/**
	 * 디바이스 관리자 권한으로 안드로이드 global settings 또는 secure settings를 변경한다.
	 * @param context
	 * @param key
	 * @param value
	 */
	@SuppressLint("NewApi")
	public void setGlobalValue(Context context, String key, String value)
	{
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP)
			return;

		if(mDevicePolicy == null)
			mDevicePolicy = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);

		// The framework accepts setGlobalSetting only from a device owner and setSecureSetting
		// from a profile or device owner; an ordinary active admin is not enough.
		mDevicePolicy.setGlobalSetting(mAdminName, key, value);
	}
	@SuppressLint("NewApi")
	public void setSecureValue(String key, String value)
	{
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP)
			return;

		if(mDevicePolicy == null)
			mDevicePolicy = (DevicePolicyManager) mContext.getSystemService(Context.DEVICE_POLICY_SERVICE);

		mDevicePolicy.setSecureSetting(mAdminName, key, value);
	}
	/**
	 * 패스워드 설정
	 */
	public int setPassword(String password)
	{
		// Null or empty input returns 1 without touching the policy; every other input reaches the
		// final return 0.
		if(password == null || password.length() <= 0)
			return 1;

		if(mDevicePolicy == null)
			mDevicePolicy = (DevicePolicyManager) mContext.getSystemService(Context.DEVICE_POLICY_SERVICE);

		try
		{
			// Any exception from resetPassword is swallowed, so a return of 0 only means the
			// password was non-empty.
			mDevicePolicy.resetPassword(password, DevicePolicyManager.RESET_PASSWORD_REQUIRE_ENTRY);
		}
		catch(Exception e)
		{
		}

		// Locks so the new password is required immediately; this only happens if the admin is
		// active.
		lock(mContext);

		return 0;
	}

	/**
	 * 패스워드 초기화
	 */
	public void clearPassword()
	{
		if(mDevicePolicy == null)
			mDevicePolicy = (DevicePolicyManager) mContext.getSystemService(Context.DEVICE_POLICY_SERVICE);

		try
		{
			// Minimum length and quality are lowered first so the empty password in the next call
			// is not rejected by this admin's own policy.
			mDevicePolicy.setPasswordMinimumLength(mAdminName, 0);
			mDevicePolicy.setPasswordQuality(mAdminName, DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
			mDevicePolicy.resetPassword("", DevicePolicyManager.RESET_PASSWORD_REQUIRE_ENTRY);
		}
		catch(Exception e)
		{
		}

		lock(mContext);
	}

}

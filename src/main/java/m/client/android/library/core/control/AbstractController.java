/*
 * Builds and starts Android activity transitions for a page-based app, and finishes pages for back
 * navigation. moveActivity first picks an Intent from the target index. It then adds launch flags
 * and history changes by action type, copies orientation, animation and action data into the
 * Parameters sent as the "PARAMS" extra, and starts the activity for result. The actionHistoryBack
 * overloads store the back parameter in CommonLibHandler, tag the page with "BK_ANI_TYPE", and
 * finish it unless ActivityHistoryManager counts one page or fewer. mCurrentActivity is set by
 * moveActivity and is read by the history-back overloads that post their finish to the UI thread,
 * so those overloads depend on an earlier move, or on the top-activity fallback in the last
 * overload.
 */
package m.client.android.library.core.control;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

import m.client.android.library.core.common.CommonLibHandler;
import m.client.android.library.core.common.Parameters;
import m.client.android.library.core.managers.ActivityHistoryManager;
import m.client.android.library.core.utils.ClassManager;
import m.client.android.library.core.utils.CommonLibUtil;
import m.client.android.library.core.utils.FileUtil;
import m.client.android.library.core.utils.Logger;
import m.client.android.library.core.utils.PLog;
import m.client.android.library.core.utils.Utils;
import m.client.android.library.core.view.AbstractActivity;
import m.client.android.library.core.view.IParameterManageable;
import m.client.android.library.core.view.MainActivity;

public abstract class AbstractController {
	static String finishAni = null;

	/**
	 * Intent built by the latest moveActivity call; it outlives the call, so each branch that
	 * falls through to the flag step must assign it first.
	 */
	Intent intent = null;
	/**
	 * True only in the default target branch; action types 4 and 5 then take the page name from
	 * the Intent's component class instead of from TARGET_URL.
	 */
	private boolean isNativeActivity;
	/**
	 * Caller of the most recent moveActivity; two history-back overloads use it to reach the UI
	 * thread.
	 */
	private Activity mCurrentActivity = null;
	protected int nCurrentActInx = MainActivity.ACTIVITY_TYPE_WEB;

	/**
	 * Starts the activity for the given index and applies the flags and
	 * animation of the given action type.
	 */
	protected void moveActivity(Intent u_intent, int nextActivityIdx, int actionType, Activity callerActivity, final String animationType, Parameters param) {
		Logger.print("nextActivityIdx : " + nextActivityIdx);
		// Reset on every call, so state from an earlier move never leaks into this one.
		nCurrentActInx = nextActivityIdx;
		mCurrentActivity = callerActivity;
		int flag = 0;
		isNativeActivity = false;


		switch (nextActivityIdx) {
		case MainActivity.ACTIVITY_TYPE_WEB:
			if (CommonLibHandler.getInstance().m_bIsOldVersion)
				intent = new Intent(mCurrentActivity, ClassManager.getClass(mCurrentActivity.getApplicationContext(), "MainActivity"));
			else {
				// The page's PARAMETERS string is parsed again to read "mcore_activity", which
				// names the activity class; a null or empty value falls back to BaseActivity.
				String PARAMETERS = (String) param.getParam("PARAMETERS");
				Parameters paramTemp = new Parameters(PARAMETERS);
				String activity = (String) paramTemp.getParam("mcore_activity");
				if (TextUtils.isEmpty(activity)) {
					intent = new Intent(mCurrentActivity, ClassManager.getClass(mCurrentActivity.getApplicationContext(), "BaseActivity"));
				} else {
					intent = new Intent(mCurrentActivity, ClassManager.getClass(mCurrentActivity.getApplicationContext(), activity));
				}
			}
			break;
		case 61454:
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
			break;
		// The caller's Intent, so that no intent from an earlier move is started again.
		case 61443:
			intent = u_intent;
			break;
			
		case 61444:
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			break;
		case 61445:
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// setType replaces the data URI passed to the constructor, so the picker is matched by
			// MIME type alone.
			intent.setType("video/*");
			break;
		case 61466:
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// Both MIME patterns go in one type string.
			intent.setType("image/* video/*");
			break;
		case 61448:
			intent = new Intent("android.media.action.IMAGE_CAPTURE");
			AbstractActivity activity = (AbstractActivity) callerActivity;
			String directionType = (String) activity.getParameters().getParam("TakePhoto_Direction");
			
			// "FRONT" sets both camera extras to front-facing values; any other value selects the
			// rear camera.
			if (directionType.equals("FRONT")) {
				intent.putExtra("camerasensortype", 2);
				intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
			} else {
				intent.putExtra("camerasensortype", 1);
				intent.putExtra("android.intent.extras.CAMERA_FACING", 0);
			}
			
			String sURI = (String) activity.getParameters().getParam("TakePhoto_URI");
			// An empty URI adds no EXTRA_OUTPUT. Otherwise parent directories are created before
			// the content Uri is made, so the camera has a folder to write the file into.
			if (sURI.length() != 0) {
				File file = new File(sURI);
				file.getParentFile().mkdirs();
				Uri returnedUri = FileUtil.getUri(callerActivity, sURI);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, returnedUri);
				intent.putExtra("return-data", true);
			}
			break;
			
		case 61449:
			intent = new Intent( android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
			AbstractActivity cureentActivity = (AbstractActivity)callerActivity;
			String directionType2 = (String) cureentActivity.getParameters().getParam("TakeMovie_Direction");
			
			if (directionType2.equals("FRONT")) {
				intent.putExtra("camerasensortype", 2);
				intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
			} else {
				intent.putExtra("camerasensortype", 1);
				intent.putExtra("android.intent.extras.CAMERA_FACING", 0);
			}
			
			String videosURI = (String) cureentActivity.getParameters().getParam("TakeMovie_URI");
			// A video output path is skipped both when it is empty and when it is the literal
			// "COMMON".
			if (!TextUtils.isEmpty(videosURI) && !"COMMON".equals(videosURI)) {
				File file = new File(videosURI);
				file.getParentFile().mkdirs();
				Uri returnedUri = FileUtil.getUri(callerActivity, videosURI);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, returnedUri);
				intent.putExtra("return-data", true);
			}
			break;

		case 61446:
			// The image list screen gets the caller's picker options as string extras; "object" is
			// copied only when the key is present.
			intent = new Intent(mCurrentActivity, ClassManager.getClass(mCurrentActivity.getApplicationContext(), "ImageList1Activity"));
			AbstractActivity act = (AbstractActivity) mCurrentActivity;
			Parameters pm = act.getParameters();
			String mediatype = (String) pm.getParam("mediaType");
			String detailmode = (String) pm.getParam("detailMode");
			String zoommode = (String) pm.getParam("zoomMode");
			String col = (String) pm.getParam("columns");
			String max = (String) pm.getParam("maxCount");
			String img_path = (String) pm.getParam("path");
			if(pm.containsKey("object")) {
				String sObj = (String)pm.getParam("object");
				intent.putExtra("object", sObj);
			}
			
			intent.putExtra("mediaType", mediatype);
			intent.putExtra("detailMode", detailmode);
			intent.putExtra("zoomMode", zoommode);
			intent.putExtra("columns", col);
			intent.putExtra("maxCount", max);
			intent.putExtra("path", img_path);
			break;
		case 61447:
			intent = new Intent(mCurrentActivity, ClassManager.getClass(mCurrentActivity.getApplicationContext(), "ImageList2Activity"));
			break;
		case 61452:
			// Only URLs starting with "http" (which covers "https") are opened. The branch returns
			// at once, so no flags, PARAMS extra or loading progress are applied.
			String url = (String) param.getParam("url");
			intent = new Intent(Intent.ACTION_VIEW);
			if (url.startsWith("http")) {
				intent.setData(Uri.parse(url));
				callerActivity.startActivity(intent);
			} else {
				PLog.e("AbstractController", "URI Schema not found");
			}
			return;
		case 61451:
			intent = new Intent(mCurrentActivity, ClassManager.getClass(mCurrentActivity.getApplicationContext(), "MediaPlayActivity"));
			break;
		case 61450:
			intent = new Intent(mCurrentActivity, ClassManager.getClass(mCurrentActivity.getApplicationContext(), "AudioRecoderActivity"));
			break;
		case 61455:
			intent = new Intent(mCurrentActivity, ClassManager.getClass(mCurrentActivity.getApplicationContext(), "TransparentActivity"));
			break;
		case 61464:
			String targetURI = (String) param.getParam("url");
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(targetURI), "audio/*");
			// the audio viewer is started without page parameters
			param = null;
			break;
		case 61456:
			Class<?> targetClass = null;
			// TARGET_URL is first tried as a fully qualified class name; on any failure, it is
			// resolved by name through ClassManager.
			try {
				targetClass = Class.forName((String) param.getParam("TARGET_URL"));
			} catch (Exception e) {
				targetClass = ClassManager.getClass(mCurrentActivity.getApplicationContext(), (String) param.getParam("TARGET_URL"));
			}
			intent = new Intent(mCurrentActivity, targetClass);
			// This target opens with no animation and returns early, skipping action-type flags,
			// the orientation default and the loading progress.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			if (param != null) {
				param.putParam("ANI_TYPE", animationType);
				param.putParam("ACTION_TYPE", String.valueOf(actionType));
				intent.putExtra("PARAMS", param);
			}
			callerActivity.startActivityForResult(intent, nextActivityIdx);
			CommonLibUtil.activityAnimation("NONE", callerActivity);
			return;
		default:
			// Any other index starts the caller's own Intent and is treated as a native screen.
			CommonLibHandler.getInstance().willMoveOtherActivity = true;
			intent = u_intent;
			isNativeActivity = true;
			break;
		}

		// 1 = single top, 2 = new task, 4 = reorder an existing page to the front, 5 = clear back
		// to an existing page; any other value adds no flag.
		switch (actionType) {
		case 1:
			flag = Intent.FLAG_ACTIVITY_SINGLE_TOP;
			break;
		case 2:
			flag = Intent.FLAG_ACTIVITY_NEW_TASK;
			break;
		case 4:
			flag = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT;
			// The page to bring forward is looked up by class name for native screens, or by the
			// file name of TARGET_URL for web pages. A found entry is removed from the history and
			// its addClassId is called.
			CommonLibHandler.getInstance().setBackParameter((String) param.getParam("PARAMETERS"));
			
			String className = ((isNativeActivity) ? intent.getComponent().getClassName() : Utils.getFileNameFromUrl(((String) param.getParam("TARGET_URL")).trim()));

			AbstractActivity multiActivity = (AbstractActivity) ActivityHistoryManager.getInstance().getPageInfo(
					className, null);
			
			if (multiActivity != null) {
				ActivityHistoryManager.getInstance().removeActivityHistory(multiActivity);
				multiActivity.addClassId();
			}
			callerActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					CommonLibUtil.activityAnimation(animationType, callerActivity);
				}
			});
			break;
		case 5:
			boolean isSamePage = false;
			// For web pages the name comes from Utils.makePath(TARGET_URL). isSamePage becomes
			// true when the top activity already shows that screen; if the lookup throws, it stays
			// false.
			String preScreenName = ((isNativeActivity) ? intent.getComponent().getClassName() : Utils.makePath(((String) param.getParam("TARGET_URL")).trim()));
			
			try {
				AbstractActivity abstractActivity = (AbstractActivity) ActivityHistoryManager
						.getInstance().getTopActivity();
				if (abstractActivity.screenName.equals(preScreenName)) {
					isSamePage = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// If the page is neither on top nor removed by removeClearTopActivity, a new activity
			// is started with SHOULD_REMOVE_ACTS = "Y". Otherwise no activity is started: only the
			// back parameter, the top page's BK_ANI_TYPE and the animation are set.
			if (!isSamePage && !ActivityHistoryManager.getInstance().removeClearTopActivity(preScreenName)) {
				param.putParam("SHOULD_REMOVE_ACTS", "Y");
			} else {
				CommonLibHandler.getInstance().setBackParameter((String) param.getParam("PARAMETERS"));
				AbstractActivity abstractActivity = (AbstractActivity) ActivityHistoryManager.getInstance().getTopActivity();
				abstractActivity.getParameters().putParam("BK_ANI_TYPE", animationType);
				// With "DEFAULT", moving to a different page slides right, and returning to the
				// same page slides left.
				if (!isSamePage && (!(abstractActivity instanceof MainActivity) || !abstractActivity.screenName.equals(preScreenName))) {
					callerActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (animationType != null && animationType.equals("DEFAULT"))
								CommonLibUtil.activityAnimation("SLIDE_RIGHT", callerActivity);
							else CommonLibUtil.activityAnimation(animationType, callerActivity);
						}
					});
				} else {
					callerActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (animationType != null && animationType.equals("DEFAULT"))
								CommonLibUtil.activityAnimation("SLIDE_LEFT", callerActivity);
							else CommonLibUtil.activityAnimation(animationType, callerActivity);
						}
					});
				}
				return;
			}

			break;
		default:
			break;
		}

		// addFlags(0) leaves the Intent unchanged when the action type chose no flag.
		intent.addFlags(flag);
		
		if (param != null) {
			String temporient = (String) param.getParam("ORIENT_TYPE");
			String isstartpage = (String) param.getParam("IS_START_PAGE");

			// Unless IS_START_PAGE is "true", a missing or empty ORIENT_TYPE takes the global
			// g_Orientation. So does "DEFAULT" when the global value is not "DEFAULT". Example:
			// global "PORTRAIT" with page "DEFAULT" becomes "PORTRAIT"; global "DEFAULT" with page
			// "LANDSCAPE" keeps "LANDSCAPE".
			if ((isstartpage == null || !Boolean.parseBoolean(isstartpage)) && (temporient == null || temporient.equals("") 
					|| (!CommonLibHandler.getInstance().g_Orientation.equalsIgnoreCase("DEFAULT") && temporient.equalsIgnoreCase("DEFAULT")))) {
				param.putParam("ORIENT_TYPE", CommonLibHandler.getInstance().g_Orientation);
			}

			param.putParam("ANI_TYPE", animationType);
			param.putParam("ACTION_TYPE", String.valueOf(actionType));
			intent.putExtra("PARAMS", param);
		}
		// The caller's orientation is sent as the Configuration integer.
		intent.putExtra("PRE_ACT_ORI", callerActivity.getResources().getConfiguration().orientation);

		CommonLibUtil.showLoadingProgress(callerActivity);

		// The target index is the request code, so result handling can tell which kind of screen
		// returned.
		callerActivity.startActivityForResult(intent, nextActivityIdx);
		
		// A caller opened with ACTION_TYPE 3 is dropped from the history once it has launched the
		// next page, so back navigation skips it; a non-numeric value makes parseInt throw.
		if (callerActivity instanceof AbstractActivity) {
			String strActionType = (String) ((AbstractActivity) callerActivity).getParameters().getParam("ACTION_TYPE");
			if (strActionType != null) {
				int iActionType = Integer.parseInt(strActionType);
				if (iActionType == 3) {
					ActivityHistoryManager.getInstance().removeActivity(callerActivity);// remove current
					Logger.i("NO HISTORY ACTION");
				}
			}
		}
	}

	/**
	 * Next Activity
	 */
	public abstract void actionMoveActivity(int nextActivityIdx, int actionType, Activity callerActivity, String animationType, Parameters param);

	/**
	 * Same move with an extra entry parameter; subclasses implement both overloads.
	 */
	public abstract void actionMoveActivity(int nextActivityIdx, int actionType, Activity callerActivity, String animationType, Parameters param, String entryParam);

	/**
	 * HistoryBack Activity
	 */
	public void actionHistoryBack(Activity activity, Parameters parameter,
			final String animationType, final int enterAnim, final int exitAnim) {
		((IParameterManageable) activity).getParameters().putParam(
				"BK_ANI_TYPE", animationType);
		// The result carries no data Intent; the back data travels through CommonLibHandler's back
		// parameter.
		activity.setResult(Activity.RESULT_OK, null);
		CommonLibHandler.getInstance().setBackParameter(
				parameter.getParamString());
		// With one page or fewer in history, nothing is finished, but the back parameter and
		// BK_ANI_TYPE are already set.
		if (ActivityHistoryManager.getInstance().getActivityHistoryCount() <= 1) {
			Logger.e("last page");
			return;
		} else {
			activity.finish();
			// Resource animation IDs are applied directly, instead of the named animation type
			// used by the other overloads.
			activity.overridePendingTransition(enterAnim, exitAnim);
		}

	}

	/**
	 * HistoryBack
	 */
	public void actionHistoryBack(Parameters backparameter,
			final String animationType) {
		// Works on the top of the history rather than on a given activity; the finish is posted
		// through mCurrentActivity.
		Activity tempActivity = ActivityHistoryManager.getInstance()
				.getTopActivity();
		((IParameterManageable) tempActivity).getParameters().putParam(
				"BK_ANI_TYPE", animationType);
		final Activity activity = tempActivity;
		activity.setResult(Activity.RESULT_OK, null);
		CommonLibHandler.getInstance().setBackParameter(
				backparameter.getParamString());
		if (ActivityHistoryManager.getInstance().getActivityHistoryCount() <= 1) {
			Logger.e("last page");
			return;
		} else {
			mCurrentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.finish();
					CommonLibUtil.activityAnimation(animationType, activity);
				}
			});
		}
	}

	/**
	 * HistoryBack
	 */
	public void actionHistoryBack(String backparameter, final String animationType) {
		Activity tempActivity = ActivityHistoryManager.getInstance().getTopActivity();
		((IParameterManageable) tempActivity).getParameters().putParam("BK_ANI_TYPE", animationType);
		final Activity activity = tempActivity;
		Intent intent = new Intent();
		activity.setResult(Activity.RESULT_OK, intent);
		CommonLibHandler.getInstance().setBackParameter(backparameter);
		if (ActivityHistoryManager.getInstance().getActivityHistoryCount() <= 1) {
			Logger.e("last page");
			return;
		} else {
			mCurrentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.finish();
					// "DEFAULT" always maps to SLIDE_RIGHT here; other names pass through
					// unchanged.
					if (animationType.equals("DEFAULT"))
						CommonLibUtil.activityAnimation("SLIDE_RIGHT", activity);
					else CommonLibUtil.activityAnimation(animationType, activity);
				}
			});
		}
	}

	/**
	 * HistoryBack Activity
	 */
	public void actionHistoryBack(Activity activity, String backparameter, final String animationType) {
		((IParameterManageable) activity).getParameters().putParam("BK_ANI_TYPE", animationType);

		Intent intent = new Intent();
		activity.setResult(Activity.RESULT_OK, intent);
		CommonLibHandler.getInstance().setBackParameter(backparameter);

		if (ActivityHistoryManager.getInstance().getActivityHistoryCount() <= 1) {
			Logger.e("last page");
			return;
		}
		// When no move has run yet, the top activity supplies the UI thread for posting the
		// finish.
		if (mCurrentActivity == null) {
			Logger.i("caller activity historyback [0x01]");
			mCurrentActivity = ActivityHistoryManager.getInstance().getTopActivity();
		}
		if (mCurrentActivity != null) {
			Logger.i("caller activity historyback");
			final Activity act = activity;
			mCurrentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (act != null) {
						Logger.i("activity finish");
						act.finish();
						// "DEFAULT" maps to SLIDE_RIGHT only when m_iDefaultAnimation is 1;
						// otherwise "DEFAULT" is passed on as is.
						if (animationType.equals("DEFAULT") && CommonLibHandler.getInstance().m_iDefaultAnimation == 1) 
							CommonLibUtil.activityAnimation("SLIDE_RIGHT", act);
						else CommonLibUtil.activityAnimation(animationType, act);
					}
				}
			});
		}
	}
}

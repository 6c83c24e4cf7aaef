/*
 * Shows the final screen of a scan, picking the icon, message and count lines from a state code
 * and a three-slot counts array passed in as arguments. Layouts, views, strings and drawables are
 * all looked up by name at runtime through UiScanActivity.getResourceId. onCreate must run before
 * onCreateView, because onCreateView indexes counts. When the user clicks, finishWithResult turns
 * the state into an activity result code and closes the activity.
 */
package com.WellaVik.mVaccine.b2b2c.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.WellaVik.mVaccine.b2b2c.activity.UiScanActivity;
import com.WellaVik.mVaccine.b2b2c.data.ScanOption;
import com.solrelia.smartmedic.VLog;

public final class UiScanFinishFragment extends Fragment {

	final String tag = UiScanResultFragment.class.getSimpleName();

	Context context;

	private static final String EMPTY_KEY = "";
	private static final String EMPTY_VALUE = "";
	
	/**
	 * Stays STATE_SUCCESS unless onCreate finds arguments; onCreateView and finishWithResult both
	 * branch on it.
	 */
	private int state = STATE_SUCCESS;
	public static final int STATE_SUCCESS = 0;
	public static final int STATE_WARNING = 1;
	public static final int STATE_FAILED = 2;

	/**
	 * Indexed by state at the icon lookup, so its three entries line up with STATE_SUCCESS,
	 * STATE_WARNING and STATE_FAILED; a state outside 0 to 2 would throw there.
	 */
	private String[] messages = {
			ScanOption.getOption(EMPTY_VALUE),
			com.WellaVik.mVaccine.b2b2c.util.ConfigEntry.getConfigValue((Object) EMPTY_KEY),
			ScanOption.getOption(EMPTY_VALUE)
		};
	/**
	 * UiScanResultFragment fills this as {0, uninstalledCount, remainedCount}; the code reads
	 * indexes 0, 1 and 2.
	 */
	private int[] counts;
	
	public UiScanFinishFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(UiScanActivity.getResourceId(container.getContext(), com.WellaVik.mVaccine.b2b2c.util.ConfigEntry.getConfigValue((Object) EMPTY_KEY), ScanOption.getOption(EMPTY_VALUE)), container, false);
		
		ImageView finishIcon = (ImageView) fragmentView.findViewById(UiScanActivity.getResourceId(container.getContext(), com.WellaVik.mVaccine.b2b2c.util.ConfigEntry.getConfigValue((Object) EMPTY_KEY), ScanOption.getOption(EMPTY_VALUE)));
		TextView finishMessageView = (TextView) fragmentView.findViewById(UiScanActivity.getResourceId(container.getContext(), com.WellaVik.mVaccine.b2b2c.util.ConfigEntry.getConfigValue((Object) EMPTY_KEY), ScanOption.getOption(EMPTY_VALUE)));
		// The string array found by name is indexed by state, so it needs at least three entries.
		finishMessageView.setText(getMessages(container.getContext(), com.WellaVik.mVaccine.b2b2c.util.ConfigEntry.getConfigValue((Object) EMPTY_KEY))[state]);
		finishIcon.setImageResource(UiScanActivity.getResourceId(container.getContext(), ScanOption.getOption(EMPTY_VALUE), messages[state]));

		LinearLayout clickLayout = (LinearLayout) fragmentView.findViewById(UiScanActivity.getResourceId(container.getContext(), com.WellaVik.mVaccine.b2b2c.util.ConfigEntry.getConfigValue((Object) EMPTY_KEY), ScanOption.getOption(EMPTY_VALUE)));

		LinearLayout upperLayout = (LinearLayout) fragmentView.findViewById(UiScanActivity.getResourceId(container.getContext(), com.WellaVik.mVaccine.b2b2c.util.ConfigEntry.getConfigValue((Object) EMPTY_KEY), ScanOption.getOption(EMPTY_VALUE)));
		LinearLayout lowerLayout = (LinearLayout) fragmentView.findViewById(UiScanActivity.getResourceId(container.getContext(), com.WellaVik.mVaccine.b2b2c.util.ConfigEntry.getConfigValue((Object) EMPTY_KEY), ScanOption.getOption(EMPTY_VALUE)));
		TextView badScanText = (TextView) fragmentView.findViewById(UiScanActivity.getResourceId(container.getContext(), com.WellaVik.mVaccine.b2b2c.util.ConfigEntry.getConfigValue((Object) EMPTY_KEY), ScanOption.getOption(EMPTY_VALUE)));
		TextView badScanCount = (TextView) fragmentView.findViewById(UiScanActivity.getResourceId(container.getContext(), com.WellaVik.mVaccine.b2b2c.util.ConfigEntry.getConfigValue((Object) EMPTY_KEY), ScanOption.getOption(EMPTY_VALUE)));
		TextView stableScanText = (TextView) fragmentView.findViewById(UiScanActivity.getResourceId(container.getContext(), com.WellaVik.mVaccine.b2b2c.util.ConfigEntry.getConfigValue((Object) EMPTY_KEY), ScanOption.getOption(EMPTY_VALUE)));
		TextView stableScanCount = (TextView) fragmentView.findViewById(UiScanActivity.getResourceId(container.getContext(), com.WellaVik.mVaccine.b2b2c.util.ConfigEntry.getConfigValue((Object) EMPTY_KEY), ScanOption.getOption(EMPTY_VALUE)));

		VLog.log(tag, com.WellaVik.mVaccine.b2b2c.util.ConfigEntry.getConfigValue((Object) EMPTY_KEY) + state);
		
		// The click listener and the logo listener hold this fragment, so clicks can reach methods
		// such as finishWithResult.
		clickLayout.setOnClickListener(new FinishFragmentClickListener(this));
		((UiScanActivity) getActivity()).logoImage.setOnClickListener(new FinishFragmentRetryListener(this));

		// Chooses which layout shows and which counts fill it. For example, STATE_FAILED with
		// counts {0, 3, 2} hides the upper layout and sets the two lower texts to 3 and 2, each
		// with its suffix. STATE_WARNING puts counts[1] in the upper layout, and STATE_SUCCESS
		// puts counts[0] there.
		switch (state) {
		case STATE_FAILED:
			upperLayout.setVisibility(View.GONE);
			lowerLayout.setVisibility(View.VISIBLE);
			String leftValue = counts[1] + ScanOption.getOption("");
			String rightValue = counts[2] + com.WellaVik.mVaccine.b2b2c.util.ConfigEntry.getConfigValue((Object) EMPTY_KEY);
			stableScanText.setText(leftValue);
			stableScanCount.setText(rightValue);
			break;
		case STATE_WARNING:
			upperLayout.setVisibility(View.VISIBLE);
			lowerLayout.setVisibility(View.GONE);
			String srcMessage = getMessages(container.getContext(), ScanOption.getOption(""))[state];
			badScanText.setText(srcMessage);
			String text = counts[1] + com.WellaVik.mVaccine.b2b2c.util.ConfigEntry.getConfigValue((Object) EMPTY_KEY);
			badScanCount.setText(text);
			break;
		case STATE_SUCCESS:
			upperLayout.setVisibility(View.VISIBLE);
			lowerLayout.setVisibility(View.GONE);
			String srcMessage2 = getMessages(container.getContext(), ScanOption.getOption(""))[state];
			badScanText.setText(srcMessage2);
			String text2 = counts[0] + com.WellaVik.mVaccine.b2b2c.util.ConfigEntry.getConfigValue((Object) EMPTY_KEY);
			badScanCount.setText(text2);
			break;
		}

		return fragmentView;
	}

	/**
	 * Each known state sets its own result code before finishing. Any other state value matches no
	 * case, so the activity neither gets a result nor finishes.
	 */
	final void finishWithResult() {
		switch(state) {
		case STATE_SUCCESS:
			getActivity().setResult(1000);
			getActivity().finish();
			break;
		case STATE_WARNING:
			getActivity().setResult(1010);
			getActivity().finish();
			break;
		case STATE_FAILED:
			getActivity().setResult(1100);
			getActivity().finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity().getApplicationContext();

		// Without arguments, state keeps its default and counts stays null.
		if (getArguments() != null) {
			state = getArguments().getInt(EMPTY_VALUE);
			counts = getArguments().getIntArray(EMPTY_VALUE);
		}
		
		// Cancels the notification with the fixed id given here when counts[2] is below 1. For
		// example, counts {0, 2, 0} cancels it and {0, 3, 2} does not.
		if(counts[2] < 1) {
			com.WellaVik.mVaccine.b2b2c.util.NotificationHelper2.cancelNotification(getActivity(), 123456);
		}
	}

	/**
	 * Puts state and counts into the argument Bundle that onCreate reads back with the same key
	 * constant.
	 */
	public static UiScanFinishFragment newInstance(int state, int[] counts) {
		UiScanFinishFragment f = new UiScanFinishFragment();
		Bundle args = new Bundle();
		args.putInt(EMPTY_VALUE, state);
		args.putIntArray(EMPTY_VALUE, counts);
		f.setArguments(args);
		return f;
	}

	/**
	 * Resolves a string-array resource by name, using the ScanOption value as the resource type,
	 * and returns all its entries for the caller to index by state.
	 */
	private String[] getMessages(Context context, String key) {
		int resId = UiScanActivity.getResourceId(context, ScanOption.getOption(""), key);
		return context.getResources().getStringArray(resId);
	}
}

/*
 * Shows the scanning screen with a spinning image, and starts the scan once the native engine is
 * ready. onCreateView inflates the layout by resource name, starts the rotation, and initializes
 * SmartMedic. If SmartMedicJni reports that the native library did not load, the activity is
 * finished with a database failure result and no scan starts. Otherwise a ScanTask gets the timer
 * text, the logo and the spinner, and is executed.
 */
package com.WellaVik.mVaccine.b2b2c.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.WellaVik.mVaccine.b2b2c.activity.UiScanActivity;
import com.solrelia.smartmedic.SmartMedic;
import com.solrelia.smartmedic.core.SmartMedicJni;

public final class UiScanningFragment extends Fragment {

	final String tag = UiScanningFragment.class.getSimpleName();
	
	ScanTask scanTask;
	
	public UiScanningFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(UiScanActivity.getResourceId(container.getContext(), com.WellaVik.mVaccine.b2b2c.util.BannerConstants.getBannerKey(""), com.WellaVik.mVaccine.b2b2c.util.ConfigEntry.getConfigValue((Object) "")), container, false);

		ImageView spinnerImage = (ImageView) fragmentView.findViewById(UiScanActivity.getResourceId(container.getContext(), com.WellaVik.mVaccine.b2b2c.util.BannerConstants.getBannerKey(""), com.WellaVik.mVaccine.b2b2c.util.ConfigEntry.getConfigValue((Object) "")));
		spinnerImage.setAnimation(createRotateAnimation());

		ImageView scanLogo = (ImageView) fragmentView.findViewById(UiScanActivity.getResourceId(container.getContext(), com.WellaVik.mVaccine.b2b2c.util.BannerConstants.getBannerKey(""), com.WellaVik.mVaccine.b2b2c.util.ConfigEntry.getConfigValue((Object) "")));
		TextView scanningMessage = (TextView) fragmentView.findViewById(UiScanActivity.getResourceId(container.getContext(), com.WellaVik.mVaccine.b2b2c.util.BannerConstants.getBannerKey(""), com.WellaVik.mVaccine.b2b2c.util.ConfigEntry.getConfigValue((Object) "")));
		scanningMessage.setText(UiScanActivity.getHtmlString(container.getContext(), com.WellaVik.mVaccine.b2b2c.util.BannerConstants.getBannerKey("")));

		TextView scanningTimer = (TextView) fragmentView.findViewById(UiScanActivity.getResourceId(container.getContext(), com.WellaVik.mVaccine.b2b2c.util.ConfigEntry.getConfigValue((Object) ""), com.WellaVik.mVaccine.b2b2c.util.BannerConstants.getBannerKey("")));
		// Any exception from init is only printed; whether to continue is decided by the loaded
		// flag below.
		try {
			SmartMedic.init(container.getContext());
		} catch(Exception e)
		{ 
			e.printStackTrace(); 
		} 
		
		// Returns the inflated view even on failure, because onCreateView must return a view while
		// the activity finishes.
		if(! SmartMedicJni.loaded) {
			getActivity().setResult(com.solrelia.smartmedic.core.Constants.V_DB_FAIL);
			getActivity().finish();
			return fragmentView;
		}
		// The task keeps a reference to this fragment; its handler and scan thread reach the
		// activity and log tag through that reference.
		scanTask = new ScanTask(this, scanningTimer, scanLogo, spinnerImage);
		scanTask.execute();

		return fragmentView;
	}

	/**
	 * Rotates about the view's center over 3000 ms and repeats forever. CycleInterpolator(1.0f)
	 * maps time through one sine cycle, so within each run the angle swings up to 360 and back,
	 * then down to -360 and back, instead of turning steadily.
	 */
	final Animation createRotateAnimation() {
		RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(3000);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setInterpolator(new CycleInterpolator(1.0f));
		return rotateAnimation;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}

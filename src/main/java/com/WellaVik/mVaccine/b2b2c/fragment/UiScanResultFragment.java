/*
 * Lists the scan results kept in the database and leads to the finish screen. onCreate loads the
 * stored list through DBManager and sets the application context, and onCreateView needs both for
 * its resource lookups and its title count. An adapter and several listeners all hold this
 * fragment and share its results and selected lists. Each returning activity result is checked
 * against the size of selected. When the last request comes back, the fragment counts which
 * packages are gone and switches the activity to the finish screen with a state and counts.
 */
package com.WellaVik.mVaccine.b2b2c.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.WellaVik.mVaccine.b2b2c.LogTags;
import com.WellaVik.mVaccine.b2b2c.activity.UiScanActivity;
import com.WellaVik.mVaccine.b2b2c.util.DBManager;
import com.WellaVik.mVaccine.b2b2c.util.RootCheckThread;
import com.solrelia.smartmedic.VLog;

import java.util.ArrayList;
import java.util.Map;

public final class UiScanResultFragment extends Fragment {
	
	final String tag = UiScanResultFragment.class.getSimpleName();
	
	Context context;
	
	/**
	 * Each entry is a Map that holds a package name and a stored-list key under fixed keys;
	 * countUninstalled reads both.
	 */
	ArrayList results;
	ArrayList selected;

	DBManager dbManager;
	
	public UiScanResultFragment() {
		super();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Uses the context field set in onCreate, not the container's context.
		View fragmentView = inflater.inflate(UiScanActivity.getResourceId(context, LogTags.getLogTag(""), RootCheckThread.getRootTag((Object) "")), container, false);
		
		TextView titleText = (TextView) fragmentView.findViewById(UiScanActivity.getResourceId(context, LogTags.getLogTag(""), RootCheckThread.getRootTag((Object) "")));
		ListView resultList = (ListView) fragmentView.findViewById(UiScanActivity.getResourceId(context, LogTags.getLogTag(""), RootCheckThread.getRootTag((Object) "")));
		LinearLayout clickLayout = (LinearLayout) fragmentView.findViewById(UiScanActivity.getResourceId(context, LogTags.getLogTag(""), RootCheckThread.getRootTag((Object) "")));
		CheckBox checkAllBox = (CheckBox) fragmentView.findViewById(UiScanActivity.getResourceId(context, LogTags.getLogTag(""), RootCheckThread.getRootTag((Object) "")));
		
		int appCount = results.size();
		// The string found by name is a format string that receives the number of results before
		// it is turned into styled text.
		String message = context.getString(UiScanActivity.getResourceId(context, LogTags.getLogTag(""), RootCheckThread.getRootTag((Object) "")), appCount);
		titleText.setText(UiScanActivity.toSpanned(message));
		
		ResultAdapter adapter = new ResultAdapter(this);
		resultList.setAdapter(adapter);

		checkAllBox.setOnCheckedChangeListener(new CheckAllChangeListener(this, adapter));
		
		((UiScanActivity) getActivity()).logoImage.setOnClickListener(new ResultCloseListener(this));
		clickLayout.setOnClickListener(new ResultClickListener(this));

		return fragmentView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The summary below runs only when requestCode equals the last index of selected. For
		// example, with three selected entries, only request code 2 moves to the finish screen.
		VLog.log(tag, LogTags.getLogTag("") + requestCode);
		if(selected != null && selected.size() > 0) {
			if(requestCode == selected.size() - 1) {
				int uninstalledCount = countUninstalled(results);
				int remainedCount = results.size() - uninstalledCount;
				VLog.log(tag, RootCheckThread.getRootTag((Object) "") + selected.size());
				VLog.log(tag, LogTags.getLogTag("") + uninstalledCount);
				VLog.log(tag, RootCheckThread.getRootTag((Object) "") + remainedCount);

				// Any package still installed leads to STATE_FAILED, and none leads to
				// STATE_WARNING. For example, 5 results with 3 uninstalled gives remainedCount 2
				// and args {0, 3, 2}, shown as failed.
				if(remainedCount > 0) {
					int[] args = new int[] {0, uninstalledCount, remainedCount};
					((UiScanActivity) getActivity()).setFragment(UiScanActivity.SCREEN_FINISH, UiScanFinishFragment.STATE_FAILED, args);
				} else {
					int[] args = new int[] {0, uninstalledCount, remainedCount};
					((UiScanActivity) getActivity()).setFragment(UiScanActivity.SCREEN_FINISH, UiScanFinishFragment.STATE_WARNING, args);
				}
			}
		}
	}
	
	// Counts packages that are no longer installed; entries whose lookup fails are removed from the stored list.
	private int countUninstalled(ArrayList results) {
		// Starts at the list size and subtracts one for each package the PackageManager still
		// finds, so the result is the number of failed lookups. For example, 4 entries with 3
		// found gives 1.
		int uninstalledCount = results.size();
		if(results.size() < 1) return 0;

		PackageManager pm = context.getPackageManager();
		for(int i = 0; i < results.size(); i++) {
			Map map = (Map) results.get(i);
			String packageName = (String) map.get(LogTags.getLogTag(""));
			try {
				// getPackageInfo throws when no package by that name is installed; that case keeps
				// the count and goes to the catch block.
				PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
				if(packageInfo != null) {
					uninstalledCount--;
				}
			} catch(Exception e) {
				String vListKey = (String) map.get(RootCheckThread.getRootTag((Object) ""));
				dbManager.deleteVList(vListKey);
			}
		}
		return uninstalledCount;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity().getApplicationContext();
		// Opens the database helper with version 2. results comes from renewalVList, given the
		// package manager and the stored list.
		dbManager = DBManager.getInstance(context, LogTags.getLogTag(""), null, 2);
		PackageManager pm = context.getPackageManager();
		results = dbManager.renewalVList(pm, dbManager.getVList());

		// Starts empty, so onActivityResult does nothing until entries are added.
		selected = new ArrayList();
		
		VLog.log(tag, RootCheckThread.getRootTag((Object) "") + results.size());
	}
}

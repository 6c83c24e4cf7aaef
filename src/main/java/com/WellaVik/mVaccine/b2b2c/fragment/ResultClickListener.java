package com.WellaVik.mVaccine.b2b2c.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.WellaVik.mVaccine.b2b2c.LogTags;

import java.util.Map;

// Asks the system to uninstall each selected app; the request code is the app's index in the selection.
final class ResultClickListener implements View.OnClickListener {
	final UiScanResultFragment fragment;

	ResultClickListener(UiScanResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		for (int i = 0; i < fragment.selected.size(); i++) {
			String packageName = (String) ((Map) fragment.selected.get(i)).get(LogTags.getLogTag(""));
			Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
			fragment.startActivityForResult(intent, i);
		}
	}
}

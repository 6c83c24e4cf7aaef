/*
 * Binder for IMvcIsolService that reads a per-process file line by line and counts keyword hits
 * from the owning MvcIsolService. The file path is built from a format string and this process id.
 * It reports true only when the count exceeds one.
 */
package com.WellaVik.mVaccine.b2b2c.service;

import android.os.Process;

import com.WellaVik.mVaccine.b2b2c.IMvcIsolService;
import com.WellaVik.mVaccine.b2b2c.LogTags;
import com.garvira.select.StringSelector;
import com.solrelia.smartmedic.VLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

final class MagiskDetectionBinder extends IMvcIsolService.Stub
{
	final MvcIsolService service;

	MagiskDetectionBinder(MvcIsolService service)
	{
		this.service = service;
	}

	@Override
	public boolean isMagiskPresent()
	{
		int pid = Process.myPid();
		String mapsFile = String.format(LogTags.getMessage(""), pid);
		int matchCnt = 0;
		boolean result = false;
		try {
			FileInputStream fIS = new FileInputStream(new File(mapsFile));
			BufferedReader reader = new BufferedReader(new InputStreamReader(fIS));
			String line;
			while((line = reader.readLine()) != null) {
				// A single line adds one hit per keyword it contains. For example, a line matching
				// two keywords gives a count of 2, which on its own makes the result true.
				for(String keyword : this.service.keywords) {
					if (line.contains(keyword)) {
						matchCnt++;
						VLog.log(MvcIsolService.TAG, StringSelector.select("") + keyword);
					}
				}
			}
			reader.close();
			fIS.close();
			VLog.log(MvcIsolService.TAG, LogTags.getMessage("") + matchCnt);
			if (matchCnt > 1) {
				VLog.log(MvcIsolService.TAG, StringSelector.select(""));
				result = true;
			}
			VLog.log(MvcIsolService.TAG, LogTags.getMessage("") + result);
			return result;
		}
		catch (IOException e) {
			VLog.log(MvcIsolService.TAG, StringSelector.select(""));
			e.printStackTrace();
			return result;
		}
	}
}

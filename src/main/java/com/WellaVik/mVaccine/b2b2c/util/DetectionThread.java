package com.WellaVik.mVaccine.b2b2c.util;

import android.content.Context;

import java.util.ArrayList;

public final class DetectionThread extends Thread 
{
	//1. 쓰레드 및 변수 선언
	ArrayList<?> results;
	String path;
	Context context;
	
	//2. 쓰레드 생성자 정의
	public DetectionThread(Context context, String path, ArrayList<?> results) {
		this.context = context;
		this.path = path;
		this.results = results;
	}
	
	//3. 쓰레드 run 메서드 정의
	@Override
	public void run() {
		MvcScanUtil.scanFiles(context, path, results);
	}

}

/*
 * Mirrors this process's logcat output into PushFileLog. startFileLogging initializes PushFileLog
 * and calls startThread, which starts one logcat process and one background thread. The thread
 * wakes every two seconds and drains the shared reader, writing lines that contain the process id
 * and dropping GC_CONCURRENT lines.
 */
package m.client.push.library.common;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileLogger {
	static Thread runner;
	static Context mContext;
	static Process proc;
	static BufferedReader reader;
	
	/**
	 * Any exception, including an interrupt during sleep, ends the loop; runner stays set, so
	 * startThread does not start a new thread afterwards.
	 */
	private static Runnable backgrounSendData = new Runnable() {
		
		@Override
		public void run() {
			for(;;) {
				try {
					Thread.sleep(2000);
					getAdbLogCat();
				}
				catch(Exception e) {
					e.printStackTrace();
					return;
				}
			}
		}
	};
	
	public static void startFileLogging(Context context) {
		mContext = context;
		PushFileLog.initialize(mContext);
		startThread();
	}
	
	public synchronized static void startThread(){
	    try {
	    	// The logcat process and the thread below are each created only once.
	    	if(proc == null) {
	    		proc = Runtime.getRuntime().exec("logcat");
	    	}
	    }catch(Exception e) {
	    	e.printStackTrace();
	    }
	    
        if(runner == null) {
    		runner = new Thread(null, backgrounSendData, "send_data");
    		runner.start();            
        }
	}	
	
	public static void getAdbLogCat() {
		String line;
		
		int pid = android.os.Process.myPid();
		
	    try
	    {
	    	// The reader is opened once on proc and kept across passes, so startThread must have
	    	// set proc before the first pass.
	    	if(reader == null) {
		    	reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
	    	}
	    	
	        while ((line = reader.readLine()) != null)
	        {
	            if(line.indexOf("GC_CONCURRENT") > -1) {
	            	continue;
	            }
	        	// A plain substring test on the pid's decimal digits.
	        	if(line.contains(String.valueOf(pid)) ) {
	        		PushFileLog.write("%s \t %s", "Morpheus Log: ", line + System.getProperty("line.separator"));
	            }
	        }
	    }catch (IOException e)
	    {
	        e.printStackTrace();
	        if(reader != null) {
	        	try {
					reader.close();
					reader = null;
				} catch (IOException e1) {
					e1.printStackTrace();
				}
	        }
	    }		
	}
}

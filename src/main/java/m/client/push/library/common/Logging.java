/*
 * Copies logcat lines into PushFileLog and PushLog.d from a background thread that wakes every two
 * seconds. startThread replaces the shared logcat process on each call but starts the thread only
 * once. Each pass of the thread reads proc through the shared reader until the stream ends, then
 * closes and clears the reader, so the next pass opens it on whichever proc is current. Lines
 * mentioning the process id or "UPNS" are kept, and GC_CONCURRENT lines are dropped.
 */
package m.client.push.library.common;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Logging {
	static Thread runner;
	static Context mContext;
	static Process proc;
	static BufferedReader reader;
	
	/**
	 * Unlike FileLogger's thread, exceptions are dropped without a stack trace; any exception ends
	 * the thread for good because runner stays set.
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
					return;
				}
			}
		}
	};
	
	/**
	 * Only records the context and enables file logging; the reader thread starts only through
	 * startThread.
	 */
	public static void setContext(Context context) {
		mContext = context;
		
		PushLog.setUseFileLogging("Y", mContext);
	}
	
	public synchronized static void startThread(){
	    try {
	    	// Each call replaces the logcat process with a fresh one; only the first call creates the thread.
	    	if(proc != null) {
	    		proc.destroy();
	    	}
	    	proc = Runtime.getRuntime().exec("logcat");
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
		StringBuilder log = new StringBuilder();
		
		int pid = android.os.Process.myPid();
		
	    try
	    {
	    	// Reopened from the current proc after the stream ended or an IOException has closed and nulled it.
	    	if(reader == null) {
	    		reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
	    	}
	    	
	        while ((line = reader.readLine()) != null)
	        {
	            if(line.indexOf("GC_CONCURRENT") > -1) {
	            	continue;
	            }
	            
	        	// Both tests are plain substring matches, so the pid digits inside a longer number
	        	// also match.
	        	if(line.contains(String.valueOf(pid)) || line.contains("UPNS")) {
	        		PushFileLog.write("%s \t %s", "UPNS PUSH 3.6: ", line + System.getProperty("line.separator"));
	        		PushLog.d("log", "" + line);
	            }
	        }
	        reader.close();
	        reader = null;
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

/*
 * Appends timestamped lines to a log in a Push_Log folder, rotating between two files of about 10
 * MB each. initialize picks the folder and creates it. write runs initialization lazily with the
 * context stored by setContext, so setContext must come before the first write unless
 * initialize(Context) was already called. All state is static and shared, with no locking.
 */
package m.client.push.library.common;

import android.content.Context;
import android.os.Environment;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class PushFileLog {
    
    private static  String m_strLogFileFolderPath = "";
    
    private static  String m_strLogFileName1 = "push_log1.txt";
    private static  String m_strLogFileName2 = "push_log2.txt";
    
    private static int FILE_SIZE = 1024*1024*10; //10mb
    
    private static Context mContext = null;
    private static boolean isInit = false;
    
    public static void setContext(Context context) {
        mContext = context;
    }

    private static void initialize() {   
        PushFileLog.initialize(mContext);    
    }
    
    public static void initialize(Context context) {
        
        // Set before anything can fail, so write will not retry initialization by itself after a
        // failed attempt.
        isInit = true;
        
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                m_strLogFileFolderPath = context.getExternalFilesDir(null).getCanonicalPath().toString() + "/Push_Log";
            } else {
                m_strLogFileFolderPath = Environment.getExternalStorageDirectory() + "/Push_Log";
            }
            
        } catch (IOException e) {
            try {
                m_strLogFileFolderPath = context.getFilesDir().getCanonicalPath().toString() + "/Push_Log";
            } catch (IOException e1) {
                m_strLogFileFolderPath = Environment.getExternalStorageDirectory() + "/Push_Log";
            }
            
        }
        createDir(m_strLogFileFolderPath);

    }
    
    /**
     * Rebuilds the path one segment at a time and calls mkdir on each missing prefix. "/a/b"
     * yields "/", "//a" and "//a/b", which File reduces to "/", "/a" and "/a/b". The result of
     * mkdir is ignored.
     */
    public static void createDir(String path) {

        String total = "";
        String []tokens = path.split("/");
        for (int i = 0; i < tokens.length; i++) {
            total += File.separator + tokens[i];
            File file = new File(total);
            if (false == file.exists()) {
                file.mkdir();
            }
        }

    }
	public static void write(String format, Object... args)
	{
	    
	    if (!isInit) {
	        initialize();
	    }
	    
		try{
			
	        if( format == null || format.length() == 0 )
	            return;
	        
	        // Skips formatting when there are no args, so a lone "%" in the message is written as
	        // is.
	        String strMsg = (args.length == 0 ) ? format : String.format(format, args);
	        String strLog = getCurrentTime() + " " + strMsg + "\r\n" ;
	        
	        File file1 = new File(m_strLogFileFolderPath + "/" + m_strLogFileName1);
	        
	        // rotate between the two log files once the first exceeds FILE_SIZE
	        if (file1.length() > FILE_SIZE) {
	            // Trace with the limit of 10,485,760 bytes: once file1 passes it and is the newer
	            // file, file2 is deleted and later lines go to the empty file2. When file2 also
	            // passes the limit, file1 is deleted and writing restarts there. A missing file
	            // reports length 0 and lastModified 0.
	            File file2 = new File(m_strLogFileFolderPath + "/" + m_strLogFileName2);
	            
	            if (file1.lastModified() > file2.lastModified()) {
	                file2.delete();
	                file2 = new File(m_strLogFileFolderPath + "/" + m_strLogFileName2);   
	            }
	            
	            if (file2.length() > FILE_SIZE) {
	                file1.delete();
	                file1 = new File(m_strLogFileFolderPath + "/" + m_strLogFileName1);
	            } else {
	                file1 = file2;           
	            }
	        }
	        
	        FileOutputStream oFileOutputStream = null;
	        
	        try{
	        	oFileOutputStream = new FileOutputStream(file1, true);
				// getBytes uses the platform default charset, not NETWORK_CONTENT_CHARSET.
				byte [] byLog = strLog.getBytes();
				oFileOutputStream.write(byLog);
			
	        }catch(Exception e)
	        {
	            e.printStackTrace();
	        }finally{
	        	if(oFileOutputStream != null)
	        	{
	        		try {
	        			oFileOutputStream.close();
	        		} catch (Exception e) {
	        			e.printStackTrace();
	        		}
	        	}
	        }
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String getCurrentTime() {
		Date date = new Date();
		String strCurrentTime = DateFormat.format("yyyy-MM-dd HH:mm:ss", date.getTime()).toString();
		return strCurrentTime;
	}

}

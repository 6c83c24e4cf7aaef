/*
 * Fetches each given image path over HTTP on a background thread, decodes it to a Bitmap and
 * writes it as a PNG under the app cache directory, then passes the bitmaps to the listener on the
 * UI thread. doInBackground drives fetchBitmap and then saveBitmap for each path in turn. The
 * fields is, bmp, conn and responseCode are scratch state that each fetch overwrites. Failed
 * downloads stay in the result as null entries, so result positions match the input paths.
 */
package com.WellaVik.mVaccine.b2b2c.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.WellaVik.mVaccine.b2b2c.data.CheckRemoteOption;
import com.garvira.select.StringSelector;
import com.solrelia.smartmedic.VLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * This task downloads all banner images and stores them in the application's cache
 * directory.
 **/
public final class BannerDownloadAsyncTask extends AsyncTask<String, Integer, List<?>> {
        	   
    private BannerListener 						mListener;
    private static String 						TAG = "";      
    
    private Context 							context;    
    private String 								call_tag = "";
    
    private InputStream 						is = null;
    private Bitmap 								bmp = null;
    private HttpURLConnection 					conn = null;    
    private int 								responseCode = -1;
    	       
    private String 								baseUrl = "";
    
    public BannerDownloadAsyncTask(Context context, String tag, BannerListener listener) {
    	super();

    	mListener	 	= listener;
    	call_tag 		= tag;
    	this.context 	= context;    	
    }    
       
    @Override
    protected void onPreExecute() {
        super.onPreExecute(); 
    }
	
    @Override
	protected List<?> doInBackground(String... urlStr) {
    	int	count 		= urlStr.length;
    	Bitmap	bm 		= null;
    	List<Bitmap> list	= new ArrayList<Bitmap>();
    	
    	for (int i = 0; i < count; i++) {
    		bm = fetchBitmap(urlStr[i]);
    		
    		// Each input path adds exactly one entry, which is null when the fetch failed, so list
    		// index i always corresponds to urlStr[i].
    		list.add(bm);
    		
    		// Runs even for a null bitmap; saveBitmap then returns false, so only the failure line
    		// is logged.
    		boolean result = saveBitmap(bm, urlStr[i]);
    		    
            if (result == true)    
            	VLog.log(TAG, StringSelector.text("") + urlStr[i]);
            else
            	VLog.log(TAG, CheckRemoteOption.text("") + urlStr[i]);
    	}
    	
    	return list;
    }    
      
    private Bitmap fetchBitmap(String strUrl) {
    	try {
    		// Open the HTTP connection
    		URL url = new URL(baseUrl + strUrl);
    		conn = (HttpURLConnection) url.openConnection();    		 
    		
    		conn.setDoInput(true);   			
    		conn.connect();
    		
    		// Any status other than 200 falls through to the final return null.
    		responseCode = conn.getResponseCode();
    		
    		if (responseCode == HttpURLConnection.HTTP_OK) {
    			is = conn.getInputStream();
    			
    			// Decode the image into a bitmap
    			bmp = BitmapFactory.decodeStream(is);
    			
    			// decodeStream returns null for data that is not a decodable image; that null is
    			// returned as is and later refused by saveBitmap.
    			is.close();    			
    			VLog.log(TAG, StringSelector.text("") + strUrl);    			
    			return bmp;
    		} else    			
    			VLog.log(TAG, CheckRemoteOption.text("") + strUrl);
    	} catch (IOException e) {
    		VLog.log(TAG, StringSelector.text(""));
    		
    		// The connection is disconnected only on this IOException path.
    		if (conn != null)
    			conn.disconnect();
    	}
    	
    	return null;
    }
    
    @Override
    protected void onProgressUpdate(Integer... values) {} 
    
    @Override
    protected void onPostExecute(List<?> resultS) {
        super.onPostExecute(resultS);        
        
        // doInBackground always returns a list, so size is 0 only when no paths were passed; a
        // list holding only nulls still reaches the listener.
        int size = resultS.size();
        
        if (size > 0) {
        	List<Bitmap> images = (List<Bitmap>) resultS;
        	mListener.onSetBannerImage(call_tag, images);             	
        }           
    }
    
    private boolean saveBitmap(Bitmap bm, String fileName) {
    	// A failed download leaves nothing to store
    	if (bm == null)
    		return false;

    	File cacheDir = context.getCacheDir();
    	// The target path comes from string concatenation with fileName, the same path used in the
    	// URL, so isInsideDir must vet where it really resolves.
    	File cacheFile = new File(cacheDir.getAbsolutePath() + "" + fileName);    
        
        try {
			// Canonical paths resolve ".." segments and symlinks, so a name that escapes the cache
			// directory writes nothing and returns false.
			if (!isInsideDir(cacheDir, cacheFile))
				return false;

			// The boolean result is ignored; FileOutputStream truncates an existing file anyway.
			cacheFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(cacheFile);
		    // PNG is lossless, so Android ignores the quality value of 90.
		    bm.compress(Bitmap.CompressFormat.PNG, 90, fos);            
		    fos.close();
        } catch (IOException e) {			
			e.printStackTrace();
			return false;
		}
        
        return true;
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
    	String base = dir.getCanonicalPath();
    	String path = file.getCanonicalPath();
    	// The appended separator stops sibling matches: base "/c/cache" gives prefix "/c/cache/",
    	// which rejects "/c/cache2/a.png" and also the directory itself.
    	String prefix = base.endsWith(File.separator) ? base : base + File.separator;
    	return path.startsWith(prefix);
    }

}

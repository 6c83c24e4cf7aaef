/*
 * Downloads a remote properties file that describes banners and applies it on the UI thread.
 * onPreExecute creates settings and url, doInBackground reads them to load the file, and
 * onPostExecute consumes the result, so the three must run in that order. With a result,
 * onPostExecute reads a message id, an image list and a banner list. It may show a message,
 * rebuilds Global.mainBtmBanners, and then either asks the listener to download the images or
 * decodes the cached copies. A null result from a failed download leaves everything unchanged.
 */
package com.WellaVik.mVaccine.b2b2c.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.WellaVik.mVaccine.b2b2c.LogTags;
import com.solrelia.smartmedic.VLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class MainBannerAsyncTask extends AsyncTask<Integer, Integer, Properties> {

	private BannerListener 		mListener;
	private static String 		TAG = "";

	private Context 			context;

	private InputStream 		is = null;
	private HttpURLConnection 	conn = null;
	private int 				responseCode = -1;
	private BufferedInputStream bis = null;
	private URL 				url;
	private Properties 			settings;
	private String 				configUrl = "";

	private String				banner_list = null;
	private String				image_list = null;

	private String				message_id = null;

	public MainBannerAsyncTask(BannerListener listener, Context context) {
		super();

		mListener 		= listener;
		this.context 	= context;
	}

	@Override
	protected Properties doInBackground(Integer... params) {
		// Returns null on a non-200 status or an IOException, and onPostExecute then does nothing.
		return loadProperties();
	}

	private Properties loadProperties() {
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();

			responseCode = conn.getResponseCode();

			if (responseCode == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
				
				bis = new BufferedInputStream(is);
	            // Properties.load parses key=value lines from the reader, which decodes with the
	            // platform default charset, into the settings object created in onPreExecute.
	            settings.load(new BufferedReader(new InputStreamReader(bis)));
	            bis.close();
	            is.close();
	            
	            return settings;
			} else {
				VLog.log(TAG, BannerConstants.text("") + responseCode);
			}
		} catch (IOException e) {
			e.printStackTrace();

			VLog.log(TAG, LogTags.text(""));

			// Disconnect happens only on this failure path.
			if (conn != null)
				conn.disconnect();			
		}

		return null;
	}


	/**
	 * Splits the list into entries and each entry into fields, keeping only entries with at least
	 * three fields. An entry with four fields uses the first three, and one with two is dropped. A
	 * null list leaves the global list untouched, but any other input clears it first, so a reply
	 * replaces the old banners rather than adding to them.
	 */
	private void parseBanners(String bl) {
		if (bl == null) return;
		
		String[] banner_infos = bl.split(BannerConstants.text(""));
		
		if (Global.mainBtmBanners != null) Global.mainBtmBanners.clear();

		for (String s : banner_infos) {
			String[] t = s.split(LogTags.text(""));
			
			if (t.length > 2) {
				ConfigEntry ce = new ConfigEntry(t[0], t[1], t[2]);
				
				Global.mainBtmBanners.add(ce);				
			}
		}
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {}    

    @Override
    protected void onPostExecute(Properties properties) {
        super.onPostExecute(properties);
        
        if (properties != null) {
            
        	message_id = properties.getProperty("");
        	image_list = properties.getProperty(LogTags.text(""));  
        	banner_list = properties.getProperty(BannerConstants.text("")); 
        	
        	VLog.log(TAG, LogTags.text("") + message_id);
        	VLog.log(TAG, BannerConstants.text("") + image_list);
        	VLog.log(TAG, LogTags.text("") + banner_list);
        	
        	// A non-numeric id only prints a stack trace, and processing goes on to the banners.
        	if (message_id != null && !message_id.equalsIgnoreCase("")) try {
        		int id = Integer.parseInt(message_id);
        		
        		BannerConstants.showMessage(context, id);
        	} catch (NumberFormatException e) {
				e.printStackTrace();
			}
        	
        	parseBanners(banner_list);
                      
            loadBannerImages(BannerConstants.text(""), 
            		MvcScanUtil.splitString(image_list));      
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
		
		// Created here on the UI thread before doInBackground runs, so loadProperties always has a
		// fresh object to fill.
		settings = new Properties();
		
		try {
			url = new URL(configUrl);			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }
    
    private String[] splitValues(String val) {
    	String[] ss = null;
    	
    	if (val != null && !val.equalsIgnoreCase("")) {
    		ss = val.split(LogTags.text(""));
    	}
    	
    	return ss;
    }

    /**
     * Nothing happens without a listener or with a null or empty image list.
     */
    private void loadBannerImages(String tag, String[] images) {
    	if (mListener == null || images == null || images.length < 1) return;
    	
    	boolean exe = MvcScanUtil.allCachedFilesExist(context, images);

        VLog.log(TAG, LogTags.text("") + tag + BannerConstants.text("") + exe);

    	// When MvcScanUtil.allCachedFilesExist reports false, downloading is left to the listener.
    	// Otherwise the images are decoded from the cache and handed over in input order.
    	if (!exe) {
        	mListener.onExeBannerDownloadAsyncTask(tag, images);
    	} else {
    		List<Bitmap> bimg = new ArrayList<Bitmap>();

            for (String s : images) {
            	// decodeImage can return null, and null is still added, so list positions keep
            	// matching the image names.
            	Bitmap bm = decodeImage(context.getCacheDir().getAbsolutePath() + "" + s);
            	
            	bimg.add(bm);
            }
            
        	mListener.onSetBannerImage(tag, bimg);        	
    	}
    }
    
    private Bitmap decodeImage(String filePath) {
    	Bitmap bm = null;    	
    	File f = new File(filePath);
    	
    	// Decodes only existing files that resolve inside the cache directory; decodeFile itself
    	// returns null for undecodable content.
    	if (f.exists() && isInCacheDir(f)) bm = BitmapFactory.decodeFile(f.getAbsolutePath());
    	
    	return bm;
    }

    private boolean isInCacheDir(File file) {
    	try {
    		String base = context.getCacheDir().getCanonicalPath();
    		String path = file.getCanonicalPath();
    		// The trailing separator blocks sibling directories such as "cache2". Any IOException
    		// from canonicalization counts as outside, so that file yields null.
    		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
    		return path.startsWith(prefix);
    	} catch (IOException e) {
    		return false;
    	}
    }

}

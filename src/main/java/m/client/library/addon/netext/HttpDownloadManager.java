/*
 * Downloads one URL to a file on a background thread, and reports the outcome through a callback
 * interface. The constructor parses its string options, then starts a thread that builds an Apache
 * HttpClient, sends a GET or POST with headers taken from a JSON string, and streams a 200
 * response into a file under the resolved directory. Progress, success and failure are reported on
 * that worker thread. stopDownload runs on the caller's thread and shares the volatile stop flag
 * and the lock-guarded request objects with the worker, so that it can end a transfer that is in
 * progress.
 */
package m.client.library.addon.netext;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import m.client.android.library.core.networks.http.EasySSLSocketFactory;
import m.client.android.library.core.networks.http.RequestParams;
import m.client.android.library.core.utils.IOUtils;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpDownloadManager
{
	/**
	 * Size of each read chunk, in bytes; progress is reported once per chunk.
	 */
	private final int 							MAX_BUFFER_SIZE = 4096;
	private Context 									context;
	private boolean 								mIsOverwrite = false;
	private HttpDownloadInterface 		mHttpDownloadInterface;
	private int 											networkTimeout = 5000;
	private String 										mUrl = null;
	/**
	 * Written by stopDownload and polled by the worker between steps; volatile so the worker sees
	 * the change without taking the lock.
	 */
	protected volatile boolean 			mStopped = false;
	/**
	 * Guards mGetMethod and mPostMethod, which the worker publishes before execute and clears in
	 * finally, and which stopDownload aborts.
	 */
	private Object 										lock = new Object();
	private HttpGet 									mGetMethod = null;
	private HttpPost 									mPostMethod = null;

	/**
	 * All three callbacks run on the download thread. When the server sends no length, onProgress
	 * receives a negative totalLength.
	 */
	public interface HttpDownloadInterface 
	{
		public void onSuccess(int httpStatus, JSONObject header, JSONObject result);
		public void onFail(int httpStatus, JSONObject header);
		public void onProgress(long totalLength, long downloadedLength);
	}
    
	public HttpDownloadManager(Context context,HttpDownloadInterface httpDownloadInterface,final String url, final String directory, final String method, final String header, final String body, final String encoding, final String timeout,final String overwrite) 
	{
		this.context = context;
		this.mHttpDownloadInterface = httpDownloadInterface;
		
		// overwrite and timeout must be non-null; timeout is in milliseconds and must parse as an
		// int, or the constructor throws before any thread starts.
		mIsOverwrite = overwrite.equals("Y");
		networkTimeout = Integer.parseInt(timeout);
		mUrl = url;
		
		new Thread() 
		{
			@Override
			public void run()
			{
				String userChosenTask = directory;
				String sDestinationPath = IOUtils.getRealPath(context, userChosenTask);

				URI uri;

				try 
				{
					// A malformed URL fails at once with status -1, passing the header JSON, or an
					// empty object when the header does not parse.
					uri = new URI(url);
				} 
				catch (URISyntaxException e1) 
				{
					e1.printStackTrace();

					try 
					{
						mHttpDownloadInterface.onFail(-1, new JSONObject(header));
					}
					catch (JSONException e2) 
					{
						e2.printStackTrace();
						mHttpDownloadInterface.onFail(-1, new JSONObject());
					}

					return;
				}

				// A stopped download returns without calling onSuccess or onFail; the checks
				// repeat after the headers, after the response and inside the read loop.
				if(mStopped)
				{
					this.interrupt();
					return;
				}

				// A URL without a scheme is treated as http. Only https gets a registry entry with
				// the standard SSL factory on port 443, served by a single-connection manager.
				String sScheme = uri.getScheme() == null ? "http" : uri.getScheme();
				boolean useHttps = "https".equalsIgnoreCase(sScheme);

				SchemeRegistry schemeRegistry = new SchemeRegistry();

				if(useHttps)
				{
					schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443)); 
				}

				HttpParams hParams = new BasicHttpParams();

				// One value covers the wait for a pooled connection, the connect and each socket
				// read; for example "5000" allows 5 s for each.
				ConnManagerParams.setTimeout(hParams, networkTimeout);
				HttpConnectionParams.setConnectionTimeout(hParams, networkTimeout);
				HttpConnectionParams.setSoTimeout(hParams, networkTimeout);
				HttpConnectionParams.setTcpNoDelay(hParams, true);
				HttpProtocolParams.setVersion(hParams, HttpVersion.HTTP_1_1);
				HttpProtocolParams.setUseExpectContinue(hParams, false);
				HttpProtocolParams.setContentCharset(hParams, encoding);

				HttpClient httpClient = null;

				if(useHttps)
				{
					ClientConnectionManager cm = new SingleClientConnManager(hParams, schemeRegistry);
					httpClient = new DefaultHttpClient(cm, hParams);
				}
				else
				{
					httpClient = new DefaultHttpClient(hParams);
				}

				BufferedInputStream	httpInputStream 					= null;
				BufferedOutputStream 			fileOutputStream 	= null;
				String 									sFileName 				= null;

				try {
					RequestParams requestParams = new RequestParams(encoding);
					boolean isJSONRequest = false;
					JSONObject jObject = null;

					//add header information
					if(header != null && header.length() > 0) {
						try {
							jObject = new JSONObject(header);

							Iterator<?> keys = jObject.keys();
							while( keys.hasNext() ){
								String key = (String)keys.next();
								String value = jObject.getString(key);
								requestParams.put(key, value);

								if(key.equalsIgnoreCase("Content-type")){
									String json = jObject.getString(key);
									if(json.equalsIgnoreCase("application/json")){
										isJSONRequest = true;
									}
								}
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}

					if(mStopped) {
						this.interrupt();
						return;
					}

					HttpResponse httpResponse = null;

					if(method.equalsIgnoreCase("POST")) 
					{				
						HttpPost httpPost = new HttpPost(url);

						// The request is published before execute so that stopDownload can abort
						// it while it is blocked on the network.
						synchronized(lock)
						{
							mPostMethod = httpPost;
						}

						Enumeration<String> keys = requestParams.getKeys();
						while(keys.hasMoreElements()){
							String key = keys.nextElement();
							String value = (String)requestParams.get(key);
							httpPost.addHeader(key, value);
						}

						if(body != null && body.length() > 0) {
							HttpEntity entity;
							try {
								// Form mode encodes the top-level fields of the body JSON, so
								// {"a":"1","b":"x y"} is sent as a=1&b=x+y. Any parse or encoding
								// error is rethrown as IOException and ends in onFail(-1).
								if(isJSONRequest == false){
									List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
									JSONObject bodyObject = new JSONObject(body);
									Iterator<?> keys2 = bodyObject.keys();

									while( keys2.hasNext() ){
										String key = (String)keys2.next();
										String value = bodyObject.getString(key);
										nameValuePairs.add(new BasicNameValuePair(key, value));
									}

									entity = new UrlEncodedFormEntity(nameValuePairs, encoding);
									httpPost.setEntity(entity);
								}
								else{
									JSONObject bodyObject = new JSONObject(body);
									Log.d( "StringEntity:: " , "StringEntity:: " + bodyObject.toString());
									entity = new StringEntity(bodyObject.toString(), encoding);
									httpPost.setEntity(entity);
									// setHeader replaces any Content-type already added from the
									// header JSON, so exactly one such header is sent.
									httpPost.setHeader("Accept", "application/json");                  
									httpPost.setHeader("Content-type", "application/json");
								}							   
							} catch (Exception e) {
								e.printStackTrace();
								throw new IOException(e.getMessage());
							}
						}

						httpResponse = httpClient.execute(httpPost);						
					}
					else 
					{ 
						HttpGet httpGet = new HttpGet(url);

						synchronized(lock)
						{
							mGetMethod = httpGet;
						}

						Enumeration<String> keys = requestParams.getKeys();
						while(keys.hasMoreElements()){
							String key = keys.nextElement();
							String value = (String)requestParams.get(key);
							httpGet.addHeader(key, value);
						}

						httpResponse = httpClient.execute(httpGet);
					}

					int 	nErrorCode = httpResponse.getStatusLine().getStatusCode();					
					JSONObject resultObject = new JSONObject();

					if(mStopped)
					{
						this.interrupt();
						return;
					}

					// A non-200 response writes no file and skips straight to onSuccess.
					if(nErrorCode != HttpStatus.SC_OK) 
					{
						httpInputStream = null;
					}
					else
					{
						Header contentDisposition = httpResponse.getFirstHeader("Content-Disposition");

						if (contentDisposition != null) 
						{
							// For attachment; filename="report.pdf", the split gives a second part
							// of "report.pdf" with its quotes, which are stripped before
							// getBaseName.
							String[] dispositionParts = contentDisposition.getValue().split("filename=");
							if (dispositionParts.length > 1)
							{
								sFileName = getBaseName(dispositionParts[1].replace("filename=", "").replace("\"", "").trim());
							}
						}	

						if(sFileName == null)
						{
							sFileName = new URL(url).getFile();
							String[] array = sFileName.split(File.separator);

							if(array != null)
							{
								sFileName = array[array.length - 1];
							}

							sFileName = getBaseName(sFileName);

							if(sFileName == null)
							{
								throw new IOException("Invalid file name");
							}
						}

						HttpEntity entity = httpResponse.getEntity();
						httpInputStream = new BufferedInputStream(entity.getContent());
						File storageDir = new File(sDestinationPath);

						if (!storageDir.exists()) 
						{
							storageDir.mkdirs();
						}

						File destinationFile = new File(sDestinationPath + File.separator + sFileName);

						// In overwrite mode an existing file is reused, and the FileOutputStream
						// below truncates it. Otherwise the rename policy picks the target, and
						// sFileName takes its name so the reported path matches the file written.
						if(mIsOverwrite) 
						{
							if(!destinationFile.exists()) 
							{
								destinationFile.createNewFile();
							} 
						}
						else 
						{
							FileRenamePolicy rp = new FileRenamePolicy();
							destinationFile = rp.rename(destinationFile);
							sFileName = destinationFile.getName();
						}

						fileOutputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));

						final long lTotalSize = entity.getContentLength();
						byte[] bytes = new byte[MAX_BUFFER_SIZE];
						int nLengh =  httpInputStream.read(bytes);
						long lReceivedSize = 0;

						while(nLengh > 0) 
						{
							if(mStopped)
							{
								this.interrupt();
								return;
							}

							lReceivedSize += nLengh;
							mHttpDownloadInterface.onProgress(lTotalSize, lReceivedSize);
							fileOutputStream.write(bytes, 0, nLengh);

							// With a known length the loop stops once that many bytes are
							// received. For 10000 bytes, reads of 4096, 4096 and 1808 give totals
							// of 4096, 8192 and 10000, then it breaks. With an unknown length it
							// runs until read returns 0 or -1.
							if(lTotalSize <= lReceivedSize && lTotalSize > 0) 
							{
								break;
							}

							nLengh =  httpInputStream.read(bytes);
						}

						fileOutputStream.flush();

						try 
						{
							String sUrl = sDestinationPath + File.separator + sFileName;

							Log.d("source:: " ,sUrl);
							// source is the full written path; path and alias are derived from it
							// by IOUtils.
							resultObject.put("source", sUrl);
							resultObject.put("path", IOUtils.getRelativePathFromFullpath(sUrl));
							resultObject.put("alias", IOUtils.getSchemeFromFullpath(sUrl));
						} 
						catch (JSONException e) 
						{
							e.printStackTrace();
						}
					}

					if(mStopped)
					{
						this.interrupt();
						return;
					}

					// non-200 responses are reported through onSuccess with their status code and an empty result
					mHttpDownloadInterface.onSuccess(nErrorCode, jObject, resultObject);
		       } catch (IOException e) {            
	          // Network, file and body errors all end here with status -1 and the parsed request
	          // header, or null when there is none or it does not parse.
	          JSONObject jObject = null;
	
	          //add header information
	          if(header != null && header.length() > 0) {
	            try {
	              jObject = new JSONObject(header);
	            } catch (JSONException e1) {
	              Log.d("HttpDownloadManager","HttpDownloadManager: " + e1.getLocalizedMessage());
	            }
	          }
	
	          mHttpDownloadInterface.onFail(-1, jObject);
				} finally 
				{
					
	          // Runs on every exit, including stopped returns: it closes both streams, clears the
	          // published requests under the lock, and shuts down the connection manager.
	          try {
	              if (fileOutputStream != null) {
	                  fileOutputStream.close();
	              }
	              if (httpInputStream != null) {
	                  httpInputStream.close();
	              }
	          } catch (IOException e) {
	            Log.d("HttpDownloadManager", "HttpDownloadManager: " + e.getLocalizedMessage());
					}
		
					synchronized(lock)
					{
						mGetMethod = null; mPostMethod = null;
					}
		
					httpClient.getConnectionManager().shutdown();	
				}
			}
		}.start();
	}

	/**
	 * Keeps the text after the last / or \ and trims it. For "a/b\c.txt " the indexes are 1 and 3,
	 * so the result is "c.txt". A name with neither separator is kept whole, and an empty, . or ..
	 * result returns null.
	 */
	private static String getBaseName(String name)
	{
		String result = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1).trim();

		if(result.length() == 0 || result.equals(".") || result.equals(".."))
		{
			return null;
		}

		return result;
	}

	/**
	 * Acts only once, and only for the URL this instance was built with. The flag is set before
	 * the abort, so a worker woken from a blocked execute or read sees it at its next check.
	 */
	public void stopDownload(String url)
	{
		if(mStopped || !mUrl.equals(url))
		{
			return;
		}

		mStopped = true;

		synchronized(lock)
		{
			if(mGetMethod != null)
			{
				mGetMethod.abort();
			}

			if(mPostMethod != null)
			{
				mPostMethod.abort();
			}
		}
	}
}

/*
 * Performs blocking HTTP exchanges: it fetches and parses an X.509 certificate, posts form-encoded
 * parameters and returns the body as bytes or text, and sends two registration requests built from
 * ordered parameter maps. Each public method opens its own HttpURLConnection with a 30-second
 * connect timeout, so calls share no connection state. Failures are handled in two ways. Some
 * methods return null or a partial result, while send and the registration methods wrap any
 * failure in WizsignException carrying only the original message. readBytes and readData are the
 * shared body readers.
 */
package com.eldelor.wizsign.others;

import com.eldelor.wizsign.sdk.SecChannelWeb;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class Connection {
		public static  SecChannelWeb sess = null;		
		public static HttpClient 			httpclient  = new  DefaultHttpClient();
		String cookie;
		String param;
		String connectURL;	
		
		public Connection(){	
		}

		/**
		 * Reads the whole response into memory with no size limit and parses it as one X.509
		 * certificate through the named provider. Any failure, from URL syntax to parsing, makes
		 * the method return null instead of throwing.
		 */
		public X509Certificate downloadCert(String url) throws WizsignException{
			X509Certificate cert = null;
			try{	
				URL u = new URL(url);
				URLConnection c;
				c = u.openConnection();
				c.setDoOutput(true); 
				c.setConnectTimeout(30000);
				
				InputStream in = c.getInputStream();
				BufferedInputStream fin = new BufferedInputStream(in);
				byte[] b;
				try {
					b = readBytes(fin, -1);
				} finally {
					fin.close();
				}
				
				
				CertificateFactory cf = null;	    
				// If this provider is not registered, getInstance throws and the method returns
				// null.
				cf = CertificateFactory.getInstance("X.509", "Eldelor");

				cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(b));
			}catch(Exception e){
				if(e!=null)return cert;
			}
			
			return cert;						
		}

	
	 /**
	  * Posts postParam with the given Cookie header and returns the response body. It returns null
	  * when the status is not 200, and because redirects are not followed, a 3xx reply also gives
	  * null. On success the Set-cookie header is stored in the Android CookieManager under the
	  * same url, so the value lands in the app-wide cookie store.
	  */
	 public byte[] responseData(String url,String postParam, String cookies) throws WizsignException
     {
             HttpURLConnection httpConn = null;
             URL connectURL;
		
             byte[] data = null;
             try{
                     connectURL = new URL(url);
                     httpConn = (HttpURLConnection) connectURL.openConnection();
                             
                     httpConn.setRequestMethod("POST");
                     httpConn.setDoOutput(true);
                     httpConn.setConnectTimeout(1000 *30);
                     httpConn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                     httpConn.setInstanceFollowRedirects(false);
                     httpConn.setRequestProperty("Cookie", cookies);
                             
                     httpConn.connect();
                     DataOutputStream printout = new DataOutputStream(httpConn.getOutputStream());
                     
                     printout.writeBytes( postParam );

                     // getResponseCode completes the request and waits for the reply, so the
                     // parameters must already be fully written when it is called.
                     int resCode = httpConn.getResponseCode(); 
                     if (resCode == HttpURLConnection.HTTP_OK) 
                     { 
                             // A missing or unparsable Content-Length gives 0, which selects the
                             // bounded read in the else branch.
                             int len= httpConn.getHeaderFieldInt("Content-Length", 0);
                             String cookie =httpConn.getHeaderField("Set-cookie");
                             android.webkit.CookieManager.getInstance().setCookie(url, cookie);
                             CookieManager.getInstance().setUrl(url);
                        
                             DataInputStream in = new DataInputStream(httpConn.getInputStream());

                             int totalbyteRead = 0;
                     		try {
                     		// With a declared length, exactly that many bytes are requested. If
                     		// the stream ends early, the EOFException goes to the catch, which
                     		// returns the short array already held in data.
                     		if(len >= 1) {
                     			data = readBytes(in, len);
                     			if (data.length < len) {
                     				throw new EOFException();
                     			}
           
                     		} else {	                     			
                     			// Without a length, at most 50000 bytes are kept and the result is
                     			// trimmed to the count read. For example, a 1200-byte body becomes
                     			// a 1200-element array.
                     			data = new byte[50000];	                     			
                     			int byteReads = readData(in, data);
                                        
                     			if(byteReads >= 1) {
                     				byte[] tempData = new byte[byteReads];
                     				System.arraycopy(data, 0, tempData, totalbyteRead, byteReads);                        			
                     				totalbyteRead += byteReads;
                     						
                     				data = tempData;
                     			} else  { 
                     				data = null;
                     				throw new Exception();
                     			}  
                     			
                  		  		in.close();
                     		}
                     		} finally {
                     			in.close();
                     		}
                                 

                     }
             }catch(Exception e){
                     // Any failure returns data as it stood, which is null if the body was never
                     // read.
                     if(e!=null)return data;
             }
             return data;
     }

     /**
      * Posts the key-value string and returns the body with its line breaks removed, because
      * readLine strips them and the lines are appended directly. A non-200 status or any exception
      * gives null.
      */
     public String communicateGeneralHttpPost(String strUrl, String post_data_based_on_key_value_string)throws Exception {
             String result = null;
             HttpURLConnection connect = null;
            
             try{
                      String url = strUrl;
                      URL temp = new URL(url);
                      connect = (HttpURLConnection) temp.openConnection();
                      connect.setRequestMethod("POST");
                      connect.setDoInput(true); 
                      connect.setDoOutput(true);
                      connect.setConnectTimeout(1000*30);
                      connect.setRequestProperty("Content-Type","application/x-www-form-urlencoded");

                      DataOutputStream printout = new DataOutputStream(connect.getOutputStream());
                      printout.writeBytes( post_data_based_on_key_value_string );
                     
                      int resCode = connect.getResponseCode();
                     
                      if (resCode == HttpURLConnection.HTTP_OK) 
                      {
                              BufferedReader reader = new BufferedReader(new InputStreamReader(connect.getInputStream()));
                              StringBuilder builder = new StringBuilder();
                              String aux = "";
                              while ((aux = reader.readLine()) != null) {
                                      builder.append(aux);
                              }
                              String text = builder.toString();
                              reader.close();
                              return text;
                     	}
             }catch(Exception e){
                      if(e!=null)return result;
             }
			
             return result;
     }
     
	 /**
	  * Copies the stream into memory in steps of up to 8192 bytes. A negative limit reads to end
	  * of stream. Otherwise each read asks only for what is still missing; for example, limit
	  * 10000 reads 8192 and then 1808 bytes. If the stream ends first, fewer bytes come back, and
	  * callers must check for that.
	  */
	 private static byte[] readBytes(InputStream in, int limit) throws IOException {
		        ByteArrayOutputStream out = new ByteArrayOutputStream();
		        byte[] buf = new byte[8192];
		        while (limit < 0 || out.size() < limit) {
		        	int want = limit < 0 ? buf.length : Math.min(buf.length, limit - out.size());
		        	int n = in.read(buf, 0, want);
		        	if (n == -1) break;
		        	out.write(buf, 0, n);
		        }
		        return out.toByteArray();
	}

	 /**
	  * Fills outBuffer from offset 0 until it is full or read returns less than 1, and returns the
	  * number of bytes stored. Bytes beyond the buffer length stay unread in the stream.
	  */
	 private int readData(DataInputStream in, byte[] outBuffer) throws Exception {
		        int remainBytes =  outBuffer.length;
		        int offset = 0;
		        int bytesRead = 0;
		        
		        while(true) {
		        	if(remainBytes <= 0) break;
		        	
		        	try {
		        		bytesRead =  in.read(outBuffer, offset, remainBytes);
		        	}catch(Exception e) {
		        		throw e;
		        	}

		        	if(bytesRead < 1) break;
		        	
		        	remainBytes -= bytesRead;
		            offset += bytesRead;        	
		        }
		        
		        return offset;
	}
	 
     /**
      * Posts postParam with cookies and discards the response. The status code is read only so
      * that the request is carried out, and any failure is rethrown as WizsignException with the
      * original message.
      */
     public void send(String url,String postParam, String cookies) throws WizsignException{ 

             try{
                     URL connectURL = new URL(url);
                     HttpURLConnection httpConn = (HttpURLConnection) connectURL.openConnection();
                             
                     httpConn.setRequestMethod("POST");
                     httpConn.setDoOutput(true);
                     httpConn.setConnectTimeout(1000 *30);
                     httpConn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                     httpConn.setInstanceFollowRedirects(false);
                     httpConn.setRequestProperty("Cookie", cookies);
                             
                     httpConn.connect();
                     DataOutputStream printout = new DataOutputStream(httpConn.getOutputStream());
                     printout.writeBytes( postParam );
                    
                     httpConn.getResponseCode();             
             } catch(Exception e){
                     throw new WizsignException(e.getMessage());
             }
     }        
	

		/**
		 * Builds the OI request in the fixed order operation, subOperation, sid and, when
		 * signatureDapn is non-null, deviceID. It then posts the request and returns the body text
		 * with line breaks removed.
		 */
		public String responseRegisterOI(String url, String sid , String sform,String signatureDapn) 	throws WizsignException
		{
			
			String res = null;
			LinkedHashMap<String, String> mapParam = new LinkedHashMap<String, String>();

			mapParam.put("operation", sform);
			mapParam.put("subOperation", "OI");
			mapParam.put("sid", sid);
			
			if (signatureDapn != null) {
				mapParam.put("deviceID", signatureDapn);
			}

			String strParam = MapUtil.mapToString(mapParam);
			try {
				// Blocks the calling thread for two seconds before every request, on top of the
				// 30-second connect timeout.
				Thread.sleep(2000);
				URL connectURL = new URL(url);
			
				HttpURLConnection httpConn = (HttpURLConnection) connectURL.openConnection();

				httpConn.setRequestMethod("POST");
				httpConn.setDoOutput(true);
				httpConn.setConnectTimeout(1000 *30);
				httpConn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			
				DataOutputStream printout = new DataOutputStream(httpConn.getOutputStream());
				printout.writeBytes(strParam);

				
				int resCode = httpConn.getResponseCode();
				if (resCode == HttpURLConnection.HTTP_OK) {

					BufferedReader reader = new BufferedReader(new InputStreamReader((httpConn.getInputStream())));
					StringBuilder builder = new StringBuilder();
					String aux = "";
					while ((aux = reader.readLine()) != null) {
						builder.append(aux);
					}
					res = builder.toString();
					reader.close();
				} else {
					// A non-200 status throws here, but the catch below wraps it again, so the
					// caller gets a new WizsignException with the same message.
					throw new WizsignException(	httpConn.getResponseMessage());
				}
			} catch (Exception e) {
					throw new WizsignException( e.getMessage());
				}
			return res;}

		/**
		 * Copies mapParam so the caller's map is not changed. Setting operation and subOperation
		 * replaces any caller values under those keys while keeping the copied order; new keys go
		 * after the copied entries.
		 */
		public String responseRegisterOP(String url, Map<String, String> mapParam) 	throws WizsignException
		{
			
			String res = null;
			LinkedHashMap<String, String> mapParams = new LinkedHashMap<String, String>(mapParam);

			mapParams.put("operation", "Register");
			mapParams.put("subOperation", "OP");

			String strParam = MapUtil.mapToString(mapParams);
			try {
				Thread.sleep(2000);
				URL connectURL = new URL(url);
				HttpURLConnection httpConn = (HttpURLConnection) connectURL.openConnection();

				httpConn.setRequestMethod("POST");
				httpConn.setDoOutput(true);
				httpConn.setConnectTimeout(1000 *30);
				httpConn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			
				DataOutputStream printout = new DataOutputStream((httpConn.getOutputStream()));
				printout.writeBytes(strParam);
				
				int resCode = httpConn.getResponseCode();
				if (resCode == HttpURLConnection.HTTP_OK) {

					BufferedReader reader = new BufferedReader(new InputStreamReader(
							(httpConn.getInputStream())));
					StringBuilder builder = new StringBuilder();
					String aux = "";
					while ((aux = reader.readLine()) != null) {
						builder.append(aux);
					}
					res = builder.toString();
					reader.close();
				} else {
                     throw new WizsignException(httpConn.getResponseMessage());
				}
			} catch (Exception e) {
				throw new WizsignException( e.getMessage());

			}
			return res;
		}
}

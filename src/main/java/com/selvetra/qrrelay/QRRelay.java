package com.selvetra.qrrelay;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;

import com.selvetra.ks.KSBase64;
import com.selvetra.ks.KSCertificateManager;
import com.selvetra.ks.KSException;
import com.selvetra.ks.KSHex;
import com.selvetra.ks.KSNative;
import com.selvetra.ks.KSSeed;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * QR 인증 연계를 위한 클래스이다.<br>
 * 
 * QR정보로부터 서버에 인증서와 암호키를 요청하여 받아오고, 이를 단말에 저장할 수 있도록 한다.
 */
public class QRRelay {
	private byte[] cert;
	private byte[] key;

	private final String version = "2.0.0";

	Context context = null;

	/** QR에서 추출한 인증 정보 */
	private QRPacket packet;

	/**
	 * QR인증 연계를 위한 생성자이다.
	 * 
	 * QR정보를 복호화/파싱한 후 fetchCertAndKey() 메소드를 호출한다.
	 * 
	 * @param certContents
	 *            QR코드로부터 분리한 인증서발급/갱신정보
	 * @param trustStoreAsset
	 *            assets에 보관된 서버 인증서 키스토어 파일명
	 * @param cxt
	 *            assets 경로 접근을 위한 Application (this)
     * @throws QRCertException
     *             asset에 보관된 서버 인증서를 읽어오는 과정에서 예외 처리
     * @throws QRRelayException
     *             서버 응답이 올바르지 않거나 받은 인증서 정보를 복호화하지 못한 경우 예외 처리
     * @throws QRAuthException
     *             서버 요청 과정에서 인증에 대한 예외 처리
     * @throws KSException
     *             전달 받은 QR 정보의 디코딩 또는 복호화에 실패한 경우 예외 처리
     * @throws IOException
     *             서버와의 통신 중 예외 처리
	 */
	public QRRelay(String certContents, String trustStoreAsset, Context cxt) throws KSException, QRRelayException, QRCertException, QRAuthException, IOException {
		context = cxt;
		
        byte[] b = null;
		try {
            // - QR코드로 전달된 인증서발급 정보 디코딩
            b = KSBase64.decode(certContents.trim());
        } catch (Exception e) {
            e.printStackTrace();
            throw new KSException("올바른 인증서 복사용 QR 코드가 아닙니다.");
        }

        byte[] buf = new byte[1000];
        // - QR코드 데이터를 복호화한다.
        int rlen = KSNative.getInstance().qrdecrypt(buf, b, b.length);
        // - 복호화 실패에 따른 예외 처리
        if (rlen == -1) {
        	throw new KSException("올바른 인증서 복사용 QR 코드가 아닙니다.");
        }

        byte[] decrypted = new byte[rlen];
        System.arraycopy(buf, 0, decrypted, 0, rlen);
        // 패킷을 파싱한다.
        packet = parsePacket(decrypted);

        fetchCertAndKey(trustStoreAsset, cxt);  
	}

    /**
     * 복호화된 QR 데이터를 패킷 구조에 따라 파싱하여 QRPacket객체에 담아서 반환한다.<br>
     * 
     * @param   b    복호화된 QR 데이터
     * @return  QRPacket 인증서발급 QR정보가 담긴 QRPacket 객체
     */
    private QRPacket parsePacket(byte[] b) {
    	QRPacket p = new QRPacket();

        int offset = 0;

        // 찾기작업을 offset을 통해서 계산
        p.setType(b[offset++]);
        p.setMode(b[offset++]);
        p.setFlags(b[offset++]);
        
        int urlLen = (b[offset++] & 0xff);
        byte[] url = new byte[urlLen];
        System.arraycopy(b, offset, url, 0, url.length);
        offset += urlLen;
        p.setUrl(url);
        
        int dataLen = (b[offset++] & 0xff);
        byte[] authNum = new byte[dataLen];
        System.arraycopy(b, offset, authNum, 0, authNum.length);
        offset += dataLen;
        p.setAuthNum(authNum);

        int keyLen = (b[offset++] & 0xff);
        byte[] keyData = new byte[keyLen];
        System.arraycopy(b, offset, keyData, 0, keyData.length);
        p.setKey(keyData);

        return p;
    }

    /**
     * 전달 받은 QR코드의 URL Query를 파싱하여, 해당 키페어 관련 요청 페이지의
	 * QueryParameter 명을 얻는다.
	 * 
     * @param str	url query가 포함된 url 정보
	 * @return url과 query parameter를 UrlQuery 객체 형태로 반환한다.
	 */
	private UrlQuery parseUrl(String str) {
		UrlQuery PQuery = new UrlQuery();
		int query_position = -1;
		String query = null;
		String tmpStr = null;

		if (str == null)
			return null;

		//파라미터 위치를 알기 위한 Text
		query_position = str.indexOf("?");

		if (query_position < 0)
		{
			PQuery.setUrl(str);
		}
		else
		{
			PQuery.setUrl(str.substring(0, query_position));

			tmpStr = str.substring(query_position);
			query_position = tmpStr.indexOf("=");

			if (query_position != -1)
			{
				PQuery.setParamName(tmpStr.substring(0, query_position));
				PQuery.setParamValue(tmpStr.substring(query_position + 1));
			}
			
			query = PQuery.getParamValue();
			if (query == null)
				PQuery.setParamValue("");
		}

		return PQuery;
	}

    /**
     * 현재 어플리케이션의 버전명과 버전코드를 리턴한다.<br>
     * KSLibrary 버전과는 무관하다.
     *
     * @param   context Application (this) context
     * @return  현재 어플리케이션 버전명 + "_" + 현재 어플리케이션 버전코드
     */
    public static String getAppVersion(Context context) {
        // 설치된 apk의 패키지 정보(package name)를 확보한다.
        ApplicationInfo ai = context.getApplicationInfo();
        // 패키지매니저를 이용하기 위해서 매니저를 객체화한다.
        PackageManager pm = context.getPackageManager();

        String ret = "null";
        // 패키지매니저로부터 package name를 가지고 패키지 정보를 확보하여
        try {
            PackageInfo pi = pm.getPackageInfo(ai.packageName, 0);
            // 버전정보를 사용한다.
            ret = pi.versionName + "_" + pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            ret = "null";
        }

        return ret;
    }

	/**
	 * 현재 어플리케이션의 이름(라벨)을 가져온다. 
	 * 
	 * @param cxt Application Context
	 * @return 어플리케이션 이름
	 */
	public static String getAppName(Context cxt) {
		String appName = null;
		ApplicationInfo apInfo = cxt.getApplicationInfo();
		
		appName = (String) cxt.getPackageManager().getApplicationLabel(apInfo);
		
		return appName;
	}
    
    /**
     * assets 폴더에 삽입된 키스토어 파일을 읽어 https 설정을 한 후
     * 서버에 POST 요청을 보내고 응답을 반환한다.
     * @param httpParams 요청 URL
     * @param nameValuePairs 요청 파라미터
     * @param trustStoreAsset assets 폴더 안의 서버 인증서 키스토어 파일명
     * @return 서버 응답 문자열, 응답이 없거나 읽지 못하면 null
     * @throws QRCertException
     *             서버 인증서 키스토어를 읽는 중에 예외 처리
     * @throws QRAuthException
     *             요청 생성 또는 인증에 대한 예외 처리
     * @throws IOException
     *             서버와의 통신 중 예외 처리
     */
    private String postRequest(String httpParams, List nameValuePairs,
			String trustStoreAsset) throws QRCertException, QRAuthException,IOException {

    	// Creating a KeyStore containing our trusted CAs
    	KeyStore trustStore = null;
    	try {
    		trustStore = KeyStore.getInstance("BKS");
    	} catch (KeyStoreException ks) {
    		ks.printStackTrace();
    	}
    	
    	// From assets directory
    	AssetManager assetManager = context.getAssets();

    	InputStream in = null;
		try {
			in = assetManager.open(trustStoreAsset);
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw new QRCertException("assets 에서 서버 인증서를 읽어오는데 실패하였습니다. [OPEN CERTIFICATE]");
		}
    	try {
			trustStore.load(in, "KEYSTORE_PASSWORD".toCharArray());
		} catch (NoSuchAlgorithmException nsae) {
			nsae.printStackTrace();
		} catch (CertificateException ce) {
			ce.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
			try { in.close(); } catch (IOException cioe) { cioe.printStackTrace(); }
			throw new QRCertException("assets 에서 서버 인증서를 읽어오는데 실패하였습니다. [INVALID PASSWD]");
		}
    	try {
			in.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw new QRCertException("assets 에서 서버 인증서를 읽어오는데 실패하였습니다. [CLOSE CERTIFICATE]");
		}

        X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
    	
    	SSLSocketFactory sf = null;
		try {
			sf = new SSLSocketFactory(trustStore);
		} catch (KeyManagementException kme) {
			kme.printStackTrace();
		} catch (NoSuchAlgorithmException nsae) {
			nsae.printStackTrace();
		} catch (KeyStoreException kse) {
			kse.printStackTrace();
		} catch (UnrecoverableKeyException uke) {
			uke.printStackTrace();
		}
    	sf.setHostnameVerifier(hostnameVerifier);
    	
    	SchemeRegistry supportedSchemes = new SchemeRegistry();
    	supportedSchemes.register(new Scheme("https", sf, 443));
    	DefaultHttpClient httpclient = null;
    	    	    	
    	SingleClientConnManager mgr = new SingleClientConnManager(null, supportedSchemes);
    	httpclient = new DefaultHttpClient(mgr, null);
    	HttpParams params = httpclient.getParams();
    	HttpConnectionParams.setConnectionTimeout(params, 120000);
    	HttpConnectionParams.setSoTimeout(params, 120000);
	    	
	    // 요청 생성
	    HttpPost request = null;
		try {
			UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(
					nameValuePairs, "UTF-8");

			request = new HttpPost(httpParams);
			request.setEntity(urlEncodedFormEntity);
		} catch (Exception e) {
			e.printStackTrace();
			throw new QRAuthException(e.getMessage());
		}

		HttpResponse response = null;
    	try {
			response = httpclient.execute(request);
		} catch (IOException ioe) {
			ioe.printStackTrace();
			if(ioe.getMessage() != null && ioe.getMessage().matches(".*No peer certificate.*")) {
				throw new QRAuthException(ioe.getMessage());
			} else {
				throw new IOException(ioe.getMessage());
			}
			
		}
		
		// 요청 결과 처리
		HttpEntity resEntity = response.getEntity();
		String wholeResult = null;

		if (resEntity != null) {
			try {
				wholeResult = EntityUtils.toString(resEntity, "utf-8");
			} catch (ParseException pe) {
				pe.printStackTrace();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		
		httpclient.getConnectionManager().shutdown();
		
		return (wholeResult);
    }
    
    /**
     * QR 패킷의 URL과 인증번호로 서버에 인증서/암호키를 요청하고,
     * 응답을 복호화하여 인증서와 암호키 정보를 분리한다. 
     * 
     * @param trustStoreAsset assets 폴더 안의 서버 인증서 키스토어 파일명
     * @param cxt Application Context
     * @throws QRCertException
     *             서버 인증서 키스토어를 읽는 중에 예외 처리
     * @throws QRRelayException
     *             서버 응답이 올바르지 않은 경우 예외 처리
     *
     *             받은 인증서 정보의 디코딩 또는 복호화에 실패한 경우 예외 처리
     * @throws QRAuthException
     *             서버 요청 과정에서 인증에 대한 예외 처리
     * @throws IOException
     *             서버와의 통신 중 예외 처리
     */
	private void fetchCertAndKey(String trustStoreAsset, Context cxt) throws QRRelayException,
			QRCertException, QRAuthException, IOException {

		String [] wholeResults = null;
		
		// URL 요청 데이터 생성 
		UrlQuery PQuery = parseUrl(new String(packet.getUrl()));
		// QR코드로부터 전달 받은 인증서발급 패킷데이터를 세팅한다.
		PQuery.setParamName("auth_num");
		PQuery.setParamValue(new String(packet.getAuthNum()));

		List nameValuePairs = new ArrayList();
		
		if (PQuery.getParamName() != null) {
			nameValuePairs.add(new BasicNameValuePair(PQuery.getParamName(),
					PQuery.getParamValue()));
			
			nameValuePairs.add(new BasicNameValuePair("os_info", URLEncoder.encode("android" + "|" + Build.VERSION.RELEASE + "|" + Build.MODEL + "|" + getAppName(cxt) + "|" + getAppVersion(cxt), "utf-8")));
		}
				
		// 인증서 발급/갱신 정보 요청 결과 처리
		String wholeResult = postRequest(PQuery.getUrl(), nameValuePairs, trustStoreAsset);
		wholeResults = (wholeResult == null) ? null : wholeResult.split("\t");
			
		if (wholeResults == null || wholeResults.length < 2) {
			throw new QRRelayException("서버에서 받은 정보가 올바르지 않습니다");
		}

		if (!wholeResults[0].equals("APP0000")) {
			throw new QRRelayException(wholeResults[1]);
		}

		// 키페어 다운로드
        // - 서버 응답은 hex 문자열이므로 디코딩한 후 복호화한다.
        // - 복호화 결과는 [2byte 길이][인증서][2byte 길이][암호키] 형태이다.
        byte[] b = null;
        try {
        	b = decryptPayload(KSHex.decode(wholeResults[1].trim()));
		} catch (KSException e) {
			throw new QRRelayException("받아온 인증서가 올바르지 않습니다.");
		}
        int iCert = (b[0] & 0xff) * 0x100 + (b[1] & 0xff);
        cert = new byte[iCert];
        System.arraycopy(b, 2, cert, 0, cert.length);

        int iKey = (b[iCert + 2] & 0xff) * 0x100 + (b[iCert + 3] & 0xff);
        key = new byte[iKey];
        System.arraycopy(b, iCert + 4, key, 0, key.length);
	}

	/**
	 * seed복호화 함수<br>
	 * iv 16byte를 0으로 채워 QR 패킷의 키로 SEED CBC 복호화하고,
	 * 복호화 결과의 마지막 1byte로 PADDING 값을 확인한다.
     * 키페어 다운로드를 위한 데이터 복호화에 사용한다.
     *
	 * @param data 암호화된 데이터 (서버 응답에 대한 복호화 전 데이터)
	 * @return 복호화 한 데이터
	 * @throws KSException
	 *             복호화 중 예외 발생 시
	 */
	private byte[] decryptPayload(byte[] data) throws KSException {

		// iv
		byte[] iv = new byte[16];
		for (int i = 0; i < 16; i++) {
			iv[i] = 0;
		}

		KSSeed seed = new KSSeed();

		// 복호화
		byte[] decDat = seed.CBCDecrypt(data, iv, packet.getKey());

		if (decDat[decDat.length - 1] > 16) {
			System.out.println("invalid padding");
			throw new KSException("복호화 데이터의 패딩이 올바르지 않습니다.");
		}
		
		byte[] bytePT = new byte[decDat.length];
		System.arraycopy(decDat, 0, bytePT, 0, decDat.length);
		return bytePT;
	}
	
	/**
	 * 생성자를 통해 얻은 인증서 정보를 반환한다.
	 * @return 인증서 정보가 담긴 byte[]
	 */
	public byte[] getCertByte() {
		return cert;
	}

	/**
	 * 생성자를 통해 얻은 암호키 정보를 반환한다.
	 * @return 암호키 정보가 담긴 byte[]
	 */
	public byte[] getKeyByte() {
		return key;
	}
	
	/**
     * 인증서/암호키 정보를 단말에 저장한다.
	 * 
	 * @see KSCertificateManager
	 * @param cert 인증서 정보
	 * @param key 암호키 정보
	 * @param cxt Application Context
	 * 
	 * @return 저장 성공 여부
     */
	public boolean saveCertAndKey(byte[] cert, byte[] key, Context cxt) throws IOException {
		return KSCertificateManager.saveCertAndKey(cert, key, cxt);
	}
}

package kr.co.dorvanix.coremis.util.cipher.eldelor;

import com.eldelor.wizsign.others.CookieManager;
import com.eldelor.wizsign.others.E2E_Connection;
import com.eldelor.wizsign.sdk.SecChannelWeb;

import java.net.URLEncoder;

public class EldelorSecureChannel {
	private final String clientDn;
	private final String charsetName;
	private final String plusPattern;
	private final String spaceEscape;
	private final String dataPrefix;
	private SecChannelWeb secChannel;
	
	public EldelorSecureChannel() {
		this.clientDn = "CN=applet3,OU=pki,DC=pki,DC=ksign,DC=com";
		this.charsetName = "UTF-8";	
		this.plusPattern = "\\+";
		this.spaceEscape = "%20";
		this.dataPrefix  = "data=";
	}
	
	/**
	 * Returns null if the session cannot be opened or the reply is empty; other failures propagate
	 * as exceptions.
	 */
	public String exchange(String serverDn, String serverUrl, String rawRequest) throws Exception {
		String plainText = null;
		String secEncData = null;
		byte secResponse[] = null;

		// One SecChannelWeb is created lazily and reused by later calls on this instance.
		if (secChannel == null) {
	        secChannel = new SecChannelWeb();
		}
		secChannel.isOpenSession();
    		
        //secure channel session 생성 API 호출
        if (!secChannel.openSession(serverDn, null, false, clientDn))
        	return null;

        try {
        //secure channel 데이터 암호화를 위한 API 호출
        secEncData = secChannel.doEncrypt(rawRequest);
        
        // URLEncoder has already turned literal plus signs into %2B, so every remaining '+' stands
        // for a space and is rewritten as %20.
        secEncData = dataPrefix + URLEncoder.encode(secEncData, charsetName).replaceAll(plusPattern, spaceEscape);

        String cookieStr = CookieManager.getInstance().getCookie();
        
        // 서버와의 secure channel connection 생성
        E2E_Connection sendMsg = new E2E_Connection();

        // The current cookie string from CookieManager is sent along with the encrypted form data.
        secResponse = sendMsg.request(serverUrl, secEncData, cookieStr);

        //받은 데이터가 없으면 secure channel session을 종료함.
        if (secResponse == null || secResponse.length <= 0) {
            return null;
        }
        
        // 받은 데이터를 문자열을 변환하여 송신 데이터를 암호화하는데 사용한 대칭키로 복호화
        plainText = secChannel.doDecrypt((new String(secResponse)));

        return plainText;
        } finally {
        	//secure channel session 종료
        	secChannel.closeSession();
        }
	}

}

package kr.co.dorvanix.coremas;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;

import kr.co.dorvanix.coremas.core.crypt.Sha256Hasher;
import kr.co.dorvanix.coremas.core.network.NetworkCallback;
import kr.co.dorvanix.coremas.core.network.NetworkManager;
import kr.co.dorvanix.coremas.core.util.AppUtils;
import kr.co.dorvanix.coremas.core.util.EncryptedPropertyReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 애플리케이션 기동 시 앱 ID를 이용하여 MAS 서버와 통신을 수행하고
 * 결과에 따라 정책 위반 보고 및 해시 검증을 진행하는 핵심 인증 클래스.
 * 생성자에서 기본 상태로 초기화하며 {@link #start(Context, ICoreMasListener)}
 * 호출 시 네트워크 요청을 시작한다.
 */
public class MasAuth {
    /** 프로젝트 속성 파일 이름 */
    private final String propertiesFile = "project.properties";

    /** 애플리케이션 컨텍스트 */
    Context context = null;

    /** 결과를 전달하기 위한 리스너 */
    private ICoreMasListener listener = null;

    /**
     * MAS 서버 인증 응답을 처리하는 콜백.
     * 성공 시 정책 위반 여부를 검사하고 해시 검증을 요청한다.
     */
    private NetworkCallback authListener;

    /**
     * 정책 위반 보고 응답을 처리하는 콜백.
     */
    private NetworkCallback policyListener;

    /**
     * 해시 검증 요청의 응답을 처리하는 콜백.
     */
    private NetworkCallback hashListener;

    /**
     * 기본 생성자.
     * <p>
     * 생성 시점에는 내부 상태를 초기화만 수행하며 네트워크 요청은
     * {@link #start(Context, ICoreMasListener)} 호출 시에 수행된다.
     * 각 콜백 필드는 인증, 정책 위반 보고, 해시 검증 용도로 분리되어 있다.
     * </p>
     */
    public MasAuth() {
        // 인증 응답을 처리하는 콜백 생성
        this.authListener = new AuthListener(this);
        // 정책 위반 보고 응답을 처리하는 콜백 생성
        this.policyListener = new PolicyListener(this);
        // APK 해시 검증 응답을 처리하는 콜백 생성
        this.hashListener = new HashListener(this);
    }

    /**
     * 인증 프로세스를 시작하는 진입점.
     * <p>
     * 넘겨받은 {@link Context}는 이후 네트워크 요청과 결과 통지에 사용된다.
     * {@link ICoreMasListener}는 요청 결과를 전달받기 위한 콜백이며 null이어도
     * 내부 흐름은 진행될 수 있지만 결과 통지는 수행되지 않는다.
     * </p>
     *
     * @param ctx context 안드로이드 컨텍스트
     * @param l   리스너 결과를 전달받을 콜백 (null 가능하나 권장되지 않음)
     * @return 0 인자가 적합하여 요청을 시작한 경우, 1 잘못된 인자, -1 요청 실패
     */
    public int start(Context ctx, ICoreMasListener l) {
        // Only the context is required; a null listener is accepted and results are then dropped
        // in notifyResult.
        if (ctx == null) return MasErrors.E_PARAM;

        this.context = ctx;
        this.listener = l;

        // A 0 here only means the request was issued; the verdict arrives later through the
        // listener.
        if (requestAuth() != 0) {
            return MasErrors.E_ETC;
        }
        return MasErrors.E_NONE;
    }

    /**
     * MAS 서버로 인증 요청을 전송한다.
     * <p>
     * 프로젝트 속성 파일에서 읽은 애플리케이션 ID를 사용해 {@link NetworkManager}를
     * 생성하고 {@link #authListener}를 응답 콜백으로 등록한다. 요청이 등록되면
     * 0을 반환하고, 애플리케이션 ID를 읽지 못하면 -1을 반환한다.
     * </p>
     *
     * @return 0 요청 성공, -1 요청 실패
     */
    private int requestAuth() {
        String sAppID = readAppId();
        if(sAppID != null && sAppID.length() > 0) {
            // The app ID must be a decimal integer; otherwise Integer.parseInt throws
            // NumberFormatException out of start.
            NetworkManager manager = new NetworkManager(context, Integer.parseInt(sAppID), authListener);
            manager.reqAuth(context);
            return 0;
        }
        return -1;
    }

    /**
     * 정책 위반 사실을 서버에 보고한다.
     * <p>
     * 발생한 정책 식별자와 {@link #context}를 활용하여 서버에 정책 위반 보고
     * 요청을 전송한다. 응답은 {@link #policyListener}에서 처리한다.
     * </p>
     *
     * @param nValidSeq MAS 인증 이후 발급된 세션 시퀀스
     * @param sPolicy   위반 정책 식별자
     */
    void reportPolicyBreak(int nValidSeq, String sPolicy) {
        String sAppID = readAppId();
        // Without an app ID nothing is sent, so the listener receives no result for this start.
        if(sAppID != null && sAppID.length() > 0) {
            NetworkManager manager = new NetworkManager(context, Integer.parseInt(sAppID), policyListener);
            manager.policyBreak(context, nValidSeq, sPolicy);
            return;
        }
    }

    /**
     * APK 해시 검증을 요청한다.
     * <p>
     * 앱 해시와 서버에서 전달받은 토큰을 조합해 새로운 해시를 만든 후 서버에
     * 검증을 요청한다. {@link #hashListener}에서 응답을 처리한다.
     * </p>
     *
     * @param nValidSeq MAS 인증 통과 후 발급받은 세션 시퀀스
     * @param sToken    서버에서 발급받은 검증 토큰
     */
    void verifyHash(int nValidSeq, String sToken) {
        String sAppID = readAppId();
        if(sAppID != null && sAppID.length() > 0) {
            // 현재 클라이언트에 설치된 APK의 SHA-256 해시를 계산
            String sAppHash = computeApkHash(context);
            // 서버에서 전달받은 토큰과 함께 다시 해시를 구성하여 위변조 여부를 확인
            Sha256Hasher sha256Hasher = new Sha256Hasher();
            // Token first, then the 64-char hex APK hash; swapping the order changes the digest.
            String sDoubleHash = sha256Hasher.hashString(sToken + sAppHash);
            NetworkManager manager = new NetworkManager(context, Integer.parseInt(sAppID), hashListener);
            manager.reqHashVerify(context, nValidSeq, sDoubleHash);
        }
    }

    /**
     * 서버 응답을 파싱하여 {@link JSONObject}로 변환한다.
     *
     * @param sJsonString 서버 응답 문자열
     * @return 변환에 성공한 경우 {@link JSONObject}, 실패하면 null
     */
    JSONObject parseJson(String sJsonString) {
        try {
            return new JSONObject(sJsonString);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 중첩 배열 데이터를 추출한다.
     * <p>
     * 지정된 부모 키를 통해 {@link org.json.JSONObject} 객체를 찾고,
     * 그 아래에서 배열 타입의 프로퍼티를 반환한다. 존재하지 않는 경우 null
     * 을 반환하여 호출자가 추가적으로 빈 값 여부를 판단할 수 있다.
     * </p>
     *
     * @param json         분석 대상 JSON 객체
     * @param parentKey    상위 객체 키
     * @param arrayKey     내부 배열 키
     * @return 배열 객체 또는 찾지 못한 경우 null
     */
    final JSONArray getNestedArray(JSONObject json, String parentKey, String arrayKey) {
        try {
            // A missing parent, a missing array or a value of the wrong type all yield null, and
            // callers then skip that check.
            return json.getJSONObject(parentKey).getJSONArray(arrayKey);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * {@link JSONArray}를 문자열 목록으로 변환한다.
     * <p>
     * 배열 내 각 요소를 문자열로 반환하며 실패 시 null을 반환하여 호출자가
     * 사용할 수 없는 데이터로 판단할 수 있다.
     * </p>
     *
     * @param array 문자열 배열 JSON 객체
     * @return 변환된 {@link ArrayList} 또는 실패 시 null
     */
    ArrayList toStringList(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();

        try {
            // One failing element discards the whole list and returns null, never a partial list.
            for(int i=0; i<array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            return null;
        }

        return list;
    }

    /**
     * 프로젝트 속성 파일에서 애플리케이션 ID를 읽어온다.
     * <p>
     * 패키지 이름을 경로 규칙에 맞게 변환 후 해당 경로의 속성 파일에서
     * 값을 읽어 문자열 형태로 반환한다.
     * </p>
     *
     * @return 애플리케이션 ID 문자열
     */
    private String readAppId() {
        // For package kr.co.dorvanix.coremas this builds /kr/co/dorvanix/coremas/project.properties.
        String sPkgName = this.getClass().getPackage().getName();
        String[] arrTokens = AppUtils.splitTokens(sPkgName, ".");

        StringBuilder sPath = new StringBuilder();
        sPath.append("/");
        for (int i = 0; i < arrTokens.length; i++) {
            sPath.append(arrTokens[i]).append("/");
        }
        sPath.append(propertiesFile);

        return EncryptedPropertyReader.readDecryptedProperty(MasAuth.class, sPath.toString());
    }

    /**
     * JSON 객체에서 문자열 값을 안전하게 추출한다.
     * <p>
     * 해당 키가 존재하지 않을 경우 빈 문자열을 반환하여 상위 로직에서
     * null 체크를 생략할 수 있도록 한다.
     * </p>
     *
     * @param json JSON 객체
     * @param key  문자열 키
     * @return 값 또는 빈 문자열
     */
    String optString(JSONObject json, String key) {
        try {
            // Callers call equals on the result without a null check, so a missing key must map to
            // an empty string.
            return json.getString(key);
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * JSON 객체에서 정수 값을 추출한다.
     *
     * @param json JSON 객체
     * @param key  정수 키
     * @return 키가 없으면 0을 반환
     */
    int optInt(JSONObject json, String key) {
        try {
            // A missing valid_seq becomes 0, and AuthListener stores that 0 as the session
            // sequence.
            return json.getInt(key);
        } catch (JSONException e) {
            return 0;
        }
    }

    /**
     * JSON 객체에서 boolean 플래그를 추출한다.
     * <p>
     * 서버는 "Y" 또는 "y"로 참 값을 전달하므로 해당 문자열만 true 로
     * 간주한다. 파싱 실패 시 stack trace 를 출력하고 false 를 반환한다.
     * </p>
     *
     * @param json JSON 객체
     * @param key  플래그 키
     * @return 플래그 값
     */
    final boolean optFlag(JSONObject json, String key) {
        try {
            String value = json.getString(key);
            // Only exactly "Y" or "y" count as true; a missing key prints a stack trace and reads
            // as false.
            return value.equals("Y") || value.equals("y");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * MAS 처리 결과를 리스너에 전달한다.
     * <p>
     * 결과 코드와 메시지를 JSON 객체로 구성하여 애플리케이션에 전달한다.
     * 리스너가 등록되어 있지 않으면 결과 전달을 건너뛴다.
     * </p>
     *
     * @param sResultCode 결과 코드
     * @param sResultMsg  결과 메시지
     */
    void notifyResult(String sResultCode, String sResultMsg) {
        // If a put fails, the listener still gets the object with whatever fields were set.
        JSONObject resultJson = null;
        try {
            resultJson = new JSONObject();
            resultJson.put(MasParam.RESULT_CODE, sResultCode);
            resultJson.put(MasParam.RESULT_MSG, sResultMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(listener != null) {
            listener.onCoreMasResult(resultJson);
        }
    }

    /**
     * APK 파일의 SHA-256 해시를 계산한다.
     * <p>
     * APK 코드 경로를 읽어 파일 단위로 해시를 계산하기 위해 스트림을 사용한다.
     * 파일을 읽는 중 예외가 발생하면 null을 반환한다.
     * </p>
     *
     * @param context 안드로이드 컨텍스트
     * @return 16진 문자열로 표현된 해시 또는 실패 시 null
     */
    private String computeApkHash(Context context) {
        if (context == null) {
            return null;
        }

        // This is the path of the installed APK file, so the hash covers the package as installed.
        String sApkPath = context.getPackageCodePath();
        if (sApkPath == null || sApkPath.length() <= 0) {
            return null;
        }

        BufferedInputStream bis = null;
        FileInputStream fis = null;
        StringBuffer sb = null;

        try{
            // 1. File Hash Algorithm SHA-256 을 이용하여 파일 hash checksum 얻기
            fis = new FileInputStream(sApkPath);
            bis = new BufferedInputStream(fis);

            // Reads in 8 KiB chunks so the APK is never held in memory whole.
            byte[] buffer = new byte[8 * 1024];
            final MessageDigest hashEngine = MessageDigest.getInstance("SHA-256");
            hashEngine.reset();

            int read = 0;

            while ((read = bis.read(buffer)) != -1) {
                hashEngine.update(buffer, 0, read);
            }

            // byte[] 배열 형태의 hash를 String으로 바꾸기 위해 16진수 형태로 바꾼다
            sb = new StringBuffer();

            byte[] buf = hashEngine.digest();

            sb.append(toHex(buf));

            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            // Both streams are closed independently so that one close failure does not skip the
            // other.
            try {
                if(fis != null) fis.close();
            } catch(IOException e) {

            }

            try {
                if(bis != null) bis.close();
            } catch(IOException e) {

            }
        }
    }

    /**
     * 바이트 배열을 16진수 문자열로 변환한다.
     * <p>
     * 각 바이트를 2자리 16진 문자열로 변환하고 한 자리 수는 0으로 패딩한다.
     * </p>
     *
     * @param data 해시 바이트 배열
     * @return 16진 문자열
     */
    private String toHex(byte[] data) {
        StringBuffer sbHex = new StringBuffer();

        for(int i = 0; i < data.length; i++) {
            // Masking stops sign extension: byte -1 gives 255, which becomes "ff" instead of
            // "ffffffff".
            String sHex = Integer.toHexString(data[i] & 0xFF);

            // A single digit is padded so every byte is two chars; 0x0A becomes "0a", and 32
            // digest bytes become 64 chars.
            if (sHex.length() == 1) {
                sbHex.append('0');
            }
            sbHex.append(sHex);
        }

        return sbHex.toString();
    }
}

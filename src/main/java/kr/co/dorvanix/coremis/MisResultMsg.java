/*
 * Maps each result code from MisResultCode to the Korean text that is passed to the callback,
 * keeping one constant per code with the same name as the code. getMessage does the lookup by
 * comparing the given code against each code constant in turn and returning the message constant
 * of the same name.
 */
package kr.co.dorvanix.coremis;

/**
 * 콜백함수에 전달할 에러 메세지
 */
public class MisResultMsg {
    
    /**
     * The bracketed prefix names the area a message belongs to, such as app authentication, policy
     * check, network, error or value check, and it follows the letter group of the matching code.
     */
    public final static String IA01T00 = "[앱 인증] 앱 인증에 성공하였습니다.";
    public final static String IA01F00 = "[앱 인증] 앱 인증에 실패하였습니다.";
    public final static String IA01F01 = "[앱 인증] 요청 정보가 유효하지 않습니다.";
    public final static String IA01F02 = "[앱 인증] 등록되지 않은 앱 정보입니다.";
    public final static String IC01F00 = "[정책 검증 오류] 정책 검증 오류에 실패하였습니다.";
    public final static String IC01F01 = "[정책 검증 오류] 요청 정보가 유효하지 않습니다.";
    public final static String IC01F02 = "[정책 검증 오류] 등록되지 않은 검증 정보입니다.";
    public final static String IC01F03 = "[정책 검증 오류] 정책 정보가 유효하지 않습니다.";
    /**
     * The IC01T codes carry messages that refuse execution, whereas IA01T00, IS01T00 and IC02T00
     * carry success messages, so a caller cannot treat every code containing T as a success.
     */
    public final static String IC01T01 = "[정책 검증 오류] 루팅 또는 탈옥 단말에서의 실행을 제한합니다.";
    public final static String IC01T02 = "[정책 검증 오류] 가상 단말 환경에서의 실행을 제한합니다.";
    public final static String IC01T03 = "[정책 검증 오류] 블랙리스트에 등록된 앱이 설치되어 있으므로 실행을 제한합니다.";
    public final static String IC01T04 = "[정책 검증 오류] 블랙리스트에 등록된 단말에서의 실행을 제한합니다.";
    public final static String ID01F01 = "[네트워크] 네크워크 사용이 불가합니다. 네트워크 상태를 확인하여 주시기 바랍니다.";
    public final static String ID01F02 = "[에러] 서버 응답이 유효하지 않습니다.";
    public final static String ID01F03 = "[에러] 서버 통신이 불가합니다.";
    public final static String ID01F04 = "[에러] 단말 내부 에러입니다.";
    public final static String ID01F05 = "[에러] 키보드 호출 실패";
    public final static String IS01T00 = "[값 검증] 값 검증에 성공하였습니다.";
    public final static String IS01F00 = "[값 검증] 값 검증에 실패하였습니다.";
    public final static String IS01F01 = "[값 검증] 요청 정보가 유효하지 않습니다.";
    public final static String IS01F02 = "[값 검증] 등록되지 않은 검증 정보입니다.";
    public final static String IS01F03 = "[값 검증] 값 정보가 유효하지 않습니다.";
    
    /*
     * Key pattern Code
     */
    public final static String IC02T00 = "[키패턴 발급] 신규 키 패턴 발급에 성공하였습니다.";
    public final static String IC02F01 = "[키패턴 발급] 신규 키 패턴 발급에 실패하였습니다.";
    public final static String IC02F02 = "[키패턴 발급] 등록되지 않은 앱 정보입니다.";

    /*
     * Key pattern Policy download
     */
    public final static String IC02N01 = "정책 수신 중";
    /**
     * IC02N01 and IC02N02 are the only messages here without a bracketed prefix.
     */
    public final static String IC02N02 = "더이상 입력이 불가능 합니다.";
    
    
    /*
     * 결과 코드에 해당하는 메시지를 반환한다. 없는 코드면 빈 문자열.
     */
    public static String getMessage(String code) {
        // Stays the empty string when no branch matches, so an unknown code yields an empty string
        // rather than null.
        String msg = "";
        // code is dereferenced here, so a null code throws NullPointerException. The chain covers
        // all 27 MisResultCode constants with one equals test each, and because every code value
        // is distinct, at most one branch can match.
        if (code.equals(MisResultCode.IA01T00))
            msg = MisResultMsg.IA01T00;
        else if (code.equals(MisResultCode.IA01F00))
            msg = MisResultMsg.IA01F00;
        else if (code.equals(MisResultCode.IA01F01))
            msg = MisResultMsg.IA01F01;
        else if (code.equals(MisResultCode.IA01F02))
            msg = MisResultMsg.IA01F02;
        else if (code.equals(MisResultCode.IC01T01))
            msg = MisResultMsg.IC01T01;
        else if (code.equals(MisResultCode.IC01T02))
            msg = MisResultMsg.IC01T02;
        else if (code.equals(MisResultCode.IC01T03))
            msg = MisResultMsg.IC01T03;
        else if (code.equals(MisResultCode.IC01T04))
            msg = MisResultMsg.IC01T04;
        else if (code.equals(MisResultCode.IC01F00))
            msg = MisResultMsg.IC01F00;
        else if (code.equals(MisResultCode.IC01F01))
            msg = MisResultMsg.IC01F01;
        else if (code.equals(MisResultCode.IC01F02))
            msg = MisResultMsg.IC01F02;
        else if (code.equals(MisResultCode.IC01F03))
            msg = MisResultMsg.IC01F03;

        else if (code.equals(MisResultCode.IC02T00))
            msg = MisResultMsg.IC02T00;
        else if (code.equals(MisResultCode.IC02F01))
            msg = MisResultMsg.IC02F01;
        else if (code.equals(MisResultCode.IC02F02))
            msg = MisResultMsg.IC02F02;
        
        else if (code.equals(MisResultCode.IC02N01))
            msg = MisResultMsg.IC02N01;
        else if (code.equals(MisResultCode.IC02N02))
            msg = MisResultMsg.IC02N02;
        
        else if (code.equals(MisResultCode.ID01F01))
            msg = MisResultMsg.ID01F01;
        else if (code.equals(MisResultCode.ID01F02))
            msg = MisResultMsg.ID01F02;
        else if (code.equals(MisResultCode.ID01F03))
            msg = MisResultMsg.ID01F03;
        else if (code.equals(MisResultCode.ID01F04))
            msg = MisResultMsg.ID01F04;
        else if (code.equals(MisResultCode.ID01F05))
            msg = MisResultMsg.ID01F05;
        else if (code.equals(MisResultCode.IS01T00))
            msg = MisResultMsg.IS01T00;
        else if (code.equals(MisResultCode.IS01F00))
            msg = MisResultMsg.IS01F00;
        else if (code.equals(MisResultCode.IS01F01))
            msg = MisResultMsg.IS01F01;
        else if (code.equals(MisResultCode.IS01F02))
            msg = MisResultMsg.IS01F02;
        else if (code.equals(MisResultCode.IS01F03))
            msg = MisResultMsg.IS01F03;

        // Example: getMessage("IS01F02") fails every earlier test, matches the IS01F02 branch and
        // returns the value-check message for unregistered verification info, while
        // getMessage("XX") falls through and returns the empty string.
        return msg;
    }
}

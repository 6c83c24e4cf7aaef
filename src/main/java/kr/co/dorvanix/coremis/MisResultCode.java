/*
 * Holds the result code strings that are passed to the listener callback, and each constant's
 * value equals its own name. MisResultMsg declares a message constant with the same name, and its
 * getMessage returns that message for the code.
 */
package kr.co.dorvanix.coremis;

/**
 * 콜백함수에 전달할 앱 인증, 정책 검증, 값 검증 결과 코드
 */
public class MisResultCode {
    /**
     * A code added here also needs a branch in MisResultMsg.getMessage, or that method returns an
     * empty string for it.
     */
    public final static String IA01T00 = "IA01T00";
    public final static String IA01F00 = "IA01F00";
    public final static String IA01F01 = "IA01F01";
    public final static String IA01F02 = "IA01F02";
    public final static String IC01F00 = "IC01F00";
    public final static String IC01F01 = "IC01F01";
    public final static String IC01F02 = "IC01F02";
    public final static String IC01F03 = "IC01F03";
    public final static String IC01T01 = "IC01T01";
    public final static String IC01T02 = "IC01T02";
    public final static String IC01T03 = "IC01T03";
    public final static String IC01T04 = "IC01T04";
    public final static String ID01F01 = "ID01F01";
    public final static String ID01F02 = "ID01F02";
    public final static String ID01F03 = "ID01F03";
    public final static String ID01F04 = "ID01F04";
    public final static String ID01F05 = "ID01F05";
    public final static String IS01T00 = "IS01T00";
    public final static String IS01F00 = "IS01F00";
    public final static String IS01F01 = "IS01F01";
    public final static String IS01F02 = "IS01F02";
    public final static String IS01F03 = "IS01F03";
    
    /*
     * Key pattern Code
     * - IC02T00 : 키 패턴 발급 성공 
     * - IC02F01 : 키 패턴 발급 실패
     * - IC02F02 : 키 패턴 발급 에러(미등록 앱)
     */
    public final static String IC02T00 = "IC02T00";
    public final static String IC02F01 = "IC02F01";
    public final static String IC02F02 = "IC02F02";
    /**
     * IC02N01 and IC02N02 are not covered by the block comment above. Their paired messages in
     * MisResultMsg say that a policy is being received and that no more input is accepted.
     */
    public final static String IC02N01 = "IC02N01";
    public final static String IC02N02 = "IC02N02";
}

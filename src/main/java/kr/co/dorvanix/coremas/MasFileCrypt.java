package kr.co.dorvanix.coremas;

import android.content.Context;

import kr.co.dorvanix.coremas.core.crypt.FileCrypter;

/**
 * Core MAS 암호화/복호화 API를 제공한다.
 */
public class MasFileCrypt {
    /** 파일을 대상으로 암호화/복호화를 수행한다. */
    public static final int FLAG_FILE = 0;

    /** 문자열을 대상으로 암호화/복호화를 수행한다. */
    public static final int FLAG_TEXT = 1;

    /**
     * 파일 및 문자열 암호화 기능을 제공한다.
     *
     * @param context   android context
     * @param input     암호화할 파일 경로 또는 문자열
     * @param output    암호 결과를 저장할 파일 경로
     * @param key       키 문자열
     * @param type      암호화 타입-FLAG_FILE(0): 파일, FLAG_TEXT(1): 문자열
     * @return          암호화 결과
     */
    public boolean encrypt(Context context, String input, String output, String key, int type) {
        // A new FileCrypter per call; type selects FLAG_FILE or FLAG_TEXT handling of input.
        FileCrypter crypter = new FileCrypter();
        boolean bRet = crypter.encryptFile(context, input, output, key, type);

        return bRet;
    }

    /**
     * 암호화된 데이터를 복호화한다.
     *
     * @param context   android context
     * @param input     복호화할 파일 경로 또는 문자열
     * @param key       키 문자열
     * @return          복호 결과
     */
    public byte[] decrypt(Context context, String input, String key) {
        // Unlike encrypt, no type is passed here; the byte array comes straight from FileCrypter.
        FileCrypter crypter = new FileCrypter();
        byte[] ret = crypter.decryptFile(context, key, input);

        return ret;
    }
}

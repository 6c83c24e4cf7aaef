package com.selvetra.kslog;

import android.util.Log;

/**
 * 단축 로그를 사용할 수 있는 kssmart 전용 log wrapper<br>
 * 로그 출력 여부는 KSLog.FLAG 변수를 true(ON) 또는 false(OFF)로 설정한다. 기본값은 true로 로그가 출력된다.<br>
 * (업무 프로젝트에서 로그를 삭제하기 위해서 KSLog.FLAG=false로 설정하면 됨)
 */
public class KSLog {
	/** lib 출력 여부 변수. FLAG의 값에 따라 로그가 출력된다. */
	public static boolean FLAG = true;
	private static KSLog instance = new KSLog();

	private KSLog() {
		;
	}

	/**
	 * 진법에 맞는 char 값으로 변환시켜준다.
     *
     * 16진수로 변환할 때 사용됨.
     *
     * @param val raw값
     * @param radix 변환할 진법
     * @return 변환된 char 값, 범위를 벗어나면 0
     */
    private static char toHexChar(int val, int radix) {
        if (val >= radix || val < 0 || radix < 2 || radix > 36) {
            return 0;
        }
        return (val < 10) ? (char) (val + '0') : (char) (val - 10 + 'a');
    }

	private static void printBytes(byte[] stream) {
        if (FLAG != true) {
        	return;
        }

        int count = stream.length;

        final int LINE_PER_ROW = 16;
        int row = count / LINE_PER_ROW;

        Log.v("kslog","> 00 01 02 03 04 05 06 07 08 09 10 11 12 13 14 15    0123456789abcdef");
        Log.v("kslog","> ===============================================    ================");

        //16개의 byte stream이 부족할 때를 대비해 0~1줄이 더 필요함
        for (int i = 0; i <= row; i++) {
        	StringBuffer str = new StringBuffer(83);

            int slack = LINE_PER_ROW;
            int length = Math.min(LINE_PER_ROW, (count - (LINE_PER_ROW * i)));

            for (int j = 0; j < length; j++) {
            	char ch1 = toHexChar((stream[(LINE_PER_ROW * i) + j] >> 4) & 0x0F, 16);
                char ch2 = toHexChar(stream[(LINE_PER_ROW * i) + j] & 0x0F, 16);
                str.append(Character.toUpperCase(ch1)).append(Character.toUpperCase(ch2)).append(':');
            }

            //여유공간 계산
            while (slack >= length) {
            	str.append("   ");
                slack--;
            }

            //문자열 출력
            for (int j = 0; j < length; j++) {
            	str.append(isUnprintable((char) stream[(i * LINE_PER_ROW) + j]) ? '.' : (char) stream[(i * LINE_PER_ROW) + j]);
            }

            Log.v("kslog", "> "+str);
        }
    }

    private static boolean isUnprintable(char ch) {
        // 제어문자일 경우
        if (ch <= 0x9f && (ch <= 0x1f || ch >= 0x7f)) {
            return true;
        }

        return false;
    }

	/**
	 * Debug 레벨 로그를 출력한다.<br>
	 * KSLog.d( string );
	 *
	 * @param	TAG - 태그명
	 * @param 	message - 로그 메시지
	 */
	public static void d(String TAG, String message) {
		if (KSLog.FLAG == true) {
			Log.d(TAG, message);
		}
	}

	/**
	 * Error 레벨 로그를 출력한다.<br>
	 * KSLog.e( string );
	 *
	 * @param	TAG - 태그명
	 * @param 	message - 로그 메시지
	 */
	public static void e(String TAG, String message) {
		if (KSLog.FLAG == true) {
			Log.e(TAG, message);
		}
	}

	/**
	 * Info 레벨 로그를 출력한다.<br>
	 * KSLog.i( string );
	 *
	 * @param	TAG - 태그명
	 * @param 	message - 로그 메시지
	 */
	public static void i(String TAG, String message) {
		if (KSLog.FLAG == true) {
			Log.i(TAG, message);
		}
	}

	/**
	 * byte[]를 16진수 문자열 형태로 출력한다.<br>
	 * 로그는 고정된 tag로 verbose 레벨로 출력된다.<br>
	 * KSLog.printHex( tag , byte );
	 *
	 * @param	message - 로그 메시지
	 * @param 	stream - raw byte
	 */
	public static void printHex(String message, byte[] stream) {
		if (KSLog.FLAG & message != null & stream != null) {
			Log.v("kslog","> ["+message+"] "+ stream.length  + "byte");
			KSLog.printBytes(stream);
		}
	}

	/**
	 * Verbose 레벨 로그를 출력한다.<br>
	 * KSLog.v( string );
	 *
	 * @param	TAG - 태그명
	 * @param 	message - 로그 메시지
	 */
	public static void v(String TAG, String message) {
		if (KSLog.FLAG == true) {
			Log.v(TAG, message);
		}
	}

	/**
	 * Warning 레벨 로그를 출력한다.<br>
	 * KSLog.w( string );
	 *
	 * @param	TAG - 태그명
	 * @param 	message - 로그 메시지
	 */
	public static void w(String TAG, String message) {
		if (KSLog.FLAG == true) {
			Log.w(TAG, message);
		}
	}
}

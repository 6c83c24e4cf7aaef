/*
 * Static logging helpers over android.util.Log, gated by PushLog.setLevel, plus a hex dump for
 * byte arrays and ByteBuffers. The one-argument and key forms read the calling frame from the
 * current stack trace to get a tag (source file name without its extension) and a method name.
 * They then pass these to the explicit print or printHex overloads, which do the writing. Hex
 * dumping also needs HEX_LOG to be true. setStartTime and setEndTime share one static start time
 * for a simple elapsed-time log.
 */
package m.client.push.library.common;

import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class Logger {
	//Set Log level [VERBOSE|DEBUG|INFO|WARN|ERROR]
	public static int setLevel = 999;
	
	public static final int VERBOSE = Log.VERBOSE;
	public static final int DEBUG   = Log.DEBUG;
	public static final int INFO    = Log.INFO;
	public static final int WARN    = Log.WARN;
	public static final int ERROR   = Log.ERROR;
	
	public static final int ASSERT = Log.ASSERT;
	private static long start;
	
	public static boolean USE_LOG;
	/**
	 * Off by default; every printHex overload returns at once until it is set.
	 */
	public static boolean HEX_LOG = false;
	
	
	public static void printHex(String key, ByteBuffer buffer, int start, int datalen) {
		
		if(!HEX_LOG)
            return;
		
		try {
			// Frame 3 is taken as the code that called this method, so these helpers must be
			// called directly from the code being logged; an extra wrapper in between would be
			// named instead. A NullPointerException on the way is swallowed and nothing is logged.
			StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
			String method = stackTraceElements[3].getMethodName();
			String file = checkFileName(stackTraceElements[3].getFileName());
			
			printHex(Logger.VERBOSE, file, method, key, buffer, start, datalen);
		}
		catch(NullPointerException e) {
		}
	}
	
	
	/**
	 * The buffer must hold at least _start + datalen bytes between index 0 and its limit, or get
	 * throws BufferUnderflowException; only the slice from _start is printed.
	 */
	public static void printHex(int logLevel, String file, String method, String key, ByteBuffer buffer, int _start, int datalen) {
		if(!HEX_LOG)
            return;
		
		boolean bPrint = false;
		if(PushLog.setLevel == PushLog.NONE) {
			bPrint = false;
		} else {
			bPrint = true;
		}

		if(bPrint == false)
			return;
		
		// Copies the first _start + datalen bytes from index 0 (after rewind); the byte[] overload
		// dumps the slice from _start. The saved position is restored, so the caller's read
		// position is unchanged.
		int buffStart = buffer.position();
		((Buffer) buffer).rewind();
		
		byte[] data = new byte[_start + datalen];
		buffer.get(data);
		((Buffer) buffer).position(buffStart);
		
		printHex(logLevel, file, method, key, data, _start, datalen);
	}
		
	public static void printHex(byte[] data) {
		if(!HEX_LOG)
            return;
		
		if(PushLog.setLevel==PushLog.NONE)
			return;
		
		try {
			StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
			String method = stackTraceElements[3].getMethodName();
			String file = checkFileName(stackTraceElements[3].getFileName());

			printHex(Logger.VERBOSE, file, method, data);
		}
		catch(NullPointerException e) {
		}
	}
	
	public static void printHex(String key, byte[] data, int start, int datalen) {
		if(!HEX_LOG)
            return;
		
		if(PushLog.setLevel==PushLog.NONE)
			return;
		
		try {
			StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
			String method = stackTraceElements[3].getMethodName();
			String file = checkFileName(stackTraceElements[3].getFileName());
			
			printHex(Logger.VERBOSE, file, method, key, data, start, datalen);
		}
		catch(NullPointerException e) {
		}
	}
	
	public static void printHex(int logLevel, String file, String method, String key, byte[] data, int _start, int datalen) {
		if(!HEX_LOG)
            return;
		
		 if(PushLog.setLevel==PushLog.NONE)
             return;
		
		// The header with the key and byte count comes first, then the copied slice; _start +
		// datalen must lie within data or arraycopy throws.
		print(logLevel, file, method, "[" + key + "] " + datalen + "bytes");
		
        byte[] datas = new byte[datalen];
        System.arraycopy(data, _start, datas, 0, datalen);
        
		printHex(logLevel, file, method, datas);
	}
	
	/**
	 * Prints sixteen bytes per row: a zero-padded hex offset, each byte as two upper-case hex
	 * digits and a colon, padding, then the bytes as characters. For 20 bytes, row is 1, so rows 0
	 * and 1 print, the second at offset "0010 " with 4 bytes.
	 */
	public static void printHex(int logLevel, String file, String method, byte[] data) {
		if(!HEX_LOG)
            return;
		
		if(PushLog.setLevel==PushLog.NONE)
            return;
		
		int row    = data.length / 16;

	    print(logLevel, file, method, "     00 01 02 03 04 05 06 07 08 09 10 11 12 13 14 15    0123456789abcdef");
	    print(logLevel, file, method, "     ===============================================    ================");
	    
	    for (int cur_row = 0; cur_row <= row; cur_row++) {  // Loop through every row of the data
	    	StringBuffer hexCh = new StringBuffer();

	        int offset  = cur_row * 16;              // Set data offset for current row
	        int col_max = Math.min(16, data.length-offset);
	        
	        
	        // Set the current file Offset
	        hexCh.append(fillZerosAhead(Integer.toHexString(offset) + " ", 5));

	        int i;

	        for ( i = 0; i < col_max ; i++ )
	        {
	        	// Masking after the shift undoes sign extension: byte 0xAB is -85, -85 >> 4 is -6,
	        	// and -6 & 0xF is 0xA.
	        	char firstCh = forDigit( (data[i+offset] >> 4) & 0xF, 16);
	            char secondCh = forDigit( (data[i+offset]) & 0xF, 16);

	            hexCh.append(Character.toUpperCase(firstCh));
	            hexCh.append(Character.toUpperCase(secondCh));
	            hexCh.append(':');
	        }
	        
	        
	        int col;
	        // Adds 17 - col_max blocks of three spaces, so every row's hex part is 51 characters
	        // (16*3+3 for a full row, 4*3+13*3 for four bytes), keeping the character column
	        // aligned.
	        for (col = 16; col >= col_max; col--)
	        {
	        	hexCh.append("   ");
	        }
	        
	        
	        for (col = 0; col < col_max; col++)
	        {
	            // Bytes are cast straight to char, so negative bytes become values above 125 and
	            // show as dots.
	            if(isInvalidCharacter( (char)data[col+offset]) ) {
	            	hexCh.append('.');
	            }
	            else {
	            	hexCh.append((char)data[col + offset]);
	            }
	        }
	        
	    	hexCh.append("\n");

	    	print(logLevel, file, method, hexCh.toString());
	    }
	}
	
	public static void print(String s) {
		if(PushLog.setLevel==PushLog.NONE)
			return;
		
		try {
			StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
			String method = stackTraceElements[3].getMethodName();
			String file = checkFileName(stackTraceElements[3].getFileName());

			// Only this method and the five level methods below add the caller's line number to
			// the message.
			Log.v(file, "(" + stackTraceElements[3].getLineNumber() + ") [" + method + "] " + s);
		}
		catch(NullPointerException e) {
		}
	}

	
	/**
	 * Logs the same message loop times; zero or a negative count logs nothing.
	 */
	public static void print(String s, int loop) {
		if(PushLog.setLevel==PushLog.NONE)
			return;
		
		try {
			StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
			String method = stackTraceElements[3].getMethodName();
			String file = checkFileName(stackTraceElements[3].getFileName());
			
			for(int i = 0; i < loop; i++)
				Log.v(file, "[" + method + "] " + s);
		}
		catch(NullPointerException e) {
		}
	}
	
	
	/**
	 * key takes the place of the method name inside the brackets.
	 */
	public static void print(String key, String s) {
		if(PushLog.setLevel==PushLog.NONE)
			return;
		
		try {
			StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
			String file = checkFileName(stackTraceElements[3].getFileName());
			Log.v(file, "[" + key + "] " + s);
		}
		catch(NullPointerException e) {
		}
		
	}
	
	/**
	 * obj is used as the tag as given, without passing through checkFileName.
	 */
	public static void print(int level, String obj, String s) {
		if(PushLog.setLevel==PushLog.NONE)
			return;
		
		try {
			StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
			String method = stackTraceElements[3].getMethodName();
			
			print(level, obj, method, s);
		}
		catch(NullPointerException e) {
		}
	}
	
	public static void print(String key, String method, String s) {
		if(PushLog.setLevel==PushLog.NONE)
			return;
		
		print(Logger.VERBOSE, key, method, s);
	}
	
	/**
	 * The tag is key as passed. A level other than the five listed, such as ASSERT, matches no
	 * case and logs nothing.
	 */
	public static void print(int logLevel, String key, String method, String s) {
		
		if(PushLog.setLevel==PushLog.NONE)
			return;
		
		switch (logLevel) {
		case Logger.VERBOSE:
			Log.v(key, "[" + method + "] " + s);
			break;
			
		case Logger.DEBUG:
			Log.d(key, "[" + method + "] " + s);
			break;
			
		case Logger.INFO:
			Log.i(key, "[" + method + "] " + s);
			break;
			
		case Logger.WARN:
			Log.w(key, "[" + method + "] " + s);
			break;
			
		case Logger.ERROR:
			Log.e(key, "[" + method + "] " + s);
			break;
		}
	}
	
	//log_error
	public static void e(String s) {
		// Lets the message through when PushLog.setLevel is at or below ERROR; w, i, d and v use
		// the same test with their own threshold, so a lower setLevel lets more levels through.
		if(PushLog.setLevel > PushLog.ERROR)
			return;
		
		
		try {
			StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
			String method = stackTraceElements[3].getMethodName();
			String file = checkFileName(stackTraceElements[3].getFileName());
			Log.e(file, "(" + stackTraceElements[3].getLineNumber() + ")[" + method + "] " + s);
		}
		catch(NullPointerException e) {
		}
	}
	
	//log_warn
	public static void w(String s) {
		if(PushLog.setLevel > PushLog.WARN)
			return;
		
		
		try {
			StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
			String method = stackTraceElements[3].getMethodName();
			String file = checkFileName(stackTraceElements[3].getFileName());
			Log.w(file, "(" + stackTraceElements[3].getLineNumber() + ")[" + method + "] " + s);
		}
		catch(NullPointerException e) {
		}
	}
	
	//log_info
	public static void i(String s) {
		if(PushLog.setLevel > PushLog.INFO)
			return;
		
		
		try {
			StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
			String method = stackTraceElements[3].getMethodName();
			String file = checkFileName(stackTraceElements[3].getFileName());
			Log.i(file, "(" + stackTraceElements[3].getLineNumber() + ")[" + method + "] " + s);
		}
		catch(NullPointerException e) {
		}
	}
	
	//log_debug
	public static void d(String s) {
		if(PushLog.setLevel > PushLog.DEBUG)
			return;
		
		
		try {
			StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
			String method = stackTraceElements[3].getMethodName();
			String file = checkFileName(stackTraceElements[3].getFileName());
			Log.d(file, "(" + stackTraceElements[3].getLineNumber() + ")[" + method + "] " + s);
		}
		catch(NullPointerException e) {
		}
	}
	
	//log_verbose
	public static void v(String s) {
		if(PushLog.setLevel > PushLog.VERBOSE)
			return;
		
		
		try {
			StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
			String method = stackTraceElements[3].getMethodName();
			String file = checkFileName(stackTraceElements[3].getFileName());
			Log.v(file, "(" + stackTraceElements[3].getLineNumber() + ")[" + method + "] " + s);
		}
		catch(NullPointerException e) {
		}
	}
	
	/**
	 * Left-pads str with '0' up to len; a string longer than len is returned unchanged. Example:
	 * "10 " with len 5 becomes "0010 ".
	 */
	public static String fillZerosAhead(String str, int len) {
		char[] zeroch = {0x30}; 
		char[] istrch;
		
		
		if(str.length() > len) {
			return str;
		}
		else {
			istrch = str.toCharArray();
			char[] zerotrch = new char[len];
			
			int i = 0, k = 0;
			for(i = 0; i < len - str.length(); i++) {
				zerotrch[i] = zeroch[0];
			}
			
			for(k = 0; k < str.length(); k++) {
				zerotrch[i] = istrch[k];
				i++;
			}
			
			return new String(zerotrch);
			
		}
	}
	
	/**
	 * Drops the last five characters, which turns "Logger.java" into "Logger"; null gives "" and a
	 * name of five characters or fewer is kept as is.
	 */
	private static String checkFileName(String str) {
		String sResult = str;
		if(str == null) {
			sResult = "";
		}
		else if(str.length() > 5) {
			sResult = str.substring(0, str.length()-5);
		}
		
		return sResult;
	}
	
    /**
     * start is one static field, so overlapping timings from different threads overwrite each
     * other.
     */
    public static void setStartTime() {
    	start = System.currentTimeMillis();
	}
    
    public static void setEndTime() {
    	long end = System.currentTimeMillis();
    	// Elapsed milliseconds divided by 1000 give seconds, so start 1000 and end 3500 log 2.5.
    	// This goes through v, so it is logged only when setLevel lets VERBOSE through.
    	double msElpse = (double)(end-start);
    	
    	Logger.v("reload end time ["  + msElpse/1000.0 + "]");
	}
    
    /**
     * Returns '\0' for a digit outside 0..radix-1 or a radix outside Character's range; digits
     * from 10 up come back as lower-case letters, which printHex upper-cases.
     */
    public static char forDigit(int digit, int radix) {
        if ((digit >= radix) || (digit < 0)) {
            return '\0';
        }
        if ((radix < Character.MIN_RADIX) || (radix > Character.MAX_RADIX)) {
            return '\0';
        }
        if (digit < 10) {
            return (char)('0' + digit);
        }
        return (char)('a' - 10 + digit);
    }
    
    /**
     * Returns true for codes below 32 or above 125, so control characters, '~' (126) and anything
     * higher print as '.'.
     */
    public static boolean isInvalidCharacter(char ch) {
    	boolean bValid = true;
    	
    	if(ch < 32 || ch > 125) {
    		bValid = false;
    	}
    	
    	
    	return !bValid;
    }
}

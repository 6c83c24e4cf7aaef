package com.soltato.magicxsign;

import android.util.Log;

import com.soltato.dstoolkit.exception.DSToolkitException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 오류 메시지 처리와 로그 기능을 위한 예외 클래스
 * 
 */
public class MagicXSign_Exception extends Exception {

	/**
	 * 오류 발생 시 오류 코드 저장 변수
	 */
	private int errorCode = 0;

	/**
	 * 오류 발생 시 오류 메시지 저장 변수
	 */
	private String errorMessage = null;
	
    private boolean logged = false;
	
	private static int logLevel = 1;
	private static int depth = 0;
	private static String numberPattern = "[0-9]++";

	/**
	 * 로그출력 함수 경로(Start지점)
	 */
	public static final int START_ENTRY = 1;
	/**
	 * 로그출력 내용(중간 출력 지점)
	 */
	public static final int CONTENT_ENTRY = 2;
	/**
	 * 로그출력 함수 경로(End지점)
	 */
	public static final int END_ENTRY = 3;
	
	/**
	 * 디버깅 출력 레벨(일반적으로 사용하는 내용)
	 */
	public static final int DEBUG_TRACE = 101;
	
	/**
	 * 디버깅 출력 레벨(주의깊게 봐야할 내용)
	 */
	public static final int DEBUG_WARNING = 201;
	
	/**
	 * 디버깅 출력 레벨(반드시 확인이 필요한 내용)
	 */
	public static final int DEBUG_ERROR = 301;

	
	/**
	 * Constructor
	 */
	public MagicXSign_Exception(String message) {
		super(message);
	}
	
	/**
	 * Constructor with error message/code
	 */
	public MagicXSign_Exception(String message, int code) {
		super(message);
		this.errorMessage = message;
		this.errorCode = code;
	}
	
	private static int parseErrorCode(String message)
    {
	    int errorCode = 0;
		try {
			
	        Pattern p = Pattern.compile(numberPattern);
	        Matcher m = p.matcher(message);

	        if (m.find()) {
	        	errorCode = Integer.parseInt(m.group());
	        }
		} catch (Exception e)
		{
			errorCode = 0;
		}
		return errorCode;
    }
	
	private static MagicXSign_Exception createException(String message, int defaultErrorCode) {
		
        MagicXSign_Exception e = new MagicXSign_Exception(message);
        
        e.errorCode = (defaultErrorCode != 0) ? 0 : parseErrorCode(message);
        if (e.errorCode == 0)
        {
            e.errorCode = (defaultErrorCode != 0) ? defaultErrorCode : 1004;
        } else if (message.indexOf(" ") >= 0)
        {
        	message = message.substring(message.indexOf(" "));
        }
        
        e.errorMessage = message;
        return e;
    }
	
	static void resetLogLevel(int level, int zero) {
        depth = 0;
        logLevel = level;
    }

	static void logEntry(String prefixMessage, int errorCode, String message, int type, int degug) throws MagicXSign_Exception {
		String messageWithDepth = "";
		
        for (int i = 0; i < depth - 1; i++)
        {
            messageWithDepth += " ";
        }
        switch (type)
        {
            case START_ENTRY:
                if (depth > 0)
                {
                    messageWithDepth += " ";
                }
                messageWithDepth += (message + "[Start]\u0002");
                depth++;
                break;
            case CONTENT_ENTRY:
                if (depth > 0)
                {
                    messageWithDepth += " ";
                }
                messageWithDepth += message;
                break;
            case END_ENTRY:
                messageWithDepth += (message + "[ End ]\u0004");
                if (depth > 0)
                {
                    depth--;
                }
                break;
        }

        // log level 0 throws errors without logging; 100, 200 and 300 log from that level up
        switch (logLevel)
        {
            case 0:
                if (degug == DEBUG_ERROR)
                	throw createException(message, errorCode);
                break;

            case 100:
                if (degug == DEBUG_TRACE)
                	Log.d(prefixMessage, messageWithDepth);
                // fall through
            case 200:
                if (degug == DEBUG_WARNING)
                	Log.w(prefixMessage, messageWithDepth);
                // fall through
            case 300:
                if (degug == DEBUG_ERROR)
                {
                    MagicXSign_Exception ex = createException(message, errorCode);
                    
                    Log.e(prefixMessage, messageWithDepth, ex);
                    
                    ex.logged = true;
                    throw ex;
                }
                break;
        }
	}
	
	static void logException(String prefixMessage, Exception ex) throws MagicXSign_Exception {
        int errorCode = 0;
        String message = "";
        
        if (ex instanceof DSToolkitException) {
        	errorCode = 0;
        	message = ex.getMessage();
        } else if (ex instanceof MagicXSign_Exception)
        {
        	MagicXSign_Exception magicX = (MagicXSign_Exception)ex;
            if (magicX.IsLog())
            {
                throw magicX;
            }
            else
            {
                 errorCode = magicX.getErrorCode();
                 message = magicX.getErrorMessage();
            }
        }
        else
        {
            // default error code
            errorCode = 13001;
            message = ex.getClass().getName() + "::" + ex.getMessage();
        }

        logEntry(prefixMessage, errorCode, message, CONTENT_ENTRY, DEBUG_ERROR);
    }
	
	static void logExceptionWithCode(String prefixMessage, Exception ex, int errorCode) throws MagicXSign_Exception {
        String message = "";
        
        if (ex instanceof DSToolkitException) {
        	errorCode = 0;
        	message = ex.getMessage();
        } else if (ex instanceof MagicXSign_Exception)
        {
        	MagicXSign_Exception magicX = (MagicXSign_Exception)ex;
            if (magicX.IsLog())
            {
                throw magicX;
            }
            else
            {
                 errorCode = magicX.getErrorCode();
                 message = magicX.getErrorMessage();
            }
        }
        else
        {
            // keeps the given error code
            message = ex.getClass().getName() + " :: " + ex.getMessage();
        }

        logEntry(prefixMessage, errorCode, message, CONTENT_ENTRY, DEBUG_ERROR);
    }
	
    static void logMessage(String prefixMessage, String message, int type, int degug) throws MagicXSign_Exception {
        logEntry(prefixMessage, 0, message, type, degug);
    }

    public boolean IsLog()
    {
        return logged;
    }
	
	public int getErrorCode() {
		return this.errorCode;
	}
	
	public String getErrorMessage() {
		return this.errorMessage;
	}
}

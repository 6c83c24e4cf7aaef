/*
 * Checked exception, separate from KSW_Exception, whose message is free text or an integer code
 * kept as its decimal string.
 */
package com.dalleria.kswireless2.Exception;

public class KSW_NetException extends Exception 
{
	private static final long serialVersionUID = -2586004443088358323L;

	public KSW_NetException() 
	{
		super();
	}
	public KSW_NetException(String message) 
	{
		super(message);
	}
	
	public KSW_NetException(int err_code) 
	{
		super(Integer.toString(err_code));
	}

}

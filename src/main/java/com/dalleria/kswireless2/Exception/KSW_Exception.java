/*
 * Checked exception carrying either a text message or a numeric error code stored as its decimal
 * string, e.g. "-4032".
 */
package com.dalleria.kswireless2.Exception;

public class KSW_Exception extends Exception 
{
	private static final long serialVersionUID = -4944027751202192586L;

	public KSW_Exception() 
	{
		super();
	}
	public KSW_Exception(String message) 
	{
		super(message);
	}
	
	public KSW_Exception(int err_code) 
	{
		super(Integer.toString(err_code));
	}

}

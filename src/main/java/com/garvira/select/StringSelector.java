/*
 * Picks one fetch method by mode and returns its string. selectMode always returns 3, so
 * selectString ends in fetchSevenAlt and selectStringWithArgs in fetchSevenWithArgs, each
 * returning CommonUtil.checkRooting's result. fetchFive and fetchSix never call checkRooting and
 * return the initial value from b. unscramble reverses an alternating per-character XOR, and five
 * static aliases delegate to it.
 */
package com.garvira.select;

import android.content.Context;

import com.WellaVik.mVaccine.b2b2c.data.ScanOption;
import com.WellaVik.mVaccine.b2b2c.util.CommonUtil;
import com.WellaVik.mVaccine.b2b2c.util.b;

public final class StringSelector
{

	/**
	 * Written by each fetch method; the select methods use a local of the same name instead.
	 */
	int mode;

	public StringSelector()
	{
	}

	public String selectString(Context context, boolean isExceptSU)
	{
		// Kept only when mode matches no case, which cannot happen while selectMode returns 3.
		String result = b.anyValidIdentifierName((Object) "");

		int mode = selectMode(context);

		switch (mode)
		{
			case 1:
				result = fetchSeven(context, isExceptSU);
				break;

			case 2:
				result = fetchSevenAlt(context, isExceptSU);
				break;

			case 3:
				result = fetchSevenAlt(context, isExceptSU);
				break;

			case 4:
				result = fetchSix(context, isExceptSU);
				break;

			case 5:
				result = fetchFive(context, isExceptSU);
				break;

			case 6:
				result = fetchFour(context, isExceptSU);
				break;

			default:
				break;
		}
		return result;
	}

	public String selectStringWithArgs(Context context, boolean isExceptSU, String args[])
	{
		String result = ScanOption.anyValidIdentifierName("");
		int mode = selectMode(context);

		switch (mode)
		{
			case 1:
				result = fetchSeven(context, isExceptSU);
				break;

			case 2:
				result = fetchSevenAlt(context, isExceptSU);
				break;

			case 3:
				// The only difference from selectString: case 3 forwards args to checkRooting.
				result = fetchSevenWithArgs(context, isExceptSU, args);
				break;

			case 4:
				result = fetchSix(context, isExceptSU);
				break;

			case 5:
				result = fetchFive(context, isExceptSU);
				break;

			case 6:
				result = fetchFour(context, isExceptSU);
				break;

			default:
				break;
		}
		return result;
	}

	String fetchFour(Context context, boolean isExceptSU)
	{
		String result = b.anyValidIdentifierName((Object) "");
		mode = 4;
		// Returns the two-argument checkRooting result; the initial value is overwritten.
		result = CommonUtil.checkRooting(context, isExceptSU);
		for (int mi = 0; mi < mode; mi++)
		{
			StringBuilder mtxt = (new StringBuilder()).insert(0, ScanOption.anyValidIdentifierName(""));
			int mpos = mode;
			mtxt.append(mpos).toString();
		}

		return result;
	}

	/**
	 * Never calls checkRooting, so it returns the value from b unchanged.
	 */
	String fetchFive(Context context, boolean isExceptSU)
	{
		String result = b.anyValidIdentifierName((Object) "");
		mode = 5;
		for (int mi = 0; mi < mode; mi++)
		{
			StringBuilder mtxt = (new StringBuilder()).insert(0, ScanOption.anyValidIdentifierName(""));
			int mpos = mode;
			mtxt.append(mpos).toString();
		}

		return result;
	}

	String fetchSix(Context context, boolean isExceptSU)
	{
		String result = b.anyValidIdentifierName((Object) "");
		mode = 6;
		for (int mi = 0; mi < mode; mi++)
		{
			StringBuilder mtxt = (new StringBuilder()).insert(0, ScanOption.anyValidIdentifierName(""));
			int mpos = mode;
			mtxt.append(mpos).toString();
		}

		return result;
	}

	String fetchSeven(Context context, boolean isExceptSU)
	{
		String result = b.anyValidIdentifierName((Object) "");
		mode = 7;
		result = CommonUtil.checkRooting(context, isExceptSU);
		for (int mi = 0; mi < mode; mi++)
		{
			StringBuilder mtxt = (new StringBuilder()).insert(0, ScanOption.anyValidIdentifierName(""));
			int mpos = mode;
			mtxt.append(mpos).toString();
		}

		return result;
	}

	String fetchSevenAlt(Context context, boolean isExceptSU)
	{
		String result = b.anyValidIdentifierName((Object) "");
		mode = 7;
		result = CommonUtil.checkRooting(context, isExceptSU);
		for (int mi = 0; mi < mode; mi++)
		{
			StringBuilder mtxt = (new StringBuilder()).insert(0, ScanOption.anyValidIdentifierName(""));
			int mpos = mode;
			mtxt.append(mpos).toString();
		}

		return result;
	}

	String fetchSevenWithArgs(Context context, boolean isExceptSU, String args[])
	{
		String result = b.anyValidIdentifierName((Object) "");
		mode = 7;
		result = CommonUtil.checkRooting(context, isExceptSU, args);
		for (int mi = 0; mi < mode; mi++)
		{
			StringBuilder mtxt = (new StringBuilder()).insert(0, ScanOption.anyValidIdentifierName(""));
			int mpos = mode;
			mtxt.append(mpos).toString();
		}

		return result;
	}

	int alternateMode(Context context)
	{
		return 6;
	}

	/**
	 * Returns 3 whatever the context, fixing both selectors on their case 3.
	 */
	int selectMode(Context context)
	{
		return 3;
	}

	/**
	 * The input is cast to String, so a non-String throws ClassCastException and null throws
	 * NullPointerException. For length 4, indices 3 and 1 use 0x67 and indices 2 and 0 use 7;
	 * output length equals input length.
	 */
	public static String unscramble(Object input)
	{
		String key = (String) input;
		int len = key.length();
		char res[] = new char[len];

		// Characters are XOR-ed alternately with 0x67 and 7, starting from the last one
		for (int ci = len - 1; ci >= 0;)
		{
			res[ci] = (char) (key.charAt(ci) ^ 0x67);
			ci--;

			// Stops here for odd lengths, after index 0 got the 0x67 step.
			if (ci < 0)
				break;

			res[ci] = (char) (key.charAt(ci) ^ 7);
			ci--;
		}

		return (new String(res));
	}

    /**
     * Each alias below returns unscramble's result for the same input.
     */
    public static String decode(Object value) {
        return unscramble(value);
    }

    public static String decodeString(Object value) {
        return unscramble(value);
    }

    public static String getString(Object value) {
        return unscramble(value);
    }

    public static String select(Object value) {
        return unscramble(value);
    }

    public static String text(Object value) {
        return unscramble(value);
    }
}

/*
 * Presents a source text with every character replaced by the given password char, or by
 * OZPasswordTransformationMethod.DOT when that char is '\0'. Characters inside the ACTIVE span,
 * and inside any Visible span whose mTransformer is still attached to the same text, show through.
 * charAt decides one index at a time. getChars copies the source and then overwrites the masked
 * positions, and subSequence and toString build masked String copies through it. The length is
 * always the source length.
 */
package oz.util;

import android.text.GetChars;
import android.text.NoCopySpan;
import android.text.Spanned;
import android.text.TextUtils;

class OZPasswordTransformationMethod$PasswordCharSequence implements GetChars, CharSequence {
	private CharSequence mSource;
	private char mPasswordChar = '\0';

	/**
	 * A shared NoCopySpan marker; the source text marks its revealed range with this object.
	 */
	static final Object ACTIVE = new NoCopySpan.Concrete();
    public OZPasswordTransformationMethod$PasswordCharSequence(CharSequence source, char passwordChar)
    {
        mSource = source;
        mPasswordChar = passwordChar;
    }
    public char charAt(int index)
    {
    	if( mSource instanceof Spanned )
    	{
            Spanned sp = (Spanned) mSource;
            int st = sp.getSpanStart(ACTIVE);
            int en = sp.getSpanEnd(ACTIVE);

            // An unattached span gives start and end of -1, so no index falls inside it.
            if (index >= st && index < en)
                return mSource.charAt(index);
            else
            {
            	OZPasswordTransformationMethod$Visible[] spans = sp.getSpans(0, sp.length(), OZPasswordTransformationMethod$Visible.class);
            	for( int i=0;i<spans.length;i++)
                {
                    int start = sp.getSpanStart(spans[i].mTransformer);
                    // A Visible span counts only while its transformer is still attached to the
                    // text.
                    if (start >= 0)
                    {
                        st = sp.getSpanStart(spans[i]);
                        en = sp.getSpanEnd(spans[i]);

                        if (index >= st && index < en) return mSource.charAt(index);
                    }
                }
            }
    	}
    	// A non-Spanned source has every character masked.
    	return mPasswordChar == '\0' ? OZPasswordTransformationMethod.DOT : mPasswordChar;
    }
    public void getChars(int start, int end, char[] dest, int off)
    {
        TextUtils.getChars(mSource, start, end, dest, off);
        int st = -1, en = -1;
        OZPasswordTransformationMethod$Visible[] spans = null;
        // Entries for spans with a detached transformer keep the default 0 and 0, an empty range
        // that matches no index.
        int[] starts = null;
        int[] ends = null;
        if( mSource instanceof Spanned )
        {
            Spanned sp = (Spanned) mSource;

            st = sp.getSpanStart(ACTIVE);
            en = sp.getSpanEnd(ACTIVE);

            spans = sp.getSpans(0, sp.length(),OZPasswordTransformationMethod$Visible.class);
            int length = spans.length;
            starts = new int[length];
            ends = new int[length];
            for( int i=0;i<length;i++)
            {
                if( sp.getSpanStart(spans[i].mTransformer) >= 0 )
                {
                    starts[i] = sp.getSpanStart(spans[i]);
                    ends[i] = sp.getSpanEnd(spans[i]);
                }
            }
        }
        int count = spans == null? 0 : spans.length;
        for (int i = start; i < end; i++)
        {
            // Positions in the ACTIVE range keep the copied source char; for a non-Spanned source
            // st and en stay -1 and count is 0, so every position is masked.
            if( i >= st && i < en )
                continue;
            boolean visible = false;
            for( int j=0;j<count;j++)
            {
                if (i >= starts[j] && i < ends[j])
                {
                    visible = true;
                    break;
                }
            }
            // The destination index shifts by off - start; e.g. with start 2 and off 5, index 3
            // writes dest[6].
            if(visible == false)
            	dest[i - start + off] = mPasswordChar == '\0' ? OZPasswordTransformationMethod.DOT : mPasswordChar;
        }
    }
    
    public int length()
    {
        return mSource.length();
    }
    public CharSequence subSequence(int start, int end)
    {
        // end less than start makes the array size negative, which throws
        // NegativeArraySizeException.
        char[] buf = new char[end - start];
        getChars(start, end, buf, 0);
        return new String(buf);
    }
    @Override public String toString()
    {
    	return subSequence(0, length()).toString();
    }
}

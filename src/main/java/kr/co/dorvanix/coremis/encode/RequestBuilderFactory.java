/*
 * Maps a builder type constant to a RequestBuilder: TYPE_ENCRYPTED gives an
 * EncryptedRequestBuilder and TYPE_PLAIN gives a PlainRequestBuilder.
 */
package kr.co.dorvanix.coremis.encode;

import android.content.Context;

public class RequestBuilderFactory {



	public static final int TYPE_ENCRYPTED = 1;
	public static final int TYPE_PLAIN = 2;
	

	/**
	 * Factory method
	 * @param context
	 * @param builderType
	 */
	public static RequestBuilder create(Context context, int builderType) {
		RequestBuilder builder = null;
		
		switch (builderType) {
			case TYPE_ENCRYPTED:
				builder = new EncryptedRequestBuilder(context);
				break;
			case TYPE_PLAIN:
				builder = new PlainRequestBuilder(context);
				break;
		}
		
		// Any other builderType leaves builder null, so callers must check the result before
		// calling build.
		return builder;
	}


}

/*
 * Keeps one process-wide wrapper around the platform LocationManager, loading the system service
 * once per context and rebinding when a different non-null context is passed. requestUpdate
 * cancels any active listener, chooses the GPS or network provider, and either asks for a single
 * fix or first feeds the last known location and then starts periodic updates. At most one
 * listener is held at a time, and cancelUpdate and reset release it.
 */
package oz.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

public class OZLocationManager
{
	
	private static final int UPDATE_TYPE_ONCE = 0;
	private static final int UPDATE_TYPE_TRACKING = 1;

	private Context mContext;
	private LocationManager mManager;
	private boolean mTryLoad;
	private boolean mHasGPS;
	private OZLocationManager$OZLocationListener mListener;

	private static OZLocationManager mInstance;

	private OZLocationManager(Context context)
	{
		mContext = context;
		mTryLoad = false;
		tryLoad();
	}

	public static OZLocationManager getInstance(Context context)
	{
		// A first call with a null context creates nothing and returns null.
		if( mInstance == null && context != null )
			mInstance = new OZLocationManager(context);
		// For a new instance the context already matches, so this only runs when a later call
		// passes a different non-null context; reset then clears the listener and manager before
		// reloading.
		if( mInstance != null && mInstance.needReset(context) == true )
		{
			mInstance.newContext(context);
			mInstance.tryLoad();
		}
		return mInstance;
	}

	private boolean needReset(Context context)
	{
		// Compares by reference, so only a different Context object triggers a reset.
		return mContext != context && context != null;
	}

	public void cancelUpdate()
	{
		if (mListener != null)
		{
			mListener.stop();
			// mManager is set whenever a listener exists, because requestUpdate creates listeners
			// only after a successful load.
			mManager.removeUpdates(mListener);
			mListener = null;
		}
	}

	public boolean isLoaded()
	{
		return mManager != null;
	}

	public void newContext(Context context)
	{
		reset();
		mContext = context;
	}

	public boolean requestUpdate(boolean requestOnWeb, int updateType, OZLocationManager$OZLocationOnUpdateListener listener)
	{
		boolean isValid = false;
		
		boolean isLoad = tryLoad();
		// Any previous listener is cancelled before the new request, even when the request then
		// fails.
		cancelUpdate();
		try
		{
			if (isLoad == false)
				throw new Exception("location manager is not loaded");
			boolean isProvider_gps = mHasGPS == true && mManager.isProviderEnabled(LocationManager.GPS_PROVIDER) == true;
			boolean isProvider_net = mManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			if (isProvider_gps == false && isProvider_net == false)
				throw new Exception("gps & network provider disabled");
			// gps only when it is the sole provider, or when tracking with both available
			if (isProvider_gps == false || (isProvider_gps == true && isProvider_net == true && updateType != UPDATE_TYPE_TRACKING) )
				isProvider_gps = false;
			// An updateType other than 0 or 1 counts as non-tracking here, so with both providers
			// enabled it picks the network provider, but it still takes the periodic branch below.
			String providerName = isProvider_gps == true ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
			mListener = new OZLocationManager$OZLocationListener(this,mContext, providerName, requestOnWeb, updateType, listener);
			if (updateType == UPDATE_TYPE_ONCE)
				mManager.requestSingleUpdate(providerName, mListener, Looper.getMainLooper());
			else
			{
				Location loc = null;
				// Falls back to the other provider's last fix and delivers it synchronously before
				// periodic updates begin.
				loc = mManager.getLastKnownLocation(providerName);
				if (loc == null)
					loc = mManager.getLastKnownLocation(providerName == LocationManager.GPS_PROVIDER ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER);
				if (loc != null)
					mListener.onLocationChanged(loc);
				
				// Asks for updates at most every 3000 ms and 1 m of movement, delivered on the
				// main looper.
				mManager.requestLocationUpdates(providerName, 3000L, 1.0f, mListener, Looper.getMainLooper());
			}

			isValid = true;
		}
		catch (Exception e)
		{
			// Any failure, including a missing manager or both providers being off, is logged and
			// reported as false.
			Log.e("OZViewer", "requestLocationUpdates failed : " + e.getMessage());
		}

		return isValid;
	}

	public void reset()
	{
		cancelUpdate();
		mContext = null;
		mTryLoad = false;
		mHasGPS = false;
		mManager = null;
	}

	public boolean tryLoad()
	{
		if (mContext != null && mTryLoad == false)
		{
			// The flag is set before loading, so a failed service lookup is not retried until
			// reset or a new context.
			mTryLoad = true;
			try
			{
				mManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			}
			catch (Exception e)
			{
				Log.e("OZViewer", "Get LocationManager failed : " + e.getMessage());
			}
			try
			{

				mHasGPS = mContext.getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_LOCATION);
			}
			catch (Exception e)
			{
				
			}
			
		}
		// Reports whether a manager exists, including on calls that skip loading.
		return isLoaded();
	}

}

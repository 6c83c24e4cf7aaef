/*
 * Holds one location record on top of the common Info fields: latitude, longitude, a provider
 * name, a trace time and a trace address. Each value is a plain field with a setter and getter,
 * stored exactly as given.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.manager.info;

public class LocationTraceInfo extends Info {
    /**
     * Both coordinates default to 0, so an unset value cannot be told apart from a real zero
     * coordinate.
     */
    private double mLatitude = 0d;
    private double mLongitude = 0d;
    private String mProvider = "";
    /**
     * Time and address are kept as text in whatever form the caller supplies.
     */
    private String mTraceTime = "";
    private String mTraceAddr = "";

    public void setLatitude(double value) {
        mLatitude = value;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLongitude(double value) {
        mLongitude = value;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setProvider(String value) {
        mProvider = value;
    }

    public String getProvider() {
        return mProvider;
    }

    public void setTraceTime(String value) {
        mTraceTime = value;
    }

    public String getTraceTime() {
        return mTraceTime;
    }

    public void setTraceAddr(String value) {
        mTraceAddr = value;
    }

    public String getTraceAddr() {
        return mTraceAddr;
    }
}

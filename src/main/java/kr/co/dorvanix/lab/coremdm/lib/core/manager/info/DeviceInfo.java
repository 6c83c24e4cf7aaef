/*
 * Carries a device status snapshot on top of the common Info fields: a factory reset flag, Wi-Fi
 * and Bluetooth on/off states, a battery level and a width and height. Each value is a plain field
 * with a setter and getter, stored exactly as given.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.manager.info;

public class DeviceInfo extends Info {
    private boolean mIsFactoryReset = false;
    private boolean mIsWifiEnable = false;
    private boolean mIsBlueToothEnable = false;
    /**
     * Battery level, width and height accept any int with no range check, and each reads 0 until
     * it is set.
     */
    private int mBatteryLevel = 0;
    private int mWidth = 0;
    private int mHeight = 0;

    public void setFactoryReset(boolean isReset) {
        mIsFactoryReset = isReset;
    }

    public boolean isFactoryReset() {
        return mIsFactoryReset;
    }

    public void setWifiState(boolean isEnable) {
        mIsWifiEnable = isEnable;
    }

    public boolean isWifiEnabled() {
        return mIsWifiEnable;
    }

    public void setBlueToothState(boolean isEnable) {
        mIsBlueToothEnable = isEnable;
    }

    public boolean isBlueToothEnabled() {
        return mIsBlueToothEnable;
    }

    public void setBatteryLevel(int level) {
        mBatteryLevel = level;
    }

    public int getBatteryLevel() {
        return mBatteryLevel;
    }

    public void setWidth(int value) {
        mWidth = value;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setHeight(int value) {
        mHeight = value;
    }

    public int getHeight() {
        return mHeight;
    }
}

/*
 * Keeps one app's member, device and server settings as single text values in a settings store
 * reached through ConfigDBAPI, addressed by the caller's own package name. Each getter and setter
 * first checks the Context. It then passes a table index and a column name, taken from the first
 * entry of a row in a ConfigDBSettings column table. Exceptions from the store are discarded, so
 * setters report nothing and getters fall back to their starting value. clear() resets state by
 * calling the setters in turn with empty strings and false.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.config;

import android.content.Context;

import java.util.ArrayList;

import kr.co.dorvanix.lab.coremdm.lib.core.config.sqlite.ConfigDBAPI;
import kr.co.dorvanix.lab.coremdm.lib.core.config.sqlite.ConfigDBSettings;

/**
 * ConfigManager
 * 설정 정보를 관리하는 매니저
 */

public class ConfigManager implements IConfigManager {
    /**
     * The member id uses row 0 of MEMBER_INFO.COLUMN, and getId reads the same entry, so both
     * indexes must change together. The return code of ConfigDBAPI.setString is ignored here.
     */
    @Override
    public void setId(Context pContext, String pId){
        if(pContext == null)
            return;
        try {
            ConfigDBAPI.setString(pContext, pContext.getPackageName()
                    , ConfigDBSettings.TABLE_INDEX_MEMBER, ConfigDBSettings.MEMBER_INFO.COLUMN[0][0], pId);
        }catch (Exception e){
        }
    }
    @Override
    public String getId(Context pContext){
        // Stays null if the lookup throws; ConfigDBAPI.getString also yields null when the table
        // has no row or no cursor comes back.
        String lValue = null;
        if(pContext == null)
            return null;
        try {
            lValue = ConfigDBAPI.getString(pContext, pContext.getPackageName()
                    , ConfigDBSettings.TABLE_INDEX_MEMBER, ConfigDBSettings.MEMBER_INFO.COLUMN[0][0]);
        }catch (Exception e){
        }
        return lValue;
    }
    @Override
    public void setName(Context pContext, String pName){
        if(pContext == null)
            return;
        try {
            // Name is row 3 of MEMBER_INFO.COLUMN; row 1 is the password and row 2 the
            // registration flag.
            ConfigDBAPI.setString(pContext, pContext.getPackageName()
                    , ConfigDBSettings.TABLE_INDEX_MEMBER, ConfigDBSettings.MEMBER_INFO.COLUMN[3][0], pName);
        }catch (Exception e){
        }
    }
    @Override
    public String getName(Context pContext){
        String lValue = null;
        if(pContext == null)
            return null;
        try {
            lValue = ConfigDBAPI.getString(pContext, pContext.getPackageName()
                    , ConfigDBSettings.TABLE_INDEX_MEMBER, ConfigDBSettings.MEMBER_INFO.COLUMN[3][0]);
        }catch (Exception e){
        }
        return lValue;
    }
    @Override
    public void setPassword(Context pContext, String pPassword){
        if(pContext == null)
            return;
        try {
            // Row 1 of MEMBER_INFO.COLUMN, the same entry getPassword reads.
            ConfigDBAPI.setString(pContext, pContext.getPackageName()
                    , ConfigDBSettings.TABLE_INDEX_MEMBER, ConfigDBSettings.MEMBER_INFO.COLUMN[1][0], pPassword);
        }catch (Exception e){
        }
    }
    @Override
    public String getPassword(Context pContext){
        String lValue = null;
        if(pContext == null)
            return null;
        try {
            lValue = ConfigDBAPI.getString(pContext, pContext.getPackageName()
                    , ConfigDBSettings.TABLE_INDEX_MEMBER, ConfigDBSettings.MEMBER_INFO.COLUMN[1][0]);
        }catch (Exception e){
        }
        return lValue;
    }
    @Override
    public void setPushRegiId(Context pContext, String pId){
        if(pContext == null)
            return;
        try {
            // Push registration id and MAC address share the device table, at rows 1 and 2 of
            // DEVICE_INFO.COLUMN.
            ConfigDBAPI.setString(pContext, pContext.getPackageName()
                    , ConfigDBSettings.TABLE_INDEX_DEVICE, ConfigDBSettings.DEVICE_INFO.COLUMN[1][0], pId);
        }catch (Exception e){

        }
    }
    @Override
    public String getPushRegiId(Context pContext){
        // Unlike getId, the fallback here is the empty string: an exception during the lookup
        // returns "", while a null Context still returns null. getSvrAddr, getSvrPort and
        // getMacAddr follow the same pattern.
        String lValue = "";
        if(pContext == null)
            return null;
        try {
            lValue = ConfigDBAPI.getString(pContext, pContext.getPackageName()
                    , ConfigDBSettings.TABLE_INDEX_DEVICE, ConfigDBSettings.DEVICE_INFO.COLUMN[1][0]);
        }catch (Exception e){
        }
        return lValue;
    }
    @Override
    public void setSvrAddr(Context pContext, String pAddr){
        if(pContext == null)
            return;
        try {
            // Server address and port share the server table, at rows 0 and 1 of
            // SERVER_INFO.COLUMN; the port is kept as text, not as a number.
            ConfigDBAPI.setString(pContext, pContext.getPackageName()
                    , ConfigDBSettings.TABLE_INDEX_SERVER, ConfigDBSettings.SERVER_INFO.COLUMN[0][0], pAddr);
        }catch (Exception e){

        }
    }
    @Override
    public String getSvrAddr(Context pContext){
        String lValue = "";
        if(pContext == null)
            return null;
        try {
            lValue = ConfigDBAPI.getString(pContext, pContext.getPackageName()
                    , ConfigDBSettings.TABLE_INDEX_SERVER, ConfigDBSettings.SERVER_INFO.COLUMN[0][0]);
        }catch (Exception e){

        }
        return lValue;
    }
    @Override
    public void setSvrPort(Context pContext, String pPort){
        if(pContext == null)
            return;
        try {
            ConfigDBAPI.setString(pContext, pContext.getPackageName()
                    , ConfigDBSettings.TABLE_INDEX_SERVER, ConfigDBSettings.SERVER_INFO.COLUMN[1][0], pPort);
        }catch (Exception e){

        }
    }
    @Override
    public String getSvrPort(Context pContext){
        String lValue = "";
        if(pContext == null)
            return null;
        try {
            lValue = ConfigDBAPI.getString(pContext, pContext.getPackageName()
                    , ConfigDBSettings.TABLE_INDEX_SERVER, ConfigDBSettings.SERVER_INFO.COLUMN[1][0]);
        }catch (Exception e){

        }
        return lValue;
    }
    @Override
    public void setUserRegi(Context pContext, boolean pRegi) {
        String lValue;
        if(pContext == null)
            return;
        // The flag is stored as text: true becomes "1" and false becomes "0", matching the
        // comparison in isUserRegi.
        lValue = (pRegi ? "1" : "0");
        try {
            ConfigDBAPI.setString(pContext, pContext.getPackageName()
                    , ConfigDBSettings.TABLE_INDEX_MEMBER, ConfigDBSettings.MEMBER_INFO.COLUMN[2][0], lValue);
        }catch (Exception e){

        }
    }
    @Override
    public boolean isUserRegi(Context pContext) {
        String lValue;
        if(pContext == null)
            return false;
        try {
            lValue = ConfigDBAPI.getString(pContext, pContext.getPackageName()
                    , ConfigDBSettings.TABLE_INDEX_MEMBER, ConfigDBSettings.MEMBER_INFO.COLUMN[2][0]);
        }catch (Exception e){
            // A lookup that throws counts as not registered.
            return false;
        }
        // Only an exact "1" is true; null, "", "0" or any other text, such as "true", gives false.
        return "1".equals(lValue);
    }
    @Override
    public void setMacAddr(Context pContext, String pAddr) {
        if(pContext == null)
            return;
        try {
            ConfigDBAPI.setString(pContext, pContext.getPackageName(), ConfigDBSettings.TABLE_INDEX_DEVICE, ConfigDBSettings.DEVICE_INFO.COLUMN[2][0], pAddr);
        }catch (Exception e){
        }
    }
    @Override
    public String getMacAddr(Context pContext){
        String lValue = "";
        if(pContext == null)
            return null;
        try {
            lValue = ConfigDBAPI.getString(pContext, pContext.getPackageName()
                    , ConfigDBSettings.TABLE_INDEX_DEVICE, ConfigDBSettings.DEVICE_INFO.COLUMN[2][0]);
        }catch (Exception e){
        }
        return lValue;
    }
    @Override
    public void setAppList(Context pContext, ArrayList<String> pList){
        if(pContext == null)
            return ;
        if(pList == null)
            return;
        // App list is not stored here.
    }
    @Override
    public ArrayList<String> getAppList(Context pContext){
        ArrayList<String> lList;
        if (pContext == null)
            return null;
        lList = null;
        return lList;
    }
    @Override
    public void setMonitorType(Context pContext, int pType, boolean pMonitor) {
        if(pContext == null)
            return;
        // Valid monitor types are 0 through 6, so for example -1 or 7 returns at once; clear()
        // walks this same range.
        if(pType <= -1 || pType >= 7)
            return;
        // Monitor settings are not stored.
    }
    @Override
    public boolean isMonitorType(Context pContext, int pType){
        if(pContext == null)
            return false;
        // Same 0 to 6 range check as setMonitorType.
        if(pType <= -1 || pType >= 7)
            return false;
        // Monitor settings are not stored; always reported as off.
        return false;
    }
    @Override
    public void clear(Context pContext){
        // With a null Context every setter returns at once, so clear does nothing. Values are
        // overwritten through ConfigDBAPI.setString, which updates columns in place rather than
        // deleting rows.
        setId(pContext, "");
        setName(pContext, "");
        setPassword(pContext, "");
        setMacAddr(pContext, "");
        setPushRegiId(pContext, "");
        setSvrAddr(pContext,"");
        setSvrPort(pContext,"");
        // The registration flag is reset to "0" rather than to an empty string; isUserRegi reads
        // both as false.
        setUserRegi(pContext,false);
        // The bound 7 matches the 0 to 6 range that setMonitorType accepts.
        for(int i = 0 ; i < 7 ; i++)
            setMonitorType(pContext, i,false);
    }
}

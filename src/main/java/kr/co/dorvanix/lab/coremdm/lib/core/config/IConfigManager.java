/*
 * Declares the settings contract implemented by ConfigManager: paired setters and getters grouped
 * into member, device, app-manage, server and monitor sections, plus clear() to reset them. Every
 * method takes an Android Context, which the implementation uses to reach its storage.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.config;

import android.content.Context;

import java.util.ArrayList;

/**
 * <pre>
 * 설정 정보를 관리하는 매니저
 * </pre>
 */

public interface IConfigManager {
    /*
     * MEMBER INFO
     */
    void setId(Context pContext, String pId);
    String getId(Context pContext);
    void setName(Context pContext, String pName);
    String getName(Context pContext);
    void setPassword(Context pContext, String pPassword);
    String getPassword(Context pContext);
    void setUserRegi(Context pContext, boolean pRegi);
    /**
     * In ConfigManager, true only when the stored flag is exactly "1".
     */
    boolean isUserRegi(Context pContext);

    /*
     * DEVICE INFO
     */
    void setPushRegiId(Context pContext, String pRegiId);
    String getPushRegiId(Context pContext);
    void setMacAddr(Context pContext, String pAddr);
    String getMacAddr(Context pContext);

    /*
     * APP MANAGE INFO
     */
    void setAppList(Context pContext, ArrayList<String> pList);
    ArrayList<String> getAppList(Context pContext);

    /*
     * SERVER INFO
     */
    void setSvrAddr(Context pContext, String pAddr);
    String getSvrAddr(Context pContext);
    void setSvrPort(Context pContext, String pPort);
    String getSvrPort(Context pContext);

    /*
     * MONITOR INFO
     */
    void setMonitorType(Context pContext, int pType, boolean pMonitor);
    /**
     * Monitor types run from 0 through 6 in ConfigManager; other values give false.
     */
    boolean isMonitorType(Context pContext, int pType);

    /*
     * CLEAR
     */
    void clear(Context pContext);
}

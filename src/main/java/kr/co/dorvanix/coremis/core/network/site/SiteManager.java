/*
 * Selects one site configuration by numeric id and exposes it through SiteInfo. The constructor
 * fills a table mapping ids 1 to 8 to class names, then loads the class for the given id by
 * reflection and instantiates it. Every getter delegates to that instance and returns null, or
 * false for isEndToEndCrypt, when nothing was loaded, so an unknown id or a failed load surfaces
 * only as null settings.
 */
package kr.co.dorvanix.coremis.core.network.site;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.HashMap;

public class SiteManager implements SiteInfo
{
	public static final int siteTest			= 1;
	public static final int siteMain			= 2;
	public static final int siteBank			= 3;
	public static final int siteMinistry		= 4;
	public static final int siteInvestment		= 5;
	public static final int siteGroupWare		= 6;
	public static final int siteSpotMove		= 7;
	public static final int siteWaterworks		= 8;
	
	@SuppressLint("UseSparseArrays")
	private HashMap siteClasses	= new HashMap();
	private SiteInfo site		= null;
	
	/**
	 * Registration must run before loadSite, which looks the id up in the table.
	 */
	public SiteManager(Context context, int site_id) {
		registerSites();
		loadSite(site_id);
	}
	
	private void registerSites()
	{
		siteClasses.put(siteTest			, "kr.co.dorvanix.coremis.core.network.site.info.TestSite");
		siteClasses.put(siteMain			, "kr.co.dorvanix.coremis.core.network.site.info.TheKSite");
		siteClasses.put(siteBank			, "kr.co.dorvanix.coremis.core.network.site.info.KDBSite");
		siteClasses.put(siteMinistry		, "kr.co.dorvanix.coremis.core.network.site.info.MofaSite");
		siteClasses.put(siteInvestment		, "kr.co.dorvanix.coremis.core.network.site.info.KicSite");
		siteClasses.put(siteGroupWare		, "kr.co.dorvanix.coremis.core.network.site.info.ThekGroupWare");
		siteClasses.put(siteSpotMove		, "kr.co.dorvanix.coremis.core.network.site.info.TheKSpotMove");
		siteClasses.put(siteWaterworks		, "kr.co.dorvanix.coremis.core.network.site.info.SeoulArisu");
	}
	
	@SuppressWarnings("unchecked")
	private void loadSite(int site_id)
	{
		Class siteClass = null;
		try {
			// An unregistered id yields a null name; Class.forName then throws, the exception is
			// printed, and site stays null.
			siteClass = Class.forName((String)siteClasses.get(site_id));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		if (siteClass != null)
		{
			try {
				// newInstance needs an accessible no-argument constructor; any failure is printed
				// and leaves site null.
				site = (SiteInfo) siteClass.newInstance();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public String getReqProtocol() 
	{
		// The same null guard appears in each getter below.
		if (site == null)
			return null;
		return site.getReqProtocol();
	}
	
	@Override
	public String getReqHost() 
	{
		if (site == null)
			return null;
		return site.getReqHost();
	}
	
	@Override
	public String getReqPort()
	{
		if (site == null)
			return null;
		return site.getReqPort();
	}
	
	@Override
	public String getSyncComm() 
	{
		if (site == null)
			return null;
		return site.getSyncComm();
	}
	
	@Override
	public String getSecureChannel() 
	{
		if (site == null)
			return null;
		return site.getSecureChannel();
	}

	@Override
	public boolean isEndToEndCrypt() 
	{
		if (site == null)
			return false;
		return site.isEndToEndCrypt();
	}

	@Override
	public String getCryptoComm() 
	{
		if (site == null)
			return null;
		return site.getCryptoComm();
	}

	@Override
	public byte[] getCryptKey() {
		if (site == null)
			return null;
		return site.getCryptKey();
	}

	@Override
	public byte[] getCryptIV() {
		if (site == null)
			return null;
		return site.getCryptIV();
	}

}

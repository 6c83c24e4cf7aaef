package kr.co.dorvanix.coremis.server;

import android.content.Context;

import kr.co.dorvanix.coremis.core.network.site.SiteInfo;
import kr.co.dorvanix.coremis.core.util.AppUtils;
import kr.co.dorvanix.coremis.encode.RequestBuilderFactory;
import kr.co.dorvanix.coremis.request.NamedTask;
import kr.co.dorvanix.coremis.request2.RequestManager;
import kr.co.dorvanix.coremis.task.TaskRunner;
import kr.co.dorvanix.coremis.util.cipher.CipherBase;
import kr.co.dorvanix.coremis.util.cipher.CipherFactory;

/**
 * The request configuration of one site: its address, its AES key and IV, and the request builder
 * (plain over the EldeLor secure channel when the site uses it, otherwise encrypted form posts).
 */
class SiteTaskConfig extends NamedTask {
	private final int serverType;
	private final SiteInfo site;

	SiteTaskConfig(Context context, int serverType, SiteInfo site) {
		super(context);
		this.serverType = serverType;
		this.site = site;
	}

	@Override
	public String getTaskName() {
		return "site" + serverType;
	}

	@Override
	public boolean isEnabled() {
		return site.getReqHost() != null;
	}

	/** used as the request builder type */
	@Override
	public int getTimeout() {
		return "SyncEldeLor".equals(site.getSyncComm()) ? RequestBuilderFactory.TYPE_PLAIN : RequestBuilderFactory.TYPE_ENCRYPTED;
	}

	@Override
	public TaskRunner getRunner() {
		return new RequestManager(getContext(), this);
	}

	@Override
	public String getEndpoint() {
		return site.getReqProtocol() + site.getReqHost() + ":" + site.getReqPort();
	}

	/** mis_version */
	@Override
	public String getLabel() {
		return AppUtils.getVersion();
	}

	/** the site cipher */
	@Override
	public CipherBase getDeviceInfo() {
		return CipherFactory.createCipher(CipherFactory.AES_TYPE, site.getCryptKey(), site.getCryptIV());
	}

	/** the secure channel's server address */
	@Override
	public String getVersion() {
		return site.getSecureChannel();
	}
}

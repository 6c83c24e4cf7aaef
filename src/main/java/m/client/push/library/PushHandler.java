/*
 * Loads push settings from an XML asset into one shared configuration object, then turns app-level
 * push requests into broadcasts and stored values. initPushConfigInfo parses push_agent.xml, or
 * res/Manifest.xml when that asset is absent, into the static PushConfigInfo and copies several
 * values into PushUtils storage. Most other methods read that static object directly, so it must
 * be loaded first; only getPushConfigInfo and the registerPushService/unregisterPushService
 * overloads load it on demand. Each request branches on the configured push type: UPNS/UPNC build
 * a PushServiceInfo, SendMessageInfo or ReadMessageInfo and broadcast it to this app or, in agent
 * mode, to the agent package. GCM requests first fetch an InstanceID token on an AsyncTask. User
 * identity, callback page and the last push JSON are kept in storage keys that several methods
 * share.
 */
package m.client.push.library;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import m.client.push.library.common.PushConfigInfo;
import m.client.push.library.common.PushConstants;
import m.client.push.library.common.PushLog;
import m.client.push.library.common.PushServiceInfo;
import m.client.push.library.common.ReadMessageInfo;
import m.client.push.library.common.SendMessageInfo;
import m.client.push.library.service.GCMReceiverService;
import m.client.push.library.utils.FileUtils;
import m.client.push.library.utils.PushUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Private constructor plus getInstance gives one handler per process; the configuration lives in a
 * static field, so every caller sees the same loaded settings.
 */
public class PushHandler {
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static PushHandler pushHandlerInstance = null;
	/**
	 * Null until initPushConfigInfo runs, and null again after removePushConfigInfo;
	 * getPushConfigInfo reloads it when it finds null.
	 */
	private static PushConfigInfo mPushConfigInfo = null;

	/**
	 * Values for sGcmRegType: registerPushService stores REG_SERVICE_ONLY and
	 * registerServiceAndUser stores REG_SERVICE_AND_USER, each just before starting its GCM
	 * registration task.
	 */
	public static int REG_SERVICE_ONLY = 1;
	public static int REG_SERVICE_AND_USER = 2;
	public static int sGcmRegType = REG_SERVICE_ONLY;

	private PushHandler() {

	}

	/**
	 * Lazy creation on first call; later calls return the same object.
	 */
	public static PushHandler getInstance() {
		if (pushHandlerInstance == null) {
			pushHandlerInstance = new PushHandler();
		}
		return pushHandlerInstance;
	}

	/**
	 *
	 * @param context
	 * @return PushConfigInfo Push configuration information, loaded on first use.
	 */
	public PushConfigInfo getPushConfigInfo(Context context) {
		// If parsing fails before the PushConfigInfo is created, for example because neither XML
		// asset can be opened, this still returns null.
		if (mPushConfigInfo == null) {
			initPushConfigInfo(context);
		}
		return mPushConfigInfo;
	}

	/**
	 * PushConfig information deletion
	 */
	public void removePushConfigInfo() {
		// Clearing the cache makes the next getPushConfigInfo or registerPushService parse the XML
		// again, picking up any changed custom server URLs.
		if (mPushConfigInfo != null) {
			mPushConfigInfo = null;
		}
	}

	/**
	 * Loads the configuration without custom server URL overrides, so values already saved under
	 * the CUSTOM_* keys stay in effect.
	 */
	public void initPushConfigInfo(Context context) {
		initPushConfigInfo(context, null);
	}

	/**
	 * Optional JSON overrides for the two server URLs are saved first, so they win over the XML
	 * values read further down.
	 */
	public void initPushConfigInfo(Context context, JSONObject pushConfigJson) {
		// Runs before any storage read or write in this method.
		PushUtils.migration(context);

		// When a JSON object is given, both keys are always written; a missing key stores "" and
		// so clears an earlier override, because later checks treat "" as no override.
		if (pushConfigJson != null) {
			try {
				String customReceieverServerUrl = "";
				if (pushConfigJson.has("CUSTOM_RECEIVER_SERVER_URL")) {
					customReceieverServerUrl = pushConfigJson.getString("CUSTOM_RECEIVER_SERVER_URL");
				}

				String customUpnsServerUrl = "";
				if (pushConfigJson.has("CUSTOM_UPNS_SERVER_URL")) {
					customUpnsServerUrl = pushConfigJson.getString("CUSTOM_UPNS_SERVER_URL");
				}
				PushUtils.setStringToStorage("CUSTOM_RECEIVER_SERVER_URL", customReceieverServerUrl, context);
				PushUtils.setStringToStorage("CUSTOM_UPNS_SERVER_URL", customUpnsServerUrl, context);
			} catch (JSONException e) {
				// A bad value only skips the overrides; XML parsing still goes ahead.
				e.printStackTrace();
			}
		}

		// Declared outside the try so the finally block can close the asset stream on every path,
		// including the early return in the upns loop.
		InputStream ims = null;
		try {
			// push type of the last receiver node
			String androidPushType = "UPNS";
			// push_agent.xml takes priority; res/Manifest.xml is also opened through the
			// AssetManager, so both paths are asset paths.
			boolean bExistPushAgentFromAssets = PushUtils.checkIfInAssets(context, "push_agent.xml");
			String xmlFile = bExistPushAgentFromAssets ?
					"push_agent.xml" : "res/Manifest.xml";

			AssetManager assetManager = context.getAssets();
			ims = assetManager.open(xmlFile);

			// store the push app id as the package name
			PushUtils.setStringToStorage("PACKAGE_NAME", FileUtils.getPushAppId(context), context);

			// Standard DOM parsing; normalize() merges adjacent text nodes so that the first child
			// of each tag holds its whole text value.
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			Document document = builder.parse(new InputSource(ims));
			document.getDocumentElement().normalize();

			// A fresh object replaces any earlier configuration; if a later step throws, this
			// partly filled object stays assigned.
			mPushConfigInfo = new PushConfigInfo();
			// receiver info.
			NodeList reciverList = document.getElementsByTagName("receiver");
			// Every receiver node writes into the same config object, so the last node's values
			// win; with a UPNS receiver followed by a GCM receiver, the push type ends up "GCM".
			for (int idx = 0; idx < reciverList.getLength(); ++idx) {
				Element reciverNode = (Element) reciverList.item(idx);

				// android-push-type is required: without it item(0) is null, and the exception
				// skips to the outer catch, ending the whole parse.
				String pushType = reciverNode
						.getElementsByTagName(
								"android-push-type")
						.item(0).getChildNodes().item(0).getNodeValue();
				androidPushType = pushType;
				mPushConfigInfo.setPushType(pushType);

				try {
					String pushPage = reciverNode
							.getElementsByTagName("page")
							.item(0).getChildNodes().item(0).getNodeValue();

					// Removes exactly one leading slash, so "/www/index.html" becomes
					// "www/index.html" and "//x" becomes "/x".
					if (pushPage.startsWith("/")) {
						pushPage = pushPage.substring(1, pushPage.length());
					}

					mPushConfigInfo.setPushPage(pushPage);
				} catch (Exception e) {
					PushLog.d("init", "Not exist page tag.");
					mPushConfigInfo.setPushPage("");
				}

				// The server tag is optional; without it and without a stored override the URL
				// becomes "/" after the slash check below.
				String restServerUrl = "";
				try {
					restServerUrl = reciverNode
							.getElementsByTagName("server")
							.item(0).getChildNodes().item(0).getNodeValue();
				} catch (Exception e) {
					PushLog.d("init", "Not exist server tag.");
				}

				// A non-empty CUSTOM_RECEIVER_SERVER_URL saved from the JSON overrides replaces
				// the XML value.
				if (!PushUtils
						.getStringFromStorage("CUSTOM_RECEIVER_SERVER_URL", context, "").equals("")) {
					restServerUrl = PushUtils.getStringFromStorage("CUSTOM_RECEIVER_SERVER_URL", context);
				}
				// end slash check
				if (!restServerUrl.endsWith("/")) {
					restServerUrl += "/";
				}
				// Kept both in the config object and in storage under RECEIVER_SERVER_URL.
				mPushConfigInfo.setReceiverServerUrl(restServerUrl);
				PushUtils.setStringToStorage(
						"RECEIVER_SERVER_URL", restServerUrl,
						context);

				// add timeout info.
				NodeList receiverTimeout = reciverNode
						.getElementsByTagName("timeout");
				// The timeout tag is optional; its text must be a decimal integer, otherwise
				// parseInt throws and the outer catch ends parsing after the string value was
				// already set.
				if (receiverTimeout != null
						&& receiverTimeout.item(0) != null) {
					String timeoutValue = receiverTimeout.item(0).getChildNodes()
							.item(0).getNodeValue();
					mPushConfigInfo.setTimeout(timeoutValue);
					PushUtils.setIntToStorage(
							"KEY_RECEIVER_SERVER_TIMEOUT",
							Integer.parseInt(timeoutValue), context);
				}

				// add log info.
				NodeList configLog = reciverNode
						.getElementsByTagName("log");
				// The level is set to ALL for every receiver; the debug switch changes only when a
				// log tag exists, with "y" in any case turning it on and any other text turning it
				// off.
				PushLog.setLevel = PushLog.ALL;
				if (configLog.item(0) != null) {
					String logValue = configLog.item(0).getChildNodes().item(0)
							.getNodeValue();
					PushLog.setDebugOn(logValue.equalsIgnoreCase("y") ? true
							: false);
				}

				// Defaults to "mobile"; registerUpnsService checks for "stb" to decide how to fill
				// cname.
				try {
					String deviceType = reciverNode
							.getElementsByTagName(
									"device-type").item(0)
							.getChildNodes().item(0).getNodeValue();

					mPushConfigInfo.setDeviceType(deviceType);

				} catch (Exception e) {
					PushLog.d("init", "Not exist device-type tag.");
					mPushConfigInfo.setDeviceType("mobile");
				}

				// Defaults to "3.6" when the tag is missing; registration code later compares this
				// value with "4.0".
				try {
					String version = reciverNode
							.getElementsByTagName("version")
							.item(0).getChildNodes().item(0).getNodeValue();

					mPushConfigInfo.setVersion(version);

				} catch (Exception e) {
					PushLog.d("init", "Not exist version tag.");
					mPushConfigInfo.setVersion("3.6");
				}

				// Defaults to an empty customer code.
				try {
					String customerCode = reciverNode
							.getElementsByTagName(
									"customer-code")
							.item(0).getChildNodes().item(0).getNodeValue();

					mPushConfigInfo.setCustomerCode(customerCode);

				} catch (Exception e) {
					PushLog.d("init", "Not exist customer-code tag.");
					mPushConfigInfo
							.setCustomerCode("");
				}

				// Defaults to the "user" policy, which registration copies into PushServiceInfo.
				try {
					String policy = reciverNode
							.getElementsByTagName("policy")
							.item(0).getChildNodes().item(0).getNodeValue();

					mPushConfigInfo.setServerPolicy(policy);

				} catch (Exception e) {
					PushLog.d("init", "Not exist policy tag.");
					mPushConfigInfo
							.setServerPolicy("user");
				}

				// Get GCM Info;
				if (pushType.equals("GCM")) {
					// For GCM the gcm-sender-id tag is required; a missing tag throws to the outer
					// catch.
					String gcmSenderId = reciverNode
							.getElementsByTagName(
									"gcm-sender-id").item(0)
							.getChildNodes().item(0).getNodeValue();
					mPushConfigInfo.setGcmSenderId(gcmSenderId);

					// Also copied into the static PushConstants field so code that reads the
					// constant sees the same sender id.
					PushConstants.GCM_SENDER_ID = gcmSenderId;
				}

			} // receiver node;

			// upns service info.
			if (androidPushType.equals("UPNS")
					|| androidPushType.equals("UPNC")) {
				// The upns section is read only when the last receiver's type is UPNS or UPNC.
				NodeList upns = document.getElementsByTagName("upns");
				for (int idx = 0; idx < upns.getLength(); ++idx) {
					Node node = upns.item(idx);

					if (node != null) {
						Element upnsNode = (Element) node;
						// Get agent type;
						try {
							// A missing agent-service-type tag makes item(0) null; the exception
							// is caught below, which returns from the method and leaves every
							// later upns field unset.
							NodeList agentServiceType = upnsNode
									.getElementsByTagName("agent-service-type");
							if (agentServiceType != null) {
								String agentServiceTypeValue = agentServiceType
										.item(0).getChildNodes().item(0)
										.getNodeValue();

								mPushConfigInfo
										.setUpnsServiceType(agentServiceTypeValue);
							}

							// In agent mode the three agent fields are read; the package name
							// later becomes the broadcast target in getReceivedPackageName and the
							// service package in runPushAgent.
							if ("agent"
									.equals(mPushConfigInfo.getUpnsServiceType())) {
								NodeList agentApkName = upnsNode
										.getElementsByTagName("agent-apk-name");
								if (agentApkName != null) {
									String agentApkNameValue = agentApkName
											.item(0).getChildNodes().item(0)
											.getNodeValue();

									mPushConfigInfo
											.setAgentApkName(agentApkNameValue);
								}

								NodeList agentPackageName = upnsNode
										.getElementsByTagName("agent-package-name");
								if (agentPackageName != null) {
									String agentPackageNameValue = agentPackageName
											.item(0).getChildNodes().item(0)
											.getNodeValue();

									mPushConfigInfo
											.setAgentPackageName(agentPackageNameValue);
								}

								NodeList agentClasspath = upnsNode
										.getElementsByTagName("agent-classpath");
								if (agentClasspath != null) {
									String agentClasspathValue = agentClasspath
											.item(0).getChildNodes().item(0)
											.getNodeValue();

									mPushConfigInfo
											.setUpnsClassPath(agentClasspathValue);
								}
							}

							if (!mPushConfigInfo.getPushType().equals(
									"UPNS")
									&& !mPushConfigInfo.getPushType().equals(
									"UPNC")) {
								continue;
							}

							// agent-server-url is optional and is empty when missing.
							String upnsServiceUrl = "";
							try {
								upnsServiceUrl = upnsNode
										.getElementsByTagName(
												"agent-server-url")
										.item(0).getChildNodes().item(0)
										.getNodeValue();
							} catch (Exception e) {
								PushLog.d("init",
										"not exist agent-server-url tag.");
							}

							// A non-empty CUSTOM_UPNS_SERVER_URL from the JSON overrides replaces
							// the XML value, just as on the receiver side.
							if (!PushUtils
									.getStringFromStorage("CUSTOM_UPNS_SERVER_URL", context, "").equals("")) {
								upnsServiceUrl = PushUtils.getStringFromStorage("CUSTOM_UPNS_SERVER_URL", context);
							}

							mPushConfigInfo.setUpnsServerUrl(upnsServiceUrl);

							PushUtils.setStringToStorage(
									"UPNS_SERVER_URL",
									upnsServiceUrl, context);

							// agent-restart-interval is required on this path; without it the
							// catch below ends parsing with the confirm type unread.
							String upnsServiceRestartIntervalMinute = upnsNode
									.getElementsByTagName(
											"agent-restart-interval")
									.item(0).getChildNodes().item(0)
									.getNodeValue();

							mPushConfigInfo
									.setUpnsRestartInterval(upnsServiceRestartIntervalMinute);

							PushUtils.setStringToStorage(
									"RESTART_INTERVAL",
									upnsServiceRestartIntervalMinute, context);

							// A fixed value of 10 is stored; no XML tag controls it.
							long mqttKeepAliveWaitMinute = 10;
							PushUtils.setMqttKeepAliveWaitSecs(
									mqttKeepAliveWaitMinute, context);

							// The receive-confirm tag is optional; without it neither the config
							// nor KEY_RECEIVE_CONFIRM_TYPE is changed.
							NodeList upnsConfirmType = upnsNode
									.getElementsByTagName("agent-receive-confirm");

							if (upnsConfirmType != null
									&& upnsConfirmType.item(0) != null) {
								String confirmTypeValue = upnsConfirmType.item(0)
										.getChildNodes().item(0).getNodeValue();

								mPushConfigInfo
										.setReceiveConfirmType(confirmTypeValue);
								PushUtils.setStringToStorage(
										"KEY_RECEIVE_CONFIRM_TYPE",
										confirmTypeValue, context);
							}
						} catch (Exception e) {
							e.printStackTrace();
							// The return still runs the outer finally block, so the asset stream
							// is closed.
							return;
						}

					}// upns node

				} // upns node

			}

		} catch (Exception e) {
			// Any parse failure ends here; mPushConfigInfo is then either null or holds the values
			// set before the failure.
			e.printStackTrace();
		} finally {
			// Null when the asset could not be opened, so there is nothing to close.
			if (ims != null) {
				try {
					ims.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Push service to start
	 *
	 * @param context
	 * @category RegisterService
	 *
	 */
	public void startPushService(Context context) {
		// Only UPNS and UPNC run the in-app service; for GCM this does nothing. Expects the
		// configuration to be loaded already.
		if (mPushConfigInfo.getPushType().equals("UPNS")
				|| mPushConfigInfo.getPushType().equals("UPNC")) {
			Intent send = null;

			// The action is prefixed with this app's package, and setPackage limits delivery to
			// this app; the whole config travels as an extra.
			send = new Intent(context.getPackageName()
					+ ".START_PUSHSERVICE");

			send.setPackage(context.getPackageName());
			send.putExtra("push_config_info", mPushConfigInfo);
			context.sendBroadcast(send);
		}
	}

	/**
	 * Stop the push service
	 *
	 * @param context
	 * @category RegisterService
	 *
	 */
	public void stopPushService(Context context) {
		// Mirrors startPushService with the STOP action and no payload; GCM configurations send
		// nothing.
		if (mPushConfigInfo.getPushType().equals("UPNS")
				|| mPushConfigInfo.getPushType().equals("UPNC")) {
			Intent send = null;

			send = new Intent(context.getPackageName()
					+ ".STOP_PUSHSERVICE");
			send.setPackage(context.getPackageName());
			context.sendBroadcast(send);
		}
	}

	/**
	 * Register a user to the receive server.
	 *
	 * @param context
	 * @param uid
	 * @param cname
	 * @category PushUser
	 *
	 */
	public void registPushUser(Context context, String uid, String cname) {
		// Builds the user registration from the caller's uid and cname plus server URLs from the
		// config, then picks the stored PSID and broadcast action by push type.
		PushServiceInfo pushServiceInfo = new PushServiceInfo();

		pushServiceInfo.setAppId(PushUtils.getAppId(context));
		pushServiceInfo.setDeviceId(PushUtils.getDeviceId(context));

		pushServiceInfo.setCuid(uid);
		pushServiceInfo.setCname(cname);

		pushServiceInfo
				.setReceivertServerUrl(mPushConfigInfo.getReceiverServerUrl());
		pushServiceInfo.setUpnsServerUrl(mPushConfigInfo.getUpnsServerUrl());
		pushServiceInfo.setUpnsRestartInterval(mPushConfigInfo
				.getUpnsRestartInterval());

		Intent send = null;
		// UPNS and UPNC share the UPNS_PSID key and the .UPNS_REG_USER action; only the pnsid
		// value differs.
		if (mPushConfigInfo.getPushType().equals("UPNS")) {
			pushServiceInfo.setPnsid("UPNS");
			PushLog.d("PushHandler",
					"psid"
							+ PushUtils.getStringFromStorage(
									"UPNS_PSID", context));
			pushServiceInfo.setPsid(PushUtils.getStringFromStorage(
					"UPNS_PSID", context));
			send = new Intent(context.getPackageName()
					+ ".UPNS_REG_USER");

		} else if (mPushConfigInfo.getPushType().equals("UPNC")) {
			pushServiceInfo.setPnsid("UPNC");
			pushServiceInfo.setPsid(PushUtils.getStringFromStorage(
					"UPNS_PSID", context));
			send = new Intent(context.getPackageName()
					+ ".UPNS_REG_USER");

		} else if (mPushConfigInfo.getPushType().equals("GCM")) {
			pushServiceInfo.setPnsid("GCM");
			pushServiceInfo.setPsid(PushUtils.getStringFromStorage(
					"GCM_PSID", context));
			send = new Intent(context.getPackageName()
					+ ".GCM_REG_USER");
		}

		// Requires the push type to be UPNS, UPNC or GCM, since only those branches create the
		// intent.
		send.setPackage(context.getPackageName());
		send.putExtra("regist_push_info", pushServiceInfo);
		context.sendBroadcast(send);
	}

	/**
	 * unregister the user from the receive server
	 *
	 * @param context
	 * @param uid
	 * @param cname
	 * @category PushUser
	 */
	public void unregistPushUser(Context context, String uid, String cname) {
		// Same construction as registPushUser but with the UNREG actions; the extra key is still
		// "regist_push_info".
		PushServiceInfo pushServiceInfo = new PushServiceInfo();

		pushServiceInfo.setAppId(PushUtils.getAppId(context));
		pushServiceInfo.setDeviceId(PushUtils.getDeviceId(context));
		pushServiceInfo.setCuid(uid);
		pushServiceInfo.setCname(cname);

		pushServiceInfo
				.setReceivertServerUrl(mPushConfigInfo.getReceiverServerUrl());
		pushServiceInfo.setUpnsServerUrl(mPushConfigInfo.getUpnsServerUrl());
		pushServiceInfo.setUpnsRestartInterval(mPushConfigInfo
				.getUpnsRestartInterval());

		Intent send = null;
		if (mPushConfigInfo.getPushType().equals("UPNS")) {
			pushServiceInfo.setPnsid("UPNS");
			pushServiceInfo.setPsid(PushUtils.getStringFromStorage(
					"UPNS_PSID", context));
			send = new Intent(context.getPackageName()
					+ ".UPNS_UNREG_USER");

		} else if (mPushConfigInfo.getPushType().equals("UPNC")) {
			pushServiceInfo.setPnsid("UPNC");
			pushServiceInfo.setPsid(PushUtils.getStringFromStorage(
					"UPNS_PSID", context));
			send = new Intent(context.getPackageName()
					+ ".UPNS_UNREG_USER");

		} else if (mPushConfigInfo.getPushType().equals("GCM")) {
			pushServiceInfo.setPnsid("GCM");
			pushServiceInfo.setPsid(PushUtils.getStringFromStorage(
					"GCM_PSID", context));
			send = new Intent(context.getPackageName()
					+ ".GCM_UNREG_USER");
		}

		send.setPackage(context.getPackageName());
		send.putExtra("regist_push_info", pushServiceInfo);
		context.sendBroadcast(send);
	}

	/**
	 *
	 * @param context
	 * @category RegisterService
	 */
	public void registerPushService(Context context) {
		// Loads the configuration on demand, then routes to UPNS/UPNC or GCM service registration;
		// any other push type does nothing.
		if (mPushConfigInfo == null) {
			initPushConfigInfo(context);
		}

		if (mPushConfigInfo.getPushType().equals("UPNS")
				|| mPushConfigInfo.getPushType().equals("UPNC")) {
			registerUpnsService(context);
		} else if (mPushConfigInfo.getPushType().equals("GCM")) {
			// Set before the asynchronous GCM registration starts, so the flag is already in place
			// when registration runs.
			sGcmRegType = REG_SERVICE_ONLY;
			registerGcmService(context);
		}

	}

	/**
	 * The cname is used only on the UPNS/UPNC path; GCM registration ignores it.
	 */
	public void registerPushService(Context context, String cname) {
		if (mPushConfigInfo == null) {
			initPushConfigInfo(context);
		}

		if (mPushConfigInfo.getPushType().equals("UPNS")
				|| mPushConfigInfo.getPushType().equals("UPNC")) {
			registerUpnsService(context, cname);
		} else if (mPushConfigInfo.getPushType().equals("GCM")) {
			sGcmRegType = REG_SERVICE_ONLY;
			registerGcmService(context);
		}

	}

	/**
	 * @param context
	 * @category RegisterService
	 */
	public void unregisterPushService(Context context) {
		// Loads the configuration on demand; UPNS/UPNC send an unregister broadcast, GCM deletes
		// the instance ID in the background.
		if (mPushConfigInfo == null) {
			initPushConfigInfo(context);
		}

		if (mPushConfigInfo.getPushType().equals("UPNS")
				|| mPushConfigInfo.getPushType().equals("UPNC")) {
			unregisterUpnsService(context);
		} else if (mPushConfigInfo.getPushType().equals("GCM")) {
			unregisterGcmService(context);
		}
	}

	private void registerUpnsService(Context context) {
		// In "inapp" mode the local service is started first if it is not running, so the
		// registration broadcast below has a receiver; "agent" mode skips this.
		if (getPushConfigInfo(context).getUpnsServiceType().equals(
				"inapp")) {
			if (!PushUtils.isServiceRunning(context)) {
				startPushService(context);
				Log.d("PushHandler", "registerUpnsService start pushservice!!");
			}
		}

		// The registration payload uses the stored CUID and UPNS_PSID rather than caller values,
		// and its version is always "4.0" here.
		PushServiceInfo pushServiceInfo = new PushServiceInfo();

		pushServiceInfo.setAppId(PushUtils.getAppId(context));
		pushServiceInfo.setDeviceId(PushUtils.getDeviceId(context));
		pushServiceInfo.setPhoneNum(PushUtils.getPhoneNumber(context));
		pushServiceInfo.setPsid(PushUtils.getStringFromStorage(
				"UPNS_PSID", context));
		pushServiceInfo.setCuid(PushUtils.getStringFromStorage(
				"CUID", context));

		pushServiceInfo.setPnsid(mPushConfigInfo.getPushType());
		pushServiceInfo
				.setReceivertServerUrl(mPushConfigInfo.getReceiverServerUrl());
		pushServiceInfo.setUpnsServerUrl(mPushConfigInfo.getUpnsServerUrl());
		pushServiceInfo.setUpnsRestartInterval(mPushConfigInfo
				.getUpnsRestartInterval());
		pushServiceInfo.setServerPolicy(mPushConfigInfo.getServerPolicy());
		pushServiceInfo.setVersion("4.0");

		// For "stb" devices cname comes from PushUtils.getStdId, else from the stored STB_ID; when
		// both are empty cname stays unset.
		if (mPushConfigInfo.getDeviceType().equals("stb")) {
			String stbId = "";
			stbId = PushUtils.getStdId();
			if (TextUtils.isEmpty(stbId)) {
				stbId = PushUtils.getStringFromStorage(
						"STB_ID", context);
			}
			if (!TextUtils.isEmpty(stbId)) {
				pushServiceInfo.setCname(stbId);
			}
		}

		// In agent mode both the action prefix and the target package are the agent's package, so
		// the agent app receives it.
		String packageName = getReceivedPackageName(context);
		Intent send = new Intent(packageName
				+ ".UPNS_REG_PUSHSERVICE");
		send.setPackage(packageName);
		send.putExtra("regist_push_info", pushServiceInfo);

		Log.d("PushHandler", "registerUpnsService sendBroadcast!!");
		context.sendBroadcast(send);

	}

	/**
	 * Same as the one-argument version except for how version and cname are set.
	 */
	private void registerUpnsService(Context context, String cname) {
		if (getPushConfigInfo(context).getUpnsServiceType().equals(
				"inapp")) {
			if (!PushUtils.isServiceRunning(context)) {
				startPushService(context);
				Log.d("PushHandler", "registerUpnsService start pushservice!!");
			}
		}

		PushServiceInfo pushServiceInfo = new PushServiceInfo();

		pushServiceInfo.setAppId(PushUtils.getAppId(context));
		pushServiceInfo.setDeviceId(PushUtils.getDeviceId(context));
		pushServiceInfo.setPhoneNum(PushUtils.getPhoneNumber(context));
		pushServiceInfo.setPsid(PushUtils.getStringFromStorage(
				"UPNS_PSID", context));
		pushServiceInfo.setCuid(PushUtils.getStringFromStorage(
				"CUID", context));

		pushServiceInfo.setPnsid(mPushConfigInfo.getPushType());
		pushServiceInfo
				.setReceivertServerUrl(mPushConfigInfo.getReceiverServerUrl());
		pushServiceInfo.setUpnsServerUrl(mPushConfigInfo.getUpnsServerUrl());
		pushServiceInfo.setUpnsRestartInterval(mPushConfigInfo
				.getUpnsRestartInterval());
		pushServiceInfo.setServerPolicy(mPushConfigInfo.getServerPolicy());

		// The version comes from PushManager's configuration, not from this class's static one;
		// any value other than "4.0" leaves the version unset.
		if (PushManager.getInstance().getPushConfigInfo(context).getVersion()
				.equals("4.0")) {
			pushServiceInfo.setVersion("4.0");
		}

		// An empty or null cname falls back to the device MAC address, and to "non-macaddress"
		// when that is empty or throws.
		String cnameValue = cname;
		if (TextUtils.isEmpty(cnameValue)) {
			try {
				cnameValue = PushUtils.getStbDeviceMacAddress(context);
				if (TextUtils.isEmpty(cnameValue)) {
					cnameValue = "non-macaddress";
				}
			} catch (Exception e) {
				Log.d("PushHandler", "Exception getMacAddress!!");
				cnameValue = "non-macaddress";
			}
		}
		pushServiceInfo.setCname(cnameValue);

		String packageName = getReceivedPackageName(context);
		Intent send = new Intent(packageName
				+ ".UPNS_REG_PUSHSERVICE");
		send.setPackage(packageName);
		send.putExtra("regist_push_info", pushServiceInfo);

		Log.d("PushHandler", "registerUpnsService sendBroadcast!!");
		context.sendBroadcast(send);

	}

	/**
	 * No payload; the receiver is chosen the same way as for registration, so agent mode
	 * unregisters in the agent app.
	 */
	private void unregisterUpnsService(Context context) {
		String packageName = getReceivedPackageName(context);
		Intent send = new Intent(packageName
				+ ".UPNS_UNREG_PUSHSERVICE");
		send.setPackage(packageName);
		context.sendBroadcast(send);
	}

	/**
	 * @param context
	 * @param uid
	 * @param cname
	 * @category RegisterService
	 */
	public void registerServiceAndUser(Context context, String uid, String cname) {
		// Unlike registerPushService this does not load the configuration first, so it must
		// already be loaded.
		if (mPushConfigInfo.getPushType().equals("UPNS")
				|| mPushConfigInfo.getPushType().equals("UPNC")) {
			registerUpnsServiceAndUser(context, uid, cname);

		} else if (mPushConfigInfo.getPushType().equals("GCM")) {
			sGcmRegType = REG_SERVICE_AND_USER;
			registerGcmServiceAndUser(context, uid, cname);
		}

	}

	/**
	 * Registers service and user in one broadcast; the uid argument goes straight into the payload
	 * and is not saved to storage here.
	 */
	private void registerUpnsServiceAndUser(Context context, String uid,
			String cname) {
		if (getPushConfigInfo(context).getUpnsServiceType().equals(
				"inapp")) {
			if (!PushUtils.isServiceRunning(context)) {
				startPushService(context);
				Log.d("PushHandler",
						"registerUpnsServiceAndUser start pushservice!!");
			}
		}

		PushServiceInfo pushServiceInfo = new PushServiceInfo();
		pushServiceInfo.setAppId(PushUtils.getAppId(context));
		pushServiceInfo.setCuid(uid);
		pushServiceInfo.setDeviceId(PushUtils.getDeviceId(context));
		pushServiceInfo.setPhoneNum(PushUtils.getPhoneNumber(context));
		pushServiceInfo.setPsid(PushUtils.getStringFromStorage(
				"UPNS_PSID", context));
		pushServiceInfo.setPnsid(mPushConfigInfo.getPushType());
		pushServiceInfo
				.setReceivertServerUrl(mPushConfigInfo.getReceiverServerUrl());
		pushServiceInfo.setUpnsServerUrl(mPushConfigInfo.getUpnsServerUrl());
		pushServiceInfo.setUpnsRestartInterval(mPushConfigInfo
				.getUpnsRestartInterval());
		// Version is copied from the parsed config (default "3.6"), unlike registerUpnsService,
		// which always sends "4.0".
		pushServiceInfo.setVersion(mPushConfigInfo.getVersion());

		String cnameValue = cname;
		if (TextUtils.isEmpty(cnameValue)) {
			try {
				cnameValue = PushUtils.getStbDeviceMacAddress(context);
				if (TextUtils.isEmpty(cnameValue)) {
					cnameValue = "non-macaddress";
				}
			} catch (Exception e) {
				Log.d("PushHandler", "Exception getMacAddress!!");
				cnameValue = "non-macaddress";
			}
		}
		pushServiceInfo.setCname(cnameValue);

		String packageName = getReceivedPackageName(context);
		Intent send = new Intent(packageName
				+ ".UPNS_REG_SERVICE_AND_USER");
		send.setPackage(packageName);
		send.putExtra("regist_push_info", pushServiceInfo);

		Log.d("PushHandler", "registerUpnsService sendBroadcast!!");
		context.sendBroadcast(send);

	}

	/**
	 * Returns the agent-package-name from the XML in agent mode and this app's package otherwise;
	 * for example, "inapp" gives context.getPackageName().
	 */
	private String getReceivedPackageName(Context context) {
		String packageName = context.getPackageName();

		if (getPushConfigInfo(context).getUpnsServiceType().equals(
				"agent")) {
			packageName = getPushConfigInfo(context).getAgentPackageName();
		}

		return packageName;
	}

	/**
	 * getToken blocks on network I/O, so it runs on an AsyncTask. The token is saved as GCM_PSID
	 * before the registration broadcast; on any exception neither the save nor the broadcast
	 * happens.
	 */
	private void registerGcmService(final Context context) {
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					InstanceID instanceID = InstanceID.getInstance(context);
					String token = instanceID.getToken(
							mPushConfigInfo.getGcmSenderId(),
							"GCM", null);

					PushUtils.setStringToStorage("GCM_PSID",
							token, context);
					String regId = token;
					PushLog.d("PushHandler", "registerGcmService regId:: "
							+ regId);

					PushServiceInfo pushServiceInfo = new PushServiceInfo();
					pushServiceInfo.setAppId(PushUtils.getAppId(context));
					pushServiceInfo.setDeviceId(PushUtils.getDeviceId(context));
					pushServiceInfo.setPhoneNum(PushUtils
							.getPhoneNumber(context));
					pushServiceInfo.setPsid(regId);
					pushServiceInfo.setPnsid("GCM");
					pushServiceInfo
							.setReceivertServerUrl(mPushConfigInfo
									.getReceiverServerUrl());
					pushServiceInfo
							.setUpnsServerUrl(mPushConfigInfo.getUpnsServerUrl());
					pushServiceInfo.setUpnsRestartInterval(mPushConfigInfo
							.getUpnsRestartInterval());
					pushServiceInfo.setServerPolicy(mPushConfigInfo
							.getServerPolicy());

					Intent send = new Intent(context.getPackageName()
							+ ".GCM_REG_PUSHSERVICE");
					send.setPackage(context.getPackageName());
					send.putExtra("regist_push_info",
							pushServiceInfo);
					context.sendBroadcast(send);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
				return null;
			}
		};

		// From Honeycomb on, execute() runs tasks one at a time, so the thread pool executor is
		// used to run this in parallel with other tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute(null, null, null);
		}
	}

	/**
	 * Like registerGcmService, but also saves CUID and CNAME; unregisterGcmService later reads
	 * these back, with "GUEST" when absent.
	 */
	private void registerGcmServiceAndUser(final Context context,
			final String uid, final String cname) {
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					InstanceID instanceID = InstanceID.getInstance(context);
					String token = instanceID.getToken(
							mPushConfigInfo.getGcmSenderId(),
							"GCM", null);

					String regId = token;
					PushLog.d("PushHandler", "regId:: " + regId);

					PushUtils.setStringToStorage("CUID", uid,
							context);
					PushUtils.setStringToStorage("CNAME", cname,
							context);
					PushUtils.setStringToStorage("GCM_PSID",
							token, context);

					PushServiceInfo pushServiceInfo = new PushServiceInfo();
					pushServiceInfo.setAppId(PushUtils.getAppId(context));
					pushServiceInfo.setCuid(uid);
					pushServiceInfo.setCname(cname);
					pushServiceInfo.setDeviceId(PushUtils.getDeviceId(context));
					pushServiceInfo.setPhoneNum(PushUtils
							.getPhoneNumber(context));
					pushServiceInfo.setPsid(regId);
					pushServiceInfo.setPnsid("GCM");
					pushServiceInfo
							.setReceivertServerUrl(mPushConfigInfo
									.getReceiverServerUrl());
					pushServiceInfo
							.setUpnsServerUrl(mPushConfigInfo.getUpnsServerUrl());
					pushServiceInfo.setUpnsRestartInterval(mPushConfigInfo
							.getUpnsRestartInterval());
					pushServiceInfo.setVersion(mPushConfigInfo.getVersion());

					Intent send = new Intent(context.getPackageName()
							+ ".GCM_REG_SERVICE_AND_USER");
					send.setPackage(context.getPackageName());
					send.putExtra("regist_push_info",
							pushServiceInfo);
					context.sendBroadcast(send);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
				return null;
			}
		};

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute(null, null, null);
		}
	}

	/**
	 * Deletes the instance ID and then reads the old GCM_PSID, which storage still holds.
	 * Completion comes back through the GCMReceiverService callback as an
	 * .UNREG_PUSHSERVICE_COMPLETELED broadcast carrying RESULT and RESULT_MSG.
	 */
	private void unregisterGcmService(Context context) {
		final Context fContext = context;

		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					InstanceID instanceID = InstanceID.getInstance(fContext);
					instanceID.deleteInstanceID();

					String oldRegId = PushUtils.getStringFromStorage(
							"GCM_PSID", fContext);

					PushServiceInfo pushServiceInfo = new PushServiceInfo();

					pushServiceInfo.setCuid(PushUtils.getStringFromStorage(
							"CUID", fContext,
							"GUEST"));
					pushServiceInfo.setCname(PushUtils.getStringFromStorage(
							"CNAME", fContext,
							"GUEST"));
					pushServiceInfo.setAppId(PushUtils.getAppId(fContext));
					pushServiceInfo.setDeviceId(PushUtils.getDeviceId(fContext));
					pushServiceInfo.setPhoneNum(PushUtils
							.getPhoneNumber(fContext));
					pushServiceInfo.setPnsid("GCM");
					pushServiceInfo.setPsid(oldRegId);

					// taskCompleted turns the unregister result into a broadcast to this app so
					// callers can react to it.
					GCMReceiverService gcmReceiverService = new GCMReceiverService() {

						@Override
						public void taskCompleted(String resultCode,
								String resultMsg) {
							Log.d("unregisterGcmService",
									"#### task Completed! resultCode : "
											+ resultCode);

							Intent send = new Intent(
									fContext.getPackageName()
											+ ".UNREG_PUSHSERVICE_COMPLETELED");
							send.setPackage(fContext.getPackageName());
							send.putExtra("RESULT",
									resultCode);
							send.putExtra("RESULT_MSG",
									resultMsg);
							fContext.sendBroadcast(send);
						}

					};
					gcmReceiverService.unRegistService(fContext);

				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}
		};
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute(null, null, null);
		}
	}

	/**
	 * UPNS and UPNC use the UPNS_PSID key and the .UPNS_SEND_MESSAGE action; every other push type
	 * is treated as GCM.
	 */
	public void sendPushMessage(Context context, String uid, String cname,
			String message, String soundUrl, String showMsgTime, String type,
			String sender, String ext, String delayTime,
			String isPublicPushString, String matchId) {

		if (mPushConfigInfo.getPushType().equals("UPNS")
				|| mPushConfigInfo.getPushType().equals("UPNC")) {
			SendMessageInfo sendMessageInfo = new SendMessageInfo();

			sendMessageInfo.setCuid(uid);
			sendMessageInfo.setAppId(PushUtils.getAppId(context));
			sendMessageInfo.setMessage(message);
			sendMessageInfo.setSound(soundUrl);
			sendMessageInfo.setSendDate(showMsgTime);
			sendMessageInfo.setType(type);
			sendMessageInfo.setSender(sender);
			sendMessageInfo.setExt(ext);
			// delayTime is stored as the priority, and matchId below as the service code.
			sendMessageInfo.setPriority(delayTime);
			sendMessageInfo.setIsPublicPush(isPublicPushString);
			sendMessageInfo.setServiceCode(matchId);
			sendMessageInfo.setPsid(PushUtils.getStringFromStorage(
					"UPNS_PSID", context));
			sendMessageInfo.setPnsid(mPushConfigInfo.getPushType());
			sendMessageInfo
					.setReceivertServerUrl(mPushConfigInfo.getReceiverServerUrl());
			sendMessageInfo.setUpnsServerUrl(mPushConfigInfo.getUpnsServerUrl());
			sendMessageInfo.setUpnsRestartInterval(mPushConfigInfo
					.getUpnsRestartInterval());

			Intent send = new Intent(context.getPackageName()
					+ ".UPNS_SEND_MESSAGE");
			send.setPackage(context.getPackageName());
			send.putExtra("send_msg_info", sendMessageInfo);

			context.sendBroadcast(send);
		} else {
			SendMessageInfo sendMessageInfo = new SendMessageInfo();

			sendMessageInfo.setCuid(uid);
			sendMessageInfo.setAppId(PushUtils.getAppId(context));
			sendMessageInfo.setMessage(message);
			sendMessageInfo.setSound(soundUrl);
			sendMessageInfo.setSendDate(showMsgTime);
			sendMessageInfo.setType(type);
			sendMessageInfo.setSender(sender);
			sendMessageInfo.setExt(ext);
			sendMessageInfo.setPriority(delayTime);
			sendMessageInfo.setIsPublicPush(isPublicPushString);
			sendMessageInfo.setServiceCode(matchId);
			sendMessageInfo.setPsid(PushUtils.getStringFromStorage(
					"GCM_PSID", context));
			sendMessageInfo.setPnsid("GCM");
			sendMessageInfo
					.setReceivertServerUrl(mPushConfigInfo.getReceiverServerUrl());
			sendMessageInfo.setUpnsServerUrl(mPushConfigInfo.getUpnsServerUrl());
			sendMessageInfo.setUpnsRestartInterval(mPushConfigInfo
					.getUpnsRestartInterval());

			Intent send = new Intent(context.getPackageName()
					+ ".GCM_SEND_MESSAGE");
			send.setPackage(context.getPackageName());
			send.putExtra("send_msg_info", sendMessageInfo);

			context.sendBroadcast(send);
		}

	}

	/**
	 * version 3.6
	 */
	public void pushMessageReceiveConfirm_36(Context context, String uid,
			String psid, String senderCode, String msgUniqueKey, String seqNo,
			String sendDate) {

		// Receive confirmation with status "2" for protocol 3.6; the PSID and CUID come from
		// storage. Every non-GCM type, UPNC included, is reported with pnsid "UPNS".
		if (mPushConfigInfo.getPushType().equals("GCM")) {
			ReadMessageInfo readMessageInfo = new ReadMessageInfo();

			readMessageInfo.setAppId(PushUtils.getAppId(context));
			readMessageInfo.setStatus("2");
			readMessageInfo.setSeqNo(seqNo);
			readMessageInfo.setSenderCode(senderCode);
			readMessageInfo.setSendDate(sendDate);
			readMessageInfo.setMsgUniqueKey(msgUniqueKey);
			readMessageInfo.setPsid(PushUtils.getStringFromStorage(
					"GCM_PSID", context));
			readMessageInfo.setCuid(PushUtils.getStringFromStorage(
					"CUID", context));
			readMessageInfo.setPnsid("GCM");
			readMessageInfo.setVersion("3.6");

			Intent send = new Intent(context.getPackageName()
					+ ".GCM_RECEIVE_CONFIRM");
			send.setPackage(context.getPackageName());
			send.putExtra("receive_msg_info", readMessageInfo);

			context.sendBroadcast(send);
		} else {
			ReadMessageInfo readMessageInfo = new ReadMessageInfo();

			readMessageInfo.setAppId(PushUtils.getAppId(context));
			readMessageInfo.setStatus("2");
			readMessageInfo.setSeqNo(seqNo);
			readMessageInfo.setSenderCode(senderCode);
			readMessageInfo.setSendDate(sendDate);
			readMessageInfo.setMsgUniqueKey(msgUniqueKey);
			readMessageInfo.setPsid(PushUtils.getStringFromStorage(
					"UPNS_PSID", context));
			readMessageInfo.setCuid(PushUtils.getStringFromStorage(
					"CUID", context));
			readMessageInfo.setPnsid("UPNS");
			readMessageInfo.setVersion("3.6");

			Intent send = new Intent(context.getPackageName()
					+ ".UPNS_RECEIVE_CONFIRM");
			send.setPackage(context.getPackageName());
			send.putExtra("receive_msg_info", readMessageInfo);

			context.sendBroadcast(send);
		}

	}

	/**
	 * version 3.7
	 */
	public void pushMessageReceiveConfirm_37(Context context, String uid,
			String psid, String senderCode, String seqNo, String sendDate,
			String clientReceiveTime) {

		// The 3.7 variant sends clientReceiveTime as dbIn and has no message unique key; otherwise
		// it matches the 3.6 version.
		if (mPushConfigInfo.getPushType().equals("GCM")) {
			ReadMessageInfo readMessageInfo = new ReadMessageInfo();

			readMessageInfo.setAppId(PushUtils.getAppId(context));
			readMessageInfo.setStatus("2");
			readMessageInfo.setSeqNo(seqNo);
			readMessageInfo.setSenderCode(senderCode);
			readMessageInfo.setSendDate(sendDate);
			readMessageInfo.setDbIn(clientReceiveTime);
			readMessageInfo.setPsid(PushUtils.getStringFromStorage(
					"GCM_PSID", context));
			readMessageInfo.setCuid(PushUtils.getStringFromStorage(
					"CUID", context));
			readMessageInfo.setPnsid("GCM");
			readMessageInfo.setVersion("3.7");

			Intent send = new Intent(context.getPackageName()
					+ ".GCM_RECEIVE_CONFIRM");
			send.setPackage(context.getPackageName());
			send.putExtra("receive_msg_info", readMessageInfo);

			context.sendBroadcast(send);
		} else {
			ReadMessageInfo readMessageInfo = new ReadMessageInfo();

			readMessageInfo.setAppId(PushUtils.getAppId(context));
			readMessageInfo.setStatus("2");
			readMessageInfo.setSeqNo(seqNo);
			readMessageInfo.setSenderCode(senderCode);
			readMessageInfo.setSendDate(sendDate);
			readMessageInfo.setDbIn(clientReceiveTime);
			readMessageInfo.setPsid(PushUtils.getStringFromStorage(
					"UPNS_PSID", context));
			readMessageInfo.setCuid(PushUtils.getStringFromStorage(
					"CUID", context));
			readMessageInfo.setPnsid("UPNS");
			readMessageInfo.setVersion("3.7");

			Intent send = new Intent(context.getPackageName()
					+ ".UPNS_RECEIVE_CONFIRM");
			send.setPackage(context.getPackageName());
			send.putExtra("receive_msg_info", readMessageInfo);

			context.sendBroadcast(send);
		}

	}

	/**
	 * version 3.6
	 */
	public void pushMessageReadConfirm_36(Context context, String uid,
			String psid, String senderCode, String msgUniqueKey, String seqNo,
			String sendDate) {

		// Read confirmation with status "3" (receive confirmations send "2"), using the caller's
		// uid and psid rather than stored ones.
		ReadMessageInfo readMessageInfo = new ReadMessageInfo();
		readMessageInfo.setCuid(uid);
		readMessageInfo.setPsid(psid);
		readMessageInfo.setMsgUniqueKey(msgUniqueKey);
		readMessageInfo.setSeqNo(seqNo);
		readMessageInfo.setAppId(PushUtils.getAppId(context));
		readMessageInfo.setSenderCode(senderCode);
		readMessageInfo.setSendDate(sendDate);
		readMessageInfo.setStatus("3");

		readMessageInfo
				.setReceivertServerUrl(mPushConfigInfo.getReceiverServerUrl());
		readMessageInfo.setUpnsServerUrl(mPushConfigInfo.getUpnsServerUrl());
		readMessageInfo.setUpnsRestartInterval(mPushConfigInfo
				.getUpnsRestartInterval());

		Intent send = null;
		// UPNS and UPNC go to the agent-aware target package; GCM always goes to this app. Any
		// other push type leaves send null.
		if (mPushConfigInfo.getPushType().equals("UPNS")) {
			readMessageInfo.setPnsid("UPNS");
			String packageName = getReceivedPackageName(context);

			send = new Intent(packageName
					+ ".UPNS_READ_CONFIRM");
			send.setPackage(packageName);

		} else if (mPushConfigInfo.getPushType().equals("UPNC")) {
			readMessageInfo.setPnsid("UPNC");
			String packageName = getReceivedPackageName(context);

			send = new Intent(packageName
					+ ".UPNS_READ_CONFIRM");
			send.setPackage(packageName);

		} else if (mPushConfigInfo.getPushType().equals("GCM")) {
			readMessageInfo.setPnsid("GCM");
			send = new Intent(context.getPackageName()
					+ ".GCM_READ_CONFIRM");
			send.setPackage(context.getPackageName());
		}

		send.putExtra("read_msg_info", readMessageInfo);

		context.sendBroadcast(send);
	}

	/**
	 * version 3.7
	 */
	public void pushMessageReadConfirm_37(Context context, String uid,
			String psid, String senderCode, String seqNo, String sendDate,
			String clientReadTime) {

		// The 3.7 variant sends clientReadTime as dbIn instead of a message unique key.
		ReadMessageInfo readMessageInfo = new ReadMessageInfo();
		readMessageInfo.setCuid(uid);
		readMessageInfo.setPsid(psid);
		readMessageInfo.setSeqNo(seqNo);
		readMessageInfo.setAppId(PushUtils.getAppId(context));
		readMessageInfo.setSenderCode(senderCode);
		readMessageInfo.setSendDate(sendDate);
		readMessageInfo.setDbIn(clientReadTime);
		readMessageInfo.setStatus("3");

		readMessageInfo
				.setReceivertServerUrl(mPushConfigInfo.getReceiverServerUrl());
		readMessageInfo.setUpnsServerUrl(mPushConfigInfo.getUpnsServerUrl());
		readMessageInfo.setUpnsRestartInterval(mPushConfigInfo
				.getUpnsRestartInterval());

		Intent send = null;
		if (mPushConfigInfo.getPushType().equals("UPNS")) {
			readMessageInfo.setPnsid("UPNS");
			String packageName = getReceivedPackageName(context);
			send = new Intent(packageName
					+ ".UPNS_READ_CONFIRM");
			send.setPackage(packageName);
		} else if (mPushConfigInfo.getPushType().equals("UPNC")) {
			readMessageInfo.setPnsid("UPNC");
			String packageName = getReceivedPackageName(context);
			send = new Intent(packageName
					+ ".UPNS_READ_CONFIRM");
			send.setPackage(packageName);
		} else if (mPushConfigInfo.getPushType().equals("GCM")) {
			readMessageInfo.setPnsid("GCM");
			send = new Intent(context.getPackageName()
					+ ".GCM_READ_CONFIRM");
			send.setPackage(context.getPackageName());
		}

		send.putExtra("read_msg_info", readMessageInfo);
		context.sendBroadcast(send);
	}

	/**
	 * @category MQTT_ONLY
	 */
	public void setKeepAliveInterval(Context context, long time) {
		// Only delegates to PushUtils; nothing here applies the value to a running connection.
		PushUtils.setKeepAliveTime(time, context);
	}

	/**
	 * MQTT Keepalive interval setting.
	 *
	 * @category MQTT_ONLY
	 */
	public void setMqttKeepAliveInterval(Context context, long time) {
		PushUtils.setMqttKeepAliveTime(time, context);
	}

	/***
	 * Push Agent start, stop functions.
	 *
	 * @category PushAgent
	 */
	public void runPushAgent(Context context) {
		// Starts the service only when PushUtils reports it is not running. Agent mode uses
		// startService with an intent aimed at the agent package; otherwise it falls back to the
		// START broadcast.
		if (!PushUtils.isServiceRunning(context)) {
			if (getPushConfigInfo(context).getUpnsServiceType().equals(
					"agent")) {
				String packageName = getPushConfigInfo(context)
						.getAgentPackageName();

				Intent send = new Intent(packageName
						+ ".START_PUSHSERVICE");
				send.setPackage(packageName);
				context.startService(send);

			} else {
				startPushService(context);
			}
		}

	}

	/***
	 * Stop the push agent
	 *
	 * @param context
	 * @category PushAgent
	 */
	public void stopPushAgent(Context context) {
		// Acts only while the service is running; in agent mode it stops the service found by the
		// same action/package intent that runPushAgent used.
		if (PushUtils.isServiceRunning(context)) {
			if (getPushConfigInfo(context).getUpnsServiceType().equals(
					"agent")) {
				String packageName = getPushConfigInfo(context)
						.getAgentPackageName();

				Intent send = new Intent(packageName
						+ ".START_PUSHSERVICE");
				send.setPackage(packageName);
				context.stopService(send);

			} else {
				stopPushService(context);
			}
		}

	}

	/**
	 * Returns the key in use for push service.
	 *
	 * @param context
	 * @return psid
	 *
	 */
	public String getPushPsid(Context context) {
		// Picks the PSID key by push type: GCM uses GCM_PSID and every other type UPNS_PSID. Needs
		// the config to be loaded.
		if (mPushConfigInfo.getPushType().equals("GCM")) {
			return PushUtils.getStringFromStorage("GCM_PSID",
					context);
		} else {
			return PushUtils.getStringFromStorage("UPNS_PSID",
					context);
		}

	}

	/**
	 * Returns whatever was last saved under CUID by setUserInfo or GCM service-and-user
	 * registration.
	 */
	public String getPushCuid(Context context) {
		return PushUtils.getStringFromStorage("CUID", context);
	}


	/**
	 * Push receiver callback Page Is the page that was called when a push message received.
	 *
	 * @param context
	 * @param callback
	 *            Push Message handling page (url)
	 *
	 */
	public void setCurrentCallback(Context context, String callback) {
		// Saved under CALLBACK; getCurrentCallback reads the same key.
		PushUtils.setStringToStorage("CALLBACK", callback,
				context);
	}

	/**
	 * Push receiver callback return Page Is the page that was called when a push message received.
	 *
	 * @param context
	 * @return currentCallback Push Message handling page url
	 *
	 */
	public String getCurrentCallback(Context context) {
		return PushUtils.getStringFromStorage("CALLBACK",
				context);
	}

	/**
	 * Save user's information for push service.
	 *
	 * @param context
	 * @param cuid
	 * @param cname
	 * @param phonenum
	 */
	public void setUserInfo(Context context, String cuid, String cname,
			String phonenum) {
		// Writes under the same keys that GCM unregistration and getUserInfo read.
		PushUtils.setStringToStorage("CUID", cuid, context);
		PushUtils.setStringToStorage("CNAME", cname, context);
		PushUtils.setStringToStorage("PHONENUM", phonenum,
				context);
	}

	/**
	 * Remove the user's information.
	 *
	 * @param context
	 */
	public void removeUserInfo(Context context) {
		// Clears by writing "" rather than removing keys, so readers get empty strings.
		PushUtils.setStringToStorage("CUID", "", context);
		PushUtils.setStringToStorage("CNAME", "", context);
		PushUtils.setStringToStorage("PHONENUM", "", context);
	}


	/**
	 * Return the user's information. The format is JSON Object.
	 * @param context
	 * @return userInfo User information.
	 */
	public JSONObject getUserInfo(Context context) {
		// A failure partway through returns the fields added so far; CLIENT_PSID follows the
		// push-type rule of getPushPsid.
		JSONObject userInfo = new JSONObject();

		try {
			userInfo.put("CLIENT_UID", PushUtils.getStringFromStorage("CUID", context));
			userInfo.put("CLIENT_NAME", PushUtils.getStringFromStorage("CNAME", context));
			userInfo.put("CLIENT_PHONENUMBER", PushUtils.getStringFromStorage("PHONENUM", context));
			userInfo.put("CLIENT_PSID", getPushPsid(context));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return userInfo;
	}


	/**
	 * Returns the json data value of push message
	 *
	 * @param context
	 * @return jsonData JSON-format data of push message.
	 */
	public String getPushJsonData(Context context) {
		return PushUtils.getStringFromStorage("JSON_DATA",
				context);
	}

	/**
	 * Set the json data value of push message
	 *
	 * @param context
	 * @param jsonData
	 */
	public void setPushJsonData(Context context, String jsonData) {
		PushUtils.setStringToStorage("JSON_DATA", jsonData,
				context);
	}

	/**
	 * Check whether there is a received data.
	 *
	 * @param context
	 * @return "SUCCESS" if data exists, otherwise "FAIL"
	 */
	public String hasPushJsonData(Context context) {

		// TextUtils.isEmpty is true for null and "", so a value cleared by removePushJsonData
		// counts as no data.
		if (!TextUtils.isEmpty(PushUtils.getStringFromStorage(
				"JSON_DATA", context))) {
			return "SUCCESS";
		}
		return "FAIL";
	}

	/**
	 * Delete a JSON data of the received push message
	 * @param context
	 */
	public void removePushJsonData(Context context) {
		// Writes "" so that hasPushJsonData then returns "FAIL".
		PushUtils.setStringToStorage("JSON_DATA", "", context);
	}

	/**
	 * Register the user group.
	 * @param context
	 * @param registDataStr
	 * @category UPNS_ONLY
	 */
	public void registerUserGroup(Context context, String registDataStr) {

		// The group data string is sent as is to this app's package; unlike user registration
		// there is no agent-package redirect.
		Intent send = new Intent(context.getPackageName()
				+ ".UPNS_REG_GROUP");
		send.setPackage(context.getPackageName());
		send.putExtra("group_info", registDataStr);
		context.sendBroadcast(send);
	}

	/**
	 * Group User Information will be removed.
	 * @param context
	 * @param unregistDataStr
	 * @category UPNS_ONLY
	 */
	public void unregisterUserGroup(Context context, String unregistDataStr) {

		// Same as registerUserGroup with the UNREG_GROUP action.
		Intent send = new Intent(context.getPackageName()
				+ ".UPNS_UNREG_GROUP");
		send.setPackage(context.getPackageName());
		send.putExtra("group_info", unregistDataStr);
		context.sendBroadcast(send);
	}

	/**
	 * Compares a freshly fetched token with the stored GCM_PSID without saving the new token; the
	 * result arrives on the handler as what 1 (changed) or 2 (unchanged).
	 */
	public void isGCMTokenChanged(final Context context, final Handler handler) {
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
			// Written in doInBackground and read in onPostExecute; AsyncTask makes background
			// writes visible to onPostExecute.
			boolean isChanged = false;

			@Override
			protected String doInBackground(Void... params) {

				try {
					InstanceID instanceID = InstanceID.getInstance(context);
					String token = instanceID.getToken(
							mPushConfigInfo.getGcmSenderId(),
							"GCM", null);

					String oldRegId = PushUtils.getStringFromStorage(
							"GCM_PSID", context);
					PushLog.d("PushHandler",
							"isGCMTokenChanged regId:: " + token);
					PushLog.d("PushHandler", "isGCMTokenChanged oldRegId:: "
							+ oldRegId);
					// Any difference counts as a change, including when nothing was stored yet.
					if (!token.equals(oldRegId)) {
						isChanged = true;
					}

				} catch (IOException e) {
					// After an IOException isChanged stays false, so a failed lookup is reported
					// as unchanged.
					e.printStackTrace();
				}

				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				// what 1: token changed, 2: token not changed
				if (isChanged) {
					// obtainMessage(int, Object) is chosen here, so obj is a boxed 0 and arg1/arg2
					// stay 0; onPostExecute runs on the main thread.
					Message msg = handler.obtainMessage(
							1, 0);
					handler.sendMessage(msg);
				} else {
					Message msg = handler.obtainMessage(
							2, 0);
					handler.sendMessage(msg);
				}
			}
		};

		// Same executor choice as the other GCM tasks, so this check does not wait behind other
		// AsyncTasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute(null, null, null);
		}
	}

}

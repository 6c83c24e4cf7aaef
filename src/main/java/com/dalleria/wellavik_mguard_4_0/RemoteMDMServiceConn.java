/*
 * Bridges app calls to a remote MDM service reached through the IMdmMonitor binder interface. As a
 * ServiceConnection it stores the binder when the service binds, clears it on disconnect and
 * reports each change to an MGuardConnectionListener. Every operation checks the stored binder
 * first and answers ERR_MDM_NOT_CONN while it is null. The asynchronous operations wrap the
 * caller's MGuardCallbackListener in an IMdmMonitorListener stub that reposts the service's result
 * to the main looper, so callers receive it on the UI thread. An optional company key switches
 * checkAgent and loginDirectly to their Ex variants, and the FIDO methods share a pattern code and
 * office code kept on the MDMAPI singleton.
 */
package com.dalleria.wellavik_mguard_4_0;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.dalleria.wellavik_mguard_4_0.MDMAPI.MGuardCallbackListener;
import com.dalleria.wellavik_mguard_4_0.MDMAPI.MGuardConnectionListener;
import com.dalleria.wellavik_mguard_4_0.remote.aidl.IMdmMonitor;
import com.dalleria.wellavik_mguard_4_0.remote.aidl.IMdmMonitorListener;

import java.util.List;
import java.util.Map;

public class RemoteMDMServiceConn implements ServiceConnection {
	
	private static final String TAG = RemoteMDMServiceConn.class.getSimpleName();
	/**
	 * Package-private, so classes in this package can read it directly, and isConnected reports
	 * whether it is set.
	 */
	IMdmMonitor mdmMonitor = null;
	/**
	 * May be null, in which case both connection callbacks skip the notification.
	 */
	private MGuardConnectionListener connectListener;
	/**
	 * When non-empty it selects checkAgentEx and loginDirectlyEx; null or an empty string keeps
	 * the plain calls.
	 */
	private String companyKey;

	public RemoteMDMServiceConn(MGuardConnectionListener connectListener) {
		this.connectListener = connectListener;
	}
	
	/**
	 * The key is read each time checkAgent or loginDirectly runs, not when the service connects,
	 * so it takes effect on the next such call.
	 */
	void setCompanyKey(String companyKey) {
		this.companyKey = companyKey;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// asInterface turns the raw binder into the IMdmMonitor proxy, and from here on
		// isConnected is true and operations reach the service.
		mdmMonitor = IMdmMonitor.Stub.asInterface(service);
		Log.d(TAG, "onServiceConnected...");
		
		if (connectListener != null) connectListener.onComplete(0);	 
	}	

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.d(TAG, "onServiceDisconnected...");
		// The binder is cleared before the listener is notified, so a listener that retries sees
		// isConnected false and gets ERR_MDM_NOT_CONN instead of calling a dead binder.
		mdmMonitor = null;
		if (connectListener != null) connectListener.onComplete(MDMResultCode.ERR_MDM_FAILED);	
	}
	
	/**
	 * Synchronous: returns what isLogin reports, ERR_MDM_NOT_CONN (-2) without a binder, or
	 * ERR_MDM_FAILED (-1) if the binder call throws, for example a RemoteException after the
	 * service process has died.
	 */
	protected int getLoginStat() {
		int ret = MDMResultCode.ERR_MDM_FAILED;
		
		try {
			if (mdmMonitor != null) {
				ret = mdmMonitor.isLogin();			
				
			} else {
				ret = MDMResultCode.ERR_MDM_NOT_CONN;
			}

		} catch (Exception e) {
			e.printStackTrace();
			ret = MDMResultCode.ERR_MDM_FAILED;
		}
		
		Log.d(TAG, "logInState: " + ret);
		
		return ret;
	}
	
	/**
	 * Shows the flow shared by the void office methods. On success the result arrives later
	 * through the stub, on the main thread. A missing binder or a throwing call is reported
	 * through the same listener, synchronously on the caller's thread, with an empty detail
	 * string. Only the remote path checks listener for null, so the other two paths need a
	 * non-null listener.
	 */
	protected void officeBlock(String officeCode, int reason, final MGuardCallbackListener listener) {
		
		try {
			if (mdmMonitor != null) {
				
				mdmMonitor.officeBlock(officeCode, reason, new IMdmMonitorListener.Stub() {

					@Override
					public void callBackCompleted(final int result, final String detailErrCode) throws RemoteException {
						
						if(listener != null) {
							// The stub is invoked on a binder thread, so the result is posted to
							// the main looper, and a fresh Handler is built for each callback.
							Handler handler = new Handler(Looper.getMainLooper());
							handler.post (new Runnable() {
								
								@Override
								public void run() {
									listener.onCompleted(result, detailErrCode);
								}
							});
						}
						
					}
					
				});
				
			} else {
				listener.onCompleted(MDMResultCode.ERR_MDM_NOT_CONN, "");
			}

		} catch (Exception e) {
			e.printStackTrace();
			listener.onCompleted(MDMResultCode.ERR_MDM_FAILED, "");
		}		
	}	
	
	/**
	 * Same flow as officeBlock, sending the whole list of office codes in one remote call.
	 */
	protected void officeLoginCheck(List<String> officeCodes, final MGuardCallbackListener listener) {
		
		try {
			if (mdmMonitor != null) {
				mdmMonitor.officeLoginCheck( officeCodes, new IMdmMonitorListener.Stub() {

					@Override
					public void callBackCompleted(final int result, final String detailErrCode) throws RemoteException {
						
						if(listener != null) {
							Handler handler = new Handler(Looper.getMainLooper());
							handler.post (new Runnable() {
								
								@Override
								public void run() {
									listener.onCompleted(result, detailErrCode);
								}
							});
						}
						
					}
					
				});
				
			} else {
				listener.onCompleted(MDMResultCode.ERR_MDM_NOT_CONN, "");
			}

		} catch (Exception e) {
			e.printStackTrace();
			listener.onCompleted(MDMResultCode.ERR_MDM_FAILED, "");
		}		
	}	
	
	/**
	 * Uses the Ex remote variant, forwards showLoginUI unchanged and reports through the
	 * officeBlock flow.
	 */
	protected void officeLogin(String officeCode, boolean showLoginUI, final MGuardCallbackListener listener) {
		
		try {
			if (mdmMonitor != null) {
				
				mdmMonitor.officeLoginEx(officeCode, showLoginUI, new IMdmMonitorListener.Stub() {

					@Override
					public void callBackCompleted(final int result, final String detailErrCode) throws RemoteException {
						
						if(listener != null) {
							
							Handler handler = new Handler(Looper.getMainLooper());
							handler.post (new Runnable() {
								
								@Override
								public void run() {
									listener.onCompleted(result, detailErrCode);
								}
							});
						}
						
					}
					
				});
				
			} else {
				listener.onCompleted(MDMResultCode.ERR_MDM_NOT_CONN, "");
			}

		} catch (Exception e) {
			e.printStackTrace();
			listener.onCompleted(MDMResultCode.ERR_MDM_FAILED, "");
		}		
	}	
	
	/**
	 * Forwards eraseAll to officeLogoutEx and reports through the officeBlock flow.
	 */
	protected void officeLogout(String officeCode, boolean eraseAll, final MGuardCallbackListener listener) {
		
		try {
			if (mdmMonitor != null) {
				
				mdmMonitor.officeLogoutEx(officeCode, eraseAll, new IMdmMonitorListener.Stub() {

					@Override
					public void callBackCompleted(final int result, final String detailErrCode) throws RemoteException {
						
						if(listener != null) {
							Handler handler = new Handler(Looper.getMainLooper());
							handler.post (new Runnable() {
								
								@Override
								public void run() {
									listener.onCompleted(result, detailErrCode);
								}
							});
						}
						
					}
					
				});
				
			} else {
				listener.onCompleted(MDMResultCode.ERR_MDM_NOT_CONN, "");
			}

		} catch (Exception e) {
			e.printStackTrace();
			listener.onCompleted(MDMResultCode.ERR_MDM_FAILED, "");
		}		
	}	
	
	/**
	 * Synchronous: returns the service's isRooting value as is, ERR_MDM_NOT_CONN without a binder,
	 * or ERR_MDM_FAILED when the call throws. The initial 0 is overwritten on every path.
	 */
	protected int isRooting() {
		int ret = 0;
		try {
			if (mdmMonitor != null) {
				ret = mdmMonitor.isRooting();
			}
			else 
				ret = MDMResultCode.ERR_MDM_NOT_CONN;
		} catch (Exception e) {
			e.printStackTrace();
			ret = MDMResultCode.ERR_MDM_FAILED;
		}
		return ret;
	}
	
	/**
	 * The user info comes only through the listener, as the detail string of the officeBlock flow.
	 */
	protected void getDeviceUserInfo(final MGuardCallbackListener listener) {
		
		try {
			if (mdmMonitor != null) {	
				mdmMonitor.getDeviceUserInfo(new IMdmMonitorListener.Stub() {

					@Override
					public void callBackCompleted(final int result, final String detailErrCode) throws RemoteException {
						if(listener != null) {
							Handler handler = new Handler(Looper.getMainLooper());
							handler.post (new Runnable() {
								@Override
								public void run() {
									listener.onCompleted(result, detailErrCode);
								}
							});
						}
					}
					
				});
			} else {
				listener.onCompleted(MDMResultCode.ERR_MDM_NOT_CONN, "");
			}

		} catch (Exception e) {
			e.printStackTrace();
			listener.onCompleted(MDMResultCode.ERR_MDM_FAILED, "");
		}		
	}	
	
	/**
	 * One stub serves both remote variants, and companyKey picks between them at call time.
	 */
	protected void checkAgent(final MGuardCallbackListener listener) {
		
		try {
			if (mdmMonitor != null) {
				IMdmMonitorListener ResultExitListener = new IMdmMonitorListener.Stub() {
					@Override
					public void callBackCompleted(final int result, final String detailErrCode) throws RemoteException {
						if(listener != null) {
							Handler handler = new Handler(Looper.getMainLooper());
							handler.post (new Runnable() {
								@Override
								public void run() {
									listener.onCompleted(result, detailErrCode);
								}
							});
						}
					}
				};
				if(companyKey != null && companyKey.length() > 0) {
					mdmMonitor.checkAgentEx(companyKey, ResultExitListener);
				} else {
					mdmMonitor.checkAgent(ResultExitListener);
				}
			} else {
				listener.onCompleted(MDMResultCode.ERR_MDM_NOT_CONN, "");
			}

		} catch (Exception e) {
			e.printStackTrace();
			
			// Unlike the sibling methods, a throwing remote call is reported here as
			// ERR_MDM_NOT_CONN rather than ERR_MDM_FAILED.
			listener.onCompleted(MDMResultCode.ERR_MDM_NOT_CONN, "");
		}		
	}	
	
	/**
	 * Has two result channels. The return value is the service's immediate answer, or
	 * ERR_MDM_NOT_CONN or ERR_MDM_FAILED produced locally. The final outcome comes later through
	 * listener on the main thread. The callback calls listener without a null check, so it must
	 * not be null.
	 */
	protected int loginDirectly(String pwd, String devUserId, final MGuardCallbackListener listener) {
		int ret = MDMResultCode.ERR_MDM_FAILED;
		try {
			if (mdmMonitor != null) {
				IMdmMonitorListener ResultExitListener = new IMdmMonitorListener.Stub() {
					
					@Override
					public void callBackCompleted(final int result, final String detailErrCode) throws RemoteException {

						Handler handler = new Handler(Looper.getMainLooper());
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								listener.onCompleted(result, detailErrCode);
								
							}
						});
						
					}
				};		
				// With a company key set, loginDirectlyEx receives it after the user id.
				if(companyKey != null && companyKey.length() > 0) {
					ret = mdmMonitor.loginDirectlyEx(pwd, devUserId, companyKey, ResultExitListener);
				} else {
					ret = mdmMonitor.loginDirectly(pwd, devUserId, ResultExitListener);
				}
				
			} else {
				ret = MDMResultCode.ERR_MDM_NOT_CONN;
			}

		} catch (Exception e) {
			e.printStackTrace();
			ret = MDMResultCode.ERR_MDM_FAILED;
		}		
		return ret;
	}	
	
	/**
	 * Follows the two-channel flow of loginDirectly, and listener must be non-null for the same
	 * reason.
	 */
	protected int officeSendData(String officeCode, String key, String value, String description, final MGuardCallbackListener listener) {
		int ret = MDMResultCode.ERR_MDM_FAILED;
		try {
			if (mdmMonitor != null) {
				IMdmMonitorListener ResultExitListener = new IMdmMonitorListener.Stub() {
					
					@Override
					public void callBackCompleted(final int result, final String detailErrCode) throws RemoteException {

						Handler handler = new Handler(Looper.getMainLooper());
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								listener.onCompleted(result, detailErrCode);
								
							}
						});
						
					}
				};		
				ret = mdmMonitor.sendOfficeData(officeCode, key, value, description, ResultExitListener);
			} else {
				ret = MDMResultCode.ERR_MDM_NOT_CONN;
			}

		} catch (Exception e) {
			e.printStackTrace();
			ret = MDMResultCode.ERR_MDM_FAILED;
		}		
		return ret;
	}	
	
	/**
	 * Besides forwarding the result, the callback stores a pattern code and this officeCode on the
	 * MDMAPI singleton for a later getFidoAuthResult call with the same office code. The listener
	 * must be non-null.
	 */
	protected int getFidoPattern(final String id, final String officeCode,final MGuardCallbackListener listener) {
		int ret = MDMResultCode.ERR_MDM_FAILED;
		try {
			if (mdmMonitor != null) {
				IMdmMonitorListener ResultExitListener = new IMdmMonitorListener.Stub() {
					
					@Override
					public void callBackCompleted(final int result, final String detailErrCode) throws RemoteException {

						Handler handler = new Handler(Looper.getMainLooper());
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								
								Log.d(TAG, "getFidoPattern result :"+result);
								Log.d(TAG, "getFidoPattern info :"+detailErrCode);
								try {
									// The detail string is read as comma-separated fields with the
									// pattern code first, so "3,xyz" stores 3. A null detail or a
									// first field that does not parse, such as "x,1" or "", throws
									// here. The exception is caught, the stored values are left
									// unchanged and the listener is still notified.
									String[] fidoInfo = detailErrCode.split(",");
									
									//detailErrCode 값을 분해하여 pattern값을 적재 한다.
									int patternCode = Integer.parseInt(fidoInfo[0]);
									MDMAPI.getInstance().setPatternCode(patternCode);
									// The office code is stored only after the pattern parses, so
									// the two values are updated as a pair.
									MDMAPI.getInstance().setOfficeCode(officeCode);
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								listener.onCompleted(result, detailErrCode);
								
							}
						});
						
					}
				};		
				ret = mdmMonitor.getFidoPattern(id, officeCode, ResultExitListener);
			} else {
				ret = MDMResultCode.ERR_MDM_NOT_CONN;
			}

		} catch (Exception e) {
			e.printStackTrace();
			ret = MDMResultCode.ERR_MDM_FAILED;
		}		
		return ret;
	}	
	
	/**
	 * Sends the stored pattern code to the service only when it belongs to this officeCode, and
	 * otherwise sends -1. Example: a getFidoPattern callback stored pattern 3 with office "A". A
	 * call here with "A" sends 3, while a call with "B" resets the pattern and sends -1.
	 */
	protected int getFidoAuthResult(final String protocolString, String userId, final String officeCode, final MGuardCallbackListener listener) {
		int ret = MDMResultCode.ERR_MDM_FAILED;
		try {
			
			if (mdmMonitor != null) {
				
				
				// Compares against the office code held on the singleton; the empty branch keeps
				// the stored pattern.
				if(MDMAPI.getInstance().getOfficeCode().equals(officeCode)) {
					//생성된 pattern값이 같다면  API가 동일한 OfficeCode로 호출 되었다.
				} else {
					//생성된 pattern이 다르다면, 다른 PattenCode로 진행중이다. 따라서 값을 초기화 해준다.
					MDMAPI.getInstance().setPatternCode(-1);
				}
				
				IMdmMonitorListener ResultExitListener = new IMdmMonitorListener.Stub() {
					
					@Override
					public void callBackCompleted(final int result, final String detailErrCode) throws RemoteException {
						
						Handler handler = new Handler(Looper.getMainLooper());
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								
								Log.d("FidoDebug", "getFidoAuthResult result :"+result);
								Log.d("FidoDebug", "getFidoAuthResult info :"+detailErrCode);
								// The pattern is cleared once any result arrives, so each stored
								// pattern serves one authentication and the next one needs a new
								// getFidoPattern.
								MDMAPI.getInstance().setPatternCode(-1);
								
								listener.onCompleted(result, detailErrCode);
								
							}
						});
						
					}
				};
				// The pattern is read after the possible reset above, so the check must stay
				// before this call.
				ret = mdmMonitor.getFidoAuthResult(protocolString, userId, officeCode, MDMAPI.getInstance().getPatternCode(), ResultExitListener);
			} else {
				ret = MDMResultCode.ERR_MDM_NOT_CONN;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			ret = MDMResultCode.ERR_MDM_FAILED;
		}		
		return ret;
	}	
	
	/**
	 * Follows the two-channel flow of loginDirectly against goFidoRegisterActivity, and listener
	 * must be non-null.
	 */
	protected int goFidoRegister(final MGuardCallbackListener listener) {
		int ret = MDMResultCode.ERR_MDM_FAILED;
		try {
			if (mdmMonitor != null) {
				IMdmMonitorListener ResultExitListener = new IMdmMonitorListener.Stub() {
					
					@Override
					public void callBackCompleted(final int result, final String detailErrCode) throws RemoteException {

						Handler handler = new Handler(Looper.getMainLooper());
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								
								listener.onCompleted(result, detailErrCode);
								
							}
						});
						
					}
				};		
				
				ret = mdmMonitor.goFidoRegisterActivity( ResultExitListener);
				
			} else {
				ret = MDMResultCode.ERR_MDM_NOT_CONN;
			}

		} catch (Exception e) {
			e.printStackTrace();
			ret = MDMResultCode.ERR_MDM_FAILED;
		}		
		return ret;
	}	
	
	/**
	 * Same two-channel flow, backed by the service's getOtpValue call, and listener must be
	 * non-null.
	 */
	protected int getOtpConfig(final MGuardCallbackListener listener) {
		int ret = MDMResultCode.ERR_MDM_FAILED;
		try {
			if (mdmMonitor != null) {
				
				IMdmMonitorListener ResultExitListener = new IMdmMonitorListener.Stub() {
					
					@Override
					public void callBackCompleted(final int result, final String detailErrCode) throws RemoteException {

						Handler handler = new Handler(Looper.getMainLooper());
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								
								listener.onCompleted(result, detailErrCode);
								
							}
						});
						
					}
				};		
				
				ret = mdmMonitor.getOtpValue( ResultExitListener);
				
			} else {
				ret = MDMResultCode.ERR_MDM_NOT_CONN;
			}

		} catch (Exception e) {
			e.printStackTrace();
			ret = MDMResultCode.ERR_MDM_FAILED;
		}		
		return ret;
	}	
	
	/**
	 * Returns true from onServiceConnected until onServiceDisconnected; it does not check whether
	 * the remote process still responds.
	 */
	public boolean isConnected() {
		if(mdmMonitor != null) {
			return true;
		}
		return false;
	}

	/**
	 * Forwards the four strings unchanged to officeAuth and reports through the officeBlock flow.
	 */
	protected void officeAuth(String userId, String infoType, String challenge, String authData, final MGuardCallbackListener listener) { 
		try {
			if (mdmMonitor != null) {	
				mdmMonitor.officeAuth(userId, infoType, challenge, authData, new IMdmMonitorListener.Stub() {
					@Override
					public void callBackCompleted(final int result, final String detailErrCode)
							throws RemoteException {
						if(listener != null) {
							Handler handler = new Handler(Looper.getMainLooper());
							handler.post (new Runnable() {
								@Override
								public void run() {
									listener.onCompleted(result, detailErrCode);
								}
							});
						}
					}
					
				});
			} else {
				listener.onCompleted(MDMResultCode.ERR_MDM_NOT_CONN, "");
			}

		} catch (Exception e) {
			e.printStackTrace();
			listener.onCompleted(MDMResultCode.ERR_MDM_FAILED, "");
		}		
	}	
	
	/**
	 * Returns the service's immediate value from getSGVPNStatus, while the status itself arrives
	 * through the listener.
	 */
	protected int getSGVPNStatus(final MGuardCallbackListener listener) {

		int ret = MDMResultCode.ERR_MDM_FAILED;
		try {
			if (mdmMonitor != null) {
				ret = mdmMonitor.getSGVPNStatus(new IMdmMonitorListener.Stub() {

					@Override
					public void callBackCompleted(final int result, final String detailErrCode) throws RemoteException {
												
						if(listener != null) {
							Handler handler = new Handler(Looper.getMainLooper());
							handler.post (new Runnable() {
								@Override
								public void run() {
									listener.onCompleted(result, detailErrCode);
								}
							});
						}
						
					}
					
				});
				
			} else {
				ret = MDMResultCode.ERR_MDM_NOT_CONN;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = MDMResultCode.ERR_MDM_FAILED;
		}
	
		return ret;
	}
	
	protected int checkLatestStoreApp(String pkgName, final MGuardCallbackListener listener) {

		int ret = MDMResultCode.ERR_MDM_FAILED;
		try {
			if (mdmMonitor != null) {
				mdmMonitor.checkLatestStoreApp(pkgName, new IMdmMonitorListener.Stub() {

					@Override
					public void callBackCompleted(final int result, final String detailErrCode) throws RemoteException {						
						if(listener != null) {
							Handler handler = new Handler(Looper.getMainLooper());
							handler.post (new Runnable() {
								@Override
								public void run() {
									listener.onCompleted(result, detailErrCode);
								}
							});
						}						
					}					
				});
				// The service's return value is not read, so success here means only that the
				// request was sent.
				ret = MDMResultCode.ERR_MDM_SUCCESS;
			} else {
				ret = MDMResultCode.ERR_MDM_NOT_CONN;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = MDMResultCode.ERR_MDM_FAILED;
		}
	
		return ret;
	}
	
	/**
	 * When the remote call returns 1, the service's callback delivers the result. Any other return
	 * is reported synchronously as ERR_INTERNAL_UNSUPPORT, a missing binder as ERR_MDM_NOT_CONN
	 * and a thrown exception as ERR_MDM_FAILED. A null listener is skipped on every path.
	 * restrictMap has the shape that Restrict.convertPrimitiveMap builds.
	 */
	protected void officeForceDeviceRestrict(String officeCode, Map<String, Integer> restrictMap, final MGuardCallbackListener listener) {
		int ret = 0;
		String detailErrCode = null;
		try {
			if (mdmMonitor != null) {
				if(mdmMonitor.officeForceDeviceRestrict(officeCode, restrictMap, new IMdmMonitorListener.Stub() {
					@Override
					public void callBackCompleted(final int result, final String detailErrCode) throws RemoteException {
						if(listener != null) {
							Handler handler = new Handler(Looper.getMainLooper());
							handler.post (new Runnable() {
								@Override
								public void run() {
									listener.onCompleted(result, detailErrCode);
								}
							});
						}
					}
				}) == 1) {
					// Returning here skips the synchronous report below and leaves the callback as
					// the only notification.
					return;
				}
				// Any value other than 1, for example 0, is reported as unsupported, with a fixed
				// text in the detail slot instead of a code.
				ret = MDMResultCode.ERR_INTERNAL_UNSUPPORT;
				detailErrCode = "Added in OneGuard v1.0.2.7.4";
			} else {
				ret =  MDMResultCode.ERR_MDM_NOT_CONN;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = MDMResultCode.ERR_MDM_FAILED;
			// The detail carries the exception's message, which may be null.
			detailErrCode = e.getMessage();
		}

		if(listener != null) {
			listener.onCompleted(ret, detailErrCode);
		}
	}
	
	/**
	 * Same three-outcome flow as officeForceDeviceRestrict, applied to the package name through
	 * checkForgeApp.
	 */
	protected void checkForgeApp(String pkgName, final MGuardCallbackListener listener) {
		int ret = 0;
		String detailErrCode = null;
		try {
			if (mdmMonitor != null) {
				if(mdmMonitor.checkForgeApp(pkgName, new IMdmMonitorListener.Stub() {
					@Override
					public void callBackCompleted(final int result, final String detailErrCode) throws RemoteException {
						if(listener != null) {
							Handler handler = new Handler(Looper.getMainLooper());
							handler.post (new Runnable() {
								@Override
								public void run() {
									listener.onCompleted(result, detailErrCode);
								}
							});
						}
					}
				}) == 1) {
					return;
				}
				ret = MDMResultCode.ERR_INTERNAL_UNSUPPORT;
				detailErrCode = "Added in OneGuard v1.0.2.8.4";
			} else {
				ret =  MDMResultCode.ERR_MDM_NOT_CONN;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = MDMResultCode.ERR_MDM_FAILED;
			detailErrCode = e.getMessage();
		}

		if(listener != null) {
			listener.onCompleted(ret, detailErrCode);
		}
	}
	
}

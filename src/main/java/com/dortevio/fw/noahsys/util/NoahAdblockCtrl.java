/*
 * Supplies an ad-blocking HTTP proxy and a per-URL proxy policy when NoahProp reports ad blocking
 * as enabled, asking a binder service registered as pmcsv for the port, the exclusion list and the
 * policy. The port and exclusion list are fetched lazily and cached in static fields.
 * getAdblockProxy then builds a ProxyInfo from them with the fixed host localhost. Each remote
 * failure is logged and falls back to 0, null or -1.
 */
package com.dortevio.fw.noahsys.util;

import android.app.ActivityThread;
import android.app.Application;
import android.net.ProxyInfo;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import com.dortevio.urlfilter.IUrlFilterService;

import java.net.URI;

public class NoahAdblockCtrl {
    private static final String TAG = "NoahAdblockCtrl";
	
	public static final boolean isAdblockEnable() {
        return NoahProp.isAdblockEnable();
	}
	
	/**
	 * Cached proxy. It stays null while the port is 0, so each later call asks the service again
	 * until a nonzero port arrives.
	 */
	private static Object mAdblockProxy = null;
	public static final Object getAdblockProxy(){
        if (isAdblockEnable()) {
            if (mAdblockProxy == null) {
				String host = adblock_getProxyHost();
				int port =  adblock_getProxyPort();
				String exclList = adblock_getProxyExclusionList();
				if (port != 0) {
					mAdblockProxy = adblock_getProxy(host, port, exclList);
				}
            }
            return mAdblockProxy;
        }
	    return null;
	}

    /**
     * Returns 0 when ad blocking is off. Otherwise the application's own policy decides first: a
     * negative value is returned unchanged. A value of 0 or more is replaced by the service's
     * answer for the current package and the full URI string, and that answer is -1 if the service
     * is missing or the call fails.
     */
    public static final int getNoahProxyPolicy(URI uri) {
        if (!isAdblockEnable()) {
            return 0;
        }
        Application app = ActivityThread.currentApplication();
        int policy = app.getProxyPolicy(uri);
        if (policy >= 0) {
            String pkg = ActivityThread.currentPackageName();
            policy = adblock_getProxyPolicy(pkg, uri.toString());
        }
        return policy;
    }
    
    private static String mAdblockHostString = "localhost";
	private static int mAdblockPort = 0;
	private static String mAdblockExclusionListString = null;
	
	private static final String adblock_getProxyHost(){
		return mAdblockHostString;
	}

	private static final int adblock_getProxyPort(){
        // Only a nonzero port counts as cached. A 0 from the service or a failed call leaves the
        // field at 0, so the next call queries again.
        if (mAdblockPort == 0) {
            int port = 0;
            IUrlFilterService proxy = IUrlFilterService.Stub.asInterface(ServiceManager.getService("pmcsv"));
            if (proxy != null) {
                try {
                    port = proxy.ad_getProxyPort();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            mAdblockPort = port;
        }
        Log.i(TAG, "adblock_getProxyPort:"+mAdblockPort);
		return mAdblockPort;
	}
	
	private static final String adblock_getProxyExclusionList(){
        if (mAdblockExclusionListString == null) {
            String list = null;
            IUrlFilterService proxy = IUrlFilterService.Stub.asInterface(ServiceManager.getService("pmcsv"));
            if (proxy != null) {
                try {
                    list = proxy.ad_getProxyList();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            mAdblockExclusionListString = list;
        }
        Log.i(TAG, "adblock_getProxyExclusionList:"+mAdblockExclusionListString);
		return mAdblockExclusionListString;
	}

    private static final int adblock_getProxyPolicy(String pkg, String url) {
        int policy = -1;
        IUrlFilterService proxy = IUrlFilterService.Stub.asInterface(ServiceManager.getService("pmcsv"));
        if (proxy != null) {
            try {
                policy = proxy.getProxyPolicy(pkg, url);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return policy;
    }
	
	private static final Object adblock_getProxy(String host, int port, String exclList) {
	    return new ProxyInfo(host, port, exclList);
	}
}

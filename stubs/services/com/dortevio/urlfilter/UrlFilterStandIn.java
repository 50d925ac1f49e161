/*
 * Stand-in for the device's URL-filter service ("pmcsv"), which belongs to another app. It holds
 * the ad-block proxy port and exclusion list it is made with and the per-package policies its
 * caller sets, and registers itself in Robolectric's ServiceManager.
 */
package com.dortevio.urlfilter;

import org.robolectric.shadows.ShadowServiceManager;

import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class UrlFilterStandIn extends IUrlFilterService.Stub {
    public static final String SERVICE_NAME = "pmcsv";

    private final int mPort;
    private final String mExclusionList;
    private final Map<String, Integer> mPolicies = new HashMap<>();

    public UrlFilterStandIn(int port, String exclusionList) {
        mPort = port;
        mExclusionList = exclusionList;
    }

    public UrlFilterStandIn register() {
        ShadowServiceManager.addBinderService(SERVICE_NAME, IUrlFilterService.class, this);
        return this;
    }

    public void setPolicy(String pkg, int policy) {
        mPolicies.put(pkg, policy);
    }

    @Override
    public int ad_getProxyPort() {
        return mPort;
    }

    @Override
    public String ad_getProxyList() {
        return mExclusionList;
    }

    /** 0 (direct) for a host on the exclusion list, otherwise the package's policy (0 when unset). */
    @Override
    public int getProxyPolicy(String pkg, String url) {
        String host = URI.create(url).getHost();
        if (mExclusionList != null && Arrays.asList(mExclusionList.split(",")).contains(host)) {
            return 0;
        }
        Integer policy = mPolicies.get(pkg);
        return policy == null ? 0 : policy;
    }
}

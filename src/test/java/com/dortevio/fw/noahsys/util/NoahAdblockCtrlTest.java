/*
 * Tests how NoahAdblockCtrl obtains its proxy from the registered URL filter service. The proxy is
 * built from the service's port and exclusion list and cached after the first success. The lookup
 * gives null when the service is absent, in which case it asks again on the next call, or when
 * ad-block is switched off by property.
 */
package com.dortevio.fw.noahsys.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.net.ProxyInfo;
import android.os.SystemProperties;

import com.dortevio.urlfilter.UrlFilterStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

import java.net.URI;

@RunWith(RobolectricTestRunner.class)
public class NoahAdblockCtrlTest {
    @Before
    public void enableAndClearCache() throws Exception {
        SystemProperties.set("noah.pmc.enable", "1");
        // These three static fields are NoahAdblockCtrl's cache. Clearing them makes each test ask
        // the service afresh instead of seeing a proxy left by an earlier test.
        TestStatics.set(NoahAdblockCtrl.class, "mAdblockProxy", null);
        TestStatics.set(NoahAdblockCtrl.class, "mAdblockPort", 0);
        TestStatics.set(NoahAdblockCtrl.class, "mAdblockExclusionListString", null);
    }

    @Test
    public void proxyComesFromPmcsvAndIsCached() {
        new UrlFilterStandIn(8118, "a.com,b.com").register();
        ProxyInfo proxy = (ProxyInfo) NoahAdblockCtrl.getAdblockProxy();
        assertEquals("localhost", proxy.getHost());
        assertEquals(8118, proxy.getPort());
        assertEquals("a.com,b.com", proxy.getExclusionListAsString());

        // The service is re-registered with different values, and assertSame then proves that the
        // first proxy object is returned from the cache without a new query.
        new UrlFilterStandIn(9000, null).register();
        assertSame(proxy, NoahAdblockCtrl.getAdblockProxy());
    }

    @Test
    public void missingServiceGivesNullAndIsAskedAgain() {
        // With the service unavailable the result is null, and the later 8118 result shows that a
        // null is not cached.
        ShadowServiceManager.setServiceAvailability(UrlFilterStandIn.SERVICE_NAME, false);
        assertNull(NoahAdblockCtrl.getAdblockProxy());
        ShadowServiceManager.setServiceAvailability(UrlFilterStandIn.SERVICE_NAME, true);
        new UrlFilterStandIn(8118, "a.com").register();
        assertEquals(8118, ((ProxyInfo) NoahAdblockCtrl.getAdblockProxy()).getPort());
    }

    @Test
    public void adblockOffGivesNoProxyAndPolicyZero() {
        // noah.pmc.adblock=0 overrides a registered service: no proxy is returned, and the proxy
        // policy for a URI is 0.
        SystemProperties.set("noah.pmc.adblock", "0");
        new UrlFilterStandIn(8118, "a.com").register();
        assertNull(NoahAdblockCtrl.getAdblockProxy());
        assertEquals(0, NoahAdblockCtrl.getNoahProxyPolicy(URI.create("http://b.com/")));
    }
}

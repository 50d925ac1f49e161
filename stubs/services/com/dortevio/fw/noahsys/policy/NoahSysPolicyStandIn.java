/*
 * Stand-in for the device's system policy service, which belongs to another app. It holds the VIP
 * packages its caller names and a set of starting-app records, and registers itself in
 * Robolectric's ServiceManager under NoahSysPolicyIPCDelegate.SERVICE_NAME.
 */
package com.dortevio.fw.noahsys.policy;

import com.dortevio.noahsys.aidl.INoahSysPolicyIPCService;

import org.robolectric.shadows.ShadowServiceManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NoahSysPolicyStandIn extends INoahSysPolicyIPCService.Stub {
    private final List<String> mVipApps;
    private final Set<String> mStartingApps = new HashSet<>();

    public NoahSysPolicyStandIn(String... vipApps) {
        mVipApps = Arrays.asList(vipApps);
    }

    public NoahSysPolicyStandIn register() {
        ShadowServiceManager.addBinderService(NoahSysPolicyIPCDelegate.SERVICE_NAME,
                INoahSysPolicyIPCService.class, this);
        return this;
    }

    @Override
    public boolean isVipApp(String packageName) {
        return mVipApps.contains(packageName);
    }

    /** True for a recorded package; while no app is recorded, the answer is whileIsEmpty. */
    @Override
    public boolean isStartingApp(String packageName, boolean whileIsEmpty) {
        return mStartingApps.isEmpty() ? whileIsEmpty : mStartingApps.contains(packageName);
    }

    @Override
    public void addStartingApp(String packageName) {
        mStartingApps.add(packageName);
    }

    @Override
    public void removeStartingApp(String packageName) {
        mStartingApps.remove(packageName);
    }

    @Override
    public void removeAllStartingApp() {
        mStartingApps.clear();
    }
}

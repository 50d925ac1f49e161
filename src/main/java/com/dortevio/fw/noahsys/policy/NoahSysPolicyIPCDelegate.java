package com.dortevio.fw.noahsys.policy;

import android.os.ServiceManager;

import com.dortevio.noahsys.aidl.INoahSysPolicyIPCService;

/**
 * 获取系统策略服务（com.dortevio.noahsyspolicy）的binder接口
 */
public class NoahSysPolicyIPCDelegate {
    /**
     * Name under which the system policy service is registered in ServiceManager.
     */
    public static final String SERVICE_NAME = "noahsyspolicy";

    /**
     * Returns null when the service is not registered.
     */
    public static INoahSysPolicyIPCService getNoahSysPolicyIPCService() {
        // asInterface gives null for a null binder, so an unregistered service comes back as null
        // rather than throwing.
        return INoahSysPolicyIPCService.Stub.asInterface(ServiceManager.getService(SERVICE_NAME));
    }
}

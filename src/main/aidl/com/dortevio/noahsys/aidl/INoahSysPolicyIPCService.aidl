package com.dortevio.noahsys.aidl;

interface INoahSysPolicyIPCService {
    boolean isVipApp(String packageName);
    boolean isStartingApp(String packageName, boolean whileIsEmpty);
    void addStartingApp(String packageName);
    void removeStartingApp(String packageName);
    void removeAllStartingApp();
}

/*
 * Forwards the record of starting apps to the policy service over IPC. Every method logs first,
 * then returns early if the service handle is null. Every method also catches RemoteException, so
 * callers never see IPC failures. In either failure case the query answers true, and add and
 * remove calls are dropped without notice.
 */
package com.dortevio.fw.noahsys.util;

import android.os.RemoteException;
import android.util.Log;

import com.dortevio.fw.noahsys.policy.NoahSysPolicyIPCDelegate;
import com.dortevio.noahsys.aidl.INoahSysPolicyIPCService;

/**
 * 用于记录被am force stop的app和用于记录已强制导向硬键盘尚未退出的app
 * 
 *
 */
public class NoahStoppedAppRecordDelegate {

    private static final String TAG = "NoahStoppedAppRecordDelegate";
    /**
     * The handle is fetched once, when the delegate is constructed. If the service was not
     * available at that moment, this instance keeps a null handle and every later call takes the
     * early-return path.
     */
    INoahSysPolicyIPCService mNoahSysPolicyIPCService = NoahSysPolicyIPCDelegate
            .getNoahSysPolicyIPCService();

    /**
     *
     * @param packageName 包名
     * @param whileIsEmpty 传给服务端的isEmpty标志
     * @return 是否正在启动；服务不可用或调用失败时为true
     */
    public boolean isStartingApp(String packageName,  boolean whileIsEmpty) {
        Log.i(TAG, "isStartingApp:" + packageName);
        if (null == mNoahSysPolicyIPCService) {
            Log.e(TAG, "mNoahSysPolicyIPCService is null");
            return true;
        }
        // The result starts as true, so true is returned unless the service itself answers false.
        boolean ret = true;
        try {
            ret = mNoahSysPolicyIPCService.isStartingApp(packageName, whileIsEmpty);
        } catch (RemoteException e) {
            e.printStackTrace();
            return true;
        }
        return ret;
    }

    public void addStartingApp(String packageName) {
        Log.i(TAG, "addStartingApp:" + packageName);
        if (null == mNoahSysPolicyIPCService) {
            Log.e(TAG, "mNoahSysPolicyIPCService is null");
            return;
        }
        // Null or empty package names are skipped before any IPC call is made. Unlike here,
        // isStartingApp forwards the package name without this check.
        if (null == packageName || packageName.isEmpty()) {
            return;
        }

        try {
            mNoahSysPolicyIPCService.addStartingApp(packageName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void removeStartingApp(String packageName) {
        Log.i(TAG, "removeStartingApp:" + packageName);
        if (null == mNoahSysPolicyIPCService) {
            Log.e(TAG, "mNoahSysPolicyIPCService is null");
            return;
        }
        if (null == packageName || packageName.isEmpty()) {
            return;
        }
        try {
            mNoahSysPolicyIPCService.removeStartingApp(packageName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * This clears every record in one call and needs no package name.
     */
    public void removeAllStartingApp() {
        Log.i(TAG, "removeAllStartingApp");
        if (null == mNoahSysPolicyIPCService) {
            Log.e(TAG, "mNoahSysPolicyIPCService is null");
            return;
        }
        try {
            mNoahSysPolicyIPCService.removeAllStartingApp();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}

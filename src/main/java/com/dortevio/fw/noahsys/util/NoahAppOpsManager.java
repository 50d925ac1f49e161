/*
 * Decides whether a package may receive boot-completed, receive broadcasts, start a service or
 * restart a service, and answers MODE_ALLOWED or MODE_IGNORED. Null or empty package names and
 * self or VIP packages are allowed. Boot-completed is refused to every other package, while the
 * other three operations fall back to NoahStoppedAppRecordDelegate.isStartingApp. VIP status comes
 * first from fixed names and prefixes, then from the policy IPC service, which is obtained when
 * the instance is created. Static helpers also report the top task's package and whether a package
 * or action may use wakeup alarms.
 */
package com.dortevio.fw.noahsys.util;

import android.app.ActivityManager;
import android.content.Context;

import com.dortevio.fw.noahsys.policy.NoahSysPolicyIPCDelegate;
import com.dortevio.noahsys.aidl.INoahSysPolicyIPCService;

import java.util.List;

public class NoahAppOpsManager {
	private static final String TAG = "NoahAppOpsManager";
	public static final int NOAH_OP_NONE = -1;
    public static final int NOAH_OP_RECEIVE_BOOT_COMPLETED = 0;
    public static final int NOAH_OP_RECEIVE_BROADCAST = 1;
    public static final int NOAH_OP_START_SERVICE = 2;
    public static final int NOAH_OP_RESTART_SERVICE = 3;
    
	public static final int MODE_ALLOWED = 0;
    public static final int MODE_IGNORED = 1;

    Context mContext = null;
    NoahStoppedAppRecordDelegate mNoahStoppedAppRecordDelegate = new NoahStoppedAppRecordDelegate();
	
	/**
	 * Fetched when the instance is constructed and never reassigned here. Calls on it go through
	 * the catch-all handler in isNoahSelfOrVipApp.
	 */
	INoahSysPolicyIPCService mNoahSysPolicyIPCService = NoahSysPolicyIPCDelegate.getNoahSysPolicyIPCService();
	
	public void setContext(Context context){
	    mContext = context;
	}

	/**
	 * Unknown operation numbers, including NOAH_OP_NONE (-1), fall through to MODE_ALLOWED, so
	 * only the four listed operations can ever be ignored.
	 */
	public int noahCheckOp(int opNum, int uid, String pkgName) {
		if(opNum == NOAH_OP_RECEIVE_BOOT_COMPLETED) {
			if(checkReceiveBootCompleted(pkgName)) {
				return MODE_ALLOWED;
			} else {
				return MODE_IGNORED;
			}
		} else if(opNum == NOAH_OP_RECEIVE_BROADCAST) {
			if(checkReceiveBroadcast(pkgName)) {
				return MODE_ALLOWED;
			} else {
				return MODE_IGNORED;
			}
		} else if (opNum == NOAH_OP_START_SERVICE) {
			if(checkStartService(pkgName)) {
				return MODE_ALLOWED;
			} else {
				return MODE_IGNORED;
			}
		} else if (opNum == NOAH_OP_RESTART_SERVICE) {
			if(checkRestartService(pkgName)) {
				return MODE_ALLOWED;
			} else {
				return MODE_IGNORED;
			}
		}
		
		return MODE_ALLOWED;
	}
	
	/**
	 * Unlike the three checks below, this one has no fallback to the stopped-app record, so a
	 * valid non-VIP package such as com.example.app is always ignored.
	 */
	private boolean checkReceiveBootCompleted(String pkgName) {
		if(isInvalidPackageName(pkgName)) {
			return true;
		}
		
		if(isNoahSelfOrVipApp(pkgName)) {
			return true;
		}
		
		return false;
	}
	
	private boolean checkReceiveBroadcast(String pkgName){
		if(isInvalidPackageName(pkgName)) {
			return true;
		}
		
		if(isNoahSelfOrVipApp(pkgName)) {
			return true;
		}
		
		return mNoahStoppedAppRecordDelegate.isStartingApp(pkgName, true);
	}
	
	private boolean checkStartService(String pkgName) {
		if(isInvalidPackageName(pkgName)) {
			return true;
		}
		
		if(isNoahSelfOrVipApp(pkgName)) {
			return true;
		}
		
		return mNoahStoppedAppRecordDelegate.isStartingApp(pkgName, true);
	}
	
	private boolean checkRestartService(String pkgName) {
		if(isInvalidPackageName(pkgName)) {
			return true;
		}
		
		if(isNoahSelfOrVipApp(pkgName)) {
			return true;
		}
		
		return mNoahStoppedAppRecordDelegate.isStartingApp(pkgName, true);
	}
	
	public static boolean isInvalidPackageName(String pkgName) {
		if(pkgName == null || pkgName.isEmpty()) {
			return true;
		}
		
		return false;
	}
	
    /**
     * Matches are case-sensitive. Any name containing lowercase noah is VIP, e.g.
     * com.example.noahreader, while com.example.NoahReader goes on to the service call. Any
     * exception from that call, including one from a null service reference, is logged and the
     * package counts as not VIP.
     */
    public boolean isNoahSelfOrVipApp(String pkgName) {
		if(isInvalidPackageName(pkgName)) {
			return false;
		}
		
		if(pkgName.equals("android") 
			|| pkgName.equals("system")
			|| pkgName.startsWith("android.")
			|| pkgName.startsWith("com.android.")
			|| pkgName.startsWith("com.google.")
			|| pkgName.contains("noah")){
			return true;
		}
		
		if (pkgName.equals("com.sohu.inputmethod.sogou")) {
			return true;
		} 
		
		try {
			if(mNoahSysPolicyIPCService.isVipApp(pkgName)) {
				return true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return false;
    }
    
	/**
	 * Asks for only one running task. An empty list, a null result or a task without a top
	 * activity raises an exception inside the try, which yields null.
	 */
	public static String getTopActivityPackageName(Context context) {
		ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
		
		try {
			return runningTasks.get(0).topActivity.getPackageName();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		return null;
	}

    /**
     * 唤醒报警判断包名
     */
    public static boolean isSupportWakeupAlarm(String packageName, String action) {
        // Any package whose name contains clock passes, e.g. com.example.alarmclock. Otherwise a
        // fixed list of exact names is checked, and only after that the action, which passes if it
        // contains one of two WifiManager action strings. A null package is treated as empty so
        // the indexOf calls cannot fail.
        boolean flag = false;
 		 
        if (packageName == null) {
            packageName = "";
        }
        if((packageName.indexOf("clock") != -1)){
              flag = true;
        }else if(packageName.equals("com.android.keyguard")){
              flag = true;
        }else if(packageName.equals("com.android.systemui")){
              flag = true;
        }else if(packageName.equals("com.android.calendar")){
              flag = true;
        }else if(packageName.equals("com.android.providers.calendar")){
              flag = true;
        }else if(packageName.equals("com.cghs.stresstest")){
              flag = true;
        }else if(packageName.equals("com.dortevio.ampmlistening")){
              flag = true;
        }else if(packageName.equals("com.dortevio.pmc")){
              flag = true;
        }else if(packageName.equals("com.dortevio.noahsyspolicy")){
              flag = true;
        }else if(packageName.equals("com.dortevio.androidsystemtest")){
              flag = true;
        }else if(packageName.equals("com.dortevio.astest")){
              flag = true;
        }else if(packageName.equals("com.dortevio.noahreboottest")){
              flag = true;
        }else if(packageName.equals("com.dortevio.noahalarmtest")){
              flag = true;
        }else if (action != null && action.indexOf("com.android.server.WifiManager.action.DEVICE_IDLE") >= 0) {
              flag = true;
        }else if (action != null && action.indexOf("com.android.server.WifiManager.action.DELAYED_DRIVER_STOP") >= 0) {
              flag = true;
        }
        return flag;
    }
}

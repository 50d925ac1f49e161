/*
 * Holds the custom action strings this framework layer uses for intents and broadcasts, covering
 * screenshots, boot completion, parent mode, launcher animation, word lookup, platform change and
 * memory cleaning. The class has only constants, so a sender and a receiver must use the same
 * value from here for an intent to match.
 */
package com.dortevio.fw.noahsys.util;

public class NoahAction{
    /**
     * 发送广播：截屏函数添加打开/关闭“截图”快捷按钮
     */
    public static final String SCREENSHOT_SHOWBTN = "noah.action.screenshot.showbtn";
    public static final String SCREENSHOT_TAKEPIC = "noah.action.screenshot.takepic";
    
    /**
     * 开机广播
     */
    public static final String NOAH_BOOT_COMPLETED = "noah.intent.action.BOOT_COMPLETED";

    public static final String NOAH_PARENT_MODE_CHANGE = "noah.intent.action.PARENT_MODE_CHANGE";

    public static final String NOAH_LAUNCHER_SHOW_ANIM = "noah.action.launcher.showanim";
    
    public static final String NOAH_ACTION_GET_WORD_STRING = "com.dortevio.system.getword";

    public static final String NOAH_ACTION_PLATFORM_CHANGE = "com.dortevio.sys.platform_change";

    /**
     * The UI variant uses a different prefix from the no-UI variant below, so a receiver that
     * filters on one prefix will not see the other.
     */
    public static final String NOAH_ACTION_CLEAN_MEM_UI_STRING = "dortevio.intent.action.CLEAN_MEM_UI";
    /**
     * Unlike the neighbouring clean-memory actions, this one uses the com.dortevio.syspolicy
     * prefix.
     */
    public static final String NOAH_ACTION_SHOW_CLEAN_MEM_UI = "com.dortevio.syspolicy.mem_result";
    public static final String NOAH_ACTION_CLEAN_MEM_NO_UI_STRING = "noah.action.sys.CLEAN_MEM";
    /**
     * NoahAction cleanMem String 
     */
    public static final String NOAH_ACTION_CLEAN_MEM_FINISH_STRING = "noah.action.sys.CLEAN_MEM_FINISH";
    public static final String NOAH_ACTION_CLEAN_NOAH_APP_STRING = "noah.action.sys.CLEAN_NOAH_APP";
    public static final String NOAH_ACTION_CLEAN_CUSTOM_APP_STRING = "noah.action.sys.CLEAN_CUSTOM_APP";
}

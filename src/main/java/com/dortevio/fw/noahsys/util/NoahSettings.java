/*
 * Defines the string keys under which device settings are stored, along with an int default for
 * some of them. Each _DEF constant is the default for the _VALUE key declared just above it. Most
 * key strings are the constant name in lower case, but the gesture-switch keys write
 * "gestureswitch" as one word.
 */
package com.dortevio.fw.noahsys.util;

/**
 * noah的设置项常量
 * 
 */
public class NoahSettings {

	/**
	 * 截屏自动保存模式选择，0:机身，1:云盘
	 */
	public static final String SCREENSHOT_LOCATION = "screenshot_location";

	/**
	 * 截屏按钮显示选择，0:无，1:显示
	 */
	public static final String SCREENSHOT_BUTTON_SHOW = "screenshot_button_show";

	/**
	 * 灭屏类型选择，0:裸静态照片，1:带时钟静态照片，2:动画
	 */
	public static final String NOAH_LOCKSCREEN_TYPE = "noah_lockscreen_type";

	/**
	 * 2.5d效果选择 0:not show 1:show
	 */
	public static final String NOAH_AIR_WIN_SHOW = "noah_air_win_show";
	/**
	 * 自动关机设置
	 */
	public static final String NOAH_AUTO_SHUTDOWN = "noah_auto_shutdown";

	/**
	 * This key holds the auto-shutdown delay that goes with NOAH_AUTO_SHUTDOWN, and its default
	 * below is measured in seconds.
	 */
	public static final String NOAH_AUTO_SHUTDOWN_VALUE = "noah_auto_shutdown_value";
	public static final int NOAH_AUTO_SHUTDOWN_VALUE_DEF = 129600;
	// 36hour*60*60 = 129600 s
	/**
	 * desk launcher anim
	 */
	public static final String NOAH_LAUNCHER_ANIM = "noah_launcher_anim";
	/**
	 * 学段APP
	 */
	public static final String NOAH_LAUNCHER_STYLE_VALUE = "noah_launcher_style_value";
	/**
	 * The default of 0 selects the first launcher style value.
	 */
	public static final int NOAH_LAUNCHER_STYLE_VALUE_DEF = 0;
	/**
	 * GDS type
	 */
	public static final String NOAH_GDS_TYPE = "noah_gds_type";
	/**
	 * 手势开关
	 */
	public static final String NOAH_GESTURE_SWITCH_VALUE = "noah_gestureswitch_value";
	public static final int NOAH_GESTURE_SWITCH_VALUE_DEF = 0;

	/**
	 * These keys are per-school-stage variants of the gesture switch for preschool, primary and
	 * middle school. Like the general switch, each one defaults to 0.
	 */
	public static final String NOAH_GESTURE_SWITCH_PRESCHOOL_VALUE = "noah_gestureswitch_preschool_value";
	public static final int NOAH_GESTURE_SWITCH_PRESCHOOL_VALUE_DEF = 0;

	public static final String NOAH_GESTURE_SWITCH_PRIMARYSCHOOL_VALUE = "noah_gestureswitch_primaryschool_value";
	public static final int NOAH_GESTURE_SWITCH_PRIMARYSCHOOL_VALUE_DEF = 0;

	public static final String NOAH_GESTURE_SWITCH_MIDDLESCHOOL_VALUE = "noah_gestureswitch_middleschool_value";
	public static final int NOAH_GESTURE_SWITCH_MIDDLESCHOOL_VALUE_DEF = 0;

	/**
	 * 手势唤醒
	 */
	public static final String NOAH_GESTURE_WAKE_VALUE = "noah_gesture_wake_value";
	/**
	 * Both wake options default to 1, unlike the gesture switches, which default to 0.
	 */
	public static final int NOAH_GESTURE_WAKE_VALUE_DEF = 1;

	/**
	 * 按键唤醒
	 */
	public static final String NOAH_KEYSTROKE_WAKE_VALUE = "noah_keystroke_wake_value";
	public static final int NOAH_KEYSTROKE_WAKE_VALUE_DEF = 1;
	
	/**
	 * 按键自定义
	 */
	public static final String NOAH_KEYSTROKE_CUSTOM_WAKE_VALUE = "noah_keystroke_custom_wake_value";
	/**
	 * The custom key wake defaults to 0, while the other two wake keys default to 1.
	 */
	public static final int NOAH_KEYSTROKE_CUSTOM_WAKE_VALUE_DEF = 0;

}

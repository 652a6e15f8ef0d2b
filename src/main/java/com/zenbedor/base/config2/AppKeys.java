/*
 * Defines the string key names for stored settings, counters and floating-view state, plus a long
 * timeout of 30 seconds and a log tag. The class holds constants only and has no behaviour.
 */
package com.zenbedor.base.config2;

public class AppKeys {
	
	public static final String DOWN_COUNT = "down_count";
	public static final String RECOMMEND_CAT_LAST_ID = "recommend_cat_last_id";
	public static final String HOT_CAT_LAST_ID = "hot_cat_last_id";
	public static final String NEWEST_CAT_LAST_ID = "newest_cat_last_id";
	public static final String SHOW_GUIDE = "show_guide";
	/**
	 * Stored data is keyed by the value string exactly as written, which is spelled differently
	 * from the constant name. Changing the value would stop it matching entries saved under the
	 * current string.
	 */
	public static final String FLOAT_SHOW_TITLE_TIP = "float_show_tilte_tip";
	public static final String SHOW_CLICK_PREVIEW_TIP = "show_click_preview_tip";
	public static final String SHARE_TOTAL_NUM = "share_total_num";
	/**
	 * This is the only long constant in the class; every other field is a String.
	 */
	public static final long TIMEOUT_SECONDS = 30L;
	public static final String LOG_TAG = "Log";
	
	public static final String APP_CONFIG_PREF_NAME = "appconfig";
	public static final String LOG_DEBUG_KEY = "LOG_DBG";
	/**
	 * Unlike the neighbouring keys, this value is upper-case, so a lookup by a lower-case spelling
	 * would not match it.
	 */
	public static final String ERROR_LOG_COUNT = "ERROR_LOG_COUNT";
	public static final String ERROR_LOG_NUM = "error_log_num";
	public static final String ERROR_LOG_LAST_TIME = "error_log_last_time";
	
	public static final String FIRST_INSTALL_VERSION = "first_inst_ver";
	public static final String LATEST_INSTALL_VERSION = "latest_inst_ver";
	public static final String DEVICE_ID = "device_id";
	public static final String APP_UID = "appuid";
	public static final String APP_UID_LAST_GET = "appuid_lastget";
	public static final String USER_ID = "user_id";
	public static final String HORZ_READ_DOUDOU = "horz_read_doudou";
	public static final String VERT_READ_NEW_TIP = "vert_read_new_tip";
	public static final String APP_START_TIMES = "app_start_times";
	public static final String APP_CLICK_AD_TIMES = "app_click_ad_times";
	public static final String HAS_SHORTCUT = "has_shortcut";
	public static final String APP_SHARE_TIMES = "app_share_times";
	public static final String APP_CLAIM_STORE_STAR_TIMES = "app_claim_store_star_times";
	public static final String APP_USER_CLAIMED = "app_user_claimed";
	public static final String JSON_DOMAIN = "jsondomain";
	
	/**
	 * These keys share the float_ prefix in their values and are grouped for the floating view's
	 * position, page, notice and type.
	 */
	public static final String FLOAT_VIEW_X = "float_view_x";
	public static final String FLOAT_VIEW_Y = "float_view_y";
	public static final String FLOAT_VIEW_SHOW_PAGE = "float_view_show_page";
	public static final String FLOAT_NOTICE_SHOWED = "float_notice_showed";
	public static final String FLOAT_TYPE = "float_type";

}

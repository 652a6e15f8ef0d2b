/*
 * Holds the server address constants used by the client. Only categoryUrl can change: setChannel
 * may point it at a host read from preferences for certain distribution channels.
 */
package com.zenbedor.base.config;

import com.zenbedor.base.config2.PrefsStore;

/**
 * 服务器地址
 */
public class ServerUrls {

	public static final String JSON_HOST = "http://json.stickerhost.example";
	public static final String LITE_JSON_HOST = "http://litejson.stickerhost.example";

	public static final String SEARCH_URL = "http://search.stickerhost.example/search?key=";// 搜索

	public static final String HOT_KEY_URL = "http://search.stickerhost.example/hotkey";// HOT词

	public static final String RANDOM_PIC_URL = "http://mobile.stickerhost.example/randpic?";// 随机图片

	/**
	 * Starts on the main JSON host; code that reads it before setChannel runs sees this default.
	 */
	public static String categoryUrl = JSON_HOST + "/category/v2/";// 分类地址

	// 客户端IP
	public static final String CLIENT_IP_URL = "http://ip.stickerhost.example/clientip";

	// 用户ID
	public static final String USER_ID_URL = "http://user.stickerhost.example/getid";
	
	
	public static void setChannel(String channel){
		String[] channels = new String[]{"qq", "hiapk"};
		
		boolean matched = false;
		for (String u : channels) {
			if(u.equals(channel)){
				matched = true;
				break;
			}
		}
		
		// For the two listed channels, the host comes from the jsondomain entry of the appconfig
		// preferences, falling back to the lite JSON host; any other channel, null included,
		// leaves categoryUrl unchanged.
		if(matched){// 指定渠道使用配置中的域名
			String host = PrefsStore.getString("appconfig", "jsondomain", LITE_JSON_HOST);
			categoryUrl = host + "/category/v2/";
		}
	}
	
}

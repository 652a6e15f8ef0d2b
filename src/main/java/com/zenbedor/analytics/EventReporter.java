/*
 * Turns user actions into analytics events: each report method fills a HashMap of string
 * parameters and sends it to Umeng's MobclickAgent, using the MainActivity singleton as the
 * context whatever screen the action came from. Some methods also write a local log line through
 * Logger.logEvent, using buildParams to flatten the map into "key:value|key:value". reportShare
 * also bumps the shared ShareCounter, so the persisted share total and its level go out with each
 * share event.
 */
package com.zenbedor.analytics;

import android.text.TextUtils;

import com.zenbedor.base.config.CategoryInfo;
import com.zenbedor.base.config.EmojiInfo;
import com.zenbedor.base.file.Checks;
import com.zenbedor.base.log.EventType.EventKey;
import com.zenbedor.base.log.Logger;
import com.zenbedor.laughgif.MainActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EventReporter {

	// buildParams:  把所有的参数(<key, value>) 组成字串, key, value都不可以为空.
	public static String buildParams(Map<String, String> params)
	{
		StringBuilder sb = new StringBuilder();
		
		// Entries are joined in the map's iteration order, so with a HashMap the key order is not
		// fixed: {url:a, name:b} may give "url:a|name:b" or "name:b|url:a".
		Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
		while(it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
				// The separator is added only once the builder already holds text, so the result
				// never starts or ends with '|'.
				if (!TextUtils.isEmpty(sb))
					sb.append("|");
				sb.append(entry.getKey());
				sb.append(":");
				sb.append(entry.getValue());
			} else {
				// An entry with an empty or null key or value is not written;
				// Checks.assertTrue(false) is called instead, and if that returns, the loop goes
				// on with the next entry.
				Checks.assertTrue(false);
			}
		}
		// An empty map yields an empty string.
		return sb.toString();
	}

	/**
	 * 表情分享统计
	 */
	public static void reportShare(EmojiInfo currentEmoji, String page, String catName) {
		Map<String, String> eventParams = new HashMap<String, String>();
		// A null or empty url or title is replaced by "" rather than left null.
		eventParams.put("url", TextUtils.isEmpty(currentEmoji.url) ? "" : currentEmoji.url);
		eventParams.put("name", TextUtils.isEmpty(currentEmoji.title) ? "" : currentEmoji.title);
		// The local log is written before source and the counters are added, so the log line
		// carries only url and name, while the Umeng event below gets all five keys.
		Logger.logEvent(EventKey.EMOJI_SHARE.toString(), buildParams(eventParams), 0);

		eventParams.put("source", TextUtils.isEmpty(page) ? "" : page);
		// recordShare increments and persists the total first, so the count and level sent next
		// already include this share.
		ShareCounter.getInstance().recordShare();
		eventParams.put("shareTotalNum", "" + ShareCounter.getInstance().getShareCount());
		eventParams.put("shareTotalNumLevel", "" + ShareCounter.getInstance().getShareLevel());
		com.umeng.analytics.MobclickAgent.onEvent(MainActivity.getInstance(), "share", eventParams);
	}

	// 表情分享统计
	public static void reportNonFloatShare(EmojiInfo currentEmoji, String page,
			String catName) {
		Map<String, String> eventParams = new HashMap<String, String>();
		eventParams.put("url", TextUtils.isEmpty(currentEmoji.url) ? "" : currentEmoji.url);
		eventParams.put("name", TextUtils.isEmpty(currentEmoji.title) ? "" : currentEmoji.title);
		// This is the same local log as reportShare, but this variant sends "nonfloatshare" and
		// leaves ShareCounter untouched.
		Logger.logEvent(EventKey.EMOJI_SHARE.toString(), buildParams(eventParams), 0);

		eventParams.put("source", TextUtils.isEmpty(page) ? "" : page);
		com.umeng.analytics.MobclickAgent.onEvent(MainActivity.getInstance(), "nonfloatshare", eventParams);
	}

	// 随机表情统计
	public static void reportRandClick() {
		com.umeng.analytics.MobclickAgent.onEvent(MainActivity.getInstance(), "randBtnClicked");
	}

	// 表情收藏统计
	public static void reportStore(EmojiInfo currentEmoji, String source) {
		// A null emoji or source drops the event silently; an empty source passes this check and
		// is sent as "".
		if (currentEmoji == null || source == null)
			return;

		Map<String, String> eventParams = new HashMap<String, String>();
		eventParams.put("url", TextUtils.isEmpty(currentEmoji.url) ? "" : currentEmoji.url);
		eventParams.put("name", TextUtils.isEmpty(currentEmoji.title) ? "" : currentEmoji.title);
		eventParams.put("source", TextUtils.isEmpty(source) ? "" : source);
		com.umeng.analytics.MobclickAgent.onEvent(MainActivity.getInstance(), "store", eventParams);

		// The log is written after the Umeng call from the same map, so here the local line
		// includes source as well as url and name.
		Logger.logEvent(EventKey.EMOJI_STORE.toString(), buildParams(eventParams), 0);
	}

	// 搜索统计
	public static void reportSearch(String key, String source) {
		// Key and source are sent exactly as given; empty strings are not filtered.
		if (key == null || source == null)
			return;

		Map<String, String> eventParams = new HashMap<String, String>();
		eventParams.put("key", key);
		eventParams.put("source", source);
		com.umeng.analytics.MobclickAgent.onEvent(MainActivity.getInstance(), "search", eventParams);
	}

	// 跳转应用市场统计, from: 跳转来源
	public static void reportMarketRec(String from) {
		if (from == null)
			return;

		Map<String, String> eventParams = new HashMap<String, String>();
		eventParams.put("goMarket", from);
		com.umeng.analytics.MobclickAgent.onEvent(MainActivity.getInstance(), "marketRec", eventParams);
	}

	// 表情选择统计
	public static void reportEmojiSelect(EmojiInfo currentEmoji, String source) {
		if (currentEmoji == null || source == null)
			return;

		Map<String, String> eventParams = new HashMap<String, String>();
		eventParams.put("url", TextUtils.isEmpty(currentEmoji.url) ? "" : currentEmoji.url);
		eventParams.put("name", TextUtils.isEmpty(currentEmoji.title) ? "" : currentEmoji.title);
		eventParams.put("source", TextUtils.isEmpty(source) ? "" : source);
		com.umeng.analytics.MobclickAgent.onEvent(MainActivity.getInstance(), "emojiSelect", eventParams);
	}

	// 分享用手机图片
	public static void reportLocalImgShare(String from, boolean isGif) {
		if (from == null)
			return;

		Map<String, String> eventParams = new HashMap<String, String>();
		// The boolean is sent as "1" or "0".
		eventParams.put("gif", isGif ? "1" : "0");
		eventParams.put("platform", from);
		com.umeng.analytics.MobclickAgent.onEvent(MainActivity.getInstance(), "LocalImgShare", eventParams);
	}

	public static void reportCategoryShare(String from, CategoryInfo c) {
		if (c == null || from == null)
			return;

		Map<String, String> eventParams = new HashMap<String, String>();
		eventParams.put("catID", String.valueOf(c.id));
		eventParams.put("catName", c.name);
		eventParams.put("platform", from);
		com.umeng.analytics.MobclickAgent.onEvent(MainActivity.getInstance(), "ShareCategory", eventParams);

		// The local log line carries catID, catName and platform, in HashMap order.
		Logger.logEvent(EventKey.CATEGORY_SHARE.toString(), buildParams(eventParams), 0);
	}

	public static void reportMineRec(String from) {
		// Both null and empty values skip the event.
		if (TextUtils.isEmpty(from))
			return;

		Map<String, String> eventParams = new HashMap<String, String>();
		eventParams.put("source", TextUtils.isEmpty(from) ? "" : from);
		com.umeng.analytics.MobclickAgent.onEvent(MainActivity.getInstance(), "MineRec", eventParams);
	}

	public static void reportRecDouDou(String platform) {
		if (TextUtils.isEmpty(platform))
			return;

		Map<String, String> eventParams = new HashMap<String, String>();
		eventParams.put("platform", TextUtils.isEmpty(platform) ? "" : platform);
		com.umeng.analytics.MobclickAgent.onEvent(MainActivity.getInstance(), "recDouDou", eventParams);
	}

	public static void reportAddText(String text) {
		if (TextUtils.isEmpty(text))
			return;

		Map<String, String> eventParams = new HashMap<String, String>();
		eventParams.put("textAdded", text);
		com.umeng.analytics.MobclickAgent.onEvent(MainActivity.getInstance(), "addText", eventParams);
	}

	public static void reportAddTextClick(boolean isGif) {

		Map<String, String> eventParams = new HashMap<String, String>();
		eventParams.put("gif", isGif ? "1" : "0");
		com.umeng.analytics.MobclickAgent.onEvent(MainActivity.getInstance(), "addTextBtnClick", eventParams);
	}

	public static void reportCat1Click(String catName) {
		if (TextUtils.isEmpty(catName))
			return;

		Map<String, String> eventParams = new HashMap<String, String>();
		eventParams.put("catName", catName);
		com.umeng.analytics.MobclickAgent.onEvent(MainActivity.getInstance(), "Cat1Click", eventParams);
	}

	public static void reportCatShareClick(CategoryInfo c) {
		if (c == null)
			return;

		Map<String, String> eventParams = new HashMap<String, String>();
		// Category button events use the keys "Name" and "ID", not the "catName"/"catID" used by
		// reportCategoryShare.
		eventParams.put("Name", c.name);
		eventParams.put("ID", String.valueOf(c.id));
		com.umeng.analytics.MobclickAgent.onEvent(MainActivity.getInstance(), "CatShareBtnClick", eventParams);
	}

	public static void reportCatDownloadClick(CategoryInfo c) {
		if (c == null)
			return;

		Map<String, String> eventParams = new HashMap<String, String>();
		eventParams.put("Name", c.name);
		eventParams.put("ID", String.valueOf(c.id));
		com.umeng.analytics.MobclickAgent.onEvent(MainActivity.getInstance(), "CatDownloadBtnClick", eventParams);

		// Single and download-all clicks log the same CATEGORY_DOWNLOAD key locally; only the
		// Umeng event name tells them apart.
		Logger.logEvent(EventKey.CATEGORY_DOWNLOAD.toString(), buildParams(eventParams), 0);
	}

	public static void reportCatDownloadAllClick(CategoryInfo c) {
		if (c == null)
			return;

		Map<String, String> eventParams = new HashMap<String, String>();
		eventParams.put("Name", c.name);
		eventParams.put("ID", String.valueOf(c.id));
		com.umeng.analytics.MobclickAgent.onEvent(MainActivity.getInstance(), "CatDownloadAllBtnClick", eventParams);

		Logger.logEvent(EventKey.CATEGORY_DOWNLOAD.toString(), buildParams(eventParams), 0);
	}

	public static void reportYanTextClick(boolean viaCat, String text) {
		if (TextUtils.isEmpty(text))
			return;

		Map<String, String> eventParams = new HashMap<String, String>();
		eventParams.put("Text", text);
		// viaCat only chooses between two Umeng event names; the parameters are the same.
		com.umeng.analytics.MobclickAgent.onEvent(MainActivity.getInstance(), viaCat ? "YanTextCatClick" : "YanTextClick", eventParams);
	}
}

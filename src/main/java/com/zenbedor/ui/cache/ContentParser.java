/*
 * Turns server JSON into lists of CategoryInfo and EmojiInfo. Each public parser reads a top-level
 * string map and takes its "list" value as a JSON array string. Each element of that array is
 * decoded as a string map and copied into a new object by a shared field filler, and elements that
 * fail to decode as maps are dropped. The page-aware parsers also read "totalpage" and prefix
 * paths with "urlpref". If the body does not decode, the result keeps its default fields.
 */
package com.zenbedor.ui.cache;

import android.text.TextUtils;

import com.zenbedor.base.config.CategoryInfo;
import com.zenbedor.base.config.EmojiInfo;
import com.zenbedor.base.config2.PrefsStore;
import com.zenbedor.base.file.FileUtils;
import com.zenbedor.base.file.JsonUtil;
import com.zenbedor.base.file.TextParser;
import com.zenbedor.ui.cache.data.ItemResult;
import com.zenbedor.ui.cache.data.JsonResult;
import com.zenbedor.ui.cache.data.TagResult;

import java.util.ArrayList;
import java.util.Map;

public class ContentParser {

	public static JsonResult parseCategory(String json) {
		JsonResult result = new JsonResult();
		Map<String, String> body = JsonUtil.parseStringMap(json);
		if (body != null) {
			String entriesJson = body.get("list");
			if (entriesJson != null) {
				result.items = parseItemList(entriesJson);
			}
		}
		return result;
	}

	/**
	 * Always returns a list, empty when the string is not an array.
	 */
	private static ArrayList<CategoryInfo> parseItemList(String json) {
		ArrayList<String> items = JsonUtil.parseStringList(json);
		ArrayList<CategoryInfo> parsed = new ArrayList<CategoryInfo>();
		if (items == null) {
			return parsed;
		}
		for (int i = 0; i < items.size(); i++) {
			String item = items.get(i);
			Map<String, String> fields = JsonUtil.parseStringMap(item);
			if (fields != null) {
				CategoryInfo category = new CategoryInfo();
				parseItemFields(fields, category);
				parsed.add(category);
			}
		}
		return parsed;
	}

	/**
	 * Returns null for undecodable JSON and also for an entry with no non-empty "i", so callers
	 * must check for null.
	 */
	public static CategoryInfo parseItem(String json) {
		CategoryInfo category = new CategoryInfo();
		Map<String, String> each = JsonUtil.parseStringMap(json);
		if (each == null) {
			return null;
		}
		parseItemFields(each, category);
		return !TextUtils.isEmpty(category.name) ? category : null;
	}

	public static TagResult parseConfig(String json) {
		TagResult result = new TagResult();
		Map<String, String> config = JsonUtil.parseStringMap(json);
		if (config != null) {
			// A "totalpage" of "5" gives 5, and 1 is passed as the fallback value.
			result.pageInfo = TextParser.parseInt(config.get("totalpage"), 1);
			String baseUrl = config.get("urlpref");
			String listJson = config.get("list");
			if (listJson != null) {
				result.items = parseItemsWithPrefix(listJson, baseUrl);
			}
			// Only a missing or empty "uselitedomain" writes the fixed domain under
			// appconfig/jsondomain. Any non-empty value leaves the stored preference as it was.
			if (TextUtils.isEmpty(config.get("uselitedomain"))) {
				PrefsStore.setString("appconfig", "jsondomain", "http://json.emoticon-host.example", false);
			}
		}
		return result;
	}

	/**
	 * Same as parseItemList, but each thumbPath gets the prefix prepended after the fields are
	 * filled.
	 */
	private static ArrayList<CategoryInfo> parseItemsWithPrefix(String json, String prefix) {
		ArrayList<String> items = JsonUtil.parseStringList(json);
		ArrayList<CategoryInfo> parsed = new ArrayList<CategoryInfo>();
		if (items == null) {
			return parsed;
		}
		for (int i = 0; i < items.size(); i++) {
			String item = items.get(i);
			Map<String, String> fields = JsonUtil.parseStringMap(item);
			if (fields != null) {
				CategoryInfo category = new CategoryInfo();
				parseItemFields(fields, category);
				category.thumbPath = prefix + category.thumbPath;
				parsed.add(category);
			}
		}
		return parsed;
	}

	/**
	 * Copies short keys into fields: i name, n size, c count, w width, h height, t url, l
	 * thumbPath, s id. Absent keys leave the field at the value CategoryInfo starts with. The "t"
	 * key here is the url, while parseComponentFields reads "t" as a title.
	 */
	private static void parseItemFields(Map<String, String> fields, CategoryInfo category) {
		String value = fields.get("i");
		if (value != null) {
			category.name = value;
		}
		value = fields.get("n");
		if (value != null) {
			category.size = TextParser.parseInt(value, 0);
		}
		value = fields.get("c");
		if (value != null) {
			category.count = TextParser.parseInt(value, 0);
		}
		value = fields.get("w");
		if (value != null) {
			category.width = TextParser.parseInt(value, 0);
		}
		value = fields.get("h");
		if (value != null) {
			category.height = TextParser.parseInt(value, 0);
		}
		value = fields.get("t");
		if (value != null) {
			category.url = value;
		}
		value = fields.get("l");
		if (value != null) {
			category.thumbPath = value;
		}
		value = fields.get("s");
		if (value != null) {
			category.id = TextParser.parseInt(value, 0);
		}
	}

	public static ItemResult parseTemplates(String json) {
		ItemResult result = new ItemResult();
		Map<String, String> payload = JsonUtil.parseStringMap(json);
		if (payload != null) {
			result.pageInfo = TextParser.parseInt(payload.get("totalpage"), 1);
			String baseUrl = payload.get("urlpref");
			String itemsJson = payload.get("list");
			if (itemsJson != null) {
				result.items = parseComponents(baseUrl, itemsJson);
			}
		}
		return result;
	}

	/**
	 * The argument order here is baseUrl then json, unlike parseItemsWithPrefix.
	 */
	private static ArrayList<EmojiInfo> parseComponents(String baseUrl, String json) {
		ArrayList<String> items = JsonUtil.parseStringList(json);
		ArrayList<EmojiInfo> parsed = new ArrayList<EmojiInfo>();
		if (items == null) {
			return parsed;
		}

		for (int i = 0; i < items.size(); ++i) {
			String item = items.get(i);
			Map<String, String> fields = JsonUtil.parseStringMap(item);
			if (fields != null) {
				EmojiInfo component = new EmojiInfo();
				parseComponentFields(fields, component, baseUrl);
				parsed.add(component);
			}
		}

		return parsed;
	}

	/**
	 * With baseUrl "img/" and fields u "a.gif", m "", the url and thumbUrl both become
	 * "img/a.gif". "l" is read only when "u" is absent.
	 */
	private static void parseComponentFields(Map<String, String> fields, EmojiInfo component, String baseUrl) {
		String value = fields.get("i");
		if (value != null) {
			component.id = value;
		}
		value = fields.get("u");
		if (value != null) {
			component.url = baseUrl + value;
		} else {
			value = fields.get("l");
			if (value != null) {
				component.url = baseUrl + value;
			}
		}
		value = fields.get("m");
		if (value != null && value.length() > 0) {
			component.thumbUrl = baseUrl + value;
		} else {
			// An empty "m" counts as missing, so the thumbnail reuses the full url.
			component.thumbUrl = component.url;
		}
		value = fields.get("t");
		if (value != null) {
			component.title = value;
		}
		value = fields.get("h");
		if (value != null) {
			component.height = TextParser.parseInt(value, 0);
		}
		value = fields.get("w");
		if (value != null) {
			component.width = TextParser.parseInt(value, 0);
		}
		value = fields.get("st");
		if (value != null) {
			component.state = TextParser.parseInt(value, 0);
		}
		// Unlike the other keys, "p" is parsed even when absent, so popularity is always
		// overwritten.
		component.popularity = TextParser.parseInt(fields.get("p"), 0);
		// This must follow the url assignment, because the extension comes from the final prefixed
		// url.
		component.setExtension(FileUtils.getExtension(component.url));
	}

}

/*
 * Builds categories of named text snippets from JSON in three levels. The top object's list1 holds
 * category objects, and each category's list2 holds tip objects with name and text.
 * parseCategories calls parseCategory for each entry, which calls parseTip for each tip. Each
 * level drops entries that come back null, so the result is never null, only possibly empty.
 */
package com.zenbedor.ui.yantext;

import android.text.TextUtils;

import com.zenbedor.base.file.JsonUtil;

import java.util.ArrayList;
import java.util.Map;

public class TextCategory {
public String name;
public ArrayList<TextTip> tips;

public TextCategory() {
	tips = new ArrayList<TextTip>();
}

public static ArrayList<TextCategory> parseCategories(String json) {
	ArrayList<TextCategory> cats = new ArrayList<TextCategory>();
	// Null or empty input gives an empty list rather than null, so adapters can take their size
	// from it directly.
	if (TextUtils.isEmpty(json))
		return cats;
	
	Map<String, String> catmap = JsonUtil.parseStringMap(json);
	if (catmap != null) {
		String ilist = catmap.get("list1");
		if (!TextUtils.isEmpty(ilist)) {
			ArrayList<String> items = JsonUtil.parseStringList(ilist);
			if (items != null) {
				for (int i = 0; i < items.size(); i++) {
					TextCategory cat = TextCategory.parseCategory(items.get(i));
					if (cat != null) {
						cats.add(cat);
					}
				}
			}
		}
	}
	
	return cats;
}

public static TextCategory parseCategory(String json) {
	TextCategory cat = new TextCategory();
	
	boolean hasTips = false;
	Map<String, String> catmap = JsonUtil.parseStringMap(json);
	if (catmap != null) {
		cat.name = catmap.get("name");
		
		// tips
		String ilist = catmap.get("list2");
		if (!TextUtils.isEmpty(ilist)) {
			ArrayList<String> items = JsonUtil.parseStringList(ilist);
			if (items != null) {
				for (int i = 0; i < items.size(); i++) {
					Map<String, String> tmap = JsonUtil.parseStringMap(items.get(i));
					if (tmap != null) {
						TextTip tip = parseTip(tmap);
						if (tip != null) {
							hasTips = true;
							cat.tips.add(tip);
						}
					}
					
				}
			}
		}
		
		
	}
	
	// A category with no valid tips is dropped by returning null, even if it has a name; one with
	// tips but no name is kept with a null name.
	return hasTips ? cat : null;
}

public static TextTip parseTip(Map<String, String> m) {
	TextTip tip = new TextTip();
	
	String val = m.get("name");
	if (val != null) tip.name = val;
	val = m.get("text");
	if (val != null) tip.text = val;
	
	// Both fields must be non-empty; for example a map holding only a name gives null.
	return TextUtils.isEmpty(tip.name) || TextUtils.isEmpty(tip.text) ? null : tip;
}
}

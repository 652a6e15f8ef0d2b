package com.zenbedor.ui.cache.data;

import com.zenbedor.base.config.CategoryInfo;

import java.util.ArrayList;

/**
 * A category list page as ContentParser.parseConfig reads it.
 */
public class TagResult {
	/** The server's totalpage; -1 when the body was not a map. */
	public int pageInfo = -1;
	/**
	 * Stays empty when the body has no "list" entry.
	 */
	public ArrayList<CategoryInfo> items = new ArrayList<CategoryInfo>();
}

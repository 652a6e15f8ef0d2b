package com.zenbedor.ui.cache.data;

import com.zenbedor.base.config.CategoryInfo;

import java.util.ArrayList;

/**
 * A bare category list as ContentParser.parseCategory reads it; it carries no page count.
 */
public class JsonResult {
	/**
	 * parseCategory never writes this field, so it always reads -1 there.
	 */
	public int pageInfo = -1;
	public ArrayList<CategoryInfo> items = new ArrayList<CategoryInfo>();
}

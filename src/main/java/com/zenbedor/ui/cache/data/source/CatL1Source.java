/*
 * Pages through the catl1 list on the category host.
 */
package com.zenbedor.ui.cache.data.source;

public class CatL1Source extends ListSource {

	@Override
	public String getUrl() {
		return categoryPage("catl1");
	}
}

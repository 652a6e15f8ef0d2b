/*
 * Pages through the recommendcatl2 list on the category host.
 */
package com.zenbedor.ui.cache.data.source;

public class RecommendCatL2Source extends ListSource {

	@Override
	public String getUrl() {
		return categoryPage("recommendcatl2");
	}
}

/*
 * Pages through the recommendbigimage list on the category host.
 */
package com.zenbedor.ui.cache.data.source;

public class RecommendBigImageSource extends ListSource {

	@Override
	public String getUrl() {
		return categoryPage("recommendbigimage");
	}
}

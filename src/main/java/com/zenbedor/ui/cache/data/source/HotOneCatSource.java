/*
 * Pages through the hotonecat list on the category host.
 */
package com.zenbedor.ui.cache.data.source;

public class HotOneCatSource extends ListSource {

	@Override
	public String getUrl() {
		return categoryPage("hotonecat");
	}
}

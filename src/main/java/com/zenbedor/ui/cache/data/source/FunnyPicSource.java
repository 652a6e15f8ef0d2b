/*
 * Pages through the funnypic list on the category host.
 */
package com.zenbedor.ui.cache.data.source;

public class FunnyPicSource extends ListSource {

	@Override
	public String getUrl() {
		return categoryPage("funnypic");
	}
}

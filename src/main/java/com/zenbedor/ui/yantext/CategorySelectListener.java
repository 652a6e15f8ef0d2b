/*
 * Callback that receives the index of the newly selected category.
 */
package com.zenbedor.ui.yantext;

public interface CategorySelectListener {
	public void onCatSelected(int position);
}

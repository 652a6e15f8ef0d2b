/*
 * Lets a caller ask a tab fragment to reload its content.
 */
package com.zenbedor.ui.emojilibrary;

public interface Refreshable {
	public void refresh();
}

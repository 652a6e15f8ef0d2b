/*
 * Turns a tap on the category grid into a jump to that category's first page. It also saves the
 * category as the one refreshPages restores next time.
 */
package com.zenbedor.ui.floatview;

import android.view.View;
import android.widget.AdapterView;

import com.zenbedor.base.config2.PrefsStore;

class FloatGridClickListener implements AdapterView.OnItemClickListener {
    final FloatFragment fragment;
    
    FloatGridClickListener(FloatFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int page, long id) {
        this.fragment.scrollToPage(page);
        PrefsStore.setInt("appconfig", "float_view_show_page", page, false);
    }
}

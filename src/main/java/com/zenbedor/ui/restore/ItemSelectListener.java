/*
 * Opens a RestoreFragment for the pack whose rid sits at the tapped row of RestoreListFragment's
 * list.
 */
package com.zenbedor.ui.restore;

import android.view.View;
import android.widget.AdapterView;

import com.zenbedor.ui.base.FragmentManagerHelper;

class ItemSelectListener implements AdapterView.OnItemClickListener {
    final RestoreListFragment fragment;

    ItemSelectListener(RestoreListFragment fragmentIn) {
        this.fragment = fragmentIn;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        String packName = (String) fragment.adapter.getItem(position);
        // getItem returns null for a position past the end of the items, so such a tap opens
        // nothing.
        if (packName != null) {
            RestoreFragment fgmt = RestoreFragment.newInstance(packName);
            FragmentManagerHelper.getInstance().showFragment(fgmt, "RestoreFragment");
        }
    }

}

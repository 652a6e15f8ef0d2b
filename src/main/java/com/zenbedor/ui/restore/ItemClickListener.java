/*
 * Click handler shared by the delete and share buttons of every RestoreAdapter row; each button's
 * tag is the row's ViewHolder, set in getView.
 */
package com.zenbedor.ui.restore;

import android.view.View;

import com.zenbedor.analytics.EmojiShare;
import com.zenbedor.analytics.SharePlatform;
import com.zenbedor.base.config.CategoryInfo;
import com.zenbedor.laughgif.MainActivity;
import com.zenbedor.laughgif.R;

class ItemClickListener implements View.OnClickListener {
    final RestoreAdapter adapter;

    ItemClickListener(RestoreAdapter adapterIn) {
        this.adapter = adapterIn;
    }

    public void onClick(View view) {
        // Delete asks for confirmation first; holder.pack is null when the row's rid had no pack
        // in the store, and then nothing happens.
        if (view.getId() == R.id.list_delete) {
            if (view.getTag() != null) {
                RestoreAdapter.ViewHolder holder = (RestoreAdapter.ViewHolder) view.getTag();
                if (holder.pack != null) {
                    this.adapter.confirmDelete(holder.pack);
                }
            }
        } else if (view.getId() == R.id.list_share) {
            RestoreAdapter.ViewHolder holder = (RestoreAdapter.ViewHolder) view.getTag();
            // Share sends the pack to all platforms with restore as the source tag, filling a
            // CategoryInfo from the pack's rid, name and url.
            if (holder.pack != null) {
                CategoryInfo info = new CategoryInfo();
                info.name = holder.pack.rid;
                info.url = holder.pack.name;
                info.path = holder.pack.url;
                EmojiShare.getInstance().shareCategory(MainActivity.getInstance(),
                        SharePlatform.SP_ALL, info, "restore");
            }
        }
    }
}

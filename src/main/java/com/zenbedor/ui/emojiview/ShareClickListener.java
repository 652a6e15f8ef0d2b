/*
 * Shares the fragment's emojiItem through EmojiShare to the SP_WEIXIN or SP_QQ platform, choosing
 * the platform from the id of the clicked button.
 */
package com.zenbedor.ui.emojiview;

import android.view.View;

import com.zenbedor.analytics.SharePlatform;
import com.zenbedor.analytics.EmojiShare;
import com.zenbedor.laughgif.R;

class ShareClickListener implements View.OnClickListener
{
    final EmojiViewFragment host;

    ShareClickListener(EmojiViewFragment host)
    {
        this.host = host;
    }

    @Override
    public void onClick(View v)
    {
        // Only the two share button ids are handled, and a click from any other view does nothing.
        // The item and activity are read from host at click time.
        switch (v.getId())
        {
        case R.id.btn_weixin:
            EmojiShare.getInstance().shareEmoji(host.getActivity(), SharePlatform.SP_WEIXIN, host.emojiItem, "");
            break;
        case R.id.btn_qq:
            EmojiShare.getInstance().shareEmoji(host.getActivity(), SharePlatform.SP_QQ, host.emojiItem, "");
            break;
        default:
            break;
        }
    }
}

/*
 * Routes RestoreFragment's buttons: return closes the page, edit toggles edit mode on the
 * waterfall, and a tap on the gif view advances the waterfall to the next item.
 */
package com.zenbedor.ui.restore;

import android.view.View;
import android.widget.TextView;

import com.zenbedor.laughgif.R;

class FragmentClickListener implements View.OnClickListener {
    final RestoreFragment fragment;

    FragmentClickListener(RestoreFragment fragmentIn) {
        this.fragment = fragmentIn;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.returnbtn) {
            fragment.closePage();
        } else if (view.getId() == R.id.editbtn) {
            // The label names the next action, so it is set from the old state before the flip:
            // editing false gives the done text, then editing becomes true and the waterfall
            // enters edit mode.
            if (fragment.editing) {
                ((TextView) view).setText("编辑");
            } else {
                ((TextView) view).setText("完成");
            }
            fragment.editing = !fragment.editing;
            fragment.waterfallView.setEditMode(fragment.editing);
        } else if (view.getId() == R.id.gif_view) {
            fragment.waterfallView.showNext();
        }
    }
}

/*
 * Handles clicks on the panel's two buttons: one closes the hosting activity and opens
 * MainActivity, the other opens the search fragment. Clicks from any other view do nothing.
 */
package com.zenbedor.ui.floatview;

import android.content.Intent;
import android.view.View;

import com.zenbedor.laughgif.MainActivity;
import com.zenbedor.laughgif.R;

class FloatButtonListener implements View.OnClickListener {
    final FloatFragment fragment;
    
    FloatButtonListener(FloatFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    public void onClick(View view) {
        if(view.getId() == R.id.morebtn) {
            this.fragment.getActivity().finish();
            Intent intent = new Intent(view.getContext(), MainActivity.class);
            // CLEAR_TOP brings an existing MainActivity forward and removes the activities above
            // it in its task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.fragment.startActivity(intent);
            return;
        }

        if(view.getId() == R.id.searchbtn) {
            this.fragment.showSearch();
        }
    }
}

package com.zenbedor.ui.setting;

import android.widget.CompoundButton;

import com.zenbedor.base.cache.ConfigStore;
import com.zenbedor.floatwindow.FloatWindowHelper;
import com.zenbedor.laughgif.R;

/**
 * Writes a switched setting. TopWindowService reads both on its next poll.
 */
class SwitchChangeListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * The activity is looked up at the moment of each change, not captured at construction.
     */
    final SettingFragment fragment;

    SwitchChangeListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Switches are told apart by id. A change from any other button is ignored and writes
        // nothing.
        if (button.getId() == R.id.float_switch) {
            FloatWindowHelper.setFloatEnabled(fragment.getActivity(), checked);
        } else if (button.getId() == R.id.notification_float_switch) {
            // Same lifetime as the float setting: one year.
            ConfigStore.getInstance().save("CONFIG_CACHE", 60 * 60 * 24 * 365, 1,
                    SettingFragment.NOTIFICATION_FLOATVIEW_KEY, checked ? "true" : "false");
        }
    }
}

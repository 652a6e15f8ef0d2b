/*
 * Builds the settings screen with two switches, each preset from where its value is stored: the
 * floating button from FloatWindowHelper, and the notification entry from the CONFIG_CACHE group
 * of ConfigStore. One SwitchChangeListener serves both switches and tells them apart by view id.
 * Each switch is checked before the listener is attached, so setting the initial state does not
 * write the value back.
 */
package com.zenbedor.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.zenbedor.base.cache.ConfigStore;
import com.zenbedor.floatwindow.FloatWindowHelper;
import com.zenbedor.laughgif.R;
import com.zenbedor.ui.base.BaseFragment;

/**
 * The More tab: the floating button and the notification entry, the two settings
 * TopWindowService polls.
 */
public class SettingFragment extends BaseFragment {

    public static final String TAG = "SettingFragment";

    static final String NOTIFICATION_FLOATVIEW_KEY = "app_config_notification_floatview";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_fragment, container, false);
        CompoundButton.OnCheckedChangeListener listener = new SwitchChangeListener(this);

        CompoundButton floatSwitch = (CompoundButton) view.findViewById(R.id.float_switch);
        floatSwitch.setChecked(FloatWindowHelper.isFloatEnabled(getActivity()));
        floatSwitch.setOnCheckedChangeListener(listener);

        CompoundButton notificationSwitch = (CompoundButton) view.findViewById(R.id.notification_float_switch);
        // The value is kept as the text "true" or "false". An absent value or any other text reads
        // as off, because only an exact match with "true" checks the switch.
        notificationSwitch.setChecked(TextUtils.equals(
                ConfigStore.getInstance().getString("CONFIG_CACHE", NOTIFICATION_FLOATVIEW_KEY), "true"));
        notificationSwitch.setOnCheckedChangeListener(listener);
        return view;
    }
}

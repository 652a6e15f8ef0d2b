/*
 * Shows a one-time dialog asking the user to rate the app in the market once the launch count in
 * prefs reaches LAUNCHES_BEFORE_PROMPT. It needs a live MainActivity and reads the
 * appconfig/app_start_times counter without changing it.
 */
package com.zenbedor.analytics;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zenbedor.base.config2.PrefsStore;
import com.zenbedor.laughgif.MainActivity;
import com.zenbedor.laughgif.R;

/**
 * 启动若干次之后，询问一次用户是否去应用市场评价
 */
public final class RateAppManager {
    private static final int LAUNCHES_BEFORE_PROMPT = 5;
    private static final RateAppManager instance = new RateAppManager();

    public static RateAppManager getInstance() {
        return instance;
    }

    public void showRatePromptIfNeeded() {
        final MainActivity activity = MainActivity.getInstance();
        // Returns when no MainActivity exists, the prompt was already shown, or fewer than 5
        // launches are counted; e.g. a count of 4 returns, while 5 shows the dialog.
        if (activity == null || PrefsStore.getBoolean("appconfig", "rate_prompted", false)
                || PrefsStore.getInt("appconfig", "app_start_times", 0) < LAUNCHES_BEFORE_PROMPT) {
            return;
        }
        // The flag is saved before the dialog shows, so the prompt never repeats, even when the
        // user cancels or dismisses it.
        PrefsStore.setBoolean("appconfig", "rate_prompted", true, false);
        new AlertDialog.Builder(activity)
                .setMessage(R.string.setting_evaluate)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Opens this app's market page; on a device with no market app the
                            // exception is swallowed and nothing happens.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + activity.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            // No market app on this device.
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}

/*
 * Starts TopWindowService on every broadcast delivered to it, ignoring the intent's action and
 * extras.
 */
package com.zenbedor.laughgif;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenbedor.floatwindow.TopWindowService;

public class NotifyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Intent i = new Intent(context,TopWindowService.class);
        context.startService(i);
    }
}

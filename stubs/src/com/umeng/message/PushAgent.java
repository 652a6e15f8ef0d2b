// Stand-in for Umeng push's com.umeng.message.PushAgent (an Android .aar with a push service
// that cannot run here): enable() registers this device under a registration id it makes;
// no network.
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private String registrationId = "";

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setDebugMode(boolean debug) {
    }

    public void enable() {
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString();
        }
    }

    /** Empty until enable() has registered this device. */
    public String getRegistrationId() {
        return registrationId;
    }

    /** Records the app start for push statistics: nothing to record here. */
    public void onAppStart() {
    }
}

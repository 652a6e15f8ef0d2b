/*
 * Static helpers around the Umeng PushAgent singleton for the given context: one switches its
 * debug mode off, the other starts push.
 */
package com.zenbedor.laughgif;

import android.content.Context;

import com.umeng.message.PushAgent;

public class PushHelper {

	public static void disableDebug(Context context) {
		PushAgent pushAgent = PushAgent.getInstance(context);
		pushAgent.setDebugMode(false);
	}
	
	public static void enablePush(Context ctx) {
		// Any exception from the agent is swallowed, so a push start-up failure never reaches the
		// caller.
		try {
			PushAgent pa = PushAgent.getInstance(ctx);
			pa.enable();
			pa.getRegistrationId();
			pa.onAppStart();
		} catch (Exception e) {
		}
	}
}

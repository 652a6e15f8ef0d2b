// Stand-in for the Umeng social SDK's WeChat handler under its shrunk name
// com.umeng.socialize.weixin.a.a_2: starts the async fetch in e (first-commit code) and takes
// its result. No WeChat server here: the fetch answers an empty Bundle.
package com.umeng.socialize.weixin.a;

import android.os.Bundle;

import com.umeng.socialize.controller.listener.SocializeListeners;

public class a_2 {

    /** true when this handler serves WeChat Moments (WEIXIN_CIRCLE), false for WeChat. */
    final boolean k;
    /** Hears the result e fetches. */
    final SocializeListeners.UMAuthListener U;

    public a_2(boolean circle, SocializeListeners.UMAuthListener listener) {
        this.k = circle;
        this.U = listener;
    }

    /** Fetches, off the main thread, what payload names; U hears the result on the main thread. */
    public void fetch(String payload) {
        new e(this, payload).execute();
    }

    /** The fetch e runs on its worker thread, under the accessor name e calls. */
    static Bundle access$3200(a_2 handler, String key) {
        return new Bundle();
    }
}

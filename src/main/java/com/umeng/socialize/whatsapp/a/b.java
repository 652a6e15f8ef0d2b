/*
 * On a platform click, stores the context on the owner and the platform, then hands the owner's H,
 * the platform and the post listener to the owner's a method.
 */
package com.umeng.socialize.whatsapp.a;

import android.content.Context;

import com.umeng.socialize.bean.n;
import com.umeng.socialize.controller.listener.SocializeListeners;

class b implements SocializeListeners.OnSnsPlatformClickListener {
    final a_2 a;

    b(a_2 owninst) {
        a = owninst;
    }

    @Override
    public void a(Context activity,
                  n platform, SocializeListeners.SnsPostListener snsPostListener) {
        a.E = activity;
        // C is static, so the chosen platform is shared by every a_2 instance.
        a_2.C = platform;
        a.a(a.H, platform, snsPostListener);
    }
}

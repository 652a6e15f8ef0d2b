// Stand-in for the Umeng social SDK's WhatsApp handler under its shrunk name
// com.umeng.socialize.whatsapp.a.a_2: hands out its platform's click listener b (first-commit
// code), which stores the click and calls a(...). No WhatsApp here: the share goes nowhere.
package com.umeng.socialize.whatsapp.a;

import android.content.Context;

import com.umeng.socialize.bean.n;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class a_2 {

    /** Platform of the latest click, for every handler. */
    static n C;
    /** Context of the latest click. */
    Context E;
    /** What this handler shares. */
    Object H;

    /** The click listener this handler's share-board entry carries. */
    public SocializeListeners.OnSnsPlatformClickListener getClickListener() {
        return new b(this);
    }

    void a(Object content, n platform, SocializeListeners.SnsPostListener listener) {
    }
}

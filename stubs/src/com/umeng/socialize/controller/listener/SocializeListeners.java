// Stand-in for the Umeng social SDK's com.umeng.socialize.controller.listener.SocializeListeners:
// the listener types the WeChat and WhatsApp handlers use, their methods under the shrunk names
// called.
package com.umeng.socialize.controller.listener;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.h;
import com.umeng.socialize.bean.n;

public class SocializeListeners {

    /** Hears a click on a platform of the share board. */
    public interface OnSnsPlatformClickListener {
        void a(Context context, n platform, SnsPostListener listener);
    }

    /** Hears how a share went; the stand-ins never share, so it hears nothing. */
    public interface SnsPostListener {
    }

    /** Hears the result of an authorisation: a(result, platform) on completion. */
    public interface UMAuthListener {
        void a(Bundle result, h platform);
    }
}

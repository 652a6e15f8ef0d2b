package com.zenbedor.laughgif;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets Android's own TabHost run under Robolectric: the default shadows keep the tabs in a list,
 * add no tab buttons and show every tab's content at once.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * TabSpec gets its own empty shadow as well, so its real methods run too.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}

/*
 * Pairs a result-producing step with a result-handling step for an outer a_2 instance. b() builds
 * a key from the stored payload and asks the owner for a Bundle. a(Object) passes that Bundle to
 * the owner's U, tagged WEIXIN_CIRCLE when the owner's k is set and WEIXIN otherwise.
 */
package com.umeng.socialize.weixin.a;

import android.os.Bundle;

import com.umeng.socialize.bean.h;
import com.umeng.socialize.common.p;

class e extends p {
	final a_2 a;
    private final String b;

	e(a_2 thisref, String payload) {
        a = thisref;
		this.b = payload;
	}

	@Override
	protected void a(Object obj) {
		a((Bundle) obj);
	}

	@Override
	protected Object b() {
        return d();
	}

	protected Bundle d() {
        String key = com.umeng.socialize.weixin.b.a_2.a(b);
        return a_2.access$3200(a, key);
	}

	protected void a(Bundle bundle) {
        // The superclass handling runs before the owner is notified.
        super.a(bundle);
        a.U.a(bundle,
                a.k ? h.WEIXIN_CIRCLE
                        : h.WEIXIN);
	}
}

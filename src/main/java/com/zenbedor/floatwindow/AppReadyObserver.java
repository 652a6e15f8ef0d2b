/*
 * Handles the app-ready event for FloatActivity. It first applies the launch intent, then detaches
 * itself from the event bus and clears the activity's registration flag so onDestroy does not
 * detach it again. Finally it adds FloatFragment into main_panel and makes any touch on
 * float_panel close the activity.
 */
package com.zenbedor.floatwindow;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zenbedor.message.BusEvent;
import com.zenbedor.message.EventBus;
import com.zenbedor.listener.impl.AppEventListener;
import com.zenbedor.laughgif.R;
import com.zenbedor.ui.floatview.FloatFragment;

class AppReadyObserver extends AppEventListener {
	final FloatActivity activity;

	AppReadyObserver(FloatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.handleIntent(activity.getIntent());
		
		// 加载表情窗页面.
		EventBus.getInstance().detach(BusEvent.OBSERVER_APP, activity.appObserver);
		activity.observerRegistered = false;

		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.add(R.id.main_panel, new FloatFragment(), "float");
		ft.setTransition(0);
		ft.commit();
		
		View panel = activity.findViewById(R.id.float_panel);
		panel.setOnTouchListener(new FloatPanelTouchListener(this));
	}
}

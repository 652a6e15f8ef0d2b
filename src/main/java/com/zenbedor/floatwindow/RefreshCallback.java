package com.zenbedor.floatwindow;

import android.os.Handler;
import android.os.Message;

class RefreshCallback implements Handler.Callback {
	final TopWindowService service;
	
	RefreshCallback(TopWindowService service) {
		this.service = service;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// 200 is MSG_REFRESH in TopWindowService; the two must match.
		case 200:
			// Adds the view only if the target wants it and the user setting allows it; otherwise
			// makes sure it is removed.
			if (FloatTargetMonitor.getInstance().shouldShowFloat()) {
				if (!service.floatViewAdded) {
					boolean shouldAdd = FloatWindowHelper.isFloatEnabled(service);
			    	service.setFloatViewVisible(shouldAdd);
				}
			} else {
				if (service.floatViewAdded)
					service.setFloatViewVisible(false);
				service.floatViewAdded = false;
			}
			
			service.updateNotificationFromConfig();
			// Reschedules itself, keeping a 300 ms poll running until onDestroy clears the
			// handler.
			service.handler.sendEmptyMessageDelayed(200, 300);
			break;
		}
		return true;
	}
}

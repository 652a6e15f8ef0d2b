package com.zenbedor.floatwindow;

import android.os.Handler;
import android.os.Message;

import com.zenbedor.base.file.IntentUtils;

class RefreshCallback implements Handler.Callback {
	final TopWindowService service;
	
	RefreshCallback(TopWindowService service) {
		this.service = service;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case TopWindowService.MSG_REFRESH:
			// Shows the view only while the target wants it, the user setting allows it and the
			// overlay permission is granted; otherwise makes sure it is removed.
			if (FloatTargetMonitor.getInstance().shouldShowFloat()) {
				boolean shouldAdd = FloatWindowHelper.isFloatEnabled(service) && IntentUtils.hasOverlayPermission(service);
		    	service.setFloatViewVisible(shouldAdd);
			} else {
				if (service.floatViewAdded)
					service.setFloatViewVisible(false);
				service.floatViewAdded = false;
			}
			
			service.updateNotificationFromConfig();
			// Reschedules itself, keeping a 300 ms poll running until onDestroy clears the
			// handler.
			service.handler.sendEmptyMessageDelayed(TopWindowService.MSG_REFRESH, 300);
			break;
		}
		return true;
	}
}

/*
 * Serves every clickable view of the dialog. A view that is none of the three buttons sends no
 * message and always dismisses.
 */
package com.zenbedor.base.uilib;

import android.os.Message;
import android.view.View;

/**
 * Sends the clicked button's message, then dismisses the dialog (MSG_DISMISS_DIALOG = 1). With
 * auto-dismiss off only the close button dismisses.
 */
class ButtonClickListener implements View.OnClickListener {
	final DialogAlertController controller;

	ButtonClickListener(DialogAlertController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		Message m = null;
		if (v == controller.positiveButton && controller.positiveButtonMessage != null) {
			// Message.obtain copies the stored message, because sendToTarget hands over the
			// message it sends and the stored one must stay usable for later clicks.
			m = Message.obtain(controller.positiveButtonMessage);
		} else if (v == controller.negativeButton && controller.negativeButtonMessage != null) {
			m = Message.obtain(controller.negativeButtonMessage);
		} else if (v == controller.neutralButton && controller.neutralButtonMessage != null) {
			m = Message.obtain(controller.neutralButtonMessage);
		}
		if (m != null) {
			m.sendToTarget();
		}
		boolean isButton = v == controller.positiveButton || v == controller.negativeButton
				|| v == controller.neutralButton;
		// The dismissal is sent only after any button message, and it goes through the
		// controller's handler.
		if (controller.autoDismiss || !isButton) {
			controller.handler.obtainMessage(1, controller.dialog).sendToTarget();
		}
	}
}

/*
 * AlertDialogBuilder only gathers settings into an AlertParams. show() then creates the dialog,
 * copies the params into its DialogAlertController, sets auto-dismiss and cancelability, and shows
 * it. The controller builds its views in installContent, which onCreate calls when the dialog is
 * first shown, so the params must be applied before then.
 */
package com.zenbedor.base.uilib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.zenbedor.laughgif.R;

/**
 * The app's alert dialog on the kuwo_alert_dialog layouts; build it with AlertDialogBuilder.
 */
public class DialogKit extends Dialog {
	final DialogAlertController alert;

	DialogKit(Context context) {
		super(context, R.style.kuwo_alert_dialog_theme);
		// The controller is made before any view exists and keeps the window, so the builder can
		// fill it in before onCreate runs.
		alert = new DialogAlertController(getContext(), this, getWindow());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		alert.installContent();
	}

	public static class AlertDialogBuilder {
		private final DialogAlertController.AlertParams params;
		/**
		 * Kept in the builder rather than the params and written to the controller after apply, so
		 * the builder's value wins over anything apply sets.
		 */
		private boolean autoDismiss = true;

		public AlertDialogBuilder(Context context) {
			params = new DialogAlertController.AlertParams(context);
		}

		public AlertDialogBuilder setIcon(int iconId) {
			params.iconId = iconId;
			return this;
		}

		public AlertDialogBuilder setTitle(CharSequence title) {
			params.title = title;
			return this;
		}

		public AlertDialogBuilder setMessage(CharSequence message) {
			params.message = message;
			return this;
		}

		public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
			params.positiveButtonText = text;
			params.positiveButtonListener = listener;
			return this;
		}

		public AlertDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
			params.neutralButtonText = text;
			params.neutralButtonListener = listener;
			return this;
		}

		public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
			params.negativeButtonText = text;
			params.negativeButtonListener = listener;
			return this;
		}

		public AlertDialogBuilder setShowTitle(boolean showTitle) {
			params.showTitle = showTitle;
			return this;
		}

		public AlertDialogBuilder setCancelable(boolean cancelable) {
			params.cancelable = cancelable;
			return this;
		}

		/** false: a button click leaves the dialog open. */
		public AlertDialogBuilder setAutoDismiss(boolean autoDismiss) {
			this.autoDismiss = autoDismiss;
			return this;
		}

		public AlertDialogBuilder setContentView(View view) {
			params.view = view;
			return this;
		}

		public AlertDialogBuilder setItems(Object[] items, DialogInterface.OnClickListener listener) {
			params.items = items;
			params.onItemClickListener = listener;
			return this;
		}

		/**
		 * Each call builds a new dialog from the same params, so one builder can show several
		 * identical dialogs.
		 */
		public DialogKit show() {
			DialogKit dialog = new DialogKit(params.context);
			params.apply(dialog.alert);
			dialog.alert.autoDismiss = autoDismiss;
			dialog.setCancelable(params.cancelable);
			dialog.show();
			return dialog;
		}
	}
}

/*
 * EventBus task that, when executed, focuses the captured view and asks its InputMethodManager to
 * show the soft keyboard implicitly. The view must be non-null, which postShowKeyboard checks
 * before posting.
 */
package com.zenbedor.base.file;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenbedor.message.EventBus;

/** 显示输入法的Task. */
class ShowKeyboardTask extends EventBus.Task {
	private final View view;

	ShowKeyboardTask(View view) {
		this.view = view;
	}

	@Override
	public void execute() {
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}
}

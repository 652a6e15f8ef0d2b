/*
 * Static helpers that show, hide or toggle the soft keyboard through the InputMethodManager of the
 * given view or context; a null view or context makes the call do nothing. postShowKeyboard does
 * not act at once but posts a ShowKeyboardTask to the EventBus.
 */
package com.zenbedor.base.file;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenbedor.message.EventBus;

/**
 * 输入法管理工具类.
 * 
 */
public class KeyboardUtils {
	/** 隐藏输入法. */
	public static void hideKeyboard(View view) {
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) view.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/** 空实现. */
	public static void prepare() {
	}

	/**
	 * 显示输入法.
	 * 
	 * @return 成功则 true
	 */
	public static boolean showKeyboard(View view) {
		boolean succeed = false;
		if (view != null) {
			// The view is focused first because the input method shows itself for the focused
			// view. SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
			if (!view.isFocused())
				view.requestFocus();
			InputMethodManager imm = (InputMethodManager) view.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			succeed = imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		}
		return succeed;
	}

	/**
	 * 切换显示或隐藏输入法.
	 */
	public static void toggleKeyboard(Context context) {
		if (context != null) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if(imm.isActive())
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 投递任务显示输入法.
	 */
	public static void postShowKeyboard(View view) {
		if (view != null)
			EventBus.getInstance().post(new ShowKeyboardTask(view));
	}
}

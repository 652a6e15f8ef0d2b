/*
 * Shows toasts from anywhere in the app. The public show methods post a task to the EventBus
 * instance; ShowToastTextTask, ShowToastResTask and ShowLongestTextTask call back into a
 * package-private method here that creates or updates a Toast with the application context from
 * App. Text and resource toasts share one reused Toast, while showToast builds a new one on each
 * call.
 */
package com.zenbedor.base.uilib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.zenbedor.message.EventBus;
import com.zenbedor.laughgif.App;

public final class ToastUtil
{
	private static final int DURATION_SHORT = 0;
	private static final int DURATION_LONG = 1;
	private static final int DURATION_LONGER = 2;

	/**
	 * Reused by showToastText and showToastRes, so a new message replaces the text of the toast
	 * already made.
	 */
	private static Toast shortToast = null;
	private static Toast pendingToast = null;
	private static LayoutInflater inflater = null;

	private ToastUtil()
	{
	}

	/** Posts a task that shows the text as a long toast. */
	public static void showShort(String text)
	{
		EventBus.getInstance().post(new ShowToastTextTask(text));
	}

	/** Same as showShort. */
	public static void showLong(String text)
	{
		showShort(text);
	}

	public static View inflate(Context context, int resId)
	{
		// The inflater is cached from the first context passed; later contexts are ignored.
		if (inflater == null)
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(resId, null);
	}

	/** Shows the text as a long toast, reusing the existing toast if any. */
	static void showToastText(String text)
	{
		if (shortToast != null)
		{
			shortToast.setText(text);
			shortToast.setDuration(Toast.LENGTH_LONG);
			shortToast.show();
		} else
		{
			shortToast = Toast.makeText(
					App.getInstance().getApplicationContext(), text,
					Toast.LENGTH_LONG);
			shortToast.show();
		}
	}

	/** Posts a task that shows the string resource as a long toast. */
	public static void showShortRes(int resId)
	{
		EventBus.getInstance().post(new ShowToastResTask(resId));
	}

	static void showToastRes(int resId)
	{
		if (shortToast != null)
		{
			shortToast.setText(resId);
			shortToast.setDuration(Toast.LENGTH_LONG);
			shortToast.show();
		} else
		{
			shortToast = Toast
					.makeText(App.getInstance()
							.getApplicationContext(), resId,
							Toast.LENGTH_LONG);
			shortToast.show();
		}
	}

	static void showToast(String text, int duration)
	{
		// Only DURATION_SHORT maps to LENGTH_SHORT; DURATION_LONG and DURATION_LONGER both give
		// LENGTH_LONG, so 2 from ShowLongestTextTask is long.
		pendingToast = Toast.makeText(App.getInstance().getApplicationContext(), text,
				duration == DURATION_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
		pendingToast.show();
	}

	public static void showCustomText(String text)
	{
		EventBus.getInstance().post(new ShowShortTextTask(text));
	}
	
	 public static void showLongerText(String text) {
	        EventBus.getInstance().post(new ShowLongTextTask(text));
	    }
	  public static void showLongestText(String text) {
	        EventBus.getInstance().post(new ShowLongestTextTask(text));
	    }
	 
}

/*
 * An ImageView whose drawable can be set from a drawable resource name, looked up with
 * Resources.getIdentifier in the app's package, either from XML attributes or at runtime. It can
 * also build a state-dependent drawable from four names made by adding the normal, pressed,
 * disabled and selected suffixes to a base name. The constructor and setStateImages both resolve
 * those names in the same order and pass the ids to createStateDrawable. onDraw notifies an
 * optional listener the first time the view draws.
 */
package com.zenbedor.base.uilib;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zenbedor.base.file.Checks;
import com.zenbedor.laughgif.R;

public class BaseImageView extends ImageView {

	public interface OnFirstDrawListener {
		void onFirstDraw();
	}

	final static String NORMAL_SUFFIX = "_normal";
	final static String PRESSED_SUFFIX = "_pressed";
	final static String DISABLED_SUFFIX = "_disabled";
	final static String SELECTED_SUFFIX = "_selected";

	private boolean firstDraw = true;
	private OnFirstDrawListener firstDrawListener;

	public BaseImageView(Context context) {
		super(context);
	}

	public BaseImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.BaseImageView);
		// statusimage is the base name for a state set, bkimage a single drawable name; when both are
		// given the single name wins.
		String basename = typedArray.getString(R.styleable.BaseImageView_statusimage);
		String onename = typedArray.getString(R.styleable.BaseImageView_bkimage);
		typedArray.recycle();
		Resources res = context.getResources();
		if (res != null) {
			if (!TextUtils.isEmpty(onename)) {
				// getIdentifier returns 0 when no drawable has this name, so 0 is turned into null
				// and the view keeps whatever image super set.
				int resid = res.getIdentifier(onename, "drawable",
						context.getPackageName());
				try {
					Drawable drawable = (resid == 0) ? null : getResources()
							.getDrawable(resid);
					if (drawable == null)
						return;
					super.setImageDrawable(drawable);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			} else if (!TextUtils.isEmpty(basename)) {
				String xnormal = basename + NORMAL_SUFFIX;
				String xpressed = basename + PRESSED_SUFFIX;
				String xdisabled = basename + DISABLED_SUFFIX;
				String xselected = basename + SELECTED_SUFFIX;

				// Slot order is normal, pressed, disabled, selected, matching the order
				// createStateDrawable reads them; for base "btn" the names are "btn_normal",
				// "btn_pressed", "btn_disabled" and "btn_selected", and 0 marks a name with no
				// matching drawable.
				int[] resids = { 0, 0, 0, 0 };
				resids[0] = res.getIdentifier(xnormal, "drawable",
						context.getPackageName());
				resids[1] = res.getIdentifier(xpressed, "drawable",
						context.getPackageName());
				resids[2] = res.getIdentifier(xdisabled, "drawable",
						context.getPackageName());
				resids[3] = res.getIdentifier(xselected, "drawable",
						context.getPackageName());
				try {
					super.setImageDrawable(createStateDrawable(resids));
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Null or empty names, a null context, or an unknown name all leave the current image
	 * unchanged instead of clearing it.
	 */
	public void setImageByName(String name, Context context) {
		Drawable drawable = null;
		if (TextUtils.isEmpty(name))
			name = null;
		if (name != null && context != null) {
			Resources res = context.getResources();
			if (res != null) {
				int resid = res.getIdentifier(name, "drawable",
						context.getPackageName());
				if (resid != 0) {
					try {
						drawable = getResources().getDrawable(resid);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				if (drawable != null)
					super.setImageDrawable(drawable);
			}
		}
	}

	public void setStateImages(String basename, Context context) {
		// Unlike the constructor path, bad input and load failures go to Checks.check instead of
		// being printed and ignored.
		Checks.check(!TextUtils.isEmpty(basename));
		Checks.check(context != null);

		String xnormal = basename + NORMAL_SUFFIX;
		String xpressed = basename + PRESSED_SUFFIX;
		String xdisabled = basename + DISABLED_SUFFIX;
		String xselected = basename + SELECTED_SUFFIX;

		Resources res = context.getResources();
		int[] resids = { 0, 0, 0, 0 };
		resids[0] = res.getIdentifier(xnormal, "drawable",
				context.getPackageName());
		resids[1] = res.getIdentifier(xpressed, "drawable",
				context.getPackageName());
		resids[2] = res.getIdentifier(xdisabled, "drawable",
				context.getPackageName());
		resids[3] = res.getIdentifier(xselected, "drawable",
				context.getPackageName());
		try {
			super.setImageDrawable(createStateDrawable(resids));
		} catch (Throwable e) {
			Checks.check(false, e);
		}
	}

	/**
	 * StateListDrawable uses the first state set that matches the view's current state, so the
	 * order of addState calls decides priority. Pressed sets come first, then selected, then
	 * ENABLED_STATE_SET for normal. The last entry is EMPTY_STATE_SET, which matches any state, so
	 * the disabled image is the fallback, for example for a view that is not enabled. A missing id
	 * adds a null drawable for its state.
	 */
	private StateListDrawable createStateDrawable(int[] resids) {
		StateListDrawable sld = null;
		if (resids.length >= 3) {
			sld = new StateListDrawable();
			Drawable normal = (resids[0] == 0) ? null : getResources()
					.getDrawable(resids[0]);
			Drawable pressed = (resids[1] == 0) ? null : getResources()
					.getDrawable(resids[1]);
			Drawable disabled = (resids[2] == 0) ? null : getResources()
					.getDrawable(resids[2]);
			Drawable selected = (resids[3] == 0) ? null : getResources()
					.getDrawable(resids[3]);
			sld.addState(View.PRESSED_FOCUSED_STATE_SET, pressed);
			sld.addState(View.PRESSED_ENABLED_STATE_SET, pressed);
			sld.addState(View.PRESSED_FOCUSED_WINDOW_FOCUSED_STATE_SET, pressed);
			sld.addState(View.PRESSED_FOCUSED_SELECTED_STATE_SET, pressed);
			// With no selected image, a selected enabled view falls through to the normal image.
			if (selected != null) {
				sld.addState(View.SELECTED_STATE_SET, selected);
			}
			sld.addState(View.ENABLED_STATE_SET, normal);
			sld.addState(View.EMPTY_STATE_SET, disabled);
		}
		return sld;
	}

	public void setFirstDrawListener(OnFirstDrawListener listener) {
		firstDrawListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The flag is cleared before the listener runs, so the callback fires at most once per
		// instance even if it causes a redraw. A listener set after the first draw is never
		// called.
		if (firstDraw) {
			firstDraw = false;
			if (firstDrawListener != null)
				firstDrawListener.onFirstDraw();
		}
	}
}

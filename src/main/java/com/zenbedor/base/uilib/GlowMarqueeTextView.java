/*
 * Paints a TextView's text itself through one of three effects: a static layout aligned by gravity
 * and cut with "..." when too wide, a looping scroll, or a bounce, each optionally under two
 * blurred glow strokes. A text change calls startEffect, which cancels the old handler's pending
 * ticks and builds a new EffectHandler. The moving mode is used only when the text is non-empty,
 * wider than the view and ellipsize is MARQUEE. While an effect moves, the handler ticks every 200
 * ms and calls its update, which shifts an offset and requests a redraw. onDraw hands the canvas
 * to the handler's current effect.
 */
package com.zenbedor.base.uilib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class GlowMarqueeTextView extends TextView {
	private static final int MODE_STATIC = 0;
	private static final int MODE_SCROLL = 1;
	private static final int MODE_BOUNCE = 2;
	private EffectHandler effectHandler;
	private String text;
	/**
	 * Width of "H" at the current text size, used by every effect as its vertical measure. Each
	 * translates to fontHeight / 2 + getHeight() / 2, so with a 40 px view and a 12 px "H" the
	 * baseline lands at y = 26.
	 */
	private int fontHeight;
	private int mode = MODE_BOUNCE;
	/**
	 * Color.WHITE works as the off value: every effect draws the two glow layers only when this
	 * color differs from it.
	 */
	private int glowColor = Color.WHITE;

	public GlowMarqueeTextView(Context context) {
		super(context);
	}

	public GlowMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GlowMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOuterGlowColor(int color) {
		glowColor = color;
	}

	public int getOuterGlowColor() {
		return glowColor;
	}

	public int getTextColor() {
		return getCurrentTextColor();
	}

	public int getYPosition() {
		return 0;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		if ((this.text == null) || (!this.text.equals(text))) {
			startEffect(text.toString());
		}
	}

	/**
	 * Rebuilds the effect from the cached text. needsMarquee reads getWidth() again, so calling
	 * this after layout picks the effect for the view's real width. It expects onTextChanged to
	 * have set the cached text already.
	 */
	public void restart() {
		startEffect(text);
	}

	private void startEffect(String text) {
		this.text = text.toString();
		this.fontHeight = getFontHeight();

		if (effectHandler != null) {
			effectHandler.cancel();
		}

		if (!TextUtils.isEmpty(text) && needsMarquee()) {
			effectHandler = new EffectHandler(this, mode);
		} else {
			effectHandler = new EffectHandler(this, MODE_STATIC);
		}
	}

	@Override
	@SuppressLint("WrongCall")
	protected void onDraw(Canvas canvas) {
		// super.onDraw is not called, so the current effect's drawing replaces TextView's own text
		// rendering entirely.
		effectHandler.draw(canvas);
	}

	private boolean needsMarquee() {
		String text = getText().toString();
		Paint paint = getPaint();
		int width = getWidth();

		// Before layout getWidth() is 0, so any text with measurable width passes the width test.
		return paint.measureText(text) > width && getEllipsize() == TextUtils.TruncateAt.MARQUEE;
	}

	/**
	 * Each draw helper paints at the canvas origin, so callers translate the canvas to the
	 * baseline first. The returned Paint lets ScrollEffect draw a second copy with the same
	 * settings.
	 */
	private Paint drawPlainText(Canvas canvas, String text, int color) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setTextSize(getTextSize());
		canvas.drawText(text, 0, 0, paint);
		return paint;
	}

	private Paint drawOuterGlow(Canvas canvas, String text, int color) {
		Paint paint = new Paint();
		BlurMaskFilter filter = new BlurMaskFilter(3, BlurMaskFilter.Blur.NORMAL);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setMaskFilter(filter);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(getPaint().getStrokeWidth() + 5);
		paint.setColor(color);
		paint.setTextSize(getTextSize());
		paint.setAlpha(245);

		canvas.drawText(text, 0, 0, paint);
		return paint;
	}

	private Paint drawInnerGlow(Canvas canvas, String text, int color) {
		Paint paint = new Paint();
		BlurMaskFilter filter = new BlurMaskFilter(5, BlurMaskFilter.Blur.SOLID);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setMaskFilter(filter);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(getPaint().getStrokeWidth() + 2);
		paint.setColor(color);
		paint.setTextSize(getTextSize());
		paint.setAlpha(245);

		canvas.drawText(text, 0, 0, paint);
		return paint;
	}

	private int getFontHeight() {
		Paint paint = new Paint();
		paint.setTextSize(getTextSize());
		return (int) paint.measureText("H");
	}

	class StaticEffect implements Effect {
		private GlowMarqueeTextView view;

		public StaticEffect(GlowMarqueeTextView view) {
			this.view = view;
		}

		public boolean update() {
			return false;
		}
		
		@Override
		public void draw(Canvas canvas) {
			int textX = 0;
			String text = this.view.getText().toString();
			int viewWidth = view.getWidth();
			Paint paint = view.getPaint();
			float textWidth = paint.measureText(view.getText().toString());
			
			// Only horizontal gravity chooses x. With a view 200 px wide and text 120 px wide,
			// CENTER_HORIZONTAL gives (200 - 120) / 2 = 40. Unlisted gravities fall back to 0.
			switch (view.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) {
			case Gravity.LEFT:
				textX = 0;
				break;

			case Gravity.CENTER_HORIZONTAL:
				textX = (int) (viewWidth - textWidth) / 2;
				break;

			case Gravity.RIGHT:
				textX = (int) (viewWidth - textWidth);
				break;

			default:
				textX = 0;
				break;
			}

			if (textWidth - viewWidth > 0) {
				// breakText counts the characters that fit in the view width. One of them is
				// dropped and "..." is appended, so a fit of 10 characters gives the first 9 plus
				// the dots.
				int count = paint.breakText(text, true, viewWidth, null);
				if (count > 1 && text != null) {
					text = text.substring(0, count - 1) + "...";
				}
			}
			canvas.save();
			
			int x = 0 ;
			
			if(textX >= 0)
				x = textX ;
				
			canvas.translate(x, GlowMarqueeTextView.this.fontHeight / 2 + view.getHeight() / 2);

			if (view.getOuterGlowColor() != Color.WHITE) {
				drawOuterGlow(canvas, text, view.getOuterGlowColor());
				drawInnerGlow(canvas, text, view.getOuterGlowColor());
			}

			drawPlainText(canvas, text, view.getTextColor());

			
			canvas.restore();
		}
	}

	class ScrollEffect implements Effect {
		private GlowMarqueeTextView view;
		private String text;
		private int offsetX;
		private int step = 5;
		/**
		 * Start of the trailing copy: text width plus half the view width, which leaves a gap of
		 * half a view after each pass. Both values are read once, at construction.
		 */
		private int textX = -1;

		public ScrollEffect(GlowMarqueeTextView view) {
			this.text = view.getText().toString();
			
			float textWidth = GlowMarqueeTextView.this.getPaint().measureText(text);
			textX = (int) textWidth + view.getWidth() / 2;
			this.view = view;
		}

		public boolean update() {
			String text = this.view.getText().toString();

			// Moves 5 px left per tick and wraps to 0 once text width + offset + width / 2 drops
			// below 0. With 300 px text in a 200 px view, that happens at offset -405, one tick
			// past -400.
			offsetX -= step;
			int width = view.getWidth();
			if (view.getPaint().measureText(text) + offsetX + width / 2 < 0) {
				offsetX = 0;
			}

			view.postInvalidate();
			return true;
		}

		public void draw(Canvas canvas) {
			canvas.save();
			canvas.translate(offsetX, GlowMarqueeTextView.this.fontHeight / 2 + view.getHeight() / 2 + view.getYPosition());

			if (view.getOuterGlowColor() != Color.WHITE) {
				Paint outerPaint = drawOuterGlow(canvas, text, view.getOuterGlowColor());
				if( textX > 0)
					canvas.drawText(text, textX, 0, outerPaint);
				
				Paint innerPaint = drawInnerGlow(canvas, text, view.getOuterGlowColor());
				if( textX > 0)
					canvas.drawText(text, textX, 0, innerPaint);
			}

			Paint paint = drawPlainText(canvas, text, view.getTextColor());
			if( textX > 0)
				canvas.drawText(text, textX, 0, paint);
			
			canvas.restore();
		}
	}

	
	class BounceEffect implements Effect {
		private GlowMarqueeTextView view;
		private String text;
		private int speed = 10;
		private int offsetX = 0;
		private int maxBounces = 1;
		private int bounceCount = 0;

		public BounceEffect(GlowMarqueeTextView view) {
			this.view = view;
			this.text = view.getText().toString();
			this.bounceCount = 0;
		}

		@Override
		public void draw(Canvas canvas) {
			canvas.save();
			canvas.translate(offsetX, GlowMarqueeTextView.this.fontHeight / 2 + view.getHeight() / 2);

			if (view.getOuterGlowColor() != Color.WHITE) {
				drawOuterGlow(canvas, text, view.getOuterGlowColor());
				drawInnerGlow(canvas, text, view.getOuterGlowColor());
			}

			drawPlainText(canvas, text, view.getTextColor());

			canvas.restore();
		}

		@Override
		public boolean update() {
			// maxBounces is 1, so the bounce runs until its first reversal. It then snaps back to
			// offset 0 and stops.
			if (bounceCount >= maxBounces) {
				offsetX = 0;
				view.postInvalidate();
				return false;
			} else {
				String text = view.getText().toString();

				offsetX -= speed;
				float textWidth = view.getPaint().measureText(text);
				int width = view.getWidth();

				// Reverses when moving left and the right edge passes the view's middle, or when
				// moving right and the left edge passes it. With 300 px text in a 200 px view, the
				// first reversal comes at offset -210, the first value where 300 + offset < 100.
				if ((speed > 0 && textWidth + offsetX < width / 2)
						|| (speed < 0 && offsetX - width / 2 > 0)) {
					speed = -speed;
					bounceCount ++;
				}

				view.postInvalidate();
				return true;
			}
		}
	}

	interface Effect {
		void draw(Canvas canvas);
		boolean update();
	}

	/**
	 * Uses the implicit Handler() constructor, so its ticks run on the Looper of the thread that
	 * created it, which is the thread delivering onTextChanged.
	 */
	class EffectHandler extends Handler {
		private static final int MSG_ANIMATE = 1;
		private Effect effect;
		private GlowMarqueeTextView view;

		public EffectHandler(GlowMarqueeTextView view, int mode) {
			this.view = view;

			switch (mode) {
				case MODE_STATIC:
					effect = new StaticEffect(view);
					break;
	
				case MODE_SCROLL:
					effect = new ScrollEffect(view);
					break;
	
				case MODE_BOUNCE:
					effect = new BounceEffect(view);
					// Only bounce mode posts a first tick here, so only it starts the 200 ms
					// update loop on construction.
					sendEmptyMessageDelayed(MSG_ANIMATE, 200);
					break;
			}
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_ANIMATE:
					removeMessages(msg.what);
					if (effect.update()) {
						sendEmptyMessageDelayed(MSG_ANIMATE, 200);
					} else {
						// After a moving effect finishes, a StaticEffect replaces it and gets one
						// more tick. Its update returns false, and because the effect is already
						// static the loop then ends.
						if (!(effect instanceof StaticEffect)) {
							effect = new StaticEffect(view);
							sendEmptyMessageDelayed(MSG_ANIMATE, 200);
						}
					}
					break;
			}
		}

		public void draw(Canvas canvas) {
			effect.draw(canvas);
		}

		public void cancel() {
			removeMessages(MSG_ANIMATE);
		}
	}

}

package com.zenbedor.ui.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zenbedor.base.image.BitmapUtil;
import com.zenbedor.base.file.FileUtils;
import com.zenbedor.base.image.DeviceUtil;
import com.zenbedor.laughgif.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/***
 * Extension of {@link ImageView} which renders animated GIFs from the
 * application's raw resources. By default all GIFs in the application are
 * started immediately. To control the state from your application state just
 * call {@link #setPaused(boolean)}.
 */
public class GifImageView extends ImageView {

	private int resourceId;
	private Movie movie;
	private long startTime;
	/**
	 * Position in the animation in ms. While playing, it stays in [0, duration).
	 */
	private int movieTime = 0;
	/**
	 * Set in onMeasure as view width over movie width, e.g. 800 / 200 = 4.
	 */
	private float scale;
	private float offsetX;
	private float offsetY;
	private int viewWidth;
	private int viewHeight;
	private Bitmap image;
	private boolean visible = true;
	/**
	 * Read on every onDraw. It is volatile so writes from another thread are seen.
	 */
	private volatile boolean paused = false;
	/**
	 * Period in ms used when the movie reports zero duration, so the modulo in updateTime never
	 * divides by zero.
	 */
	private static final int DEFAULT_DURATION = 100;

	public GifImageView(Context context) {
		this(context, null);
	}

	public GifImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public GifImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	@SuppressLint("NewApi")
	private void init(Context context, AttributeSet attrSet, int defStyle) {
		//Disable Hardware Acceleration for this view
		if (DeviceUtil.hasHoneycomb()) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		TypedArray typedArray = context.obtainStyledAttributes(attrSet, R.styleable.GifImageView, defStyle, R.style.Widget_GifView);
		// -1 means no GIF resource attribute was given, and then nothing is decoded.
		resourceId = typedArray.getResourceId(R.styleable.GifImageView_gif, -1);
		paused = typedArray.getBoolean(R.styleable.GifImageView_paused, false);
		typedArray.recycle();
		if (resourceId != -1) {
			InputStream in = getResources().openRawResource(resourceId);
			movie = Movie.decodeStream(in);
			close(in);
		}
	}

	/***
	* Sets a new GIF resource to be rendered.
	* 
	* @param resId	  GIF resource id.
	*/
	public void setMovieResource(int resId) {
		this.resourceId = resId;
		InputStream in = getResources().openRawResource(resourceId);
		movie = Movie.decodeStream(in);
		close(in);
		// Layout is requested because onMeasure derives the view size and scale from the movie.
		requestLayout();
	}

	/***
	 * Sets a new Movie to be rendered.
	 * 
	 * @param movie the Movie to be rendered.
	 */
	public void setMovie(Movie movie) {
		this.movie = movie;
		requestLayout();
	}

	/***
	 * Sets a new GIF byte to be rendered.
	 * 
	 * @param movie the gif byte array to be rendered.
	 */
	public void setMovieByte(byte[] movie) {
		// This matters while paused: drawFrame then uses movieTime as is, so the new movie shows
		// its first frame.
		movieTime = 0;
		// movie must be non-null, since its length is read directly.
		this.movie = Movie.decodeByteArray(movie, 0, movie.length);
		requestLayout();
	}

	/***
	 * Sets a new gif path to be rendered.
	 * 
	 * @param moviePath the path of the gif to be rendered.
	 */
	public void setMoviePath(String moviePath) {
		// A file that cannot be read leaves the view unchanged.
		if (moviePath != null) {
			byte[] b = readFile(new File(moviePath));
			if (b != null) setMovieByte(b);
			requestLayout();
		}
	}

	/***
	 * Sets a new image path to be rendered.
	 * 
	 * @param moviePath the path of the image to be rendered.
	 */
	public void setImagePath(String moviePath) {
		// Only a "gif" extension goes through Movie, and any other extension is decoded as a still
		// bitmap. A null extension leaves the view unchanged.
		String s = FileUtils.getExtension(moviePath);
		if (s != null) {
			if (s.equalsIgnoreCase("gif")) {
				setMoviePath(moviePath);
			}
			else {
				Bitmap b = BitmapUtil.loadBitmap(moviePath, false);
				if (b != null) setImageBitmap(b);
			}
		}
	}

	public Bitmap getImage() {
		return image;
	}

	/**
	 * Clearing through the setImageBitmap override also sets image to null, so a second call does
	 * nothing.
	 */
	public void recycleImage() {
		if (image != null) {
			image.recycle();
			this.setImageBitmap(null);
		}
	}

	@Override
	public void setImageBitmap(Bitmap b) {
		super.setImageBitmap(b);
		image = b;
	}

	public boolean hasMovie() {
		return movie != null;
	}

	/**
	 * Returns the whole file, or null when file is null or reading fails.
	 */
	public byte[] readFile(File file) {
		byte[] content = null;
		if (file != null) {
			try {
				FileInputStream fis = new FileInputStream(file);
				ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
				byte[] b = new byte[1000];
				int n;
				while ((n = fis.read(b)) != -1) bos.write(b, 0, n);
				fis.close();
				bos.close();
				content = bos.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return content;
	}

	private static void close(InputStream in) {
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/***
	 * Return a Movie instance that is rendered on this View.
	 * 
	 * @return movie instance currently rendered
	 */
	public Movie getMovie() {
		return movie;
	}

	/***
	 * Sets the current animation time.
	 * 
	 * @param time the position in the animation, in milliseconds
	 */
	public void setMovieTime(int time) {
		movieTime = time;
		invalidate();
	}

	/***
	 * Sets the state of the animation.
	 * 
	 * @param paused is the animation stopped or not
	 */
	public void setPaused(boolean paused) {
		// On resume, startTime is moved back by movieTime so playback continues from the paused
		// frame: paused at 700 ms with the clock at 5000 gives startTime 4300.
		this.paused = paused;
		if (!paused) {
			startTime = android.os.SystemClock.uptimeMillis() - movieTime;
		}
		invalidate();
	}

	/***
	* Gets the state of the animation.
	* 
	* @return <code>true</code> - animation stopped, <code>false</code> - animation running
	*/
	public boolean isPaused() {
		return this.paused;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie != null) {
			int movieWidth = movie.width();
			int movieHeight = movie.height();

			int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);

			// 计算缩放比例
			float scaleW = movieWidth / (float) maximumWidth;
			scale = 1f / scaleW;

			viewWidth = maximumWidth;
			viewHeight = (int) (movieHeight * scale);

			setMeasuredDimension(viewWidth, viewHeight);
		}
		else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}


	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Centers the scaled movie when the laid-out size differs from the measured one.
		offsetX = (getWidth() - viewWidth) / 2.0f;
		offsetY = (getHeight() - viewHeight) / 2.0f;

		visible = getVisibility() == VISIBLE;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie != null) {
			// If it's not paused update the current animation time
			if (!paused) {
				updateTime();
				drawFrame(canvas);
				// The redraw loop continues only while running. A paused view redraws only on an
				// outside invalidate.
				scheduleRedraw();

			}
			else {
				// Otherwise just draw current animation frame to the canvas
				drawFrame(canvas);
			}
		}
		else {
			super.onDraw(canvas);
		}
	}

	@SuppressLint("NewApi")
	private void scheduleRedraw() {
		// If view is visible on screen then schedule next redraw
		if (visible) {
			// postInvalidateOnAnimation times the redraw to the next display frame. Older devices
			// fall back to invalidate.
			if (DeviceUtil.hasJellyBean()) {
				postInvalidateOnAnimation();
			}
			else {
				invalidate();
			}
		}
	}

	private void updateTime() {
		final long now = android.os.SystemClock.uptimeMillis();
		// startTime 0 means the clock hasn't started, so the first drawn frame starts it.
		if (startTime == 0) {
			startTime = now;
		}

		int dur = movie.duration();
		if (dur == 0) {
			dur = DEFAULT_DURATION;
		}

		// Loops the animation: with dur 1000 and 2500 ms elapsed, movieTime is 500.
		movieTime = (int) ((now - startTime) % dur);
	}

	private void drawFrame(Canvas canvas) {
		movie.setTime(movieTime);
		// Scaling is applied only to the movie draw, and restore keeps later drawing unscaled.
		// Offsets are in view pixels and are divided into scaled space: offset 40 at scale 4
		// becomes 10.
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		canvas.scale(scale, scale);
		movie.draw(canvas, offsetX / scale, offsetY / scale);
		canvas.restore();
	}

	@SuppressLint("NewApi")
	@Override
	public void onScreenStateChanged(int screenState) {
		super.onScreenStateChanged(screenState);
		// Screen off stops the redraw loop, and screen on restarts it through scheduleRedraw.
		visible = screenState == SCREEN_STATE_ON;
		scheduleRedraw();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// A hidden view stops scheduling frames, and becoming visible restarts the loop.
		visible = visibility == VISIBLE;
		scheduleRedraw();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		visible = visibility == VISIBLE;
		scheduleRedraw();
	}

}

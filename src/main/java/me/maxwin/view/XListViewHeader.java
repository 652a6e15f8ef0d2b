/*
 * Pull-to-refresh header. The inflated content starts at zero height and aligned to the bottom,
 * and setVisiableHeight grows it. setState switches the arrow, progress bar and hint text among
 * the normal, ready and loading states, and flips the arrow with a rotation when moving between
 * normal and ready.
 */
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbedor.laughgif.R;

public class XListViewHeader extends LinearLayout {
	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_LOADING = 2;
	
	private LinearLayout headerContent;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView hintText; 
	
	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;
	
	/**
	 * Last state applied. setState compares against it to choose the arrow animation, so it must
	 * match what is on screen.
	 */
	private int state = STATE_NORMAL;
	/**
	 * Duration in milliseconds of both arrow flips.
	 */
	private final int ROTATE_DURATION = 180;

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}
	
	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		headerContent = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(headerContent, lp);
		// Bottom gravity keeps the content pinned to the bottom edge as its height grows.
		setGravity(Gravity.BOTTOM);
		
		arrowImage = (ImageView)findViewById(R.id.xlistview_header_arrow);
		hintText = (TextView)findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar)findViewById(R.id.xlistview_header_progressbar);
		
		// Both animations rotate about the arrow's center and keep their end pose: up turns from 0
		// to -180 degrees, and down turns from -180 back to 0.
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setDuration(ROTATE_DURATION);
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setDuration(ROTATE_DURATION);
		rotateDownAnimation.setFillAfter(true);
	}
	
	public void setState(int newState) {
		// Setting the current state again does nothing, so the arrow animation does not restart on
		// repeated calls.
		if (newState == state) return ;
		
		// Loading hides the arrow and shows the spinner; normal and ready show the arrow.
		if (newState == STATE_LOADING) {
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
		
		switch(newState){
		case STATE_NORMAL:
			// From ready the arrow flips back down. From loading it is only reset to unrotated,
			// because loading already cleared its animation.
			if (state == STATE_READY) {
				arrowImage.startAnimation(rotateDownAnimation);
			}
			if (state == STATE_LOADING) {
				arrowImage.clearAnimation();
			}
			hintText.setText(R.string.xlistview_header_hint_normal);
			break;
		case STATE_READY:
			// This is always true here, because an equal state returned early.
			if (state != STATE_READY) {
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateUpAnimation);
				hintText.setText(R.string.xlistview_header_hint_ready);
			}
			break;
		case STATE_LOADING:
			hintText.setText(R.string.xlistview_header_hint_loading);
			break;
		}
		
		state = newState;
	}
	
	public void setVisiableHeight(int height) {
		// Negative heights are clamped to 0.
		if (height < 0) height = 0;
		LayoutParams lp = (LayoutParams)headerContent.getLayoutParams();
		lp.height = height;
		headerContent.setLayoutParams(lp);
	}
	
	public int getVisiableHeight() {
		// Returns the height from the last layout pass, which can lag behind a value just passed
		// to setVisiableHeight.
		return headerContent.getHeight();
	}
}

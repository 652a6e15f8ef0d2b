/*
 * Footer view for the list. It inflates the footer layout and switches between a hint text and a
 * progress bar for the normal, ready and loading states. Callers can also change the content's
 * bottom margin and collapse or restore its height.
 */
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbedor.laughgif.R;

public class XListViewFooter extends LinearLayout {
	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_LOADING = 2;

	private Context context;

	private View contentView;
	private View progressBar;
	private TextView hintView;
	
	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}
	
	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	/**
	 * Hides both views first, then shows one. Ready shows the ready text, loading shows only the
	 * progress bar, and normal or any other value shows the normal text.
	 */
	public void setState(int state) {
		hintView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		hintView.setVisibility(View.INVISIBLE);
		if (state == STATE_READY) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == STATE_LOADING) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_normal);
		}
	}
	
	public void setBottomMargin(int height) {
		// Negative values are ignored and the previous margin stays.
		if (height < 0) return ;
		// The cast requires contentView to sit directly in a LinearLayout in the inflated layout.
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}
	
	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		return lp.bottomMargin;
	}
	
	/**
	 * normal status
	 */
	public void showHint() {
		// Uses GONE, unlike setState's INVISIBLE, so the hidden view takes no space.
		hintView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}
	
	/**
	 * loading status 
	 */
	public void showProgress() {
		// Hiding the text with GONE lets the progress bar take its place instead of leaving a gap.
		hintView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}
	
	public void hideContent() {
		// Only the content collapses; the footer itself stays attached. showContent restores
		// WRAP_CONTENT.
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	public void showContent(){
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}
	
	private void initView(Context context) {
		this.context = context;
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.xlistview_footer, null);
		addView(moreView);
		// Set after inflating with a null root, which drops the layout's own root parameters, so
		// the content fills the width.
		moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		contentView = moreView.findViewById(R.id.xlistview_footer_content);
		progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
		hintView = (TextView)moreView.findViewById(R.id.xlistview_footer_hint_textview);
	}
}

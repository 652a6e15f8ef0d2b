/*
 * Text tag that switches between a read-only label and an editor. Edit shows the editor, focuses
 * it and toggles the soft keyboard. Normal copies the typed text into the label, hides the
 * keyboard and reports the text. An editor action from the keyboard returns the tag to Normal.
 */
package com.zenbedor.ui.addtextpro;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbedor.analytics.EventReporter;
import com.zenbedor.laughgif.R;

public class PictureTagView extends RelativeLayout implements TextView.OnEditorActionListener {

	public enum Status {
		Normal,
		Edit
	}
	
	/**
	 * These fixed sizes are used by PictureTagLayout as pixel offsets for placing and clamping a
	 * new tag, not as the measured size.
	 */
	private static final int VIEW_WIDTH = 80;
	private static final int VIEW_HEIGHT = 50;
	
	private InputMethodManager inputMethodManager;
    private TextView label;
    private EditText editText;

    private Context context;

	/**
	 * initViews must run before initListeners, which attaches to the editText it finds.
	 */
	public PictureTagView(Context context) {
		super(context);
		this.context = context;

		initViews();
		initInputMethodManager();
		initListeners();
	}

	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.picturetagview, this, true);
		label = (TextView) findViewById(R.id.tvPictureTagLabel);
		editText = (EditText) findViewById(R.id.etPictureTagLabel);
	}

	protected void initInputMethodManager() {
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

	}

	protected void initListeners() {
		editText.setOnEditorActionListener(this);
	}
	
	public void setStatus(Status aStatus) {
		switch (aStatus) {
		case Normal:
			label.setVisibility(View.VISIBLE);
			editText.clearFocus();
			// The label takes the editor text each time the tag leaves edit mode.
			label.setText(editText.getText());
			editText.setVisibility(View.GONE);
			inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(),
					0);
			
			// The report fires on every switch to Normal, including each new touch while the tag
			// is being edited.
			EventReporter.reportAddText(editText.getText().toString());
			break;
		case Edit:
			label.setVisibility(View.GONE);
			editText.setVisibility(View.VISIBLE);
			editText.requestFocus();
			inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning true consumes the action, so the keyboard does not also apply its default
		// handling.
		setStatus(Status.Normal);
		return true;
	}
	
	public static int getViewWidth() {
		return VIEW_WIDTH;
	}
	
	public static int getViewHeight() {
		return VIEW_HEIGHT;
	}
}

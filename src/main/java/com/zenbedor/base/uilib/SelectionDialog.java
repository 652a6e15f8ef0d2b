/*
 * Builds its layout in code in onCreate: a check box, checked at first, and four buttons, each
 * with its own click listener that is given this dialog. Package-private fields hold the items and
 * the DialogInterface listeners, created along with the dialog, which the classes given this
 * dialog can reach.
 */
package com.zenbedor.base.uilib;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

/**
 * A dialog of buttons, each opening one kind of alert dialog; the check box decides whether
 * those dialogs show their title.
 */
public class SelectionDialog extends Dialog {
	String[] items = { "我的收藏", "最近播放", "默认列表" };
	DialogInterface.OnClickListener positiveListener;
	DialogInterface.OnClickListener neutralListener = new NeutralClickListener(this);
	DialogInterface.OnClickListener negativeListener = new CancelClickListener(this);
	DialogInterface.OnClickListener itemClickListener = new ItemClickListener(this);
	Dialog photoDialog;
	private CheckBox showTitleBox;

	public SelectionDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("对话框");
		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		showTitleBox = new CheckBox(getContext());
		showTitleBox.setText("显示标题");
		showTitleBox.setChecked(true);
		root.addView(showTitleBox);
		addButton(root, "普通对话框", new AlertDialogClickListener(this));
		addButton(root, "手机注册", new PhoneRegisterClickListener(this));
		addButton(root, "选择照片", new PhotoPickClickListener(this));
		addButton(root, "歌曲列表", new SongListDialogOpener(this));
		setContentView(root);
	}

	/**
	 * Each button is appended below the earlier views, so the order of the addButton calls is the
	 * order on screen.
	 */
	private void addButton(LinearLayout root, String text, View.OnClickListener listener) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(listener);
		root.addView(button);
	}

	/**
	 * Valid only after onCreate, since showTitleBox is created there; before that it throws
	 * NullPointerException.
	 */
	boolean shouldShowTitle() {
		return showTitleBox.isChecked();
	}
}

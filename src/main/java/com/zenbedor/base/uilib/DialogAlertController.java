/*
 * Builds the content of a custom alert dialog window from settings stored before it is shown.
 * AlertParams gathers options, apply passes them to a controller through its setters, and
 * createListView builds the list and its adapter. installContent must then be called once, because
 * setupView reads the stored fields a single time to fill the title, custom view, message or list,
 * and buttons of the inflated layout. setButton turns each button listener into a Message of
 * ButtonHandler, which later calls it with the dialog. After installContent, only the title,
 * message and icon setters still change what is shown.
 */
package com.zenbedor.base.uilib;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.zenbedor.laughgif.R;

import java.lang.ref.WeakReference;

public class DialogAlertController
{

	/**
	 * 控制是否需要显示关闭按钮<br>
	 * true是显示，false是不显示<br>
	 */
	public boolean showCloseButton;

	public boolean showTitle;

	/** false keeps the dialog open after a button click. */
	public boolean autoDismiss = true;

	/**
	 * ListView whose recycleOnMeasure flag is true after every constructor; createListView
	 * overwrites it from AlertParams.recycleOnMeasure.
	 */
	public static class AlertListView extends ListView
	{
		boolean recycleOnMeasure;

		public AlertListView(Context context, AttributeSet attrs,
				int defStyle)
		{
			super(context, attrs, defStyle);
			recycleOnMeasure = true;
		}

		public AlertListView(Context context, AttributeSet attrs)
		{
			super(context, attrs);
			recycleOnMeasure = true;
		}

		public AlertListView(Context context)
		{
			super(context);
			recycleOnMeasure = true;
		}

		protected boolean isRecycleOnMeasure()
		{
			return recycleOnMeasure;
		}
	}

	private final Context context;
	final DialogInterface dialog;
	private final Window window;
	private CharSequence title;
	private CharSequence message;
	private ListView listView;
	private View customTitleView;
	private View customView;
	/**
	 * True only after setViewWithPadding, so setupView applies the four padding fields to the
	 * custom frame.
	 */
	private boolean viewSpacingSpecified;
	/**
	 * -1 means no icon resource, 0 asks setupTitle for the launcher icon when a title text exists,
	 * and a positive value is a drawable resource id.
	 */
	private int iconId;
	private Drawable icon;
	private ListAdapter adapter;
	Button positiveButton;
	Button negativeButton;
	Button neutralButton;
	private CharSequence positiveButtonText;
	private CharSequence negativeButtonText;
	private CharSequence neutralButtonText;
	/**
	 * Either passed to setButton or built there with what set to the BUTTON_* constant and obj set
	 * to the listener; null when the button has neither.
	 */
	Message positiveButtonMessage;
	Message negativeButtonMessage;
	Message neutralButtonMessage;
	private ScrollView scrollView;
	private int paddingLeft;
	private int paddingTop;
	private int paddingRight;
	private int paddingBottom;
	private boolean buttonsStacked;
	private TextView titleView;
	private TextView messageView;
	private ImageView iconView;
	/**
	 * Row to check and scroll to once the adapter is attached; -1 means none.
	 */
	private int checkedItem;
	private boolean listLayoutFlag;
	/**
	 * ButtonHandler made in the constructor; setButton obtains button messages from it.
	 */
	Handler handler;

	/**
	 * Defaults: no icon id and no checked item (-1), title shown, close button hidden. The handler
	 * holds the dialog only through a weak reference.
	 */
	public DialogAlertController(Context context, DialogInterface di, Window window)
	{
		viewSpacingSpecified = false;
		buttonsStacked = false;
		iconId = -1;
		checkedItem = -1;
		 showTitle = true;
		 
		 showCloseButton=false;
		buttonClickListener = new ButtonClickListener(this);
		this.context = context;
		dialog = di;
		this.window = window;
		handler = new ButtonHandler(di);
	}

	/**
	 * Depth-first search, children from last to first, that returns true as soon as the view or
	 * any descendant reports onCheckIsTextEditor; a non-group view that is no editor gives false.
	 */
	static boolean containsTextEditor(View view)
	{
		if (!view.onCheckIsTextEditor())
			if (view instanceof ViewGroup)
			{
				ViewGroup vg = (ViewGroup) view;
				for (int i = vg.getChildCount(); --i >= 0;)
					if (containsTextEditor(vg.getChildAt(i)))
						return true;

				return false;
			} else
			{
				return false;
			}
		return true;
	}

	public void installContent()
	{
		// Window throws if a feature is requested after content is set, so this must precede
		// setContentView.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		// Without a text editor in the custom view, FLAG_ALT_FOCUSABLE_IM keeps the dialog from
		// taking the input method; with one, the flag stays unset so the keyboard can serve the
		// editor.
		if (customView == null || !containsTextEditor(customView))
			window.setFlags(
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		// The setup methods look up ids of this layout, so setupView must follow it.
		window.setContentView(R.layout.kuwo_alert_dialog);
		setupView();
	}

	/**
	 * Later calls change the shown text only if a text title existed at setup, since titleView is
	 * assigned only then.
	 */
	public void setTitle(CharSequence title)
	{
		this.title = title;
		if (titleView != null)
			titleView.setText(title);

	}

	public void setCustomTitle(View customTitleView)
	{
		this.customTitleView = customTitleView;
	}

	/**
	 * After setup the view is updated only if setupContent found it; with no message at setup it
	 * was hidden and removed from the scroll view.
	 */
	public void setMessage(CharSequence message)
	{
		this.message = message;
		if (messageView != null)
			messageView.setText(message);

	}

	/**
	 * Clears viewSpacingSpecified so padding from an earlier setViewWithPadding call is not
	 * applied.
	 */
	public void setView(View view)
	{
		customView = view;
		viewSpacingSpecified = false;
	}

	public void setViewWithPadding(View view, int paddingLeft, int paddingTop,
			int paddingRight, int paddingBottom)
	{
		customView = view;
		viewSpacingSpecified = true;
		this.paddingLeft = paddingLeft;
		this.paddingTop = paddingTop;
		this.paddingRight = paddingRight;
		this.paddingBottom = paddingBottom;
	}

	public void setButtonsStacked(boolean buttonsStacked)
	{
		this.buttonsStacked = buttonsStacked;
	}

	/**
	 * An explicit msg wins over the listener; with neither, the button gets no message. A null or
	 * empty text makes setupButtons hide the button.
	 */
	public void setButton(int whichButton, CharSequence text,
			DialogInterface.OnClickListener listener, Message msg)
	{
		if (msg == null && listener != null)
			msg = handler.obtainMessage(whichButton, listener);
		// Any id other than the three DialogInterface button constants throws
		// IllegalArgumentException.
		switch (whichButton)
		{
		case DialogInterface.BUTTON_NEUTRAL:
			neutralButtonText = text;
			neutralButtonMessage = msg;
			break;

		case DialogInterface.BUTTON_NEGATIVE:
			negativeButtonText = text;
			negativeButtonMessage = msg;
			break;

		case DialogInterface.BUTTON_POSITIVE:
			positiveButtonText = text;
			positiveButtonMessage = msg;
			break;

		default:
			throw new IllegalArgumentException("Button does not exist");
		}
	}

	/**
	 * A positive id is shown and 0 hides the icon view. A negative id leaves the
	 * view untouched. Before iconView exists, the id is only stored, and setupTitle then treats 0
	 * as the launcher icon.
	 */
	public void setIconResource(int resId)
	{
		iconId = resId;
		if (iconView != null)
			if (resId > 0)
				iconView.setImageResource(iconId);
			else if (resId == 0)
				iconView.setVisibility(View.GONE);
	}

	/**
	 * A null drawable is stored but leaves an existing icon view unchanged.
	 */
	public void setIconDrawable(Drawable icon)
	{
		this.icon = icon;
		if (iconView != null && icon != null)
			iconView.setImageDrawable(icon);
	}

	public void setListLayoutFlag(boolean forceInverse)
	{
		listLayoutFlag = forceInverse;
	}

	public ListView getListView()
	{
		return listView;
	}

	/**
	 * Returns null for an unknown id and before installContent, since setupButtons assigns the
	 * button fields.
	 */
	public Button getButton(int whichButton)
	{
		switch (whichButton)
		{
		case DialogInterface.BUTTON_NEUTRAL:
			return neutralButton;

		case DialogInterface.BUTTON_NEGATIVE:
			return negativeButton;

		case DialogInterface.BUTTON_POSITIVE:
			return positiveButton;
		}
		return null;
	}

	/**
	 * Key events go to the content scroll view; false before setupContent has run or when the
	 * scroll view does not handle the key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return scrollView != null && scrollView.executeKeyEvent(event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return scrollView != null && scrollView.executeKeyEvent(event);
	}

	/**
	 * Order matters: the title is set up before the content because setupContent reads titleView
	 * to pick the message style. Stacked buttons are laid out vertically.
	 */
	private void setupView()
	{
		LinearLayout topPanel = (LinearLayout) window
				.findViewById(R.id.kuwo_alert_dialog_top_panel);
		// Without a title text or custom title the whole top panel is hidden.
		boolean hasTitle = setupTitle(topPanel);
		if (!hasTitle)
			topPanel.setVisibility(View.GONE);
		LinearLayout customPanel = null;
		if (customView != null)
		{
			customPanel = (LinearLayout) window
					.findViewById(R.id.kuwo_alert_dialog_custom_panel);
			FrameLayout custom = (FrameLayout) window
					.findViewById(R.id.kuwo_alert_dialog_custom_content);
			custom.addView(customView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			if (viewSpacingSpecified)
				custom.setPadding(paddingLeft, paddingTop, paddingRight,
						paddingBottom);
		} else
		{
			// With no custom view the custom panel stays hidden and setupContent puts any list
			// into the content panel instead.
			View spacer = window
					.findViewById(R.id.kuwo_alert_dialog_custom_panel);
			spacer.setVisibility(View.GONE);
		}
		LinearLayout contentPanel = (LinearLayout) window
				.findViewById(R.id.kuwo_alert_dialog_content_panel);
		setupContent(contentPanel);
		boolean hasButtons = setupButtons();
		View buttonPanel = window
				.findViewById(R.id.kuwo_alert_dialog_button_panel);
		// If no button has text, the button panel is hidden.
		if (!hasButtons)
			buttonPanel.setVisibility(View.GONE);
		else
			((LinearLayout) buttonPanel).setOrientation(buttonsStacked ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		arrangePanels(topPanel, contentPanel, customPanel, hasButtons, null,
				hasTitle, buttonPanel);
	}

	/**
	 * Returns whether a title area is shown; a custom title view replaces the text template and
	 * always counts. For a text title the icon is chosen in order: positive iconId, then the
	 * drawable, then the launcher icon for iconId 0, so iconId 0 with no drawable shows
	 * ic_launcher, while -1 with no drawable leaves the layout's icon. An empty or null title
	 * hides template and icon and returns false.
	 */
	private boolean setupTitle(LinearLayout topPanel)
	{
		boolean hasTitle = true;
		if (customTitleView != null)
		{
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			topPanel.addView(customTitleView, lp);
			window.findViewById(R.id.kuwo_alert_dialog_title_template)
					.setVisibility(View.GONE);
		} else
		{
			boolean hasTextTitle = !TextUtils.isEmpty(title);
			iconView = (ImageView) window
					.findViewById(R.id.kuwo_alert_dialog_title_icon);
			if (hasTextTitle)
			{
				titleView = (TextView) window
						.findViewById(R.id.kuwo_alert_dialog_title_text);
				titleView.setText(title);

				if (iconId > 0)
					iconView.setImageResource(iconId);
				else if (icon != null)
					iconView.setImageDrawable(icon);
				else if (iconId == 0)
					iconView.setImageResource(R.drawable.ic_launcher);
			} else
			{
				window.findViewById(R.id.kuwo_alert_dialog_title_template)
						.setVisibility(View.GONE);
				iconView.setVisibility(View.GONE);
				hasTitle = false;
			}
		}
		return hasTitle;
	}

	/**
	 * Fills the middle of the dialog with the message or, in its place, the list from
	 * createListView. If the layout lacks the message view it returns right after storing the
	 * scroll view.
	 */
	private void setupContent(LinearLayout contentPanel)
	{
		scrollView = (ScrollView) window
				.findViewById(R.id.kuwo_alert_dialog_content_scroll_view);
		scrollView.setFocusable(false);
		messageView = (TextView) window
				.findViewById(R.id.kuwo_alert_dialog_content_message);
		if (messageView == null)
		{
			return;
		}
		if (message != null)
		{
			messageView.setText(message);
			
			// With no text title view shown, the message gets a size read from an integer
			// resource, used directly as pixels, and a fixed color.
			if (titleView==null||titleView.getVisibility()==View.GONE) {
                int  textSize = context.getResources().getInteger(R.integer.kuwo_alert_dialog_content_panel_msg_textSize2);
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                messageView.setTextColor(Color.parseColor("#333333"));
            }
		} else
		{
			// Without a message, the message view is removed so the list, or nothing, takes its
			// place.
			messageView.setVisibility(View.GONE);
			scrollView.removeView(messageView);
			if (listView != null)
			{
				// With a custom view the list goes into the custom panel and the content panel is
				// hidden; height 0 with weight 1 lets the panel take the remaining height.
				if (customView != null)
				{
					LinearLayout customPanel = (LinearLayout) window
							.findViewById(R.id.kuwo_alert_dialog_custom_panel);
					customPanel.addView(listView);
					customPanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							0, 1.0F));
					contentPanel.setVisibility(View.GONE);
				} else
				{
					// Otherwise the content panel's children, including the scroll view, are
					// replaced by the list, sized the same way.
					contentPanel.removeAllViews();
					contentPanel
							.removeView(window
									.findViewById(R.id.kuwo_alert_dialog_content_scroll_view));
					contentPanel.addView(listView);
					contentPanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							0, 1.0F));
				}
			} else
			{
				// No message and no list: the content panel is hidden.
				contentPanel.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows each button with non-empty text, hides the rest, and returns true if any is shown; all
	 * three and the close view share buttonClickListener. A single visible button is centered:
	 * only negative text sets whichButtons to 2 and centers negativeButton, while positive plus
	 * negative gives 3 and centers none.
	 */
	private boolean setupButtons()
	{
		// Bits: positive = 1, negative = 2, neutral = 4
		int whichButtons = 0;
		// Positive uses the button3 view, neutral button2 and negative button1.
		positiveButton = (Button) window
				.findViewById(R.id.kuwo_alert_dialog_button3);
		positiveButton.setOnClickListener(buttonClickListener);
		if (TextUtils.isEmpty(positiveButtonText))
		{
			positiveButton.setVisibility(View.GONE);
		} else
		{
			positiveButton.setText(positiveButtonText);
			positiveButton.setVisibility(View.VISIBLE);
			whichButtons |= 1;
		}
		neutralButton = (Button) window
				.findViewById(R.id.kuwo_alert_dialog_button2);
		neutralButton.setOnClickListener(buttonClickListener);
		if (TextUtils.isEmpty(neutralButtonText))
		{
			neutralButton.setVisibility(View.GONE);
		} else
		{
			neutralButton.setText(neutralButtonText);
			neutralButton.setVisibility(View.VISIBLE);
			whichButtons |= 4;
		}
		negativeButton = (Button) window
				.findViewById(R.id.kuwo_alert_dialog_button1);
		negativeButton.setOnClickListener(buttonClickListener);
		if (TextUtils.isEmpty(negativeButtonText))
		{
			negativeButton.setVisibility(View.GONE);
		} else
		{
			negativeButton.setText(negativeButtonText);
			negativeButton.setVisibility(View.VISIBLE);
			whichButtons |= 2;
		}

		// 增加一个关闭按钮
		View vClose = window.findViewById(R.id.kuwo_alert_dialog_btn_close);

		vClose.setOnClickListener(buttonClickListener);
		// The close view is shown only when showCloseButton is true and does not count toward the
		// result.
		if (!showCloseButton)
		{
			vClose.setVisibility(View.GONE);
		} else
		{
			vClose.setVisibility(View.VISIBLE);
		}

		if (whichButtons == 1)
			centerButton(positiveButton);
		else if (whichButtons == 2)
			centerButton(negativeButton);
		else if (whichButtons == 4)
			centerButton(neutralButton);
		return whichButtons != 0;
	}

	/**
	 * Edits the button's existing layout params in place; the cast needs the button's parent to be
	 * a LinearLayout.
	 */
	private void centerButton(Button button)
	{
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button
				.getLayoutParams();
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.weight = 0.5F;
		button.setLayoutParams(params);
	}

	/**
	 * Records the shown panels top to bottom with a content flag each; title, content, custom and
	 * buttons fill at most slots 0 to 3.
	 */
	private void arrangePanels(LinearLayout top, LinearLayout contentPanel,
			View customPanel, boolean hasButtons, TypedArray a,
			boolean hasTitle, View buttonPanel)
	{
		int index = 0;
		View panels[] = new View[4];
		boolean hasContentPanel[] = new boolean[4];
		if (hasTitle)
		{
			panels[index] = top;
			hasContentPanel[index] = false;
			index++;
		}
		// A hidden content panel is recorded as null, but its slot is still used.
		panels[index] = contentPanel.getVisibility() == View.GONE ? null
				: contentPanel;
        hasContentPanel[index] = listView != null;
		index++;
		if (customPanel != null)
		{
			panels[index] = customPanel;
			hasContentPanel[index] = listLayoutFlag;
			index++;
		}
		if (hasButtons)
		{
			panels[index] = buttonPanel;
			hasContentPanel[index] = true;
		}
        
		// The adapter is attached only here, after setupContent has placed the list. A checkedItem
		// of 0 or more checks that row and scrolls to it.
		if (this.listView != null)
		{
			if (this.adapter != null)
			{
				this.listView.setAdapter(adapter);
				if (checkedItem > -1) {
					this.listView.setItemChecked(checkedItem, true);
					this.listView.setSelection(checkedItem);
				}
			}
		}
	}

	/**
	 * 将DIP 转换成像素点
	 */
	public int dipToPixels(Context context, float dip)
	{
		DisplayMetrics metrics = context.getResources()
				.getDisplayMetrics();
		// Adding 0.5 before the int cast rounds to nearest for positive values: 3 dip at density
		// 1.5 gives 4.5 + 0.5 = 5 pixels.
		return (int) (dip * metrics.density + 0.5F);
	}

	/**
	 * 将px 像素 转换成DIP
	 */
	public int pixelsToDip(Context context, float pixels)
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// 10 pixels at density 1.5 gives 6.67 + 0.5 = 7.17, so 7 dip.
		return (int) ((pixels / metrics.density) + 0.5f);
	}

	/**
	 * Runs button callbacks from Messages. The BUTTON_* constants are negative, so they never
	 * clash with MSG_DISMISS_DIALOG; any other what value is ignored.
	 */
	private static final class ButtonHandler extends Handler
	{
		// Button clicks have Message.what as the BUTTON_* constant
		private static final int MSG_DISMISS_DIALOG = 1;

		/**
		 * Weak so a pending message does not keep the dialog alive.
		 */
		private WeakReference<DialogInterface> dialogRef;

		public ButtonHandler(DialogInterface dialog)
		{
			dialogRef = new WeakReference<DialogInterface>(dialog);
		}

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{

			// obj must be the OnClickListener placed by setButton; the dialog passed is null once
			// it has been garbage collected.
			case DialogInterface.BUTTON_POSITIVE:
			case DialogInterface.BUTTON_NEGATIVE:
			case DialogInterface.BUTTON_NEUTRAL:
				((DialogInterface.OnClickListener) msg.obj).onClick(dialogRef
						.get(), msg.what);
				break;

			// Here obj itself must be the DialogInterface to dismiss.
			case MSG_DISMISS_DIALOG:
				((DialogInterface) msg.obj).dismiss();
			}
		}
	}

	/**
	 * Option holder filled before the dialog exists; apply copies it into a controller and must
	 * run before installContent.
	 */
	public static class AlertParams
	{

		public final Context context;
		public final LayoutInflater inflater;
		public Drawable icon;
		public int iconId;
		public View customTitleView;
		public CharSequence title;
		public CharSequence message;
		public CharSequence positiveButtonText;
		public DialogInterface.OnClickListener positiveButtonListener;
		public CharSequence negativeButtonText;
		public DialogInterface.OnClickListener negativeButtonListener;
		public CharSequence neutralButtonText;
		public DialogInterface.OnClickListener neutralButtonListener;
		public boolean cancelable;
		public DialogInterface.OnCancelListener onCancelListener;
		public DialogInterface.OnKeyListener onKeyListener;
		public Object items[];
		public String checkedColumn;
		public String labelColumn;
		public DialogInterface.OnClickListener onItemClickListener;
		public Cursor cursor;
		public View view;
		public int viewPaddingLeft;
		public int viewPaddingTop;
		public int viewPaddingRight;
		public int viewPaddingBottom;
		public boolean viewSpacingSpecified;
		public ListAdapter listAdapter;
		public boolean checkedItems[];
		public boolean invertedBackground;
		public DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener;
		public boolean isSingleChoice;
		public int checkedItem;
		public boolean isMultiChoice;
		public boolean forceCancelable;
		public AdapterView.OnItemSelectedListener onItemSelectedListener;
		public OnPrepareListViewListener onPrepareListViewListener;

		public boolean recycleOnMeasure;

		public boolean showTitle;

		/**
		 * 控制是否需要显示关闭按钮<br>
		 * true是显示，false是不显示<br>
		 */
		public boolean showCloseButton;

		/**
		 * Defaults: no icon id and no checked item (-1), not cancelable but forceCancelable,
		 * recycling on measure, title shown, close button hidden.
		 */
		public AlertParams(Context context)
		{
			iconId = -1;
			cancelable = false;
			viewSpacingSpecified = false;
			checkedItem = -1;
			recycleOnMeasure = true;
			showTitle = true;
			showCloseButton = false;
			this.context = context;
			forceCancelable = true;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * A custom title view skips title and icons. iconId passes on when 0 or more, so 0 reaches
		 * setupTitle as the launcher request; with both a drawable and a positive id, setupTitle
		 * prefers the id.
		 */
		public void apply(DialogAlertController dialog)
		{
			if (customTitleView != null)
			{
				dialog.setCustomTitle(customTitleView);
			} else
			{
				if (title != null)
					dialog.setTitle(title);
				if (icon != null)
					dialog.setIconDrawable(icon);
				if (iconId >= 0)
					dialog.setIconResource(iconId);
			}
			if (message != null)
				dialog.setMessage(message);
			dialog.setButtonsStacked(cancelable);
			// A null text skips the button, while an empty text registers it and setupButtons then
			// hides it.
			if (positiveButtonText != null)
				dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText,
						positiveButtonListener, null);
			if (negativeButtonText != null)
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText,
						negativeButtonListener, null);
			if (neutralButtonText != null)
				dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralButtonText,
						neutralButtonListener, null);
			if (invertedBackground)
				dialog.setListLayoutFlag(true);
			// The list is built before the custom view is set; setupContent later puts it into the
			// custom panel when both exist.
			if (items != null || cursor != null || listAdapter != null)
				createListView(dialog);
			if (view != null)
				if (viewSpacingSpecified)
					dialog.setViewWithPadding(view, viewPaddingLeft,
							viewPaddingTop, viewPaddingRight,
							viewPaddingBottom);
				else
					dialog.setView(view);

			// Copied on every apply, overwriting the controller's values even when left at their
			// defaults.
			dialog.showTitle = this.showTitle;
			dialog.showCloseButton = this.showCloseButton;
		}

		/**
		 * Multi-choice uses the cursor if set, otherwise items, and ignores listAdapter. Other
		 * lists prefer the cursor, then listAdapter, then items. An item click listener takes
		 * precedence over the multi-choice listener.
		 */
		private void createListView(DialogAlertController dialog)
		{
			int layoutId;
			// The layout root must be an AlertListView or this cast throws ClassCastException.
			final AlertListView listView = (AlertListView) inflater
					.inflate(R.layout.kuwo_alert_dialog_select, null);
			ListAdapter listAdapter = null;
			if (isMultiChoice)
			{

				if (cursor == null)
				{
					listAdapter = new MultiChoiceAdapter(this,
							context,
							R.layout.kuwo_alert_dialog_select_item_multichoice,
							R.id.kuwo_alert_dialog_title_text, items, listView);
				} else
				{
					listAdapter = new SelectionCursorAdapter(this,
							context, cursor, false, listView);
				}
			} else
			{
				layoutId = isSingleChoice ? R.layout.kuwo_alert_dialog_select_item_singlechoice
						: R.layout.kuwo_alert_dialog_select_item;
				if (cursor == null)
					listAdapter = this.listAdapter != null ? this.listAdapter
							: new ArrayAdapter<Object>(context,
									layoutId,
									R.id.kuwo_alert_dialog_title_text,
									items);
				else
					listAdapter = new SimpleCursorAdapter(context,
							layoutId, cursor, new String[]
							{ labelColumn }, new int[]
							{ R.id.kuwo_alert_dialog_title_text });
			}
			// The listener gets the list before any adapter is attached; the adapter is only
			// stored on the controller here.
			if (onPrepareListViewListener != null)
				onPrepareListViewListener.onPrepareListView(listView);
			dialog.adapter = listAdapter;
			dialog.checkedItem = checkedItem;
			if (onItemClickListener != null)
				listView
						.setOnItemClickListener(new ItemClickAdapterListener(
								this, dialog));

			else if (onMultiChoiceClickListener != null)
				listView
						.setOnItemClickListener(new MultiChoiceItemListener(
								this, listView, dialog));

			if (onItemSelectedListener != null)
				listView.setOnItemSelectedListener(onItemSelectedListener);
			// Single choice wins if both flags are set; with neither the list keeps its default
			// choice mode.
			if (isSingleChoice)
				listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			else if (isMultiChoice)
				listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

			listView.recycleOnMeasure = recycleOnMeasure;
			// Storing the list here is what makes setupContent show it in place of an absent
			// message.
			dialog.listView = listView;
		}

		public interface OnPrepareListViewListener
		{

			void onPrepareListView(ListView listView);
		}
	}

	/**
	 * Made in the constructor and shared by the three buttons and the close view.
	 */
	View.OnClickListener buttonClickListener;

}

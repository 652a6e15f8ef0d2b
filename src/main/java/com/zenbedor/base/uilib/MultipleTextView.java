/*
 * A RelativeLayout that turns a list of strings into clickable TextView tags placed in rows with
 * absolute left and top margins. A tag starts a new row when it would overflow maxLineWidth. Each
 * row's leftover width is then shared out as extra left and right padding, so the row fills the
 * line. The constructor reads the tag styling and works out maxLineWidth; setTextViews depends on
 * both. Each tag carries its list index as its view tag.
 */
package com.zenbedor.base.uilib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbedor.laughgif.R;

import java.util.ArrayList;
import java.util.List;

public class MultipleTextView extends RelativeLayout {
	private Context context;
	private int textColor;
	private float textSize;
	private int horizontalSpacing;
	private int verticalSpacing;
	private Drawable background;
	private int paddingLeft;
	private int paddingRight;
	private int paddingTop;
	private int paddingBottom;

	private int maxLineWidth; // 每行显示的最大宽度

	/**
	 * Used only when no MTVtextBackground is given; each tag then gets one of these five shapes.
	 */
	static final int[] BG_SHAPES = { R.drawable.multiple_textview_bg1,
			R.drawable.multiple_textview_bg2, R.drawable.multiple_textview_bg3,
			R.drawable.multiple_textview_bg4, R.drawable.multiple_textview_bg5, };
	OnItemClickListener itemClickListener;

	public interface OnItemClickListener {
		public void onItemClick(View v, int position);
	}

	public OnItemClickListener getOnMultipleTVItemClickListener() {
		return itemClickListener;
	}

	public void setOnMultipleTVItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	private int getRandomShape() {
		// Math.random() is in [0, 1), so the index is always 0 to 4.
		int id = (int) (Math.random() * BG_SHAPES.length);
		return BG_SHAPES[id];
	}

	public MultipleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.MultipleTextView);
		textColor = ta.getColor(R.styleable.MultipleTextView_MTVtextColor, Color.GREEN);
		// The 24 px default is converted to sp, because TextView.setTextSize(float) takes sp; for
		// example, 48 px at scaledDensity 2 gives 24.
		textSize = ta.getDimension(R.styleable.MultipleTextView_MTVtextSize, 24);
		textSize = pxToSp(context, textSize);
		horizontalSpacing = ta.getDimensionPixelSize(R.styleable.MultipleTextView_MTVtextWordMargin, 0);
		verticalSpacing = ta.getDimensionPixelSize(R.styleable.MultipleTextView_MTVtextLineMargin, 0);
		background = ta.getDrawable(R.styleable.MultipleTextView_MTVtextBackground);

		this.paddingLeft = ta.getDimensionPixelSize(R.styleable.MultipleTextView_MTVtextPaddingLeft, 0);
		this.paddingRight = ta.getDimensionPixelSize(R.styleable.MultipleTextView_MTVtextPaddingRight, 0);
		this.paddingTop = ta.getDimensionPixelSize(R.styleable.MultipleTextView_MTVtextPaddingTop, 0);
		this.paddingBottom = ta.getDimensionPixelSize(R.styleable.MultipleTextView_MTVtextPaddingBottom, 0);

		ta.recycle();

		// 计算最大行宽
		ta = context
				.obtainStyledAttributes(
						attrs,
						new int[] { android.R.attr.id, android.R.attr.background,
								android.R.attr.layout_width,
								android.R.attr.layout_height,
								android.R.attr.layout_marginLeft,
								android.R.attr.layout_marginRight, });
		try
		{
			// Index 2 is layout_width. A non-dimension value such as match_parent can make this
			// throw, and the screen width is used instead.
			maxLineWidth = ta.getDimensionPixelSize(2, -1);
		}catch(Exception e)
		{
			maxLineWidth = getResources().getDisplayMetrics().widthPixels;
		}
		// Indices 4 and 5 are the left and right margins; for example, 1080 - 16 - 16 gives a 1048
		// px line.
		maxLineWidth = maxLineWidth - ta.getDimensionPixelSize(4, 0) - ta.getDimensionPixelSize(5, 0);
		ta.recycle();
	}

	public void setTextViews(List<String> msgs) {

		// Each call replaces all previous tags, and a null or empty list leaves the layout empty.
		removeAllViews();
		if (msgs == null || msgs.isEmpty()) {
			return;
		}

		int lastRowWidth = 0;// 每一行当前宽度
		int rowNumber = 0;// 当前是第几行

		int rowY = 0;// 记录每一行的位置

		SparseArray<List<TextView>> rowViews = new SparseArray<List<TextView>>();
		rowViews.put(0, new ArrayList<TextView>());
		for (int i = 0; i < msgs.size(); i++) {
			TextView tView = new TextView(context);
			tView.setText(msgs.get(i));
			tView.setTextSize(textSize);
			if (background != null) {
				// newDrawable gives each tag its own drawable instance, so tags do not share
				// bounds or state.
				tView.setBackgroundDrawable(background.getConstantState().newDrawable());
			} else {
				tView.setBackgroundResource(getRandomShape());
			}

			tView.setTextColor(textColor);

			tView.setPadding(paddingLeft, paddingTop, paddingRight,
					paddingBottom);

			tView.setTag(i);
			tView.setOnClickListener(new MultipleTextViewClickListener(this));

			// An UNSPECIFIED measure gives each tag its natural size, which the wrapping logic
			// needs before any real layout pass.
			int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			tView.measure(spec, spec);
			int viewHeight = tView.getMeasuredHeight();// 要添加到容器中控件的高
			int viewWidth = getViewWidth(tView);// 要添加到容器中控件的宽

			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// The lastRowWidth > 0 test keeps a tag wider than the whole line on its own row
			// instead of wrapping before it. For example, with a 300 px line, 250 px used and an
			// 80 px tag, 330 > 300, so a new row starts. The row step uses this tag's height, so
			// it assumes rows of similar height.
			if (lastRowWidth > 0 && lastRowWidth + viewWidth > maxLineWidth) {
				// 换行显示
				rowY = rowY + viewHeight + verticalSpacing;
				lastRowWidth = 0;
				rowNumber = rowNumber + 1;
				rowViews.put(rowNumber, new ArrayList<TextView>());
			}

			params.leftMargin = lastRowWidth;
			params.topMargin = rowY;
			// The running width includes the spacing after each tag, so the wrap test also counts
			// that gap.
			lastRowWidth = lastRowWidth + viewWidth + horizontalSpacing;
			tView.setLayoutParams(params);

			rowViews.get(rowNumber).add(tView);
			
			
		}

		// 处理两端对齐：把每行剩余的宽度平均分给该行的控件
		 for (int i = 0; i <= rowNumber; i++) {
			int rowViewsNum = rowViews.get(i).size();
			if (rowViewsNum > 0) {
				TextView last = rowViews.get(i).get(rowViewsNum - 1);// 一行中最后一个控件,为了获得它的最右边位置
				int lastPadding = ((LayoutParams) last.getLayoutParams()).leftMargin
						+ getViewWidth(last);// 一行中最后一个控件的最右边位置

				// For example, a 300 px line whose last tag ends at 240 with three tags gives 60 /
				// 6 = 10 px per side. The integer division can leave a few pixels unused.
				int freePadding = (maxLineWidth - lastPadding)
						/ (2 * rowViewsNum);// 剩余宽度分到每个控件的左右两侧，所以除以2

				int lastleft = 0;// 前面控件增加的内边距造成的偏移

				for (int j = 0; j < rowViews.get(i).size(); j++) // 遍历一行
				{
					TextView temp = rowViews.get(i).get(j);
					LayoutParams ps = (LayoutParams) temp.getLayoutParams();
					ps.leftMargin = lastleft + ps.leftMargin;
					// Every earlier tag has grown by 2 * freePadding, so the next one shifts by
					// (2j + 2) * freePadding. With 10 px the shifts are 0, 20 and 40, and the last
					// tag ends at 240 + 40 + 20 = 300.
					lastleft = (2 * j + 2) * freePadding;
					temp.setPadding(temp.getPaddingLeft() + freePadding,
							temp.getPaddingTop(),
							temp.getPaddingRight() + freePadding,
							temp.getPaddingBottom());
					// Tags are attached only here, row by row, after their final margins and
					// padding are set.
					addView(temp);
				}
			}
			
		}

	}

	/**
	 * Returns the measured width, so it is only meaningful after measure() has run, as it has in
	 * setTextViews.
	 */
	public int getViewWidth(View view) {
		return view.getMeasuredWidth();
	}

	public static int pxToSp(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 before the int cast rounds positive values to the nearest whole sp.
		return (int) (pxValue / (scale) + 0.5f);
	}
}

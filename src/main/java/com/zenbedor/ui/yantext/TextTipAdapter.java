/*
 * Lays out the selected category's snippets as a grid, packing columnCount snippets into each list
 * row. Each cell keeps its TextTip as its tag. TextTipClickListener reads that tag and calls
 * copyToClipboard, which puts the text on the system clipboard and shows a toast. selectedPosition
 * picks the category and is set through setSelectedPosition, after which the caller must call
 * notifyDataSetChanged.
 */
package com.zenbedor.ui.yantext;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbedor.base.uilib.ToastUtil;
import com.zenbedor.base.uilib.UiUtils;
import com.zenbedor.laughgif.MainActivity;
import com.zenbedor.laughgif.R;

import java.util.ArrayList;

public class TextTipAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
	public static String TAG = "YanTextAdapter";
	static final int MAX_ITEMS = 10;

	public ArrayList<TextCategory> categories;
	/**
	 * Cells per row; getCount and getView both depend on it, and the cells use 0 to columnCount-1
	 * as their view ids.
	 */
	protected int columnCount = 2;

	public int selectedPosition = 0;
	
	View.OnClickListener itemClickListener = new TextTipClickListener(this);

	public TextTipAdapter(ArrayList<TextCategory> categories) {
		this.categories = categories;
	}

	public void setSelectedPosition(int sel) {
		selectedPosition = sel;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (categories == null || categories.isEmpty()) {
			count = 0;
		} else {
			// The row count is the ceiling of tips divided by columns; for example 5 tips in 2
			// columns give 2 with remainder 1, so 3 rows. selectedPosition must be a valid index
			// here.
			int size = categories.get(selectedPosition).tips.size();
			count = size % columnCount == 0 ? size / columnCount : size
					/ columnCount + 1;
		}

		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	void copyToClipboard(String content, String tip) {
		// Uses MainActivity's instance to get the clipboard service; if it is null, or either
		// string is empty, only a failure toast is shown.
		Activity activity = MainActivity.getInstance();
		if (activity == null || TextUtils.isEmpty(content)
				|| TextUtils.isEmpty(tip))
			ToastUtil.showShort("纳尼！！复制失败！！");
		else {
			ClipboardManager clipboard = (ClipboardManager) activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			if (clipboard == null) {
				ToastUtil.showShort("无法得到系统剪贴板");
			} else {
				ClipData clip = ClipData
						.newPlainText("biaoqingdoudou", content);
				if (clip == null)
					ToastUtil.showShort("无法创建剪贴板数据");
				else {
					clipboard.setPrimaryClip(clip);
					StringBuilder sb = new StringBuilder();
					// The success toast shows the copied text, then the name, then a success line.
					sb.append(content).append("\n").append(tip);
					sb.append("\n复制成功");

					ToastUtil.showShort(sb.toString());
				}
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View rv = convertView;
		if (rv == null) {
			rv = View.inflate(parent.getContext(),
					R.layout.emoji_list_row, null);
			// Cells are built only when a row is first inflated. Each gets an equal weight and a
			// 10 dp gap after all but the last.
			for (int k = 0; k < columnCount; k++) {
				View v = View.inflate(parent.getContext(), R.layout.search_tip_item,
						null);
				// The id is the column index, so findViewById(k) below finds the k-th cell of this
				// row.
				v.setId(k);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				if (k != columnCount - 1)
					lp.rightMargin = UiUtils.dpToPx(10);
				v.setLayoutParams(lp);

				((ViewGroup) rv).addView(v);

				v.setOnClickListener(itemClickListener);
			}
		}

		for (int k = 0; k < columnCount; k++) {
			View item = rv.findViewById(k);
			// Clearing the tag first stops a recycled cell from keeping a tip from an earlier row,
			// so a tap on an empty cell does nothing.
			item.setTag(null);
			
			// Flat tip index of this cell; for example row 2, column 1 with 2 columns gives 5.
			int pos = position * columnCount + k;
			TextTip tip = null;
			if (pos >= 0 && pos < categories.get(selectedPosition).tips.size())
				tip = categories.get(selectedPosition).tips
						.get(position * columnCount + k);
			TextView tv = (TextView) item.findViewById(R.id.searchtip);

			if (tip == null) {
				// Cells past the last tip become invisible but keep their space, so a partly
				// filled last row keeps its column widths.
				item.setVisibility(View.INVISIBLE);
			} else {
				item.setVisibility(View.VISIBLE);
				item.setTag(tip); // save the tip structure
				tv.setText(tip.text);
			}

		}

		return rv;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
}

/*
 * Lays out fixed tip strings as a grid, one list row for each group of columns tips, with each tip
 * wrapped in a DownloadRecord whose path holds the text. getView builds a row once, adding columns
 * child views that share one TipClickListener. On every call it rebinds those children: a filled
 * cell gets its record as the tag, and the listener reads that tag to open a search.
 */
package com.zenbedor.ui.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbedor.base.config.DownloadRecord;
import com.zenbedor.base.uilib.UiUtils;
import com.zenbedor.laughgif.R;

import java.util.ArrayList;
import java.util.List;

public class FixedSearchTipAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {
	public static String TAG = "FixedSearchTipAdapter";
	/** 提示项间的间隙 */
	static final int MARGIN = 10;
	static final double RATIO = 3;
	/** 要展示的提示列表 */
	private List<DownloadRecord> items = new ArrayList<DownloadRecord>();
	/** 点击处理 */
	View.OnClickListener clickListener = new TipClickListener(this);

	public FixedSearchTipAdapter(String... tips) {
		for (String str : tips) {
			DownloadRecord record = new DownloadRecord();
			record.path = str;
			items.add(record);
		}
	}

	/** 每行列的数目 */
	protected int columns = 4;

	@Override
	public int getCount() {
		int count = items.size();
		// Rows are the ceiling of the item count over columns: 9 tips at 4 columns give 2 full
		// rows plus 1, so 3, while 8 tips give 2.
		if (count % columns == 0) {
			return count / columns;
		} else {
			return count / columns + 1;
		}
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(),
					R.layout.emoji_list_row, null);
			for (int i = 0; i < columns; i++) {
				View child = View.inflate(parent.getContext(),
						R.layout.search_tip_item, null);
				// Child ids 0 to columns-1 let the rebinding loop find each cell with
				// findViewById(i) on a recycled row.
				child.setId(i);
				// Zero width with weight 1 splits the row evenly, and only the gaps between cells
				// get a right margin.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				if (i != columns - 1) {
					lp.rightMargin = UiUtils.dpToPx(MARGIN);
				}
				child.setLayoutParams(lp);
				((ViewGroup) convertView).addView(child);
				child.setOnClickListener(clickListener);
			}
		}

		for (int i = 0; i < columns; i++) {
			View child = convertView.findViewById(i);
			// The tag is cleared first, so a recycled cell left empty holds no earlier record for
			// the click listener.
			child.setTag(null);
			// Row 2 with 4 columns covers items 8 to 11; cells past the end get no record and are
			// hidden.
			int index = position * columns + i;
			DownloadRecord record = (index >= 0 && index < items.size()) ? items
					.get(position * columns + i) : null;
			TextView textView = (TextView) child.findViewById(R.id.searchtip);
			if (record == null) {
				child.setVisibility(View.INVISIBLE);
			} else {
				child.setVisibility(View.VISIBLE);
				child.setTag(record);
				textView.setText(record.path);
			}
		}
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

}

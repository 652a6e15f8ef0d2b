/*
 * Lists the history from the shared SearchHistory instance, read fresh on every call, with one
 * extra last row for the clear-history label when the history is non-empty.
 */
package com.zenbedor.ui.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbedor.emoji.search.SearchHistory;
import com.zenbedor.laughgif.R;

import java.util.List;

/**
 * 搜索历史适配器
 * 
 */
public class SearchHistoryAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		List<String> history = SearchHistory.getInstance().getHistory();

		// Empty history shows nothing, not even the clear row; 3 entries give 4 rows.
		if (history.size() == 0) {
			return 0;
		} else {
			return history.size() + 1;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(),
					R.layout.search_history_item, null);
		}

		List<String> history = SearchHistory.getInstance().getHistory();
		TextView textView = (TextView) convertView
				.findViewById(R.id.searchtip);
		// The position equal to the history size is the appended clear row, for example position 3
		// with 3 entries.
		if (position == history.size()) {
			textView.setText("清除历史记录");
		} else {
			textView.setText(history.get(position));
		}
		return convertView;
	}
}

/*
 * Lays out SearchHistory entries as list rows of four equal-width tip cells, reading the history
 * afresh on each count and bind. Each row view builds its four cells once and gives them ids 0 to
 * 3 so a recycled row can find them again. Each bind then fills or hides the cells by index.
 */
package com.zenbedor.ui.floatview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbedor.base.uilib.UiUtils;
import com.zenbedor.emoji.search.SearchHistory;
import com.zenbedor.laughgif.R;

import java.util.List;

public class SearchTipAdapter extends BaseAdapter {
    public static String TAG          = "CategoryListAdapter";
    protected int        columns      = 4;
    static final double  TIP_WEIGHT   = 3.0;
    static final int TIP_MARGIN = 10;

    SearchFragment fragment;

    public SearchTipAdapter(SearchFragment fragment) {
        this.fragment = fragment;
    }

    View.OnClickListener itemClickListener = new SearchTipClickListener(this);

    @Override
    public int getCount() {
        // Number of rows needed for the history, rounded up: nine entries give ceil(9 / 4.0) = 3
        // rows, and no entries give 0.
        return (int) Math.ceil(SearchHistory.getInstance().getHistory().size() / (double) columns);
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
    public View getView(int position, View convertView, android.view.ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.emoji_list_row, null);
            for (int i = 0; i < columns; ++i) {
                View tipItem = View.inflate(parent.getContext(), R.layout.float_search_tip_item,
                        null);
                // Ids 0 to columns - 1 are how the rebinding loop below finds each cell.
                tipItem.setId(i);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
                // Zero width with weight one splits the row evenly; every cell except the last
                // gets a right margin.
                if (i != columns - 1) {
                    params.rightMargin = UiUtils.dpToPx(TIP_MARGIN);
                }

                tipItem.setLayoutParams(params);

                ((ViewGroup) convertView).addView(tipItem);
                tipItem.setOnClickListener(itemClickListener);
            }
        }

        for (int i = 0; i < columns; ++i) {
            View tipItem = convertView.findViewById(i);
            // Cleared first so a recycled cell never keeps the tip from the row it showed before.
            tipItem.setTag(null);
            String tip = null;
            List<String> tips = SearchHistory.getInstance().getHistory();
            // The entry index is columns * position + i: with nine entries, row 2 shows entry 8 in
            // its first cell and hides the other three.
            if (tips.size() > columns * position + i) {
                tip = tips.get(columns * position + i);
            }

            TextView tipText = (TextView) tipItem.findViewById(R.id.searchtip);
            if (tip == null) {
                tipItem.setVisibility(View.INVISIBLE);
            } else {
                tipItem.setVisibility(View.VISIBLE);
                tipItem.setTag(tip);
                tipText.setText(tip);
            }
        }

        return convertView;
    }
}

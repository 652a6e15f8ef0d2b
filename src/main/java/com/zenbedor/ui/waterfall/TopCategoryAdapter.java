/*
 * Shows the category list with a first row that holds the first three categories side by side;
 * later rows are ordinary CategoryAdapter rows for the rest. getCount and getItem remap positions,
 * and getView picks the layout from getItemViewType, so the two row types never share a recycled
 * view. Each top panel carries its CategoryInfo as a tag for the shared panel click listener.
 */
package com.zenbedor.ui.waterfall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbedor.base.config.CategoryInfo;
import com.zenbedor.laughgif.R;

public class TopCategoryAdapter extends CategoryAdapter {

	/**
	 * View type ids must stay between 0 and getViewTypeCount() - 1.
	 */
	final int typeTop = 0;
	final int typeItem = 1;

	public TopCategoryAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Other rows go to CategoryAdapter.getView, which calls the overridden getItem, so row 1
		// shows items[3].
		int type = getItemViewType(position);
		if (type == typeTop) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.new_cat_top, null);
				TopRowHolder holder = new TopRowHolder();
				holder.leftPanel = convertView.findViewById(R.id.leftpanel);
				holder.centerPanel = convertView.findViewById(R.id.centerpanel);
				holder.rightPanel = convertView.findViewById(R.id.rightpanel);
				holder.leftPanel.setOnClickListener(panelClickListener);
				holder.centerPanel.setOnClickListener(panelClickListener);
				holder.rightPanel.setOnClickListener(panelClickListener);
				convertView.setTag(holder);
			}

			TopRowHolder holder = (TopRowHolder) convertView.getTag();
			View[] panels = { holder.leftPanel, holder.centerPanel,
					holder.rightPanel };
			for (int i = 0; i < panels.length; i++) {
				// With fewer than three items the spare panels are hidden; for example, 2 items
				// leave the right panel invisible.
				if (i >= this.items.size()) {
					panels[i].setVisibility(View.INVISIBLE);
				} else {
					panels[i].setVisibility(View.VISIBLE);
					CategoryInfo info = items.get(i);
					panels[i].setTag(info);

					ImageView cat_img = (ImageView) panels[i]
							.findViewById(R.id.category_img);
					ImageView newTag = (ImageView) panels[i]
							.findViewById(R.id.new_tag);
					TextView catTitle = (TextView) panels[i]
							.findViewById(R.id.category_name);
					String title = info.name;
					if (!TextUtils.isEmpty(title)) {
						// Only the text before the first @ is shown, so "Cats@top" becomes "Cats";
						// a name without @ is kept whole.
						int at = title.indexOf("@");
						if (at != -1) {
							title = title.substring(0, at);
						}
					}
					catTitle.setText(title);
					imageLoader.loadImage(info.url, info.thumbPath, cat_img);
					newTag.setVisibility(info.isNew ? View.VISIBLE : View.GONE);
				}
			}
		} else
			convertView = super.getView(position, convertView, parent);
		return convertView;
	}

	class TopRowHolder {
		View leftPanel;
		View centerPanel;
		View rightPanel;
	}

	/**
	 * A field initialiser, so it is ready before the first getView; all three panels share it.
	 */
	View.OnClickListener panelClickListener = new EmojiClickListener(this);

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? typeTop : typeItem;
	}

	// The top row shows the first three items; the remaining rows start at item 3.
	@Override
	public int getCount() {
		return this.items.size() == 0 ? 0 : this.items.size() > 2 ? this.items
				.size() - 2 : 1;
	}

	@Override
	public Object getItem(int arg0) {
		// Row 0 has no single item and returns null; row n maps to items[n + 2]. With 5 items,
		// getCount is 3 and rows 1 and 2 show items 3 and 4. One to three items give a count of 1.
		return 0 == arg0 ? null : items.get(arg0 + 2);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
}

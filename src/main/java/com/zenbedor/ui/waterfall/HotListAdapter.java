/*
 * Backs the popular-emoji list, where each row shows the item's image at the item's own size, its
 * title, a gif badge and a popularity figure. Rows reuse a holder kept in the view tag, and images
 * load through a shared ImageWorker. The list changes through setItems or addItems, and the caller
 * refreshes the view.
 */
package com.zenbedor.ui.waterfall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbedor.base.config.EmojiInfo;
import com.zenbedor.laughgif.R;

import java.util.LinkedList;
import java.util.List;

public class HotListAdapter extends BaseAdapter {
	ImageWorker imageLoader;
	String categoryId;
	boolean showDelete;
	int selectedPosition = 0;

	public HotListAdapter(Context context) {

		imageLoader = new ImageWorker(context, 200, 200);
		imageLoader.setLoadingResource(
				R.drawable.imageloading);
	}

	private LinkedList<EmojiInfo> items = new LinkedList<EmojiInfo>();

	public void setShowDelete(boolean showDelete) {
		this.showDelete = showDelete;
		this.notifyDataSetChanged();
	}

	/**
	 * The category id is read by HotClickListener when it removes an item.
	 */
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setSelectedPosition(int pi) {
		this.selectedPosition = pi;
		this.notifyDataSetChanged();
	}

	public int getSelectedPosition() {
		return this.selectedPosition;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EmojiInfo info = items.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.infos_hot_el, null);
			HotHolder holder = new HotHolder();
			holder.image = (ScaleImageView) convertView
					.findViewById(R.id.news_pic);
			holder.title = (TextView) convertView.findViewById(R.id.news_title);
			holder.gifTag = convertView.findViewById(R.id.gif_tag);
			holder.shareCount = (TextView) convertView
					.findViewById(R.id.share_count);

			convertView.setTag(holder);
		}
		HotHolder holder = (HotHolder) convertView.getTag();

		// Unlike the other adapters, there is no 200 fallback, so an item with width 0 passes 0 to
		// the image view.
		holder.image.setImageWidth(info.width);
		holder.image.setImageHeight(info.height);
		// The tag is reset on each bind so that it always holds the item now shown.
		holder.image.setTag(info);

		holder.title.setText(info.title);

		if (info.isGif()) {
			holder.gifTag.setVisibility(View.VISIBLE);
		} else {
			holder.gifTag.setVisibility(View.GONE);
		}

		// The figure shown is popularity times 99; for example, popularity 3 shows 297.
		holder.shareCount.setText("人气：" + (info.popularity * 99));

		imageLoader.loadImage(info.path, info.url, holder.image);
		return convertView;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	class HotHolder {
		ScaleImageView image;
		TextView title;
		TextView shareCount;
		View gifTag;
	}

	public void addItems(List<EmojiInfo> more) {
		items.addAll(more);
	}

	public void setItems(List<EmojiInfo> more) {
		items.clear();
		items.addAll(more);
	}

	View.OnClickListener clickListener = new HotClickListener(this);

}

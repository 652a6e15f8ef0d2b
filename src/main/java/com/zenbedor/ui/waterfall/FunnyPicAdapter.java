/*
 * Backs a list of picture posts built from CategoryInfo items; each row shows an optional scaled
 * picture and an optional title. Rows reuse a holder stored in the view tag, and images load
 * through a shared ImageWorker. setItems and addItems change the list without notifying the view,
 * so the caller refreshes it.
 */
package com.zenbedor.ui.waterfall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbedor.base.config.CategoryInfo;
import com.zenbedor.laughgif.R;

import java.util.LinkedList;
import java.util.List;

public class FunnyPicAdapter extends BaseAdapter {
	ImageWorker imageLoader;
	private LinkedList<CategoryInfo> items = new LinkedList<CategoryInfo>();

	public FunnyPicAdapter(Context context) {

		imageLoader = new ImageWorker(context, 200, 200);
		imageLoader.setLoadingResource(
				R.drawable.imageloading);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reads the private list directly, so position must be below getCount.
		CategoryInfo info = items.get(position);
		if (convertView == null) {

			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.infos_list_funny_pic, null);
			FunnyPicHolder holder = new FunnyPicHolder();
			holder.image = (ScaleImageView) convertView
					.findViewById(R.id.news_pic);
			holder.title = (TextView) convertView.findViewById(R.id.news_title);
			convertView.setTag(holder);
		}
		FunnyPicHolder holder = (FunnyPicHolder) convertView.getTag();
		// Rows are recycled, so both branches set the visibility.
		if (TextUtils.isEmpty(info.thumbPath)) {
			holder.image.setVisibility(View.GONE);
		} else {
			holder.image.setVisibility(View.VISIBLE);
			// Non-positive sizes fall back to 200; for example, width -1 and height 300 gives 200
			// by 300.
			holder.image.setImageWidth(info.width > 0 ? info.width : 200);
			holder.image.setImageHeight(info.height > 0 ? info.height : 200);
		}

		if (TextUtils.isEmpty(info.name)) {
			holder.title.setVisibility(View.GONE);
		} else {
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(info.name);
		}

		// Still called when the picture is hidden, so the loader then receives an empty thumbPath.
		imageLoader.loadImage(info.url, info.thumbPath, holder.image);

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

	class FunnyPicHolder {
		ScaleImageView image;
		TextView title;
	}

	public void addItems(List<CategoryInfo> more) {
		items.addAll(more);
	}

	/**
	 * Replaces the content; the caller calls notifyDataSetChanged afterwards.
	 */
	public void setItems(List<CategoryInfo> more) {
		items.clear();
		items.addAll(more);
	}
}

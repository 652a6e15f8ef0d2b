/*
 * Backs a list of categories in which each row shows a category's scaled thumbnail, an item count,
 * its name and an optional new badge. Callers fill the backing list with setItems or addItems.
 * Neither method calls notifyDataSetChanged, so the caller must. Rows are recycled through a
 * holder kept in the view tag, and all rows fetch thumbnails through one shared ImageWorker.
 */
package com.zenbedor.ui.waterfall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbedor.base.config.CategoryInfo;
import com.zenbedor.laughgif.R;

import java.util.LinkedList;
import java.util.List;

public class CategoryAdapter extends BaseAdapter {
	ImageWorker imageLoader;
	/**
	 * Package-visible so that TopCategoryAdapter can read the items directly for its top row.
	 */
	LinkedList<CategoryInfo> items = new LinkedList<CategoryInfo>();

	public CategoryAdapter(Context context) {

		// The 200 by 200 size matches the fallback size that getView gives the image view.
		imageLoader = new ImageWorker(context, 200, 200);
		imageLoader.setLoadingResource(
				R.drawable.imageloading);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Calls getItem rather than items.get so that subclasses which remap positions, such as
		// TopCategoryAdapter, get the right item here.
		CategoryInfo info = (CategoryInfo) getItem(position);
		// Only a freshly inflated row builds a holder; a recycled row already carries one in its
		// tag.
		if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.infos_list_cat, null);
			CategoryHolder holder = new CategoryHolder();
			holder.image = (ScaleImageView) convertView
					.findViewById(R.id.category_img);
			holder.newTag = (ImageView) convertView.findViewById(R.id.new_tag);
			holder.count = (TextView) convertView
					.findViewById(R.id.category_count);
			holder.name = (TextView) convertView
					.findViewById(R.id.category_name);

			convertView.setTag(holder);
		}
		CategoryHolder holder = (CategoryHolder) convertView.getTag();
		// A width or height of zero or less falls back to 200, so an item with width 0 and height
		// 150 is laid out as 200 by 150.
		holder.image.setImageWidth(info.width > 0 ? info.width : 200);
		holder.image.setImageHeight(info.height > 0 ? info.height : 200);

		holder.count.setText("表情数:" + info.count);
		holder.name.setText(info.name);

		imageLoader.loadImage(info.url, info.thumbPath, holder.image);
		// Set on every bind, because a recycled row may still show the badge of its previous item.
		holder.newTag.setVisibility(info.isNew ? View.VISIBLE : View.GONE);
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

	class CategoryHolder {
		ScaleImageView image;
		TextView name;
		TextView count;
		ImageView newTag;
	}

	public void addItems(List<CategoryInfo> more) {
		items.addAll(more);
	}

	public void clear() {
		items.clear();
	}

	/**
	 * Replaces the whole list; passing an empty list empties it, as clear does.
	 */
	public void setItems(List<CategoryInfo> more) {
		items.clear();
		items.addAll(more);
	}
}

/*
 * Backs the emoji grid of one category, where each row shows a fixed 200 by 200 image, a title, a
 * gif badge, a selection mark and a delete button. The selected position and delete mode are kept
 * here and redraw the view when changed. The item list changes through setItems or addItems
 * without a redraw. Every row's delete button shares one DeleteClickListener, which reads
 * categoryId from this adapter, so setCategoryId must run before any deletion.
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

import com.zenbedor.base.config.EmojiInfo;
import com.zenbedor.laughgif.R;

import java.util.LinkedList;
import java.util.List;

public class GifListAdapter extends BaseAdapter {
	ImageWorker imageLoader;
	String categoryId;
	boolean showDelete;
	/**
	 * Adapter position of the selected row, counted from the first item; only that row shows its
	 * select mark.
	 */
	int selectedPosition = 0;

	public GifListAdapter(Context context) {

		imageLoader = new ImageWorker(context, 200, 200);
		imageLoader.setLoadingResource(
				R.drawable.imageloading);
	}

	private LinkedList<EmojiInfo> items = new LinkedList<EmojiInfo>();

	public void setShowDelete(boolean showDelete) {
		this.showDelete = showDelete;
		this.notifyDataSetChanged();
	}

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
					R.layout.infos_list_el, null);
			GifViewHolder holder = new GifViewHolder();
			holder.image = (ScaleImageView) convertView
					.findViewById(R.id.news_pic);
			holder.title = (TextView) convertView.findViewById(R.id.news_title);
			holder.deleteBtn = convertView.findViewById(R.id.delete_btn);
			// One listener serves all rows; it finds the item through the button tag that is set
			// on each bind.
			holder.deleteBtn.setOnClickListener(deleteListener);
			holder.gifTag = convertView.findViewById(R.id.gif_tag);
			holder.selectBtn= convertView.findViewById(R.id.select_btn);
			convertView.setTag(holder);
		}
		GifViewHolder holder = (GifViewHolder) convertView.getTag();
        // INVISIBLE rather than GONE keeps the mark's space, so rows keep one layout whether or
        // not they are selected.
        if(position==selectedPosition){
            holder.selectBtn.setVisibility(View.VISIBLE);
        }else {
            holder.selectBtn.setVisibility( View.INVISIBLE);
        }
        if (showDelete) {
			holder.deleteBtn.setVisibility(View.VISIBLE);

		} else {
			holder.deleteBtn.setVisibility(View.INVISIBLE);
		}
		// Refreshed on every bind so that a recycled button deletes the item now shown, not the
		// one it showed before.
		holder.deleteBtn.setTag(info);

		holder.image.setImageWidth(200);
		holder.image.setImageHeight(200);
		holder.image.setTag(info);

		// Titles made only of digits are blanked: "123" shows an empty title, while "cat1" is
		// shown as is.
		if (TextUtils.isDigitsOnly(info.title)) {
			holder.title.setText("");
		} else {
			holder.title.setText(info.title);
		}

		if (info.isGif()) {
			holder.gifTag.setVisibility(View.VISIBLE);
		} else {
			holder.gifTag.setVisibility(View.GONE);
		}

		// Fills each missing path from the other and writes it back into the shared EmojiInfo, so
		// later users of the item see both set. If both are empty, both stay empty.
		if (TextUtils.isEmpty(info.path))
			info.path = info.thumbPath;
		if (TextUtils.isEmpty(info.thumbPath))
			info.thumbPath = info.path;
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

	class GifViewHolder {
		ScaleImageView image;
		TextView title;
		View gifTag;
		View deleteBtn;
        View selectBtn;
	}

	public void addItems(List<EmojiInfo> more) {
		items.addAll(more);
	}

	public void setItems(List<EmojiInfo> more) {
		items.clear();
		items.addAll(more);
	}

	/**
	 * Field initialisers run before the constructor body, so this listener exists before any
	 * getView call.
	 */
	View.OnClickListener deleteListener = new DeleteClickListener(this);

}

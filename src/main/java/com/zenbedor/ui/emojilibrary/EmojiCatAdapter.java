/*
 * List adapter that shows each category as an icon plus name and draws a four-sided border around
 * the selected position. Callers fill it through setItems or addItems, and the icon is loaded
 * asynchronously by a shared ImageWorker that requests 200 by 200 images and shows a loading
 * drawable meanwhile.
 */
package com.zenbedor.ui.emojilibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbedor.base.config.CategoryInfo;
import com.zenbedor.laughgif.R;
import com.zenbedor.ui.waterfall.ImageWorker;

import java.util.LinkedList;
import java.util.List;

public class EmojiCatAdapter extends BaseAdapter {

	class ViewHolder{
		ImageView image;
	}
	ImageWorker imageLoader;
	/**
	 * Position whose border is shown; setSelectedIndex does not call notifyDataSetChanged, so the
	 * border moves only when the list is next redrawn.
	 */
	int selectedIndex = 0;
	public void setSelectedIndex(int i){
		selectedIndex = i;
	}
	public EmojiCatAdapter(Context context) {
		imageLoader =new ImageWorker(context, 200, 200);
		imageLoader.setLoadingResource(R.drawable.imageloading);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryInfo c = items.get(position);
		ViewHolder holder;
		// Only a freshly inflated row gets a holder; recycled rows reuse the holder stored in
		// their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.infos_list_top_cat, null);
			holder = new ViewHolder();
			holder.image = (ImageView)convertView.findViewById(R.id.top_cat_img);
			convertView.setTag(holder);			
		}
		// The name view is not kept in the holder, so it is looked up again on every bind.
		TextView catName = (TextView)convertView.findViewById(R.id.top_cat_name);
		catName.setText(c.name);
		
		holder = (ViewHolder)convertView.getTag();
		// The same ImageView is reused across rows, and ImageWorker is given the URL and key so
		// the recycled row shows this category's icon.
		imageLoader.loadImage(c.iconUrl, c.iconKey, holder.image);
		
		View vt = convertView.findViewById(R.id.top_cat_sel_border_top);
		View vb = convertView.findViewById(R.id.top_cat_sel_border_bottom);
		View vl = convertView.findViewById(R.id.top_cat_sel_border_left);
		View vr = convertView.findViewById(R.id.top_cat_sel_border_right);

		// Each of the four borders must be set on every bind, otherwise a recycled row would keep
		// the previous selection state.
		if( selectedIndex == position ){
			vt.setVisibility(View.VISIBLE);
			vb.setVisibility(View.VISIBLE);
			vl.setVisibility(View.VISIBLE);
			vr.setVisibility(View.VISIBLE);
		}else{
			vt.setVisibility(View.INVISIBLE);
			vb.setVisibility(View.INVISIBLE);
			vl.setVisibility(View.INVISIBLE);
			vr.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Ids are not used; every row reports 0.
	 */
	public long getItemId(int position) {
		return 0;
	}

	LinkedList<CategoryInfo> items = new LinkedList<CategoryInfo>();
	
	/**
	 * addItems appends to the current list, whereas setItems clears it first, and both notify the
	 * list view.
	 */
	public void addItems(List<CategoryInfo> items ){
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}
	
	public void setItems(List<CategoryInfo> items ){
		this.items.clear();
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}

}

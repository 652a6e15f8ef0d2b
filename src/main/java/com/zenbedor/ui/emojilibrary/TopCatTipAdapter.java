/*
 * Adapter for category tips. Each row shows a category name tinted by its position, and the
 * selected row is marked through the text view's selected state. setItems replaces the whole list,
 * and setSelectedPosition moves the mark, each triggering a redraw.
 */
package com.zenbedor.ui.emojilibrary;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbedor.base.config.CategoryInfo;
import com.zenbedor.laughgif.R;

import java.util.ArrayList;
import java.util.List;

public class TopCatTipAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	public static String TAG = "TopCatTipAdapter";
	protected int        maxLines   = 4;
	
	private List<CategoryInfo> items = new ArrayList<CategoryInfo>();
	
	static final double TIP_SPACING = 3;
	static final int MAX_TIP_COUNT = 8;

	int selectedPosition;
	@Override
	public int getCount() {
		return items.size();
	}

	public void setItems(List<CategoryInfo> items) {
		this.items.clear();
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int pos) {
		// Positions past the end return null instead of throwing.
		if (pos < this.items.size()) {
			return this.items.get(pos);
		}

		return null;
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}
	
	public void setSelectedPosition(int pos){
		selectedPosition = pos;
		this.notifyDataSetChanged();
	}
	
	
	
	/**
	 * Opaque ARGB colors given out by position, so the first eight tips always get the same
	 * colors.
	 */
	int tipColors[] = new int[]{
			 0xFFFF872A, 0xFF844895, 0xFFF36163,0xFF569DE0, 
			 0xFF2CC6C8, 0xFF62C34C, 0xFFDA9F00, 0xFFC6AE94
	};
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.cat_tip_item, null);
		}
		CategoryInfo tip = items.get( position );
		TextView searchtip = (TextView) convertView.findViewById(R.id.searchtip);
		// A null entry hides the row but keeps its space in the layout.
		if( tip == null ){
			convertView.setVisibility( View.INVISIBLE);
		}else{
			convertView.setVisibility(View.VISIBLE);
			// The row's tag holds its category, so click handling can read it from the view.
			convertView.setTag(tip);
			searchtip.setText(tip.name);
			if( position == selectedPosition ){
				searchtip.setSelected( true );
			}else{
				searchtip.setSelected( false );
			}
			// Positions 8 and beyond get no color here and keep the view's current text color.
			if( position < tipColors.length )
				searchtip.setTextColor(tipColors[position]);
		}
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

}

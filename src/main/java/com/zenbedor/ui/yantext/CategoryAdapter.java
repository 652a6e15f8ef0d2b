/*
 * Adapts a list of text categories to list rows, one row per category, with the selected row drawn
 * in red and the others in black. Each row keeps its position as its view tag. A shared
 * CategoryClickListener reads that tag, updates selectedPosition and notifies the registered
 * CategorySelectListener.
 */
package com.zenbedor.ui.yantext;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbedor.laughgif.R;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    public static String TAG = "YanTextCatAdapter";
    static final int MAX_ROWS = 10;
    static final double ASPECT_RATIO = 3.0;

    public ArrayList<TextCategory> categories;
    /**
     * Index of the highlighted row; it starts at 0 and is written by CategoryClickListener.
     */
    int selectedPosition = 0;
    CategorySelectListener listener;

    View.OnClickListener itemClickListener = new CategoryClickListener(this);

    public CategoryAdapter(ArrayList<TextCategory> categories) {
        this.categories = categories;
    }

    public void setOnCategorySelectedListener(CategorySelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for a row in that case.
        int count = 0;
        if (categories != null)
            count = categories.size();

        return count;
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
        View rv = convertView;
        // Recycled rows already carry the click listener, so it is attached only when a row is
        // first inflated.
        if (rv == null) {
            rv = View.inflate(parent.getContext(), R.layout.search_tip_item, null);
            rv.setOnClickListener(itemClickListener);
        }
        TextView tv = (TextView) rv.findViewById(R.id.searchtip);
        if (selectedPosition == position) {
            tv.setTextColor(Color.RED);
        } else {
            tv.setTextColor(Color.BLACK);
        }

        // The tag must be reset on every bind, because a recycled row may have shown another
        // position.
        rv.setTag(Integer.valueOf(position));
        tv.setText(categories.get(position).name);

        return rv;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

}

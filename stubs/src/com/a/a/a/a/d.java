// Stands in for the multi-column list library (PinterestLikeAdapterView): its AdapterView role.
// A plain android.widget.ListView underneath; with plaColumnNumber > 1 the adapter's views are
// laid out that many to a row. Positions handed to d.c and getItemAtPosition are item positions
// with the header views counted, as in a one-column list.
package com.a.a.a.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zenbedor.laughgif.R;

public abstract class d<T extends ListAdapter> extends ListView {

    /** onItemClick: parent, the clicked view, its list position (headers counted), its id. */
    public interface c {
        void a(d<?> parent, View view, int position, long id);
    }

    private int columns = 1;
    private ListAdapter items;

    public d(Context context) {
        super(context);
    }

    public d(Context context, AttributeSet attrs) {
        super(context, attrs);
        readColumns(context, attrs);
    }

    public d(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readColumns(context, attrs);
    }

    private void readColumns(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PinterestLikeAdapterView);
        columns = Math.max(1, a.getInt(R.styleable.PinterestLikeAdapterView_plaColumnNumber, 1));
        a.recycle();
    }

    public void setOnItemClickListener(final c listener) {
        super.setOnItemClickListener(listener == null ? null : new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.a(d.this, view, position, id);
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        items = adapter;
        super.setAdapter(columns > 1 && adapter != null ? new RowAdapter(adapter) : adapter);
    }

    @Override
    public Object getItemAtPosition(int position) {
        if (columns == 1 || items == null) return super.getItemAtPosition(position);
        int index = position - getHeaderViewsCount();
        return index >= 0 && index < items.getCount() ? items.getItem(index) : null;
    }

    /** One list row per `columns` items; each cell reports its own click. */
    private class RowAdapter extends BaseAdapter {
        final ListAdapter inner;

        RowAdapter(ListAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return (inner.getCount() + columns - 1) / columns;
        }

        @Override
        public Object getItem(int row) {
            return null;
        }

        @Override
        public long getItemId(int row) {
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int row) {
            return false;
        }

        @Override
        public View getView(int row, View convertView, ViewGroup parent) {
            LinearLayout rowView = (LinearLayout) convertView;
            if (rowView == null) {
                rowView = new LinearLayout(parent.getContext());
                for (int i = 0; i < columns; i++) {
                    FrameLayout cell = new FrameLayout(parent.getContext());
                    // Every cell in a row here takes the row's height, so items line up in even
                    // rows; the library's multi-column list instead places each item under
                    // whichever column is shortest.
                    rowView.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                }
            }
            for (int i = 0; i < columns; i++) {
                final FrameLayout cell = (FrameLayout) rowView.getChildAt(i);
                final int index = row * columns + i;
                if (index >= inner.getCount()) {
                    cell.setVisibility(View.INVISIBLE);
                    cell.setOnClickListener(null);
                    continue;
                }
                cell.setVisibility(View.VISIBLE);
                View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
                Object oldType = cell.getTag();
                int type = inner.getItemViewType(index);
                View child = inner.getView(index, oldType != null && (Integer) oldType == type ? old : null, cell);
                if (child != old) {
                    cell.removeAllViews();
                    cell.addView(child);
                }
                cell.setTag(type);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performItemClick(cell.getChildAt(0), getHeaderViewsCount() + index, inner.getItemId(index));
                    }
                });
            }
            return rowView;
        }
    }
}

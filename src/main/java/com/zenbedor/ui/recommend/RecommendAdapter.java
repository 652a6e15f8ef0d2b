/*
 * Supplies rows for recommended album categories. Each row shows a picture loaded through
 * ImageWorker and opens the album's search results on click. Items are held in a LinkedList filled
 * by appendItems or replaceItems, but getCount exposes at most the first two.
 */
package com.zenbedor.ui.recommend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenbedor.base.config.CategoryInfo;
import com.zenbedor.laughgif.R;
import com.zenbedor.ui.waterfall.ImageWorker;

import java.util.LinkedList;
import java.util.List;

public class RecommendAdapter extends BaseAdapter
{
    private LinkedList<CategoryInfo> items = new LinkedList<CategoryInfo>();
    ImageWorker imageLoader;

    public RecommendAdapter(Context context)
    {
        // Images are requested at 200 by 200 and show the imageloading drawable until they are
        // loaded.
        this.imageLoader = new ImageWorker(context, 200, 200);
        this.imageLoader.setLoadingResource(R.drawable.imageloading);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        CategoryInfo item = items.get(position);

        // The holder is attached once per inflated row and recycled rows reuse it; the item and
        // its click listener are set on every call, so a recycled row opens its current album.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_album_item, null);

            RecommendViewHolder holder = new RecommendViewHolder();
            holder.picture = (ImageView) convertView
                    .findViewById(R.id.album_pic);

            convertView.setTag(holder);
        }

        RecommendViewHolder holder = (RecommendViewHolder) convertView.getTag();
        holder.item = item;
        convertView.setOnClickListener(new AlbumClickListener(this, item));
        // The title is passed to the loader together with the path and the target view.
        imageLoader.loadImage(item.title, item.path, holder.picture);

        return convertView;
    }

    @Override
    public int getCount()
    {
        // Caps the row count at two, so five items show two rows and one item shows one. getView
        // is therefore never asked for an index past 1.
        return items.size() > 2 ? 2 : items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0.
        return 0;
    }

    public void appendItems(List<CategoryInfo> list)
    {
        // Adds to the end of the list, and rows past the second stay hidden by getCount.
        items.addAll(list);
    }

    public void replaceItems(List<CategoryInfo> list)
    {
        items.clear();
        items.addAll(list);
    }

    class RecommendViewHolder {
        ImageView picture;
        CategoryInfo item;
    }
}

/*
 * Shows emoji images in a ViewPager overlay with two share buttons. newInstance stores the chosen
 * item in the arguments under "emojiItem", and onCreateView reads it back into emojiItem, which
 * ShareClickListener sends when a share button is tapped. The paged list is set separately.
 * setEmojiList must be called before the view is created, because onCreateView hands emojiList to
 * a new EmojiPagerAdapter at that point. Each page is a GifPhotoView whose tap listeners close the
 * viewer through the adapter.
 */
package com.zenbedor.ui.emojiview;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbedor.base.config.EmojiInfo;
import com.zenbedor.base.image.BitmapUtil;
import com.zenbedor.base.file.Checks;
import com.zenbedor.laughgif.R;
import com.zenbedor.ui.base.OverlayFragment;
import com.zenbedor.ui.base.FragmentManagerHelper;

import java.io.Serializable;
import java.util.List;

public class EmojiViewFragment extends OverlayFragment
{
    public static final String TAG = "ViewPagerFragment";

    /**
     * Restored from the arguments in onCreateView and null when none were set. Both buttons share
     * this item no matter which page is showing.
     */
    EmojiInfo emojiItem;

    List<EmojiInfo> emojiList;

    /**
     * One listener serves both share buttons and tells them apart by view id.
     */
    public View.OnClickListener clickListener = new ShareClickListener(this);
    
    private ViewPager viewPager;

    public static final EmojiViewFragment newInstance(EmojiInfo item)
    {
        EmojiViewFragment f = new EmojiViewFragment();

        // The check runs before the null test, and the fragment is still returned without
        // arguments when item is null.
        Checks.check(item != null);
        if (item != null) {
            Bundle args = new Bundle(1);
            args.putSerializable("emojiItem", item);
            f.setArguments(args);
        }

        return f;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View contentView = null;
        // The superclass result is discarded, and this method always inflates its own layout.
        super.onCreateView(inflater, container, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            Serializable serial = args.getSerializable("emojiItem");
            if (serial != null)
            {
                emojiItem = (EmojiInfo) serial;
            }
        }
        
        contentView = inflater.inflate(R.layout.emojiview_activity, container, false);
        viewPager = (ViewPager) contentView.findViewById(R.id.gif_view_pager);
        // The adapter keeps the list reference it is given here, so a later setEmojiList call does
        // not reach a pager that already exists.
        EmojiPagerAdapter adapter = new EmojiPagerAdapter(
                emojiList);
        viewPager.setAdapter(adapter);
        
        ImageView view = null;
        
        view = (ImageView) contentView.findViewById(R.id.btn_weixin);
        view.setOnClickListener(clickListener);
        
        view = (ImageView) contentView.findViewById(R.id.btn_qq);
        view.setOnClickListener(clickListener);

        return contentView;
    }
    
    public void setEmojiList(List<EmojiInfo> list)
    {
        // Only stores the reference, which takes effect at the next onCreateView.
        this.emojiList = list;
    }

  @Override
  public void onResumeRefresh()
  {
      refresh(false);
  }

    class EmojiPagerAdapter extends PagerAdapter
    {
        List<EmojiInfo> items;

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            return createPage(container, position);
        }

        public EmojiPagerAdapter(List<EmojiInfo> items)
        {
            this.items = items;
        }

        // Pages wrap around the list, so the pager never runs out
        @Override
        public int getCount()
        {
            return Integer.MAX_VALUE;
        }

        /**
         * Both PhotoTapListener and ViewTapListener call this, so a tap on any page closes the
         * viewer through FragmentManagerHelper.
         */
        final void closeViewer()
        {
            FragmentManagerHelper.getInstance().closeFragment();
        }

        public View createPage(ViewGroup container, int position)
        {
            GifPhotoView photoView = new GifPhotoView(container.getContext());
            // With an empty list the page is returned with no image and is not added to the
            // container.
            if (items.size() != 0)
            {
                // The position is folded into the list. For example, with 3 items position 7 shows
                // index 1 and position 9 shows index 0.
                EmojiInfo item = items.get(position % items.size());
                // A GIF is loaded from its path and started at once, while any other image is
                // loaded as a single bitmap.
                if (item.isGif())
                {
                    photoView.setGifImage(item.path);
                    photoView.play();
                }
                else
                {
                    photoView.setImageBitmap(BitmapUtil.loadBitmap(item.path, false));
                }
                photoView.setOnPhotoTapListener(new PhotoTapListener(this));
                photoView.setOnViewTapListener(new ViewTapListener(this));
                // The page is added here, so destroyItem removes the same view that
                // instantiateItem returned.
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // instantiateItem returns the page view itself, so an identity comparison is enough.
            return view == object;
        }
    }

}

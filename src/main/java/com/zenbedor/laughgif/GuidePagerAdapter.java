/*
 * Feeds a ViewPager with one full-screen image page per GUIDE_IMAGES entry and, as its own
 * page-change listener, tracks the selected page. The constructor builds the pages and binds the
 * indicator dots from the guide view's R.id.ll layout. selectPage then swaps the dot states and
 * shows the close button only on the last page. The close button hides the guide through
 * GuideCloseListener, which nulls guideView.
 */
package com.zenbedor.laughgif;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class GuidePagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * Four entries, so four pages and four dots; the R.id.ll layout must hold at least this many
     * ImageView children or bindDots fails.
     */
    private static final int[] GUIDE_IMAGES = {
            R.drawable.welcome, R.drawable.welcome,
            R.drawable.welcome, R.drawable.welcome
    };

    private int currentPage;
    private View closeButton;
    private ArrayList<View> pages = new ArrayList<>();

    /**
     * Package-visible so GuideCloseListener can clear it; once cleared it stays null.
     */
    View guideView;
    private ImageView[] dots;

    public GuidePagerAdapter(View guideView) {
        this.guideView = guideView;
        this.closeButton = guideView.findViewById(R.id.clickin);
        this.closeButton.setOnClickListener(new GuideCloseListener(this));

        buildPages();
    }

    @Override
    public int getCount() {
        return pages != null ? pages.size() : 0;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pages.get(position), 0);
        // The page view itself is the key object, which isViewFromObject matches by identity.
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPx) {
    }

    @Override
    public void onPageSelected(int position) {
        selectPage(position);
    }

    /**
     * 检测位置是否合法
     */
    private void checkPosition(int position) {
        // 判断是否到了最后一位
        if (position >= 0 && position >= GUIDE_IMAGES.length) {
        }
    }

    private void selectPage(int position) {
        // Ignores out-of-range positions and reselection; e.g. moving from page 1 to 3 disables
        // dot 3 (selected), re-enables dot 1 and, as 3 is the last index, shows the close button.
        if (position >= 0 && position <= GUIDE_IMAGES.length - 1
                && currentPage != position) {
            dots[position].setEnabled(false);
            dots[currentPage].setEnabled(true);
            currentPage = position;

            if (position == GUIDE_IMAGES.length - 1) {
                closeButton.setVisibility(View.VISIBLE);
            } else {
                closeButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void buildPages() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // 初始化引导图片列表
        for (int i = 0; i < GUIDE_IMAGES.length; i++) {
            ImageView imageView = new ImageView(guideView.getContext());
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(GUIDE_IMAGES[i]);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            pages.add(imageView);
        }
        bindDots();
    }

    private void bindDots() {
        LinearLayout ll = (LinearLayout) guideView.findViewById(R.id.ll);
        dots = new ImageView[GUIDE_IMAGES.length];

        // 循环取得小点图片
        for (int i = 0; i < GUIDE_IMAGES.length; i++) {
            dots[i] = (ImageView) ll.getChildAt(i);
            dots[i].setEnabled(true);// 都设为未选中
            dots[i].setTag(i);// 设置位置tag，方便取出与当前位置对应
        }
        currentPage = 0;
        dots[currentPage].setEnabled(false);// 设置为选中状态
    }

}

/*
 * Opens a SearchResultFragment for a recommended album when its row is clicked. It passes the
 * category's url to newInstance and shows the result through FragmentManagerHelper under the tag
 * "SearchOtherFragment".
 */
package com.zenbedor.ui.recommend;

import android.view.View;

import com.zenbedor.base.config.CategoryInfo;
import com.zenbedor.ui.base.FragmentManagerHelper;
import com.zenbedor.ui.search.SearchResultFragment;

class AlbumClickListener implements View.OnClickListener
{
    /**
     * Fixed at construction. getView builds a new listener on every call, so this always matches
     * the row's current category.
     */
    private final CategoryInfo item;
    final RecommendAdapter adapter;
    
    AlbumClickListener(RecommendAdapter adapter, CategoryInfo category)
    {
        this.adapter = adapter;
        this.item = category;
    }

    @Override
    public void onClick(View v)
    {
        SearchResultFragment newFragment = SearchResultFragment.newInstance(item.url);
        FragmentManagerHelper.getInstance().showFragment(newFragment, "SearchOtherFragment");
    }

}

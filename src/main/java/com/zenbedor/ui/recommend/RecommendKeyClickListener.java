/*
 * Opens search results for a recommended keyword. The clicked TextView's text, set by
 * RecommendFragment.onLoaded, is passed to SearchResultFragment.newInstance and shown under
 * "SearchOtherFragment".
 */
package com.zenbedor.ui.recommend;

import android.view.View;
import android.widget.TextView;

import com.zenbedor.ui.base.FragmentManagerHelper;
import com.zenbedor.ui.search.SearchResultFragment;

class RecommendKeyClickListener implements View.OnClickListener
{
    final RecommendFragment fragment;

    RecommendKeyClickListener(RecommendFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        // A click on anything that is not a TextView is ignored.
        if (v instanceof TextView)
        {
            String keyword = ((TextView) v).getText().toString();
            SearchResultFragment newFragment = SearchResultFragment
                    .newInstance(keyword);
            FragmentManagerHelper.getInstance().showFragment(newFragment,
                    "SearchOtherFragment");
        }
    }
}

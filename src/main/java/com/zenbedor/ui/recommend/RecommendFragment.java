/*
 * Shows the recommendation page: a waterfall of albums driven by WaterfallController, plus two
 * keyword buttons filled from a separate big-image request. onCreateView wires the controller and
 * views, then starts that request. onLoaded parses the reply and shows either the two keywords or,
 * failing that, a refresh button. Tapping a keyword opens search results for its text, and the
 * refresh button retries the request. onDestroyView releases the controller and detaches the
 * callback so that a late reply changes nothing.
 */
package com.zenbedor.ui.recommend;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbedor.base.config.CategoryInfo;
import com.zenbedor.laughgif.R;
import com.zenbedor.ui.cache.ContentLoader;
import com.zenbedor.ui.cache.ContentParser;
import com.zenbedor.ui.cache.ListLoader;
import com.zenbedor.ui.cache.LoaderFactory;
import com.zenbedor.ui.cache.data.TagResult;
import com.zenbedor.ui.emojilibrary.Refreshable;
import com.zenbedor.ui.waterfall.WaterfallController;

public class RecommendFragment extends Fragment
        implements ListLoader.LoadCallback, Refreshable
{
    
    /**
     * Passed to setTagSource with a null tag when the album waterfall is set up.
     */
    public static final int NOTHING = 4;
    WaterfallController albumLoader;
    public static final String TAG = "RecommendFragment";
    TextView keyword1View;
    TextView keyword2View;
    View refreshButton;
    /**
     * The current keyword request, replaced on each loadBigImage. onLoaded ignores replies once
     * this is null.
     */
    ContentLoader bigImageRequest;
    
    View.OnClickListener keyClickListener = new RecommendKeyClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(R.layout.recommend_fragment,
                container, false);

        albumLoader = new WaterfallController();
        
        // The controller gets its tag source and its views before setupLoader is called with
        // RECOMMEND_CAT_L2.
        albumLoader.setTagSource(null, NOTHING);
        albumLoader.bindView(contentView);
        albumLoader.setupLoader(LoaderFactory.LoaderType.RECOMMEND_CAT_L2, null);
        
        keyword1View = (TextView) contentView
                .findViewById(R.id.recommend_keys0);
        keyword2View = (TextView) contentView
                .findViewById(R.id.recommend_keys1);
        
        keyword1View.setOnClickListener(keyClickListener);
        keyword2View.setOnClickListener(keyClickListener);
        
        refreshButton = contentView.findViewById(R.id.refresh_btn);
        refreshButton.setOnClickListener(new RefreshClickListener(this));
        
        loadBigImage();

        return contentView;
    }



    final void loadBigImage()
    {
        // Each call builds a new loader with this fragment as its callback and replaces the stored
        // request.
        bigImageRequest = LoaderFactory.create(LoaderFactory.LoaderType.RECOMMEND_BIG_IMAGE, null, this);
        bigImageRequest.start();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        
        albumLoader.onResume();

        // Page start and end are reported to the analytics agent under TAG, in onResume and
        // onPause respectively.
        com.umeng.analytics.MobclickAgent.onPageStart(TAG);
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        albumLoader.onPause();

        com.umeng.analytics.MobclickAgent.onPageEnd(TAG);
    }
    
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        albumLoader.release();
        albumLoader = null;
        refreshButton = null;
        if (bigImageRequest != null) {
            // Clearing the callback and nulling the field keeps a pending reply from touching the
            // released views.
            bigImageRequest.setCallback(null);
        }
        bigImageRequest = null;
    }

    @Override
    public void onLoaded(String content)
    {
        boolean hasContent = false;
        
        // A reply counts only while a request is still attached and the content is not empty.
        if (bigImageRequest != null && !TextUtils.isEmpty(content))
        {
            TagResult result = ContentParser.parseConfig(content);
            // At least two parsed items are needed. Three items fill both keywords from the first
            // two and ignore the third, while one item leaves hasContent false and shows the
            // refresh button.
            if (!result.items.isEmpty() && result.items.size() >= 2)
            {
                hasContent = true;
                
                CategoryInfo keywords1 = result.items.get(0);
                CategoryInfo keywords2 = result.items.get(1);
                
                if (keyword1View != null) {
                    // The keyword text is the category's url, which RecommendKeyClickListener
                    // later sends to the search as the keyword.
                    keyword1View.setText(keywords1.url);
                }
                
                if (keyword2View != null) {
                    keyword2View.setText(keywords2.url);
                }
            }
        }
        
        setKeywordsVisible(hasContent);
    }
    
    /**
     * Either the refresh button or the two keywords are shown, never both. Hidden views are set to
     * INVISIBLE rather than gone, so they keep their layout space.
     */
    void setKeywordsVisible(boolean hasContent)
    {
        if (refreshButton != null) {
            refreshButton.setVisibility(hasContent ? View.INVISIBLE : View.VISIBLE);
        }
        
        if (keyword1View != null) {
            keyword1View.setVisibility(hasContent ? View.VISIBLE : View.INVISIBLE);
        }
        if (keyword2View != null) {
            keyword2View.setVisibility(hasContent ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void refresh()
    {
        loadBigImage();
        if (albumLoader != null) {
            // A refresh reloads both the keywords and the album header.
            albumLoader.refreshHeader();
        }
    }
}

/*
 * Shows two linked lists built from a bundled JSON asset: categories, and a grid of the selected
 * category's snippets. Both adapters share the one categories list parsed in onCreateView. When
 * CategoryAdapter reports a selection, onCatSelected points the snippet adapter at that index and
 * redraws it. Page start and end are reported to the Umeng analytics agent on resume and pause.
 */
package com.zenbedor.ui.yantext;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenbedor.laughgif.App;
import com.zenbedor.laughgif.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class TextFragment extends Fragment implements CategorySelectListener {

	public static final String TAG = "YanTextFragment";
	private View rootView = null;
	
	public static final int COLUMN_COUNT = 4;
	
	public ArrayList<TextCategory> categories;
	CategoryAdapter catAdapter;
	TextTipAdapter tipAdapter;
	
	public View.OnClickListener shareClickListener = new FragmentClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The asset is read and parsed again on every view creation, on the calling thread.
		categories = TextCategory.parseCategories(readCatJson());
		catAdapter = new CategoryAdapter(categories);
		catAdapter.setOnCategorySelectedListener(this);
		
		// tipAdapter gets the same list object, so any index chosen in catAdapter is also valid in
		// tipAdapter.
		tipAdapter = new TextTipAdapter(categories);

		rootView = inflater.inflate(R.layout.yan_text_fragment, container, false);
		
		ListView lv = (ListView) rootView.findViewById(R.id.cat_view_list);
		lv.setAdapter(catAdapter);
		catAdapter.notifyDataSetChanged();
		
		// The same local variable is reused for the second list, which shows the snippet grid.
		lv = (ListView) rootView.findViewById(R.id.one_cat_list);
		lv.setAdapter(tipAdapter);
		tipAdapter.notifyDataSetChanged();
				
		View sv = rootView.findViewById(R.id.weixin_open);
		sv.setOnClickListener(shareClickListener);
		sv = rootView.findViewById(R.id.qq_open);
		sv.setOnClickListener(shareClickListener);
		
		return rootView;
	}
	
	private String readCatJson() {
        // Lines are joined without separators, which JSON allows because its strings cannot hold
        // raw line breaks.
        StringBuilder sb = new StringBuilder(1024);
        BufferedReader reader = null;
        try {
        	InputStreamReader inputStreamReader = new InputStreamReader(
            		App.getInstance().getAssets().open("yan_text_cat.json"));
        	
            reader = new BufferedReader(inputStreamReader);
            while (true) {
                String line = reader.readLine();
                if (line == null) break;
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the asset stream it wraps; if open failed, the reader
            // is still null and there is nothing to close.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();
    }

	@Override
	public void onCatSelected(int position) {
		// The caller must redraw after setting the index, which the next line does.
		tipAdapter.setSelectedPosition(position);
		tipAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(TAG);
	}


}

/*
 * Lists the user's packs with a RestoreAdapter and offers three recommendation-share buttons.
 * onCreateView wires the buttons to ShareClickListener and row taps to ItemSelectListener, loads
 * the store's primary rids, and attaches ListObserver to keep them current; afterDestroyView
 * detaches it. Page start and end are reported to analytics on resume and pause.
 */
package com.zenbedor.ui.restore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenbedor.message.BusEvent;
import com.zenbedor.message.EventBus;
import com.zenbedor.listener.impl.NoOpCommandListener;
import com.zenbedor.resource.LocalDataStore;
import com.zenbedor.laughgif.R;
import com.zenbedor.ui.base.BaseFragment;

public class RestoreListFragment extends BaseFragment {

	public static final String TAG = "RestoreFragment";
	View rootView;
	/**
	 * Created anew in each onCreateView; ListObserver and ItemSelectListener reach the rows
	 * through this field.
	 */
	RestoreAdapter adapter;

	View.OnClickListener shareClickListener = new ShareClickListener(this);
	AdapterView.OnItemClickListener itemClickListener = new ItemSelectListener(
			this);
	NoOpCommandListener packObserver = new ListObserver(this);

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.restore_fragment, container,
				false);
		this.rootView = view;
		this.rootView.findViewById(R.id.my_rec_wx_tv).setOnClickListener(
				shareClickListener);
		this.rootView.findViewById(R.id.my_rec_circle_tv).setOnClickListener(
				shareClickListener);
		this.rootView.findViewById(R.id.my_rec_more_tv).setOnClickListener(
				shareClickListener);
		ListView listView = (ListView) view.findViewById(R.id.emoji_list);
		adapter = new RestoreAdapter();
		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(adapter);
		// Initial load; later reloads come from ListObserver.
		adapter.setItems(LocalDataStore.getStore().getPrimaryRids());
		// Any list event reloads every id (see ListObserver). It is detached in afterDestroyView().
		EventBus.getInstance().attach(BusEvent.OBSERVER_LIST, packObserver);
		return view;
	}

	@Override
	public void afterResume() {
		super.afterResume();
		com.umeng.analytics.MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in afterResume.
		com.umeng.analytics.MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void afterDestroyView() {
		this.rootView = null;
		EventBus.getInstance().detach(BusEvent.OBSERVER_LIST, packObserver);
		super.afterDestroyView();
	}

}

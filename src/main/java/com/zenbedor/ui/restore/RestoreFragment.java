/*
 * Shows the contents of one pack, chosen by the rid passed to newInstance, in a PackListController
 * waterfall with an ImageDetailPanel. onCreateView reads the rid from the arguments, builds both
 * helpers, sets the title and click handlers, and attaches EmptyStateObserver to the bus;
 * afterDestroyView unbinds and releases them and detaches the observer. The empty-state view is
 * set from the store on resume and updated when the pack gains items.
 */
package com.zenbedor.ui.restore;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbedor.message.BusEvent;
import com.zenbedor.message.EventBus;
import com.zenbedor.listener.impl.NoOpCommandListener;
import com.zenbedor.resource.LocalDataStore;
import com.zenbedor.emoji.list.EmojiPack;
import com.zenbedor.laughgif.R;
import com.zenbedor.ui.base.OverlayFragment;
import com.zenbedor.ui.detail.ImageDetailPanel;
import com.zenbedor.ui.waterfall.PackListController;

public class RestoreFragment extends OverlayFragment {
	View rootView;
	View emptyView;
	PackListController waterfallView;
	ImageDetailPanel detailPanel;
	String packName;
	/**
	 * Edit mode of the waterfall, flipped by FragmentClickListener.
	 */
	boolean editing;
	public static final String TAG = "RestoreFragment";
	View.OnClickListener clickListener = new FragmentClickListener(this);
	NoOpCommandListener packObserver = new EmptyStateObserver(this);

	public static final RestoreFragment newInstance(String packNameIn) {
		RestoreFragment fragment = new RestoreFragment();
		// A null or empty rid leaves the fragment without arguments, so packName stays null in
		// onCreateView.
		if (!TextUtils.isEmpty(packNameIn)) {
			Bundle bundle = new Bundle(1);
			bundle.putString("key", packNameIn);
			fragment.setArguments(bundle);
		}

		return fragment;
	}

	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.restore_emojilib_fragment,
				container, false);
		Bundle args = getArguments();
		if (args != null) {
			this.packName = args.getString("key");
		}
		this.rootView = view;
		this.emptyView = rootView.findViewById(R.id.restore_empty);
		// The recent pack uses its own empty-state text.
		if ("ID_RECENT".equals(packName)) {
			((TextView) this.emptyView.findViewById(R.id.emptytext))
					.setText(R.string.empty_recent);
		}
		// Created first because PackListController takes the panel in its constructor.
		detailPanel = new ImageDetailPanel();
		detailPanel.bind(rootView, "restore");
		this.waterfallView = new PackListController(detailPanel, packName);
		this.waterfallView.bind(rootView);

		// titlebar
		TextView titleView = (TextView) view.findViewById(R.id.headtitle);
		EmojiPack pack = LocalDataStore.getStore().getList(packName);
		// With no pack for packName the title keeps its layout text.
		if (pack != null) {
			titleView.setText(pack.name);
		}
		view.findViewById(R.id.returnbtn).setOnClickListener(clickListener);
		view.findViewById(R.id.editbtn).setOnClickListener(clickListener);
		rootView.findViewById(R.id.gif_view).setOnClickListener(clickListener);
		// Matched by the detach in afterDestroyView(). Without it the observer would outlive the view.
		EventBus.getInstance().attach(BusEvent.OBSERVER_LIST, packObserver);
		return view;
	}

	@Override
	public void afterResume() {
		EmojiPack pack = LocalDataStore.getStore().getList(packName);
		// Visible only for an existing empty pack: a pack of size 0 shows it, a missing pack hides
		// it.
		emptyView.setVisibility(pack != null && pack.isEmpty() ? View.VISIBLE
				: View.GONE);
		super.afterResume();
		// Page-start analytics event, paired with onPageEnd in afterPause.
		com.umeng.analytics.MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void afterPause() {
		super.afterPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void afterDestroyView() {
		this.rootView = null;
		this.emptyView = null;
		this.waterfallView.unbind();
		this.waterfallView = null;
		this.detailPanel.release();
		this.detailPanel = null;
		// EmptyStateObserver writes to emptyView, which is now null, so it has to be detached
		// here.
		EventBus.getInstance().detach(BusEvent.OBSERVER_LIST, packObserver);
		super.afterDestroyView();
	}
}

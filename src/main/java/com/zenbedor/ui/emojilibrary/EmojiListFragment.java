/*
 * Screen that shows the emojis of one category, or random emojis when no category is passed in.
 * onCreateView reads the category from the arguments, binds an ImageDetailPresenter of the
 * matching loader type, and sets up the back, random and download-whole-pack buttons. The download
 * button's label follows the pack's state, because a DownloadObserver registered on the event bus
 * calls updateDownloadButton while the view exists. A click on that button opens a
 * size-confirmation dialog, and confirming it queues the category.
 */
package com.zenbedor.ui.emojilibrary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbedor.message.BusEvent;
import com.zenbedor.message.EventBus;
import com.zenbedor.resource.LocalDataStore;
import com.zenbedor.analytics.EventReporter;
import com.zenbedor.emoji.list.EmojiPack;
import com.zenbedor.base.config.CategoryInfo;
import com.zenbedor.base.uilib.DialogKit;
import com.zenbedor.laughgif.MainActivity;
import com.zenbedor.laughgif.R;
import com.zenbedor.ui.detail.ImageDetailPresenter;
import com.zenbedor.ui.cache.LoaderFactory.LoaderType;
import com.zenbedor.ui.base.BaseFragment;
import com.zenbedor.listener.impl.NoOpItemListener;

public class EmojiListFragment extends BaseFragment {
	public static final String TAG = "EmojiListFragment";
	View rootView;
	TextView downloadButton;
	CategoryInfo catItem;
	ImageDetailPresenter presenter;
	
	/**
	 * A null category leaves the arguments unset, which onCreateView treats as random mode.
	 */
	public static final EmojiListFragment newInstance(CategoryInfo cat){
		EmojiListFragment f = new EmojiListFragment();
		if( cat != null ){
			Bundle b = new Bundle(1);
			b.putSerializable("catItem", cat);
			f.setArguments(b);
		}
		return f;
	}
	
	NoOpItemListener downloadObserver=new DownloadObserver(this);
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		Bundle b = this.getArguments();
		// catItem stays null unless a serialized category was supplied, and every later branch
		// keys off that null.
		if( b != null ){
			Object t = b.getSerializable("catItem");
			if( t != null )
				catItem = (CategoryInfo)t;
		}
		
		rootView = inflater.inflate(R.layout.emojilib_fragment, container, false);
		TextView title = (TextView)rootView.findViewById(R.id.headtitle);
		// Random mode uses the RAND loader with no category id, while a category uses ONE_CAT
		// keyed by its numeric id as a string.
		if( catItem == null ){
			EventReporter.reportRandClick();
			title.setText("");
			presenter = new ImageDetailPresenter("rand", LoaderType.RAND,null);
		}else{
			title.setText(catItem.name);
			presenter = new ImageDetailPresenter("lib", LoaderType.ONE_CAT,String.valueOf(catItem.id));
		}
		
		presenter.bind(rootView);
		rootView.findViewById(R.id.returnbtn).setOnClickListener(new ReturnClickListener(this));
		View v = rootView.findViewById(R.id.rand);
		if( catItem == null ){
			v.setVisibility(View.VISIBLE);
			v.setOnClickListener(new RandClickListener(this) );
		}else{
			v.setVisibility(View.GONE);
		}
		downloadButton = (TextView)rootView.findViewById(R.id.download_whole_album);
		// The label is set before the click listener is attached, so the button never shows a
		// stale state.
		updateDownloadButton();
		downloadButton.setOnClickListener(new DownloadClickListener(this));
		
		// Attached on every view creation and detached in afterDestroyView(); these two calls must stay paired or
		// the observer keeps pointing at a dead view.
		EventBus.getInstance().attach(BusEvent.OBSERVER_MYEMOJI,downloadObserver);
		return rootView;
	}
	
	@Override
	public void afterDestroyView() {
		super.afterDestroyView();
		EventBus.getInstance().detach(BusEvent.OBSERVER_MYEMOJI,downloadObserver);
	}

	/**
	 * Three states with precedence: a queued download shows the in-progress label, otherwise a
	 * stored list shows the finished label, otherwise the default label stays. In random mode the
	 * button is hidden.
	 */
	void updateDownloadButton(){
		if( catItem == null ){
			downloadButton.setVisibility(View.INVISIBLE);
		}else{
			EmojiPack ei = LocalDataStore.getService().findQueuedList(String.valueOf(catItem.id));
			downloadButton.setText("\u4e0b\u8f7d\u8868\u60c5\u5305");
			if( ei != null )
				downloadButton.setText("\u6b63\u5728\u4e0b\u8f7d");
			else{
				if( LocalDataStore.getStore().getList(String.valueOf(catItem.id)) != null ){
					downloadButton.setText("\u4e0b\u8f7d\u5b8c\u6210");
				}
			}
		}
	}
	
	void showDownloadDialog(final CategoryInfo catItem){
		StringBuilder sb = new StringBuilder();
		sb.append("\u786e\u5b9a\u8981\u4e0b\u8f7d\u8868\u60c5\u5305").append("\"").append(catItem.name).append("\"?");
		
		// size is divided by 1024 to get kilobytes, and above 1024 K it is shown in M, rounded to
		// two decimals; for example 3145728 gives 3072 K and then 3.0M, while 512000 gives 500.0K.
		double sizeInK = catItem.size *1.0/1024;
		sb.append("(\u5927\u5c0f\u4e3a");
		if( sizeInK > 1024 ){
			sb.append(Math.round(sizeInK/1024*100)/100.0);
			sb.append("M)");
		}else{
			sb.append(Math.round(sizeInK*100)/100.0);
			sb.append("K)");
		}
		
		// The positive button queues this category through DownloadConfirmListener, and the
		// negative button has no listener.
		new DialogKit.AlertDialogBuilder(MainActivity.getInstance())
	       .setTitle(MainActivity.getInstance().getString(R.string.app_name))
	       .setMessage(sb.toString())
	       .setPositiveButton("\u786e\u5b9a",new DownloadConfirmListener(this, catItem))
	       .setNegativeButton("\u53d6\u6d88",null)
	       .show();
		
	}
	@Override
	public void onDestroyView() {
		// presenter can still be null if the view was never created.
		if( presenter != null )
			presenter.release();
		super.onDestroyView();
	}
}

/*
 * Backs RestoreListFragment's ListView with one row per rid. getView looks each rid up in
 * LocalDataStore and fills a reused ViewHolder; only LIST_PACK packs get a remote thumbnail and
 * the delete and share buttons. A thumbnail comes from the in-memory BitmapCache, else is decoded
 * from a local file by BitmapLoadTask, else is downloaded by ImageDownloader, whose
 * ImageLoadCallback saves the file and starts the decode; BitmapApplyTask then caches and shows
 * the result. The holder is tagged on the row and on both buttons so click and download callbacks
 * can find the row's pack.
 */
package com.zenbedor.ui.restore;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbedor.base.cache3.ImageDownloader;
import com.zenbedor.base.file.Checks;
import com.zenbedor.base.file.FileUtils;
import com.zenbedor.base.file.StoragePaths;
import com.zenbedor.base.file.TaskExecutor;
import com.zenbedor.base.uilib.DialogKit;
import com.zenbedor.resource.LocalDataStore;
import com.zenbedor.emoji.list.EmojiPack;
import com.zenbedor.emoji.list.ListType;
import com.zenbedor.floatwindow.BitmapCache;
import com.zenbedor.laughgif.MainActivity;
import com.zenbedor.laughgif.R;
import com.zenbedor.ui.base.FragmentManagerHelper;

import java.util.ArrayList;

public class RestoreAdapter extends BaseAdapter {

	/**
	 * Rids in display order; setItems stores the given list itself rather than a copy.
	 */
	private ArrayList<String> items = new ArrayList<String>();
	/**
	 * Decoded thumbnails keyed by pack url, filled by BitmapApplyTask and showBitmap.
	 */
	BitmapCache imageCache = new BitmapCache();
	View.OnClickListener itemClickListener = new ItemClickListener(this);
	
	ImageDownloader.DownloadListener imageLoadCallback = new ImageLoadCallback(
			this);
	
	public void setItems(ArrayList<String> data){
		this.items = data;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end yield null, which getView and ItemSelectListener treat as
		// no pack.
		if(items.size() <= position){
			return null;
		}
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; clicks are resolved by position through getItem.
		return 0;
	}
	
	void confirmDelete(EmojiPack pack){
		DialogKit.AlertDialogBuilder bld = new DialogKit.AlertDialogBuilder(MainActivity.getInstance());
		bld.setTitle(MainActivity.getInstance().getString(R.string.app_name));
		bld.setMessage("确定要删除表情包\"" + pack.name + "\"?");
		bld.setPositiveButton("确定", new DeleteConfirmListener(this, pack));
		bld.setNegativeButton("取消", null);
		bld.show();
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			v = View
					.inflate(parent.getContext(), R.layout.restore_list_item, null);
		}
		// The holder is built once per inflated row and reused when the ListView recycles that
		// row.
		if (v.getTag() == null) {
			ViewHolder holder = new ViewHolder();
			holder.thumbView = (ImageView) v.findViewById(R.id.list_pic);
			holder.nameView = (TextView) v.findViewById(R.id.list_name);
			holder.deleteView = v.findViewById(R.id.list_delete);
			holder.deleteView.setOnClickListener(itemClickListener);
			holder.shareView = v.findViewById(R.id.list_share);
			holder.shareView.setOnClickListener(itemClickListener);
			holder.countView = (TextView) v.findViewById(R.id.list_num);
			v.setTag(holder);
			holder.deleteView.setTag(holder);
			holder.shareView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) v.getTag();
		// Cleared first so a recycled row never keeps the previous pack when the lookup below
		// fails; the button handlers then do nothing.
		holder.pack = null;
		String item = (String) getItem(position);
		if(item != null){
			EmojiPack pack = LocalDataStore.getStore().getList(item);
			// Hidden by default and shown only in the LIST_PACK branch below.
			holder.deleteView.setVisibility(View.INVISIBLE);
			holder.shareView.setVisibility(View.INVISIBLE);
			if(pack != null){
				holder.pack = pack;
				holder.nameView.setText(pack.name);
				holder.countView.setText(pack.size() + "表情");
				if(pack.getOwner() == ListType.LIST_PACK){
					Bitmap bmp = imageCache.getBitmap(pack.url);
					if(bmp != null){
						holder.thumbView.setImageBitmap(bmp);
					}else{
						// local file the thumbnail is stored under, keyed by the url's hash
						String name = StoragePaths.getPath(19) + pack.url.hashCode();
						// String.hashCode can be negative, so the name may end in a minus sign and
						// digits; ImageLoadCallback saves downloads under this same name.
						if (FileUtils.fileExists(name)) {
							loadThumbnail(holder.pack.url, holder.thumbView, name);
						} else {
							// 下载图片
							holder.thumbView.setImageBitmap(FragmentManagerHelper
									.getInstance().getDefaultBitmap());
							// The row view is passed as data so ImageLoadCallback can find the
							// holder and check that it still shows this pack.
							ImageDownloader.load(pack.url, imageLoadCallback, v,
									false, name);
						}
					}
					holder.deleteView.setVisibility(View.VISIBLE);
					holder.shareView.setVisibility(View.VISIBLE);
				}else if(pack.getOwner() == ListType.LIST_RESTORE){
					holder.thumbView.setImageResource(R.drawable.fav);
				}else if(pack.getOwner() == ListType.LIST_RECENT_SEND){
					holder.thumbView.setImageResource(R.drawable.recent);
				}
			}
		}
		return v;
	}

	protected void showBitmap(String key, ImageView view, Bitmap bmp) {
		// BitmapApplyTask calls this, so that task must run on the main thread.
		Checks.checkMainThread();
		// A null bitmap or empty key is not cached, but the bitmap is still set, so a null one
		// clears the image.
		if(!TextUtils.isEmpty(key) && bmp != null){
			this.imageCache.putBitmap(key, bmp);
		}
		view.setImageBitmap(bmp);
	}

	protected void loadThumbnail(String key, ImageView view, String path) {
		// Decoding runs on a worker; the result returns through BitmapApplyTask.
		BitmapLoadTask task = new BitmapLoadTask(this, view, path, key);
		TaskExecutor.execute(TaskExecutor.TaskPriority.IMMEDIATELY, task);
	}


	class ViewHolder {
		EmojiPack pack;
		ImageView thumbView;
		TextView nameView;
		TextView countView;
		View shareView;
		View deleteView;
	}
}

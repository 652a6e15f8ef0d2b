/*
 * Builds a screen where the user places one text tag on a preview of an emoji image, then saves
 * the composed picture as a new JPG to collect or share it. newInstance stores the item in the
 * arguments, and onCreateView reads it back, wires the buttons and sizes the preview from the
 * image's width. Both action buttons go through one CollectSendClickListener, which calls
 * buildResultItem. That method snapshots the tag layout's drawing cache into a bitmap and writes
 * it to storage through saveBitmap.
 */
package com.zenbedor.ui.addtextpro;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbedor.base.config.EmojiInfo;
import com.zenbedor.base.image.BitmapUtil;
import com.zenbedor.base.file.DeviceProfile;
import com.zenbedor.base.file.FileUtils;
import com.zenbedor.base.file.StoragePaths;
import com.zenbedor.base.image.DeviceUtil;
import com.zenbedor.laughgif.R;
import com.zenbedor.ui.base.OverlayFragment;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.Date;

public class AddTextProFragment extends OverlayFragment {

	public static final String TAG = "AddTextProFragment";
	
	/**
	 * Preview layout holding the image background and the draggable tag; it is also the view that
	 * gets snapshotted.
	 */
	PictureTagLayout tagLayout;
	
	/**
	 * Source item read from the arguments; it stays null when none was passed, and the listener
	 * then ignores both buttons.
	 */
	EmojiInfo emojiItem;
	
    private View.OnClickListener clickListener;
    
    /**
     * With a null item no arguments are set, so onCreateView leaves emojiItem null.
     */
    public static final AddTextProFragment newInstance(EmojiInfo aEmojiInfo){
    	AddTextProFragment f = new AddTextProFragment();
        if(null != aEmojiInfo)
        {
            Bundle bdl = new Bundle(1);
            bdl.putSerializable("emojiItem", aEmojiInfo);
            f.setArguments(bdl);
        }
        return f;
    }

    /**
     * The listener is built in the constructor so both buttons share the same instance.
     */
    public AddTextProFragment() {
        this.clickListener = new CollectSendClickListener(this);
    }
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	super.onCreateView(inflater, container, savedInstanceState);
    	
    	
        View v = inflater.inflate(R.layout.add_text_pro_fragment, container, false);
        
        // The item comes back from the arguments rather than a field, so it is read again on each
        // view creation.
        Bundle bundle = getArguments();
        if(null != bundle)
        {
            Serializable obj = bundle.getSerializable("emojiItem");
            if(null != obj)
            	emojiItem = (EmojiInfo)obj;
        }
        
        v.findViewById(R.id.returnbtn).setOnClickListener(new BackClickListener(this));
        
        TextView tv = (TextView)v.findViewById(R.id.headtitle);
        if (emojiItem != null && !TextUtils.isEmpty(emojiItem.title)) {
        	tv.setText(emojiItem.title);
        }
        
        v.findViewById(R.id.collect_btn).setOnClickListener(this.clickListener);
        v.findViewById(R.id.send_btn).setOnClickListener(this.clickListener);
        
        tagLayout = (PictureTagLayout)v.findViewById(R.id.add_text_preview);
        // Lets the layout disable fragment swiping while a tag is being dragged.
        tagLayout.setParentSwipeFragment(this);

        // solve the trouble of the parent scrollview scrolled after touching the tagview
        ScrollView scrollView = (ScrollView)v.findViewById(R.id.add_text_pro_scroll_view);
        tagLayout.setParentScrollView(scrollView);
        
        // Runs after tagLayout is assigned, since it sets that view's size and background.
        setupPreview();
        
        return v;
    }

	/**
	 * Returns null when the layout has no drawing cache, for example before it has been drawn;
	 * otherwise returns a copy of the source item pointing at the new JPG.
	 */
	EmojiInfo buildResultItem() {

		tagLayout.setDrawingCacheEnabled(true);
		if (tagLayout.getDrawingCache() == null) {
			return null;
		}
		
		// The bitmap is created before the cache is disabled, because disabling it discards the
		// cached bitmap.
		Bitmap bitmap = Bitmap.createBitmap(tagLayout.getDrawingCache());
		tagLayout.setDrawingCacheEnabled(false);
		
		EmojiInfo emoji = emojiItem.copy();
		StringBuilder sb = new StringBuilder();
		// The id is "a" plus the current time in milliseconds; a time of 12345 gives "a12345",
		// which is also the file name.
		sb.append("a").append(Long.toString(new Date().getTime()));
		emoji.id = sb.toString();
		// path is null when saving fails, but the item is still returned.
		emoji.path = saveBitmap(bitmap, sb.toString());
		// The result's url names its own JPG, so a collected copy gets a file of its own.
		emoji.url = emoji.path;
		emoji.imageType = EmojiInfo.ImageType.TYPE_JPG;
		return emoji;
	}

	private String saveBitmap(Bitmap bitmap, String aFileName) {
		StringBuilder sb = new StringBuilder();
		// The path is the storage directory plus the name plus ".jpg", so "a12345" becomes
		// "<dir>a12345.jpg".
		sb.append(StoragePaths.getPath(6)).append(aFileName).append(".jpg");
		String fileName = sb.toString();
		// Any existing file at that path is removed first, so the write starts from an empty path.
		FileUtils.deleteRecursively(fileName);
		if (!BitmapUtil.saveBitmap(bitmap, fileName)) {
			return null;
		}
		return fileName;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The page name matches onPause so analytics can pair the start and end of each visit.
		MobclickAgent.onPageStart("AddTextProFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AddTextProFragment");
	}
	
    /**
     * Sizes the preview from the image width against half and all of the device's short side. With
     * a short side of 1080, a 270×200 image is scaled up to 540×400, a 700×300 image keeps its
     * size, and a 2160×1000 image is scaled down to 1080×500. A missing bitmap or any exception
     * leaves the layout as inflated.
     */
    @SuppressLint("NewApi")
	private void setupPreview() {
    	try {
        	int shortSide = DeviceProfile.shortSide;
        	Bitmap bitmap = BitmapUtil.loadBitmap(emojiItem.path, false);
        	if (bitmap != null) {
        		int originalWidth = bitmap.getWidth();
        		int originalHeight = bitmap.getHeight();
        		
        		int width = shortSide / 2;
        		int height = originalHeight;
        		
        		// adjust the view height according to the image width
        		if (originalWidth < width) {
        			height = (int)(originalHeight / ((float) originalWidth / width));
        		} else if (originalWidth >= width && originalWidth < shortSide) {
        			width = originalWidth;
        		} else {
        			height = (int)(originalHeight / ((float) originalWidth / shortSide));
        			width = shortSide;
        		}
        		
        		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        		tagLayout.setLayoutParams(params);
        		// setBackground is used from Jelly Bean on; older versions fall back to
        		// setBackgroundDrawable.
        		if (DeviceUtil.hasJellyBean()) {
        			tagLayout.setBackground(new BitmapDrawable(getActivity().getResources(), bitmap));
        		} else {
        			tagLayout.setBackgroundDrawable(new BitmapDrawable(getActivity().getResources(), bitmap));
        		}
        	}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
}

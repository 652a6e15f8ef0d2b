package com.zenbedor.floatwindow;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.zenbedor.message.BusEvent;
import com.zenbedor.message.EventBus;
import com.zenbedor.listener.impl.AppEventListener;
import com.zenbedor.base.config2.PrefsStore;
import com.zenbedor.base.file.Checks;
import com.zenbedor.base.log.Logger;
import com.zenbedor.laughgif.MainActivity;
import com.zenbedor.laughgif.R;
import com.zenbedor.ui.floatview.FloatGifPanel;

public class FloatActivity extends FragmentActivity {
	
    private static final String TAG = "FloatActivity";

    /**
     * This is set in onCreate and cleared in onDestroy only if it still points at this activity,
     * so destroying an older instance does not wipe a newer one.
     */
    static FloatActivity instance;
    
    /**
     * Tells onDestroy whether appObserver is still attached; AppReadyObserver clears it when it
     * detaches itself.
     */
    boolean observerRegistered = false;
    AppEventListener appObserver = new AppReadyObserver(this);

    private Bitmap placeholderBitmap = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        FloatGifPanel.getInstance().setActivity(this);
        
        Logger.logDebug(TAG, "onCreate");
        getWindow().setBackgroundDrawable(null);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.activity_float);

        instance = this;
        
		// 注册APP启动监听器，准备弹出表情窗
        EventBus.getInstance().attach(BusEvent.OBSERVER_APP, appObserver);
        observerRegistered = true;
        
        // The observer is attached before this startup task is posted.
        EventBus.getInstance().post(new FloatReadyListener(this));
    }
    
    public static FloatActivity getInstance() {
    	return instance;
    }

    @Override
    protected final void onDestroy() {
    	if (instance == this)
    		instance = null;
    	
        // 销毁时，移除EVENT中的监听事件
  		if (observerRegistered) {
			EventBus.getInstance().detach(BusEvent.OBSERVER_APP, appObserver);
			observerRegistered = false;
		}
		
        Logger.logDebug(TAG, "onDestroy");

        super.onDestroy();
    }

    public void close()
    {
        finish();
        Logger.logDebug(TAG, "close");
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	Logger.logDebug(TAG, "onNewIntent");
    	// setIntent makes getIntent return the new intent, which AppReadyObserver reads.
    	setIntent(intent);
    	handleIntent(intent);
    }
    
    boolean handleIntent(Intent intent) {
    	if (intent != null) {
    		Uri uri = intent.getData();
            if (uri != null) {
                String scheme = uri.getScheme();
                String host = uri.getHost();
                if (TextUtils.equals(scheme, "floatemoji") && !TextUtils.isEmpty(host)) {
        			if (MainActivity.getInstance() != null) {
        	    		MainActivity.getInstance().finish();
        			}
        			
        			Logger.logDebug(TAG, "popFloatWindow");
        			PrefsStore.setString("appconfig", "float_type", host, false);
                }
            }
    	}
    	return true;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Back finishes the activity through close and consumes the key.
            close();
            return true;
        default:
            return super.onKeyDown(keyCode, event);
        }
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    
    	Logger.logDebug(TAG, "onPause");
    	
    	// MobclickAgent.onPause and onResume are reported in pairs for this activity.
    	com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
    	super.onResume();

    	Logger.logDebug(TAG, "onResume");
    	
    	com.umeng.analytics.MobclickAgent.onResume(this);
    	
        View view = findViewById(R.id.float_panel);
        if (view != null) {
        	// The float panel is redrawn on every resume when the layout contains it.
        	view.invalidate();
        }
    }
    
	public Bitmap getPlaceholderBitmap() {
		// The placeholder is decoded once and then reused; a failed decode leaves it null, so the
		// next call tries again and Checks.assertTrue receives false.
		if (placeholderBitmap == null) {
			try {
				placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imageloading);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Checks.assertTrue(placeholderBitmap != null);
		return placeholderBitmap;
	}
	
    /**
     * This cache is static, so it is shared by every FloatActivity instance; getBitmapCache
     * recreates it only if it has been set to null.
     */
    public static BitmapCache bitmapCache = new BitmapCache();
    public static BitmapCache getBitmapCache() {
    	if (bitmapCache == null) {
    		bitmapCache = new BitmapCache();
    	}
    	return bitmapCache;
    }
}

/*
 * Keeps a draggable overlay button and an optional foreground notification in step with the
 * settings. onCreate builds the button and its static layoutParams and creates a Handler bound to
 * RefreshCallback. Each start resets the MSG_REFRESH chain. Every refresh adds or removes the
 * button based on the target monitor, the user switch and the overlay permission, updates the
 * notification from config, and re-posts itself after 300 ms. onDestroy removes the button and
 * stops the chain.
 */
package com.zenbedor.floatwindow;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Button;

import com.zenbedor.analytics.FloatStatistics;
import com.zenbedor.base.cache.ConfigStore;
import com.zenbedor.base.config2.PrefsStore;
import com.zenbedor.base.file.DeviceProfile;
import com.zenbedor.base.log.Logger;
import com.zenbedor.base.uilib.UiUtils;
import com.zenbedor.laughgif.App;
import com.zenbedor.laughgif.MainActivity;
import com.zenbedor.laughgif.R;

public class TopWindowService extends Service  {

    private static final String TAG = "TopWindowService";

    static final int MSG_REFRESH = 200;

    public static final String EXTRA_OPERATION = "operation";
    
    /**
     * These are static so FloatButtonTouchListener can move the button; both are set in
     * createFloatView, and windowManager is fetched again before each addView.
     */
    static WindowManager windowManager;
    static WindowManager.LayoutParams layoutParams;

    Button floatButton;
    Handler handler;
    /**
     * This is true while floatButton is attached; setFloatViewVisible and RefreshCallback keep it
     * in step so the view is not added or removed twice.
     */
    boolean floatViewAdded = false;

    /**
     * Tracks whether startForeground is in effect, so the foreground calls and statistics fire
     * only when the state switches.
     */
    private boolean notificationShown = false;
    
    /**
     * This static flag is set when the float view starts and cleared in onDestroy, so it can be
     * read without a service reference.
     */
    public static boolean running = false;

    private Notification buildNotification() {
    	NotificationCompat.Builder builder = new NotificationCompat.Builder(App.getInstance());
        
    	// Tapping the notification opens MainActivity; Android 12 and later require an explicit
    	// mutability flag such as FLAG_IMMUTABLE.
    	PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
    	
    	builder.setSmallIcon(R.drawable.ic_launcher);
    	builder.setContentTitle(App.getInstance().getString(R.string.app_name));
        builder.setContentText("悬浮窗运行中，可在“更多”中设置");
        
        builder.setContentIntent(contentIntent);
        builder.setOngoing(false);
        return builder.getNotification();
    }

	@Override
    public IBinder onBind(Intent intent) {
        Logger.logDebug(TAG, "onBind");
        return null;
    }

    @SuppressLint("NewApi")
	@Override
    public void onCreate() {
        super.onCreate();
        Logger.logDebug(TAG, "onCreate");
        
        DeviceProfile.init();
        
        // startFloatView creates the Handler here, before onStartCommand uses it in
        // scheduleRefresh.
        startFloatView();
    }

    public static final int OPERATION_CODE_1 = 100;
    public static final int OPERATION_CODE_2 = 101;
    
	private void startFloatView() {
        createFloatView();
        running = true;
        if (handler == null)
        	handler = new Handler(new RefreshCallback(this));
	}

	@Override
    public void onDestroy() {
        Logger.logDebug(TAG, "onDestroy");
        // The button is removed first if attached; then the refresh chain is stopped and the
        // handler dropped.
        setFloatViewVisible(false);
        if (handler != null)
        	handler.removeMessages(MSG_REFRESH);
        handler = null;
        running = false;
        super.onDestroy();
    }


    @Override
    public void onStart(Intent intent, int startid) {
        Logger.logDebug(TAG, "onStart");
    	// Both start entry points funnel into scheduleRefresh.
    	scheduleRefresh(intent, 0, startid);
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	scheduleRefresh(intent, flags, startId);
    	// START_STICKY asks the system to recreate the service after it is killed, which rebuilds
    	// the button in onCreate.
    	return START_STICKY; 
    }

    private void scheduleRefresh(Intent intent, int flags, int startId) {
    	// A pending refresh is dropped first, so repeated starts keep a single polling chain.
    	handler.removeMessages(MSG_REFRESH);
    	// The first refresh runs at once; RefreshCallback then repeats it every 300 ms.
    	handler.sendEmptyMessage(MSG_REFRESH);
	}

	/**
	 * Adds or removes the button only when its state changes; calling with false while it is not
	 * attached just leaves floatViewAdded false.
	 */
	final void setFloatViewVisible(boolean visible) {
		if (visible && !floatViewAdded) {
			windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			windowManager.addView(floatButton, layoutParams);
		} else if (!visible && floatViewAdded) {
			windowManager.removeView(floatButton);
		}
		floatViewAdded = visible;
	}

	final void updateNotificationFromConfig() {
		// The notification shows only when the cached value is exactly "true", so a missing value
		// means off, unlike the float switch.
		boolean show = TextUtils.equals(ConfigStore.getInstance().getString("CONFIG_CACHE", "app_config_notification_floatview"), "true");
		setForegroundState(show);
	}

	private void setForegroundState(boolean show) {
		Notification notification = buildNotification();
		if (show && !notificationShown) {
			// The notification is attached on entering the foreground; stopForeground(true) also
			// removes it.
			startForeground(6530, notification);
			FloatStatistics.logNotifyShow(this, true);
		} else if (!show && notificationShown) {
			stopForeground(true);
			FloatStatistics.logNotifyShow(this, false);
		}
		notificationShown = show;
	}

	private void createFloatView(){
		floatButton = new Button(getApplicationContext());
    	floatButton.setBackgroundResource(R.drawable.float_icon);
    	
		windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();
		// This is a system-alert overlay, which is why RefreshCallback checks overlay permission
		// before adding it.
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		// NOT_TOUCH_MODAL lets touches outside the button reach the windows behind, and
		// NOT_FOCUSABLE keeps the button from taking key focus.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.format = PixelFormat.RGBA_8888;
		
		// The button is 46 dp on each side, with 70 px used if the conversion returns 0.
		int width = UiUtils.dpToPx(46.0F);
		if (width == 0)
			width = 70;
		layoutParams.width = width;
		
		int height = UiUtils.dpToPx(46.0F);
		if (height == 0)
			height = 70;
		layoutParams.height = height;

        // The default position is half the device's short side across, at the top; a position
        // saved by FloatButtonTouchListener overrides it.
        int defaultFloatX = DeviceProfile.shortSide / 2;
        int defaultFloatY = 0;
		layoutParams.x = PrefsStore.getInt("appconfig", "float_view_x", defaultFloatX);
		layoutParams.y = PrefsStore.getInt("appconfig", "float_view_y", defaultFloatY);

		floatButton.setOnTouchListener(new FloatButtonTouchListener(this));
	}
}

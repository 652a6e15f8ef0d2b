/*
 * Keeps a process-wide share total, loaded from and saved to the "appconfig" prefs under
 * "share_total_num", plus a level recomputed on each recordShare. EventReporter reads both right
 * after recording a share.
 */
package com.zenbedor.analytics;

import com.zenbedor.base.config2.PrefsStore;

public class ShareCounter {
	private int shareCount;
	private int shareLevel;
	private int[] levelThresholds;
	private static ShareCounter instance = null;
	
	public ShareCounter()
	{
		shareCount = 0;
		shareLevel = 0;
		
		shareCount = PrefsStore.getInt("appconfig", "share_total_num", 0);
		
		// Level i covers counts from levelThresholds[i] to levelThresholds[i+1]-1: 1–3 gives 0,
		// 4–10 gives 1 and 11–9999 gives 2; any other count leaves the level at 0.
		levelThresholds = new int[] {1, 4, 11, 10000};
	}
	
	public synchronized static ShareCounter getInstance() {
		if (instance == null) {
			instance = new ShareCounter();
		}
		return instance;
	}
	
	public void recordShare() {
		shareCount++;
		PrefsStore.setInt("appconfig", "share_total_num", shareCount, false);
		
		shareLevel = 0;
		for (int i = 0 ; i < levelThresholds.length - 1; ++i) {
			if (shareCount >= levelThresholds[i] && shareCount < levelThresholds[i+1]) {
				shareLevel = i;
				break;
			}
		}
	}
	
	public int getShareCount()
	{
		return shareCount;	
	}
	
	/**
	 * The level is computed only in recordShare, so it reads 0 until the first share recorded in
	 * this process.
	 */
	public int getShareLevel()
	{
		return shareLevel;
	}
}

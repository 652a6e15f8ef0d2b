package com.zenbedor.analytics;

/**
 * Share targets: WeChat chat, QQ chat, the system chooser, WeChat timeline.
 */
public enum SharePlatform {
	SP_WEIXIN,
	SP_QQ,
	/**
	 * Has no fixed app; send() opens the system chooser and platformName() reports "more".
	 */
	SP_ALL,
	SP_CIRCLE
}

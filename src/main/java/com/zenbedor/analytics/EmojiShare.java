/*
 * Sends emojis, pack recommendations and an app recommendation to a chat app through ACTION_SEND
 * intents. Each public share method builds an intent (an image stream when the emoji's file is on
 * disk, plain text otherwise) and hands it to send(). send() either pins the intent to the chosen
 * app's component or wraps it in a chooser. Only when send() returns true does the method add the
 * emoji to the recent-send list and report the event; send() returns false only when a pinned
 * target app is not installed.
 */
package com.zenbedor.analytics;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.zenbedor.base.config.CategoryInfo;
import com.zenbedor.base.config.EmojiInfo;
import com.zenbedor.base.config2.PrefsStore;
import com.zenbedor.base.uilib.ToastUtil;
import com.zenbedor.emoji.list.ListType;
import com.zenbedor.resource.LocalDataStore;

import java.io.File;

/**
 * Shares emojis, packs and the app through plain Android intents: WeChat chat, WeChat timeline,
 * QQ chat or the system chooser. An emoji whose file is on disk goes as the image, otherwise its
 * url goes as text. An emoji that is sent is added to the recent-send list.
 */
public class EmojiShare {
	/**
	 * These package names serve both as the component package and as the package checked by
	 * isInstalled in send().
	 */
	static final String WEIXIN_PACKAGE = "com.tencent.mm";
	static final String QQ_PACKAGE = "com.tencent.mobileqq";

	/**
	 * Created lazily in getInstance; the synchronized accessor makes concurrent first calls build
	 * a single object.
	 */
	private static EmojiShare instance = null;

	public synchronized static EmojiShare getInstance() {
		if (instance == null) {
			instance = new EmojiShare();
		}
		return instance;
	}

	public void shareEmoji(Context context, SharePlatform platform, EmojiInfo info, String from) {
		// A null info does nothing; a missing target app leaves the recent-send list and the
		// reports untouched.
		if (info == null) {
			return;
		}
		if (send(context, platform, buildEmojiIntent(info))) {
			LocalDataStore.getStore().addEmoji(ListType.LIST_RECENT_SEND.getRid(), info, from);
			EventReporter.reportShare(info, from, null);
			EventReporter.reportNonFloatShare(info, from, null);
		}
	}

	public void shareRecommendation(Context context, SharePlatform platform, String from) {
		Intent intent = buildTextIntent("推荐一个好玩的表情应用，斗图表情应有尽有！");
		if (send(context, platform, intent)) {
			// platformName gives the report tag, e.g. SP_CIRCLE becomes "weixin_circle".
			EventReporter.reportRecDouDou(platformName(platform));
		}
	}

	public void shareCategory(Context context, SharePlatform platform, CategoryInfo info, String from) {
		if (info == null) {
			return;
		}
		// The text is the prefix, then the title or, when the title is empty, the name, then a
		// space and the url if there is one; e.g. empty title, name "Cats" and url u give prefix +
		// "Cats u".
		StringBuilder text = new StringBuilder("推荐表情包：");
		text.append(TextUtils.isEmpty(info.title) ? info.name : info.title);
		if (!TextUtils.isEmpty(info.url)) {
			text.append(' ').append(info.url);
		}
		if (send(context, platform, buildTextIntent(text.toString()))) {
			EventReporter.reportCategoryShare(platformName(platform), info);
		}
	}

	/**
	 * Shares to the chat app the float window was opened over: FloatActivity keeps that target's
	 * float type (the host of floatemoji://type) under appconfig/float_type.
	 */
	public void shareToFloatPlatform(Context context, EmojiInfo info, String from) {
		if (info == null) {
			return;
		}
		String floatType = PrefsStore.getString("appconfig", "float_type", "");
		// Any float type other than "qq" in any letter case, including the empty default, picks
		// WeChat chat.
		SharePlatform platform = "qq".equalsIgnoreCase(floatType) ? SharePlatform.SP_QQ : SharePlatform.SP_WEIXIN;
		if (send(context, platform, buildEmojiIntent(info))) {
			LocalDataStore.getStore().addEmoji(ListType.LIST_RECENT_SEND.getRid(), info, from);
			// Unlike shareEmoji, only reportShare is sent here.
			EventReporter.reportShare(info, from, null);
		}
	}

	static Intent buildEmojiIntent(EmojiInfo info) {
		// An empty path, or a path whose file no longer exists, falls back to sharing the url as
		// text, so callers need not check the file.
		if (TextUtils.isEmpty(info.path) || !new File(info.path).exists()) {
			return buildTextIntent(info.url);
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(info.isGif() ? "image/gif" : "image/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(info.path)));
		return intent;
	}

	static Intent buildTextIntent(String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		return intent;
	}

	/** Sends the intent to the platform's app; false when that app is missing. */
	static boolean send(Context context, SharePlatform platform, Intent intent) {
		// SP_WEIXIN, SP_CIRCLE and SP_QQ set a fixed component. SP_ALL falls to default and is
		// replaced by a chooser intent, which has no component and so skips the installed check
		// below.
		switch (platform) {
		case SP_WEIXIN:
			intent.setComponent(new ComponentName(WEIXIN_PACKAGE, "com.tencent.mm.ui.tools.ShareImgUI"));
			break;
		case SP_CIRCLE:
			intent.setComponent(new ComponentName(WEIXIN_PACKAGE, "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
			break;
		case SP_QQ:
			intent.setComponent(new ComponentName(QQ_PACKAGE, "com.tencent.mobileqq.activity.JumpActivity"));
			break;
		default:
			intent = Intent.createChooser(intent, "分享到");
			break;
		}
		// For a pinned target whose package is missing, the toast names QQ for SP_QQ and WeChat
		// for both WeChat targets, and nothing is started.
		if (intent.getComponent() != null && !isInstalled(context, intent.getComponent().getPackageName())) {
			ToastUtil.showShort(platform == SharePlatform.SP_QQ ? "没有安装QQ" : "没有安装微信");
			return false;
		}
		// Starting an activity from a non-Activity context, such as the application or a service,
		// needs FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return true;
	}

	static boolean isInstalled(Context context, String packageName) {
		try {
			// Flag 0 asks for no extra data; only whether the lookup throws NameNotFoundException
			// matters.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Tag passed to the share reports; SP_ALL maps to "more".
	 */
	static String platformName(SharePlatform platform) {
		switch (platform) {
		case SP_WEIXIN:
			return "weixin";
		case SP_CIRCLE:
			return "weixin_circle";
		case SP_QQ:
			return "qq";
		default:
			return "more";
		}
	}
}

package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;

/** Stand-in for the sharing SDK's share sheet: lists platforms and records what the chosen one would share. */
public class OnekeyShare {

	/** The platforms the sheet offers. */
	public static final String[] PLATFORMS = { "Wechat", "WechatMoments", "QQ", "SinaWeibo" };

	/** The last share made through a sheet, and where to: what a test reads instead of a network post. */
	public static Platform lastPlatform;
	public static Platform.ShareParams lastShared;

	private final Platform.ShareParams params = new Platform.ShareParams();
	private ShareContentCustomizeCallback callback;

	public void disableSSOWhenAuthorize() {
		// No platform client apps are used, so there is no single sign-on to turn off.
	}

	public void setTitle(String title) {
		params.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		params.titleUrl = titleUrl;
	}

	public void setText(String text) {
		params.text = text;
	}

	public void setImageUrl(String imageUrl) {
		params.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		params.url = url;
	}

	public void setComment(String comment) {
		params.comment = comment;
	}

	public void setSite(String site) {
		params.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		params.siteUrl = siteUrl;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		new AlertDialog.Builder(context).setItems(PLATFORMS, new PlatformClick()).show();
	}

	private class PlatformClick implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			Platform platform = new Platform(PLATFORMS[which]);
			Platform.ShareParams shared = new Platform.ShareParams();
			shared.title = params.title;
			shared.titleUrl = params.titleUrl;
			shared.text = params.text;
			shared.imageUrl = params.imageUrl;
			shared.url = params.url;
			shared.comment = params.comment;
			shared.site = params.site;
			shared.siteUrl = params.siteUrl;
			if (callback != null) {
				callback.onShare(platform, shared);
			}
			lastPlatform = platform;
			lastShared = shared;
		}
	}
}

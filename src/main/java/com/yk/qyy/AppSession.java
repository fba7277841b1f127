/*
 * Runs once per process before any page, storing the screen width in pixels in a static field and
 * setting up the shared image loader with its defaults.
 */
package com.yk.qyy;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class AppSession extends Application {
	/** 屏幕宽度 */
	public static int Wid;

	@Override
	public void onCreate() {
		super.onCreate();
		Wid = getResources().getDisplayMetrics().widthPixels;
		// 默认配置带磁盘缓存，分享时从中取图片
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}

/*
 * Shares through other apps by aiming a send-multiple intent at each app's package, carrying text
 * plus any local image files. If no activity in that package accepts it, a toast names the missing
 * app. shareSina sends text only, with the link and image address appended.
 */
package com.yk.qyy.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.yk.qyy.obj.ShareObj;

import java.io.File;
import java.util.ArrayList;

/**
 * 分享：把文字和图片交给对应的应用
 */
public class ShareUtil {

	public static void shareSina(Context context, ShareObj share) {
		String text = share.getContent() + " " + share.getUrl();
		if (!TextUtils.isEmpty(share.getImageUrl())) {
			text += " " + share.getImageUrl();
		}
		send(context, "com.sina.weibo", "新浪微博", text, new File[0], 0);
	}

	public static void shareQzone(Context context, File[] files, String summary, int count) {
		send(context, "com.qzone", "QQ空间", summary, files, count);
	}

	public static void ShareWchat(Context context, File[] files, String summary, String img_url, int count) {
		send(context, "com.tencent.mm", "微信", summary, files, count);
	}

	private static void send(Context context, String pkg, String app, String text, File[] files, int count) {
		ArrayList<Uri> images = new ArrayList<Uri>();
		// Only the first count files are attached, so count must not exceed files.length; count 0
		// attaches nothing and sends a text type.
		for (int i = 0; i < count; i++) {
			images.add(Uri.fromFile(files[i]));
		}
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setPackage(pkg);
		intent.setType(count > 0 ? "image/*" : "text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);
		// NEW_TASK lets the share start from a non-activity Context too.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (intent.resolveActivity(context.getPackageManager()) != null) {
			context.startActivity(intent);
		} else {
			Toast.makeText(context, "未安装" + app, Toast.LENGTH_SHORT).show();
		}
	}
}

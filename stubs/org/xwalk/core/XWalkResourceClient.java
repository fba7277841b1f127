package org.xwalk.core;

import android.webkit.WebResourceResponse;

/**
 * Stand-in for Crosswalk's resource client: the page callbacks the app overrides. By default a link loads in
 * the view and nothing is intercepted. XWalkView feeds it from its WebViewClient and WebChromeClient.
 */
public class XWalkResourceClient {

	public XWalkResourceClient(XWalkView view) {
	}

	public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
		return false;
	}

	public WebResourceResponse shouldInterceptLoadRequest(XWalkView view, String url) {
		return null;
	}

	public void onLoadStarted(XWalkView view, String url) {
	}

	public void onLoadFinished(XWalkView view, String url) {
	}

	public void onProgressChanged(XWalkView view, int progressInPercent) {
	}

	public void onReceivedLoadError(XWalkView view, int errorCode, String description, String failingUrl) {
	}
}

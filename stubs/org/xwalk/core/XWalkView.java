package org.xwalk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for Crosswalk's web view (a renderer, not served): the platform WebView under the members the
 * app calls. Page events reach the XWalkResourceClient through the view's WebViewClient and WebChromeClient.
 */
public class XWalkView extends WebView {

	public XWalkView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setResourceClient(final XWalkResourceClient client) {
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return client.shouldOverrideUrlLoading(XWalkView.this, url);
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
				return client.shouldInterceptLoadRequest(XWalkView.this, request.getUrl().toString());
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				client.onLoadStarted(XWalkView.this, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				client.onLoadFinished(XWalkView.this, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				client.onReceivedLoadError(XWalkView.this, errorCode, description, failingUrl);
			}
		});
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				client.onProgressChanged(XWalkView.this, newProgress);
			}
		});
	}

	/** Loads the url; the app gives no content of its own. */
	public void load(String url, String content) {
		loadUrl(url);
	}

	public XWalkNavigationHistory getNavigationHistory() {
		return new XWalkNavigationHistory(this);
	}

	/** The mode (normal or ignoring the cache) is left to the platform view. */
	public void reload(int mode) {
		reload();
	}

	public void onHide() {
		onPause();
	}

	public void onShow() {
		onResume();
	}

	public void onDestroy() {
		destroy();
	}
}

package org.xwalk.core.internal;

import android.webkit.CookieManager;

/**
 * Stand-in for Crosswalk's cookie manager, over the platform's CookieManager that the web view reads.
 */
public class XWalkCookieManagerInternal {

	public void setAcceptCookie(boolean accept) {
		CookieManager.getInstance().setAcceptCookie(accept);
	}

	@SuppressWarnings("deprecation")
	public void removeAllCookie() {
		CookieManager.getInstance().removeAllCookie();
	}

	public void setCookie(String url, String value) {
		CookieManager.getInstance().setCookie(url, value);
	}
}

package org.xwalk.core;

import android.webkit.CookieManager;

import org.xwalk.core.internal.XWalkCookieManagerInternal;

/**
 * Stand-in for Crosswalk's public cookie manager, over the platform's CookieManager.
 */
public class XWalkCookieManager extends XWalkCookieManagerInternal {

	@SuppressWarnings("deprecation")
	public void setAcceptFileSchemeCookies(boolean accept) {
		CookieManager.setAcceptFileSchemeCookies(accept);
	}
}

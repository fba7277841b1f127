/*
 * Home page data from Gson; BaseInteractFragment.setHomeData hands url_shopping to HomeActivity.
 */
package com.yk.qyy.obj;

/**
 * 首页数据
 */
public class HomeDataObj {
	private String title_bgcolor;
	private String url_shopping;

	public String getTitle_bgcolor() {
		return title_bgcolor;
	}

	public String getUrl_shopping() {
		return url_shopping;
	}
}

/*
 * Sub-category from Gson. TypeChildAdapter labels it by title, falling back to top_label, and
 * shows "more" only when more_url is set.
 */
package com.yk.qyy.obj;

/**
 * 子分类
 */
public class TypeChildObj {
	private String title;
	private String more_url;
	private String top_label;
	private String top_url;

	public String getTitle() {
		return title;
	}

	public String getMore_url() {
		return more_url;
	}

	public String getTop_label() {
		return top_label;
	}

	public String getTop_url() {
		return top_url;
	}
}

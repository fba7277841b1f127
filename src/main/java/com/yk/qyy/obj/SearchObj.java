/*
 * Search conditions passed between pages as the Serializable "data" extra, which
 * BaseActivity.createIntent supports. SearchActivity copies each field into the search page's
 * query string. Every field starts empty rather than null, so an unset condition still yields an
 * empty parameter.
 */
package com.yk.qyy.obj;

import java.io.Serializable;

/**
 * 搜索条件
 */
public class SearchObj implements Serializable {
	private String search_type = "";
	private String search_name = "";
	private String global_category_id = "";
	private String global_category_name = "";

	public String getSearch_type() {
		return search_type;
	}

	public void setSearch_type(String search_type) {
		this.search_type = search_type;
	}

	public String getSearch_name() {
		return search_name;
	}

	public void setSearch_name(String search_name) {
		this.search_name = search_name;
	}

	public String getGlobal_category_id() {
		return global_category_id;
	}

	public void setGlobal_category_id(String global_category_id) {
		this.global_category_id = global_category_id;
	}

	public String getGlobal_category_name() {
		return global_category_name;
	}

	public void setGlobal_category_name(String global_category_name) {
		this.global_category_name = global_category_name;
	}
}

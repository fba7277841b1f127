/*
 * Read-only business-circle post filled by Gson, with fields named after the JSON keys. imgs
 * starts as an empty list, so it stays non-null when the JSON has no imgs key.
 */
package com.yk.qyy.obj;

import java.util.ArrayList;

/**
 * 商圈动态
 */
public class GroupObj {
	private String url;
	private String shop_url;
	private String shop_name;
	private String shop_logo;
	private ArrayList<String> imgs = new ArrayList<String>();
	private String summary;
	private String product_id;

	public String getUrl() {
		return url;
	}

	public String getShop_url() {
		return shop_url;
	}

	public String getShop_name() {
		return shop_name;
	}

	public String getShop_logo() {
		return shop_logo;
	}

	public ArrayList<String> getImgs() {
		return imgs;
	}

	public String getSummary() {
		return summary;
	}

	public String getProduct_id() {
		return product_id;
	}
}

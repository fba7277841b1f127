/*
 * Personal-centre counts and links that Gson fills from the user info reply. Each count is kept as
 * the string the server sends, so it must be parsed before any numeric use and may be missing or
 * non-numeric. Each *_url field holds the address of the page behind the matching entry. Any field
 * absent from the JSON stays null.
 */
package com.yk.qyy.obj;

/**
 * 个人中心
 */
public class UserCenterInfoObj {
	private String fav_product_qty;
	private String fav_shop_qty;
	private String wait_pay_order_qty;
	private String wait_ship_order_qty;
	private String wait_rec_order_qty;
	private String fav_product_url;
	private String fav_shop_url;
	private String all_orders_url;
	private String wait_pay_order_url;
	private String wait_ship_order_url;
	private String wait_rec_order_url;
	private String user_rec_addr_url;
	private String user_charge_url;
	private String shop_feeds;

	public String getFav_product_qty() {
		return fav_product_qty;
	}

	public String getFav_shop_qty() {
		return fav_shop_qty;
	}

	public String getWait_pay_order_qty() {
		return wait_pay_order_qty;
	}

	public String getWait_ship_order_qty() {
		return wait_ship_order_qty;
	}

	public String getWait_rec_order_qty() {
		return wait_rec_order_qty;
	}

	public String getFav_product_url() {
		return fav_product_url;
	}

	public String getFav_shop_url() {
		return fav_shop_url;
	}

	public String getAll_orders_url() {
		return all_orders_url;
	}

	public String getWait_pay_order_url() {
		return wait_pay_order_url;
	}

	public String getWait_ship_order_url() {
		return wait_ship_order_url;
	}

	public String getWait_rec_order_url() {
		return wait_rec_order_url;
	}

	public String getUser_rec_addr_url() {
		return user_rec_addr_url;
	}

	public String getUser_charge_url() {
		return user_charge_url;
	}

	public String getShop_feeds() {
		return shop_feeds;
	}
}

/*
 * Replaces the product id in "data" with the product page address before WebActivity's getData
 * reads the extra.
 */
package com.yk.qyy.ui.product;

import android.content.Intent;

import com.yk.qyy.ui.WebActivity;

/**
 * 商品详情：商城的商品页，extra "data" 为商品id
 */
public class ProductDetailActivity extends WebActivity {

	@Override
	protected void getData() {
		setIntent(new Intent(getIntent()).putExtra("data", "http://shop.example/m/detail/" + getIntent().getStringExtra("data")));
		super.getData();
	}
}

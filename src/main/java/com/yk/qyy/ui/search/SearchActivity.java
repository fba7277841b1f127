/*
 * Builds the search page address from the SearchObj in "data", adding each condition as an encoded
 * query parameter. It puts the address back as "data" before WebActivity's getData runs.
 */
package com.yk.qyy.ui.search;

import android.content.Intent;
import android.net.Uri;

import com.yk.qyy.obj.SearchObj;
import com.yk.qyy.ui.WebActivity;

/**
 * 搜索：商城的搜索页，extra "data" 为 SearchObj
 */
public class SearchActivity extends WebActivity {

	@Override
	protected void getData() {
		SearchObj obj = (SearchObj) getIntent().getSerializableExtra("data");
		Uri uri = Uri.parse("http://shop.example/m/search/").buildUpon()
				.appendQueryParameter("search_type", obj.getSearch_type())
				.appendQueryParameter("search_name", obj.getSearch_name())
				.appendQueryParameter("global_category_name", obj.getGlobal_category_name())
				.appendQueryParameter("global_category_id", obj.getGlobal_category_id()).build();
		// A copy of the intent with "data" replaced, so super.getData reads a String instead of
		// the SearchObj.
		setIntent(new Intent(getIntent()).putExtra("data", uri.toString()));
		super.getData();
	}
}

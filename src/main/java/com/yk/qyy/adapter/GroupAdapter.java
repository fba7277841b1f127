/*
 * Fills business-circle rows with each post's summary, shop name and shop logo. Taps on four of
 * the row's views go to the OnCustomListener with the row position, and the listener tells them
 * apart by the view's id.
 */
package com.yk.qyy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yk.qyy.R;
import com.yk.qyy.obj.GroupObj;

import java.util.ArrayList;

/**
 * 商圈列表：内容、店铺、店铺图片和分享的点击交给 OnCustomListener
 */
public class GroupAdapter extends BaseListAdapter<GroupObj> {
	/**
	 * Ids of the row views whose taps are reported; each must exist in lv_item_group, or
	 * findViewById returns null.
	 */
	private static final int[] CLICKS = { R.id.tv_content, R.id.tv_store, R.id.iv_pic, R.id.iv_share };

	public GroupAdapter(Context context, ArrayList<GroupObj> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_group, parent, false);
		}
		GroupObj obj = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_content)).setText(obj.getSummary());
		((TextView) convertView.findViewById(R.id.tv_store)).setText(obj.getShop_name());
		ImageLoader.getInstance().displayImage(obj.getShop_logo(), (ImageView) convertView.findViewById(R.id.iv_pic));
		for (int id : CLICKS) {
			// Listeners are set on every bind and replace those of a recycled row, so the captured
			// position matches the item shown.
			convertView.findViewById(id).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onCustomerListener(v, position);
				}
			});
		}
		return convertView;
	}
}

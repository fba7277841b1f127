/*
 * Shows each sub-category row's label and an optional "more" link, and reports taps on either to
 * the OnCustomListener with the row position.
 */
package com.yk.qyy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yk.qyy.R;
import com.yk.qyy.obj.TypeChildObj;

import java.util.ArrayList;

/**
 * 子分类列表：标签和“更多”的点击交给 OnCustomListener
 */
public class TypeChildAdapter extends BaseListAdapter<TypeChildObj> {
	public TypeChildAdapter(Context context, ArrayList<TypeChildObj> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_type_child, parent, false);
		}
		TypeChildObj obj = list.get(position);
		TextView tv_label = (TextView) convertView.findViewById(R.id.tv_label);
		// A non-empty title wins; otherwise top_label is shown. For example, a null title with
		// top_label "Hot" shows "Hot".
		tv_label.setText(TextUtils.isEmpty(obj.getTitle()) ? obj.getTop_label() : obj.getTitle());
		TextView tv_more = (TextView) convertView.findViewById(R.id.tv_more);
		// GONE rather than INVISIBLE, so a row without more_url reserves no space for it. Because
		// this runs on every bind, recycled rows are reset.
		tv_more.setVisibility(TextUtils.isEmpty(obj.getMore_url()) ? View.GONE : View.VISIBLE);
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCustomerListener(v, position);
			}
		};
		tv_label.setOnClickListener(click);
		tv_more.setOnClickListener(click);
		return convertView;
	}
}

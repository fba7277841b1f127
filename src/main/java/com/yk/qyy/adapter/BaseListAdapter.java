/*
 * Base adapter over the list it was given, which is kept without copying. Count and items come
 * straight from that list and each position serves as its id. Subclasses write getView and report
 * row clicks to the listener set here.
 */
package com.yk.qyy.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 列表：行中控件的点击交给 OnCustomListener
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected Context context;
	protected ArrayList<T> list;
	protected OnCustomListener listener;

	public BaseListAdapter(Context context, ArrayList<T> list) {
		this.context = context;
		this.list = list;
	}

	public void setOnCustomListener(OnCustomListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}

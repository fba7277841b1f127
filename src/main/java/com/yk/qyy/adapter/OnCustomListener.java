/*
 * Callback for taps on views inside list rows, keyed by row position.
 */
package com.yk.qyy.adapter;

import android.view.View;

/**
 * 列表项中控件的点击
 */
public interface OnCustomListener {
	void onCustomerListener(View v, int position);

	void onCustomerListener(View v, int position, int index);
}

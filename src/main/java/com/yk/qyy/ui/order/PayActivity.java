/*
 * Page with no interaction that pays the ToPayObj from its "data" extra as soon as it is created.
 * It broadcasts PayClient's result as "pay_result" and closes.
 */
package com.yk.qyy.ui.order;

import android.content.Intent;

import com.yk.qyy.BaseActivity;
import com.yk.qyy.R;
import com.yk.qyy.obj.ToPayObj;

import pay.PayClient;

/**
 * 支付：payment "1" 微信支付，"2" 支付宝；结果以 "pay_result" 广播（成功为 "OK"）
 */
public class PayActivity extends BaseActivity {
	private ToPayObj order;

	public PayActivity() {
		super(R.layout.act_pay);
	}

	@Override
	protected void getData() {
		order = (ToPayObj) getIntent().getSerializableExtra("data");
	}

	@Override
	protected void findView() {
	}

	@Override
	protected void refreshView() {
		Intent intent = new Intent("pay_result");
		// PayClient.pay is called on the main thread during onCreate, and its return value becomes
		// the broadcast extra.
		intent.putExtra("data", PayClient.pay(order.getPayment(), order.getBatch_no()));
		sendBroadcast(intent);
		finish();
	}
}

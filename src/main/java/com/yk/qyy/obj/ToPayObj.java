/*
 * Order passed to PayActivity as the Serializable "data" extra; payment selects the channel and
 * goes to PayClient along with batch_no.
 */
package com.yk.qyy.obj;

import java.io.Serializable;

/**
 * 待支付的订单
 */
public class ToPayObj implements Serializable {
	private String batch_no;
	private String payment;

	public String getBatch_no() {
		return batch_no;
	}

	public void setBatch_no(String batch_no) {
		this.batch_no = batch_no;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}
}

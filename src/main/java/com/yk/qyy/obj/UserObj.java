/*
 * Logged-in user, stored as JSON by BaseActivity.onSuccess and read back by getUserData.
 */
package com.yk.qyy.obj;

/**
 * 用户
 */
public class UserObj {
	private String mobile;
	private String head_img;

	public String getMobile() {
		return mobile;
	}

	public String getHead_img() {
		return head_img;
	}
}

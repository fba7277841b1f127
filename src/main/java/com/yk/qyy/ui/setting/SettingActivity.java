/*
 * Settings page whose logout button blanks the stored user, credentials and both session cookies.
 * It broadcasts "user_state" with false so listening pages reset, then returns RESULT_OK.
 */
package com.yk.qyy.ui.setting;

import android.content.Intent;
import android.view.View;

import com.yk.qyy.BaseActivity;
import com.yk.qyy.R;
import com.yk.qyy.util.PrefUtil;

/**
 * 设置：退出登录
 */
public class SettingActivity extends BaseActivity {

	public SettingActivity() {
		super(R.layout.act_setting);
	}

	@Override
	protected void getData() {
	}

	@Override
	protected void findView() {
		findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blanking keys works because readers treat "" like a missing key: getUserData
				// returns null, and PrefUtil's default is also "".
				for (String key : new String[] { "user", "mobile", "password", "sessionid", "csrftoken" }) {
					PrefUtil.setPreferences(SettingActivity.this, key, "");
				}
				Intent intent = new Intent("user_state");
				intent.putExtra("data", false);
				sendBroadcast(intent);
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	@Override
	protected void refreshView() {
	}
}

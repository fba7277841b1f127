/*
 * Login page. The button passes the two fields' text to BaseActivity.login. Failures leave the
 * page open with the inherited onFail toast.
 */
package com.yk.qyy.ui.login;

import android.view.View;
import android.widget.EditText;

import com.yk.qyy.BaseActivity;
import com.yk.qyy.R;
import com.yk.qyy.obj.BaseModel;

/**
 * 登录：成功后保存用户并返回 RESULT_OK，失败时显示服务器的提示
 */
public class LoginActivity extends BaseActivity {
	private EditText et_mobile, et_password;

	public LoginActivity() {
		super(R.layout.act_login);
	}

	@Override
	protected void getData() {
	}

	@Override
	protected void findView() {
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_password = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login(et_mobile.getText().toString(), et_password.getText().toString());
			}
		});
	}

	@Override
	protected void refreshView() {
	}

	@Override
	public void onSuccess(BaseModel res) {
		// Calling super first saves the user and credentials before the caller receives RESULT_OK.
		super.onSuccess(res);
		setResult(RESULT_OK);
		finish();
	}
}

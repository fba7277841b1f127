/*
 * Base for pages. onCreate sets the layout given to the constructor, then calls getData, findView
 * and refreshView in that order, so subclasses read intent extras before touching views and fill
 * views only after both exist. Pages start each other with at most one extra named "data". login
 * posts the credentials through BaseAsyncTask, which calls back onSuccess or onFail on this page.
 * onSuccess stores the returned user as JSON, saves the credentials and broadcasts "user_state"
 * with true.
 */
package com.yk.qyy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.yk.qyy.finals.InterfaceFinals;
import com.yk.qyy.net.BaseAsyncTask;
import com.yk.qyy.obj.BaseModel;
import com.yk.qyy.obj.UserObj;
import com.yk.qyy.ui.fragment.ShareFragment;
import com.yk.qyy.util.PrefUtil;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 页面：设置布局后依次执行 getData、findView、refreshView
 */
public abstract class BaseActivity extends FragmentActivity {
	private int layoutId;
	/**
	 * These hold the latest login call until its reply arrives, so onSuccess can store them; a
	 * second login before then overwrites them.
	 */
	private String mobile, password;

	public BaseActivity(int layoutId) {
		this.layoutId = layoutId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		getData();
		findView();
		refreshView();
	}

	protected abstract void getData();

	protected abstract void findView();

	protected abstract void refreshView();

	/** 本地保存的用户，未登录时为null */
	public UserObj getUserData() {
		String user = PrefUtil.getStringPreferences(this, "user");
		// onSuccess stores the user as Gson JSON, and logout blanks the key. A missing key also
		// reads as "", so both cases give null.
		return TextUtils.isEmpty(user) ? null : new Gson().fromJson(user, UserObj.class);
	}

	public void startActivity(Class<?> cls) {
		startActivity(cls, null);
	}

	public void startActivity(Class<?> cls, Object data) {
		startActivity(createIntent(this, cls, data));
	}

	public void startActivityForResult(Class<?> cls, Object data, int requestCode) {
		startActivityForResult(createIntent(this, cls, data), requestCode);
	}

	/** data 作为 extra "data"：字符串或可序列化的对象 */
	static Intent createIntent(Context context, Class<?> cls, Object data) {
		Intent intent = new Intent(context, cls);
		// A String goes in as a string extra. Any other non-null object is cast to Serializable,
		// so a non-serializable object throws ClassCastException. Null adds no extra.
		if (data instanceof String) {
			intent.putExtra("data", (String) data);
		} else if (data != null) {
			intent.putExtra("data", (Serializable) data);
		}
		return intent;
	}

	public void showShareDialog() {
		ShareFragment.newInstance().show(getSupportFragmentManager(), "share");
	}

	/** 登录，成功后在 onSuccess 中保存用户及自动登录所需的账号 */
	protected void login(String mobile, String password) {
		this.mobile = mobile;
		this.password = password;
		BaseAsyncTask<UserObj> task = new BaseAsyncTask<UserObj>(this, UserObj.class, InterfaceFinals.LOGIN);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("password", password);
		task.execute(params);
	}

	public void onSuccess(BaseModel res) {
		// Only the login reply is handled here. LoginActivity calls super before finishing, so the
		// user is saved before its caller sees the result.
		if (res.getInfCode() == InterfaceFinals.LOGIN) {
			PrefUtil.setPreferences(this, "user", new Gson().toJson(res.getDatas()));
			PrefUtil.setPreferences(this, "mobile", mobile);
			PrefUtil.setPreferences(this, "password", password);
			Intent intent = new Intent("user_state");
			intent.putExtra("data", true);
			sendBroadcast(intent);
		}
	}

	/** 显示服务器的提示 */
	public void onFail(BaseModel res) {
		Toast.makeText(this, res.getMsg(), Toast.LENGTH_SHORT).show();
	}
}

/*
 * Runs one POST off the main thread and hands the parsed result back on it. onPreExecute shows the
 * optional progress dialog, and doInBackground posts through HttpUtil and builds a BaseModel.
 * onPostExecute closes the dialog and calls onSuccess for code 0 or onFail otherwise. A fragment
 * set with setFragment before execute receives the callback instead of the activity.
 */
package com.yk.qyy.net;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yk.qyy.BaseActivity;
import com.yk.qyy.BaseInteractFragment;
import com.yk.qyy.finals.InterfaceFinals;
import com.yk.qyy.obj.BaseModel;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 请求接口：把第一个参数表POST给接口，datas 按给定的类型解析，结果交给 fragment（设置时）或 activity
 */
public class BaseAsyncTask<T> extends AsyncTask<HashMap<String, String>, Void, BaseModel> {
	private BaseActivity activity;
	private BaseInteractFragment fragment;
	private Type type;
	private InterfaceFinals inf;
	private ProgressDialog dialog;

	public BaseAsyncTask(BaseActivity activity, Type type, InterfaceFinals inf) {
		this(activity, type, inf, true);
	}

	public BaseAsyncTask(BaseActivity activity, Type type, InterfaceFinals inf, boolean showDialog) {
		this.activity = activity;
		this.type = type;
		this.inf = inf;
		if (showDialog) {
			dialog = new ProgressDialog(activity);
			dialog.setMessage("加载中...");
		}
	}

	public void setFragment(BaseInteractFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		if (dialog != null) {
			dialog.show();
		}
	}

	@Override
	protected BaseModel doInBackground(HashMap<String, String>... params) {
		BaseModel res;
		try {
			Gson gson = new Gson();
			// Only the first map is sent; any further maps passed to execute are ignored.
			JsonObject json = JsonParser.parseString(HttpUtil.post(activity, inf, params[0])).getAsJsonObject();
			res = gson.fromJson(json, BaseModel.class);
			// Gson skips datas because it is transient in BaseModel, so it is parsed separately
			// here with the caller's type, which may be generic.
			res.setDatas(gson.fromJson(json.get("datas"), type));
		} catch (Exception e) {
			// Any failure, whether network, HTTP or JSON, becomes code -1 with a local message, so
			// the callbacks always get a model.
			res = new BaseModel(-1, "网络连接失败，请稍后重试");
		}
		res.setInfCode(inf);
		return res;
	}

	@Override
	protected void onPostExecute(BaseModel res) {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (res.getCode() == 0) {
			if (fragment != null) {
				fragment.onSuccess(res);
			} else {
				activity.onSuccess(res);
			}
		} else if (fragment != null) {
			fragment.onFail(res);
		} else {
			activity.onFail(res);
		}
	}
}

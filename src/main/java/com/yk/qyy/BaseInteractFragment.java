/*
 * Base for fragments hosted in a BaseActivity. onCreateView inflates the layout without attaching
 * it, runs getData, findView with the new view and refreshView, then returns the view. onAttach
 * keeps the host in mActivity, which the helpers use to build intents, read the stored user and
 * show toasts. BaseAsyncTask calls onSuccess or onFail here when the task was given this fragment.
 */
package com.yk.qyy;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.yk.qyy.obj.BaseModel;
import com.yk.qyy.obj.HomeDataObj;
import com.yk.qyy.obj.UserObj;
import com.yk.qyy.ui.HomeActivity;

/**
 * 页面中的模块：加载布局后依次执行 getData、findView、refreshView
 */
public abstract class BaseInteractFragment extends Fragment {
	protected BaseActivity mActivity;
	private int layoutId;

	public BaseInteractFragment(int layoutId) {
		this.layoutId = layoutId;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is not a BaseActivity.
		mActivity = (BaseActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(layoutId, container, false);
		getData();
		findView(view);
		refreshView();
		return view;
	}

	protected abstract void getData();

	protected abstract void findView(View view);

	protected abstract void refreshView();

	public UserObj getUserData() {
		return mActivity.getUserData();
	}

	public void startActivity(Class<?> cls) {
		startActivity(cls, null);
	}

	public void startActivity(Class<?> cls, Object data) {
		startActivity(BaseActivity.createIntent(mActivity, cls, data));
	}

	/** 结果回到本模块的 onActivityResult */
	public void startActivityForResult(Class<?> cls, Object data, int requestCode) {
		startActivityForResult(BaseActivity.createIntent(mActivity, cls, data), requestCode);
	}

	public void showToast(String msg) {
		Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Does nothing by default; fragments that start tasks override it.
	 */
	public void onSuccess(BaseModel res) {
	}

	/** 显示服务器的提示 */
	public void onFail(BaseModel res) {
		showToast(res.getMsg());
	}

	/** 首页数据交给首页：购物车地址由它而来 */
	public void setHomeData(HomeDataObj homeData) {
		((HomeActivity) mActivity).url_shopping = homeData.getUrl_shopping();
	}
}

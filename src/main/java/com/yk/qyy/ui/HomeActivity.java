/*
 * Main page with five tabs, where the i-th child of ll_tab opens the fragment in slot i. showTab
 * hides the other fragments already created and creates the chosen one on first selection, so a
 * tab keeps its state while hidden. A receiver registered in getData and removed in onDestroy logs
 * in again with the saved credentials on "auto_login". It forwards "user_state" to the Mine tab
 * once that tab exists.
 */
package com.yk.qyy.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.yk.qyy.BaseActivity;
import com.yk.qyy.R;
import com.yk.qyy.ui.fragment.GroupFragment;
import com.yk.qyy.ui.fragment.HomeFragment;
import com.yk.qyy.ui.fragment.MineFragment;
import com.yk.qyy.ui.fragment.ShareFragment;
import com.yk.qyy.ui.fragment.ShoppingFragment;
import com.yk.qyy.ui.fragment.TypeFragment;
import com.yk.qyy.util.PrefUtil;

/**
 * 首页：首页、分类、商圈、购物车、我的五个标签，每个在第一次选中时创建
 */
public class HomeActivity extends BaseActivity implements ShareFragment.ShareListener {
	/** 购物车地址，来自首页数据 */
	public String url_shopping;
	private LinearLayout ll_tab;
	/**
	 * Slot i matches the i-th child of ll_tab and case i in newTab, and stays null until that tab
	 * is first shown.
	 */
	private Fragment[] fragments = new Fragment[5];

	public HomeActivity() {
		super(R.layout.act_home);
	}

	@Override
	protected void getData() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("user_state");
		intentFilter.addAction("auto_login");
		registerReceiver(mBroadcast, intentFilter);
	}

	@Override
	protected void findView() {
		ll_tab = (LinearLayout) findViewById(R.id.ll_tab);
		// ll_tab needs a child for each of the five slots.
		for (int i = 0; i < fragments.length; i++) {
			final int index = i;
			ll_tab.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(index);
				}
			});
		}
	}

	/** 显示首页标签 */
	@Override
	public void refreshView() {
		showTab(0);
	}

	private void showTab(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			ll_tab.getChildAt(i).setSelected(i == index);
			if (i != index && fragments[i] != null) {
				ft.hide(fragments[i]);
			}
		}
		// First selection adds the fragment to fl_content instead of showing it. For example, the
		// first tap on tab 3 creates the cart with the current url_shopping.
		if (fragments[index] == null) {
			fragments[index] = newTab(index);
			ft.add(R.id.fl_content, fragments[index]);
		} else {
			ft.show(fragments[index]);
		}
		ft.commit();
	}

	private Fragment newTab(int index) {
		switch (index) {
		case 0:
			return new HomeFragment();
		case 1:
			return new TypeFragment();
		case 2:
			return new GroupFragment();
		case 3:
			// Takes url_shopping as it is when the cart is first opened; later changes don't reach
			// a cart that already exists.
			return ShoppingFragment.newInstance("购物车", url_shopping);
		default:
			return new MineFragment();
		}
	}

	@Override
	public void ReturnShare(View v) {
		((GroupFragment) fragments[2]).ReturnShare(v);
	}

	private BroadcastReceiver mBroadcast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only two actions are registered, so the else branch is user_state, which is dropped
			// until the Mine tab has been created.
			if ("auto_login".equals(intent.getAction())) {
				// 用保存的账号重新登录，更新会话
				login(PrefUtil.getStringPreferences(context, "mobile"), PrefUtil.getStringPreferences(context, "password"));
			} else if (fragments[4] != null) {
				((MineFragment) fragments[4]).onReceive(context, intent);
			}
		}
	};

	@Override
	protected void onDestroy() {
		if (fragments[0] != null) {
			((HomeFragment) fragments[0]).Hide();
		}
		if (fragments[3] != null) {
			((ShoppingFragment) fragments[3]).Hide();
		}
		// This matches the registration in getData and must run while the activity is still alive.
		unregisterReceiver(mBroadcast);
		super.onDestroy();
	}
}

/*
 * Lists groups in a pull-to-refresh list, fetched ten at a time from the GROUP interface, and
 * routes taps to product, search or web screens. Two tabs pick the list type: the left one ("2")
 * is open to everyone, while the right one ("1") needs a logged-in user. Tab switches, pull
 * gestures, onSuccess and onFail all share the page counter, and a later page that brings nothing
 * or fails steps it back. Tapping share stores the row in group_item, which ReturnShare later uses
 * to copy or share the link and to count the share through PRODUCT_STATE.
 */
package com.yk.qyy.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.internal.$Gson$Types;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yk.qyy.BaseInteractFragment;
import com.yk.qyy.R;
import com.yk.qyy.adapter.GroupAdapter;
import com.yk.qyy.adapter.OnCustomListener;
import com.yk.qyy.finals.InterfaceFinals;
import com.yk.qyy.net.BaseAsyncTask;
import com.yk.qyy.obj.BaseModel;
import com.yk.qyy.obj.GroupObj;
import com.yk.qyy.obj.SearchObj;
import com.yk.qyy.obj.ShareObj;
import com.yk.qyy.ui.WebActivity;
import com.yk.qyy.ui.login.LoginActivity;
import com.yk.qyy.ui.product.ProductDetailActivity;
import com.yk.qyy.ui.search.SearchActivity;
import com.yk.qyy.util.PrefUtil;
import com.yk.qyy.util.ShareUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 产品分类
 */
@SuppressWarnings("deprecation")
public class GroupFragment extends BaseInteractFragment implements View.OnClickListener {
	private LinearLayout ll_title;
	private TextView tv_right, tv_left;

	private PullToRefreshListView lv_group;
	private ArrayList<GroupObj> mList;
	private GroupAdapter adapter;

	private GroupObj group_item; // 当前分享实例
	/**
	 * Zero-based page index; start_num is sent as page * 10.
	 */
	private int page = 0;
	/**
	 * List type sent to the server; only the tab clicks change it.
	 */
	private String type = "2";

	public GroupFragment() {
		super(R.layout.frag_group);
	}

	@Override
	protected void getData() {
	}

	/**
	 * 获取产品分类列表
	 */
	public void getGroupList() {
		// The response is parsed as ArrayList<GroupObj>, which onSuccess casts back.
		Type type = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, GroupObj.class);
		BaseAsyncTask<GroupObj> task = new BaseAsyncTask<GroupObj>(mActivity, type, InterfaceFinals.GROUP);
		task.setFragment(this);
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("type", this.type);
		// For example, page 2 asks for rows 20 to 29.
		hm.put("start_num", page * 10 + "");
		hm.put("numbers", "10");
		task.execute(hm);
	}

	@Override
	protected void findView(View args) {
		ll_title = (LinearLayout) args.findViewById(R.id.ll_title);
		
		tv_left = (TextView) args.findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);

		tv_right = (TextView) args.findViewById(R.id.tv_right);
		tv_right.setOnClickListener(this);

		lv_group = (PullToRefreshListView) args.findViewById(R.id.lv_group);
		mList = new ArrayList<GroupObj>();
		adapter = new GroupAdapter(mActivity, mList);
		lv_group.setAdapter(adapter);
		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 跳转（列表在各行前有下拉刷新的头部）
				GroupObj gj = mList.get(position - lv_group.getRefreshableView().getHeaderViewsCount());
				openWeb(gj.getUrl());
			}
		});
		lv_group.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts at page 0, which makes onSuccess replace the list; pull-up
				// advances the page and appends.
				page = 0;
				getGroupList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				getGroupList();
			}
		});

		adapter.setOnCustomListener(new OnCustomListener() {
			@Override
			public void onCustomerListener(View v, int position) {
				switch (v.getId()) {
				case R.id.tv_content:
					openWeb(mList.get(position).getUrl());
					break;
				case R.id.tv_store:
				case R.id.iv_pic:
					openWeb(mList.get(position).getShop_url());
					break;
				case R.id.iv_share:
					// Sharing needs a logged-in user; otherwise the login screen opens and
					// group_item stays unchanged.
					if (getUserData() != null) {
						group_item = mList.get(position);
						mActivity.showShareDialog();
					} else {
						startActivity(LoginActivity.class);
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onCustomerListener(View v, int position, int index) {
			}
		});

		// Gives group_item a value before the first share tap.
		group_item = new GroupObj();
	}

	@Override
	public void refreshView() {
		// Selecting the left tab starts the first fetch each time the view is refreshed.
		onClick(tv_left);
		String title_color = PrefUtil.getStringPreferences(mActivity, "title_color");
		ll_title.setBackgroundColor(Color.parseColor(title_color));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(BaseModel res) {
		// Ends the pull indicator whether or not the page had rows.
		lv_group.onRefreshComplete();
		switch (res.getInfCode()) {
		case GROUP:
			ArrayList<GroupObj> list = (ArrayList<GroupObj>) res.getDatas();
			// Page 0 replaces the list contents; later pages append to them.
			if (page == 0) {
				mList.clear();
			}
			if (list != null && !list.isEmpty()) {
				mList.addAll(list);
			} else {
				if (page == 0) {
					showToast("暂无数据");
				} else {
					showToast("暂无更多数据");
				}
			}
			adapter.notifyDataSetChanged();
			// 刷新在第一页时完成后
			if (page == 0 && mList.size() > 0) {
				lv_group.getRefreshableView().smoothScrollToPosition(0);
			}
			// An empty later page is not kept: page steps back so the next pull-up asks for the
			// same rows again, e.g. an empty page 3 returns the counter to 2.
			if (page > 0 && (list == null || list.isEmpty())) {
				page--; // 下次上拉仍请求这一页
			}
			break;
		}
	}

	@Override
	public void onFail(BaseModel res) {
		lv_group.onRefreshComplete();
		// Only a failed later page steps back; a failed page 0 leaves the counter at 0.
		if (res.getInfCode() == InterfaceFinals.GROUP && page > 0) {
			page--; // 下次上拉重试这一页
		}
		super.onFail(res);
	}

	// 跳转至浏览器
	private void openWeb(String url) {
		// Product detail links open the detail screen with the last path segment as the id.
		// Category search links open the search screen with the text after the last "=". Every
		// other non-empty URL opens WebActivity with request code 1, and an empty URL does
		// nothing.
		if (!TextUtils.isEmpty(url)) {
			// 商品详情
			if (url.indexOf("/detail/") != -1) {
				String[] s = url.split("/");
				if (s.length > 0) {
					// 跳转至商品详情
					startActivity(ProductDetailActivity.class, s[s.length - 1]);
				}
			}
			// 全部商品
			else if (url.indexOf("search_product/?global_category_id=") != -1) {
				String[] s = url.split("=");
				if (s.length > 0) {
					// 跳转至商品列表（产品分类页面）
					SearchObj so = new SearchObj();
					so.setSearch_type("product");
					so.setSearch_name("");
					so.setGlobal_category_id(s[s.length - 1]);
					startActivity(SearchActivity.class, so);
				}
			} else {
				startActivityForResult(WebActivity.class, url, 1); // 产品分类
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			// Without a user, the right tab opens login and keeps the current selection, type and
			// page.
			if (getUserData() == null) {
				startActivity(LoginActivity.class);
				break;
			}
			tv_left.setSelected(false);
			tv_right.setSelected(true);
			type = "1";
			page = 0;
			getGroupList();
			break;
		case R.id.tv_left:
			tv_left.setSelected(true);
			tv_right.setSelected(false);
			type = "2";
			page = 0;
			getGroupList();
			break;
		}
	}

	/**
	 * 获取回调参数
	 * 
	 * @param v
	 */
	public void ReturnShare(View v) {
		String img_url;
		// The first image, if there is one, is the one used for the tv_sina share and passed to
		// the tv_wchat share; with no images it is empty.
		if (group_item.getImgs().size() > 0) {
			img_url = group_item.getImgs().get(0);
		} else {
			img_url = "";
		}
		switch (v.getId()) {
		case R.id.tv_copy:// 复制链接
			ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(group_item.getUrl());
			showToast("商品链接已复制到剪贴板");
			break;
		case R.id.tv_sina:// 发送新浪
			productState("1"); // 记录商品统计
			ShareObj shareData = new ShareObj();
			shareData.setContent(group_item.getSummary());
			if (!TextUtils.isEmpty(img_url)) {
				// Everything from "!p" onward is cut, e.g. "a.jpg!p1" becomes "a.jpg".
				if (img_url.indexOf("!p") != -1) {
					shareData.setImageUrl(img_url.substring(0, img_url.indexOf("!p")));
				} else {
					shareData.setImageUrl(img_url);
				}
			}
			shareData.setUrl(group_item.getUrl());
			ShareUtil.shareSina(mActivity, shareData);
			break;
		case R.id.tv_qzone:// 发送qq空间
			productState("1"); // 记录商品统计
			ShareUtil.shareQzone(mActivity, getShareImg(), group_item.getSummary(), group_item.getImgs().size());
			break;
		case R.id.tv_wchat:// 发送微信
			productState("1"); // 记录商品统计
			ShareUtil.ShareWchat(mActivity, getShareImg(), group_item.getSummary(), img_url, group_item.getImgs().size());
			break;
		}
	}

	// 获取分享图片地址
	private File[] getShareImg() {
		// One File per image URL, taken from ImageLoader's disk cache in the same order as
		// getImgs.
		File[] files = new File[group_item.getImgs().size()];
		for (int i = 0; i < group_item.getImgs().size(); i++) {
			files[i] = new File(ImageLoader.getInstance().getDiskCache().get(group_item.getImgs().get(i)).toString());
		}
		return files;
	}

	/**
	 * 记录商品被分享
	 */
	private void productState(String stat_type) {
		// Shares of rows without a product id are not recorded.
		if (!TextUtils.isEmpty(group_item.getProduct_id())) {
			Type type = Object.class;
			BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(mActivity, type, InterfaceFinals.PRODUCT_STATE);
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("product_id", group_item.getProduct_id());
			hm.put("stat_type", stat_type);
			task.setFragment(this);
			task.execute(hm);
		}
	}
}

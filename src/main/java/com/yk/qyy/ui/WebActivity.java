/*
 * Shows a shop page in a Crosswalk XWalkView and turns certain link patterns into native screens
 * instead of loading them. getData reads the start URL from the intent's "data" extra and the
 * "title_color" preference, and registers a receiver for "pay_result" broadcasts. findView wires
 * the two alternative title bars and the resource client. refreshView, which needs both of those
 * to have run, sets the session cookies and loads the URL. After the login screen returns OK
 * (request code 1) the cookies are written again, and a successful payment broadcast reloads the
 * page.
 */
package com.yk.qyy.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.yk.qyy.BaseActivity;
import com.yk.qyy.R;
import com.yk.qyy.net.HttpUtil;
import com.yk.qyy.obj.SearchObj;
import com.yk.qyy.obj.ToPayObj;
import com.yk.qyy.ui.login.LoginActivity;
import com.yk.qyy.ui.order.PayActivity;
import com.yk.qyy.ui.product.ProductDetailActivity;
import com.yk.qyy.ui.search.SearchActivity;
import com.yk.qyy.util.PrefUtil;
import com.yk.qyy.util.StrParseUtil;

import org.xwalk.core.XWalkNavigationHistory;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;
import org.xwalk.core.internal.XWalkCookieManagerInternal;

/**
 * 网页
 */
@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class WebActivity extends BaseActivity {
	// 浏览器
	private XWalkView mWebView;
	// Fed by onProgressChanged; made visible in refreshView and hidden when any load finishes.
	private ProgressBar pb_web;
	// Start address from the intent; when it is empty, refreshView loads nothing.
	private String url;
	private String title_color;

	// Two alternative title bars: the "1" variants are shown for pages under "/m/shop/" and the
	// plain ones for everything else, each with its own title, back icon and close text.
	private LinearLayout ll_title, ll_title1;
	private TextView tv_title, tv_title1;
	private ImageView iv_left, iv_left1;
	private TextView tv_close, tv_close1;

	public WebActivity() {
		super(R.layout.act_web);
	}

	@Override
	protected void getData() {
		title_color = PrefUtil.getStringPreferences(this, "title_color");
		url = getIntent().getStringExtra("data");
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("pay_result");
		// Paired with unregisterReceiver in onDestroy; without this registration the payment
		// result would never reach mBroadcast.
		registerReceiver(mBroadcast, myIntentFilter);
	}

	@Override
	protected void findView() {
		tv_close = (TextView) findViewById(R.id.tv_close);
		tv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both close texts finish with RESULT_OK at once, without walking back through the
				// page history.
				setResult(RESULT_OK);
				finish();
			}
		});

		tv_close1 = (TextView) findViewById(R.id.tv_close1);
		tv_close1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title1 = (TextView) findViewById(R.id.tv_title1);

		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backOrfinish();
			}
		});
		iv_left1 = (ImageView) findViewById(R.id.iv_left1);
		iv_left1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backOrfinish();
			}
		});

		// 设置过度条
		pb_web = (ProgressBar) findViewById(R.id.pb_web);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		ll_title1 = (LinearLayout) findViewById(R.id.ll_title1);
		mWebView = (XWalkView) findViewById(R.id.wv_webview);
		mWebView.setResourceClient(new XWalkResourceClient(mWebView) {

			@Override
			public void onProgressChanged(XWalkView v, int newProgress) {
				super.onProgressChanged(v, newProgress);
				Log.e("test", "onProgressChanged：url=" + url);
				pb_web.setProgress(newProgress);
			}

			@Override
			public void onLoadFinished(XWalkView v, String url) {
				super.onLoadFinished(v, url);
				Log.e("test", "onLoadFinished：url=" + url);
				pb_web.setVisibility(View.GONE);
				// Pages under "/m/shop/" get the second title bar and no page title; any other
				// page shows the first bar with the page's own title.
				if (url.indexOf("/m/shop/") != -1) {
					ll_title.setVisibility(View.GONE);
					ll_title1.setVisibility(View.VISIBLE);
				} else {
					ll_title.setVisibility(View.VISIBLE);
					ll_title1.setVisibility(View.GONE);
					tv_title.setText(v.getTitle());
				}
			}

			@Override
			public void onLoadStarted(XWalkView view, String url) {
				super.onLoadStarted(view, url);
				Log.e("test", "onLoadStarted：url=" + url);
			}

			@Override
			public void onReceivedLoadError(XWalkView view, int errorCode, String description, String failingUrl) {
			}

			@Override
			public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
				// Returning true tells the view that the URL was handled here and must not be
				// loaded; only the final fallback branch lets the default decide.
				boolean isDo = true;
				Log.e("test", "shouldOverrideUrlLoading：url=" + url);
				// 登录跳转
				if (url.indexOf("/m/login/") != -1) {
					// With stored user data an "auto_login" broadcast is sent instead of opening
					// the login screen; the login result comes back to onActivityResult with
					// request code 1.
					if (getUserData() != null) {
						// 本地有数据则自动登录并刷新
						Intent it = new Intent();
						it.setAction("auto_login");
						sendBroadcast(it);
					} else {
						// 显示登录页面
						startActivityForResult(LoginActivity.class, null, 1);
					}
				}
				// 商品详情
				else if (url.indexOf("/detail/") != -1) {
					// The product id is the last path segment: for ".../detail/123/" split drops
					// the trailing empty piece and yields "123". The detail screen opens only when
					// isInt does not return -999999.
					String[] s = url.split("/");
					if (s.length > 0) {
						if (StrParseUtil.isInt(s[s.length - 1]) != -999999) {
							// 跳转至商品详情
							startActivity(ProductDetailActivity.class, s[s.length - 1]);
						}
					}
				}
				// 全部商品
				else if (url.indexOf("search_product/?global_category_id=") != -1) {
					// The category id is whatever follows the last "=", e.g.
					// "...global_category_id=5" gives "5".
					String[] s = url.split("=");
					if (s.length > 0) {
						// 跳转至商品列表（产品分类页面）
						SearchObj so = new SearchObj();
						so.setSearch_type("product");
						so.setSearch_name("");
						so.setGlobal_category_id(s[s.length - 1]);
						startActivity(SearchActivity.class, so);
					}
				}
				// 首页
				else if ("http://shop.example/m/".equals(url)) {
					// 跳转至首页
					startActivity(HomeActivity.class);
					// Only an exact match of the shop root URL replaces this screen with the home
					// screen.
					finish();
				}
				// 微信支付
				else if (url.indexOf("/wechatpay/") != -1) {
					String[] s = url.split("/");
					if (s.length > 0) {
						// The last path segment becomes the batch number for PayActivity, with
						// payment "1" here and "2" in the next branch; the outcome comes back
						// through the "pay_result" broadcast.
						String OrderId = s[s.length - 1];
						// 调用微信支付
						ToPayObj order = new ToPayObj();
						order.setBatch_no(OrderId);
						order.setPayment("1");
						startActivity(PayActivity.class, order);
					}
				}
				// 阿里支付
				else if (url.indexOf("/alipay/") != -1) {
					String[] s = url.split("/");
					if (s.length > 0) {
						String OrderId = s[s.length - 1];
						// 调用阿里支付
						ToPayObj order = new ToPayObj();
						order.setBatch_no(OrderId);
						order.setPayment("2");
						startActivity(PayActivity.class, order);
					}
				}
				// 更多页面直接执行跳转
				else {
					isDo = super.shouldOverrideUrlLoading(view, url);
				}
				return isDo;
			}

		});
	}

	@Override
	protected void refreshView() {
		// Color.parseColor needs the title_color read in getData to be a parseable colour string.
		ll_title.setBackgroundColor(Color.parseColor(title_color));
		pb_web.setVisibility(View.VISIBLE);

		if (!TextUtils.isEmpty(url)) {
			// Cookies are written before the load so that the first request already carries the
			// session.
			setCookie();
			// 加载网页
			mWebView.load(url, null);
		}
		iv_left.setVisibility(View.VISIBLE);
		iv_left1.setVisibility(View.VISIBLE);
	}

	@SuppressWarnings("deprecation")
	private void setCookie() {
		// 保存cookie
		CookieSyncManager.createInstance(this);
		XWalkCookieManagerInternal cookieManager = new XWalkCookieManagerInternal();
		cookieManager.setAcceptCookie(true);
		// All cookies are cleared first, so only the session id and CSRF token from HttpUtil
		// remain for the shop host.
		cookieManager.removeAllCookie();
		cookieManager.setCookie("http://shop.example", "sessionid=" + HttpUtil.getSESSIONID(this));
		cookieManager.setCookie("http://shop.example", "csrftoken=" + HttpUtil.getTOKEN(this));
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * 后退或关闭
	 */
	private void backOrfinish() {
		// While there is history, this steps back one entry and shows the close texts so the user
		// can still leave at once; with no history it finishes with RESULT_OK.
		if (mWebView != null && mWebView.getNavigationHistory().canGoBack()) {
			tv_close.setVisibility(View.VISIBLE);
			tv_close1.setVisibility(View.VISIBLE);

			mWebView.getNavigationHistory().navigate(XWalkNavigationHistory.Direction.BACKWARD, 1);
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (1 == requestCode) {
				// Request code 1 is the login screen started from shouldOverrideUrlLoading; the
				// cookies are rewritten so the page sees the new session.
				setCookie();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// The system back key always closes the screen, unlike the back icons, which step back
		// through the history.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mWebView != null) {
			// Timers are paused and the view hidden while in the background; onResume undoes both.
			mWebView.pauseTimers();
			mWebView.onHide();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The colour is read again on each resume, so a change made while another screen was in
		// front is shown.
		String title_color = PrefUtil.getStringPreferences(this, "title_color");
		ll_title.setBackgroundColor(Color.parseColor(title_color));
		if (mWebView != null) {
			mWebView.resumeTimers();
			mWebView.onShow();
		}
	}

	private BroadcastReceiver mBroadcast = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("pay_result".equals(action)) {
				// 获取信息，并显示到界面
				String data = intent.getStringExtra("data");
				// Only the extra "OK" counts as success and reloads the page; any other value,
				// including a missing one, shows the failure toast.
				if ("OK".equals(data)) {
					Toast.makeText(WebActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					mWebView.reload(0);
				} else {
					Toast.makeText(WebActivity.this, "支付失败或取消", Toast.LENGTH_SHORT).show();
				}
			}
		};
	};

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcast);
		if (mWebView != null) {
			mWebView.onDestroy();
		}
		super.onDestroy();
	}

}

/*
 * Hosts a Crosswalk web view that loads the URL from the fragment arguments and turns selected
 * site links into native screens: login, settings, product detail, category search, payment and
 * separate web pages. The title argument picks the header style and which link rules apply.
 * refreshView writes the app's session id and CSRF token as cookies before loading. Returning from
 * any launched activity rewrites the cookies and reloads. A "pay_result" broadcast registered in
 * getData reloads the page after a successful payment. The pause, resume and destroy callbacks
 * forward to the web view, and onDestroy also unregisters the receiver.
 */
package com.yk.qyy.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceResponse;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yk.qyy.BaseInteractFragment;
import com.yk.qyy.R;
import com.yk.qyy.net.HttpUtil;
import com.yk.qyy.obj.BaseModel;
import com.yk.qyy.obj.SearchObj;
import com.yk.qyy.obj.ToPayObj;
import com.yk.qyy.ui.HomeActivity;
import com.yk.qyy.ui.WebActivity;
import com.yk.qyy.ui.login.LoginActivity;
import com.yk.qyy.ui.order.PayActivity;
import com.yk.qyy.ui.product.ProductDetailActivity;
import com.yk.qyy.ui.search.SearchActivity;
import com.yk.qyy.ui.setting.SettingActivity;
import com.yk.qyy.util.PrefUtil;

import org.xwalk.core.XWalkCookieManager;
import org.xwalk.core.XWalkNavigationHistory;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

public class ShoppingFragment extends BaseInteractFragment {

    private ProgressBar pb_web;
    private XWalkView mWebView;
    private String url;
    private RelativeLayout rl_web;
    private ImageView iv_state;
    private TextView tv_title;
    private ImageView iv_left;
    private boolean isUpOrder = false;//是否发起了提交订单--是则后退两次

    public ShoppingFragment() {
        super(R.layout.frag_shopping);
    }

    private LinearLayout ll_title;

    /**
     * Keeps title and url in the arguments rather than in fields. The title is later compared with
     * the exact labels "分类", "我的", "购物车" and "商圈" to choose behaviour, so callers must pass these
     * strings unchanged.
     */
    public static ShoppingFragment newInstance(String title, String url) {
        ShoppingFragment mFragment = new ShoppingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    protected void getData() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("pay_result");
        // Registers on the host activity, not the fragment; onDestroy undoes this registration.
        mActivity.registerReceiver(mBroadcast, intentFilter);
    }

    @Override
    protected void findView(View view) {
        pb_web = (ProgressBar) view.findViewById(R.id.pb_web);
        rl_web = (RelativeLayout) view.findViewById(R.id.rl_web);
        ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        iv_left = (ImageView) view.findViewById(R.id.iv_left);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow steps one page back in the web history, or two steps when
                // isUpOrder is true.
                mWebView.getNavigationHistory().navigate(XWalkNavigationHistory.Direction.BACKWARD, 1);
                if (isUpOrder) {
                    mWebView.getNavigationHistory().navigate(XWalkNavigationHistory.Direction.BACKWARD, 1);
                }
            }
        });
        iv_state = (ImageView) view.findViewById(R.id.iv_state);
        mWebView = (XWalkView) view.findViewById(R.id.wv_webview);
        mWebView.setResourceClient(new XWalkResourceClient(mWebView) {
            @Override
            public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
                Log.e("test", "url=" + url);
                boolean result = false;
                // Rules are tested top to bottom and the first match wins; true stops the web view
                // loading the URL. Login links are not intercepted on the "分类" tab. With user data
                // already present, an "auto_login" broadcast is sent instead of opening the login
                // screen, which uses request code 2.
                if (url.indexOf("/m/login/") != -1 && !"分类".equals(getArguments().getString("title"))) {//跳转到登录页面
                    if (getUserData() != null) {
                        Intent intent = new Intent();
                        intent.setAction("auto_login");
                        mActivity.sendBroadcast(intent);
                    } else {
                        startActivityForResult(LoginActivity.class, null, 2);
                    }
                    result = true;
                } else if (url.equals("http://shop.example/m/")) {//首页页面
                    ((HomeActivity) mActivity).refreshView();
                    result = true;
                } else if (url.indexOf("/m/set/") != -1) {//点击设置icon
                    startActivityForResult(SettingActivity.class, null, 2);
                    result = true;
                } else if (url.indexOf("/detail/") != -1) {//点击商品信息
                    // The product id is the last path segment: ".../detail/123/" splits on "/"
                    // with the trailing empty piece dropped, giving "123".
                    String[] arrURL = url.split("/");
                    if (arrURL.length > 0) {
                        startActivity(ProductDetailActivity.class, arrURL[arrURL.length - 1]);
                    }
                    result = true;
                } else if (url.indexOf("/m/search/?category_id=") != -1) {//点击搜索界面
                    // The category id is whatever follows the last "=", e.g. "...?category_id=15"
                    // gives "15".
                    String[] arrURL = url.split("=");
                    if (arrURL.length > 0) {
                        SearchObj obj = new SearchObj();
                        obj.setSearch_type("product");
                        obj.setSearch_name("");
                        obj.setGlobal_category_id(arrURL[arrURL.length - 1]);
                        startActivity(SearchActivity.class, obj);
                    }
                    result = true;
                } else if (url.indexOf("/wechatpay/") != -1) {//点击微信支付
                    // The order batch number is the last path segment; payment code "1" is WeChat
                    // and "2" (below) is Alipay.
                    String[] arrURL = url.split("/");
                    if (arrURL.length > 0) {
                        String OrderId = arrURL[arrURL.length - 1];
                        ToPayObj obj = new ToPayObj();
                        obj.setBatch_no(OrderId);
                        obj.setPayment("1");
                        startActivity(PayActivity.class, obj);
                    }
                    result = true;
                } else if (url.indexOf("/alipay/") != -1) {//点击支付宝支付
                    String[] arrURL = url.split("/");
                    if (arrURL.length > 0) {
                        String OrderId = arrURL[arrURL.length - 1];
                        ToPayObj obj = new ToPayObj();
                        obj.setBatch_no(OrderId);
                        obj.setPayment("2");
                        startActivity(PayActivity.class, obj);
                    }
                    result = true;
                } else if ("我的".equals(getArguments().getString("title")) && url.indexOf("/m/user_center/") == -1) {//浏览网站外链接
                    startActivityForResult(WebActivity.class, url, 1);
                    result = true;
                } else if ("购物车".equals(getArguments().getString("title")) && url.indexOf(((HomeActivity) mActivity).url_shopping) == -1) {//购物车再进行跳转
                    startActivity(WebActivity.class, url);
                    result = true;
                } else {
                    result = super.shouldOverrideUrlLoading(view, url);
                }
                return result;
            }

            @Override
            public WebResourceResponse shouldInterceptLoadRequest(XWalkView view, String url) {
                return super.shouldInterceptLoadRequest(view, url);
            }

            @Override
            public void onReceivedLoadError(XWalkView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onLoadStarted(XWalkView view, String url) {
                super.onLoadStarted(view, url);
                pb_web.setVisibility(View.VISIBLE);
                // Connectivity is checked only when a load starts. Offline, the whole web
                // container is hidden and the state image is shown instead.
                if (HttpUtil.checkConnection(mActivity)) {//有网络时显示网页，否则显示状态图
                    rl_web.setVisibility(View.VISIBLE);
                    iv_state.setVisibility(View.GONE);
                } else {
                    rl_web.setVisibility(View.GONE);
                    iv_state.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadFinished(XWalkView view, String url) {
                super.onLoadFinished(view, url);
                pb_web.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the arrow's space in the header when there is
                // no page to go back to.
                if (mWebView.getNavigationHistory().canGoBack()) {
                    iv_left.setVisibility(View.VISIBLE);
                } else {
                    iv_left.setVisibility(View.INVISIBLE);
                }
                // Only the "商圈" tab mirrors the page title; the other tabs keep the title argument
                // set in refreshView.
                if ("商圈".equals(getArguments().getString("title"))) {
                    tv_title.setText(view.getTitle());
                }
            }

            @Override
            public void onProgressChanged(XWalkView view, int progressInPercent) {
                super.onProgressChanged(view, progressInPercent);
                // The bar takes the 0–100 percent value directly, so its max must be 100.
                pb_web.setProgress(progressInPercent);
            }

        });

    }

    @Override
    public void refreshView() {
        // The "我的" tab has no native header. The other tabs read "title_color", which must be a
        // string Color.parseColor accepts, such as "#RRGGBB", or the call throws.
        if ("我的".equals(getArguments().getString("title"))) {
            ll_title.setVisibility(View.GONE);
        } else {
            ll_title.setVisibility(View.VISIBLE);
            String color = PrefUtil.getStringPreferences(mActivity, "title_color");
            ll_title.setBackgroundColor(Color.parseColor(color));
            tv_title.setText(getArguments().getString("title"));
        }
        url = getArguments().getString("url");
        // Cookies are written before load so the first request already carries the session. An
        // empty url leaves the view unloaded.
        if (!TextUtils.isEmpty(url)) {
            setCookie();
            mWebView.load(url, null);
        }
    }

    /**
     * Hides the web view and destroys it; the view cannot be used to load pages afterwards.
     */
    public void Hide() {//隐藏并销毁网页
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.onDestroy();
        }
    }

    private void setCookie() {
        // Clears every cookie first, so the web session matches only the two values set here for
        // the shop host. sync pushes them to the cookie store.
        CookieSyncManager.createInstance(mActivity);
        XWalkCookieManager cookieManager = new XWalkCookieManager();
        cookieManager.setAcceptFileSchemeCookies(true);
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();//清除cookie
        cookieManager.setCookie("http://shop.example", "sessionid=" + HttpUtil.getSESSIONID(mActivity));
        cookieManager.setCookie("http://shop.example", "csrftoken=" + HttpUtil.getTOKEN(mActivity));
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void onSuccess(BaseModel res) {
    }

    private BroadcastReceiver mBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("pay_result".equals(action)) {
                String data = intent.getStringExtra("data");
                // Only the exact extra "OK" counts as success and reloads the page. Any other
                // value, including a missing extra, shows the failure toast.
                if ("OK".equals(data)) {//支付成功
                    Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
                    mWebView.reload(0);
                } else {//支付失败或取消
                    Toast.makeText(mActivity, "支付失败或取消", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every request code and result code (1 from WebActivity, 2 from login or
        // settings), so a login or logout elsewhere shows up after the reload.
        setCookie();
        mWebView.reload(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            // Timers are paused and the view is hidden while the fragment is not visible; onResume
            // reverses both in the same order.
            mWebView.pauseTimers();
            mWebView.onHide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.resumeTimers();
            mWebView.onShow();
        }
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.onDestroy();
        }
        try {
            // Unregistering a receiver that was never registered throws, for example when getData
            // never ran, so the error is caught and only logged.
            mActivity.unregisterReceiver(mBroadcast);
        } catch (Exception e) {
            Log.e("unregisterReceiver", "");
        }
        super.onDestroy();
    }
}

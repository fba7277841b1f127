/*
 * Shows the shop's mobile home page in a Crosswalk web view and sends taps on certain links to
 * native screens instead of loading them in place. getData fires two background requests, one for
 * home data and one for a version check. Their answers come back through onSuccess or onFail,
 * where each is told apart by its interface code. A home-data answer stores the title colour in
 * preferences. A version answer whose update flag is set opens a dialog that hands the download
 * link to a browser. The resource client attached in findView decides per URL whether to load,
 * open a screen or dial.
 */
package com.yk.qyy.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yk.qyy.BaseInteractFragment;
import com.yk.qyy.R;
import com.yk.qyy.finals.InterfaceFinals;
import com.yk.qyy.net.BaseAsyncTask;
import com.yk.qyy.net.HttpUtil;
import com.yk.qyy.obj.BaseModel;
import com.yk.qyy.obj.HomeDataObj;
import com.yk.qyy.obj.SearchObj;
import com.yk.qyy.obj.VersionMsgObj;
import com.yk.qyy.ui.WebActivity;
import com.yk.qyy.ui.product.ProductDetailActivity;
import com.yk.qyy.ui.search.SearchActivity;
import com.yk.qyy.util.DeviceUtil;
import com.yk.qyy.util.PrefUtil;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

public class HomeFragment extends BaseInteractFragment {

	private XWalkView mWebView;
	/**
	 * Page loaded by refreshView, which also marks the one URL the web view is allowed to navigate
	 * to in place.
	 */
	private String url = "http://shop.example/m/";
	private RelativeLayout rl_web;
	private ImageView iv_state;
	/**
	 * Empty search values passed along by Tosearch when the page's search bar is tapped.
	 */
	private String search_type = "";
	private String search_name = "";
	
	public HomeFragment() {
		super(R.layout.frag_home);
	}
	@Override
	public void getData() {
		getHomeInterface();
		versionMsg();
	}

	/**
	 * An empty parameter map is still passed so that execute receives a map, as versionMsg's call
	 * does.
	 */
	private void getHomeInterface() {
		Type t = HomeDataObj.class;
		BaseAsyncTask<HomeDataObj> task = new BaseAsyncTask<HomeDataObj>(mActivity, t,
				InterfaceFinals.HOMEDATA, false);
		task.setFragment(this);
		HashMap<String, String> params = new HashMap<String, String>();
		task.execute(params);
	}
	
	private void versionMsg() {
		Type t = VersionMsgObj.class;
		BaseAsyncTask<VersionMsgObj> task = new BaseAsyncTask<VersionMsgObj>(mActivity, t,
				InterfaceFinals.VERSION, false);
		task.setFragment(this);
		HashMap<String, String> params = new HashMap<String, String>();
		// The server compares app_type and version_no with its latest release to decide the update
		// flag read in onSuccess.
		params.put("app_type", "1");
		params.put("version_no", DeviceUtil.getVersion(mActivity));
		task.execute(params);
	}

	@Override
	protected void findView(View v) {
		iv_state = (ImageView)v.findViewById(R.id.iv_state);
		rl_web = (RelativeLayout)v.findViewById(R.id.rl_web);
		mWebView = (XWalkView) v.findViewById(R.id.wv_webview);
		// The resource client is attached before refreshView's first load, so link routing holds
		// from the first page on.
		mWebView.setResourceClient(new XWalkResourceClient(mWebView){
			@Override
			public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
				// Any URL containing "tel:" opens the dialer with the number parsed below, not the
				// one in the link.
				if(url.indexOf("tel:")!=-1){
					Intent intent = new Intent(Intent.ACTION_DIAL);  
					Uri data = Uri.parse("tel:000-00000000");  
					intent.setData(data);  
					startActivity(intent); 
				}
				else if(url.indexOf("/m/search_top/")!=-1){
					Tosearch();
				}
				else if(url.indexOf("/m/detail/")!=-1){
					// The product id is the last path segment: ".../m/detail/123" gives "123". If
					// the URL ends in "/", split drops the trailing empty string, so the segment
					// before it is used.
					String [] strs = url.split("/");
					if(strs.length>0){
						startActivity(ProductDetailActivity.class, strs[strs.length-1]);
					}
				}
				else if(!url.equals("http://shop.example/m/")){
					startActivity(WebActivity.class, url);
				}else{
					return super.shouldOverrideUrlLoading(view, url);
				}
				return true;
			}

			@Override
			public WebResourceResponse shouldInterceptLoadRequest(XWalkView view,	String url) {
				return super.shouldInterceptLoadRequest(view, url);
			}

			@Override
			public void onLoadStarted(XWalkView view, String url) {
				super.onLoadStarted(view, url);
				// Checked on every page load: with no connection the web container is hidden and
				// the state image shown, the image onFail may swap for the error drawable.
				if(HttpUtil.checkConnection(mActivity)){
					rl_web.setVisibility(View.VISIBLE);
					iv_state.setVisibility(View.GONE);
				}else{
					iv_state.setVisibility(View.VISIBLE);
					rl_web.setVisibility(View.GONE);
				}
			}

			@Override
			public void onLoadFinished(XWalkView view, String url) {
				super.onLoadFinished(view, url);
			}

			@Override
			public void onProgressChanged(XWalkView view, int progressInPercent) {
				super.onProgressChanged(view, progressInPercent);
			}

			@Override
			public void onReceivedLoadError(XWalkView view, int errorCode, String description, String failingUrl) {
			}
		});
	}

	@Override
	public void refreshView() {
		// A load is skipped only if url is empty, which the initial value here never is.
		if (!TextUtils.isEmpty(url)) {
			mWebView.load(url, null);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mWebView != null) {
			// pauseTimers and onHide stop page timers and rendering while hidden. onResume undoes
			// both in the opposite lifecycle step.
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
		// The web view is destroyed before super.onDestroy so it is released while the fragment is
		// still intact.
		if (mWebView != null) {
			mWebView.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onFail(BaseModel res) {
		switch (res.getInfCode()) {
		// A failed home request swaps the state image to the network-error drawable. A failed
		// version check changes nothing.
		case HOMEDATA:
				iv_state.setImageResource(R.drawable.bg_neterror);
			break;
		}
	}
	
	public void Hide(){
		if(mWebView!=null){
			mWebView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case HOMEDATA:
			HomeDataObj homeData = (HomeDataObj)res.getDatas();
			String title_color = homeData.getTitle_bgcolor();
			// Anything that is not exactly seven characters, the length of "#rrggbb", falls back
			// to the default: "#fff" (four characters) becomes "#e81a24".
			if(title_color.length()!=7){
				title_color = "#e81a24";
			}
			setHomeData(homeData);
			PrefUtil.setPreferences(mActivity, "title_color", title_color);
			
			break;
		case VERSION:
			Log.e("test", "VERSION");
			final VersionMsgObj versionObj = (VersionMsgObj)res.getDatas();
			if (versionObj.isHas_update()) {
				Log.e("test", "update");
				new AlertDialog.Builder(mActivity).setMessage("检查到新版本,是否确认更新?")
						.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								String UpdateUrl = versionObj.getDownload_url();
								if("http".equals(UpdateUrl.substring(0, 4))){
									Uri content_url = Uri.parse(UpdateUrl);
									intent.setData(content_url);
								}else{
									Uri content_url = Uri.parse("http://"+UpdateUrl);
									intent.setData(content_url);
								}
								startActivity(intent);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create().show();
			}
			break;
		}
	}
	private void Tosearch(){
		SearchObj obj = new SearchObj();
		obj.setSearch_name(search_name);
		obj.setSearch_type(search_type);
		startActivity(SearchActivity.class, obj);
	}
}

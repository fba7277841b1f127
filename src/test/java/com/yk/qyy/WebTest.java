/*
 * Tests the general web screen opened from a home page link. It loads the page after copying the
 * stored session and token into the cookie jar, then colours and titles its bar. It switches to a
 * second bar on shop pages and goes back through history before closing with RESULT_OK. Once
 * destroyed it stops listening for pay results. A login link logs in and rewrites the cookies, and
 * other links route to native screens.
 */
package com.yk.qyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.yk.qyy.net.HttpUtil;
import com.yk.qyy.obj.SearchObj;
import com.yk.qyy.ui.HomeActivity;
import com.yk.qyy.ui.WebActivity;
import com.yk.qyy.ui.product.ProductDetailActivity;
import com.yk.qyy.ui.search.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.xwalk.core.XWalkView;

public class WebTest extends ShopTest {
	private static final String PAGE = "http://shop.example/m/topic/1/";

	/**
	 * Cookies the platform cookie manager holds for the shop host, read after each load or login.
	 */
	private static String cookies() {
		return CookieManager.getInstance().getCookie("http://shop.example");
	}

	@Test
	public void loadsThePageWithTheSessionUnderTheStoredColourAndTitle() throws Exception {
		// Logging in before the screen opens gives HttpUtil a session id and token to copy into
		// the cookies.
		login(null, "13800000001", "123456");
		WebActivity web = web(PAGE);
		View root = web.getWindow().getDecorView();
		assertEquals(PAGE, loaded(root));
		assertTrue(cookies().contains("sessionid=" + HttpUtil.getSESSIONID(web)));
		assertTrue(cookies().contains("csrftoken=" + HttpUtil.getTOKEN(web)));
		View title = web.findViewById(R.id.ll_title);
		assertEquals(Color.parseColor("#1a73e8"), ((ColorDrawable) title.getBackground()).getColor());
		XWalkView view = web.findViewById(R.id.wv_webview);
		// Finishing the same page puts the web view's title in the bar, while finishing a shop
		// page hides that bar and shows the second one.
		client(root).onPageFinished(view, PAGE);
		assertEquals(view.getTitle(), ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
		client(root).onPageFinished(view, "http://shop.example/m/shop/3/");
		assertEquals(View.GONE, title.getVisibility());
		assertEquals(View.VISIBLE, web.findViewById(R.id.ll_title1).getVisibility());
	}

	@Test
	public void theLeftIconStepsBackThenClosesWithOk() throws Exception {
		WebActivity web = web(PAGE);
		XWalkView view = web.findViewById(R.id.wv_webview);
		// Two history entries let the second bar's left icon go back once, which is expected to
		// reveal both close labels.
		shadowOf(view).pushEntryToHistory("http://shop.example/m/topic/0/");
		shadowOf(view).pushEntryToHistory(PAGE);
		web.findViewById(R.id.iv_left1).performClick();
		assertEquals(1, shadowOf(view).getGoBackInvocations());
		assertEquals(View.VISIBLE, web.findViewById(R.id.tv_close).getVisibility());
		assertEquals(View.VISIBLE, web.findViewById(R.id.tv_close1).getVisibility());
		// The first bar's left icon then finishes the screen instead of going back.
		web.findViewById(R.id.iv_left).performClick();
		assertTrue(web.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
	}

	@Test
	public void closeAndTheBackKeyFinishWithOk() throws Exception {
		WebActivity web = web(PAGE);
		web.findViewById(R.id.tv_close).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
		// A second screen is opened because the close label finished the first one.
		web = web(PAGE);
		web.onBackPressed();
		assertTrue(web.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
	}

	@Test
	public void aClosedScreenNoLongerHearsPayResults() throws Exception {
		HomeActivity home = home();
		link(tab(home, 0), PAGE);
		// After the screen is set up and destroyed, no receiver left for the pay_result action is
		// expected to be an inner class of WebActivity.
		Robolectric.buildActivity(WebActivity.class, shadowOf(home).getNextStartedActivity()).setup().destroy();
		for (BroadcastReceiver r : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("pay_result"))) {
			assertNotEquals(WebActivity.class, r.getClass().getEnclosingClass());
		}
	}

	@Test
	public void aLoginLinkLogsInThenRewritesTheCookies() throws Exception {
		WebActivity web = web(PAGE);
		View root = web.getWindow().getDecorView();
		// A login link is handled by the screen, which starts LoginActivity with request code 1.
		assertTrue(link(root, "http://shop.example/m/login/?next=/m/cart/"));
		ShadowActivity.IntentForResult login = shadowOf(web).getNextStartedActivityForResult();
		assertEquals(1, login.requestCode);
		// The login screen fills the form, submits it to the server and finishes with RESULT_OK,
		// storing a session id.
		assertEquals(Activity.RESULT_OK, shadowOf(login(login.intent, "13800000001", "123456")).getResultCode());
		assertTrue(HttpUtil.getSESSIONID(web).length() > 0);
		// Delivering that result back is expected to write the stored session id into the cookies.
		shadowOf(web).receiveResult(login.intent, Activity.RESULT_OK, null);
		assertTrue(cookies().contains("sessionid=" + HttpUtil.getSESSIONID(web)));
	}

	@Test
	public void linksOpenTheirScreens() throws Exception {
		WebActivity web = web(PAGE);
		View root = web.getWindow().getDecorView();
		// A detail link without a numeric id starts nothing, while a numeric one starts
		// ProductDetailActivity with the id as its extra.
		link(root, "http://shop.example/m/detail/abc/");
		assertNull(shadowOf(web).getNextStartedActivity());
		link(root, "http://shop.example/m/detail/12/");
		Intent detail = shadowOf(web).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("12", detail.getStringExtra("data"));
		// A product search link passes its query's category id to SearchActivity inside a
		// SearchObj.
		link(root, "http://shop.example/m/search_product/?global_category_id=7");
		Intent search = shadowOf(web).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("7", ((SearchObj) search.getSerializableExtra("data")).getGlobal_category_id());
		// The home URL starts HomeActivity and finishes this screen.
		link(root, "http://shop.example/m/");
		assertEquals(HomeActivity.class.getName(), started(web));
		assertTrue(web.isFinishing());
	}
}

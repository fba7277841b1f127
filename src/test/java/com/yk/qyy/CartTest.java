/*
 * Checks the fourth bottom tab, the cart web page. It loads with the session token in the cookie
 * jar and shows its title on the server's colour. Its left icon steps back through web history,
 * and tapped links route to native screens. A result returning from a screen it started reloads
 * the page, and destroying the home activity hides and destroys it. Each test builds fresh
 * activities over the per-test server set up in ShopTest.
 */
package com.yk.qyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.yk.qyy.net.HttpUtil;
import com.yk.qyy.obj.SearchObj;
import com.yk.qyy.ui.HomeActivity;
import com.yk.qyy.ui.WebActivity;
import com.yk.qyy.ui.login.LoginActivity;
import com.yk.qyy.ui.product.ProductDetailActivity;
import com.yk.qyy.ui.setting.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.xwalk.core.XWalkView;

public class CartTest extends ShopTest {
	private static final String CART = "http://shop.example/m/cart/";

	@Test
	public void theCartLoadsWithTheSessionUnderItsTitleAndStepsBack() {
		// Logging in first gives HttpUtil a token, so the cookie check below compares against a
		// real value.
		login(null, "13800000001", "123456");
		HomeActivity home = home();
		View cart = tab(home, 3);
		assertEquals(CART, loaded(cart));
		assertTrue(CookieManager.getInstance().getCookie("http://shop.example").contains("csrftoken=" + HttpUtil.getTOKEN(home)));
		assertEquals("购物车", ((TextView) cart.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(Color.parseColor("#1a73e8"), ((ColorDrawable) cart.findViewById(R.id.ll_title).getBackground()).getColor());
		XWalkView view = cart.findViewById(R.id.wv_webview);
		// With two history entries the left icon is expected to call goBack exactly once rather
		// than leave the page.
		shadowOf(view).pushEntryToHistory(CART);
		shadowOf(view).pushEntryToHistory(CART + "?step=2");
		cart.findViewById(R.id.iv_left).performClick();
		assertEquals(1, shadowOf(view).getGoBackInvocations());
	}

	@Test
	public void cartLinksOpenTheirScreensAndAnyReturnReloads() {
		HomeActivity home = home();
		View cart = tab(home, 3);
		link(cart, "http://shop.example/m/login/");
		// The login link is started for a result, and its intent is kept so that result can be
		// delivered later.
		ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		link(cart, "http://shop.example/m/set/");
		assertEquals(SettingActivity.class.getName(), started(home));
		link(cart, "http://shop.example/m/detail/9");
		assertEquals(ProductDetailActivity.class.getName(), started(home));
		link(cart, "http://shop.example/m/search/?category_id=4");
		assertEquals("4", ((SearchObj) shadowOf(home).getNextStartedActivity().getSerializableExtra("data")).getGlobal_category_id());
		link(cart, "http://shop.example/m/topic/3/");
		assertEquals(WebActivity.class.getName(), started(home));
		// A cart URL stays inside the web view, so the client does not override it.
		assertFalse(link(cart, CART + "?page=2"));
		// Delivering even a cancelled result to home is expected to reload the cart page once.
		shadowOf(home).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
		assertEquals(1, shadowOf((XWalkView) cart.findViewById(R.id.wv_webview)).getReloadInvocations());
		// The home URL switches back to the first tab, which hides the cart page.
		link(cart, "http://shop.example/m/");
		assertTrue(((android.view.ViewGroup) home.findViewById(R.id.ll_tab)).getChildAt(0).isSelected());
		assertEquals(View.GONE, cart.getVisibility());
	}

	@Test
	public void closingHomeHidesItsWebTabs() {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		// Running queued main-looper work lets the start-up requests finish before a tab is
		// tapped.
		idle();
		XWalkView cart = tab(controller.get(), 3).findViewById(R.id.wv_webview);
		// Destroying the activity is expected to hide the cart's web view and call destroy on it.
		controller.destroy();
		assertEquals(View.GONE, cart.getVisibility());
		assertTrue(shadowOf(cart).wasDestroyCalled());
	}
}

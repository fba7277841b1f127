/*
 * Follows payment links into the payment screen. The last path segment becomes the batch number,
 * and the path picks the payment code. next() then launches the screen as the system would. Its
 * result shows a toast and decides whether the page reloads. The static PayClient.paid flag
 * chooses the outcome and is reset after each test.
 */
package com.yk.qyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.yk.qyy.obj.ToPayObj;
import com.yk.qyy.ui.HomeActivity;
import com.yk.qyy.ui.WebActivity;
import com.yk.qyy.ui.order.PayActivity;
import com.yk.qyy.ui.product.ProductDetailActivity;
import com.yk.qyy.ui.search.SearchActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.xwalk.core.XWalkView;

import pay.PayClient;

public class PayTest extends ShopTest {

	@After
	public void unpaid() {
		// Resets the static flag so a paid outcome cannot leak into later tests.
		PayClient.paid = false;
	}

	/**
	 * Counts reload calls on the web view under root, telling whether a payment result refreshed
	 * that page.
	 */
	private static int reloads(View root) {
		return shadowOf((XWalkView) root.findViewById(R.id.wv_webview)).getReloadInvocations();
	}

	@Test
	public void anUnpaidWechatPayIsReportedOnTheWebScreen() throws Exception {
		WebActivity web = web("http://shop.example/m/order/8/");
		link(web.getWindow().getDecorView(), "http://shop.example/m/wechatpay/B8");
		// peek leaves the intent queued so next() can still launch it.
		ToPayObj order = (ToPayObj) shadowOf(web).peekNextStartedActivity().getSerializableExtra("data");
		assertEquals("1", order.getPayment());
		assertEquals("B8", order.getBatch_no());
		// With paid false the payment screen finishes at once with the failure toast and the web
		// page is not reloaded.
		PayActivity pay = next(web);
		assertTrue(pay.isFinishing());
		assertEquals("支付失败或取消", ShadowToast.getTextOfLatestToast());
		assertEquals(0, reloads(web.getWindow().getDecorView()));
	}

	@Test
	public void aPaidAlipayReloadsTheCart() throws Exception {
		PayClient.paid = true;
		HomeActivity home = home();
		View cart = tab(home, 3);
		link(cart, "http://shop.example/m/alipay/B9");
		assertEquals("2", ((ToPayObj) shadowOf(home).peekNextStartedActivity().getSerializableExtra("data")).getPayment());
		PayActivity pay = next(home);
		assertTrue(pay.isFinishing());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// A successful payment started from the cart reloads the cart page exactly once.
		assertEquals(1, reloads(cart));
	}

	@Test
	public void aProductLinkShowsTheShopsProductPage() throws Exception {
		HomeActivity home = home();
		link(tab(home, 0), "http://shop.example/m/detail/55");
		ProductDetailActivity detail = next(home);
		assertEquals("http://shop.example/m/detail/55", loaded(detail.getWindow().getDecorView()));
	}

	@Test
	public void aCategoryShowsTheShopsSearchPage() throws Exception {
		HomeActivity home = home();
		ListView children = tab(home, 1).findViewById(R.id.lv_type_detail);
		// Tapping the first child's more label starts the search screen for that category.
		children.getAdapter().getView(0, null, children).findViewById(R.id.tv_more).performClick();
		SearchActivity search = next(home);
		// The search page URL carries the search type and the category's id and name as query
		// parameters.
		Uri page = Uri.parse(loaded(search.getWindow().getDecorView()));
		assertEquals("/m/search/", page.getPath());
		assertEquals("product", page.getQueryParameter("search_type"));
		assertEquals("11", page.getQueryParameter("global_category_id"));
		assertEquals("上衣", page.getQueryParameter("global_category_name"));
	}
}

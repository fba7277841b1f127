/*
 * Covers the home activity's start-up against the local shop server. It checks the first tab's
 * page and the title colour and cart address taken from the server's home data. It also checks the
 * fallback colour, the network-error picture and the update dialog's two buttons. Links tapped on
 * the first tab's page are routed to dialer, search, detail and web screens. The page client's
 * load-start callback is driven with and without an active network.
 */
package com.yk.qyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;

import com.yk.qyy.ui.HomeActivity;
import com.yk.qyy.ui.WebActivity;
import com.yk.qyy.ui.product.ProductDetailActivity;
import com.yk.qyy.ui.search.SearchActivity;
import com.yk.qyy.util.PrefUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeTest extends ShopTest {

	@Test
	public void startsOnTheHomeTabWithTheServersHomeData() {
		HomeActivity home = home();
		assertEquals("http://shop.example/m/", loaded(tab(home, 0)));
		assertEquals("#1a73e8", PrefUtil.getStringPreferences(home, "title_color"));
		assertEquals("http://shop.example/m/cart/", home.url_shopping);
	}

	@Test
	public void aTitleColourNotSevenLongGivesRed() {
		// Changing the server data before home() makes start-up read a four-character colour,
		// which fails the seven-character rule, so the stored colour is expected to be the red
		// default.
		server.data.getAsJsonObject("home").addProperty("title_bgcolor", "#fff");
		assertEquals("#e81a24", PrefUtil.getStringPreferences(home(), "title_color"));
	}

	@Test
	public void withoutTheServerTheStatePictureShowsTheNetError() {
		// With the server stopped before launch the home request fails, which is expected to set
		// the error drawable on the state picture.
		server.stop();
		ImageView state = home().findViewById(R.id.iv_state);
		assertEquals(R.drawable.bg_neterror, shadowOf(state.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aNewerVersionOpensItsDownloadWithHttpInFront() {
		HomeActivity home = home();
		// The server's home data reports a newer version, so start-up leaves the update dialog as
		// the latest alert.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检查到新版本,是否确认更新?", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent view = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The expected address has the http scheme put in front of the download path the server
		// supplies.
		assertEquals("http://shop.example/app/qyy.apk", view.getDataString());
	}

	@Test
	public void cancelClosesTheVersionDialog() {
		HomeActivity home = home();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void homePageLinksOpenTheirScreens() {
		HomeActivity home = home();
		View page = tab(home, 0);
		// A tel: link is overridden and starts a dial intent whose number is checked on the next
		// line.
		assertTrue(link(page, "tel:4008001234"));
		assertEquals("tel:000-00000000", shadowOf(home).getNextStartedActivity().getDataString());
		link(page, "http://shop.example/m/search_top/");
		assertEquals(SearchActivity.class.getName(), started(home));
		link(page, "http://shop.example/m/detail/55");
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The product id is the last path segment, passed as the string extra "data".
		assertEquals("55", detail.getStringExtra("data"));
		link(page, "http://shop.example/m/topic/1/");
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://shop.example/m/topic/1/", web.getStringExtra("data"));
		// The home URL itself stays in the view and starts no activity.
		assertFalse(link(page, "http://shop.example/m/"));
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void theNetworkCheckAtLoadStartSwitchesPageAndStatePicture() {
		View page = tab(home(), 0);
		ConnectivityManager cm = (ConnectivityManager) page.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// Clearing the active network makes the load-start check treat the device as offline, and
		// the saved info is restored for the second call.
		shadowOf(cm).setActiveNetworkInfo(null);
		client(page).onPageStarted(page.findViewById(R.id.wv_webview), "http://shop.example/m/", null);
		assertEquals(View.GONE, page.findViewById(R.id.rl_web).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.iv_state).getVisibility());
		shadowOf(cm).setActiveNetworkInfo(network);
		client(page).onPageStarted(page.findViewById(R.id.wv_webview), "http://shop.example/m/", null);
		assertEquals(View.VISIBLE, page.findViewById(R.id.rl_web).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.iv_state).getVisibility());
	}
}

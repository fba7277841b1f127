/*
 * Robolectric tests of the account flow against the fake server in the inherited server field.
 * They cover login success and failure, the Mine tab logged out and in, logout, and the cart's
 * automatic relogin. Each test drives real pages through inherited helpers and checks stored
 * preferences, view contents and the broadcasts that BaseActivity and SettingActivity send.
 */
package com.yk.qyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.yk.qyy.net.HttpUtil;
import com.yk.qyy.ui.HomeActivity;
import com.yk.qyy.ui.WebActivity;
import com.yk.qyy.ui.login.LoginActivity;
import com.yk.qyy.ui.setting.SettingActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends ShopTest {

	/**
	 * Reads a TextView's text as a plain String for assertEquals.
	 */
	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void loginStoresTheUserAndSessionOrShowsTheServersMessage() {
		// Wrong credentials: the inherited onFail shows the server's msg as a toast, the page
		// stays open and no user is stored.
		LoginActivity wrong = login(null, "13800000001", "000000");
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(wrong.isFinishing());
		assertNull(wrong.getUserData());
		// Right credentials: onSuccess stores the user and the session cookie, LoginActivity
		// returns RESULT_OK, and the newest broadcast is user_state with true.
		LoginActivity right = login(null, "13800000002", "654321");
		assertTrue(right.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(right).getResultCode());
		assertEquals("13800000002", right.getUserData().getMobile());
		assertTrue(HttpUtil.getSESSIONID(right).length() > 0);
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("user_state", sent.get(sent.size() - 1).getAction());
		assertTrue(sent.get(sent.size() - 1).getBooleanExtra("data", false));
	}

	@Test
	public void mineLoggedOutShowsDefaultsAndEveryTapWantsALogin() {
		HomeActivity home = home();
		View page = tab(home, 4);
		ImageView pic = page.findViewById(R.id.iv_pic);
		// Logged out, the avatar uses the default drawable and the counts read 0.
		assertEquals(R.drawable.ic_defualt_my, shadowOf(pic.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, page.findViewById(R.id.tv_to_login).getVisibility());
		assertEquals("0\n收藏商品", text(page, R.id.tv_product_num));
		// Each of these entries opens LoginActivity while no user is stored.
		for (int id : new int[] { R.id.tv_to_login, R.id.tv_all_order, R.id.rl_to_pay, R.id.tv_store_state }) {
			page.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(), started(home));
		}
	}

	@Test
	public void mineLoggedInShowsTheUsersCountsAndLinks() throws Exception {
		HomeActivity home = home();
		View page = tab(home, 4);
		// The Mine tab already exists, so it can only learn of this login from the user_state
		// broadcast that HomeActivity forwards to it.
		login(null, "13800000001", "123456");
		assertEquals("13800000001", text(page, R.id.tv_phone));
		assertEquals(View.GONE, page.findViewById(R.id.tv_to_login).getVisibility());
		assertEquals("5\n收藏商品", text(page, R.id.tv_product_num));
		assertEquals("99+", text(page, R.id.tv_pay_num));
		assertEquals("3", text(page, R.id.tv_send_num));
		assertEquals(View.INVISIBLE, page.findViewById(R.id.tv_arrive_num).getVisibility());
		page.findViewById(R.id.tv_address).performClick();
		ShadowActivity.IntentForResult link = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(WebActivity.class.getName(), link.intent.getComponent().getClassName());
		assertEquals("http://shop.example/m/user_center/user_rec_addr/", link.intent.getStringExtra("data"));
		// The server data changes before the address page returns, so the new count shows the tab
		// reloads its info on RESULT_OK.
		JsonObject info = server.data.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("info");
		info.addProperty("wait_rec_order_qty", "7");
		shadowOf(home).receiveResult(link.intent, Activity.RESULT_OK, null);
		idle();
		assertEquals("7", text(page, R.id.tv_arrive_num));
		page.findViewById(R.id.iv_setting).performClick();
		assertEquals(SettingActivity.class.getName(), started(home));
	}

	@Test
	public void logoutClearsTheUserAndResetsMine() throws Exception {
		login(null, "13800000001", "123456");
		HomeActivity home = home();
		View page = tab(home, 4);
		page.findViewById(R.id.iv_setting).performClick();
		SettingActivity setting = next(home);
		setting.findViewById(R.id.btn_logout).performClick();
		// After logout, the stored user and session id are blank and the Mine tab is back in its
		// logged-out state.
		idle();
		assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
		assertNull(home.getUserData());
		assertEquals("", HttpUtil.getSESSIONID(home));
		assertEquals(View.VISIBLE, page.findViewById(R.id.tv_to_login).getVisibility());
		assertEquals("0\n收藏商品", text(page, R.id.tv_product_num));
	}

	@Test
	public void aLoginPageWithAStoredUserLogsInAgain() {
		login(null, "13800000001", "123456");
		String session = HttpUtil.getSESSIONID(RuntimeEnvironment.getApplication());
		HomeActivity home = home();
		View cart = tab(home, 3);
		// Earlier broadcasts are cleared so the list holds only those caused by the login link.
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		// Opening the login address from the cart starts no page. Instead auto_login is broadcast,
		// HomeActivity logs in again with the saved credentials, the session id changes, and
		// user_state with true follows.
		assertTrue(link(cart, "http://shop.example/m/login/"));
		assertNull(shadowOf(home).getNextStartedActivity());
		assertNotEquals(session, HttpUtil.getSESSIONID(home));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("auto_login", sent.get(0).getAction());
		assertEquals("user_state", sent.get(1).getAction());
		assertTrue(sent.get(1).getBooleanExtra("data", false));
	}
}

package com.yk.qyy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.yk.qyy.ui.HomeActivity;
import com.yk.qyy.ui.WebActivity;
import com.yk.qyy.ui.login.LoginActivity;
import com.yk.qyy.util.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.xwalk.core.XWalkView;

import server.ShopServer;

/**
 * Runs the app against the shop server of stubs/ on a free 127.0.0.1 port; requests run as soon as they are made.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
	protected ShopServer server;

	@Before
	public void startServer() throws Exception {
		server = new ShopServer(0);
		PrefUtil.setPreferences(RuntimeEnvironment.getApplication(), "server", "http://127.0.0.1:" + server.getPort());
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static HomeActivity home() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		idle();
		return home;
	}

	/** Taps the bottom tab and returns the view of the tab page shown. */
	protected static View tab(HomeActivity home, int index) {
		((ViewGroup) home.findViewById(R.id.ll_tab)).getChildAt(index).performClick();
		idle();
		ViewGroup content = (ViewGroup) home.findViewById(R.id.fl_content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
				return content.getChildAt(i);
			}
		}
		return null;
	}

	/** Starts the activity that the given one started last, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		T next = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		idle();
		return next;
	}

	/** The class of the activity that the given one started last. */
	protected static String started(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	protected static WebViewClient client(View root) {
		return shadowOf((XWalkView) root.findViewById(R.id.wv_webview)).getWebViewClient();
	}

	/** A link tapped on the page in root. */
	protected static boolean link(View root, String url) {
		boolean handled = client(root).shouldOverrideUrlLoading((XWalkView) root.findViewById(R.id.wv_webview), url);
		idle();
		return handled;
	}

	/** Opens the web screen for url from a home page link, as the app does. */
	protected static WebActivity web(String url) throws Exception {
		HomeActivity home = home();
		link(tab(home, 0), url);
		return next(home);
	}

	protected static LoginActivity login(Intent intent, String mobile, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		idle();
		return login;
	}

	protected static String loaded(View root) {
		return shadowOf((XWalkView) root.findViewById(R.id.wv_webview)).getLastLoadedUrl();
	}
}

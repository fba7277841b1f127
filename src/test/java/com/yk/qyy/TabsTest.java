/*
 * Exercises the second and third bottom tabs. The category tab builds one selectable label per
 * server category and lists the chosen one's children, each opening a product, search or web
 * screen. The group tab pages rows from the server ten at a time through pull-to-refresh and opens
 * each part of a row at its own address. A row is shared by copying its link or sending it to an
 * installed app, and the server counts recorded shares.
 */
package com.yk.qyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yk.qyy.obj.SearchObj;
import com.yk.qyy.obj.TypeChildObj;
import com.yk.qyy.ui.HomeActivity;
import com.yk.qyy.ui.WebActivity;
import com.yk.qyy.ui.fragment.ShareFragment;
import com.yk.qyy.ui.login.LoginActivity;
import com.yk.qyy.ui.product.ProductDetailActivity;
import com.yk.qyy.ui.search.SearchActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TabsTest extends ShopTest {

	@Test
	public void categoriesGiveOneTabEachAndTheSelectedOnesChildren() {
		View page = tab(home(), 1);
		ViewGroup types = page.findViewById(R.id.ll_type);
		ListView children = page.findViewById(R.id.lv_type_detail);
		// The server data holds two categories, so there are two labels, and the first starts
		// selected and fills the children list.
		assertEquals(2, types.getChildCount());
		assertTrue(types.getChildAt(0).isSelected());
		assertEquals("上衣", ((TypeChildObj) children.getAdapter().getItem(0)).getTitle());
		// Selecting the second label swaps the adapter's items to that category's children.
		types.getChildAt(1).performClick();
		assertFalse(types.getChildAt(0).isSelected());
		assertTrue(types.getChildAt(1).isSelected());
		assertEquals("手机", ((TypeChildObj) children.getAdapter().getItem(0)).getTitle());
	}

	@Test
	public void aChildsLabelAndMoreOpenTheirScreens() {
		HomeActivity home = home();
		ListView children = tab(home, 1).findViewById(R.id.lv_type_detail);
		View first = children.getAdapter().getView(0, null, children);
		// The first child's label opens a product, while its more label opens search with that
		// child's id and name in a SearchObj.
		first.findViewById(R.id.tv_label).performClick();
		assertEquals(ProductDetailActivity.class.getName(), started(home));
		first.findViewById(R.id.tv_more).performClick();
		Intent search = shadowOf(home).getNextStartedActivity();
		assertEquals("11", ((SearchObj) search.getSerializableExtra("data")).getGlobal_category_id());
		assertEquals("上衣", ((SearchObj) search.getSerializableExtra("data")).getGlobal_category_name());
		// The second child's label carries a web address and opens it on the web screen instead.
		children.getAdapter().getView(1, null, children).findViewById(R.id.tv_label).performClick();
		assertEquals("http://shop.example/m/topic/2/", shadowOf(home).getNextStartedActivity().getStringExtra("data"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void groupsPageByTenAndTheRightTabWantsALogin() throws Exception {
		HomeActivity home = home();
		View page = tab(home, 2);
		PullToRefreshListView groups = page.findViewById(R.id.lv_group);
		// The refresh listener is read from the library's private field so the test can call the
		// pull callbacks directly.
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> pull = (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(groups);
		ListView list = groups.getRefreshableView();
		// Header and footer views are subtracted from the adapter count to get the number of data
		// rows.
		int headers = list.getHeaderViewsCount();
		assertTrue(page.findViewById(R.id.tv_left).isSelected());
		// The first page holds ten rows, and pulling up appends the remaining two (10 + 2 = 12). A
		// third request gets nothing back and shows the no-more toast.
		assertEquals(10, list.getAdapter().getCount() - headers - list.getFooterViewsCount());
		pull.onPullUpToRefresh(groups);
		idle();
		assertEquals(12, list.getAdapter().getCount() - headers - list.getFooterViewsCount());
		pull.onPullUpToRefresh(groups);
		idle();
		assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
		// Emptying the server's groups and pulling down reloads from the first page, which clears
		// the list and shows the empty toast.
		server.data.add("groups", new JsonArray());
		pull.onPullDownToRefresh(groups);
		idle();
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getAdapter().getCount() - headers - list.getFooterViewsCount());
		// Without a login the right label starts LoginActivity and leaves the left one selected.
		page.findViewById(R.id.tv_right).performClick();
		assertEquals(LoginActivity.class.getName(), started(home));
		assertTrue(page.findViewById(R.id.tv_left).isSelected());
	}

	@Test
	public void aGroupRowOpensItsOwnAddresses() {
		HomeActivity home = home();
		ListView list = ((PullToRefreshListView) tab(home, 2).findViewById(R.id.lv_group)).getRefreshableView();
		int headers = list.getHeaderViewsCount();
		// List positions count headers, so headers + 4 is the fifth data row.
		list.performItemClick(null, headers + 4, 0);
		assertEquals("http://shop.example/m/topic/5/", shadowOf(home).getNextStartedActivity().getStringExtra("data"));
		// Each part of the second row opens its own target. The content opens a product by id, the
		// store opens its shop page, the picture opens a web screen, and sharing without a login
		// asks for one.
		View row = list.getAdapter().getView(headers + 1, null, list);
		row.findViewById(R.id.tv_content).performClick();
		assertEquals("1002", shadowOf(home).getNextStartedActivity().getStringExtra("data"));
		row.findViewById(R.id.tv_store).performClick();
		assertEquals("http://shop.example/m/shop/3/", shadowOf(home).getNextStartedActivity().getStringExtra("data"));
		row.findViewById(R.id.iv_pic).performClick();
		assertEquals(WebActivity.class.getName(), started(home));
		row.findViewById(R.id.iv_share).performClick();
		assertEquals(LoginActivity.class.getName(), started(home));
	}

	/**
	 * Opens the share dialog for row, taps the target option in it and asserts the dialog is gone.
	 * The dialog fragment is found by its "share" tag.
	 */
	private static void share(HomeActivity home, View row, int target) {
		row.findViewById(R.id.iv_share).performClick();
		idle();
		ShareFragment share = (ShareFragment) home.getSupportFragmentManager().findFragmentByTag("share");
		share.getDialog().findViewById(target).performClick();
		idle();
		// The dialog may already be released, so a null dialog also counts as closed.
		assertFalse(share.getDialog() != null && share.getDialog().isShowing());
	}

	@Test
	public void sharingAGroupRecordsItThenHandsItToTheApp() {
		login(null, "13800000001", "123456");
		HomeActivity home = home();
		ListView list = ((PullToRefreshListView) tab(home, 2).findViewById(R.id.lv_group)).getRefreshableView();
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		share(home, row, R.id.tv_copy);
		ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://shop.example/m/detail/1001", clipboard.getText().toString());
		assertEquals("商品链接已复制到剪贴板", ShadowToast.getTextOfLatestToast());
		// Copying the link records no share on the server.
		assertEquals(0, server.getShares("1001"));
		share(home, row, R.id.tv_sina);
		assertEquals("未安装新浪微博", ShadowToast.getTextOfLatestToast());
		share(home, row, R.id.tv_qzone);
		assertEquals("未安装QQ空间", ShadowToast.getTextOfLatestToast());
		// Registers a resolvable send activity for that package so the share finds an installed
		// app; the two targets before it have none and show not-installed toasts.
		Intent wechat = new Intent(Intent.ACTION_SEND_MULTIPLE).setPackage("com.tencent.mm").setType("image/*");
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new android.content.pm.ActivityInfo();
		app.activityInfo.packageName = "com.tencent.mm";
		app.activityInfo.name = "ShareImgUI";
		shadowOf(home.getPackageManager()).addResolveInfoForIntent(wechat, app);
		share(home, row, R.id.tv_wchat);
		// Counting from zero after the copy, the three app targets leave three records, and the
		// cancel below adds none.
		assertEquals(3, server.getShares("1001"));
		Intent sent = shadowOf(home).getNextStartedActivity();
		assertEquals("com.tencent.mm", sent.getPackage());
		assertEquals("好物分享 1", sent.getStringExtra(Intent.EXTRA_TEXT));
		// The sent intent carries the share text and two image streams.
		assertEquals(2, sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
		share(home, row, R.id.tv_cancle);
		assertEquals(3, server.getShares("1001"));
	}
}

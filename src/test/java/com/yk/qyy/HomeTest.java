package com.yk.qyy;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.yk.qyy.ui.HomeActivity;
import com.yk.qyy.util.PrefUtil;

import org.junit.Test;

public class HomeTest extends ShopTest {

	@Test
	public void startsOnTheHomeTabWithTheServersColour() {
		HomeActivity home = home();
		View page = tab(home, 0);
		assertEquals("http://shop.example/m/", loaded(page));
		assertEquals("#1a73e8", PrefUtil.getStringPreferences(home, "title_color"));
	}
}

/*
 * Prints a plain-text snapshot of the launched home screen: every bottom tab label with the
 * selected one in brackets, the page the first tab loaded, and the title colour that the server's
 * home data left in preferences.
 */
package com.yk.qyy;

import android.view.ViewGroup;
import android.widget.TextView;

import com.yk.qyy.ui.HomeActivity;
import com.yk.qyy.util.PrefUtil;

import org.junit.Test;

/**
 * The README's start: launches HomeActivity against the shop server and prints what the screen shows.
 */
public class AppStart extends ShopTest {

	@Test
	public void start() {
		HomeActivity home = home();
		ViewGroup tabs = (ViewGroup) home.findViewById(R.id.ll_tab);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			// A selected tab is wrapped in brackets, so a bar whose first tab is selected prints
			// like " [A] B C".
			names.append(tab.isSelected() ? " [" + tab.getText() + "]" : " " + tab.getText());
		}
		System.out.println("tabs:" + names);
		// tab(home, 0) taps the first tab before reading the last URL its web view loaded.
		System.out.println("home tab loaded: " + loaded(tab(home, 0)));
		System.out.println("title colour from the server: " + PrefUtil.getStringPreferences(home, "title_color"));
	}
}

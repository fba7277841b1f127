/*
 * Category from Gson with its sub-categories; children stays null when the JSON lacks it.
 */
package com.yk.qyy.obj;

import java.util.ArrayList;

/**
 * 分类
 */
public class TypeObj {
	private String name;
	private ArrayList<TypeChildObj> children;

	public String getName() {
		return name;
	}

	public ArrayList<TypeChildObj> getChildren() {
		return children;
	}
}

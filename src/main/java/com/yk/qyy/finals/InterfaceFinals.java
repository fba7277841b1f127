/*
 * Server endpoints, each with a path that HttpUtil appends to the server address. BaseModel
 * carries the constant back so callbacks know which request answered.
 */
package com.yk.qyy.finals;

/**
 * 服务器接口及其路径
 */
public enum InterfaceFinals {
	HOMEDATA("/api/home/"), VERSION("/api/version/"), TYPE("/api/category/"), GROUP("/api/group/"),
	PRODUCT_STATE("/api/product_stat/"), USER_INFO("/api/user_info/"), LOGIN("/api/login/");

	private final String path;

	InterfaceFinals(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}

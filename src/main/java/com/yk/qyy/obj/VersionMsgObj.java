/*
 * Update check reply from Gson: whether a newer version exists and where to download it.
 */
package com.yk.qyy.obj;

/**
 * 版本信息
 */
public class VersionMsgObj {
	private boolean has_update;
	private String download_url;

	public boolean isHas_update() {
		return has_update;
	}

	public String getDownload_url() {
		return download_url;
	}
}

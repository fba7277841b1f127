/*
 * Content, image address and link for one share. ShareUtil.shareSina joins them with spaces and
 * leaves the image out when its address is empty.
 */
package com.yk.qyy.obj;

/**
 * 分享内容
 */
public class ShareObj {
	private String content;
	private String imageUrl;
	private String url;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

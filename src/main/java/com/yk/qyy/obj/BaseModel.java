/*
 * Server reply envelope. Gson fills code and msg from the JSON, while datas and infCode are
 * transient, so Gson skips them and BaseAsyncTask sets them afterwards.
 */
package com.yk.qyy.obj;

import com.yk.qyy.finals.InterfaceFinals;

/**
 * 接口返回：code 为 0 时成功，datas 为数据，否则 msg 为服务器的提示
 */
public class BaseModel {
	private int code;
	private String msg;
	private transient Object datas;
	private transient InterfaceFinals infCode;

	public BaseModel() {
	}

	public BaseModel(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public Object getDatas() {
		return datas;
	}

	public void setDatas(Object datas) {
		this.datas = datas;
	}

	public InterfaceFinals getInfCode() {
		return infCode;
	}

	public void setInfCode(InterfaceFinals infCode) {
		this.infCode = infCode;
	}
}

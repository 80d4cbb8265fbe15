/*
 * Plain holder for the outcome of an operation. The code and message are set at construction, and
 * an optional result object stays null until setResultObject is called.
 */
package com.dorralin.datastatistics.core;

/**
 * 异步操作的结果：结果码、提示信息和结果数据
 */
public class DataControlResult {

	private String ResultCode;
	private String ResultMessage;
	private Object ResultObject;

	public DataControlResult(String code, String message) {
		this.ResultCode = code;
		this.ResultMessage = message;
	}

	public String getResultCode() {
		return ResultCode;
	}

	public void setResultCode(String resultCode) {
		ResultCode = resultCode;
	}

	public String getResultMessage() {
		return ResultMessage;
	}

	public void setResultMessage(String resultMessage) {
		ResultMessage = resultMessage;
	}

	public Object getResultObject() {
		return ResultObject;
	}

	public void setResultObject(Object resultObject) {
		ResultObject = resultObject;
	}
}
